/*
 * Shows the share page for one book. onCreate parses dataJson into a ShareBean, and bindShareInfo
 * draws the cover, title, author and icon strip from it. The share-rank request fills the ranking
 * list and the nickname marquee, and builds shareIds for the arrows. switchBook moves through
 * shareIds, fetches the next book, copies its fields into the same share object and rebinds. The
 * invite and rule buttons open dialogs.
 */
package com.valtemex.hotnovel.view.user.info;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.BaseActivity;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.bean.pay.ShareRankEntity;
import com.valtemex.hotnovel.bean.updata.UpdateData;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.valtemex.hotnovel.view.custom.VerticalMarqueeLayout;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;

import app.adapter.ShareRankAdapter;

import app.util.DialogUtils;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.dialog.LoadingDialog2;
import app.dialog.CloseDialog;
import app.dialog.UpdateShareDialog;

import org.jetbrains.annotations.NotNull;

import app.net.ObjectCallback;

import api.ApiClient;

@Route(path = "/base/GetBookShareActivity")
public class GetBookShareActivity extends BaseActivity {
    @Autowired
    public String dataJson;
    @BindView(R.id.back)
    @SuppressLint("NonConstantResourceId")
    ImageView back;
    @BindView(R.id.invited)
    @SuppressLint("NonConstantResourceId")
    TextView invited;
    @BindView(R.id.left_arrow)
    @SuppressLint("NonConstantResourceId")
    ImageView left_arrow;
    @BindView(R.id.right_arrow)
    @SuppressLint("NonConstantResourceId")
    ImageView right_arrow;
    @BindView(R.id.rule)
    @SuppressLint("NonConstantResourceId")
    TextView rule;
    @BindView(R.id.cover)
    @SuppressLint("NonConstantResourceId")
    ImageView cover;
    @BindView(R.id.title)
    @SuppressLint("NonConstantResourceId")
    TextView title;
    @BindView(R.id.author)
    @SuppressLint("NonConstantResourceId")
    TextView author;
    @BindView(R.id.icon_list)
    @SuppressLint("NonConstantResourceId")
    RecyclerView iconList;

    @BindView(R.id.toolbar)
    @SuppressLint("NonConstantResourceId")
    View toolbar;
    @BindView(R.id.tips)
    @SuppressLint("NonConstantResourceId")
    TextView tips;

    @BindView(R.id.recycler_view)
    @SuppressLint("NonConstantResourceId")
    RecyclerView recyclerView;
    public ShareRankAdapter shareAdapter;
    public UpdateData.ShareBean share;
    public LoadingDialog2 loadingDialog;
    /**
     * Starts empty, so an arrow tap before the rank response only hides both arrows. The rank
     * response replaces this list outright.
     */
    public List<Long> shareIds = new ArrayList<>();


    @BindView(R.id.marquee_layout)
    @SuppressLint("NonConstantResourceId")
    VerticalMarqueeLayout marqueeLayout;

    /**
     * Requires share to be non-null. Each call installs a new icon adapter over the current icon
     * list.
     */
    public final void bindShareInfo() {
        ImageLoader.loadRoundedBookCover(this, share.getCover(), cover);
        title.setText(share.getName());
        author.setText(share.getAuthor());
        // A null or empty icon list shows 999 in the tips; otherwise the count is used, so three
        // icons show 3.
        int size = share.getIcon_list() == null ? 0 : share.getIcon_list().size();
        if (size <= 0) {
            size = 999;
        }
        tips.setText(getString(R.string.tips_download_people, size));
        // Avatars are centre-cropped, given a circle border and a placeholder, and cached as
        // resources. A failed load falls back to the circle-cropped default cover.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new ImageLoader.CircleBorderTransform(this, 0, ContextCompat.getColor(this, R.color.color_F5F5F5)))
                .placeholder(R.drawable.cover_default).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        RequestBuilder<Drawable> defaultCoverRequest = Glide.with(this).load(R.drawable.cover_default).apply(RequestOptions.circleCropTransform());
        iconList.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_share_icon, share.getIcon_list()) {
            @Override
            public void convert(@NotNull BaseViewHolder helper, String item) {
                ImageView iv = helper.getView(R.id.image);
                Glide.with(GetBookShareActivity.this).load(item).apply(options).error(defaultCoverRequest).into(iv);
            }
        });
    }

    /**
     * type 0 moves to the previous id; any other value moves to the next. Example: with shareIds
     * [4, 7, 9] and the current id 7, type 0 loads 4 and type 1 loads 9.
     */
    public final void switchBook(int type) {
        int size = shareIds.size();
        if (size == 0) {
            left_arrow.setVisibility(View.GONE);
            right_arrow.setVisibility(View.GONE);
            return;
        }
        left_arrow.setVisibility(View.VISIBLE);
        right_arrow.setVisibility(View.VISIBLE);
        // indexOf gives -1 when the current id is not in the list: next then loads index 0, and
        // previous goes to -2 and hides the left arrow.
        int index = shareIds.indexOf(share.getId());
        if (type == 0) {
            index -= 1;
        } else {
            index += 1;
        }
        // At either end, that arrow is hidden and nothing loads. The next call that passes the
        // size check makes both arrows visible again.
        if (index < 0) {
            left_arrow.setVisibility(View.GONE);
            return;
        }
        if (index >= size) {
            right_arrow.setVisibility(View.GONE);
            return;
        }
        // A new loading dialog replaces the reference on each switch.
        loadingDialog = new LoadingDialog2(GetBookShareActivity.this);
        DialogUtils.showDialog(loadingDialog);
        ApiClient.getBookApi().getBookInfo(shareIds.get(index), "", "", "", new ObjectCallback<BookEntity>(BookEntity.class, "bookInfo") {
            @Override
            public void onSuccessObject(BookEntity entity) {
                DialogUtils.dismissDialog(loadingDialog);
                // The fields are copied into the existing share object, with msg taken from the
                // author. openInvite then shares the book last switched to.
                share.setAuthor(entity.getAuthor());
                share.setName(entity.getName());
                share.setCover(entity.getCover());
                share.setLink(entity.getLink());
                share.setMsg(entity.getAuthor());
                share.setId(entity.getId());
                share.setIcon_list(entity.getIcon_list());
                bindShareInfo();
            }

            @Override
            public void fail(String str) {
                DialogUtils.dismissDialog(loadingDialog);
                ToastUtils.showToast( findViewById(android.R.id.content), str);
            }
        });

    }

    /**
     * Passes the current share object, so the dialog reflects the latest switch.
     */
    public final void openInvite() {
        UpdateShareDialog dialog = new UpdateShareDialog(this, share);
        DialogUtils.showDialog(dialog);
    }

    public final void openRule() {
        DialogUtils.showDialog(new CloseDialog(this));
    }

    /**
     * Sets its own content view (see getLayoutId). Parse errors are swallowed and leave share
     * null. The early return then skips the listeners, the rank request and the binding, so the
     * layout shows without data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_book_share);
        ButterKnife.bind(this);
        try {
            share = JSON.parseObject(dataJson, UpdateData.ShareBean.class);
        } catch (Exception e) {
        }
        if (share == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        shareAdapter = new ShareRankAdapter();
        recyclerView.setAdapter(shareAdapter);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
        // Pushes the toolbar below the status bar by setting its top margin to the status-bar
        // height.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        iconList.setLayoutManager(layoutManager);
        back.setOnClickListener(v -> finish());
        invited.setOnClickListener(v -> openInvite());
        rule.setOnClickListener(v -> openRule());
        ApiClient.getBookApi().getShareRank(share.getId(), 1, new ObjectCallback<ShareRankEntity>(ShareRankEntity.class, "data") {
            @Override
            public void onSuccessObject(ShareRankEntity shareRankEntity) {
                shareIds = shareRankEntity.getShareIds();
                // The current id is removed and reinserted at size / 2 so it sits in the middle.
                // Example: [3, 4, 8] with current 8 becomes [3, 4] and then [3, 8, 4]; [1, 2, 3,
                // 4] with current 9 becomes [1, 2, 9, 3, 4].
                if (shareIds != null && !shareIds.isEmpty()) {
                    int index = shareIds.indexOf(share.getId());
                    if (index != -1) {
                        // index is an int, so this removes by position, not by Long value.
                        shareIds.remove(index);
                    }
                    int middle = shareIds.size() / 2;
                    shareIds.add(middle, share.getId());
                    // The method references point to helpers declared on this callback, which call
                    // switchBook with 0 or 1.
                    left_arrow.setOnClickListener(this::switchPrevious);
                    right_arrow.setOnClickListener(this::switchNext);
                    left_arrow.setVisibility(View.VISIBLE);
                    right_arrow.setVisibility(View.VISIBLE);
                }

                // One marquee line per ranked nickname; the marquee is shown and started only if
                // it has at least one line.
                List<ShareRankEntity.DataBean> dataBeans = shareRankEntity.getData();
                for (ShareRankEntity.DataBean item : dataBeans) {
                    marqueeLayout.addItem(getString(R.string.share_list_tips, item.getNickname()));
                }
                if (marqueeLayout.getCount() != 0) {
                    marqueeLayout.setVisibility(View.VISIBLE);
                    marqueeLayout.start();
                }
                shareAdapter.setList(dataBeans);
                shareAdapter.notifyDataSetChanged();
            }

            private void switchPrevious(View view) {
                switchBook(0);
            }

            private void switchNext(View view) {
                switchBook(1);
            }

            // Failure is ignored: shareIds keeps its current value and the arrows get no
            // listeners.
            @Override
            public void fail(String str) {

            }
        });
        // Binds the parsed data straight away, without waiting for the rank response.
        bindShareInfo();
    }
    @Override
    public int getLayoutId() {
        // 0: onCreate sets the content view itself.
        return 0;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * Stops the marquee and dismisses any switch dialog still held.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        marqueeLayout.stop();
        marqueeLayout = null;
        DialogUtils.dismissDialog(loadingDialog);
        loadingDialog = null;
    }
}
