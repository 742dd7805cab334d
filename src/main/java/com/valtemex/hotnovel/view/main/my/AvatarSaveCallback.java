/*
 * Second step of the avatar change. Once the profile update that records the uploaded avatar
 * succeeds, it draws the local compressed file into the profile screen's round avatar view. On
 * failure it shows the returned error as a toast over that screen.
 */
package com.valtemex.hotnovel.view.main.my;

import android.app.Activity;

import com.valtemex.hotnovel.utils.ToastUtils;

import app.util.ImageLoader;

import app.net.ApiCallback;

public class AvatarSaveCallback extends ApiCallback {
    /**
     * Gives access to the profile screen and to the file that was uploaded.
     */
    public final AvatarUploadCallback uploadCallback;

    public AvatarSaveCallback(AvatarUploadCallback uploadCallback, Activity activity, int option) {
        super(activity, option);
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void success(String data) {
        UserinfoActivity activity = uploadCallback.activity;
        ImageLoader.loadCircleFile(activity, uploadCallback.file, activity.avatarImage);
    }

    @Override
    public void fail(String error) {
        ToastUtils.show(uploadCallback.activity.findViewById(android.R.id.content), error);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
