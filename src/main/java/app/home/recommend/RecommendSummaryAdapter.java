/*
 * Binds book cards with cover, title, author and an HTML-formatted summary, plus flag, audio and
 * is_free badges. Unlike the sibling list adapters, it registers the cover image, not a parent
 * container, for the base adapter's child-click callback.
 */
package app.home.recommend;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.bean.recommend.Recommend2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valtemex.hotnovel.R;

import java.util.ArrayList;

import app.util.ImageLoader;
import config.ConfigManager;

import org.jetbrains.annotations.NotNull;

/**
 * 简介+介绍
 */
public class RecommendSummaryAdapter extends BaseQuickAdapter<Recommend2.Data, BaseViewHolder> {
    public RecommendSummaryAdapter() {
        super(R.layout.layout_summary_book, new ArrayList<Recommend2.Data>());
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, Recommend2.Data item) {
        ImageView cover = helper.getView(R.id.image);
        TextView tvTitle = helper.getView(R.id.book_title);
        TextView tvIntro = helper.getView(R.id.item_summary);
        TextView tvAuthor = helper.getView(R.id.author);


        ImageLoader.loadCroppedUrl(getContext(), item.getCover(), cover);
        tvTitle.setText(item.getName());
        // API 24 added the Html.fromHtml overload that takes a mode; older devices use the
        // single-argument form, which behaves like legacy mode.
        if (Build.VERSION.SDK_INT >= 24) {
            tvIntro.setText(Html.fromHtml(item.getSummary(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvIntro.setText(Html.fromHtml(item.getSummary()));
        }
        tvAuthor.setText(item.getAuthor());
        ImageView mp3 = helper.getView(R.id.voice);
        ImageView flag = helper.getView(R.id.flag);
        ImageView isFree = helper.getView(R.id.is_free);
        // Flag 0 hides the badge; otherwise the badge shows the icon ConfigManager returns for the
        // flag value.
        flag.setVisibility(item.getFlag() == 0 ? View.GONE : View.VISIBLE);
        if (item.getFlag() != 0) {
            flag.setImageResource(ConfigManager.getInstance().getFlagIcon(item.getFlag()));
        }
        // The audio badge shows only for has_mp3 equal to 1, and the is_free badge for any
        // non-zero is_free.
        mp3.setVisibility(item.getHas_mp3() == 1 ? View.VISIBLE : View.GONE);
        isFree.setVisibility(item.getIs_free() == 0 ? View.GONE : View.VISIBLE);

        addChildClickViewIds(R.id.image);
    }
}
