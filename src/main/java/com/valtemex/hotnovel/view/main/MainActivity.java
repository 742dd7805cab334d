/*
 * Hosts the app's main screen: a bottom TabLayout whose tabs switch among fragments stacked in one
 * container, plus start-up work. onCreate wires the SDKs, builds the tabs, then loads server
 * config, which can insert an extra activity tab at position 2 and show recommendation, update,
 * rating and share prompts. Launch links arrive from the intent URI, deferred app-link data
 * (polled) and dynamic links; whichever opens a book first sets linkHandled and stops the polling.
 * Each tab's view carries a tag holding its fragment position, and showFragment, selectedIndex and
 * state restore all key on that tag rather than on the tab's place in the strip.
 */
package com.valtemex.hotnovel.view.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valtemex.hotnovel.R;

import com.valtemex.hotnovel.bean.updata.UpdateData;
import com.valtemex.hotnovel.pay.PayManager;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.valtemex.hotnovel.view.main.my.MineFragment;
import com.valtemex.hotnovel.view.main.store.StoreFragment;
import com.valtemex.hotnovel.view.weight.NavigationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.material.tabs.TabLayout;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import app.ui.BaseActivity;
import app.bookshelf.BookshelfFragment;
import app.store.StoreManager;
import webview.WebViewFragment;
import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.PrefUtils;
import app.dialog.AlertDialogHelper;
import app.dialog.RatingDialog;
import app.dialog.BookCoverDialog;
import config.ConfigManager;
import config.FilePaths;
import config.AppConstants;
import com.alibaba.android.arouter.launcher.ARouter;
import api.ApiClient;
import api.UserManager;
import app.net.ObjectCallback;
import share.ShareListener;
import share.ShareManager;
import share.ShareTask;
import permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Route(path = "/base/MainActivity")
public class MainActivity extends BaseActivity {

    /**
     * Bottom tab strip; each tab's custom view is a NavigationView whose tag is the fragment
     * position passed to showFragment.
     */
    public TabLayout tabLayout;

    /**
     * The four fragment fields are created lazily in showFragment and refilled by onAttachFragment
     * when the system re-attaches fragments, so a tab never adds a second copy.
     */
    public BookshelfFragment homeFragment;
    public StoreFragment storeFragment;
    // 活动页面
    public WebViewFragment discoverFragment;
    public MineFragment mineFragment;

    /**
     * Tab views in display order; starts with three entries and gains the activity tab at index 2
     * only when server config supplies one.
     */
    public List<NavigationView> navigationViews;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 makes the first
     * press always show it.
     */
    public long lastBackPressTime = 0;
    /**
     * Fragment position (a tab tag 0 to 3), not a TabLayout index; saved and restored under the
     * key "position".
     */
    public int selectedIndex;
    /**
     * Bound to the main looper so pollTask and its removal in openBookDetail run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held in a field so the dismiss callbacks created inside fetchUpdateData can close the same
     * dialog.
     */
    public AlertDialogHelper updateDialog;
    /**
     * Counts pollTask runs that fetched app-link data; polling stops once it reaches 3.
     */
    public int idleCount = 0;
    /**
     * Set by openBookDetail; tells pollTask to stop once any link source has opened a book.
     */
    public boolean linkHandled = false;

    /**
     * URL of the server-provided activity page; read when the position-2 fragment is first
     * created.
     */
    public String pageUrl;


    /**
     * Slot 2 is null so setupTabs skips it; that position is reserved for the activity tab that
     * fetchUpdateData may insert.
     */
    public final Integer[] tabIcons = {
            R.drawable.tab_library,
            R.drawable.tab_store,
            null,
            R.drawable.tab_my
    };

    /**
     * Parallel to tabIcons by index; the -1 at slot 2 is never read because the matching icon is
     * null.
     */
    public final int[] tabTitles = {
            R.string.library,
            R.string.discover,
            -1,
            R.string.my
    };


    // MainActivity sets its own content view and has no title bar.
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set here directly, before initViews looks up views in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initSdks();
        initViews();
        checkLoginAndLoad();
        scheduleLaunchTasks();
    }

    /**
     * Runs first in onCreate; any exception from the store initialization is swallowed so a
     * failing store SDK does not stop the rest of start-up.
     */
    public final void initSdks() {
        Application app = getApplication();
        AppEventsLogger.activateApp(app);
        PayManager.getInstance().init(app);
        requestConsentInfo();
        try {
            StoreManager.getInstance().getStore().initialize(this.getApplication());
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks the consent SDK for the current status; only on success does showConsentFormIfRequired
     * decide whether to load a form, and a failed update is ignored.
     */
    public final void requestConsentInfo() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(this);
        consent.requestConsentInfoUpdate(
                this,
                params,
                () -> showConsentFormIfRequired(consent),
                MainActivity::onConsentInfoFailure);
    }

    public static void onConsentInfoFailure(FormError error) {
    }

    /**
     * The form is loaded and shown only when the status is REQUIRED; other statuses leave the user
     * unprompted.
     */
    private void showConsentFormIfRequired(ConsentInformation consent) {
        if (consent.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            UserMessagingPlatform.loadConsentForm(
                    this,
                    this::showConsentForm,
                    MainActivity::onConsentFormLoadFailure);
        }
    }

    public static void onConsentFormLoadFailure(FormError error) {
    }

    private void showConsentForm(ConsentForm form) {
        form.show(
                this,
                MainActivity::logConsentFormError);
    }

    /**
     * Called when the shown form is dismissed; a null error means it closed normally, so only real
     * errors are logged.
     */
    public static void logConsentFormError(FormError error) {
        if (error != null) {
            Log.w("MainActivity", "Consent form error: " + error.getMessage());
        }
    }

    /**
     * Builds the tabs before showFragment(0), so the bookshelf fragment is the first one added to
     * the container.
     */
    public final void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        FrameLayout fragmentContainer = findViewById(R.id.main_fragment);
        setupTabs();
        showFragment(0);
    }

    /**
     * The list is built only when null or empty; entries keep their array index as tag, so without
     * the activity tab the strip has positions 0, 1, 2 holding tags 0, 1, 3.
     */
    public final void setupTabs() {
        if (navigationViews == null || navigationViews.isEmpty()) {
            navigationViews = new ArrayList<>();
            for (int i = 0; i < tabIcons.length; i++) {
                if (tabIcons[i] == null) continue;
                NavigationView navigationView = new NavigationView(this);
                navigationView.setText(getResources().getString(tabTitles[i]));
                navigationView.setImage(tabIcons[i]);
                navigationView.setTag(i);
                navigationViews.add(navigationView);
            }
        }

        // Marks the view whose list position equals selectedIndex as checked; on a fresh start
        // that is index 0, the bookshelf tab.
        for (int i = 0; i < navigationViews.size(); i++) {
            NavigationView navigationView = navigationViews.get(i);
            navigationView.setChecked(selectedIndex == i);
            tabLayout.addTab(
                    tabLayout.newTab().setCustomView(navigationView)
            );
        }

        // On selection the listener checks exactly the selected tab's view, unchecks the others,
        // and shows the fragment named by that view's tag.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab currentTab = tabLayout.getTabAt(i);
                    NavigationView navigationView = (NavigationView) currentTab.getCustomView();
                    if (navigationView == null) {
                        continue;
                    }
                    if (tab == currentTab) {
                        // The tag, not the tab position, picks the fragment; e.g. with no activity
                        // tab, selecting the third tab reads tag 3 and shows the profile fragment.
                        int position = (int) navigationView.getTag();
                        selectedIndex = position;
                        showFragment(position);
                        navigationView.setChecked(true);
                    } else {
                        navigationView.setChecked(false);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * When a user is already logged in, config and permission work start at once; otherwise they
     * wait for the login listener, while the uid saved in preferences (empty string if none) is
     * handed to the API constants.
     */
    public final void checkLoginAndLoad() {
        if (!UserManager.getInstance().isLoggedIn()) {
            AppConstants constants = ApiClient.getConstants();
            constants.addLoginListener(this::refreshAfterLogin);
            constants.setUid(PrefUtils.getString("uid", ""));
        } else {
            fetchUpdateData();
            requestNotificationPermission();
        }
    }

    /**
     * Login callback that runs the same two steps as the logged-in branch of checkLoginAndLoad.
     */
    private void refreshAfterLogin() {
        fetchUpdateData();
        requestNotificationPermission();
    }

    /**
     * The notification prompt is shown at most once on Android 13 and above: the preference flag
     * is set to 1 right after requesting, whatever the user answers. The device report is sent on
     * every version.
     */
    public final void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int granted = PrefUtils.getInt("has_notifications_permission", 0);
            if (granted == 0) {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
                PrefUtils.putInt("has_notifications_permission", 1);
            }
        }
        ApiClient.getInstance().reportDevice();
    }

    /**
     * pollTask is posted first, so its first app-link fetch runs after onCreate returns; the
     * direct fetches below run only when the launch intent opened nothing.
     */
    public final void scheduleLaunchTasks() {
        handler.post(pollTask);

        if (handleLaunchIntent()) {
            fetchAppLinkData();
            fetchDynamicLink();
        }
    }

    /**
     * Handles the launch intent's URI; returns true when no target was opened from it.
     */
    public final boolean handleLaunchIntent() {
        // Checks the three cmd values in order before bookId, so a URI carrying both a matching
        // cmd and a bookId opens only the cmd target.
        Uri intentData = getIntent().getData();
        if (intentData != null) {
            String cmd = intentData.getQueryParameter("cmd");
            if (cmd != null && cmd.equals("2005")) {
                ARouter.getInstance()
                        .build("/base/OperationDetailActivity")
                        .withString("cmd", cmd)
                        .navigation();
                return false;
            }
            if (cmd != null && cmd.equals("2004")) {
                ARouter.getInstance()
                        .build("/base/LevelActivity")
                        .withString("cmd", cmd)
                        .navigation();
                return false;
            }
            if (cmd != null && cmd.equals("2003")) {
                ARouter.getInstance()
                        .build("/base/GoodsHistoryActivity")
                        .withString("cmd", cmd)
                        .navigation();
                return false;
            }
            // A bookId that is not a valid long makes parsing throw; the exception is ignored and
            // the method falls through to true, so the deferred and dynamic link sources are still
            // tried.
            String bookId = intentData.getQueryParameter("bookId");
            String code = intentData.getQueryParameter("code");
            if (bookId != null) {
                try {
                    long id = Long.parseLong(bookId);
                    openBookDetail(id, code, "", cmd);
                    return false;
                } catch (Exception ignored) {
                }
            }
        }
        return true;
    }

    // Re-checks the deferred app link up to three times, every five seconds, until a link is handled
    public Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Trace: runs at 0, 5 and 10 seconds fetch and raise idleCount to 1, 2, 3; the run at
            // 15 seconds sees 3 and stops without rescheduling.
            if (idleCount >= 3 || linkHandled) {
                return;
            }
            fetchAppLinkData();
            idleCount++;
            handler.postDelayed(this, 5000L);
        }
    };

    /**
     * Called from pollTask and from scheduleLaunchTasks; each call starts its own asynchronous
     * deferred-link lookup ending in handleAppLinkData.
     */
    public final void fetchAppLinkData() {
        AppLinkData.fetchDeferredAppLinkData(this, this::handleAppLinkData);
    }

    /**
     * Returns early when there is no deferred link or it lacks a target URI, leaving pollTask to
     * try again.
     */
    private void handleAppLinkData(AppLinkData appLinkData) {
        if (appLinkData == null || appLinkData.getTargetUri() == null) {
            return;
        }
        String bookId = appLinkData.getTargetUri().getQueryParameter("bookId");
        String language = appLinkData.getTargetUri().getQueryParameter("language");
        String code = appLinkData.getTargetUri().getQueryParameter("code");
        String cmd = appLinkData.getTargetUri().getQueryParameter("cmd");
        // Language is saved even when no bookId is present, so a link can set the reading language
        // without opening a book.
        if (!TextUtils.isEmpty(language)) {
            PrefUtils.putString("language", language);
        }
        if (!TextUtils.isEmpty(bookId)) {
            try {
                long id = Long.parseLong(bookId);
                openBookDetail(id, code, "deeplink", cmd);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Failures of the dynamic-link lookup are ignored; the listeners are tied to this activity.
     */
    public final void fetchDynamicLink() {
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, this::handleDynamicLink)
                .addOnFailureListener(this, MainActivity::onDynamicLinkFailure);
    }

    public static void onDynamicLinkFailure(Exception e) {
    }

    /**
     * Any exception here, including an unparsable bookId, is caught by the outer try and the link
     * is dropped.
     */
    private void handleDynamicLink(PendingDynamicLinkData pendingDynamicLinkData) {
        try {
            if (pendingDynamicLinkData == null || pendingDynamicLinkData.getLink() == null) {
                return;
            }
            Uri deepLink = pendingDynamicLinkData.getLink();
            String bookId = deepLink.getQueryParameter("bookId");
            String language = deepLink.getQueryParameter("language");
            String code = deepLink.getQueryParameter("code");
            String cmd = deepLink.getQueryParameter("cmd");
            if (!TextUtils.isEmpty(language)) {
                PrefUtils.putString("language", language);
            }
            if (!TextUtils.isEmpty(bookId)) {
                openBookDetail(Long.parseLong(bookId), code, "deeplink", cmd);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Marks the link as handled and removes any pending pollTask before routing, so later polls
     * neither reopen the book nor keep fetching.
     */
    public final void openBookDetail(long bookId, String code, String from, String cmd) {
        linkHandled = true;
        handler.removeCallbacks(pollTask);
        ARouter.getInstance()
                .build("/base/DetailActivity")
                .withLong("bookId", bookId)
                .withString("code", code)
                .withString("cmd", cmd)
                .withString("from", from)
                .navigation();
    }

    public final void fetchUpdateData() {
        // Response parsing reads the "data" field into UpdateData; on failure nothing is shown or
        // stored.
        ApiClient.getService().request(new ObjectCallback<UpdateData>(UpdateData.class, "data") {
            @Override
            public void onSuccessObject(UpdateData updateData) {
                PrefUtils.putInt("read_time_time", updateData.getReadTime());
                PrefUtils.putInt("ax_delay", updateData.getAxDelay());
                // Read before being written, so on the very first launch the flag is empty and
                // both the recommendation dialog and the rating guide below are skipped; from the
                // second launch on it is "ok".
                String firstOpenFlag = PrefUtils.getString("first_open_new", "");
                if (firstOpenFlag.isEmpty()) {
                    PrefUtils.putString("first_open_new", "ok");
                }

                if (!TextUtils.isEmpty(updateData.getJson()) && !firstOpenFlag.isEmpty()) {
                    try {
                        JSONObject dataJson = JSON.parseObject(updateData.getJson());
                        String cover = dataJson.getString("cover");
                        String title = dataJson.getString("title");
                        int novelId = dataJson.getIntValue("id");
                        int score = dataJson.getIntValue("score");
                        // Shows each recommended novel once: stored -1 and server id 42 stores 42
                        // and shows the dialog; a later launch with 42 again shows nothing. The id
                        // is stored even when the cover is empty.
                        int recommend = PrefUtils.getInt("recommend_novel", -1);
                        if (recommend != novelId) {
                            PrefUtils.putInt("recommend_novel", novelId);
                            if (!TextUtils.isEmpty(cover)) {
                                BookCoverDialog recommendDialog = new BookCoverDialog(MainActivity.this, cover, novelId, title, score);
                                DialogUtils.show(recommendDialog);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Optional updates get No and Yes buttons and can be cancelled; forced updates get
                // one button that opens the market without dismissing, and cannot be cancelled.
                if (updateData.isUpdate()) {
                    AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(MainActivity.this);
                    builder.setTitle(getString(R.string.upgraded_version)).setMessage(updateData.getUpdateDescription());
                    if (!updateData.isForceUpdate()) {
                        builder.setNegativeButton(getString(R.string.No), this::dismissUpdate)
                                .setPositiveButton(getString(R.string.Yes), view -> confirmUpdate(updateData, view));
                    } else {
                        builder.setSingleButton(getString(R.string.Yes), view -> forceUpdate(updateData, view));
                    }
                    builder.setCancelable(!updateData.isForceUpdate());
                    updateDialog = builder.create();
                    DialogUtils.show(updateDialog);
                    DialogUtils.fitToWindow(updateDialog, MainActivity.this.getWindowManager());
                }

                // The activity tab goes to index 2 of both the list and the strip, pushing the
                // profile tab to position 3 so positions then match tags 0 to 3.
                UpdateData.ActivityBean activity = updateData.getActivity();
                if (activity != null) {
                    NavigationView nav = new NavigationView(MainActivity.this);
                    nav.setText(activity.getTitle());
                    nav.setImageUrls(activity.getIcon(), activity.getSicon());
                    nav.setChecked(false);
                    nav.setTag(2);
                    navigationViews.add(2, nav);
                    // pageUrl is stored for a position-2 fragment created later; an existing one
                    // is told to load the new URL at once.
                    pageUrl = activity.getPageUrl();
                    if (discoverFragment != null) {
                        discoverFragment.loadUrl2(activity.getPageUrl());
                    }
                    tabLayout.addTab(tabLayout.newTab().setCustomView(nav), 2);
                }

                // The raw start JSON is kept in preferences and its cover downloaded as
                // "<id>.image", e.g. id 17 gives "17.image" in the image directory.
                String startJson = updateData.getStart_json();
                if (!TextUtils.isEmpty(startJson)) {
                    PrefUtils.putString("open_app_ad", startJson);
                    try {
                        JSONObject openAdJson = JSON.parseObject(startJson);
                        long adId = openAdJson.getLongValue("id");
                        String cover = openAdJson.getString("cover");
                        ImageLoader.downloadFile(MainActivity.this, cover, FilePaths.IMAGE_DIR, adId + ".image");
                    } catch (Exception ignored) {
                    }
                }

                // The rating dialog needs the server flag set to 1, a non-first launch and no
                // earlier rating prompt; the preference flag keeps it to one showing.
                if (updateData.getsGuide() == 1
                        && !firstOpenFlag.isEmpty()
                        && !PrefUtils.getBoolean("rating_guide", false)) {
                    RatingDialog ratingDialog = new RatingDialog(MainActivity.this);
                    DialogUtils.show(ratingDialog);
                    PrefUtils.putBoolean("rating_guide", true);
                }
                PrefUtils.putInt("pay_type", updateData.getPayType());

                // The share card appears once per share id: a stored 0 and server id 5 stores 5
                // and shows the card, and id 5 again later is skipped.
                String shareJson = updateData.getShare_json();
                if (!TextUtils.isEmpty(shareJson)) {
                    UpdateData.ShareBean shareBean = JSON.parseObject(shareJson, UpdateData.ShareBean.class);
                    long shareId = PrefUtils.getLong("get_book_share", 0L);
                    if (shareId != shareBean.getId()) {
                        PrefUtils.putLong("get_book_share", shareBean.getId());
                        showShareCard(shareBean);
                    }
                }
                // Saved and broadcast last, after all prompts and preferences above have been
                // handled.
                ConfigManager.getInstance().saveUpdateData(updateData);
                EventBus.getDefault().post(updateData);
            }

            @Override
            public void fail(String msg) {
            }

            // Optional-update Yes: opens the market, then closes the dialog held in updateDialog.
            private void confirmUpdate(UpdateData updateData, View v) {
                openMarket(updateData);
                DialogUtils.dismiss(updateDialog);
            }

            private void dismissUpdate(View view) {
                DialogUtils.dismiss(updateDialog);
            }

            // Forced update: opens the market but leaves the non-cancellable dialog showing.
            private void forceUpdate(UpdateData updateData, View v) {
                openMarket(updateData);
            }
        });
    }

    /**
     * Fills the share card already in the layout and slides it in. The ShareTask is registered
     * with ShareManager, whose onHide callback hides the card only if it is still visible; confirm
     * and close both unregister the task.
     */
    public final void showShareCard(UpdateData.ShareBean shareBean) {
        final View cardView = findViewById(R.id.share_fl);

        TextView title = cardView.findViewById(R.id.title);
        TextView message = cardView.findViewById(R.id.message);
        ImageView image = cardView.findViewById(R.id.image);
        TextView confirm = cardView.findViewById(R.id.confirm);
        ImageView close = cardView.findViewById(R.id.close);

        title.setText(shareBean.getName());
        message.setText(shareBean.getMsg());
        ImageLoader.load(this, shareBean.getCover(), image);

        ShareTask shareTask = new ShareTask(10, new ShareListener() {

            @Override
            public void onHide() {
                if (cardView.getVisibility() == View.VISIBLE) {
                    cardView.setVisibility(View.GONE);
                    cardView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.card_out));
                }
            }

            @Override
            public void onAction(int action) {
            }
        });
        confirm.setOnClickListener(v -> onShareConfirm(shareBean, cardView, shareTask, v));
        close.setOnClickListener(v -> onShareDismiss(shareTask, cardView, v));

        cardView.setVisibility(View.VISIBLE);
        cardView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.card_in));
        ShareManager.getInstance().add(shareTask);
    }

    /**
     * Passes the whole share bean as JSON to the share screen, then hides the card and unregisters
     * its task.
     */
    private void onShareConfirm(UpdateData.ShareBean shareBean, View cardView, ShareTask shareTask, View v) {
        ARouter.getInstance()
                .build("/base/GetBookShareActivity")
                .withString("data", JSON.toJSONString(shareBean))
                .navigation();
        cardView.setVisibility(View.GONE);
        cardView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.card_out));
        ShareManager.getInstance().remove(shareTask);
    }

    /**
     * Closing unregisters the task before hiding, so the task's onHide is not relied on for this
     * path.
     */
    private void onShareDismiss(ShareTask shareTask, View cardView, View v) {
        ShareManager.getInstance().remove(shareTask);
        cardView.setVisibility(View.GONE);
        cardView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.card_out));
    }

    /**
     * Trace with interval 2000: last 0, press at 10000 shows the hint and stores 10000; press at
     * 11500 (gap 1500) finishes; a press at 12500 instead (gap 2500) would show the hint again.
     */
    public final void handleBackPress(long interval) {
        long current = System.currentTimeMillis();
        if (current - lastBackPressTime >= interval) {
            /**
             * 再按一次退出应用程序
             */
            ToastUtils.show(findViewById(android.R.id.content), getString(R.string.exitTips));
            lastBackPressTime = current;
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity closes only through
        // handleBackPress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress(2000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the fragment position (a tab tag), not the tab index.
        outState.putInt("position", selectedIndex);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            int savedIndex = savedInstanceState.getInt("position");
            selectedIndex = savedIndex;
            // Finds the tab whose tag equals the saved position and selects it, which runs the tab
            // listener; showFragment is then called directly as well. Any exception, such as a tab
            // with no custom view, aborts the restore silently.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null) {
                    continue;
                }
                View customView = tab.getCustomView();
                Objects.requireNonNull(customView);
                if (savedIndex == ((int) customView.getTag())) {
                    selectTab(i);
                    break;
                }
            }
            showFragment(savedIndex);
        } catch (Exception ignored) {
        }
    }

    /**
     * Index is a TabLayout position; the fragment shown comes from that tab's tag via the
     * selection listener.
     */
    public final void selectTab(int index) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        tabLayout.selectTab(tab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 0, the result's "index" extra (default: the current selectedIndex) is
        // used as a tab position.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            int targetIndex = data.getIntExtra("index", selectedIndex);
            selectTab(targetIndex);
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        // Called as fragments attach, including ones the system restores, so existing instances
        // are reused by showFragment instead of duplicated.
        if (fragment instanceof BookshelfFragment) {
            homeFragment = (BookshelfFragment) fragment;
        }
        if (fragment instanceof StoreFragment) {
            storeFragment = (StoreFragment) fragment;
        }
        if (fragment instanceof WebViewFragment) {
            discoverFragment = (WebViewFragment) fragment;
        }
        if (fragment instanceof MineFragment) {
            mineFragment = (MineFragment) fragment;
        }
    }

    /**
     * Hides every existing fragment, then shows or lazily adds the one for the position in the
     * same transaction; a position outside 0 to 3 leaves all hidden. Position 2 is created with
     * the current pageUrl.
     */
    public final void showFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);

        switch (position) {
            case 0:
                if (homeFragment != null) {
                    transaction.show(homeFragment);
                } else {
                    homeFragment = BookshelfFragment.newInstance();
                    transaction.add(R.id.main_fragment, homeFragment);
                }
                break;
            case 1:
                if (storeFragment != null) {
                    transaction.show(storeFragment);
                } else {
                    storeFragment = StoreFragment.newInstance();
                    transaction.add(R.id.main_fragment, storeFragment);
                }
                break;
            case 2:
                if (discoverFragment != null) {
                    transaction.show(discoverFragment);
                } else {
                    discoverFragment = WebViewFragment.newInstance(pageUrl);
                    transaction.add(R.id.main_fragment, discoverFragment);
                }
                break;
            case 3:
                if (mineFragment != null) {
                    transaction.show(mineFragment);
                } else {
                    mineFragment = MineFragment.newInstance();
                    transaction.add(R.id.main_fragment, mineFragment);
                }
                break;
        }
        transaction.commit();
    }

    public final void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (storeFragment != null) {
            transaction.hide(storeFragment);
        }
        if (discoverFragment != null) {
            transaction.hide(discoverFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Opens the store page for this package; if starting that intent throws, for example when no
     * app handles market links, it falls back to the URL from getHwApkUrl.
     */
    public final void openMarket(UpdateData updateData) {
        try {
            String url = "market://details?id=" + getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(updateData.getHwApkUrl()));
            startActivity(intent);
        }
    }

    /**
     * Visibility changes before the 200 ms animation starts; isShown is also false when an
     * ancestor is hidden, in which case the bar is made visible.
     */
    public void toggleTabBar() {
        if (tabLayout.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
            animation.setDuration(200);
            tabLayout.setVisibility(View.GONE);
            tabLayout.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
            animation.setDuration(200);
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.startAnimation(animation);
        }
    }

    /**
     * Index is a position in the strip, not a tag: before the activity tab exists, index 2 shows
     * the profile fragment (tag 3).
     */
    public void setCurrentTab(int index) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        tabLayout.selectTab(tab);
    }
}
