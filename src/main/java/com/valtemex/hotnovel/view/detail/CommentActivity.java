/*
 * Shows the paged comments of one book chapter and posts new ones. onCreate binds views, builds
 * the list and refresh layout, then loads page one. Pull-to-refresh resets the shared page counter
 * to 1, and load-more advances it. Each response either replaces the adapter data (page 1) or
 * appends to it. Tapping a comment opens the reply screen for it, and the send button posts the
 * edit text as a new comment.
 */
package com.valtemex.hotnovel.view.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.ui.BaseActivity;

import app.adapter.CommentWithReplyAdapter;

import app.net.ApiCallback;
import app.net.ObjectCallback;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.comment.CommentEntity;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.alibaba.android.arouter.launcher.ARouter;
import api.ApiClient;

import java.util.List;

@Route(path = "/base/CommentActivity")
public class CommentActivity extends BaseActivity {

    /**
     * Set from the "bookId" Intent extra by the Autowired injector class. Together with chapterId
     * it scopes every list, post and reply request made here.
     */
    @Autowired
    public long bookId;

    @Autowired
    public long chapterId;

    @BindView(R.id.edit_text)
    @SuppressLint("NonConstantResourceId")
    AppCompatEditText editText;

    @BindView(R.id.send)
    @SuppressLint("NonConstantResourceId")
    ImageView send;

    @BindView(R.id.text_info)
    @SuppressLint("NonConstantResourceId")
    TextView textInfo;

    @BindView(R.id.comment_list)
    @SuppressLint("NonConstantResourceId")
    RecyclerView commentList;

    @BindView(R.id.refreshLayout)
    @SuppressLint("NonConstantResourceId")
    SmartRefreshLayout refreshLayout;

    public CommentWithReplyAdapter commentAdapter;

    /**
     * 1-based number of the comment page last requested. Refresh, load-more and the failure
     * handler in loadComments all read and write it.
     */
    public int page = 1;

    /**
     * Hands the tapped comment to ReplyActivity through its static currentComment field before
     * navigating, so the field is already set when the reply screen opens. The route also carries
     * the comment's id as "pid".
     */
    private void openReply(BaseQuickAdapter adapter, View view, int position) {
        CommentEntity.DataBean commentItem = commentAdapter.getData().get(position);
        ReplyActivity.currentComment = commentItem;
        ARouter.getInstance().build("/base/ReplyActivity")
                .withLong("bookId", this.bookId)
                .withLong("chapterId", this.chapterId)
                .withLong("pid", commentItem.getId())
                .navigation();
    }

    public final void initCommentList() {
        this.commentList.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        this.commentAdapter = new CommentWithReplyAdapter();
        this.commentList.setAdapter(this.commentAdapter);
        this.commentAdapter.setOnItemClickListener((adapter, view, position) -> CommentActivity.this.openReply(adapter, view, position));

        this.refreshLayout.setEnableLoadMore(true);
        this.refreshLayout.setEnableRefresh(true);
        // One listener serves both gestures. Load-more bumps page and requests the next page.
        // Refresh goes back to page 1, whose response clears the old list before adding.
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshEvent) {
                CommentActivity.this.page++;
                CommentActivity.this.loadComments();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshEvent) {
                CommentActivity.this.page = 1;
                CommentActivity.this.loadComments();
            }
        });
    }

    /**
     * Disables the send button while the request runs, so further taps do nothing until onFinish
     * re-enables it. onFinish also stops any refresh or load-more animation still running.
     */
    public final void sendComment(String message) {
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                CommentActivity.this.send.setEnabled(true);
                CommentActivity.this.refreshLayout.finishLoadMore();
                CommentActivity.this.refreshLayout.finishRefresh();
            }

            @Override
            public void success(String data) {
                // On success the input is cleared and the soft keyboard is shown again. On API 30
                // and above this goes through the window's insets controller; on older versions
                // the keyboard is toggled with SHOW_FORCED.
                CommentActivity.this.editText.setText("");
                if (Build.VERSION.SDK_INT >= 30) {
                    WindowInsetsController insetsController = CommentActivity.this.getWindow().getInsetsController();
                    if (insetsController != null) {
                        insetsController.show(WindowInsets.Type.ime());
                    }
                }else {
                    InputMethodManager imm = (InputMethodManager) CommentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    final InputMethodManager finalImm = imm;
                    finalImm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                }
            }

            @Override
            public void fail(String message) {
                ToastUtils.showSnackbar(CommentActivity.this.findViewById(android.R.id.content), message);
            }
        };
        this.send.setEnabled(false);
        apiCallback.showWaitDialog(this);
        ApiClient.commentService().addComment(this.bookId, this.chapterId, 0L, message, apiCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.comment_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 绑定当前的View
        ButterKnife.bind(this);

        // 初始化
        this.initCommentList();

        // 加载评论
        this.loadComments();
    }

    /**
     * Sends only non-empty text. If reading the field throws, text stays "" and no request is
     * made. Text of only spaces is not empty, so it is still sent.
     */
    @OnClick(R.id.send)
    @SuppressLint("NonConstantResourceId")
    public void setSend() {
        String text = "";
        try {
            text = this.editText.getText().toString();
        } catch (Exception ignored) {

        }
        if (!TextUtils.isEmpty(text)) {
            this.sendComment(text);
        }
    }

    /**
     * Runs on every edit of the input and shows its length against 300; for example, 12 characters
     * gives "12/300". Any exception while reading the text leaves the label unchanged.
     */
    @OnTextChanged(R.id.edit_text)
    @SuppressLint({"NonConstantResourceId", "SetTextI18n"})
    public void setEditText() {
        try {
            int length = this.editText.getText().length();
            this.textInfo.setText(length + "/300");
        } catch (Exception ignored) {

        }
    }

    /**
     * Requests the current page. On success, page 1 clears the adapter before adding, so a refresh
     * replaces the list while later pages append. On failure, page steps back once so the next
     * load-more retries the same page. For example, page 3 failing returns page to 2, and the next
     * load-more asks for 3 again. This handler never takes page below 1, and onFinish stops both
     * indicators whatever the outcome.
     */
    public final void loadComments() {
        ApiClient.commentService().getComments(bookId, chapterId, page, true, new ObjectCallback<CommentEntity>(CommentEntity.class, "data") {
            @Override
            public void onSuccessObject(CommentEntity comment) {
                List<CommentEntity.DataBean> list = comment.getData();
                if (page == 1) {
                    CommentActivity.this.commentAdapter.getData().clear();
                }
                CommentActivity.this.commentAdapter.addData(list);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void fail(String message) {
                if (page > 1) {
                    page--;
                }
                ToastUtils.showSnackbar(CommentActivity.this.findViewById(android.R.id.content), message);
            }
        });
    }
}
