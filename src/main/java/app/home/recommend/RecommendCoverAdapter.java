/*
 * Binds book-cover cells whose cover image carries up to three badges: a flag icon, an audio
 * marker and a marker driven by is_free. It starts with an empty list, so nothing shows until data
 * is supplied, and it registers the cell's parent view for the base adapter's child-click
 * callback.
 */
package app.home.recommend;

import android.view.View;
import android.widget.ImageView;

import com.valtemex.hotnovel.bean.recommend.Recommend5;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valtemex.hotnovel.R;

import java.util.ArrayList;

import app.util.ImageLoader;
import config.ConfigManager;

import org.jetbrains.annotations.NotNull;

public class RecommendCoverAdapter extends BaseQuickAdapter<Recommend5.Data, BaseViewHolder> {
    public RecommendCoverAdapter() {
        super(R.layout.adapter_recommend_cover, new ArrayList<Recommend5.Data>());
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, Recommend5.Data item) {
        ImageView cover = helper.getView(R.id.image);
        ImageLoader.loadCroppedUrl(getContext(), item.getCover(), cover);

        ImageView mp3 = helper.getView(R.id.mp3);
        ImageView flag = helper.getView(R.id.tag);
        ImageView isFree = helper.getView(R.id.is_vip);
        // Flag 0 hides the badge; any other value shows it and loads the icon ConfigManager maps
        // to that value.
        flag.setVisibility(item.getFlag() == 0 ? View.GONE : View.VISIBLE);
        if (item.getFlag() != 0) {
            flag.setImageResource(ConfigManager.getInstance().getFlagIcon(item.getFlag()));
        }
        mp3.setVisibility(item.getHas_mp3() == 1 ? View.VISIBLE : View.GONE);
        isFree.setVisibility(item.getIs_free() == 0 ? View.GONE : View.VISIBLE);

        addChildClickViewIds(R.id.parent);
    }
}
