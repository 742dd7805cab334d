/*
 * Renders replies beneath a comment. The body and time are always set, while the nickname and
 * avatar are set only when the reply has a user. The avatar goes through
 * ImageLoader.loadUrlWithPlaceholder with the default logo as the placeholder argument, so there
 * is no separate empty-icon branch as there is in the other comment adapters.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.comment.CommentEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class SubCommentAdapter extends BaseQuickAdapter<CommentEntity.DataBean.SubBean, BaseViewHolder> {


    public SubCommentAdapter() {
        super(R.layout.sub_comment_item);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, CommentEntity.DataBean.SubBean item) {
        View convertView = helper.itemView;
        ImageView img = helper.getView(R.id.img);
        TextView content = helper.getView(R.id.content);
        TextView name = helper.getView(R.id.name);
        TextView time = helper.getView(R.id.time);

        content.setText(item.getBody());
        time.setText(item.getCreate_time());
        CommentEntity.DataBean.SubBean.UserBean user = item.getUser();

        // With no user, the name and avatar views keep their content from the holder's previous
        // bind.
        if (user != null) {
            name.setText(user.getNickname());
            ImageLoader.loadUrlWithPlaceholder(getContext(),user.getIcon(), R.mipmap.icon_default_logo, img);
        }
    }
}
