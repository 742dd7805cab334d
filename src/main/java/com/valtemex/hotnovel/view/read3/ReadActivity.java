/*
 * Runs the book-reading screen: it reads a BookShelf as JSON from the launching intent, binds it
 * to the PageView, and reacts to that view's listener to track the current chapter, refresh the
 * chapter drawer and decide whether a locked chapter needs the pay overlay. A locked chapter
 * (isFree == 2) is unlocked either by buying it through the chapter API or by watching a rewarded
 * or interstitial ad from AdManager, whose listeners then claim the reward and reselect the page.
 * Shared fields such as chapterIndex, chapterLimit, adTimes, adLimit, freeReadable and isFreeBook
 * are written by page callbacks and the account response and read by the unlock paths. onCreate
 * sets up ads, then the book, then the views, because page callbacks use adManager and the view
 * setup reads book. Leaving goes through the overridden finish, which first offers to shelve the
 * book or shows a book list.
 */
package com.valtemex.hotnovel.view.read3;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtemex.common_ad.AdType;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.BookShelf;
import com.valtemex.hotnovel.bean.book.Bookbrack;
import com.valtemex.hotnovel.bean.book.ChapterData;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.utils.BitmapCache;
import com.valtemex.hotnovel.utils.ReadTimer;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.valtemex.hotnovel.view.course.CourseView;
import com.valtemex.hotnovel.view.read.page.PageMode;
import com.valtemex.hotnovel.view.read.page.PageStyle;
import com.valtemex.hotnovel.view.read3.page.PageView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;

import app.ui.BasePermissionActivity;
import app.ads.AdManager;
import adbase.AdRequest;
import app.dialog.AlertDialogHelper;
import app.dialog.BookListDialog;
import app.dialog.BookShareDialog;
import app.dialog.ChoiceDialog;
import app.dialog.LoadingDialog;
import app.net.ApiCallback;
import app.recycler.ChapterDataAdapter;
import app.reader.CacheFileLocator;
import app.store.StoreManager;
import app.util.ClickDebounce;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.PrefUtils;

import setting.BrightnessUtil;
import setting.ReadSettings;
import task.AsyncRunner;
import api.ApiClient;
import api.UserManager;

import java.io.File;
import java.util.List;

/**
 * Registered as an ARouter route so other screens open it by path; callers pass the book as the
 * "json" extra and may pass a chapter id as "capter".
 */
@Route(path = "/base/ContentActivity")
public class ReadActivity extends BasePermissionActivity {

    @BindView(R.id.toolbar)
    @SuppressLint("NonConstantResourceId")
    ConstraintLayout toolbar;
    @BindView(R.id.parent)
    @SuppressLint("NonConstantResourceId")
    LinearLayout parent;
    @BindView(R.id.ttl)
    @SuppressLint("NonConstantResourceId")
    TextView ttl;

    /**
     * Drawer that slides the chapter list in from the start edge; it is opened from the category
     * button and closed after a chapter is picked.
     */
    @BindView(R.id.read_dl_slide)
    @SuppressLint("NonConstantResourceId")
    DrawerLayout readDlSlide;
    @BindView(R.id.read_page)
    @SuppressLint("NonConstantResourceId")
    PageView readPage;

    /**
     * Bottom menu bar; toggleToolbar always shows and hides it together with the top toolbar.
     */
    @BindView(R.id.read_ll_bottom)
    @SuppressLint("NonConstantResourceId")
    View readLlBottomMenu;


    @BindView(R.id.read_tv_category)
    @SuppressLint("NonConstantResourceId")
    ImageView readTvCategory;

    @BindView(R.id.read_tv_setting)
    @SuppressLint("NonConstantResourceId")
    ImageView readTvSetting;
    @BindView(R.id.read_tv_night_mode)
    @SuppressLint("NonConstantResourceId")
    ImageView readTvNightMode;

    @BindView(R.id.page_count)
    @SuppressLint("NonConstantResourceId")
    TextView pageCount;

    @BindView(R.id.current_chapter)
    @SuppressLint("NonConstantResourceId")
    TextView currentChapter;


    /**
     * Chapter list inside the drawer, backed by chapterAdapter.
     */
    @BindView(R.id.read_iv_category)
    @SuppressLint("NonConstantResourceId")
    RecyclerView readIvCategory;

    @BindView(R.id.cover)
    @SuppressLint("NonConstantResourceId")
    ImageView cover;
    @BindView(R.id.chapterName)
    @SuppressLint("NonConstantResourceId")
    TextView chapterName;
    @BindView(R.id.btn)
    @SuppressLint("NonConstantResourceId")
    TextView btn;

    @BindView(R.id.pay)
    @SuppressLint("NonConstantResourceId")
    TextView pay;

    @BindView(R.id.blance)
    @SuppressLint("NonConstantResourceId")
    TextView blance;

    @BindView(R.id.spend)
    @SuppressLint("NonConstantResourceId")
    TextView spend;

    @BindView(R.id.layout_background)
    @SuppressLint("NonConstantResourceId")
    ConstraintLayout layoutBackground;


    /**
     * Watch-an-ad unlock button on the pay overlay; showPayView makes it visible only for free
     * books.
     */
    @BindView(R.id.read_ad)
    @SuppressLint("NonConstantResourceId")
    ConstraintLayout read_ad;

    /**
     * Buy-with-balance button on the pay overlay; loadChapterPrice rebinds its click for each
     * locked chapter it prices.
     */
    @BindView(R.id.pay_parent)
    @SuppressLint("NonConstantResourceId")
    ConstraintLayout pay_parent;

    @BindView(R.id.pay_coin)
    @SuppressLint("NonConstantResourceId")
    ImageView pay_coin;

    @BindView(R.id.bookStatus)
    @SuppressLint("NonConstantResourceId")
    TextView bookStatus;

    @BindView(R.id.ic_menu)
    @SuppressLint("NonConstantResourceId")
    ImageView icMenu;

    @BindView(R.id.attention_first_tag)
    @SuppressLint("NonConstantResourceId")
    CourseView attentionFirstTag;
    @BindView(R.id.back)
    @SuppressLint("NonConstantResourceId")
    FrameLayout back;

    @BindView(R.id.menu)
    @SuppressLint("NonConstantResourceId")
    FrameLayout menu;

    @BindView(R.id.new_tips_text)
    @SuppressLint("NonConstantResourceId")
    TextView newTipsText;
    @BindView(R.id.new_tips)
    @SuppressLint("NonConstantResourceId")
    ConstraintLayout newTips;

    /**
     * Pay overlay for locked chapters; while it is visible the MREC ad shows and the banner stays
     * hidden.
     */
    @BindView(R.id.payView)
    @SuppressLint("NonConstantResourceId")
    View payView;

    @BindView(R.id.adBannerView)
    @SuppressLint("NonConstantResourceId")
    LinearLayout readAdBannerView;

    @BindView(R.id.adBannerParent)
    @SuppressLint("NonConstantResourceId")
    ConstraintLayout adBannerParent;

    /**
     * Listen entry, shown only when the book reports has_mp3 == 1.
     */
    @BindView(R.id.listenParent)
    @SuppressLint("NonConstantResourceId")
    FrameLayout listenParent;

    /**
     * Holds the most recent ad-limit dialog so its own buttons can dismiss it.
     */
    public AlertDialogHelper alertDialog;

    /**
     * Index into chapters and into chapterAdapter's data, written by onPageSelected2 and read by
     * the unlock, ad and reporting paths, most of which check it against the adapter size first.
     */
    public int chapterIndex; // 当前阅读的章节位置
    /**
     * Lets the first onResume skip the banner and MREC visibility step, since initAdManager has
     * just set it.
     */
    public boolean firstResume = true;
    /**
     * Started in initHelper, paused and resumed with the activity, and stopped and cleared in
     * onDestroy.
     */
    public ReadTimer helper;

    public ChapterDataAdapter chapterAdapter;

    /**
     * Wall-clock millis set in each onResume; onPause reports the elapsed seconds and resets it to
     * 0 so a second pause reports nothing.
     */
    public long readStartTime;

    /**
     * Forwards each paid ad's revenue together with the current book and chapter ids; nothing is
     * reported when chapterIndex is outside the adapter's data, and any exception is swallowed.
     */
    public AdManager.AdRevenueListener adRevenueListener = new AdManager.AdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            try {
                double revenue = ad.getRevenue();
                String label = ad.getFormat().getLabel();
                String placement = ad.getPlacement();
                String networkName = ad.getNetworkName();
                String adUnitId = ad.getAdUnitId();
                String networkPlacement = ad.getNetworkPlacement();
                if (chapterAdapter != null && chapterAdapter.getData().size() > 0 && chapterIndex < chapterAdapter.getData().size()) {
                    ChapterData data = chapterAdapter.getData().get(chapterIndex);
                    ApiClient.getEventApi().reportAdRevenue(revenue, label, placement, networkName, networkPlacement, adUnitId,
                            book.getContent_id(), data.getChapterId());
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Index two chapters before the first paid one, filled by onChaptersLoaded; -1 until then,
     * which makes every index pass the check in onPageSelected2.
     */
    public int chapterLimit = -1;

    /**
     * Created on the first menu click and reused; onPause dismisses it and sets it to null, so the
     * next click builds a fresh one.
     */
    public Dialog menuDialog;
    public View menuView;


    public BookListDialog rechargeDialog;
    public @Nullable ChoiceDialog bookbrackDialog;

    /**
     * Chapter list handed over by the PageView; onPageSelected2 indexes it directly with the
     * selected index.
     */
    public List<ChapterData> chapters;
    /**
     * Stays true until the account response reports adTimes at or above adLimit; when false,
     * tryUnlockChapter shows the limit dialog instead of an ad.
     */
    public boolean freeReadable = true;
    /**
     * Ad unlock count and its limit; both start at these values and are overwritten by each
     * account response in loadChapterPrice.
     */
    public int adTimes = 0;
    public int adLimit = 77;

    /**
     * Added to adTimes when tryUnlockChapter compares against adLimit.
     */
    public int pushCount = 0;

    /**
     * Wait time in seconds from the account response, shown as hours and minutes; for 5000 s that
     * is 83 minutes, so 1 h 23 min.
     */
    public int remainingSeconds = 0;
    /**
     * Set from the "adSwitch" value; only when it is true can tryUnlockChapter pick an
     * interstitial, and loadChapterPrice preload one.
     */
    public boolean adEnabled = false;

    /**
     * One-shot message set by the account response and shown once after a successful ad unlock,
     * then reset to an empty string.
     */
    public String toastMessage = "";

    public String categoryText;
    public AdManager adManager;
    public AdManager.AdListener rewardedListener;
    public AdManager.BannerListener bannerListener;
    public AdManager.InterstitialListener interstitialListener;
    /**
     * True when the book's is_free value is 1; it decides whether the ad unlock button shows and
     * which label the pay button gets.
     */
    public boolean isFreeBook;
    /**
     * Passed to AdManager as the rewarded placement before a rewarded ad is shown for unlocking.
     */
    public final String unlockMode = "unlock";

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.title)
    TextView title;
    /**
     * Copy of the shelf entry's fields used for API calls, routing and the local bookshelf; stays
     * null when the intent carries no readable book.
     */
    public Bookbrack book;
    public BookShelf bookShelf;
    public boolean nightMode;
    public LoadingDialog loadingDialog;

    /**
     * Receives the PageView's callbacks; passed to readPage.bindBook in loadBookFromIntent.
     */
    public final PageView.PageListener pageListener2 = new PageView.PageListener() {
        // Runs on each page change: it updates chapterIndex, both chapter labels and the drawer
        // highlight, saves progress, reports the chapter read, and for a locked chapter either
        // buys it at once when auto-unlock is on or prices it on the overlay.
        @Override
        public void onPageSelected2(int index) {
            chapterIndex = index;
            ChapterData data = chapters.get(index);
            currentChapter.setText(data.getChapterName());
            chapterName.setText(data.getChapterName());
            chapterAdapter.setSelectedPosition(index);
            // From two chapters before the first paid one, the rewarded ad is loaded ahead.
            if (index >= chapterLimit) {
                adManager.setRewardedPendingFlag(false);
                adManager.reloadRewarded();
            }
            if (readPage != null) {
                // Progress is saved on a background task so the page change is not held up by the
                // write.
                AsyncRunner.execute(() -> {
                    readPage.saveProgress();
                });
            }
            chapterAdapter.notifyDataSetChanged();
            ApiClient.getEventApi().reportChapterRead(book.getContent_id(), data.getChapterId());
            // A value of 2 marks a locked chapter; any other value hides the overlay left from an
            // earlier locked chapter.
            if (data.getIsFree() == 2) {
                boolean autoTurn = PrefUtils.getBoolean("turn_auto", false);
                if (autoTurn) {
                    unlockChapter(index);
                } else {
                    loadChapterPrice(index);
                }
            } else {
                hidePayView();
            }
        }

        // Stores the loaded chapters, works out chapterLimit, replaces the drawer's data with the
        // new list and shows the category text as the book status.
        @Override
        public void onChaptersLoaded(List<ChapterData> list2) {
            chapters = list2;
            int position = 0;
            for (ChapterData chapter : chapters) {
                if (chapter.getIsFree() == 2) {
                    break; // 一旦遇到收费章节就跳出循环
                }
                position++; // 只在章节为免费时增加 position
            }
            // Finds the first paid chapter and keeps the index two entries before it. For
            // free, free, free, paid the paid index is 3, so index 1 is kept. If the first paid
            // chapter sits at index 0 or 1, chapterLimit stays -1. If every chapter is free,
            // size - 2 is kept.
            if (position - 2 >= 0 && chapters.size() > position - 2) {
                chapterLimit = position - 2;
            }

            chapterAdapter.getData().clear();
            chapterAdapter.setList(list2);
            bookStatus.setText(categoryText);
        }

        // A tap in the page centre shows or hides the top and bottom menus.
        @Override
        public void onCenterTap() {
            toggleToolbar();
        }

        // Shows the 1-based page number capped at the total; with i = 9 and i1 = 10 it shows
        // "10/10", and i = 10 also gives "10/10".
        @Override
        @SuppressLint("SetTextI18n")
        public void onLoadProgress(int i, int i1) {
            pageCount.setText((Math.min(i + 1, i1)) + "/" + i1);
        }
    };

    /**
     * Deletes the files directly inside this book's cache folder, keeping the folder itself;
     * File.delete does not remove a folder that still has content. It is called only from the
     * background task in clearCacheAsync.
     */
    private void clearChapterCache() {
        File bookDir = CacheFileLocator.getBookDir(book.getContent_id() + "");
        if (bookDir.exists() && bookDir.isDirectory()) {
            File[] files = bookDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete(); // 删除所有章节缓存
                }
            }
        }
    }

    /**
     * Needs book from loadBookFromIntent. It creates chapterAdapter before applyReadTheme runs,
     * since that method sets the adapter's highlight colour. Picking a chapter jumps the page to
     * it, highlights it, closes the drawer and toggles the menus.
     */
    public final void initReadViews() {
        readIvCategory.setLayoutManager(new LinearLayoutManager(this));
        chapterAdapter = new ChapterDataAdapter();
        readIvCategory.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener((view1, position) -> {
            readPage.jumpToPage(position, true);
            chapterAdapter.setSelectedPosition(position);
            chapterAdapter.notifyDataSetChanged();
            readDlSlide.closeDrawer(GravityCompat.START);
            toggleToolbar();
        });

        // 书籍 标题
        title.setText(book.getBook_name());

        applyReadTheme(null);
        listenParent.setVisibility(book.getHas_mp3() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the bottom sheet menu on first use, with a full-width window at the bottom of the
     * screen, then refreshes its cover, title and status from the current screen each time and
     * reattaches the detail, auto-unlock and share handlers before showing it.
     */
    @SuppressLint("InflateParams")
    @OnClick(R.id.menu)
    public void setMenu() {
        if (menuDialog == null) {
            menuView = LayoutInflater.from(this).inflate(R.layout.dialog, null);
            menuDialog = new Dialog(this);
            DialogUtils.showSafely(menuDialog);
            Window dialogWindow = menuDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.DialogAnim);
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setContentView(menuView);
                dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_background);
            }
        }

        ImageView img = menuView.findViewById(R.id.cover);
        TextView bookName = menuView.findViewById(R.id.title);
        TextView type = menuView.findViewById(R.id.bookStatus);
        View toBookDetail = menuView.findViewById(R.id.content);
        SwitchCompat turn = menuView.findViewById(R.id.turn);
        View share = menuView.findViewById(R.id.share);
        //开启自动解锁
        turn.setChecked(PrefUtils.getBoolean("turn_auto", false));

        // 加载封面
        ImageLoader.loadRoundedBookCover(this, book.getPoster(), img);
        bookName.setText(title.getText());
        type.setText(bookStatus.getText());

        DialogUtils.showSafely(menuDialog);

        // 跳转到书籍详情
        toBookDetail.setOnClickListener(v -> openBookDetail(v));

        //设置switch
        turn.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoTurnChanged(buttonView, isChecked));

        // 打开书籍分享
        share.setOnClickListener(v -> showShareDialog(v));
    }

    /**
     * Opens the book detail route with this book's id and closes the menu.
     */
    private void openBookDetail(View v) {
        // 跳转到书籍详情
        ARouter.getInstance().build("/base/DetailActivity").withLong("bookId", book.getContent_id()).navigation();
        DialogUtils.dismissSafely(menuDialog);
    }

    /**
     * Stores the auto-unlock choice that onPageSelected2 reads when a locked chapter comes up.
     */
    private static void onAutoTurnChanged(CompoundButton buttonView, boolean isChecked) {
        PrefUtils.putBoolean("turn_auto", isChecked);
    }

    /**
     * The share dialog takes the parsed shelf entry, not the Bookbrack copy.
     */
    private void showShareDialog(View v) {
        if (book != null) {
            BookShareDialog shareDialog = new BookShareDialog(this, bookShelf);
            DialogUtils.showSafely(shareDialog);
        }
    }

    /**
     * Opens the chapter drawer and scrolls to five rows past the current chapter, so chapter 12
     * scrolls toward row 17 and the current one is in view with rows below it.
     */
    @OnClick(R.id.read_tv_category)
    @SuppressLint("NonConstantResourceId")
    public void setReadTvCategory() {
        readDlSlide.openDrawer(GravityCompat.START);
        int position = 1;
        try {
            position = chapterIndex + 5;
        } catch (Exception e) {

        }
        readIvCategory.smoothScrollToPosition(position);
    }

    /**
     * Flips night mode, recolours the chrome through applyReadTheme, then tells the page view.
     */
    @OnClick(R.id.read_tv_night_mode)
    @SuppressLint("NonConstantResourceId")
    public void setReadTvNightMode() {
        nightMode = !nightMode;
        applyReadTheme(null);
        readPage.setNightMode(nightMode);
    }

    /**
     * A style picked in the settings dialog recolours the chrome first and then the page; page
     * mode changes are ignored here.
     */
    @OnClick(R.id.read_tv_setting)
    public void setReadTvSetting() {
        ReadSettingDialog readSettingDialog = new ReadSettingDialog(this, readPage);
        DialogUtils.showSafely(readSettingDialog);
        readSettingDialog.setOnSettingListener(new ReadSettingDialog.OnSettingListener() {
            @Override
            public void onPageStyleChanged(PageStyle pageStyle) {
                applyReadTheme(pageStyle);
                readPage.setPageStyle(pageStyle);

            }

            @Override
            public void onPageModeChanged(PageMode pageMode) {
            }
        });
    }

    /**
     * Does nothing until chapters are loaded. Progress is saved on a background task, then the
     * listen screen opens with request code 3, and onActivityResult reads its returned "position".
     */
    @OnClick(R.id.read_tv_listener)
    @SuppressLint("NonConstantResourceId")
    public void setReadTvLiistener() {
        if (chapterAdapter == null || chapterAdapter.getData().isEmpty()) return;
        if (readPage != null) {
            AsyncRunner.execute(() -> {
                pausePage();
            });
        }

        ARouter.getInstance().build("/base/ReadListenerActivity")
                .withLong("bookId", book.getContent_id())
                .withInt("position", chapterIndex)
                .withString("chapterName", chapterAdapter.getData().get(chapterIndex).getChapterName())
                .withString("cover", book.getPoster())
                .withString("bookName", book.getBook_name())
                .withTransition(R.anim.slide_bottom_in, R.anim.pop_exit_anim2)
                .navigation(this, 3);
    }

    // 看广告解锁这一章节
    public final void tryUnlockChapter() {
        // Runs when the ad unlock button is pressed. A daily-limit dialog offering the balance
        // unlock shows when freeReadable is false, or when adTimes plus pushCount has reached
        // adLimit. Otherwise it shows a loading dialog, picks an ad type and reports it;
        // exceptions are swallowed.
        try {
            // Time is split for display; 7500 s gives 125 minutes, so 2 hours and 5 minutes.
            if (!freeReadable) {
                int minutes = remainingSeconds / 60;
                int hours = minutes / 60;
                minutes = minutes % 60;
                ttl.setText(getString(R.string.remain_msg, hours, minutes));
                AlertDialogHelper myDialog = new AlertDialogHelper.AlertDialogBuilder(this)
                        .setTitle(getString(R.string.unlock_title))
                        .setMessage(getString(R.string.h_unlocked, adLimit, hours, minutes))
                        .setNeutralButton(getString(R.string.action_need_help), v -> {
                            DialogUtils.dismissSafely(alertDialog);
                            ARouter.getInstance().build("/base/OperationDetailActivity").navigation();
                        })
                        .setPositiveButton(getString(R.string.unlock_use_balance), view2 -> {
                            DialogUtils.dismissSafely(alertDialog);
                            unlockChapterOrLogin(chapterIndex);
                        }).create();
                DialogUtils.showSafely(alertDialog = myDialog);
                return;
            }

            // Example: adLimit 10 with adTimes 7 and pushCount 3 reaches the limit even though
            // freeReadable can still be true.
            if (adLimit <= (adTimes + pushCount)) {
                AlertDialogHelper myDialog = new AlertDialogHelper.AlertDialogBuilder(this)
                        .setTitle(getString(R.string.unlock_title))
                        .setMessage(getString(R.string.h_unlocked_ad2))
                        .setNeutralButton(getString(R.string.action_need_help), v -> {
                            DialogUtils.dismissSafely(alertDialog);
                            ARouter.getInstance().build("/base/OperationDetailActivity").navigation();
                        })
                        .setPositiveButton(getString(R.string.unlock_use_balance), view2 -> {
                            DialogUtils.dismissSafely(alertDialog);
                            unlockChapterOrLogin(chapterIndex);
                        }).create();
                DialogUtils.showSafely(alertDialog = myDialog);
                return;
            }
            // This loading dialog is dismissed by the ad listeners when the ad displays, fails or
            // rewards.
            DialogUtils.showSafely(loadingDialog = new LoadingDialog(this));

            adManager.setRewardedPendingFlag(false);
            adManager.reloadRewarded();
            // An interstitial is used only when ads are enabled and AdManager reports higher
            // interstitial revenue than rewarded; a tie picks the rewarded video.
            int type; //1=视频广告，2=插屏广告
            if (adEnabled && adManager.getInterstitialRevenue() > adManager.getRewardedRevenue()) {
                type = 2;
                adManager.reloadInterstitial();
                adManager.showInterstitial();//强制加载插屏
            } else {
                type = 1;
                adManager.setRewardPlacement(unlockMode);//强制加载视频广告
                adManager.showRewarded();
            }
            // Ids stay -1 in the report when chapterIndex is outside the adapter's data.
            long bookId = -1, capterId = -1;
            if (chapterAdapter != null && chapterAdapter.getData().size() > 0 && chapterIndex < chapterAdapter.getData().size()) {
                ChapterData data = chapterAdapter.getData().get(chapterIndex);
                bookId = book.getContent_id();
                capterId = data.getChapterId();
            }
            ApiClient.getEventApi().reportAdShow(type, bookId, capterId);
        } catch (Exception e) {
        }
    }

    // 加载对应章节价格
    @SuppressLint("StringFormatMatches")
    public final void loadChapterPrice(int index) {
        // Shows the pay overlay for the chapter at index, preloads the ads, fills the labels with
        // a "-" balance placeholder and requests account info, whose answer refreshes balance, ad
        // counters, limits and button texts. Both unlock buttons are rebound for this index even
        // when the try block fails.
        try {
            ChapterData data = chapterAdapter.getData().get(index);
            showPayView();//显示支付浮层（仅支付和看广告解锁）
            adManager.setRewardedPendingFlag(false);
            adManager.reloadRewarded();

            if (adEnabled) {
                adManager.setInterstitialPendingFlag(false);
                adManager.reloadInterstitial();
            }

            //获取支付信息
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            // Only on the very first priced chapter is auto-unlock switched off, and
            // first_turn_auto is cleared so this never runs again.
            if (PrefUtils.getBoolean("first_turn_auto", true)) {
                PrefUtils.putBoolean("first_turn_auto", false);
                PrefUtils.putBoolean("turn_auto", false);
            }
            blance.setText(getResources().getString(R.string.h_blance, "-"));
            int coins = data.getCoins();
            spend.setText(getResources().getString(R.string.h_spend, coins));
            // Free books show the coin icon with a real-pay label for the chapter's coins; other
            // books show a recharge label.
            if (isFreeBook) {
                pay_coin.setVisibility(View.VISIBLE);
                pay.setText(getString(R.string.use_real_pay, coins));
            } else {
                pay_coin.setVisibility(View.GONE);
                pay.setText(getString(R.string.action_recharge));
            }

            ApiClient.getAccountApi().getAccountInfo(new ApiCallback() {
                // fastjson's getIntValue gives 0 for a missing key, so absent counters read as 0
                // and freeReadable turns false when adLimit is 0.
                @Override
                public void success(String in) {
                    JSONObject mm = JSON.parseObject(in);
                    int blance = mm.getIntValue("saldo");
                    try {
                        userInfo.setBalance(blance);
                    } catch (Exception e) {

                    }

                    remainingSeconds = mm.getIntValue("ttl");
                    adTimes = mm.getIntValue("adTimes");
                    adLimit = mm.getIntValue("adATimes");
                    adEnabled = mm.getIntValue("adSwitch") == 1;
                    freeReadable = (adTimes < adLimit);
                    pushCount = mm.getIntValue("pshTimes");

                    // 免费书籍且广告次数达到上限的 70% 时提示
                    if (isFreeBook && freeReadable && adTimes == (int) (adLimit * 0.7)) {
                        // The warning fires only when adTimes equals the truncated 70% of adLimit;
                        // with adLimit 20 that is exactly 14, and 15 shows nothing.
                        toastMessage = getString(R.string.ad_warn_days, adLimit, adTimes);
                    } else {
                        toastMessage = "";
                    }

                    // While adTimes is at most adLimit - 2 the plain watch label shows; with
                    // adLimit 20, adTimes 18 switches to the count label and shows the wait time
                    // when it is positive.
                    if ((adLimit - 2) >= adTimes) {
                        btn.setText(getString(R.string.action_read_ad));
                    } else {
                        btn.setText(getString(R.string.h_unlocked_ad, adTimes, adLimit));
                        if (remainingSeconds > 0) {
                            int minutes = remainingSeconds / 60;
                            int hours = minutes / 60;
                            minutes = minutes % 60;
                            ttl.setText(getString(R.string.remain_msg, hours, minutes));
                            ttl.setVisibility(View.VISIBLE);
                        }
                    }
                    // The outer field is named explicitly because the local int blance hides it
                    // here.
                    ReadActivity.this.blance.setText(getResources().getString(R.string.h_blance, String.valueOf(blance)));
                }

                // On failure the "-" balance placeholder and the previous counters stay as they
                // are.
                @Override
                public void fail(String msg) {

                }
            });
        } catch (Exception e) {
            // 处理异常
        }
        // 解锁这一章节的点击事件
        ClickDebounce.setOnClickListener(pay_parent, 1000, view -> unlockChapterOrLogin(index));
        // Taps are debounced, 1000 ms for buying and 5000 ms for the ad button, and each new call
        // replaces the previous handlers, so the buy button always unlocks the last priced index.
        ClickDebounce.setOnClickListener(read_ad, 5000, view -> tryUnlockChapter());
    }

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;

    /**
     * Banner events need no handling on this screen.
     */
    private AdManager.BannerListener createBannerListener() {
        return new AdManager.BannerListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdExpanded() {

            }

            @Override
            public void onAdCollapsed() {
            }

            @Override
            public void onAdDisplayed() {

            }

            @Override
            public void onAdHidden() {

            }
        };
    }

    /**
     * Rewarded ad events: the loading dialog is dismissed on display, display failure, load
     * failure and reward, and the reward itself claims the chapter with ad type 1.
     */
    private AdManager.AdListener createRewardAdListener() {
        return new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            // Shows a snackbar and reports the error as type 1 with the current book and chapter
            // ids, or -1 when chapterIndex is out of range; codes 204 and -5001 select the ad_warn
            // text instead of ad_error.
            @Override
            public void onAdLoadFailed(MaxError errorCode) {
                DialogUtils.dismissSafely(loadingDialog);
                String string = getString(R.string.ad_error);
                try {
                    int error = errorCode.getCode();
                    int error_type = errorCode.getMediatedNetworkErrorCode();
                    long bookId = -1, capterId = -1;
                    if (chapterAdapter != null && chapterAdapter.getData().size() > 0 && chapterIndex < chapterAdapter.getData().size()) {
                        ChapterData data = chapterAdapter.getData().get(chapterIndex);
                        bookId = book.getContent_id();
                        capterId = data.getChapterId();
                    }
                    if (error == 204 || error == -5001) {
                        string = getString(R.string.ad_warn);
                    }
                    ToastUtils.showSnackbar(findViewById(android.R.id.content), string);
                    ApiClient.getEventApi().reportAdError(1, error, error_type, bookId, capterId);
                } catch (Exception e) {

                }
            }

            @Override
            public void onRewardedVideoCompleted() {

            }

            @Override
            public void onAdHidden() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onAdDisplayFailed() {
                DialogUtils.dismissSafely(loadingDialog);
            }

            @Override
            public void onAdDisplayed() {
                DialogUtils.dismissSafely(loadingDialog);
            }

            // The overlay is hidden before the claim request; unlockChapterWithAd shows it again
            // if the claim fails.
            @Override
            public void onUserRewarded() {
                DialogUtils.dismissSafely(loadingDialog);
                hidePayView();
                unlockChapterWithAd(1);
            }
        };
    }

    /**
     * Interstitial events mirror the rewarded ones, with type 2 in reports and claims.
     */
    private AdManager.InterstitialListener createInterstitialListener() {
        return new AdManager.InterstitialListener() {
            @Override
            public void onAdLoaded() {

            }

            // Same handling as the rewarded load failure, reported as type 2.
            @Override
            public void onAdLoadFailed(MaxError errorCode) {
                DialogUtils.dismissSafely(loadingDialog);

                String string = getString(R.string.ad_error);
                try {
                    int error = errorCode.getCode();
                    int error_type = errorCode.getMediatedNetworkErrorCode();
                    long bookId = -1, capterId = -1;
                    if (chapterAdapter != null && chapterAdapter.getData().size() > 0 && chapterIndex < chapterAdapter.getData().size()) {
                        ChapterData data = chapterAdapter.getData().get(chapterIndex);
                        bookId = book.getContent_id();
                        capterId = data.getChapterId();
                    }

                    if (error == 204 || error == -5001) {
                        string = getString(R.string.ad_warn);
                    }
                    ToastUtils.showSnackbar(findViewById(android.R.id.content), string);
                    ApiClient.getEventApi().reportAdError(2, error, error_type, bookId, capterId);
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdClicked() {
            }

            // A display failure only shows the generic error; it is not reported.
            @Override
            public void onAdDisplayFailed() {
                DialogUtils.dismissSafely(loadingDialog);
                try {
                    ToastUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.ad_error));
                } catch (Exception e) {

                }
            }

            // With no reward callback for interstitials, closing the ad is what hides the overlay
            // and claims the chapter as type 2.
            @Override
            public void onAdHidden() {
                DialogUtils.dismissSafely(loadingDialog);
                hidePayView();
                unlockChapterWithAd(2);
            }

            @Override
            public void onAdDisplayed() {
                DialogUtils.dismissSafely(loadingDialog);
            }
        };
    }

    // 支持多种样式的展示
    public final void applyReadTheme(@Nullable PageStyle style) {
        // 如果是 夜间模式 则显示黑色色调
        if (nightMode) {
            // Night mode paints the chrome black and the page labels white whatever style is
            // passed; otherwise the passed style, or the saved one when it is null, gives the
            // background colour. The drawer highlight changes in both branches, and
            // readPage.updateCache always runs last.
            readTvNightMode.setImageResource(R.mipmap.ic_read_normal_night_mode);
            layoutBackground.setBackgroundColor(Color.BLACK);
            adBannerParent.setBackgroundColor(Color.BLACK);
            leftLayout.setBackgroundColor(Color.BLACK);
            // 阅读页面 切换夜间模式.
            pageCount.setTextColor(ContextCompat.getColor(this.getApplicationContext(), android.R.color.white));
            currentChapter.setTextColor(ContextCompat.getColor(this.getApplicationContext(), android.R.color.white));
            chapterAdapter.setHighlightColor(android.R.color.white);
        } else {
            // A null style means the saved page style; callers pass one only from the settings
            // dialog.
            if (style == null) {
                style = ReadSettings.getInstance().getPageStyle();
            }
            readTvNightMode.setImageResource(R.mipmap.ic_read_night_mode);
            layoutBackground.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), style.getBgColor()));
            adBannerParent.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), style.getBgColor()));
            leftLayout.setBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), style.getBgColor()));
            chapterAdapter.setHighlightColor(R.color.book_read_category_select_br);
        }
        readPage.updateCache();
    }

    /**
     * The order below matters: views must be bound before ads attach to them, ads must exist
     * before page callbacks can fire, and the book must be read before initReadViews uses it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays; the screen is
        // also kept on while reading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImmersionBar.hideStatusBar(getWindow());
        setContentView(R.layout.base_read_activity);

        ButterKnife.bind(this);

        BitmapCache.resize();

        this.initAdManager();
        // 书籍信息读取
        loadBookFromIntent();
        initReadViews();
        showFirstRunHints();

        initHelper();
    }

    /**
     * Takes the shared AdManager from StoreManager, tags it with the stored "uid" (falling back to
     * "0000"), registers rewarded, banner, MREC, reading MREC and interstitial units, shows the
     * banner and puts the MREC into the pay overlay's ad slot.
     */
    public final void initAdManager() {
        adManager = StoreManager.getInstance().getStore();

        String uid = PrefUtils.getString("uid", "0000");
        adManager.setUserIdentifier(uid);

        //激励广告
        AdRequest rewarded = new AdRequest(getString(R.string.adRewarded), AdType.RAWARD);
        AdRequest banner = new AdRequest(getString(R.string.adBanner), AdType.BANNER);
        AdRequest mRec = new AdRequest(getString(R.string.adMREC), AdType.MREC);
        AdRequest mRecRead = new AdRequest(getString(R.string.adMRECRead), AdType.MRECRead);
        AdRequest inter = new AdRequest(getString(R.string.adInterstitial), AdType.INTERSTITIAL);
        adManager.init(this,
                rewarded,
                banner,
                mRec,
                mRecRead,
                inter);

        adManager.setRevenueListener2(adRevenueListener);
        //广告加载监听
        rewardedListener = createRewardAdListener();
        adManager.setRewardedListener(rewardedListener);

        // The banner starts visible; onResume skips its first run because of this.
        adManager.showBanner(readAdBannerView);
        adManager.setBannerVisibility(View.VISIBLE);
        adManager.showMrec((LinearLayout) payView.findViewById(R.id.book_read_ad));

        bannerListener = createBannerListener();
        adManager.setBannerListener(bannerListener);

        interstitialListener = createInterstitialListener();
        adManager.setInterstitialListener(interstitialListener);
        // No interstitial is waiting to be shown. tryUnlockChapter loads and shows one on demand.
        adManager.setInterstitialPendingFlag(false);
    }

    /**
     * The timer is given the root content view and the app's resources.
     */
    public final void initHelper() {
        helper = new ReadTimer();
        helper.start(findViewById(android.R.id.content), this.getApplicationContext().getResources());
    }

    /**
     * Parses the "json" extra into bindBook's shelf entry; when that gives null, book stays null
     * and the binding steps are skipped. Night mode and brightness are then read from ReadSettings
     * in either case.
     */
    public final void loadBookFromIntent() {
        Intent intent = getIntent();
        String data = intent.getStringExtra("json");
        bookShelf = JSON.parseObject(data, BookShelf.class);

        // Tags are cleared and the read count zeroed before binding.
        if (bookShelf != null) {
            this.bookShelf.setTags(null);
            this.bookShelf.setReadCount(0);
            readPage.bindBook(bookShelf, this.pageListener2);
            // The chapter the caller names ("capter", a chapter id) opens at its start; the saved
            // chapter, or none, keeps the reading track's page.
            int capter = intent.getIntExtra("capter", 0);
            if (capter != 0 && capter != readPage.chapterId) {
                readPage.chapterId = capter;
                readPage.lastPos = -1;
            }

            // Only the fields copied here are set on book, so later API, routing and SQL calls see
            // just these values.
            book = new Bookbrack();
            book.setContent_id(bookShelf.getContent_id());
            book.setBook_name(bookShelf.getBook_name());
            book.setPoster(bookShelf.getPoster());
            book.setChapter_name(bookShelf.getChapter_name());
            book.setChapter_id(bookShelf.getChapter_id());
            book.setHas_mp3(bookShelf.getHas_mp3());
            book.setIs_free(bookShelf.getIs_free());
            // is_free == 1 drives showPayView and loadChapterPrice labels.
            isFreeBook = bookShelf.getIs_free() == 1;
            buildCategoryText(bookShelf.getCategoryNameList());
            Glide.with(this).load(this.bookShelf.getPoster()).into(cover);
        }

        nightMode = ReadSettings.getInstance().isNightMode();
        // 非跟随系统亮度时，设置页面亮度
        if (!ReadSettings.getInstance().isSystemBrightness()) {
            // Brightness is set only when the reader opts out of following the system setting.
            BrightnessUtil.setBrightness(this, ReadSettings.getInstance().getBrightness());
        }
    }

    /**
     * Shows the first-run guide that points at the back, menu, category, style and night buttons.
     */
    public final void showFirstRunHints() {
        // The flag is cleared before the guide shows, so it appears only once even if it is never
        // dismissed.
        if (PrefUtils.getBoolean("first_reader_book", true)) {
            PrefUtils.putBoolean("first_reader_book", false);

            newTips.setVisibility(View.VISIBLE);
            attentionFirstTag.setVisibility(View.VISIBLE);

            // 实现首次进入的课程展示
            attentionFirstTag.setData(
                    new CourseView.GuideItem(back, getString(R.string.course_read_photo)),
                    new CourseView.GuideItem(icMenu, getString(R.string.course_more)),
                    new CourseView.GuideItem(readTvCategory, getString(R.string.course_read_category)),
                    new CourseView.GuideItem(readTvSetting, getString(R.string.course_read_style)),
                    new CourseView.GuideItem(readTvNightMode, getString(R.string.course_read_night))
            );
            attentionFirstTag.setOnClickListener(this::hideFirstTagHint);

            // The menus are toggled so the buttons the guide points at are on screen.
            toggleToolbar();
        }
    }

    /**
     * Tapping the guide hides it and its tip panel.
     */
    private void hideFirstTagHint(View v) {
        PrefUtils.putBoolean("first_reader_book", false);
        attentionFirstTag.setVisibility(View.GONE);
        newTips.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the top and bottom menus together, each with a 100 ms slide.
     */
    public final void toggleToolbar() {
        // toolbar 展示
        if (toolbar.getVisibility() == View.VISIBLE) {
            // 关闭
            toolbar.setVisibility(View.GONE);
            startViewAnimation(toolbar, R.anim.slide_top_out);

            readLlBottomMenu.setVisibility(View.GONE);
            startViewAnimation(readLlBottomMenu, R.anim.slide_bottom_out);

        } else {
            toolbar.setVisibility(View.VISIBLE);
            startViewAnimation(toolbar, R.anim.slide_top_in);

            readLlBottomMenu.setVisibility(View.VISIBLE);
            startViewAnimation(readLlBottomMenu, R.anim.slide_bottom_in);
        }
        // When the pay overlay is up the banner is already hidden, so only without it does the
        // banner follow the menus, hidden while they show.
        if (payView.getVisibility() != View.VISIBLE) {
            if (toolbar.getVisibility() == View.VISIBLE) {
                adManager.setBannerVisibility(View.GONE);
            } else {
                adManager.setBannerVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Buys the chapter at index with the user's balance; an index outside the adapter's data sends
     * nothing. Success reports the unlock, marks the chapter unlocked, reselects its page and
     * hides the overlay.
     */
    public final void unlockChapter(int index) {
        if (chapterAdapter != null && chapterAdapter.getData().size() > 0 && index < chapterAdapter.getData().size()) {
            ChapterData data = chapterAdapter.getData().get(index);
            final ChapterData chapter = data;
            final int index2 = index;

            // The callbacks use the captured chapter and index2, not chapterIndex, so a page
            // change during the request does not change which chapter is marked.
            String userId = UserManager.getInstance().getUserId();

            ApiClient.getChapterApi().buyChapter(userId, book.getContent_id(), data.getChapterId(), new ApiCallback() {

                @Override
                public void success(String in) {
                    ApiClient.getEventApi().reportChapterUnlock(book.getContent_id(), chapter.getChapterId());
                    chapterAdapter.markUnlocked(chapter.getChapterId());

                    readPage.selectPage(index2);
                    hidePayView();
                }

                // A failed purchase prices the chapter again and shows the message.
                @Override
                public void fail(String msg) {
                    loadChapterPrice(index2);
                    ToastUtils.showSnackbar(findViewById(android.R.id.content), msg);
                }

                // Code 5002 turns auto-unlock off, prices the chapter and opens the store with
                // request code 2; code 409 is handled like a success; any other code only shows
                // the message.
                @Override
                public void error(int code, String msg) {
                    super.error(code, msg);

                    if (code == 5002) {
                        PrefUtils.putBoolean("turn_auto", false);
                        loadChapterPrice(index2);
                        ARouter.getInstance().build("/base/StoreActivity").navigation(ReadActivity.this, 2);
                    } else {
                        if (code == 409) {
                            chapterAdapter.markUnlocked(chapter.getChapterId());

                            readPage.selectPage(index2);
                            hidePayView();
                        } else {
                            ToastUtils.showSnackbar(findViewById(android.R.id.content), msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Claims the chapter at chapterIndex after an ad, where adType is 1 for rewarded and 2 for
     * interstitial. chapterIndex is read when the answer arrives, not when the ad started.
     */
    public final void unlockChapterWithAd(int adType) {
        reportChapterEvent(adType, new ApiCallback() {

            @Override
            public void success(String in) {

                // The pending toast from the account response shows once and is cleared.
                if (toastMessage != null && !toastMessage.isEmpty()) {
                    ToastUtils.showSnackbar(findViewById(android.R.id.content), toastMessage);
                    toastMessage = "";
                }
                ChapterData data = chapterAdapter.getData().get(chapterIndex);
                chapterAdapter.markUnlocked(data.getChapterId());

                readPage.selectPage(chapterIndex);
                hidePayView();
            }

            // A failure message containing the chapter_reward text gets the ad_error_uid_nf
            // snackbar, any other gets ad_error; either way the overlay returns.
            @Override
            public void fail(String msg) {
                if (msg.contains(getString(R.string.chapter_reward))) {
                    ToastUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.ad_error_uid_nf));
                    showPayView();
                } else {
                    ToastUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.ad_error));
                    showPayView();
                }
            }

            // Code 409 is treated like a success; other codes show the message and bring the
            // overlay back.
            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                if (code == 409) {

                    if (toastMessage != null && !toastMessage.isEmpty()) {
                        ToastUtils.showSnackbar(findViewById(android.R.id.content), toastMessage);
                        toastMessage = "";
                    }

                    ChapterData data = chapterAdapter.getData().get(chapterIndex);
                    chapterAdapter.markUnlocked(data.getChapterId());

                    readPage.selectPage(chapterIndex);
                    hidePayView();
                } else {
                    ToastUtils.showSnackbar(findViewById(android.R.id.content), msg);

                    showPayView();
                }
            }
        });
    }

    /**
     * Sends the reward claim for the current chapter; when chapterIndex is outside the adapter's
     * data nothing is sent and the callback never runs.
     */
    public final void reportChapterEvent(int type, ApiCallback apiCallback) {
        if (chapterAdapter != null && chapterAdapter.getData().size() > 0 && chapterIndex < chapterAdapter.getData().size()) {
            long chapterId = chapterAdapter.getData().get(chapterIndex).getChapterId();
            long bookId = book.getContent_id();

            // The 11 and the ad type are passed through unchanged with user, book and chapter ids.
            ApiClient.getRewardApi().claimReward(UserManager.getInstance().getUserId(), 11, type, bookId, chapterId, apiCallback);
        }
    }

    /**
     * Slides the overlay in only when it is fully gone, then always swaps the banner for the MREC.
     */
    public final void showPayView() {
        //显示支付浮层
        if (payView.getVisibility() == View.GONE) {
            //出现
            payView.setVisibility(View.VISIBLE);
            Animation an = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
            payView.startAnimation(an);
        }
        adManager.setBannerVisibility(View.GONE);
        adManager.setMrecVisibility(View.VISIBLE);
        // The ad unlock button is offered only for free books.
        read_ad.setVisibility(isFreeBook ? View.VISIBLE : View.GONE);
    }

    /**
     * Slides the overlay out only when it is visible, then always brings back the banner and hides
     * the MREC.
     */
    public final void hidePayView() {
        if (payView.getVisibility() == View.VISIBLE) {
            //隐藏
            payView.setVisibility(View.GONE);
            Animation an = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
            payView.startAnimation(an);
        }
        adManager.setBannerVisibility(View.VISIBLE);
        adManager.setMrecVisibility(View.GONE);
    }

    /**
     * The 100 ms duration overrides whatever the animation resource sets.
     */
    public final void startViewAnimation(View targetView, @AnimRes int animId) {
        Animation anim = AnimationUtils.loadAnimation(this, animId);
        anim.setDuration(100);
        targetView.startAnimation(anim);
    }

    /**
     * Builds the status suffix; ["Romance", "Drama"] gives " | Romance Drama " and a null or empty
     * list gives "".
     */
    public final void buildCategoryText(List<String> categoryList) {
        StringBuilder categoryBuilder = new StringBuilder();
        if (categoryList != null && categoryList.size() > 0) {
            categoryBuilder.append(" | ");
            for (int i = 0; i < categoryList.size(); i++) {
                categoryBuilder.append(categoryList.get(i)).append(" ");
            }
        }
        categoryText = categoryBuilder.toString();
    }

    /**
     * Clears both pending ad flags, then buys the chapter when logged in or opens the login route
     * otherwise.
     */
    public final void unlockChapterOrLogin(int index) {
        adManager.setRewardedPendingFlag(false);
        adManager.setInterstitialPendingFlag(false);
        // No rewarded or interstitial ad is shown once loaded while buying or going to login.
        if (UserManager.getInstance().isLoggedIn()) {
            unlockChapter(index);
        } else {
            ARouter.getInstance().build("/base/LoginActivity").navigation();
        }
    }

    /**
     * Restarts read timing and the timer; after the first resume, ad visibility is restored to
     * match the pay overlay.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 计时
        readStartTime = System.currentTimeMillis();
        if (helper != null) {
            helper.resume();
        }

        if (adManager != null && !firstResume) {
            if (payView.getVisibility() == View.VISIBLE) {
                adManager.setBannerVisibility(View.GONE);
                adManager.setMrecVisibility(View.VISIBLE);
            } else {
                adManager.setBannerVisibility(View.VISIBLE);
                adManager.setMrecVisibility(View.GONE);
            }
        }
        this.firstResume = false;
    }

    private void pausePage() {
        readPage.saveProgress();
    }

    /**
     * Hides both ads, clears the pending rewarded flag, pauses the timer, saves progress, closes
     * and drops open dialogs, and reports the read time.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.setBannerVisibility(View.GONE);
            adManager.setMrecVisibility(View.GONE);
            adManager.setRewardedPendingFlag(false);
        }
        if (helper != null) {
            helper.pause();
        }

        if (readPage != null) {
            // The current chapter id is written back as "capter" so a later loadBookFromIntent on
            // this intent opens that chapter.
            if (chapterAdapter != null && chapterAdapter.getData().size() > 0 && chapterIndex < chapterAdapter.getData().size()) {
                try {
                    getIntent().putExtra("capter", chapterAdapter.getData().get(chapterIndex).getChapterId());
                } catch (Exception x) {

                }
            }
            readPage.saveProgress();
        }

        // Each dialog is nulled after dismissal so it is built fresh on next use.
        if (menuDialog != null) {
            DialogUtils.dismissSafely(menuDialog);
            menuDialog = null;
        }

        if (rechargeDialog != null) {
            DialogUtils.dismissSafely(rechargeDialog);
            rechargeDialog = null;
        }

        if (loadingDialog != null) {
            DialogUtils.dismissSafely(loadingDialog);
            loadingDialog = null;
        }

        if (bookbrackDialog != null) {
            DialogUtils.dismissSafely(bookbrackDialog);
            bookbrackDialog = null;
        }

        if (readStartTime != 0) {
            // Seconds are truncated; 95,400 ms reports 95.
            long readTime = ((System.currentTimeMillis() - readStartTime) / 1000);
            ApiClient.getEventApi().reportReadTime(book.getContent_id(), readTime);
            readStartTime = 0;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Does not close at once: if the book is not in the local bookshelf a save-or-skip dialog
     * shows, otherwise a book list dialog; the helpers below call super.finish. When the activity
     * is destroyed no dialog shows and nothing finishes.
     */
    @Override
    public void finish() {
        if (!SQL.getInstance().hasBookbrack(book.getContent_id())) {
            this.bookbrackDialog = new ChoiceDialog(this, () -> saveBookAndExit(), () -> finishWithoutSaving());
            if (!isDestroyed()) {
                this.bookbrackDialog.show();
            }
        } else {
            if (!isDestroyed()) {
                DialogUtils.showSafely(
                        rechargeDialog = new BookListDialog(this, book.getContent_id(), () -> finishAfterRecharge())
                );
            }
        }
    }

    /**
     * Without a login the reader is sent to the login route and the screen stays open.
     */
    private void saveBookAndExit() {
        if (!UserManager.getInstance().isLoggedIn()) {
            ARouter.getInstance().build("/base/LoginActivity").navigation();
            return;
        }
        addToBookshelf();
        DialogUtils.dismissSafely(bookbrackDialog);
        super.finish();
    }

    /**
     * Closes without saving the book.
     */
    private void finishWithoutSaving() {
        DialogUtils.dismissSafely(bookbrackDialog);
        super.finish();
    }

    /**
     * Used as the book list dialog's callback.
     */
    private void finishAfterRecharge() {
        DialogUtils.dismissSafely(rechargeDialog);
        super.finish();
    }

    /**
     * Adds book to the local bookshelf only if it is not already there and confirms with a
     * snackbar while the activity is alive.
     */
    public final void addToBookshelf() {
        if (!SQL.getInstance().hasBookbrack(book.getContent_id())) {
            SQL.getInstance().addBookbrack(book, true);
            if (!isDestroyed()) {
                ToastUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.action_already_sc));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 2 comes from the store opened on code 5002; result 1 turns auto-unlock back on,
        // prices the chapter and retries the purchase.
        if (requestCode == 2) {
            if (resultCode == 1) {
                PrefUtils.putBoolean("turn_auto", true);
                loadChapterPrice(chapterIndex);
                if (chapterAdapter.getData().size() < chapterIndex) return;
                unlockChapter(chapterIndex);
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Request 3 comes from the listen screen; its "position", or the current chapter when
            // missing, becomes the page view's current page.
            if (data != null) {
                int newPosition = data.getIntExtra("position", chapterIndex);
                if (readPage != null) {
                    readPage.setCurrentPage(newPosition);
                }
            }
        }
    }

    /**
     * Releases the page view, ad manager and timer and drops the listeners, then evicts the bitmap
     * cache and starts the background cache cleanup before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (chapterAdapter != null) {
            chapterAdapter.getData().clear();
        }

        // readPage is nulled here, which is why the other paths check it before use.
        if (readPage != null) {
            readPage.release();
            readPage.removeAllViews();
            readPage = null;
        }

        rewardedListener = null;
        bannerListener = null;
        interstitialListener = null;

        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }

        if (helper != null) {
            helper.stop();
            helper = null;
        }
        BitmapCache.evictAll();
        // 异步清理章节缓存（非阻塞）
        clearCacheAsync();
        super.onDestroy();
    }

    /**
     * Runs clearChapterCache on a background task so onDestroy does not wait for file deletion.
     */
    public final void clearCacheAsync() {
        AsyncRunner.execute(() -> {
            clearChapterCache();
        });
    }

    /**
     * The back button goes through the overridden finish and its dialogs.
     */
    @OnClick(R.id.back)
    public void setBack() {
        finish();
    }

}
