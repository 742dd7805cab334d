/*
 * Runs the reading screen for one book passed in as JSON. onCreate sets up ads, parses the book,
 * builds the chapter drawer, the related-book lists and the page container, then shows first-run
 * tips. The page view reports progress through pageListener; each loaded chapter updates the
 * shared chapterPosition, and a locked chapter either triggers an automatic coin purchase or
 * raises the pay panel through loadPayInfo. From the pay panel the reader buys with coins
 * (purchaseChapter) or watches a rewarded or MREC ad, whose listeners call the unlock endpoint and
 * then mark the chapter unlocked and redraw it. Lifecycle callbacks track read time and swap
 * banner and MREC visibility; on exit the screen offers to add the book to the local shelf and
 * deletes cached chapter files.
 */
package com.valtemex.hotnovel.view.read2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtemex.common_ad.AdType;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.bean.book.BookShelf;
import com.valtemex.hotnovel.bean.book.Bookbrack;
import com.valtemex.hotnovel.bean.book.ChapterData;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.utils.ScreenHelper;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.valtemex.hotnovel.view.course.CourseView;
import com.valtemex.hotnovel.view.custom.HorizontalReadScrollView;
import com.valtemex.hotnovel.view.custom.ReadScrollView;
import com.valtemex.hotnovel.view.read.page.PageMode;
import com.valtemex.hotnovel.view.read.page.PageStyle;
import com.valtemex.hotnovel.view.read2.page.PageView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.applovin.mediation.MaxError;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.k_2;

import app.chaptercache.PageManager;
import app.store.StoreManager;

import adapter.AuthorBookAdapter;
import adapter.BookListAdapter;

import app.ui.BaseActivity;

import task.AsyncRunner;

import ad.AdManager;

import util.ClickUtils;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.PrefUtils;

import adcore.AdRequest;

import app.dialog.AlertDialogHelper;
import dialog.BookInfoDialog;
import dialog.ExitDialog;
import dialog.LoadingDialog;

import app.net.ApiCallback;
import app.net.ChapterCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import api.ApiClient;
import api.UserManager;

import catalog.ChapterAdapter;

import cache.CacheFileLocator;

import setting.BrightnessUtil;
import setting.ReadSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 核心阅读界面：展示文本内容、处理广告展示、章节解锁逻辑以及阅读进度保存。
 */
public class ReadActivity extends BaseActivity {

    /**
     * Root LinearLayout whose orientation updatePageMode switches together with the scroll
     * container that holds the page content.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.parent)
    LinearLayout parent;
    /**
     * 页面渲染
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.read_page)
    PageView readPage;
    /**
     * 头部菜单
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.toolbar)
    ConstraintLayout toolbar;
    /**
     * 书籍封面
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.cover)
    ImageView cover;
    /**
     * 书籍名字
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.title)
    TextView title;
    /**
     * 状态简述：连载中|体质 XXX......
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.book_status)
    TextView bookStatus;
    /**
     * 作者其他书籍
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.author_book)
    TextView authorBook;
    /**
     * Author's other books, shown in a three-column grid filled by the getAuthorBooks request in
     * loadBookDetails.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.author_book_list)
    RecyclerView authorBookList;
    /**
     * 相关书籍列表
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.book_list)
    RecyclerView bookList;
    /**
     * 其他书籍
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.book_list_parent)
    NestedScrollView bookListParent;
    /**
     * 返回
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.back)
    FrameLayout back;
    /**
     * 菜单
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.menu)
    FrameLayout menu;
    /**
     * Menu icon; used as a step target in the first-run tutorial, while taps are handled on the
     * surrounding menu frame.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.ic_menu)
    ImageView icMenu;
    /**
     * 滑动页面
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.read_dl_slide)
    DrawerLayout readDlSlide;
    /**
     * 章节目录列表
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.read_iv_category)
    RecyclerView readIvCategory;
    /**
     * 目录按钮
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.read_tv_category)
    ImageView readTvCategory;
    /**
     * 听书
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.read_tv_lislistener)
    View readTvlistener;
    /**
     * 设置
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.read_tv_setting)
    ImageView readTvSetting;
    /**
     * 夜间模式
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.read_tv_night_mode)
    ImageView readTvNightMode;
    /**
     * 底部菜单
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.read_ll_bottom_menu)
    View readLlBottomMenu;
    /**
     * Tip overlay shown together with attentionFirstTag on first run and hidden again when the
     * tutorial is tapped.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.new_tips_text)
    TextView newTipsText;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.new_tips)
    ConstraintLayout newTips;
    /**
     * Watch-ad unlock entry inside the pay panel; showPayView makes it visible only for free
     * books, and loadPayInfo throttles its clicks to one per 5000 ms.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.read_ad)
    ConstraintLayout read_ad;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.layout_background)
    ConstraintLayout layoutBackground;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.attention_first_tag)
    CourseView attentionFirstTag;
    /**
     * Banner ad container handed to adManager in initAds.
     */
    @SuppressLint("NonConstantResourceId")
    // 每页广告位布局引用
    @BindView(R.id.read_ad_banner_view)
    LinearLayout readAdBannerView;
    /**
     * Balance label in the pay panel; shows a '-' placeholder until the wallet request returns the
     * real saldo.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.blance)
    TextView blance;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.spend)
    TextView spend;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.pay)
    TextView pay;
    /**
     * Pay panel for a locked chapter; onResume uses its visibility to decide whether the MREC or
     * the banner comes back, and it also hosts the MREC container.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.pay_view)
    View payView;
    /**
     * Ad-unlock button whose text is rebuilt from adTimes and the limit after each wallet fetch.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.btn)
    TextView btn;
    /**
     * 传入的书籍数据
     */
    public BookShelf bookShelf;
    /**
     * Ad facade from StoreManager, set up in initAds before anything else in onCreate, because
     * hidePayView and showPayView dereference it without a null check.
     */
    public AdManager adManager;
    /**
     * 滑动模式切换
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.scrollView)
    ReadScrollView scrollView;
    /**
     * Horizontal container that hosts the page content in SLIDE mode.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.horizontalScrollView)
    HorizontalReadScrollView horizontalScrollView;
    /**
     * Menu content view, inflated once together with menuDialog on the first menu tap and reused
     * afterwards.
     */
    public View dialogView;
    /**
     * Created lazily by setMenu; onDestroy dismisses it and sets it back to null.
     */
    public Dialog menuDialog;
    /**
     * 加载中对话框
     */
    public LoadingDialog loadingDialog;
    /**
     * Dialog shown when no ad unlocks remain; kept in a field so its button handlers can dismiss
     * it.
     */
    public AlertDialogHelper alertDialog;
    public AuthorBookAdapter authorBookAdapter;
    /**
     * 章节目录
     */
    public ChapterAdapter chapterAdapter;
    /**
     * Related-books list adapter, created empty in initViews and filled once the recommendation
     * request returns.
     */
    public BookListAdapter bookListAdapter;
    /**
     * Created last in onCreate; onPause, onResume and onDestroy forward to it and skip it while it
     * is still null.
     */
    public ScreenHelper screenHelper;
    /**
     * 章节选中
     */
    public int chapterPosition;
    /**
     * Read from ReadSettings in loadBookFromIntent and flipped by the night-mode button;
     * applyNightMode reads it to pick colours.
     */
    public boolean nightMode;
    /**
     * Taken from the isShowAudio extra; decides whether the listen button is visible.
     */
    public boolean showAudio;
    public ExitDialog exitDialog; // 退出确认对话框
    /**
     * Tag passed to setRewardTag before every rewarded ad that is shown for unlocking.
     */
    public final String _unlockKey = "unlock"; // 解锁验证
    /**
     * True until the first onResume completes, so ad visibility is left alone on the resume that
     * follows onCreate.
     */
    public boolean firstResume = true;
    /**
     * Set from each wallet response as adTimes != unlockAdTimes; when false, onUnlockClicked shows
     * the limit dialog instead of an ad. Starts true so a tap works before the wallet has loaded.
     */
    public boolean canUnlock = true; // 是否可点击解锁按钮
    /**
     * Ad unlock limit, replaced by adATimes from each wallet response; 15 is used until the first
     * response arrives.
     */
    public int unlockAdTimes = 15; // 可解锁次数
    /**
     * Set from adSwitch == 1 in the wallet response; when on, loadPayInfo also preloads the MREC
     * video and onUnlockClicked may choose it over the rewarded ad.
     */
    public boolean adSwitchOn = false; // 广告是否开启
    /**
     * Message computed in loadPayInfo and shown once after the next successful or 409 ad unlock,
     * then reset to empty.
     */
    public String pendingToast = ""; // 待弹出提示文案

    /**
     * 本地书架书籍存储
     */
    public Bookbrack bookbrack;
    /**
     * Wall-clock start of the current visible span in ms, set in onResume; 0 means no span is
     * open, so onPause reports each span only once.
     */
    public long readStartTime;
    // 是否为免费书籍
    public boolean freeBook = false;

    /**
     * Receives page-view events for the book bound in loadBookFromIntent and keeps the chapter
     * drawer, the header and the pay state in step with the chapter being read.
     */
    public final PageManager.PageListener pageListener = new PageManager.PageListener() {

        @Override
        public void onChaptersChanged(List<ChapterData> chapters) {
            // The page loader is told which chapter id to restore from the capter extra, which
            // onPause rewrites with the current chapter id; -1 is passed when the extra is absent.
            chapterAdapter.g(chapters);
            int capter = getIntent().getIntExtra("capter", -1);
            readPage.getPageLoader().setSavedChapterId(capter);

            StringBuilder sb = new StringBuilder();

            // Status line is ' | ' followed by each category and a space, e.g. [Fantasy, Romance]
            // gives ' | Fantasy Romance '; a null or empty list sets an empty status.
            List<String> categroyName = bookShelf.getCategoryNameList();
            if (categroyName != null && categroyName.size() > 0) {
                sb.append(" | ");
                for (int i = 0; i < categroyName.size(); i++) {
                    sb.append(categroyName.get(i));
                    sb.append(" ");
                }
            }
            bookStatus.setText(sb.toString());
        }

        @Override
        public void onPageCountChanged(int count, int page) {
        }

        @Override
        public void onChapterLoaded(int chapterIndex) {
            // chapterPosition is the shared index that requestUnlock, the unlock callbacks, the
            // drawer scroll, the listen button and onActivityResult all read.
            chapterPosition = chapterIndex;

            chapterAdapter.setSelectedPosition(chapterIndex);
            chapterAdapter.notifyDataSetChanged();
            // Looks up the chapter by the loader's index, so the adapter must already hold the
            // list delivered in onChaptersChanged.
            ChapterData chapterData = chapterAdapter.getData().get(chapterPosition);
            chapterName.setText(chapterData.getChapterName());
            // 记录当前阅读章节
            ApiClient.record().saveReadChapter(bookShelf.getContent_id(), chapterData.getChapterId());

            // 加锁章节
            if (chapterData.getIsFree() == 2) {
                // isFree 2 marks a locked chapter. With auto-buy on and a paid book the chapter is
                // bought at once; otherwise, including every free book, the pay panel is shown so
                // the reader can choose.
                if (PrefUtils.getBoolean("turn_auto", false)
                        && !freeBook) {
                    purchaseChapter(chapterIndex);
                } else {
                    loadPayInfo(chapterIndex);
                }
            } else {
                // Any other isFree value hides the pay panel and restores the banner.
                hidePayView();
            }
        }

        @Override
        public void onPrepare() {
        }

        @Override
        public void onReady() {
            // Flips the toolbar and bottom menu once the page is ready.
            toggleMenu();
        }
    };

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.chapter_name)
    TextView chapterName;

    // 奖励广告监听
    public AdManager.AdListener rewardListener = new AdManager.AdListener() {


        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdDisplayed() {
        }

        // Rewarded ad finished: the pay panel is hidden first, then the server unlock runs, and
        // its error paths show the panel again.
        @Override
        public void onRewardGranted() {
            DialogUtils.dismiss(loadingDialog);
            hidePayView();
            requestUnlockAfterAd();
        }

        @Override
        public void onAdError(MaxError error) {
            DialogUtils.dismiss(loadingDialog);
            try {
                ToastUtils.show(findViewById(android.R.id.content), getString(R.string.program_exception));
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onAdFailedToShow() {
            DialogUtils.dismiss(loadingDialog);
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdHidden() {
            // Auto-show is turned off after the ad is hidden, so a later load does not pop an ad
            // by itself.
            adManager.setRewardAutoShow(false);
            DialogUtils.dismiss(loadingDialog);
        }

        @Override
        public void onRewardedVideoCompleted() {
        }

        // Unlocks chapterPosition on the server after a rewarded ad. A 409 error takes the same
        // path as success; other errors and failures show a toast and bring the pay panel back.
        // requestUnlock returns without calling back when the index is out of range.
        public void requestUnlockAfterAd() {
            requestUnlock(new ApiCallback() {
                @Override
                public void success(String raw) {
                    if (!pendingToast.isEmpty()) {
                        ToastUtils.show(findViewById(android.R.id.content), pendingToast);
                        pendingToast = "";
                    }
                    ChapterData chapterData = chapterAdapter.getData().get(chapterPosition);
                    // The chapter is marked unlocked in the drawer and the loader redraws that
                    // chapter so its text replaces the locked page.
                    chapterAdapter.markUnlocked(chapterData.getChapterId());
                    readPage.getPageLoader().onPageChanged(chapterPosition);
                    hidePayView();
                }

                @Override
                public void error(int errorNo, String errorMsg) {
                    super.error(errorNo, errorMsg);
                    if (errorNo == 409) {
                        if (!pendingToast.isEmpty()) {
                            ToastUtils.show(findViewById(android.R.id.content), pendingToast);
                            pendingToast = "";
                        }
                        ChapterData chapterData = chapterAdapter.getData().get(chapterPosition);
                        chapterAdapter.markUnlocked(chapterData.getChapterId());
                        readPage.getPageLoader().onPageChanged(chapterPosition);
                        hidePayView();
                        return;
                    }
                    ToastUtils.show(findViewById(android.R.id.content), errorMsg);
                    showPayView();
                }

                @Override
                public void fail(String error) {
                    ToastUtils.show(findViewById(android.R.id.content), getString(R.string.program_exception));
                    showPayView();
                }
            });
        }
    };
    public AdManager.BannerListener bannerListener = new AdManager.BannerListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onLoadFailed() {
        }

        @Override
        public void onShown() {
        }

        @Override
        public void onHidden() {
        }

        @Override
        public void onClosed() {
        }
    };
    public AdManager.VideoListener mrecListener = new AdManager.VideoListener() {

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onVideoClosed() {
            // MREC video closed: auto-show is turned off again and the loading dialog is dropped.
            adManager.setVideoAutoShow(false);
            DialogUtils.dismiss(loadingDialog);
        }

        @Override
        public void onRewardEarned() {
            DialogUtils.dismiss(loadingDialog);
            hidePayView();
            // MREC reward runs unlockCurrentChapter, whose fail branch, unlike the rewarded-ad
            // path, recognises the ad-limit message.
            unlockCurrentChapter();
        }

        @Override
        public void onError(MaxError error) {
            DialogUtils.dismiss(loadingDialog);
            try {
                ToastUtils.show(findViewById(android.R.id.content), getString(R.string.program_exception));
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onShowFailed() {
            DialogUtils.dismiss(loadingDialog);
            try {
                ToastUtils.show(findViewById(android.R.id.content), getString(R.string.program_exception));
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * 重新设置scrollView,readPager的宽高
     */
    private void resizePageViews() {
        // 设置正确的页面尺寸
        int height = scrollView.getHeight();
        // Runs through scrollView.post in initViews, after layout, so the size is the real
        // viewport; the page fills exactly one viewport and the related-books block below it gets
        // the same width with its own height.
        int width = scrollView.getWidth();
        // 更新PageView尺寸
        LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(width, height);
        readPage.setLayoutParams(pageParams);
        // 更新相关阅读布局
        LinearLayout.LayoutParams relatedParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        bookListParent.setLayoutParams(relatedParams);
    }

    /**
     * 获取更多书籍信息
     */
    private void loadBookDetails() {
        // Runs on a background thread through loadRelatedBooks; both requests hand their results
        // back to the main thread with runOnMain before touching adapters or toasts.
        ApiClient.book().getRecommendBooks(bookShelf.getContent_id(), "detail", 1, new ChapterCallback<BookEntity>(BookEntity.class, "data") {
            @Override
            public void onSuccess(List<BookEntity> data) {
                AsyncRunner.runOnMain(() -> showRelatedBooks(data));
            }

            @Override
            public void fail(String error) {
                AsyncRunner.runOnMain(() -> showError(error));
            }

            private void showRelatedBooks(List<BookEntity> books) {
                // Null or empty recommendations leave the list as it was.
                if (books == null || books.isEmpty()) return;
                ArrayList<BookEntity> shelfList = new ArrayList<>(books);
                bookListAdapter.g(shelfList);
            }

            private void showError(String error) {
                ToastUtils.show(findViewById(android.R.id.content), error);
            }
        });
        // Author books go to the grid adapter as received, without the empty check used for
        // recommendations.
        ApiClient.book().getAuthorBooks(bookShelf.getContent_id(), bookShelf.getAuthor(), new ChapterCallback<BookEntity>(BookEntity.class, "data") {
            @Override
            public void onSuccess(List<BookEntity> data) {
                AsyncRunner.runOnMain(() -> showAuthorBooks(data));
            }

            @Override
            public void fail(String error) {
                AsyncRunner.runOnMain(() -> showError(error));
            }

            private void showError(String error) {
                ToastUtils.show(findViewById(android.R.id.content), error);
            }

            private void showAuthorBooks(List<BookEntity> books) {
                authorBookAdapter.g(books);
            }
        });
    }

    @SuppressLint("InflateParams")
    @OnClick({R.id.menu})
    public void setMenu() {
        // Dialog and content view are built only once; every call refreshes the cover, title and
        // status from the activity's header views and binds the listeners again.
        if (menuDialog == null) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_menu_layout, null);
            menuDialog = new Dialog(this);
            DialogUtils.show(menuDialog);
            Window window = menuDialog.getWindow();
            window.setWindowAnimations(R.style.AnimBottom);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setContentView(dialogView);
            window.setBackgroundDrawableResource(R.drawable.menu_bg);
        }

        ImageView imageView = dialogView.findViewById(R.id.cover);
        TextView textView = dialogView.findViewById(R.id.title);
        TextView status = dialogView.findViewById(R.id.book_status);
        ViewGroup show_book_info = dialogView.findViewById(R.id.content);
        SwitchCompat turn_auto = dialogView.findViewById(R.id.turn_auto);
        View bookInfo = dialogView.findViewById(R.id.book_info);
        // 赋值使用
        turn_auto.setChecked(PrefUtils.getBoolean("turn_auto", false));
        ImageLoader.load(this, bookShelf.getPoster(), imageView);
        textView.setText(title.getText());
        status.setText(bookStatus.getText());

        DialogUtils.show(menuDialog);

        show_book_info.setOnClickListener(this::openDetailPage);
        // Toggling the switch writes straight to the preference through onAutoTurnChanged.
        turn_auto.setOnCheckedChangeListener(ReadActivity::onAutoTurnChanged);
        bookInfo.setOnClickListener(this::showBookInfoDialog);

    }

    private void openDetailPage(View v) {
        ARouter.getInstance()
                .build("/base/DetailActivity")
                .withLong("bookId", bookShelf.getContent_id())
                .navigation();
        // Closes the menu after starting the detail screen.
        DialogUtils.dismiss(menuDialog);
    }

    private void showBookInfoDialog(View view) {
        if (bookShelf != null) {
            DialogUtils.show(new BookInfoDialog(this, bookShelf));
        }
    }

    public static void onAutoTurnChanged(CompoundButton compoundButton, boolean
            isChecked) {
        PrefUtils.putBoolean("turn_auto", isChecked);
    }

    @OnClick({R.id.read_tv_category})
    @SuppressLint("NonConstantResourceId")
    public void setReadTvCategory() {
        readDlSlide.openDrawer(Gravity.START);
        // The drawer scrolls to five rows past the current chapter, e.g. chapter 10 scrolls to row
        // 15, so a few rows after the current one are in view as well.
        int top = 1;
        try {
            top = chapterPosition + 5;
        } catch (Exception ignored) {
        }
        readIvCategory.smoothScrollToPosition(top);
    }

    @OnClick({R.id.read_tv_lislistener})
    @SuppressLint("NonConstantResourceId")
    public void setReadTvLiistener() {
        // 播放
        if (chapterAdapter == null || chapterAdapter.getData().isEmpty()) {
            return;
        }
        // Launched with request code 3; onActivityResult jumps to the position the listen screen
        // returns.
        ChapterData chapterData = chapterAdapter.getData().get(chapterPosition);
        ARouter.getInstance()
                .build("/base/ReadListenerActivity")
                .withLong("bookId", bookShelf.getContent_id())
                .withInt("position", chapterPosition)
                .withString("chapterName", chapterData.getChapterName())
                .withString("cover", bookShelf.getPoster())
                .withString("bookName", bookShelf.getBook_name())
                .withTransition(R.anim.slide_enter, R.anim.slide_hold)
                .navigation(this, 3);
    }

    @OnClick({R.id.read_tv_night_mode})
    @SuppressLint("NonConstantResourceId")
    public void setReadTvNightMode() {
        // Flips the flag, pushes it to the page loader and recolours the surrounding layouts and
        // the drawer text.
        nightMode = !nightMode;
        readPage.getPageLoader().setNightMode(nightMode);
        applyNightMode();
        readPage.getPageLoader().setNightMode(nightMode);
    }

    @OnClick({R.id.read_tv_setting})
    public void setReadTvSetting() {
        ReadSettingDialog readSettingDialog = new ReadSettingDialog(this, readPage.getPageLoader());
        DialogUtils.show(readSettingDialog);
        readSettingDialog.setOnSettingListener(new ReadSettingDialog.OnSettingListener() {
            @Override
            public void onPageStyleChanged(PageStyle pageStyle) {
            }

            @Override
            public void onPageModeChanged(PageMode pageMode) {
                // Only page-mode changes need work here; updatePageMode moves the content to the
                // matching scroll container.
                updatePageMode();
            }
        });
    }

    @OnClick({R.id.back})
    public void setBack() {
        // Goes through the overridden finish, which asks before leaving.
        finish();
    }


    @Override
    public void finish() {
        // Book not on the local shelf: ask whether to add it; otherwise show ExitDialog, whose
        // callback closes it and leaves. Each exit path calls super.finish directly, since calling
        // finish would show the prompt again.
        if (!SQL.getInstance().hasBookbrack(bookShelf.getContent_id())) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(getString(R.string.bookbrack) + "?"); // 询问收藏至书架？
            alertDialog.setPositiveButton(getString(R.string.exit), this::onExitConfirm); // 确定
            alertDialog.setNegativeButton(getString(R.string.cancel), this::onExitCancel); // 取消
            // The dialog is not shown once the activity is destroyed.
            if (!isDestroyed()) {
                alertDialog.show(); // 显示对话框
            }
        } else {
            exitDialog = new ExitDialog(this,
                    bookbrack.getContent_id(),
                    this::dismissAndFinish);
            if (!isDestroyed()) {
                DialogUtils.show(exitDialog);
            }
        }
    }

    /**
     * Positive answer saves the book to the shelf and leaves only when the user is logged in;
     * otherwise the login screen opens and this activity stays open.
     */
    private void onExitConfirm(DialogInterface dialog, int which) {
        // 检查用户是否已登录
        if (UserManager.getInstance().isLogin()) {
            saveBookbrack(); // 保存至书架
            dialog.dismiss(); // 关闭对话框
            super.finish(); // 退出
        } else {
            ARouter.getInstance()
                    .build("/base/LoginActivity")
                    .navigation();
        }
    }

    /**
     * Negative answer leaves without saving the book.
     */
    private void onExitCancel(DialogInterface dialog, int which) {
        dialog.dismiss(); // 关闭对话框
        super.finish(); // 退出
    }

    private void dismissAndFinish() {
        DialogUtils.dismiss(exitDialog); // 关闭对话框
        super.finish(); // 退出
    }

    private void onFirstTagClick(View v) {
        // Tapping the tutorial clears the first-run flag and hides both the overlay and the tip.
        PrefUtils.putBoolean("first_reader_book", false);
        attentionFirstTag.setVisibility(View.GONE);
        newTips.setVisibility(View.GONE);
    }

    /**
     * Pay button: buys the chapter at the index bound by loadPayInfo, after a login check.
     */
    private void onPayClicked(int position, View view) {
        checkLoginAndPurchase(position);
    }

    private void onReadAdClicked(View view) {
        onUnlockClicked();
    }

    /**
     * Drawer pick: jumps to the chapter, saves progress, closes the drawer and flips the menus.
     */
    private void onChapterSelected(View view, int position) {
        readPage.getPageLoader().jumpToChapter(position, true);
        readPage.getPageLoader().saveReadRecord();
        readDlSlide.closeDrawer(Gravity.START);
        toggleMenu();
    }

    /**
     * 释放广告、对话框并清理章节缓存
     */
    @Override
    public void onDestroy() {
        // Ads, the screen helper and the dialogs are released first; dialog fields are set to null
        // after dismissal.
        if (adManager != null) {
            adManager.destroy();
        }
        if (screenHelper != null) {
            screenHelper.release();
        }
        if (menuDialog != null) {
            DialogUtils.dismiss(menuDialog);
            menuDialog = null;
        }
        if (exitDialog != null) {
            DialogUtils.dismiss(exitDialog);
            exitDialog = null;
        }
        if (loadingDialog != null) {
            DialogUtils.dismiss(loadingDialog);
            loadingDialog = null;
        }
        // Clears the chapter list, releases the page view and starts deleting cached chapter files
        // on a background thread before the base teardown.
        chapterAdapter.getData().clear();
        readPage.release();
        deleteCacheAsync();
        super.onDestroy();
    }

    public final void deleteCacheAsync() {
        AsyncRunner.runInBackground(this::deleteCachedChapters);
    }

    private void deleteCachedChapters() {
        try {
            // Directory of this book's cached chapters; a missing or non-directory path ends the
            // task. Only direct entries are deleted, and any exception, e.g. when bookbrack was
            // never set, is swallowed.
            var cacheDir = CacheFileLocator.getBookDir(bookbrack.getContent_id() + "");
            if (!cacheDir.exists() || !cacheDir.isDirectory()) return;

            File[] chapters = cacheDir.listFiles();
            for (File chapter : Objects.requireNonNull(chapters)) {
                chapter.delete();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (screenHelper != null) {
            screenHelper.pause();
        }
        if (readPage != null) {
            try {
                // The current chapter id is stored in the capter extra so onChaptersChanged can
                // restore it when chapters are delivered again.
                getIntent().putExtra("capter", readPage.getPageLoader().getCurrentChapterId());
            } catch (Exception ignored) {
            }
            readPage.pause();
        }

        if (readStartTime != 0) {
            // Seconds read since onResume, truncated, e.g. 95,500 ms gives 95. Resetting to 0
            // keeps a second onPause from reporting the same span.
            long readDuration = (System.currentTimeMillis() - readStartTime) / 1000; // 秒
            ApiClient.record().saveReadTime(bookShelf.getContent_id(), readDuration);
            readStartTime = 0;
        }

        // 页面不可视 → 隐藏广告
        if (adManager != null) {
            // Both ad slots are hidden while the screen is not visible; onResume decides which one
            // to show again.
            adManager.setBannerVisibility(View.GONE);
            adManager.setMrecVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new read-time span.
        readStartTime = System.currentTimeMillis();
        if (screenHelper != null) {
            screenHelper.resume();
        }

        // 返回前台 → 显示广告
        if (adManager != null && !firstResume) {
            // 如果当前章节显示付费布局，则 MREC 应该显示，而不是 bannerView
            if (payView.getVisibility() == View.VISIBLE) {
                adManager.setBannerVisibility(View.GONE);                 // 关闭 Banner，防止与 MREC 同屏
                adManager.setMrecVisibility(View.VISIBLE);               // 显示 MREC
            } else {
                adManager.setBannerVisibility(View.VISIBLE);              // 正常观看状态：Banner 显示
                adManager.setMrecVisibility(View.GONE);                 // MREC 隐藏
            }
        }
        // Cleared after the first pass so later resumes restore the ads.
        firstResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adManager != null) {
            // Keeps the rewarded ad from showing by itself while the screen is stopped.
            adManager.setRewardAutoShow(false);
        }
    }

    public final void initScreenHelper() {
        screenHelper = new ScreenHelper();
        // Bound to the content root, so it must run after setContentView.
        screenHelper.init(findViewById(android.R.id.content), getResources());
    }

    public final void loadBookFromIntent() {
        // Book comes from the json extra; when it parses, the page view is bound with
        // pageListener, the cover is loaded and a Bookbrack copy is made for the shelf and for
        // cache cleanup.
        bookShelf = JSON.parseObject(getIntent().getStringExtra("json"), BookShelf.class);
        showAudio = getIntent().getBooleanExtra("isShowAudio", false);
        if (bookShelf != null) {
            readPage.bindBook(bookShelf, pageListener);

            Glide.with(this)
                    .load(bookShelf.getPoster())
                    .into(cover);

            bookbrack = new Bookbrack();
            bookbrack.setContent_id(bookShelf.getContent_id());
            bookbrack.setBook_name(bookShelf.getBook_name());
            bookbrack.setPoster(bookShelf.getPoster());
            bookbrack.setWords_num(bookShelf.getWords_num());
            bookbrack.setChapter_name(bookShelf.getChapter_name());
            bookbrack.setChapter_id(bookShelf.getChapter_id());
            bookbrack.setHas_mp3(bookShelf.getHas_mp3());
            bookbrack.setIs_free(bookShelf.getIs_free());

            // is_free 1 marks a free book; free books never auto-buy and show the watch-ad entry
            // in the pay panel.
            freeBook = bookShelf.getIs_free() == 1;
        }

        nightMode = ReadSettings.getInstance().isNightMode();
        // A custom brightness applies only when the reader has not chosen system brightness.
        if (!ReadSettings.getInstance().isSystemBrightness()) {
            BrightnessUtil.setBrightness(this,
                    ReadSettings.getInstance().getBrightness());
        }
        authorBook.setText(getString(R.string.author, bookShelf.getAuthor()));
    }

    /**
     * 首次启动引导提示
     */
    public final void showFirstRunTips() {
        // The first-run flag defaults to true and is cleared right away, so the tutorial appears
        // at most once.
        if (PrefUtils.getBoolean("first_reader_book", true)) {
            PrefUtils.putBoolean("first_reader_book", false);
            newTips.setVisibility(View.VISIBLE);
            attentionFirstTag.setVisibility(View.VISIBLE);

            // Five steps, each pointing at a control with its label: back, more options,
            // catalogue, reading settings and night mode.
            CourseView.Step back = new CourseView.Step(this.back, getString(R.string.back_btn));
            CourseView.Step menu = new CourseView.Step(icMenu, getString(R.string.more_option));
            CourseView.Step toc = new CourseView.Step(readTvCategory, getString(R.string.catalogue));
            CourseView.Step setting = new CourseView.Step(readTvSetting, getString(R.string.reading_setting));
            CourseView.Step night = new CourseView.Step(readTvNightMode, getString(R.string.mode_night));

            attentionFirstTag.setData(back, menu, toc, setting, night);
            attentionFirstTag.setOnClickListener(this::onFirstTagClick);

            // Flips the menus, as onReady does.
            toggleMenu();
        }

    }

    public final void updatePageMode() {
        // Moves the page content to the container of the current mode. Each branch acts only while
        // the source container still holds a child, so a call does nothing when the content is
        // already in place; other page modes have no branch.
        PageMode pageMode = ReadSettings.getInstance().getPageMode();
        switch (pageMode) {
            case SLIDE -> {
                View childView = scrollView.getChildAt(0);
                if (childView != null) {
                    scrollView.removeView(childView);
                    scrollView.clearPageView();
                    scrollView.setVisibility(View.INVISIBLE);

                    horizontalScrollView.addView(childView);
                    horizontalScrollView.setPageView(readPage);
                    horizontalScrollView.setVisibility(View.VISIBLE);

                    // Parent orientation follows the scroll direction of the active container.
                    parent.setOrientation(LinearLayout.HORIZONTAL);
                }
            }
            case SCROLL -> {
                View childView = horizontalScrollView.getChildAt(0);
                if (childView != null) {
                    horizontalScrollView.removeView(childView);
                    horizontalScrollView.clearPageView();
                    horizontalScrollView.setVisibility(View.INVISIBLE);

                    scrollView.setPageView(readPage);
                    scrollView.addView(childView);
                    scrollView.setVisibility(View.VISIBLE);

                    parent.setOrientation(LinearLayout.VERTICAL);
                }
            }
        }
    }

    public final void loadRelatedBooks() {
        // The related-books requests start off the main thread.
        AsyncRunner.runInBackground(this::loadBookDetails);
    }

    public final void initViews() {
        if (showAudio) {
            readTvlistener.setVisibility(View.VISIBLE);
        } else {
            readTvlistener.setVisibility(View.GONE);
        }
        readIvCategory.setLayoutManager(new LinearLayoutManager(getBaseContext())); // 设置垂直列表布局
        // The adapter must exist before applyNightMode below, which sets its text colour.
        chapterAdapter = new ChapterAdapter(); // 创建你的适配器
        readIvCategory.setAdapter(chapterAdapter); // 绑定适配器到
        chapterAdapter.setOnItemClickListener(this::onChapterSelected);

        title.setText(bookShelf.getBook_name());
        applyNightMode();
        // Sizing waits for layout through post, since the scroll view has no size yet at this
        // point.
        scrollView.post(this::resizePageViews);
        authorBookAdapter = new AuthorBookAdapter();
        authorBookList.setAdapter(authorBookAdapter);
        authorBookList.setLayoutManager(new GridLayoutManager(this, 3));

        bookListAdapter = new BookListAdapter(this, new ArrayList<>());
        bookList.setAdapter(bookListAdapter);
        bookList.setLayoutManager(new LinearLayoutManager(getBaseContext())); // 设置垂直列表布局
        loadRelatedBooks();
        // The vertical container gets the page first; updatePageMode then moves it for SLIDE mode.
        scrollView.setPageView(readPage);
        updatePageMode();
    }

    public final void hidePayView() {
        // The page's pay flag is cleared and the exit animation runs only on a real
        // visible-to-gone change; the ad swap below runs every time, showing the banner and hiding
        // the MREC.
        if (payView.getVisibility() == View.VISIBLE) {
            readPage.setIsShowPayView(false);
            payView.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.slide_exit);
            payView.startAnimation(animation);
        }
        adManager.setBannerVisibility(View.VISIBLE);
        adManager.setMrecVisibility(View.GONE);

    }

    public final void showPayView() {
        // The enter animation and the page flag run only on a gone-to-visible change; the MREC
        // replaces the banner on every call.
        if (payView.getVisibility() == View.GONE) {
            readPage.setIsShowPayView(true);
            payView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.slide_enter);
            payView.startAnimation(animation);
        }
        adManager.setMrecVisibility(View.VISIBLE);
        adManager.setBannerVisibility(View.GONE);

        // The watch-ad unlock entry is offered only for free books; paid books hide it.
        read_ad.setVisibility(!freeBook ? View.GONE : (View.VISIBLE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the reading screen out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        k_2.D(this.getWindow());
        setContentView(R.layout.activity_read);
        ButterKnife.bind(this);
        // Order matters: ads come first because page callbacks show or hide ad slots, the book
        // comes before the views because initViews reads its title, and the screen helper comes
        // last because it binds to the content view.
        initAds();
        loadBookFromIntent();
        initViews();
        showFirstRunTips();
        initScreenHelper();
    }

    public final void initAds() {
        adManager = StoreManager.getInstance().getStore();
        // Four ad units are registered: rewarded, banner, MREC and interstitial, each keyed by a
        // string resource.
        adManager.init(this,
                new AdRequest(getString(R.string.ads_read_reward), AdType.RAWARD),
                new AdRequest(getString(R.string.ads_read_banner), AdType.BANNER),
                new AdRequest(getString(R.string.ads_read_mrec), AdType.MREC),
                new AdRequest(getString(R.string.ads_read_interstitial), AdType.INTERSTITIAL));

        adManager.setRewardListener(rewardListener);
        adManager.setRewardAutoShow(false);
        // Preloads the rewarded ad without showing it.
        adManager.loadReward();

        adManager.setBannerContainer(readAdBannerView);
        // The MREC container is looked up inside the pay panel, so the MREC appears only within
        // it.
        adManager.setMrecContainer((LinearLayout) payView.findViewById(R.id.read_ad_banner_view));
        adManager.setBannerListener(bannerListener);
        adManager.setVideoListener(mrecListener);
        adManager.setVideoAutoShow(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 returns from the store opened after error 5002; result 1 turns auto-buy on,
        // refreshes the pay panel and retries the purchase when chapterPosition is within the
        // list.
        if (requestCode == 2) {
            if (resultCode == 1) {
                PrefUtils.putBoolean("turn_auto", true);
                loadPayInfo(chapterPosition);
                // Returns when the list has no item at chapterPosition.
                if (chapterAdapter.getData().size() <= chapterPosition) {
                    return;
                }
                purchaseChapter(chapterPosition);
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Code 3 returns from the listen screen with the position to jump to, defaulting to
            // the current chapter.
            if (data == null) return;
            int newPosition = data.getIntExtra("position", chapterPosition);
            if (readPage != null && readPage.getPageLoader() != null) {
                readPage.getPageLoader().jumpToChapter(newPosition, true);
            }
        }
    }


    public final void loadPayInfo(int index) {
        try {
            // A bad index throws here and the catch below swallows it; the click handlers after
            // the catch are bound anyway.
            ChapterData chapterData = chapterAdapter.getData().get(index);
            showPayView(); // 显示支付界面视图
            adManager.setRewardAutoShow(false);
            adManager.loadReward();
            // adSwitchOn still holds the previous wallet response here, so before the first
            // response no video is preloaded.
            if (adSwitchOn) {
                adManager.setVideoAutoShow(false);
                adManager.loadVideo();
            }

            UserInfo userInfo = UserManager.getInstance().getUserInfo();

            // 自动购买策略
            if (PrefUtils.getBoolean("first_turn_auto", true)) {
                PrefUtils.putBoolean("first_turn_auto", false);
                PrefUtils.putBoolean("turn_auto", false);
            }

            // 初始显示固定payView 支出-
            blance.setText(getResources().getString(R.string.balance, "-"));
            // The chapter cost is known now; the balance waits for the wallet call.
            spend.setText(getResources().getString(R.string.spent, chapterData.getCoins()));

            // 异步拉取最新余额与广告次数
            ApiClient.wallet().getWalletInfo(new ApiCallback() {
                @Override
                public void success(String result) {
                    JSONObject json = JSON.parseObject(result);
                    int saldo = json.getIntValue("saldo");
                    int adTimes = json.getIntValue("adTimes");
                    unlockAdTimes = json.getIntValue("adATimes");
                    // 根据后台返回值绑定广告开关（1 开启 / 其他关闭）
                    adSwitchOn = json.getIntValue("adSwitch") == 1;
                    // canUnlock is false only when adTimes equals the limit.
                    canUnlock = adTimes != unlockAdTimes;

                    // 计算提示文案：免费书 + adTimes 在触发点时才提示
                    pendingToast = "";
                    // Toast for free books only: adTimes 0 gives (limit, 1); adTimes equal to 70%
                    // of the limit, truncated, gives (limit, adTimes). With limit 15, 15 × 0.7 =
                    // 10.5 truncates to 10, so adTimes 10 triggers it.
                    if (freeBook && canUnlock) {
                        if (adTimes == 0) {
                            pendingToast = getString(R.string.unlock_times_reached,
                                    unlockAdTimes, 1);
                        } else if (adTimes == (int) (unlockAdTimes * 0.7)) {
                            pendingToast = getString(R.string.unlock_times_reached,
                                    unlockAdTimes, adTimes);
                        }
                    }

                    // Stores the fresh balance on the cached user info and shows it.
                    userInfo.setBalance(saldo);
                    btn.setText(getString(R.string.unlock_remaining_times, adTimes, unlockAdTimes));
                    blance.setText(getResources().getString(R.string.balance, String.valueOf(saldo)));
                }

                @Override
                public void fail(String error) {
                }
            });

        } catch (Exception ignored) {
        }


        // 防止快速循环点击
        ClickUtils.setOnThrottledClick(pay, 1000, v -> onPayClicked(index, v));
        ClickUtils.setOnThrottledClick(read_ad, 5000, this::onReadAdClicked);
    }


    public final void toggleMenu() {

        // 设置菜单入口动画
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            animateView(toolbar, R.anim.slide_exit_up);
            readLlBottomMenu.setVisibility(View.GONE);
            animateView(readLlBottomMenu, R.anim.slide_exit);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            animateView(toolbar, R.anim.slide_enter_up);
            readLlBottomMenu.setVisibility(View.VISIBLE);
            animateView(readLlBottomMenu, R.anim.slide_enter);
        }
    }

    public final void animateView(View view, @AnimRes int animationRes) {
        Animation animation = AnimationUtils.loadAnimation(this, animationRes);
        // A fixed 100 ms duration overrides the one in the resource.
        animation.setDuration(100);
        view.startAnimation(animation);
    }

    public final void checkLoginAndPurchase(int position) {
        // Guests are sent to login and nothing is bought.
        if (!UserManager.getInstance().isLogin()) {
            ARouter.getInstance()
                    .build("/base/LoginActivity")
                    .navigation();
        } else {
            purchaseChapter(position);
        }
    }

    public final void applyNightMode() {
        // Night uses black backgrounds and white drawer text; day uses the page style's background
        // colour and black text.
        if (nightMode) {
            readTvNightMode.setImageResource(R.mipmap.ic_mode_day);
            layoutBackground.setBackgroundColor(Color.BLACK);
            leftLayout.setBackgroundColor(Color.BLACK);
            chapterAdapter.setTextColorRes(android.R.color.white);
        } else {
            readTvNightMode.setImageResource(R.mipmap.ic_mode_night);
            layoutBackground.setBackgroundColor(ContextCompat.getColor(this, ReadSettings.getInstance().getPageStyle().getBgColor())); // 设置根布局颜色
            leftLayout.setBackgroundColor(ContextCompat.getColor(this, ReadSettings.getInstance().getPageStyle().getBgColor())); // 设置根布局颜色
            chapterAdapter.setTextColorRes(R.color.text_black);
        }
    }

    public final void purchaseChapter(int position) {
        // Buys the chapter at position with coins for the current user.
        ChapterData chapterData = chapterAdapter.getData().get(position);
        String userId = UserManager.getInstance().getUserId();
        ApiClient.book()
                .buyChapter(userId,
                        bookShelf.getContent_id(),
                        chapterData.getChapterId(),
                        new ApiCallback() {
                            @Override
                            public void success(String result) {
                                // Success records the purchase, marks the chapter unlocked,
                                // redraws it and hides the pay panel.
                                ApiClient.record().saveBoughtChapter(bookShelf.getContent_id(), chapterData.getChapterId());
                                chapterAdapter.markUnlocked(chapterData.getChapterId());
                                readPage.getPageLoader().onPageChanged(position);
                                hidePayView();
                            }

                            @Override
                            public void error(int errorNo, String errorMsg) {
                                super.error(errorNo, errorMsg);
                                // Error 5002 turns auto-buy off, reloads the pay panel and opens
                                // the store with request code 2; 409 is handled like a completed
                                // purchase; any other error only shows a toast.
                                if (errorNo == 5002) {
                                    PrefUtils.putBoolean("turn_auto", false);
                                    loadPayInfo(position);
                                    ARouter.getInstance()
                                            .build("/base/StoreActivity")
                                            .navigation(ReadActivity.this, 2);
                                } else if (errorNo == 409) {
                                    chapterAdapter.markUnlocked(chapterData.getChapterId());
                                    readPage.getPageLoader().onPageChanged(position);
                                    hidePayView();
                                } else {
                                    ToastUtils.show(findViewById(android.R.id.content), errorMsg);
                                }
                            }

                            @Override
                            public void fail(String error) {
                                // A request failure reloads the pay panel with fresh wallet data
                                // and shows the error.
                                loadPayInfo(position);
                                ToastUtils.show(findViewById(android.R.id.content), error);
                            }
                        });
    }

    public final void saveBookbrack() {
        // The book is added only when missing, so repeated calls add it once.
        if (!SQL.getInstance().hasBookbrack(bookShelf.getContent_id())) {
            SQL.getInstance().addBookbrack(bookbrack, true);
            ToastUtils.show(findViewById(android.R.id.content), getString(R.string.add_success));
        }
    }

    /**
     * 请求解锁
     */
    public final void requestUnlock(ApiCallback callback) {
        // With no chapters, or chapterPosition past the end, the method returns without calling
        // the callback, so neither the unlock nor any pay-panel change happens.
        if (chapterAdapter == null || chapterAdapter.getData().size() <= 0 || chapterPosition >= chapterAdapter.getData().size()) {
            return;
        }
        ChapterData chapterData = chapterAdapter.getData().get(chapterPosition);
        long chapterId = chapterData.getChapterId();
        long bookId = bookShelf.getContent_id();
        String userId = UserManager.getInstance().getUserId();
        // Always unlocks the current chapterPosition, never an index chosen by the caller.
        ApiClient.unlock().unlockChapter(userId, 11, bookId, chapterId, callback);
    }

    /**
     * 广告观看完成后请求解锁接口并更新页面
     */
    public final void unlockCurrentChapter() {
        // Used after an MREC reward; success and error are handled as in the rewarded-ad path,
        // while fail also checks for the ad-limit message.
        requestUnlock(new ApiCallback() {
            @Override
            public void success(String raw) {
                if (pendingToast != null && !pendingToast.isEmpty()) {
                    ToastUtils.show(findViewById(android.R.id.content), pendingToast);
                    pendingToast = "";
                }
                ChapterData chapterData = chapterAdapter.getData().get(chapterPosition);
                chapterAdapter.markUnlocked(chapterData.getChapterId());
                readPage.getPageLoader().onPageChanged(chapterPosition);
                hidePayView();
            }

            @Override
            public void error(int errorNo, String errorMsg) {
                super.error(errorNo, errorMsg);
                if (errorNo == 409) {
                    if (pendingToast != null && !pendingToast.isEmpty()) {
                        ToastUtils.show(findViewById(android.R.id.content), pendingToast);
                        pendingToast = "";
                    }
                    ChapterData chapterData = chapterAdapter.getData().get(chapterPosition);
                    chapterAdapter.markUnlocked(chapterData.getChapterId());
                    readPage.getPageLoader().onPageChanged(chapterPosition);
                    hidePayView();
                    return;
                }
                ToastUtils.show(findViewById(android.R.id.content), errorMsg);
                showPayView();
            }

            @Override
            public void fail(String error) {
                // When the server reports that the ad limit was exceeded, the pay view is shown
                // again.
                if (error.contains(getString(R.string.ad_times_exceeded))) {
                    ToastUtils.show(findViewById(android.R.id.content), getString(R.string.no_ad_available));
                    showPayView();
                } else {
                    ToastUtils.show(findViewById(android.R.id.content), getString(R.string.program_exception));
                    showPayView();
                }
            }
        });
    }

    // 点击解锁按钮
    public final void onUnlockClicked() {
        try {
            // 次数不足，弹出提示
            if (!canUnlock) {
                alertDialog = new AlertDialogHelper.AlertDialogBuilder(this)
                        .setTitle(getString(R.string.times_exceeded_title))
                        .setMessage(getString(R.string.times_exceeded_message, unlockAdTimes, 0, 0))
                        .setPositiveButton(getString(R.string.btn_details), this::openOperationDetail)
                        .setNegativeButton(getString(R.string.btn_retry), this::retryPurchase)
                        .build();
                DialogUtils.show(alertDialog);
                return;
            }

            // The loading dialog stays up until an ad listener dismisses it.
            loadingDialog = new LoadingDialog(this);
            DialogUtils.show(loadingDialog);

            // 根据后台广告开关选择展示的广告
            if (adSwitchOn) {
                // With the switch on, the MREC video is chosen only when its weight is strictly
                // higher; ties and a switch that is off use the rewarded ad tagged with
                // _unlockKey.
                if (adManager.getVideoWeight() > adManager.getRewardWeight()) {
                    adManager.loadVideo();
                    adManager.showVideo();
                } else {
                    adManager.loadReward();
                    adManager.setRewardTag(_unlockKey);
                    adManager.showReward();
                }
            } else {
                adManager.loadReward();
                adManager.setRewardTag(_unlockKey);
                adManager.showReward();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Closes the limit dialog and opens the operation detail screen.
     */
    private void openOperationDetail(View view) {
        DialogUtils.dismiss(alertDialog);
        ARouter.getInstance()
                .build("/base/OperationDetailActivity")
                .navigation();
    }

    /**
     * Retry falls back to a coin purchase of the current chapter, with the login check.
     */
    private void retryPurchase(View view) {
        DialogUtils.dismiss(alertDialog);
        checkLoginAndPurchase(chapterPosition);
    }

}
