/*
 * Binds each book entity to the summary-book row layout in a quick-adapter list. The row gets a
 * cropped cover, the name, the author and an HTML summary rendered as styled text, plus three
 * status icons whose visibility follows numeric fields of the entity.
 */
package app.home.recommend;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.bean.book.BookEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valtemex.hotnovel.R;

import app.util.ImageLoader;

import java.util.ArrayList;

import config.ConfigManager;

import org.jetbrains.annotations.NotNull;

public class BookListAdapter extends BaseQuickAdapter<BookEntity, BaseViewHolder> {
    public BookListAdapter() {
        super(R.layout.layout_summary_book, new ArrayList<>());
    }
    @Override
    public void convert(@NotNull BaseViewHolder helper, BookEntity item) {
        helper.getView(R.id.image);

        ImageView image = helper.getView(R.id.image);
        TextView title = helper.getView(R.id.book_title);
        TextView summary = helper.getView(R.id.item_summary);
        TextView author = helper.getView(R.id.author);
        ImageLoader.loadCroppedUrl(getContext(), item.getCover(), image);
        title.setText(item.getName());
        // Html.fromHtml with a mode flag exists only from API 24, so older devices use the
        // single-argument form, which parses the same way as the legacy mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            summary.setText(Html.fromHtml(item.getSummary(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            summary.setText(Html.fromHtml(item.getSummary()));
        }
        author.setText(item.getAuthor());

        ImageView imMP3 = helper.getView(R.id.voice);
        ImageView imFlag = helper.getView(R.id.flag);
        ImageView imVip = helper.getView(R.id.is_free);

        // A flag of 0 means no badge: the icon is hidden and no resource lookup is made. Any other
        // value is shown with the icon that ConfigManager maps it to.
        imFlag.setVisibility(item.getFlag() == 0 ? View.GONE : View.VISIBLE);
        if (item.getFlag() != 0){
            imFlag.setImageResource(ConfigManager.getInstance().getFlagIconRes(item.getFlag()));
        }

        // Only has_mp3 == 1 shows the audio icon, while is_free shows its icon for any nonzero
        // value.
        imMP3.setVisibility(item.getHas_mp3() == 1 ? View.VISIBLE : View.GONE);
        imVip.setVisibility(item.getIs_free() == 0 ? View.GONE : View.VISIBLE);

        addChildClickViewIds(R.id.parent);
    }
}
