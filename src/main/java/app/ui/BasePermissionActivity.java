/*
 * Common lifecycle setup for activities. onCreate gives the status bar dark text through
 * ImmersionBar, fills routed fields through ARouter, and pushes the activity onto the shared
 * ActivityStack. onDestroy removes the activity from that stack before calling the parent. Storage
 * permission results are forwarded to EasyPermissions so it can dispatch them to any callbacks
 * this activity implements.
 */
package app.ui;

import android.Manifest;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import app.util.ActivityStack;
import pub.devrel.easypermissions.EasyPermissions;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Activity 抽象基类
 */
public abstract class BasePermissionActivity extends AppCompatActivity {
    public final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final int RC_STORAGE_PERMISSION = 1;

    /**
     * Asks only when the permission is not already granted, and tags the request with code 1 so
     * callbacks can tell its answer apart.
     */
    public void requestStoragePermission() {
        if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
            EasyPermissions.requestPermissions(this, "Storage access is needed to save files.",
                    RC_STORAGE_PERMISSION, storagePermissions);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        //Activity 参数的自动注入
        ARouter.getInstance().inject(this);

        ActivityStack.getInstance().push(this);

    }

    @Override
    public void onDestroy() {
        // Removal comes before super.onDestroy, so the stack no longer holds the activity while it
        // is being torn down.
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
