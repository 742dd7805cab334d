/*
 * Shows a referral ranking: a rank badge chosen by list position, the user's avatar, nickname and
 * friend count. Positions 0 to 2 get their own badge images and the rest share a fourth. A user
 * with no icon URL gets the default avatar drawn as a circle.
 */
package app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.pay.ShareRankEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import app.util.ImageLoader;

public class ShareRankAdapter extends BaseQuickAdapter<ShareRankEntity.DataBean, BaseViewHolder> {

    public ShareRankAdapter() {
        super(R.layout.item_share_rank);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ShareRankEntity.DataBean item) {
        ImageView rankIcon = helper.getView(R.id.rank_icon);
        ImageView avatarImg = helper.getView(R.id.user_avatar);
        TextView userName = helper.getView(R.id.user_name);
        TextView friendNum = helper.getView(R.id.friend_num);
        // The layout position decides the badge, so badges follow the order shown on screen.
        int position = helper.getLayoutPosition();
        switch (position) {
            case 0:
                rankIcon.setImageResource(R.mipmap.rank_image);
                break;
            case 1:
                rankIcon.setImageResource(R.mipmap.rank_image2);
                break;
            case 2:
                rankIcon.setImageResource(R.mipmap.rank_image3);
                break;
            default:
                rankIcon.setImageResource(R.mipmap.rank_image4);
                break;
        }
        // An empty or null icon falls back to the bundled default avatar, so a recycled row never
        // keeps another user's picture.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader.loadAvatar(getContext(), item.getIcon(), avatarImg);
        } else {
            ImageLoader.loadCircleResource(getContext(), R.mipmap.default_boy, avatarImg);
        }
        userName.setText(item.getNickname());
        // The friend count fills the rank_friend_num string template.
        friendNum.setText(getContext().getString(R.string.rank_friend_num, item.getFriend_num()));
    }
}
