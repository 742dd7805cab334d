/*
 * Renders recommendation tiles with a cropped cover and a name, plus two optional overlays. A flag
 * badge appears for any nonzero flag, with its image taken from ConfigManager. An audio marker
 * appears when has_mp3 equals 1. Taps on the parent view go to the adapter's child-click listener.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.BookBusiness;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import config.ConfigManager;
import app.util.ImageLoader;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class RecommendAdapter extends BaseQuickAdapter<BookBusiness, BaseViewHolder> {

    @Override
    public void convert(@NotNull BaseViewHolder helper, BookBusiness item) {
        ImageView image = helper.getView(R.id.image);
        TextView name = helper.getView(R.id.recommend_name);
        ImageLoader.loadCroppedUrl(getContext(),item.getCover(),image);
        name.setText(item.getName());

        ImageView audio = helper.getView(R.id.audio);
        ImageView tag = helper.getView(R.id.tag_bg);
        // Visibility is set in both directions on every bind, so recycled tiles never keep a stale
        // badge. The image lookup is skipped for flag 0, which has no badge.
        tag.setVisibility(item.getFlag()==0?View.GONE:View.VISIBLE);
        if (item.getFlag() != 0) {
            tag.setImageResource(ConfigManager.getInstance().getFlagImage(item.getFlag()));
        }
        // Only exactly 1 shows the marker. Zero and any other value hide it.
        audio.setVisibility(item.getHas_mp3() == 1 ? View.VISIBLE : View.GONE);
        addChildClickViewIds(R.id.parent);
    }

    public RecommendAdapter() {
        super(R.layout.text_item, new ArrayList<>());
    }
}
