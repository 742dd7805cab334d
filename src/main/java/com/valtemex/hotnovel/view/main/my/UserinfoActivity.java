/*
 * The profile screen shows the stored user's name, avatar and gender, and lets the user change
 * each one. The name goes to the server, and is saved locally only after the server succeeds.
 * Gender is picked from a bottom popup and saved only to local storage. The avatar is picked and
 * compressed by the image picker, then uploaded through the AvatarUploadCallback and
 * AvatarSaveCallback chain. userInfo, genderPopup and genderPopupView are set in setupViews only
 * when a user exists, and the other methods rely on that.
 */
package com.valtemex.hotnovel.view.main.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.BaseActivity;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.utils.PictureEngine;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;

import app.util.JsonUtil;

import app.util.DialogUtils;
import app.util.ImageLoader;

import storage.LocalStore;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

import app.dialog.AlertDialogHelper;

import app.net.ApiCallback;

import config.AppConstants;

import com.alibaba.android.arouter.launcher.ARouter;

import api.ApiClient;
import api.UserManager;

import java.io.File;
import java.util.ArrayList;

public class UserinfoActivity extends BaseActivity {
    /**
     * Public so the avatar callbacks can draw the new image into it.
     */
    public ImageView avatarImage;
    public TextView nicknameText;
    public TextView genderText;
    public AlertDialogHelper nicknameDialog;

    /**
     * The logged-in user, shared with the avatar callbacks and written to local storage after each
     * change.
     */
    public UserInfo userInfo;
    public PopupWindow genderPopup;

    /**
     * The popup's content, also used as the anchor for showAtLocation.
     */
    public View genderPopupView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.set_user);
    }

    /**
     * With no user it goes to the login route and finishes. Sex 1 shows male, 2 shows female, and
     * any other value shows other.
     */
    @Override
    public void setupViews() {
        super.setupViews();
        avatarImage = findViewById(R.id.header_imageView);
        nicknameText = findViewById(R.id.user_text);
        genderText = findViewById(R.id.gender_text);
        userInfo = UserManager.getInstance().getUser();
        if (userInfo != null) {
            nicknameText.setText(userInfo.getUser_name());
            if (!TextUtils.isEmpty(userInfo.getIcon())) {
                ImageLoader.loadAvatar(this, userInfo.getIcon(), avatarImage);
            } else {
                ImageLoader.loadCircleResource(this, R.mipmap.user_head, avatarImage);
            }
            if (userInfo.getSex() == 1) {
                genderText.setText(getString(R.string.male));
            } else if (userInfo.getSex() == 2) {
                genderText.setText(getString(R.string.female));
            } else {
                genderText.setText(getString(R.string.other));
            }
            // The popup is built only here, so showGenderPopup needs a user to have been found.
            initGenderPopup();
        } else {
            ARouter.getInstance().build("/base/LoginOtherPhoneActivity").navigation();
            finish();
        }
    }

    /**
     * Back closes an open gender popup first and consumes the key. Otherwise it finishes the
     * screen and still returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (genderPopup != null && genderPopup.isShowing()) {
                genderPopup.dismiss();
                return true;
            } else {
                finish();
            }
        }
        return false;
    }

    private void cancelNicknameDialog(View v) {
        DialogUtils.dismiss(nicknameDialog);
    }

    /**
     * showGenderPopup already dims to 0.5; this call sets the same value again.
     */
    public void set_gender(View v) {
        showGenderPopup();
        setWindowAlpha(0.5f, this);
    }

    /**
     * A new dialog is built on each tap. The current name is the hint, and the EditText is
     * captured for confirmNickname.
     */
    public void set_nickname(View v) {
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.layout_set_nickname, null, false);
        EditText editText = contentView.findViewById(R.id.name_editText);
        editText.setHint(nicknameText.getText().toString());
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder (this);
        builder.setTitle(getString(R.string.nickname));
        builder.setMessage("");
        builder.setCustomView(contentView);
        builder.setLeftButton(getString(R.string.no), this::cancelNicknameDialog);
        builder.setRightButton(getString(R.string.ok), (View view) -> confirmNickname(editText, view));
        nicknameDialog = builder.create();
        DialogUtils.show(nicknameDialog);
        DialogUtils.showWithWindowManager(nicknameDialog, getWindowManager());
    }

    public void set_user_pic(View v) {
        // The picker compresses through the compress engine set here; without one it would not.
        PictureSelector.create(UserinfoActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .isDisplayCamera(true)
                .isPreviewImage(true)

                .setImageEngine(PictureEngine.createEngine())
                // 自定义压缩引擎
                .setCompressEngine(this::compressPictures)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only the first picked item is used.
                        if (result != null && !result.isEmpty()) {
                            LocalMedia media = result.get(0);
                            // Only a compressed image is uploaded; a pick whose compression
                            // failed is ignored with no message.
                            if (media.isCompressed()) {
                                String compressPath = media.getCompressPath();
                                File file = new File(compressPath);
                                uploadAvatar(file);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * The context must be an Activity or the cast throws. Setting alpha to 0.5 fades this screen's
     * window while the popup is up; restoreWindowAlpha sets it back to 1.
     */
    public void setWindowAlpha(float f, Context context) {
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
    }

    /**
     * Luban compresses each source, and ignoreBy(200) is its size threshold in kilobytes below
     * which a file isn't compressed. Each result goes back to the picker keyed by its source path.
     */
    private void compressPictures(Context context, ArrayList source, OnKeyValueResultCallbackListener compressCallback) {
        Luban.with(context).load(source).ignoreBy(200).setCompressListener(new OnNewCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String source, Throwable e) {
                // A null path tells the picker there is no compressed copy of this source.
                if (compressCallback != null) {
                    compressCallback.onCallback(source, null);
                }
            }

            @Override
            public void onSuccess(String source, File compressFile) {
                if (compressCallback != null) {
                    compressCallback.onCallback(source, compressFile.getAbsolutePath());
                }
            }
        }).launch();
    }

    /**
     * An empty name only shows a toast. Either way the dialog closes at once, before the server
     * replies. The update is kind 1 with a null avatar.
     */
    private void confirmNickname(EditText editText, View view) {
        String nickname = editText.getText().toString();
        if (!TextUtils.isEmpty(nickname)) {
            ApiClient.getUserApi().updateUserInfo(nickname, null, 1, new ApiCallback(this, 0) {
                @Override
                public void success(String data) {
                    nicknameText.setText(nickname);
                    // The user is stored once it has the new name.
                    userInfo.setUser_name(nickname);
                    LocalStore.getInstance().put(AppConstants.USER_INFO_KEY, JsonUtil.toJson(userInfo));
                }

                @Override
                public void fail(String error) {
                    ToastUtils.show(UserinfoActivity.this.findViewById(android.R.id.content), error);
                }
            });
        } else {
            ToastUtils.show(findViewById(android.R.id.content), getString(R.string.invalid_nickname));
        }
        DialogUtils.dismiss(nicknameDialog);
    }

    /**
     * The wait dialog is tied to the upload callback. The upload's reply starts the profile update
     * in AvatarUploadCallback.
     */
    public final void uploadAvatar(File file) {
        ApiCallback callback = new AvatarUploadCallback(this, file);
        callback.showWaitDialog(this);
        ApiClient.getFileApi().uploadFile(file, callback);
    }

    private void dismissGenderPopup(View v) {
        if (genderPopup != null && genderPopup.isShowing()) {
            genderPopup.dismiss();
        }
    }

    /**
     * Click listeners are bound again on each show. Dismissing the popup in any way runs
     * restoreWindowAlpha, which undims the window.
     */
    public void showGenderPopup() {
        genderPopup.showAtLocation(genderPopupView, Gravity.BOTTOM, 0, 0);
        bindGenderPopupListeners();
        genderPopup.setOnDismissListener(this::restoreWindowAlpha);
        setWindowAlpha(0.5f, this);
    }

    /**
     * Focusable with a transparent background and outside touches enabled, so a tap outside the
     * popup closes it.
     */
    @SuppressLint("InflateParams")
    public final void initGenderPopup() {
        genderPopupView = LayoutInflater.from(this).inflate(R.layout.layout_set_gender, null);
        genderPopup = new PopupWindow(genderPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        genderPopup.setFocusable(true);
        genderPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        genderPopup.setOutsideTouchable(true);
        genderPopup.setTouchable(true);
        genderPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        genderPopup.setAnimationStyle(R.style.popWindow_anim_style);
    }

    public final void bindGenderPopupListeners() {
        TextView maleView = genderPopupView.findViewById(R.id.male_button);
        TextView femaleView = genderPopupView.findViewById(R.id.female_button);
        TextView cancelView = genderPopupView.findViewById(R.id.cancel_button);
        maleView.setOnClickListener(this::selectMale);
        femaleView.setOnClickListener(this::selectFemale);
        cancelView.setOnClickListener(this::dismissGenderPopup);
    }

    private void restoreWindowAlpha() {
        setWindowAlpha(1, this);
    }

    /**
     * Runs only while the popup is showing. The choice is saved only to LocalStore, and dismissing
     * the popup brings the window alpha back to 1.
     */
    private void selectMale(View view) {
        if (genderPopup != null && genderPopup.isShowing()) {
            genderText.setText(getString(R.string.male));
            userInfo.setSex(1);
            LocalStore.getInstance().put(AppConstants.USER_INFO_KEY, JsonUtil.toJson(userInfo));
            genderPopup.dismiss();
        }
    }

    /**
     * Same as selectMale, with sex value 2 and the female label.
     */
    private void selectFemale(View view) {
        if (genderPopup != null && genderPopup.isShowing()) {
            genderText.setText(getString(R.string.female));
            userInfo.setSex(2);
            LocalStore.getInstance().put(AppConstants.USER_INFO_KEY, JsonUtil.toJson(userInfo));
            genderPopup.dismiss();
        }
    }
}
