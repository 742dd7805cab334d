/*
 * Binds book entities to cells that show a cropped cover and the title, starting from an empty
 * list that callers fill. Tapping a cell goes through ARouter to the "/base/DetailActivity" route
 * and passes the book's id as a long extra named "bookId". The click handler is static, so other
 * code can open the same detail route for a BookEntity.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.ImageLoader;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class BookAdapter extends BaseQuickAdapter<BookEntity, BaseViewHolder> {

    /**
     * Builds the route and launches it immediately. The view parameter is there only so the method
     * matches the click-listener shape.
     */
    public static void onBookClick(BookEntity item, View view) {
        ARouter.getInstance()
                .build("/base/DetailActivity")
                .withLong("bookId", item.getId())
                .navigation();
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BookEntity item) {
        ImageView cover = helper.getView(R.id.cover);
        TextView name = helper.getView(R.id.book_name);

        ImageLoader.loadCroppedUrl(getContext(), item.getCover(), cover);
        name.setText(item.getName());
        // The listener is replaced on every bind because holders are recycled, so the captured
        // item is always the one the row now shows.
        helper.itemView.setOnClickListener(v -> onBookClick(item, v));
    }

    public BookAdapter() {
        super(R.layout.book_item, new ArrayList<>());
    }
}
