/*
 * Binds tag cells with a rounded icon and the tag text, starting from an empty list; only the text
 * view is registered for the base adapter's child-click callback.
 */
package app.home.recommend;

import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.R;

import com.valtemex.hotnovel.bean.recommend.Recommend7;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import app.util.ImageLoader;

public class RecommendTagAdapter extends BaseQuickAdapter<Recommend7.Data, BaseViewHolder> {
    public RecommendTagAdapter() {
        super(R.layout.layout_tag, new ArrayList<Recommend7.Data>());
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, Recommend7.Data item) {
        TextView tvTitle = helper.getView(R.id.text);
        ImageView logo = helper.getView(R.id.iv_logo);
        // Unlike the cover adapters, the icon goes through the corner-radius loader, with 8 passed
        // as its radius argument.
        ImageLoader.loadCroppedUrlWithRadius(getContext(), item.getIcon(), logo, 8);

        tvTitle.setText(item.getTag());

        addChildClickViewIds(R.id.text);
    }
}
