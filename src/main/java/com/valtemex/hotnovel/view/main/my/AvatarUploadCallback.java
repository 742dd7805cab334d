/*
 * First step of the avatar change. The upload reply is read as JSON, and its "path" string goes
 * into a profile update of kind 2 along with the current user name. An AvatarSaveCallback holding
 * this callback handles that update's reply.
 */
package com.valtemex.hotnovel.view.main.my;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import app.net.ApiCallback;

import api.ApiClient;

public class AvatarUploadCallback extends ApiCallback {
    public final UserinfoActivity activity;
    public final File file;

    public AvatarUploadCallback(UserinfoActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void success(String data) {
        JSONObject response = JSON.parseObject(data);
        String avatarUrl = response.getString("path");
        // The user name is resent unchanged, so only the avatar address changes.
        ApiClient.getUserApi().updateUserInfo(activity.userInfo.getUser_name(), avatarUrl, 2, new AvatarSaveCallback(this, activity, 0));
    }

    @Override
    public void fail(String error) {

    }
}
