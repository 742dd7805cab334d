/*
 * Each test logs in through the app's own LoginAPI, or starts MainActivity from the launcher, then
 * builds the screen under test with Robolectric and drives it by clicks on views, dialogs and
 * popups. It then checks both the requests recorded on the server and what the app stored. The
 * request count is taken just before the action and the request at that index is read, so traffic
 * from the login doesn't interfere. A screen started by another screen is built from the intent
 * that screen started, so its extras reach it as in the app.
 */
package com.valtemex.hotnovel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.valtemex.common.utils.fileandsp.AppPersistRepository;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.StartHost;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.http.api.user.LoginAPI;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import com.valtemex.hotnovel.http.instancecontext.ServiceContext;
import com.valtemex.hotnovel.view.main.MainActivity;
import com.valtemex.hotnovel.view.main.my.AgreementActivity;
import com.valtemex.hotnovel.view.main.my.ChoiseGenderActivity;
import com.valtemex.hotnovel.view.main.my.FeedbackActivity;
import com.valtemex.hotnovel.view.main.my.SettingActivity;
import com.valtemex.hotnovel.view.main.my.UserinfoActivity;
import com.valtemex.hotnovel.view.user.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.UserManager;
import app.api.AppActions;
import app.dialog.AlertDialogHelper;
import app.dialog.OptionDialog;
import app.dialog.ProgressDialog;
import app.util.PrefUtils;
import config.AppConstants;
import stubserver.RecordedRequest;

/**
 * The account screens (the Me tab, settings, profile, feedback, reading-gender choice, login) against the
 * stand-in server, opened as their callers open them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends StartHost {

    @Test
    public void nicknameChangedFromTheSettingsReachesTheServerAndTheStoredUser() {
        // A non-visitor login with type 1; the type and the returned ltk are both checked in the
        // modify request below.
        String ltk = login(1, "facebook-reader");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickRow(settings, R.string.set_user);
        // The profile is built from the intent the settings row started, so it gets whatever
        // extras settings puts on it.
        Intent next = shadowOf(settings).getNextStartedActivity();
        UserinfoActivity profile = Robolectric.buildActivity(UserinfoActivity.class, next).setup().get();

        clickRow(profile, R.string.nickname);
        // The latest dialog must be an AlertDialogHelper; any other dialog makes this cast fail
        // the test.
        AlertDialogHelper dialog = (AlertDialogHelper) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_editText)).setText("Night Owl");
        // Counted right before the confirm tap, so the request at this index is the first one the
        // tap caused.
        int from = server.getRequests().size();
        dialog.positiveButton.performClick();
        // Waiting on the shown name means the reply has been handled before the request and the
        // stored user are checked.
        waitUntil("the new nickname shown", () -> "Night Owl".equals(((TextView) profile.findViewById(R.id.user_text)).getText().toString()));

        RecordedRequest sent = server.getRequests().get(from);
        assertEquals("/user/info/modify", sent.getPath());
        JSONObject body = JSON.parseObject(sent.getBody());
        assertEquals(ltk, body.getString("ltk"));
        assertEquals("Night Owl", body.getString("nickname"));
        // The modify request carries the login type the user logged in with, here 1.
        assertEquals(1, body.getIntValue("type"));
        // The user is read back from persistence under USER_INFO_KEY, so the new name must have
        // been written there, not only shown.
        UserInfo stored = JSON.parseObject(
                AppPersistRepository.getInstance().getString(AppConstants.USER_INFO_KEY), UserInfo.class);
        assertEquals("Night Owl", stored.getUser_name());
    }

    @Test
    public void agreementRowOfTheSettingsOpensTheAgreementPage() {
        login(5, null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickRow(settings, R.string.title_service_agreement);
        // A one-element array lets the lambda keep the intent it pulled, since
        // getNextStartedActivity removes the intent it returns; the start is awaited, not read at
        // once, and taken from the Application.
        Intent[] next = new Intent[1];
        waitUntil("the agreement page started", () ->
                (next[0] = shadowOf(settings.getApplication()).getNextStartedActivity()) != null);

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, next[0]).setup().get();

        // The WebView must have loaded exactly the URL held in the app_service_agreement string.
        assertEquals(agreement.getString(R.string.app_service_agreement),
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void emptyNicknameIsRefusedWithoutARequest() {
        login(1, "facebook-quiet");
        UserinfoActivity profile = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
        // The name shown before the attempt is kept for the last comparison.
        String before = ((TextView) profile.findViewById(R.id.user_text)).getText().toString();

        clickRow(profile, R.string.nickname);
        AlertDialogHelper dialog = (AlertDialogHelper) ShadowDialog.getLatestDialog();
        int from = server.getRequests().size();
        // Confirms with the edit text still empty.
        dialog.positiveButton.performClick();
        // Runs work the tap posted before the checks.
        ShadowLooper.idleMainLooper();

        // No request went out and the dialog closed instead of staying open for another try.
        assertEquals(from, server.getRequests().size());
        assertFalse(dialog.isShowing());
        assertEquals(before, ((TextView) profile.findViewById(R.id.user_text)).getText().toString());
    }

    @Test
    public void profileWithoutAUserClosesInsteadOfShowingIt() {
        // Both the in-memory user and the persisted user data are emptied, so the profile has no
        // user from either source.
        ServiceContext.getUserService().setUserInfo(null);
        AppPersistRepository.getInstance().putString(LoginAPI.userDataKey, "");

        UserinfoActivity profile = Robolectric.buildActivity(UserinfoActivity.class).setup().get();

        // isFinishing is already true right after setup, so the screen calls finish while it is
        // created.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void feedbackTextAndTypeReachTheServer() {
        login(5, null);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Opens the question-type popup; its content view is a CardView whose first child holds
        // the list.
        feedback.findViewById(R.id.choise_question).performClick();
        // ButterKnife takes clicks again once the main looper has run
        ShadowLooper.idleMainLooper();
        // the question list of the popup: the third type
        RecyclerView list = (RecyclerView) ((CardView) feedback.questionPopup.getContentView()).getChildAt(0);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Position 2 picks the third type; the request's type field is expected to equal that same
        // index.
        adapter.getOnItemClickListener().onItemClick(adapter, list, 2);
        ((EditText) feedback.findViewById(R.id.ed_content)).setText("Chapter 3 shows twice");
        ((EditText) feedback.findViewById(R.id.email)).setText("reader@example.com");
        int from = server.getRequests().size();

        feedback.findViewById(R.id.submit).performClick();
        // The screen finishing is the sign the submit went through.
        waitUntil("the feedback sent", feedback::isFinishing);

        RecordedRequest sent = server.getRequests().get(from);
        assertEquals("/report/feedback", sent.getPath());
        JSONObject body = JSON.parseObject(sent.getBody());
        assertEquals("Chapter 3 shows twice", body.getString("content"));
        assertEquals("reader@example.com", body.getString("contact"));
        assertEquals(2, body.getIntValue("type"));
        // No picture was chosen, so the body has no path key at all.
        assertFalse(body.containsKey("path"));
    }

    @Test
    public void feedbackPictureIsPickedAndUploadedBeforeTheFeedback() throws IOException {
        login(5, null);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // the picker takes no tap in the first 600 ms of the clock
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The tap only starts the picture selector's activity; no result comes back here, so the
        // fields it would leave are set directly below.
        feedback.findViewById(R.id.choise_img).performClick();
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        // what the picker's result leaves behind: the compressed copy of the chosen picture
        File picture = File.createTempFile("shot", ".jpg");
        // Three bytes are enough: the checks look at which requests went out and the path sent,
        // not at the file's contents.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        feedback.selectedImageFile = picture;
        // Index 0 picks the first question type without opening the popup.
        feedback.questionTypeIndex = 0;
        ((EditText) feedback.findViewById(R.id.ed_content)).setText("The cover is cut off");
        ((EditText) feedback.findViewById(R.id.email)).setText("reader@example.com");
        int from = server.getRequests().size();

        feedback.findViewById(R.id.submit).performClick();
        waitUntil("the feedback sent", feedback::isFinishing);

        // Only the requests from this submit, in sending order: the upload first, then the
        // feedback.
        List<RecordedRequest> sent = server.getRequests().subList(from, server.getRequests().size());
        assertEquals("/report/data/upload", sent.get(0).getPath());
        assertEquals("/report/feedback", sent.get(1).getPath());
        String path = JSON.parseObject(sent.get(1).getBody()).getString("path");
        // The feedback's path starts with the server's base URL, so it points at the server rather
        // than at the local file.
        assertTrue(path, path.startsWith(server.getBaseUrl()));
    }

    @Test
    public void logoutAsksTheServerAndTurnsTheUserIntoAVisitor() {
        String ltk = login(1, "facebook-leaving");
        // Registered on the default bus and unregistered in finally, so a failed assertion doesn't
        // leave it subscribed.
        LogoutListener listener = new LogoutListener();
        EventBus.getDefault().register(listener);
        try {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // The logout button only opens a confirmation; the request goes out after the
            // confirmation's button is tapped.
            settings.findViewById(R.id.logout).performClick();
            int from = server.getRequests().size();
            // the "Yes" button, on the left
            ((AlertDialogHelper) ShadowDialog.getLatestDialog()).negativeButton.performClick();
            waitUntil("the logout", settings::isFinishing);

            RecordedRequest sent = server.getRequests().get(from);
            assertEquals("/user/logOut", sent.getPath());
            assertEquals(ltk, JSON.parseObject(sent.getBody()).getString("ltk"));
            // After logout the app holds a visitor again, login type 5.
            assertEquals(5, UserManager.getInstance().getUser().getLoginType());
            // Exactly one String event, logoutAction, reaches the bus; any second post would make
            // the list longer and fail.
            assertEquals(Collections.singletonList(AppActions.logoutAction), listener.events);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void deleteAccountAsksTheServer() {
        String ltk = login(1, "facebook-deleting");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickRow(settings, R.string.delete_account);
        // The delete confirmation is an OptionDialog, a different class from logout's, and has a
        // neutral button.
        OptionDialog dialog = (OptionDialog) ShadowDialog.getLatestDialog();
        int from = server.getRequests().size();
        // the "Delete" button: the negative text, in the middle
        dialog.neutralButton.performClick();
        // A ProgressDialog appearing is taken as the sign the request went out; the reply isn't
        // waited for.
        waitUntil("the account deleted", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        RecordedRequest sent = server.getRequests().get(from);
        assertEquals("/user/Delete", sent.getPath());
        assertEquals(ltk, JSON.parseObject(sent.getBody()).getString("ltk"));
    }

    @Test
    public void readingGenderChoiceIsKeptAndReturnsResultCode10001() {
        login(5, null);
        ChoiseGenderActivity choice = Robolectric.buildActivity(ChoiseGenderActivity.class).setup().get();
        int from = server.getRequests().size();

        // findByText asserts that exactly one view carries the label before it is tapped.
        findByText(choice, R.string.choose_female).performClick();
        waitUntil("the choice sent", choice::isFinishing);

        assertEquals("/report/user/sex", server.getRequests().get(from).getPath());
        // The default of -1 shows the key was written; the female choice is stored as 0 under
        // read_like.
        assertEquals(0, PrefUtils.getInt("read_like", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        // The caller gets RESULT_OK as the activity result and 10001 in the extra named
        // resultCode.
        assertEquals(10001, shadowOf(choice).getResultIntent().getIntExtra("resultCode", 0));
    }

    @Test
    public void googleOnTheLoginScreenLogsInWithGooglesTypeStoresThatAccountAndCloses() {
        MainActivity main = meTab();
        // Tapping the Me tab header as a visitor starts the login screen, which is built from the
        // intent that tap started.
        main.mineFragment.getView().findViewById(R.id.mine_header).performClick();
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();

        // click, not performClick, because the ButterKnife listener needs the looper run around
        // the tap.
        click(loginScreen.findViewById(R.id.login_google));
        waitUntil("the login screen closed", loginScreen::isFinishing);

        // lastSent returns the newest login body, so the visitor login of the start that came
        // before is ignored.
        assertEquals(2, lastSent("/user/logIn").getIntValue("type"));
        UserInfo stored = JSON.parseObject(
                AppPersistRepository.getInstance().getString(AppConstants.USER_INFO_KEY), UserInfo.class);
        assertEquals(2, stored.getLoginType());
        // Asking the server directly with the stored ltk shows it records the same login type, not
        // only the app.
        assertEquals(2, post("/user/info", body(stored.getLtk())).getIntValue("loginType"));
    }

    @Test
    public void meTabShowsTheServersBalanceAfterACheckIn() {
        MainActivity main = meTab();
        View mine = main.mineFragment.getView();
        // The balance is compared as formatted by the app's coin string, so the text must match
        // that resource exactly.
        waitUntil("the balance of the login", () -> texts(mine).contains(main.getString(R.string.coin, 100)));

        // Tab 0 holds the check-in button; coming back to tab 3 lets the Me tab show the balance
        // again.
        main.selectTab(0);
        click(main.findViewById(R.id.btn_checkin));
        // The button is disabled once the check-in is done, which marks its end.
        waitUntil("the check-in", () -> !main.findViewById(R.id.btn_checkin).isEnabled());
        main.selectTab(3);

        // 110 is the 100 seen after login plus what the check-in added on the server.
        waitUntil("the server's balance", () -> texts(mine).contains(main.getString(R.string.coin, 110)));
    }

    @Test
    public void aNewStartAfterLogOutIsAVisitors() {
        login(1, "facebook-leaving");
        MainActivity main = meTab();
        // Settings is opened from the Me tab's setting entry and built from the intent it started.
        main.mineFragment.getView().findViewById(R.id.mine_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.logout).performClick();
        ((AlertDialogHelper) ShadowDialog.getLatestDialog()).negativeButton.performClick();
        waitUntil("the logout", settings::isFinishing);

        // a new start keeps only what the app stored
        ServiceContext.getUserService().setUserInfo(null);
        // With no user in memory, the new MainActivity has only what was persisted and logs in
        // again.
        MainActivity again = meTab();

        // The Me tab shows the start_login label, and the newest login request has type 5, a
        // visitor's.
        assertTrue(texts(again.mineFragment.getView()).contains(again.getString(R.string.start_login)));
        assertEquals(5, lastSent("/user/logIn").getIntValue("type"));
    }

    public static class LogoutListener {
        /**
         * Collects every String posted to the default bus while registered, in posting order.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            events.add(event);
        }
    }

    /**
     * Logs in through LoginAPI from no user: type 5 as a visitor, another type with a login
     * string. Returns the stored ltk.
     */
    private static String login(int type, String logStr) {
        // Cleared first so the wait below can't pass on a user that is already logged in.
        ServiceContext.getUserService().setUserInfo(null);
        // Both callbacks are empty; success is read from UserManager instead.
        APIContext.getLoginApi().login(type, logStr, "", 0, "Reader", new LoginAPI.LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String e) {
            }
        });
        // the user is stored before the push token is asked for
        waitUntil("the login", () -> UserManager.getInstance().isLoggedIn());
        return UserManager.getInstance().getLtk();
    }

    /**
     * Starts the app from the launcher, once it has its user and its tabs, on the Me tab.
     */
    private static MainActivity meTab() {
        // The SDK provider is set up first because MainActivity's screens log events to it.
        firstStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        // Waits for both the app's own login at start and all four tabs, since selectTab(3) before
        // the tabs exist would find nothing to select.
        waitUntil("the user and the tabs", () -> UserManager.getInstance().isLoggedIn() && main.tabLayout.getTabCount() == 4);
        main.selectTab(3);
        // Lets layout run so the Me tab's views are measured and shown before texts or clicks read
        // them.
        idle();
        return main;
    }

    /**
     * Clicks the row (its android:onClick) whose label is this text.
     */
    private static void clickRow(Activity activity, int labelId) {
        ((View) findByText(activity, labelId).getParent()).performClick();
    }

    /**
     * findViewsWithText matches by case-insensitive substring over the whole window, so a label
     * contained in another view's text also counts; the assertion requires exactly one match.
     */
    private static View findByText(Activity activity, int textId) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

}
