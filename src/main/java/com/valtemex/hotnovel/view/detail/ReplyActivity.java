/*
 * Shows one comment with its replies and lets the user post a reply to it. The comment comes
 * through the static currentComment field, which is set before launch. bookId, chapterId and pid
 * come from intent extras filled in by the router's injector. setupViews binds the views and then
 * fills the header and reply list from currentComment. Typing updates a length counter, and the
 * send button posts the text with the three ids, keeping the button disabled while the request is
 * pending.
 */
package com.valtemex.hotnovel.view.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.ui.BaseActivity;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.comment.CommentEntity;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.SubCommentAdapter;

import app.util.ImageLoader;

import app.net.ApiCallback;

import api.ApiClient;

@Route(path = "/base/ReplyActivity")
public class ReplyActivity extends BaseActivity {
    @BindView(R.id.send)
    @SuppressLint("NonConstantResourceId")
    ImageView send;

    @BindView(R.id.edit_text)
    @SuppressLint("NonConstantResourceId")
    AppCompatEditText editText;
    @BindView(R.id.refresh_layout)
    @SuppressLint("NonConstantResourceId")
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    @SuppressLint("NonConstantResourceId")
    RecyclerView recyclerView;
    @BindView(R.id.text_info)
    @SuppressLint("NonConstantResourceId")
    TextView textInfo;

    /**
     * Read from the "bookId" extra; it stays 0 when the extra is absent. It is sent as the first
     * id in replyComment.
     */
    @Autowired
    public long bookId;
    @Autowired
    public long chapterId;
    /**
     * Read from the "pid" extra and sent as the third id in replyComment; it stays 0 when the
     * extra is absent.
     */
    @Autowired
    public long pid;

    /**
     * Static hand-off from the opening screen; it must be set before this activity starts, and it
     * stays shared across instances until onDestroy clears it (not when recreated).
     */
    public static CommentEntity.DataBean currentComment;

    @BindView(R.id.userIcon)
    @SuppressLint("NonConstantResourceId")
    ImageView userIcon;
    @BindView(R.id.username)
    @SuppressLint("NonConstantResourceId")
    TextView username;

    @BindView(R.id.time)
    @SuppressLint("NonConstantResourceId")
    TextView tv_time;
    @BindView(R.id.content)
    @SuppressLint("NonConstantResourceId")
    TextView content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reply;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.comment_reply);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Must run before any bound field is used; refreshLayout and the views in bindComment are
        // null until this call.
        ButterKnife.bind(this);

        // Refresh and load-more are both turned off; the screen does not use this layout for
        // paging.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        // Runs after binding because it writes into the bound header views and the recycler view.
        bindComment();
    }

    /**
     * 绑定 评论的内容
     */
    public final void bindComment() {
        // With no comment handed over, the header stays empty and the recycler view gets no layout
        // manager or adapter.
        if (currentComment == null) return;
        CommentEntity.DataBean.UserBean user = currentComment.getUser();
        // A null user skips only the avatar and name; the body, time and replies are still shown.
        if (user != null) {
            // An empty or null icon URL falls back to the bundled default avatar instead of a
            // network load.
            if (!TextUtils.isEmpty(user.getIcon())) {
                ImageLoader.loadAvatar(this, user.getIcon(), userIcon);
            } else {
                ImageLoader.loadCircleResource(this, R.mipmap.ic_default_avatar, userIcon);
            }
            username.setText(user.getNickname());
        }
        content.setText(currentComment.getBody());
        tv_time.setText(currentComment.getCreate_time());

        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // A new adapter is built on each call, so calling this again replaces the list rather than
        // appending to it.
        final SubCommentAdapter commentReplyAdapter = new SubCommentAdapter();
        commentReplyAdapter.addData(currentComment.getSub());
        recyclerView.setAdapter(commentReplyAdapter);
    }

    @OnTextChanged(R.id.edit_text)
    @SuppressLint({"NonConstantResourceId", "SetTextI18n"})
    public void setEditText() {
        try {
            // Shows the current length over a fixed 300; for example, 42 typed characters give
            // "42/300". Any exception here is swallowed, so the counter simply keeps its last
            // text.
            textInfo.setText(editText.getText().length() + "/300");
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.send)
    @SuppressLint("NonConstantResourceId")
    public void setSend() {
        // Starts empty, so if reading the text throws, the empty check below stops the send.
        String content = "";
        try {
            content = editText.getText().toString();
        } catch (Exception ignored) {

        }

        // Only empty text is rejected; text made only of spaces is not empty and is sent.
        if (TextUtils.isEmpty(content)) return;
        sendReply(content);
    }

    public final void sendReply(String content) {
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onFinish() {
                // Re-enables the send button that sendReply disabled before the request.
                super.onFinish();
                send.setEnabled(true);
            }

            @Override
            public void success(String data) {
                // Clearing the input fires the text watcher, so the counter goes back to "0/300".
                editText.setText("");
                // API 30 and above shows the keyboard through the window's insets controller;
                // older versions use the input method manager's toggleSoftInput instead.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    WindowInsetsController windowInsetsController =
                            getWindow().getInsetsController();
                    if (windowInsetsController != null) {
                        windowInsetsController.show(WindowInsets.Type.ime());
                    }
                } else {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }

            @Override
            public void fail(String msg) {
                // The server or error message is shown against the activity's content root view.
                ToastUtils.show(findViewById(android.R.id.content), msg);
            }
        };

        // Disabled before the request starts, so further taps cannot post the same reply again
        // until onFinish runs.
        send.setEnabled(false);
        apiCallback.showWaitDialog(this);
        // Sends the reply with the ids injected from the launching intent.
        ApiClient.getInstance().replyComment(bookId, chapterId, pid, content, apiCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the next instance does not show a stale comment; an
        // instance recreated for a configuration change still needs it.
        if (!isChangingConfigurations()) currentComment = null;
    }
}
