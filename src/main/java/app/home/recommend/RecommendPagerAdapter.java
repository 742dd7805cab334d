/*
 * Splits a flat book list into fixed-size pages and shows each page as an item holding its own
 * vertical list driven by RecommendBookAdapter. The constructor stamps every book with its
 * position in the full list, which the inner adapter uses for rank numbers. Book taps from any
 * page are forwarded by id to the single listener set here.
 */
package app.home.recommend;

import com.valtemex.hotnovel.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.bean.recommend.Recommend6;

import java.util.ArrayList;
import java.util.List;

public class RecommendPagerAdapter extends RecyclerView.Adapter<RecommendPagerAdapter.PageViewHolder> {

    public final List<List<Recommend6.Data>> pages = new ArrayList<>();
    public final Context context;
    public RecommendPagerAdapter.OnItemClickListener listener;

    /**
     * pageSize must be positive: with zero, i % pageSize throws ArithmeticException once the list
     * has an element. For example, pageSize 3 and 7 books give pages [0,1,2], [3,4,5] and [6]; an
     * empty list gives no pages.
     */
    public RecommendPagerAdapter(int pageSize, Context context, List<Recommend6.Data> allBooks) {
        this.context = context;

        for (int i = 0; i < allBooks.size(); i++) {
            if (i % pageSize == 0) {
                pages.add(new ArrayList<>());
            }
            // Mutates the caller's book objects, and the pages hold those same objects.
            allBooks.get(i).setIndex(i);
            pages.get(pages.size() - 1).add(allBooks.get(i)); // 把元素推到最后一页
        }
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_rank_page, parent, false);
        return new PageViewHolder(itemView);
    }

    private void dispatchItemClick(long id) {
        if (listener != null) listener.onItemClick(id);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        // A fresh layout manager and inner adapter are built on every bind, so the nested list
        // never keeps a previous page's rows.
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        holder.recyclerView.setLayoutManager(lm);
        RecommendBookAdapter adapter = new RecommendBookAdapter(context, pages.get(position));
        holder.recyclerView.setAdapter(adapter);
        // dispatchItemClick reads listener at tap time, so a listener set after binding still
        // receives clicks.
        adapter.setOnItemClickListener(id -> dispatchItemClick(id));
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public List<List<Recommend6.Data>> getPages() {
        return pages;
    }

    public class PageViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(long id);
    }
}
