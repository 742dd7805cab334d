/*
 * Renders top-level comments with an avatar, nickname, body and creation time. When the
 * commenter's icon URL is empty, a bundled default logo is loaded as a circle instead. Row taps
 * are reported through BaseQuickAdapter's child-click mechanism on the view with id parent, so the
 * hosting screen handles them in its child-click listener.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.comment.CommentEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class CommentAdapter extends BaseQuickAdapter<CommentEntity.DataBean, BaseViewHolder> {


    @Override
    public void convert(@NotNull BaseViewHolder helper, CommentEntity.DataBean item) {
        View convertView = helper.itemView;
        ImageView img = helper.getView(R.id.img);
        TextView content = helper.getView(R.id.content);
        TextView name = helper.getView(R.id.name);
        TextView time = helper.getView(R.id.time);

        // With no user, the avatar and name views keep whatever they showed from the holder's
        // previous bind.
        if (item.getUser() != null) {
            CommentEntity.DataBean.UserBean user = item.getUser();
            // TextUtils.isEmpty is true for both null and "", so either case gets the default
            // logo.
            if (!TextUtils.isEmpty(user.getIcon())) {
                ImageLoader.loadAvatar(getContext(), user.getIcon(), img);
            } else {
                ImageLoader.loadCircleResource(getContext(), R.mipmap.icon_default_logo, img);
            }
            name.setText(user.getNickname());
        }
        content.setText(item.getBody());
        time.setText(item.getCreate_time());
        // Registers parent as a child-click view, so taps reach the adapter's item-child-click
        // listener together with the row position.
        addChildClickViewIds(R.id.parent);
    }

    public CommentAdapter() {
        super(R.layout.comment_item);
    }
}
