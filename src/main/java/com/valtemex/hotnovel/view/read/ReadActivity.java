/*
 * Runs the reading screen for one book, whose BookShelf record arrives as JSON in the launching
 * intent. The PageView supplies a PageController that pages the text. This activity receives the
 * presenter's chapter list, opens the saved chapter and position, and reacts to chapter and page
 * changes: it moves the progress bar, saves the reading chapter and shows or auto-buys the pay
 * panel for chapters whose isFree is 2. It also runs the animated top and bottom menus, night
 * mode, the settings dialogs and the chapter drawer, follows battery, time and system brightness,
 * and offers to shelve the book on exit. initBook must run before initView, which creates
 * pageController and readSettingDialog, and both must exist before initListeners.
 */
package com.valtemex.hotnovel.view.read;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtemex.hotnovel.bean.book.BookShelf;
import com.valtemex.hotnovel.bean.book.Bookbrack;
import com.valtemex.hotnovel.bean.book.ChapterInfo;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.valtemex.hotnovel.view.course.CourseView;
import com.valtemex.hotnovel.view.read.anim.PageFlipAnim;
import com.valtemex.hotnovel.view.read.page.PageStyle;
import com.valtemex.hotnovel.view.read.page.PageView;
import com.alibaba.fastjson.JSON;
import com.valtemex.hotnovel.R;
import com.bumptech.glide.Glide;

import readutil.BrightnessUtil;
import readutil.ReadSettings;
import readutil.ScreenUtil;
import readutil.TextFormatUtil;
import common.DialogUtils;
import common.ImageLoader;
import common.JsonUtil;
import common.AppLog;
import common.PrefUtils;
import common.StatusBarUtil;
import storage.LocalStore;
import app.net.ApiCallback;
import constant.AppConstants;
import com.alibaba.android.arouter.launcher.ARouter;
import api.ApiClient;
import api.UserManager;
import mvp.BaseActivity;
import mvp.ReadPresenter;
import mvp.ReadPresenterImpl;
import mvp.ReadView;
import adapter.CategoryAdapter;
import pageloader.CacheFileLocator;
import pageloader.PageController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Presenter-driven reading screen; the presenter answers through the ReadView callbacks
 * onChapterList, onPageDataChanged, onShowPay, onPageRefresh and onBalanceChanged.
 */
public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView {
    
    /**
     * Top menu bar; its visibility is the switch toggleMenu, dismissMenus and onBackPressed test,
     * and it always moves together with mLlBottomMenu.
     */
    @BindView(R.id.toolbar)
    @SuppressLint("NonConstantResourceId")
    ViewGroup mAblTopMenu;
    
    @BindView(2131362765)
    @SuppressLint("NonConstantResourceId")
    TextView mTvNextChapter;
    
    @BindView(2131362741)
    @SuppressLint("NonConstantResourceId")
    LinearLayout mLlBottomMenu;
    
    @BindView(2131362151)
    @SuppressLint("NonConstantResourceId")
    ImageView cover;
    
    @BindView(R.id.title)
    @SuppressLint("NonConstantResourceId")
    TextView title;
    
    @BindView(2131362383)
    @SuppressLint("NonConstantResourceId")
    ImageView ic_menu;
    
    @BindView(2131362622)
    @SuppressLint("NonConstantResourceId")
    View new_tips;
    
    /**
     * Step-by-step guide overlay, shown only while the "first_reader_book" preference is still
     * true.
     */
    @BindView(2131361977)
    @SuppressLint("NonConstantResourceId")
    CourseView attenView;
    
    @BindView(2131361987)
    @SuppressLint("NonConstantResourceId")
    FrameLayout back;
    
    @BindView(2131362739)
    @SuppressLint("NonConstantResourceId")
    DrawerLayout mDlSlide;
    
    @BindView(2131362538)
    @SuppressLint("NonConstantResourceId")
    ViewGroup menu;
    
    @BindView(2131362742)
    @SuppressLint("NonConstantResourceId")
    PageView mPvPage;
    
    @BindView(2131362740)
    @SuppressLint("NonConstantResourceId")
    RecyclerView mLvCategory;
    
    /**
     * Chapter seek bar; onCategoryFinish sets its maximum to the chapter count and onChapterChange
     * sets its progress to the chapter position.
     */
    @BindView(2131362743)
    @SuppressLint("NonConstantResourceId")
    SeekBar mSbChapterProgress;
    
    @BindView(2131362767)
    @SuppressLint("NonConstantResourceId")
    TextView mTvPreChapter;
    
    
    @BindView(2131362763)
    @SuppressLint("NonConstantResourceId")
    ImageView mTvCategory;
    
    @BindView(2131362768)
    @SuppressLint("NonConstantResourceId")
    ImageView mTvSetting;
    
    @BindView(2131362766)
    @SuppressLint("NonConstantResourceId")
    ImageView mTvNightMode;
    
    @BindView(2131362474)
    @SuppressLint("NonConstantResourceId")
    View mLeftLayout;
    
    @BindView(2131362019)
    @SuppressLint("NonConstantResourceId")
    TextView bookStatus;
    
    @BindView(2131362088)
    @SuppressLint("NonConstantResourceId")
    TextView chapterName;
    
    @BindView(2131362012)
    @SuppressLint("NonConstantResourceId")
    TextView blance;
    
    @BindView(2131362893)
    @SuppressLint("NonConstantResourceId")
    TextView spend;
    
    @BindView(2131362668)
    @SuppressLint("NonConstantResourceId")
    TextView pay;
    
    /**
     * Pay panel for locked chapters, shown and hidden with animations by showPayView and
     * hidePayView.
     */
    @BindView(2131362670)
    @SuppressLint("NonConstantResourceId")
    ViewGroup payView;
    
    @BindView(2131362468)
    @SuppressLint("NonConstantResourceId")
    ViewGroup layoutBackground;
    
    /**
     * Built on the first setMenu click and reused after that; settingView holds the inflated
     * content that each open refreshes.
     */
    public Dialog settingDialog;
    public View settingView;
    /**
     * Counter raised once per forward chapter change and once per next-page step; it is only
     * logged together with adInterval.
     */
    public int currentIndex;
    
    /**
     * Parsed from the intent's "json" extra in initBook; most methods read it, so it must be set
     * before initView.
     */
    public BookShelf bookShelf;
    public long bookId;
    /**
     * These three settings URIs are the ones registerBrightnessObserver watches and
     * brightnessObserver tells apart.
     */
    public final Uri brightnessModeUri = Settings.System.getUriFor("screen_brightness_mode");
    public final Uri brightnessUri = Settings.System.getUriFor("screen_brightness");
    public final Uri autoBrightnessAdjUri = Settings.System.getUriFor("screen_auto_brightness_adj");
    /**
     * Set in onResume; onPause subtracts it from the current time to get the reading time of this
     * session.
     */
    public long resumeTime;
    public ChapterInfo currentChapter;
    /**
     * Copy of the shelf fields that addToShelf inserts into the local shelf table when the user
     * keeps the book.
     */
    public Bookbrack bookbrackRecord = new Bookbrack();
    public int adInterval = 5;
    
    /**
     * Main-thread handler: what 1 scrolls the chapter list to the current chapter and what 2
     * reloads the current chapter; other codes reach no case.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
            } catch (Exception e) {
            }
            switch (msg.what) {
                case 1:
                    //滚动到指定位置
                    scrollToPosition(layoutManager, pageController.getChapterPos());
                    break;
                case 2:
                    pageController.reloadChapter();
                    break;
            }
        }
    };
    
    /**
     * 接收电池信息和时间更新的广播
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        // Registered in initView and unregistered in onDestroy; forwards battery level and minute
        // ticks to the page controller so the page header can show them.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
                // A missing level extra reads as 0.
                int level = intent.getIntExtra("level", 0);
                pageController.updateBattery(level);
            } else if (Objects.equals(intent.getAction(), Intent.ACTION_TIME_TICK)) {
                pageController.updateTime();
            }
        }
    };

    public ReadSettingDialog readSettingDialog;
    public PageController pageController;
    public LinearLayoutManager layoutManager;
    public CategoryAdapter categoryAdapter;
    
    /**
     * Reacts to system brightness changes only when the change is not its own and the settings
     * dialog has follow-system brightness on.
     */
    public ContentObserver brightnessObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // The one-argument form passes a null uri, which matches none of the three branches
            // below, so such a change does nothing.
            this.onChange(selfChange, null);
        }
        
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            if (!selfChange && readSettingDialog.isBrightFollowSystem()) {
                if (brightnessModeUri.equals(uri)) {
                    // 亮度模式的变化不处理
                } else if (brightnessUri.equals(uri) && !BrightnessUtil.isAutoBrightness(ReadActivity.this)) {
                    BrightnessUtil.setBrightness(ReadActivity.this,
                            BrightnessUtil.getScreenBrightness(ReadActivity.this));
                } else if (autoBrightnessAdjUri.equals(uri) && BrightnessUtil.isAutoBrightness(ReadActivity.this)) {
                    BrightnessUtil.useSystemBrightness(ReadActivity.this);
                }
            }
        }
    };
    public boolean loaded = false;
    public boolean nightMode = false;
    /**
     * Snapshot of the full-screen setting; onActivityResult compares it with the stored setting to
     * see whether the layout must change.
     */
    public boolean fullScreen = false;
    /**
     * Guards against registering or unregistering the content observer twice across onStart and
     * onStop.
     */
    public boolean observerRegistered = false;
    /**
     * The four menu animations are loaded on demand by initAnimations and reused after that.
     */
    public Animation topMenuInAnim;
    public Animation topMenuOutAnim;
    public Animation bottomMenuInAnim;
    public Animation bottomMenuOutAnim;
    
    /**
     * Starts at -1 so that the first onPageChange(0) counts as a forward step (0 == -1 + 1).
     */
    public int lastPageIndex = -1;
    /**
     * Last chapter position reported by onChapterChange; the pay panel and the store return read
     * the chapter at this index from the adapter.
     */
    public int chapterIndex = 0;
    
    @Override
    public ReadPresenter createPresenter() {
        return new ReadPresenterImpl();
    }
    
    @Override
    public int getLayoutId() {
        return 2131558447;
    }
    
    
    /**
     * Every click refreshes the dialog's cover, title, status and auto-buy switch from current
     * state, even when the dialog already exists.
     */
    @OnClick(2131362538)
    @SuppressLint("InflateParams")
    public void setMenu() {
        if (settingDialog == null) {
            settingView = LayoutInflater.from(this).inflate(2131558709, null);
            settingDialog = new Dialog(this);
            DialogUtils.show(settingDialog);
            Window window = settingDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setContentView(settingView);
                window.setBackgroundDrawableResource(2131231124);
            }
        }
        ImageView cover = settingView.findViewById(2131362151);
        TextView title = settingView.findViewById(R.id.title);
        TextView bookStatus = settingView.findViewById(2131362019);
        ViewGroup content = settingView.findViewById(R.id.content);
        Switch autoSwitch = settingView.findViewById(2131362937);
        // The "turn_auto" preference shown here decides in onChapterChange whether a locked
        // chapter is bought at once or the pay panel appears.
        autoSwitch.setChecked(PrefUtils.getBoolean("turn_auto", false));
        ImageLoader.load(this, bookShelf.getPoster(), cover);
        title.setText(this.title.getText());
        bookStatus.setText(this.bookStatus.getText());
        DialogUtils.show(settingDialog);
        //打开书籍详情
        content.setOnClickListener(v -> onDetailClick(v));
        //自动购买设置
        autoSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onTurnAutoChanged(compoundButton, isChecked));
    }
    
    /**
     * Scrolls the chapter list only when it has items, so that the current chapter is visible when
     * the drawer opens.
     */
    private void onCategoryClick(View v1) {
        if (!categoryAdapter.getItems().isEmpty()) {
            scrollToPosition(layoutManager, pageController.getChapterPos());
            //滚动到指定位置
        }
        toggleMenu(true);
        mDlSlide.J(Gravity.START);
    }
    
    
    private void onSettingClick(View v1) {
        // 显示Dialog后要隐藏Menu
        toggleMenu(false);
        DialogUtils.show(readSettingDialog);
    }
    
    /**
     * skipPreChapter reports whether it moved; only then is the chapter list scrolled to the new
     * position.
     */
    private void onPreChapterClick(View v) {
        if (pageController.skipPreChapter()) {
            scrollToPosition(layoutManager, pageController.getChapterPos());
        }
    }
    
    private void onNextChapterClick(View v) {
        if (pageController.skipNextChapter()) {
            scrollToPosition(layoutManager, pageController.getChapterPos());
        }
    }
    
    /**
     * The flag goes to the page controller for the text, while updateNightMode recolours the
     * button and the backgrounds around the page.
     */
    private void onNightModeClick(View v) {
        nightMode = !nightMode;
        pageController.setNightMode(nightMode);
        updateNightMode();
    }
    
    /**
     * Clearing the preference means initView hides the guide on later visits.
     */
    private void onTipsClick(View v) {
        PrefUtils.putBoolean("first_reader_book", false);
        attenView.setVisibility(View.GONE);
        new_tips.setVisibility(View.GONE);
    }
    
    /**
     * Opens the book detail route with this book's id and closes the settings dialog behind it.
     */
    private void onDetailClick(View v) {
        ARouter.getInstance().build("/base/DetailActivity").withLong("bookId", bookShelf.getContent_id()).navigation();
        DialogUtils.dismiss(settingDialog);
    }
    
    public static void onTurnAutoChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefUtils.putBoolean("turn_auto", isChecked);
    }
    
    private void scheduleHandlerTick() {
        try {
            handler.sendEmptyMessageDelayed(0, 1000);
        } catch (Exception ignored) {
        }
    }
    
    private void onPayClick(int id, View v) {
        buyChapter(id);
    }
    
    /**
     * Logged in: the book is shelved and the activity closes through super.finish, which skips the
     * shelf prompt in the overridden finish. Not logged in: the login screen opens and the
     * activity stays.
     */
    private void onAddShelfConfirm(DialogInterface dialog, int which) {
        if (UserManager.getInstance().isLogin()) {
            addToShelf();
            dialog.dismiss();
            super.finish();
        } else {
            ARouter.getInstance().build("/base/LoginActivity").navigation();
        }
    }
    
    /**
     * super.finish is used so the overridden finish does not ask the shelf question again.
     */
    private void onAddShelfCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        super.finish();
    }
    
    /**
     * Offset 0 starts the chosen chapter at its beginning; onChapterList passes a saved word count
     * in the same slot.
     */
    private void onCategoryItemClick(View v, int pos) {
        mDlSlide.d(Gravity.START);
        pageController.skipToChapter(pos, 0);
    }
    
    /**
     * Copies the shelf fields into bookbrackRecord and takes night mode and full screen from the
     * stored reading settings.
     */
    @Override
    public void initBook(Bundle savedInstanceState) {
        super.initBook(savedInstanceState);
        bookShelf = JsonUtil.fromJson(getIntent().getStringExtra("json"), BookShelf.class);
        bookbrackRecord.setContent_id(bookShelf.getContent_id());
        bookbrackRecord.setBook_name(bookShelf.getBook_name());
        bookbrackRecord.setPoster(bookShelf.getPoster());
        bookbrackRecord.setWords_num(bookShelf.getWords_num());
        bookbrackRecord.setChapter_name(bookShelf.getChapter_name());
        bookbrackRecord.setChapter_id(bookShelf.getChapter_id());
        bookbrackRecord.setHas_mp3(bookShelf.getHas_mp3());
        loaded = false;
        nightMode = ReadSettings.getInstance().isNightMode();
        fullScreen = ReadSettings.getInstance().isFullScreen();
        bookId = bookShelf.getContent_id();
    }
    
    /**
     * Builds the page controller and everything wired to it, then applies night mode, battery and
     * time updates, brightness and keep-screen-on.
     */
    @Override
    public void initView() {
        super.initView();
        if (PrefUtils.getBoolean("first_reader_book", true)) {
            new_tips.setVisibility(View.VISIBLE);
            attenView.setVisibility(View.VISIBLE);
            attenView.setData(new CourseView.GuideItem(back, getString(2131951732)), new CourseView.GuideItem(ic_menu, getString(2131952002)),
                    new CourseView.GuideItem(mTvCategory, getString(2131951954)), new CourseView.GuideItem(mTvSetting, getString(2131952305)),
                    new CourseView.GuideItem(mTvNightMode, getString(2131952079)));
            attenView.setOnClickListener(v -> onTipsClick(v));
            // toggleMenu flips the menus' visibility; the guide items point at buttons inside
            // those menus.
            toggleMenu(false);
        } else {
            new_tips.setVisibility(View.GONE);
            attenView.setVisibility(View.GONE);
        }
        // Must come before ReadSettingDialog and initListeners, which both use the controller.
        pageController = mPvPage.getPageController(bookShelf);
        // Locked closed, so the drawer does not open by swipe and is driven from code.
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDlSlide.setFocusableInTouchMode(true);
        readSettingDialog = new ReadSettingDialog(this, pageController);
        readSettingDialog.setOnSettingListener(style -> onPageStyleChanged(style));
        // 初始化CategoryList
        initCategoryList();
        // 根据主题显示夜间模式按钮
        updateNightMode();
        // 注册电池和时间广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level as
        // soon as it is registered.
        registerReceiver(batteryReceiver, intentFilter);
        // 初始化屏幕亮度
        if (ReadSettings.getInstance().isBrightnessFollowSystem()) {
            // 如果当前开启了`跟随系统`选项, 则设置一下屏幕亮度
            BrightnessUtil.useSystemBrightness(this);
        } else {
            BrightnessUtil.setBrightness(this, ReadSettings.getInstance().getBrightness());
        }
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Posted so that the status bar work runs after the page view is attached and laid out.
        mPvPage.post(() -> updateBrightness());
        onPostInit();
        // 修改底部菜单
        this.updateBottomMargin();
        this.title.setText(bookbrackRecord.getBook_name());
        Glide.with(this).load(bookShelf.getPoster()).W(2131231060).into(cover);
    }
    
    public final void onPostInit() {
    
    }
    
    /**
     * The layout manager is kept in a field because scrollToPosition needs it to jump to a
     * chapter.
     */
    public final void initCategoryList() {
        layoutManager = new LinearLayoutManager(this);
        mLvCategory.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryAdapter();
        mLvCategory.setAdapter(categoryAdapter);
    }
    
    /**
     * The chapter list is asked for here, and the answer comes back in onChapterList.
     */
    @Override
    public void loadReadRecord() {
        super.loadReadRecord();
        presenter.loadCategory(bookId);
    }
    
    /**
     * In full screen the bottom menu is raised by the navigation bar height so it sits above that
     * bar; otherwise the margin is reset to 0.
     */
    public final void updateBottomMargin() {
        if (ReadSettings.getInstance().isFullScreen()) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            mlp.bottomMargin = ScreenUtil.getNavigationBarHeight();
            mLlBottomMenu.setLayoutParams(mlp);
        } else {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            mlp.bottomMargin = 0;
            mLlBottomMenu.setLayoutParams(mlp);
        }
    }
    
    private void onSettingDismiss(DialogInterface dia) {
        updateBrightness();
    }
    
    /**
     * The style argument is not read; the colour comes from the stored page style, or black in
     * night mode.
     */
    private void onPageStyleChanged(PageStyle style) {
        mLeftLayout.setBackgroundColor(nightMode ? Color.BLACK : ContextCompat.getColor(this, ReadSettings.getInstance().getPageStyle().getBgColor()));
    }
    
    /**
     * Shows the pay panel with the cached balance (0 when there is no user info) and, when logged
     * in, asks the presenter for a fresh balance that arrives in onBalanceChanged. The price comes
     * from the adapter item at chapterIndex. Any exception is swallowed, so the pay click listener
     * for id is still attached.
     */
    @SuppressLint("StringFormatMatches")
    public final void showPayInfo(int id) {
        try {
            showPayView();
            UserInfo info = UserManager.getInstance().getUserInfo();
            int blanceNum = 0;
            if (info != null) {
                blanceNum = info.getBalance();
            }
            PrefUtils.getBoolean("turn_auto", false);
            blance.setText(getResources().getString(2131951774, blanceNum));
            if (presenter != null && UserManager.getInstance().isLogin()) {
                presenter.loadBalance();
            }
            ChapterInfo chapter = (ChapterInfo) categoryAdapter.getItems().get(chapterIndex);
            spend.setText(getResources().getString(2131952210, chapter.getCoins()));
        } catch (Exception e) {
        
        }
        pay.setOnClickListener(v -> onPayClick(id, v));
    }
    
    /**
     * Animates only on a change from GONE, so repeated calls do not replay the entrance.
     */
    public final void showPayView() {
        // 显示付费视图
        if (payView.getVisibility() == View.GONE) {
            payView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this, 2130771982);
            payView.startAnimation(anim);
        }
    }
    
    /**
     * Loads the animations if needed, reapplies the status bar, then flips both menus together.
     * The out-animations start before the views turn GONE, while the in-animations start after the
     * views turn VISIBLE.
     */
    public final void toggleMenu(boolean hideReadMenu) {
        initAnimations();
        updateBrightness();
        // 切换菜单显示与隐藏
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            mAblTopMenu.startAnimation(topMenuOutAnim);
            mLlBottomMenu.startAnimation(bottomMenuOutAnim);
            mAblTopMenu.setVisibility(View.GONE);
            mLlBottomMenu.setVisibility(View.GONE);
        } else {
            mAblTopMenu.setVisibility(View.VISIBLE);
            mLlBottomMenu.setVisibility(View.VISIBLE);
            mAblTopMenu.startAnimation(topMenuInAnim);
            mLlBottomMenu.startAnimation(bottomMenuInAnim);
        }
    }
    
    /**
     * Day mode uses the background colour of the stored page style; night mode uses black for the
     * icon's surroundings and the side layout.
     */
    public final void updateNightMode() {
        if (nightMode) {
            mTvNightMode.setImageResource(2131755087);
            layoutBackground.setBackgroundColor(Color.BLACK);
            mLeftLayout.setBackgroundColor(Color.BLACK);
        } else {
            mTvNightMode.setImageResource(2131755085);
            layoutBackground.setBackgroundColor(ContextCompat.getColor(this, ReadSettings.getInstance().getPageStyle().getBgColor()));
            mLeftLayout.setBackgroundColor(ContextCompat.getColor(this, ReadSettings.getInstance().getPageStyle().getBgColor()));
        }
    }
    
    /**
     * Despite the name, it only re-initialises the status bar and hides it when fullScreen is set.
     */
    public final void updateBrightness() {
        StatusBarUtil.init(this);
        if (fullScreen) {
            StatusBarUtil.hideStatusBar(this);
        }
    }
    
    /**
     * A null list shows an error message and closes the screen. Otherwise a chapter_num extra
     * above 0 is used as a list index. Else the "capter" extra is matched against chapter ids and
     * the saved word count is passed as the offset. The chapters are then handed to the book and
     * the chapter is opened.
     */
    @Override
    public void onChapterList(List<ChapterInfo> chapters) {
        if (chapters == null) {
            ToastUtils.a(findViewById(android.R.id.content), getString(2131951887));
            this.finish();
            return;
        }
        Intent intent = getIntent();
        // Chapter id to resume at; 0 means none, and the first chapter is kept.
        int capter = intent.getIntExtra("capter", 0);
        // Default -1; a value of 0 is treated like a missing one and falls through to the id
        // lookup.
        int chapterNum = getIntent().getIntExtra("chapter_num", -1);
        int wordsNum = getIntent().getIntExtra("words_num", 0);
        if (bookStatus != null) {
            StringBuilder status = new StringBuilder();
            List<String> category = bookShelf.getCategoryNameList();
            if (category != null && !category.isEmpty()) {
                // Example: categories ["Fantasy", "Action"] produce the status text " | Fantasy
                // Action ".
                status.append(" | ");
                for (int i = 0; i < category.size(); i++) {
                    status.append(category.get(i));
                    status.append(" ");
                }
            }
            bookStatus.setText(status.toString());
        }
        if (chapterNum > 0) {
            currentChapter = chapters.get(chapterNum);
            pageController.skipToChapter(chapterNum, 0);
        } else {
            currentChapter = chapters.get(0);
            if (capter > 0) {
                for (int i = 0; i < chapters.size(); i++) {
                    if (capter == chapters.get(i).getChapter_id()) {
                        currentChapter = chapters.get(i);
                        pageController.skipToChapter(i, wordsNum);
                        break;
                    }
                }
            }
        }
        pageController.getBook().setBookChapters(chapters);
        // 装载章节
        pageController.openChapter();
    }
    
    /**
     * With page status 1 a chapter reload is queued through the handler (what 2); the adapter is
     * refreshed in either case.
     */
    @Override
    public void onPageDataChanged() {
        if (pageController.getPageStatus() == 1) {
            try {
                handler.sendEmptyMessage(2);
            } catch (Exception e) {
            }
        }
        categoryAdapter.notifyDataSetChanged();
    }
    
    /**
     * The layout listener is added on each call and queues a delayed handler message on every
     * layout pass of the pay panel.
     */
    @Override
    public void onShowPay(int id) {
        pageController.reloadChapter();
        payView.getViewTreeObserver().addOnGlobalLayoutListener(() -> scheduleHandlerTick());
    }
    
    /**
     * If the book is not in the local shelf table, the activity stays open and a prompt asks
     * whether to shelve it; its buttons finish the activity. When the activity is already
     * destroyed, no dialog is shown and nothing finishes.
     */
    @Override
    public void finish() {
        boolean hasBook = SQL.getInstance().hasBookbrack(bookShelf.getContent_id());
        if (!hasBook) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(2131951650) + "?");
            builder.setPositiveButton(getString(2131952366), (dialog, which) -> onAddShelfConfirm(dialog, which));
            builder.setNegativeButton(getString(2131952080), (dialog, which) -> onAddShelfCancel(dialog, which));
            if (!isDestroyed()) {
                DialogUtils.show(builder.create());
            }
        } else {
            super.finish();
        }
    }
    
    @Override
    public void onPageRefresh() {
        if (pageController.getPageStatus() == 1) {
            pageController.refreshPage();
        }
    }
    
    /**
     * Stores the new balance in the cached user info, saves it as JSON under USER_INFO and updates
     * the label.
     */
    @Override
    @SuppressLint("StringFormatMatches")
    public void onBalanceChanged(int balance) {
        UserInfo info = UserManager.getInstance().getUserInfo();
        info.setBalance(balance);
        LocalStore.getInstance().put(AppConstants.USER_INFO, JSON.toJSONString(info));
        blance.setText(getResources().getString(2131951774, balance));
    }
    
    /**
     * Relies on pageController, categoryAdapter and readSettingDialog, all created in initView.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void initListeners() {
        super.initListeners();
        pageController.setOnPageChangeListener(new PageController.PageChangeListener() {
            @Override
            public void onChapterChange(int pos) {
                AppLog.debug("onChapterChange = " + pos + "   lastChapterPos:" + chapterIndex);
                if (chapterIndex == pos) {
                    return;
                }
                mSbChapterProgress.setProgress(pos);
                if (pos > chapterIndex) {
                    lastPageIndex = 0;
                    currentIndex++;
                }
                chapterIndex = pos;
                List<ChapterInfo> chapters = pageController.getBook().getBookChapters();
                // Bounds check, since the book's chapter list may be null or shorter than the
                // reported position.
                if (chapters != null && chapterIndex >= 0 && chapterIndex < chapters.size()) {
                    ChapterInfo chapterInfo = chapters.get(chapterIndex);
                    ApiClient.readService().saveReadChapter(bookId, chapterInfo.getChapter_id());
                    if (chapterName != null) {
                        chapterName.setText(chapterInfo.getChapter_name());
                    }
                    // isFree 2 marks a locked chapter: a running flip animation is aborted, then
                    // the chapter is bought at once when auto-buy is on, or the pay panel is
                    // shown. Any other value hides the panel.
                    if (chapterInfo.getIsFree() == 2) {
                        if (mPvPage.getmPageAnim() instanceof PageFlipAnim) {
                            ((PageFlipAnim) (mPvPage.getmPageAnim())).abortAnim();
                        }
                        if (PrefUtils.getBoolean("turn_auto", false)) {
                            requestChapterUnlock(chapterInfo.getChapter_id());
                        } else {
                            showPayInfo(chapterInfo.getChapter_id());
                        }
                    } else {
                        hidePayView();
                    }
                }
            }
            
            @Override
            public void onCategoryFinish(List<ChapterInfo> chapters) {
                AppLog.debug("onCategoryFinish = " + chapters.size());
                for (ChapterInfo info : chapters) {
                    info.setChapter_name(TextFormatUtil.convert(info.getChapter_name(), mPvPage.getContext()));
                }
                categoryAdapter.refreshItems(chapters);
                mSbChapterProgress.setMax(Math.max(0, chapters.size()));
                // SeekBar.setMin exists only from API 26, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mSbChapterProgress.setMin(1);
                }
            }
            
            @Override
            public void onPageCountChange(int count) {
                AppLog.debug("onPageCountChange = " + count);
            }
            
            // Counts only single forward steps. Example: lastPageIndex 2 and pos 3 raises
            // currentIndex; pos 1 or pos 5 does not, but still becomes the new lastPageIndex.
            @Override
            public void onPageChange(int pos) {
                if (pos == lastPageIndex + 1) {
                    currentIndex++;
                }
                AppLog.debug("onPageChange = " + pos + " lastPos:" + lastPageIndex + " currIndex:" + currentIndex + " adIndex" + adInterval);
                lastPageIndex = pos;
            }

            @Override
            public void requestChapters(List<ChapterInfo> list) {
                List<Integer> ids = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ids.add(list.get(i).getChapter_id());
                }
                presenter.loadChapters(bookId, ids);
                try {
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                }
            }
        });
        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                return !dismissMenus();
            }
            
            @Override
            public void onPrePage() {
            }
            
            @Override
            public void cancel() {
            
            }
            
            @Override
            public void onCenter() {
                toggleMenu(true);
            }
            
            @Override
            public void onNextPage() {
            
            }
        });
        categoryAdapter.setOnItemClickListener((v, pos) -> onCategoryItemClick(v, pos));
        mTvCategory.setOnClickListener(v -> onCategoryClick(v));
        mTvSetting.setOnClickListener(v -> onSettingClick(v));
        mTvPreChapter.setOnClickListener(v -> onPreChapterClick(v));
        mTvNextChapter.setOnClickListener(v -> onNextChapterClick(v));
        mTvNightMode.setOnClickListener(v -> onNightModeClick(v));
        // Closing the settings dialog re-applies the status bar state.
        readSettingDialog.setOnDismissListener(dialog -> onSettingDismiss(dialog));
    }
    
    /**
     * Request 1 re-reads full screen, adjusting the bottom margin only when the setting changed
     * and showing or hiding the status bar. Request 2 with result 1 is the store return started by
     * buyChapter on code 5002, and it reopens the pay panel for the current chapter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        StatusBarUtil.init(this);
        if (requestCode == 1) {
            boolean newFullScreen = ReadSettings.getInstance().isFullScreen();
            if (fullScreen != newFullScreen) {
                fullScreen = newFullScreen;
                updateBottomMargin();
            }
            if (fullScreen) {
                StatusBarUtil.hideStatusBar(this);
            } else {
                StatusBarUtil.showStatusBar(this);
            }
        } else if (requestCode == 2 && resultCode == 1) {
            // Returns when the list has no item at chapterIndex.
            if (categoryAdapter.getItems().size() <= chapterIndex) {
                return;
            }
            showPayInfo(((ChapterInfo) categoryAdapter.getItems().get(chapterIndex)).getChapter_id());
        }
    }
    
    /**
     * Closes at most one thing per call, the menus first and then the settings dialog, and reports
     * whether anything was closed.
     */
    public final boolean dismissMenus() {
        updateBrightness();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        } else if (readSettingDialog.isShowing()) {
            DialogUtils.dismiss(readSettingDialog);
            return true;
        }
        return false;
    }
    
    /**
     * The null check on topMenuInAnim makes the loading happen once; the two out-animations are
     * shortened to 200 ms.
     */
    public final void initAnimations() {
        if (topMenuInAnim != null) {
            return;
        }
        topMenuInAnim = AnimationUtils.loadAnimation(this, 2130772049);
        topMenuOutAnim = AnimationUtils.loadAnimation(this, 2130772050);
        bottomMenuInAnim = AnimationUtils.loadAnimation(this, 2130772043);
        bottomMenuOutAnim = AnimationUtils.loadAnimation(this, 2130772044);
        topMenuOutAnim.setDuration(200);
        bottomMenuOutAnim.setDuration(200);
    }
    
    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // With the menus open outside full screen, back only hides them; in full screen it falls
        // through to the default back handling.
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            // 非全屏下才收缩，全屏下直接退出
            if (!ReadSettings.getInstance().isFullScreen()) {
                toggleMenu(true);
                return;
            }
        } else if (readSettingDialog.isShowing()) {
            readSettingDialog.dismiss();
            return;
        } else if (mDlSlide.C(Gravity.START)) {
            mDlSlide.d(Gravity.START);
            return;
        }
        callSuperBackPressed();
    }
    
    public final void callSuperBackPressed() {
        super.onBackPressed();
    }
    
    /**
     * Pending handler messages 1 and 2 are removed before pageController is nulled, because both
     * handler cases call into it. After the book is closed, the book's cache files are deleted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
        handler.removeMessages(1);
        handler.removeMessages(2);
        pageController.closeBook();
        pageController = null;
        clearCache();
    }
    
    /**
     * Goes through the overridden finish, so the shelf prompt applies to the back button too.
     */
    @OnClick(2131361987)
    public void setBack() {
        finish();
    }
    
    @OnClick(2131362670)
    public void setPayView() {
        toggleMenu(true);
    }
    
    /**
     * When volume paging is on, the volume keys turn pages and the controller's result decides
     * whether the key is consumed; otherwise the keys keep their default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = ReadSettings.getInstance().isVolumeTurnPage();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (flag) {
                    return pageController.skipToNextPage();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (flag) {
                    return pageController.skipToPrePage();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Saves the reading position and reports the session length in whole seconds to both the
     * presenter and the read service. Example: 95,400 ms since onResume becomes 95.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pageController != null) {
            pageController.saveRecord();
        }
        long readTime = System.currentTimeMillis() - resumeTime;
        readTime /= 1000;
        if (presenter != null) {
            presenter.uploadReadTime(readTime, bookId);
        }
        ApiClient.readService().saveReadTime(bookId, readTime);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        mPvPage.post(() ->
                updateBrightness());
        resumeTime = System.currentTimeMillis();
    }
    
    /**
     * Watching system brightness is tied to onStart and onStop, so it runs only while the screen
     * is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerBrightnessObserver();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        unregisterBrightnessObserver();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("ReadActivity", "onWindowFocusChanged: " + mAblTopMenu.getMeasuredHeight());
    }
    
    public final void unregisterBrightnessObserver() {
        try {
            if (brightnessObserver != null && observerRegistered) {
                getContentResolver().unregisterContentObserver(brightnessObserver);
                observerRegistered = false;
            }
        } catch (Throwable e) {
            AppLog.error("ReadActivity", String.format("unregister BrightnessObserver error! %s", e));
        }
    }
    /**
     * Unregisters first so that the observer is never attached twice, then watches the three URIs
     * without descendants; any failure is logged and the flag stays false.
     */
    public final void registerBrightnessObserver() {
        try {
            if (brightnessObserver != null && !observerRegistered) {
                final ContentResolver cr = getContentResolver();
                cr.unregisterContentObserver(brightnessObserver);
                cr.registerContentObserver(brightnessModeUri, false, brightnessObserver);
                cr.registerContentObserver(brightnessUri, false, brightnessObserver);
                cr.registerContentObserver(autoBrightnessAdjUri, false, brightnessObserver);
                observerRegistered = true;
            }
        } catch (Throwable e) {
            AppLog.error("ReadActivity", String.format("register mBrightObserver error! %s", e));
        }
    }
    /**
     * Requires login. On success, or on code 409, the chapter is marked paid, its content is
     * reloaded and the pay panel is hidden. Code 5002 opens the store with request code 2, which
     * onActivityResult handles; other errors show their message.
     */
    public final void buyChapter(int id) {
        if (!UserManager.getInstance().isLogin()) {
            ARouter.getInstance().build("/base/LoginActivity").navigation();
        } else {
            String token = UserManager.getInstance().getToken();
            ApiClient.bookService().buyChapter(token, bookShelf.getContent_id(), id, new ApiCallback() {
                @Override
                public void success(String data) {
                    String o = JSON.parseObject(data).getString("msg");
                    ToastUtils.a(findViewById(android.R.id.content), o);
                    categoryAdapter.markPaid(id);
                    saveReadProgress(id);
                    hidePayView();
                }
                
                @Override
                public void fail(String msg) {
                
                }
                
                @Override
                public void error(int code, String error) {
                    super.error(code, error);
                    if (code == 5002) {
                        //跳转商店
                        ARouter.getInstance().build("/base/StoreActivity").navigation(ReadActivity.this, 2);
                    } else if (code == 409) {
                        categoryAdapter.markPaid(id);
                        saveReadProgress(id);
                        hidePayView();
                    } else {
                        ToastUtils.a(findViewById(android.R.id.content), error);
                    }
                }
            });
        }
    }
    
    /**
     * Auto-buy path with no login check. A failure shows the message and falls back to the pay
     * panel for the chapter at chapterIndex; a success marks the chapter paid and reloads it.
     */
    public final void requestChapterUnlock(int id) {
        String token = UserManager.getInstance().getToken();
        ApiClient.bookService().buyChapter(token, bookShelf.getContent_id(), id, new ApiCallback() {
            @Override
            public void fail(String msg) {
                ToastUtils.a(findViewById(android.R.id.content), msg);
                if (categoryAdapter != null) {
                    if (categoryAdapter.getItems().size() > chapterIndex) {
                        showPayInfo(((ChapterInfo) categoryAdapter.getItems().get(chapterIndex)).getChapter_id());
                    }
                }
            }
            
            @Override
            public void success(String data) {
                String o = JSON.parseObject(data).getString("msg");
                ToastUtils.a(findViewById(android.R.id.content), o);
                categoryAdapter.markPaid(id);
                saveReadProgress(id);
            }
        });
    }
    
    /**
     * Checks the shelf table first so that a book already shelved is not inserted again.
     */
    public final void addToShelf() {
        boolean hasBook = SQL.getInstance().hasBookbrack(bookShelf.getContent_id());
        if (!hasBook) {
            SQL.getInstance().addBookbrack(bookbrackRecord, true);
            ToastUtils.a(findViewById(android.R.id.content), getString(2131951942));
        }
    }
    
    /**
     * Records the purchase with the read service and asks the presenter to load the chapter's
     * content, passing true as the third argument.
     */
    public final void saveReadProgress(int id) {
        ApiClient.readService().saveBoughtChapter(bookShelf.getContent_id(), id);
        presenter.loadChapter(bookId, id, true);
    }
    
    /**
     * Mirrors showPayView: the exit animation plays only when the panel was visible.
     */
    public final void hidePayView() {
        if (payView.getVisibility() == View.VISIBLE) {
            payView.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(this, 2130771983);
            payView.startAnimation(anim);
        }
    }
    
    /**
     * Deletes each direct entry of the book's cache directory, whose key is the content id as a
     * string; errors are ignored.
     */
    public final void clearCache() {
        try {
            File dir = CacheFileLocator.getBookDir(bookbrackRecord.getContent_id() + "");
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : Objects.requireNonNull(files)) {
                    file.delete();
                }
            }
        } catch (Exception ignored) {
        }
    }
    
    /**
     * Offset 0 puts the chosen item at the top edge of the list.
     */
    public void scrollToPosition(LinearLayoutManager manager, int position) {
        manager.scrollToPositionWithOffset(position, 0);
    }
}
