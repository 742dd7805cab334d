/*
 * Binds a list of books to the item_related_book row, accepting two kinds of data item. A
 * BookShelf item fills only the title, author, score and poster. A BookEntity item also gets an
 * HTML summary, three tag icons and a row click that opens the book's detail page through
 * openBookDetail. Items of any other BaseDataBean type are skipped, so their row keeps whatever
 * the recycled views last showed.
 */
package app.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.BaseDataBean;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.bean.book.BookShelf;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import config.ConfigManager;
import com.alibaba.android.arouter.launcher.ARouter;
import app.util.ImageLoader;

/**
 * 图书列表的适配器
 */
public class BookAdapter2 extends BaseQuickAdapter<BaseDataBean, BaseViewHolder> {

    public final int viewType = 0x00;

    //适配器构造函
    public BookAdapter2(Activity context, List<BaseDataBean> entities) {
        super(R.layout.item_related_book, entities);
    }

    public interface ItemClickListener {
    }

    public interface ImpReportListener {
    }

    public void setOnImpReportListener(ImpReportListener impReportListener) {
    }

    public void setOnitemClickListener(ItemClickListener itemClickListener) {
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, BaseDataBean item) {
        ImageView imageView = holder.getView(R.id.image);
        TextView textView = holder.getView(R.id.textview);
        TextView textview2 = holder.getView(R.id.textview2);
        TextView textview3 = holder.getView(R.id.textview3);
        TextView textview4 = holder.getView(R.id.textview4);

        // BookShelf rows stop at the return below, so the summary, the tags and the click listener
        // are never touched for them.
        if (item instanceof BookShelf) {
            BookShelf bookEntities = (BookShelf) item;
            textView.setText(bookEntities.getBook_name());
            textview4.setText(bookEntities.getAuthor());
            // Formatting with "%s" turns the score into text whatever its type, so setText gets a
            // string rather than an int that it would read as a resource id.
            textview2.setText(String.format("%s", bookEntities.getScore()));
            ImageLoader.loadCroppedUrl(getContext(), bookEntities.getPoster(), imageView);
            return;
        }
        if (!(item instanceof BookEntity)) {
            return;
        }
        BookEntity bookEntitys = (BookEntity) item;
        textView.setText(bookEntitys.getName());
        textview2.setText(String.valueOf(bookEntitys.getScore1()));
        // An empty or null summary takes the else branch and clears the text, so a recycled row
        // doesn't keep an earlier book's summary.
        if (!TextUtils.isEmpty(bookEntitys.getSummary())) {
            // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N);
            // older devices fall back to the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textview3.setText(Html.fromHtml(bookEntitys.getSummary(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                textview3.setText(Html.fromHtml(bookEntitys.getSummary()));
            }
        } else {
            textview3.setText("");
        }
        textview4.setText(bookEntitys.getAuthor());
        ImageLoader.loadCroppedUrl(getContext(), bookEntitys.getCover(), imageView);
        holder.itemView.setOnClickListener(v -> openBookDetail(bookEntitys, v));
        // 图书每一项的标签标记
        ImageView mp3Tag = holder.getView(R.id.iv_label_listen);
        ImageView tvTag = holder.getView(R.id.iv_charge);
        ImageView unickTag = holder.getView(R.id.unick_tag);
        // The listen tag shows only when has_mp3 is exactly 1; any other value hides it.
        mp3Tag.setVisibility(bookEntitys.getHas_mp3() == 1 ? View.VISIBLE : View.GONE);
        // A flag of 0 hides the charge tag; any other flag shows it with the icon that
        // ConfigManager maps to that flag value.
        tvTag.setVisibility(bookEntitys.getFlag() == 0 ? View.GONE : View.VISIBLE);
        if (bookEntitys.getFlag() != 0) {
            tvTag.setImageResource(ConfigManager.getInstance().getFlagIcon(bookEntitys.getFlag()));
        }
        // The third tag shows for any non-zero is_free value.
        unickTag.setVisibility(bookEntitys.getIs_free() == 0 ? View.GONE : View.VISIBLE);
    }

    public boolean isSelectable() {
        return false;
    }

    /**
     * Returns the adapter's own backing list from getData, not a copy.
     */
    public List<BaseDataBean> getBooks() {
        return getData();
    }

    /**
     * Navigates by router path to the detail screen and passes the book's id as the long extra
     * "bookId".
     */
    public static void openBookDetail(BookEntity novelEntity, View view) {
        ARouter.getInstance().build("/base/DetailActivity")
                .withLong("bookId", novelEntity.getId())
                .navigation();

    }
}
