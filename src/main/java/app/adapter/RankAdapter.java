/*
 * Renders leaderboard rows: a medal image for the first three positions and a plain rectangle for
 * the rest. Each row also shows an avatar, which falls back to a circular default logo when the
 * icon is empty, plus the nickname and the coin count.
 */
package app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.pay.RankEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class RankAdapter extends BaseQuickAdapter<RankEntity.DataBean, BaseViewHolder> {


    @Override
    public void convert(@NotNull BaseViewHolder helper, RankEntity.DataBean item) {
        ImageView rank = helper.getView(R.id.rank);
        ImageView icon = helper.getView(R.id.img);
        TextView nickname = helper.getView(R.id.name);
        TextView want = helper.getView(R.id.want);

        // Uses the layout position, so the medal depends on where the row sits in the list.
        // Positions 0, 1 and 2 get medals 1 to 3, and position 3 and beyond get the rectangle.
        switch (helper.getLayoutPosition()) {
            case 0:
                rank.setImageResource(R.mipmap.icon_medal1);
                break;
            case 1:
                rank.setImageResource(R.mipmap.icon_medal2);
                break;
            case 2:
                rank.setImageResource(R.mipmap.icon_medal3);
                break;
            default:
                rank.setImageResource(R.mipmap.rectangle);
                break;
        }

        // TextUtils.isEmpty treats null and "" alike, so both cases load the bundled default logo.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader.loadAvatar(getContext(), item.getIcon(), icon);
        } else {
            ImageLoader.loadCircleResource(getContext(), R.mipmap.icon_default_logo, icon);
        }
        nickname.setText(item.getNickname());
        // String.valueOf turns the coin count into digits. Passing a bare int to TextView.setText
        // would look it up as a string resource id instead.
        want.setText(String.valueOf(item.getCoins()));
    }

    public RankAdapter() {
        super(R.layout.rank_item);
    }
}
