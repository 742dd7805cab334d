/*
 * Handles push registration and a few uploads. fetchPushToken asks Firebase Messaging for the
 * device token, saves it in SPUtils and passes it with the saved uid to uploadPushToken, which
 * posts both to reportBindToken. The other methods post a file, raw feedback text and a request
 * for the open-app cover. The cover's JSON is cached in SPUtils and its image is downloaded to the
 * book image directory.
 */
package com.valtemex.hotnovel.http.api.push;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.valtemex.android.basics.service.app.context.BaseSingleInstanceService;
import com.valtemex.common.utils.GlideUtils;
import com.valtemex.common.utils.SPUtils;
import com.valtemex.hotnovel.applocation.MainApplication;
import com.valtemex.hotnovel.config.Const;
import com.valtemex.hotnovel.http.bacic_data.HttpUrl;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import com.valtemex.hotnovel.utils.JsonUtils;
import com.valtemex.net_okgo.callback.BaseCallBack;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

public class PushApi extends BaseSingleInstanceService {

    //绑定推送的token
    public void uploadPushToken(String replace, String update_weight) {
        JSONObject json = JsonUtils.createJson();
        json.put("token", replace);
        json.put("uid", update_weight);
        // The response is ignored, so a failed bind is not retried here.
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.reportBindToken))
                .upJson(json.toJSONString()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }

    /**
     * 获得推送的返回的值
     */
    public void fetchPushToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // On failure the error is only logged, and nothing is stored or uploaded.
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get the push token
                        if (task.getResult() != null) {
                            String token = task.getResult();
                            // The uid is read from preferences with an empty default, so an
                            // unsaved uid uploads the token with an empty uid.
                            String ltk = SPUtils.getString("uid", "");
                            SPUtils.putString("gp_push_token", task.getResult());
                            APIContext.getPushApi().uploadPushToken(token, ltk);
                        }

                    }
                });

    }

    /**
     * 上传文件
     */
    public void uploadFile(File file, StringCallback callBack) {
        // The file goes as a form parameter named file, not inside a JSON body.
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.reportDataUpload)).params("file",file).execute(callBack);
    }
    public void submitFeedback(String text, StringCallback callBack) {
        // The text is posted as the JSON body exactly as given, so callers must pass an already
        // serialized JSON string.
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.reportFeedback)).upJson(text).execute(callBack);
    }

    /**
     * 加载推送的app的广告
     */
    public void loadOpenAppAd(boolean reload) {
        JSON json = JsonUtils.createJson();
        OkGo.<String>post(HttpUrl.fullUrl(HttpUrl.pushCover)).upJson(json.toJSONString()).execute(new BaseCallBack(){
            @Override
            public void success(String data) {
                JSONObject json = JSON.parseObject(data);
                JSONObject rows = json.getJSONObject("data");
                String text = rows.toJSONString();
                if (!TextUtils.isEmpty(text)) {
                    // The new data is compared as a serialized string with the cached copy, and
                    // the image is fetched only when they differ or reload is true.
                    String cache = SPUtils.getString("open_app_ad", "");
                    if (!cache.equals(text) || reload) {
                        SPUtils.putString("open_app_ad",text);
                        String url = rows.getString("cover");
                        long id = rows.getLongValue("id");
                        // The file name is the ad id plus .image, so id 42 is saved as 42.image in
                        // Const.bookImageDir.
                        GlideUtils.downloadImage(MainApplication.getInstance(),url,Const.bookImageDir,id+".image");
                    }
                }
            }

            @Override
            public void fail(String desc) {
            }
        } );
    }
}
