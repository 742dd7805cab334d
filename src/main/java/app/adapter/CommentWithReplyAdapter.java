/*
 * Renders comments on the sub_comment_item layout with a reply counter. The reply text shows how
 * many sub-comments exist, or the localized reply_ label when there are none. The avatar fallback,
 * nickname handling, body, time and child-click registration work the same way as in
 * CommentAdapter.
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

public class CommentWithReplyAdapter extends BaseQuickAdapter<CommentEntity.DataBean, BaseViewHolder> {


    @Override
    public void convert(@NotNull BaseViewHolder helper, CommentEntity.DataBean item) {
        View convertView = helper.itemView;
        TextView reply = helper.getView(R.id.reply);
        ImageView replyIcon = helper.getView(R.id.reply_icon);
        ImageView img = helper.getView(R.id.img);
        TextView content = helper.getView(R.id.content);
        TextView name = helper.getView(R.id.name);
        TextView time = helper.getView(R.id.time);

        if (item.getUser() != null) {
            CommentEntity.DataBean.UserBean user = item.getUser();
            if (!TextUtils.isEmpty(user.getIcon())) {
                ImageLoader.loadAvatar(getContext(), user.getIcon(), img);
            } else {
                ImageLoader.loadCircleResource(getContext(), R.mipmap.icon_default_logo, img);
            }
            name.setText(user.getNickname());
        }
        // A null sub list and an empty one both take the label branch. For example, three replies
        // show "3" and zero replies show the reply_ string.
        if (item.getSub()!=null && !item.getSub().isEmpty()){
            reply.setText(String.valueOf(item.getSub().size()));
        }else {
            // Setting text in both branches stops a recycled row from keeping another comment's
            // count.
            reply.setText(getContext().getString(R.string.reply_));
        }
        content.setText(item.getBody());
        time.setText(item.getCreate_time());
        addChildClickViewIds(R.id.parent);
    }

    public CommentWithReplyAdapter() {
        super(R.layout.sub_comment_item);
    }
}
