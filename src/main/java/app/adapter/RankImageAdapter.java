/*
 * Shows a row of user avatars for a ranking, where each item is an avatar URL string. The first
 * three positions get their own rank badge images, and every later position shares a fourth.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.view.weight.RoundImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import app.util.ImageLoader;

public class RankImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RankImageAdapter() {
        super(R.layout.item_rank_user, new ArrayList<>());
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        View view = helper.itemView;
        RoundImageView authorImage = helper.getView(R.id.user_avatar);
        ImageView rankImage = helper.getView(R.id.rank_image);
        // The badge depends only on the holder's adapter position, so it follows the row's place
        // in the list and not the URL.
        int position = helper.getBindingAdapterPosition();
        switch (position) {
            case 0:
                rankImage.setImageResource(R.mipmap.rank_image);
                break;
            case 1:
                rankImage.setImageResource(R.mipmap.rank_image2);
                break;
            case 2:
                rankImage.setImageResource(R.mipmap.rank_image3);
                break;
            default:
                rankImage.setImageResource(R.mipmap.rank_image4);
                break;
        }
        String url = item;
        // Loads the avatar with rounded corners, using default_boy as the fallback image.
        ImageLoader.loadRoundedUrl(getContext(), url, R.mipmap.default_boy, authorImage);
    }
}
