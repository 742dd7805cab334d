/*
 * Binds cards showing a cover and a title string, with flag, audio and is_free badges over the
 * cover. It starts empty and, on each bind, registers the card's parent view for the base
 * adapter's child-click callback.
 */
package app.home.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.bean.recommend.Recommend3;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valtemex.hotnovel.R;

import java.util.ArrayList;

import app.util.ImageLoader;
import config.ConfigManager;

import org.jetbrains.annotations.NotNull;

public class RecommendTitleAdapter extends BaseQuickAdapter<Recommend3.Data, BaseViewHolder> {
    public RecommendTitleAdapter() {
        super(R.layout.layout_title_book, new ArrayList<Recommend3.Data>());
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, Recommend3.Data item) {
        ImageView cover = helper.getView(R.id.image);
        TextView tvTitle = helper.getView(R.id.text);

        ImageLoader.loadCroppedUrl(getContext(), item.getCover(), cover);
        // Shows getTitle rather than getName, which the summary and read-count adapters use.
        tvTitle.setText(item.getTitle());

        ImageView mp3 = helper.getView(R.id.mp3);
        ImageView flag = helper.getView(R.id.tag);
        ImageView isFree = helper.getView(R.id.is_vip);
        // Flag 0 hides the badge; any other value shows it with the icon ConfigManager maps that
        // value to. The audio badge needs has_mp3 to be exactly 1, while the is_free badge shows
        // for any non-zero value.
        flag.setVisibility(item.getFlag() == 0 ? View.GONE : View.VISIBLE);
        if (item.getFlag() != 0) {
            flag.setImageResource(ConfigManager.getInstance().getFlagIcon(item.getFlag()));
        }
        mp3.setVisibility(item.getHas_mp3() == 1 ? View.VISIBLE : View.GONE);
        isFree.setVisibility(item.getIs_free() == 0 ? View.GONE : View.VISIBLE);

        addChildClickViewIds(R.id.parent);
    }
}
