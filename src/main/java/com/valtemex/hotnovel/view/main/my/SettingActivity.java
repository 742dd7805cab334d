/*
 * The settings screen shows the notification state, cache size and version, and opens dialogs for
 * clearing the cache, deleting the account, logging out and turning notifications on. Clicks reach
 * the public methods that take a View. Each dialog's buttons call one of the private methods,
 * which close the dialog and do the work. Server calls go through ApiClient, and local state is
 * cleared only in their success callbacks. The logout and notification dialogs share one field, so
 * the one shown last is the one those handlers close.
 */
package com.valtemex.hotnovel.view.main.my;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.ui.BaseActivity;

import com.valtemex.hotnovel.R;
import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.EventBus;

import app.util.CacheUtils;
import app.util.DialogUtils;

import app.dialog.AlertDialogHelper;
import app.dialog.OptionDialog;
import app.dialog.ProgressDialog;

import app.net.ApiCallback;

import androidx.core.app.NotificationManagerCompat;

import app.api.AppActions;

import com.alibaba.android.arouter.launcher.ARouter;

import api.ApiClient;
import api.UserManager;
import config.AppConstants;
import storage.LocalStore;

import java.util.Arrays;
import java.util.List;

@Route(path = "/base/SettingActivity")
public class SettingActivity extends BaseActivity {
    public TextView pushStatusText;
    public TextView cacheSizeText;
    /**
     * The logout dialog or either notification dialog, whichever was created last.
     */
    public AlertDialogHelper logoutDialog;
    public AlertDialogHelper clearCacheDialog;
    public OptionDialog deleteAccountDialog;
    public ProgressDialog mProgress;
    /**
     * Set only in onResume, and push_setting chooses its dialog from it.
     */
    public boolean pushEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.setting_title);
    }

    /**
     * The logout row shows only for a logged-in user, the ad row is always hidden, and the
     * agreement row opens the agreement screen.
     */
    @Override
    public void setupViews() {
        super.setupViews();
        pushStatusText = findViewById(R.id.push_status_text);
        TextView versionText = findViewById(R.id.version);
        cacheSizeText = findViewById(R.id.cache_size);
        versionText.setText(getString(R.string.version_name, "2.2.9.3"));
        TextView logoutView = findViewById(R.id.logout);
        View agreementLayout = findViewById(R.id.agreement_layout);
        if (!UserManager.getInstance().isLogin()) {
            logoutView.setVisibility(View.GONE);
        } else {
            logoutView.setVisibility(View.VISIBLE);
        }
        // If the size can't be read, the label keeps the text from the layout.
        try {
            cacheSizeText.setText(CacheUtils.getCacheSize(this));
        } catch (Exception ignored) {
        }
        ViewGroup adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.GONE);
        agreementLayout.setOnClickListener(SettingActivity::openAgreement);
    }

    public boolean isNotificationEnabled() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * The package goes both in the plain "app_package"/"app_uid" extras and in EXTRA_APP_PACKAGE,
     * so a settings screen that reads either key finds it.
     */
    public void openNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra("app_package", getPackageName());
        intent.putExtra("app_uid", getApplicationInfo().uid);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        // No resolveActivity check here; on a device without this settings screen the
        // ActivityNotFoundException is caught and nothing opens.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
        }
    }

    /**
     * The dialog is built on the first tap and reused after that, so its buttons stay tied to
     * confirmClearCache and dismissClearCacheDialog.
     */
    public void clearCache(View view) {
        if (clearCacheDialog == null) {
            clearCacheDialog = new AlertDialogHelper.AlertDialogBuilder(this)
                    .setTitle(getString(R.string.cache))
                    .setMessage(getString(R.string.clear_cache_message))
                    .setCancelable(true)
                    .setRightButton(getString(R.string.delete), this::confirmClearCache)
                    .setLeftButton(getString(R.string.no), this::dismissClearCacheDialog)
                    .create();
        }
        DialogUtils.show(clearCacheDialog);
        DialogUtils.showWithWindowManager(clearCacheDialog, getWindowManager());
    }

    /**
     * Built once and reused. It lists three kinds of data through OptionAdapter. Its negative
     * button starts the deletion and its positive button only closes it.
     */
    public void deleteMyAccount(View v) {
        if (deleteAccountDialog == null) {
            deleteAccountDialog = new OptionDialog.Builder(this)
                    .setTitle(getString(R.string.delete_account))
                    .setMessage(getString(R.string.exit_reminder_message))
                    .setAdapter(new OptionAdapter(this, Arrays.asList("Reading record", "Coins balance", "Comments and messages")))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.save_it), this::confirmDeleteAccount)
                    .setPositiveButton(getString(R.string.no), this::dismissDeleteAccountDialog)
                    .create();
        }
        DialogUtils.show(deleteAccountDialog);
        DialogUtils.showWithWindowManager(deleteAccountDialog, getWindowManager());
    }

    /**
     * A new dialog is built on every tap and replaces whatever logoutDialog held before. Its left
     * button logs out and its right button cancels.
     */
    public void logout(View v) {
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
        builder.setMessage(getString(R.string.confirm_version));
        builder.setTitle(getString(R.string.cache));
        builder.setLeftButton(getString(R.string.yes), this::confirmLogout);
        builder.setRightButton(getString(R.string.cancel), this::cancelLogout);
        logoutDialog = builder.create();
        DialogUtils.show(logoutDialog);
        DialogUtils.showWithWindowManager(this.logoutDialog, getWindowManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the state here rather than in setupViews catches changes made while the user was
        // in system settings.
        pushEnabled = isNotificationEnabled();
        if (pushEnabled) {
            pushStatusText.setText(getString(R.string.opened));
        } else {
            pushStatusText.setText(getString(R.string.closed));
        }
    }

    /**
     * When notifications are on, the dialog has one button that only closes it. When they are off,
     * "yes" opens the system notification settings. The label is refreshed by onResume when the
     * user comes back.
     */
    public void push_setting(View view) {
        if (pushEnabled) {
            AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
            builder.setMessage(getString(R.string.notification_setting));
            builder.setTitle(getString(R.string.cache));
            builder.setRightButton(getString(R.string.close), this::confirmPushDisable);
            logoutDialog = builder.create();
            DialogUtils.show(logoutDialog);
            DialogUtils.showWithWindowManager(this.logoutDialog, getWindowManager());
        } else {
            AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(this);
            builder.setMessage(getString(R.string.notification_setting));
            builder.setTitle(getString(R.string.cache));
            builder.setLeftButton(getString(R.string.no), this::dismissPushEnableDialog);
            builder.setRightButton(getString(R.string.yes), this::confirmPushEnable);
            logoutDialog = builder.create();
            DialogUtils.show(logoutDialog);
            DialogUtils.showWithWindowManager(this.logoutDialog, getWindowManager());
        }
    }

    /**
     * Tries the store app's market: link first, then the store's web page. If nothing resolves
     * either, the tap does nothing. The catch covers a target that disappears between the resolve
     * check and the start.
     */
    public void rateUs(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException exception) {
        }
    }

    public void user_data(View view) {
        Intent intent = new Intent(this, UserinfoActivity.class);
        startActivity(intent);
    }
    /**
     * 用户协议
     */
    public static void openAgreement(View v) {
        // Static so it can be passed as a method reference to setOnClickListener. It opens the
        // agreement screen by route with "setListener" set to 0.
        ARouter.getInstance().build("/base/AgreementActivity")
                .withInt("setListener", 0)
                .navigation();
    }

    /**
     * The label is read again after clearing, so it shows what is left.
     */
    private void confirmClearCache(View v) {
        CacheUtils.clear(this);
        try {
            cacheSizeText.setText(CacheUtils.getCacheSize(this));
        } catch (Exception ignored) {
        }
        DialogUtils.dismiss(clearCacheDialog);
    }

    private void dismissClearCacheDialog(View v) {
        DialogUtils.dismiss(clearCacheDialog);
    }

    /**
     * Deletion happens on the server first. On success a progress dialog is shown, and local
     * cleanup waits for that dialog to be dismissed. On failure nothing changes and the
     * confirmation dialog stays open.
     */
    private void confirmDeleteAccount(View v) {
        ApiClient.getInstance().deleteAccount(new ApiCallback() {
            @Override
            public void success(String data) {
                mProgress = new ProgressDialog(SettingActivity.this);
                mProgress.setOnDismissListener(dialog -> onDismissed(dialog));
                DialogUtils.show(mProgress);
            }

            @Override
            public void fail(String error) {

            }
        });
    }

    /**
     * Both dialogs are closed, the user is marked with login type 5, the stored user info is
     * replaced by an empty string, and finishAffinity closes every activity in this task.
     */
    private void onDismissed(DialogInterface dialog) {
        DialogUtils.dismiss(mProgress);
        DialogUtils.dismiss(deleteAccountDialog);
        UserManager.getInstance().getUser().setLoginType(5);
        LocalStore.getInstance().put(AppConstants.USER_INFO_KEY, "");
        finishAffinity();
    }

    private void dismissDeleteAccountDialog(View v) {
        DialogUtils.dismiss(deleteAccountDialog);
    }

    /**
     * Local state is cleared only after the server accepts the logout. The logoutAction event on
     * the default EventBus lets other subscribers react before this screen finishes. On failure
     * the dialog stays open.
     */
    private void confirmLogout(View v) {
        ApiClient.getInstance().logout(new ApiCallback() {
            @Override
            public void success(String data) {
                DialogUtils.dismiss(logoutDialog);
                UserManager.getInstance().getUser().setLoginType(5);
                LocalStore.getInstance().put(AppConstants.USER_INFO_KEY, "");
                EventBus.getDefault().post(AppActions.logoutAction);
                finish();
            }

            @Override
            public void fail(String error) {
            }
        });
    }

    /**
     * The field is cleared so no later handler closes a dialog that is already gone.
     */
    private void cancelLogout(View v) {
        DialogUtils.dismiss(this.logoutDialog);
        logoutDialog = null;
    }

    /**
     * Only closes the dialog; no notification setting is changed here.
     */
    private void confirmPushDisable(View v) {
        DialogUtils.dismiss(logoutDialog);
        logoutDialog = null;
    }

    /**
     * Leaves the field set. The next notification or logout dialog replaces it anyway.
     */
    private void dismissPushEnableDialog(View v) {
        DialogUtils.dismiss(logoutDialog);
    }

    /**
     * The dialog is closed before the system settings screen opens. onResume reads the real state
     * when the user returns.
     */
    private void confirmPushEnable(View v) {
        DialogUtils.dismiss(logoutDialog);
        logoutDialog = null;
        openNotificationSettings();
    }

    /**
     * Passes 0 as the layout resource because getView inflates item_remove_option itself. A
     * recycled row view is reused and only its text is replaced.
     */
    public static class OptionAdapter extends ArrayAdapter<String> {
        public OptionAdapter(Context context, List<String> list) {
            super(context, 0, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_remove_option, parent, false);
            }
            TextView tv = view.findViewById(R.id.text);
            tv.setText(getItem(position));
            return view;
        }
    }
}
