/*
 * Binds one page of ranked books into rows showing rank, title, formatted read count, author and
 * cover, and turns row taps into book-id callbacks. Each row's rank number and badge come from the
 * book's stored index, not its position in this list, so a page built by RecommendPagerAdapter
 * continues the numbering of earlier pages. The listener is read when a tap happens, so it can be
 * set after binding, which is what RecommendPagerAdapter does right after attaching this adapter.
 */
package app.home.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.bean.recommend.Recommend6;
import com.valtemex.hotnovel.R;

import app.util.ImageLoader;
import app.util.NumberFormatUtils;

import java.util.List;

public class RecommendBookAdapter extends RecyclerView.Adapter<RecommendBookAdapter.BookViewHolder> {

    public final Context context;
    /**
     * Held by reference, not copied, so getItemCount and binding read the caller's list directly
     * and see its changes only after a notify call.
     */
    public final List<Recommend6.Data> books;
    public RecommendPagerAdapter.OnItemClickListener listener;

    public RecommendBookAdapter(Context context, List<Recommend6.Data> books) {
        this.context = context;
        this.books = books;
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_rank_book, parent, false);
        return new BookViewHolder(itemView);
    }

    /**
     * Forwards only the book id; with no listener set, the tap is dropped.
     */
    private void dispatchClick(Recommend6.Data e, View itemView) {
        if (listener != null) listener.onItemClick(e.getId());
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        Recommend6.Data book = books.get(position);
        // The index is zero-based, so index 0 displays as "1".
        holder.rank.setText(String.valueOf(book.getIndex() + 1));
        holder.name.setText(book.getName());
        holder.readCount.setText(NumberFormatUtils.formatCount(book.getReadCount()));
        holder.author.setText(book.getAuthor());
        ImageLoader.loadCroppedUrl(context, book.getCover(), holder.cover);

        // 前六名各有自己的排名背景
        switch (book.getIndex()) {
            case 0:
                holder.rank.setBackgroundResource(R.drawable.rank_3);
                break;
            case 1:
                holder.rank.setBackgroundResource(R.drawable.rank_7);
                break;
            case 2:
                holder.rank.setBackgroundResource(R.drawable.rank_6);
                break;
            case 3:
                holder.rank.setBackgroundResource(R.drawable.rank_2);
                break;
            case 4:
                holder.rank.setBackgroundResource(R.drawable.rank_1);
                break;
            case 5:
                holder.rank.setBackgroundResource(R.drawable.rank_5);
                break;
            // Index 6 and beyond, and any negative index, share one common badge.
            default:
                holder.rank.setBackgroundResource(R.drawable.rank_4);
        }

        // Captures this bind's book, so a recycled row reports the item it was last bound to.
        holder.itemView.setOnClickListener(v -> dispatchClick(book, v));
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView rank, name, readCount, author;

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            // Forces match-parent width and wrap-content height on the inflated row, replacing the
            // params that inflate attached.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            cover = itemView.findViewById(R.id.image);
            rank = itemView.findViewById(R.id.index);
            name = itemView.findViewById(R.id.tv_title);
            readCount = itemView.findViewById(R.id.read_count);
            author = itemView.findViewById(R.id.tv_author);
        }
    }


    public void setOnItemClickListener(RecommendPagerAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
}
