package app.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.bean.book.BookEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valtemex.hotnovel.R;

import app.util.ImageLoader;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter for displaying book ranks in a RecyclerView
 */
public class BookRankAdapter extends BaseQuickAdapter<BookEntity, BaseViewHolder> {

    /**
     * Constructor
     * 
     * @param list Initial list of books
     */
    public BookRankAdapter(List<BookEntity> list) {
        super(R.layout.adapter_rank_book, list);
    }

    /**
     * Convert the BookEntity object to a view
     * 
     * @param holder The ViewHolder
     * @param item The BookEntity object to convert
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void convert(@NotNull BaseViewHolder holder, BookEntity item) {
        View itemView = holder.itemView;
        TextView rank = holder.getView(R.id.index);
        ImageView cover = holder.getView(R.id.cover);
        TextView name = holder.getView(R.id.name);

        // Ranks are 1-based, so position 0 shows "1".
        rank.setText("" + (holder.getBindingAdapterPosition() + 1));
        
        // Set background based on rank position
        switch (holder.getBindingAdapterPosition()) {
            case 0:
                rank.setBackgroundResource(R.drawable.bg_rank_1);
                break;
            case 1:
                rank.setBackgroundResource(R.drawable.bg_rank_2);
                break;
            case 2:
                rank.setBackgroundResource(R.drawable.bg_rank_3);
                break;
        }
        
        // The resource is passed as the image placeholder for the loader.
        ImageLoader.loadRoundedUrl(getContext(), item.getCover(), R.drawable.book_defaul_img, cover);
        name.setText(item.getName());
        addChildClickViewIds(R.id.parent);
    }
}
