/*
 * Binds rows showing cover, title and formatted read count, plus flag, audio and is_free badges
 * over the cover. It starts from an empty list and, on each bind, registers the row's parent view
 * for the base adapter's child-click callback.
 */
package app.home.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.bean.recommend.Recommend8;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valtemex.hotnovel.R;

import app.util.ImageLoader;
import app.util.NumberFormatUtils;
import config.ConfigManager;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 带阅读数的推荐列表
 */
public class RecommendReadCountAdapter extends BaseQuickAdapter<Recommend8.Data, BaseViewHolder> {
    public RecommendReadCountAdapter() {
        super(R.layout.layout_read_count, new ArrayList<Recommend8.Data>());
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, Recommend8.Data item) {
        ImageView cover = helper.getView(R.id.image);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvReadCount = helper.getView(R.id.read_count);

        ImageLoader.loadCroppedUrl(getContext(), item.getCover(), cover);
        tvTitle.setText(item.getName());
        // The raw count goes through NumberFormatUtils.formatCount, the same formatter
        // RecommendBookAdapter uses, so both lists show counts alike.
        tvReadCount.setText(NumberFormatUtils.formatCount(item.getReadCount()));

        ImageView mp3 = helper.getView(R.id.mp3);
        ImageView flag = helper.getView(R.id.tag);
        ImageView isFree = helper.getView(R.id.is_vip);
        // Flag 0 hides the badge; a non-zero flag shows it with the icon ConfigManager returns for
        // that value.
        flag.setVisibility(item.getFlag() == 0 ? View.GONE : View.VISIBLE);
        if (item.getFlag() != 0) {
            flag.setImageResource(ConfigManager.getInstance().getFlagIcon(item.getFlag()));
        }
        // Only has_mp3 equal to 1 shows the audio badge, while the is_free badge shows for any
        // non-zero value.
        mp3.setVisibility(item.getHas_mp3() == 1 ? View.VISIBLE : View.GONE);
        isFree.setVisibility(item.getIs_free() == 0 ? View.GONE : View.VISIBLE);

        addChildClickViewIds(R.id.parent);
    }
}
