/*
 * An OkHttp interceptor that buffers each response body, parses it as JSON and, when its code
 * field is 403, logs in again and replays the request. On a 403 it reads the login type, the
 * stored third-party log string, the uid and the sex preference, then calls requestLogin
 * synchronously. A code 200 reply becomes a new UserInfo through buildUserInfo. That UserInfo is
 * handed to the handler, which stores it, and the original request is resent with the new ltk. The
 * "read_like" preference is read in intercept and rewritten by the handler after each successful
 * re-login.
 */
package com.valtemex.hotnovel.intercept;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valtemex.common.encryption.InvxxTea;
import com.valtemex.common.utils.DataSdkConfig;
import com.valtemex.common.utils.SPUtils;
import com.valtemex.common.utils.fileandsp.AppPersistRepository;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.http.bacic_data.HttpUrl;
import com.valtemex.hotnovel.http.api.user.LoginAPI;
import com.valtemex.hotnovel.http.instancecontext.ServiceContext;
import com.valtemex.hotnovel.utils.JsonUtils;
import com.valtemex.net_okgo.OkgoUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.IOUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 回答403就需要重新登录
 */
public class LoginIntercept implements Interceptor {
    /**
     * Built without a Looper, so it posts to the looper of the thread that constructs the
     * interceptor.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            Object obj=msg.obj;
            if(obj instanceof UserInfo){
                UserInfo userInfo =(UserInfo)obj;
                ServiceContext.getUserService().setUserInfo(userInfo);
                // Saves sex under the same key that intercept reads for the next re-login.
                SPUtils.putInt("read_like",
                    userInfo.getSex());
                AppPersistRepository.getInstance().putString(LoginAPI.userDataKey, JSON.toJSONString(userInfo));
            }
            return true;
        }
    });

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request _request= chain.request();
        // The original request always runs first; re-login is decided only from its body.
        Response response= chain.proceed(_request);
        JSONObject jsonObject=null;
        try {
            Response.Builder builder= response.newBuilder();
            ResponseBody responseBody= builder.build().body();
            if(responseBody!=null){
                // A response body stream can be read only once, so the bytes are buffered and the
                // response is rebuilt with a copy of the same content type for downstream readers.
                byte[] all= IOUtils.toByteArray(responseBody.byteStream());
                String content=new String(all);
                response=builder.body(ResponseBody.create(responseBody.contentType(), all)).build();
                // If the body is not JSON this throws after the rebuild, so the catch returns the
                // buffered copy unchanged.
                jsonObject= JSON.parseObject(content);
            }
            // getIntValue yields 0 when code is absent, so only an explicit 403 starts a re-login.
            if(jsonObject!=null&&jsonObject.getIntValue("code")==403){
                UserInfo userInfo= ServiceContext.getUserService().getUserInfo();
                int type=userInfo.getLoginType();
                String logStr= AppPersistRepository.getInstance().getString(LoginAPI.userThreeLoginLogKey);
                String uid= SPUtils.getString("uid","");
                int sex=SPUtils.getInt("read_like",0);
                String userName=userInfo.getUser_name();
                Response response_new=requestLogin(type,logStr,uid,sex,userName);
                if(response_new.isSuccessful()) {
                    String json=response_new.body().string();
                    JSONObject jsonObject_new=JSON.parseObject(json);
                    int code_new=jsonObject_new.getIntValue("code");
                    if(code_new==200) {
                        // getInteger returns an Integer; if sex or balance is missing, unboxing
                        // throws and the original 403 response is returned.
                        int _sex=jsonObject_new.getInteger("sex");
                        String ltk=jsonObject_new.getString("ltk");
                        String icon=jsonObject_new.getString("icon");
                        String bir=jsonObject_new.getString("bir");
                        int balance=jsonObject_new.getInteger("balance");
                        UserInfo newInfo=buildUserInfo(type,userInfo.getUser_name(),balance,bir,ltk,_sex,icon);
                        // The stored user info is updated later on the handler's thread; the
                        // replay below does not wait for it.
                        Message message=handler.obtainMessage(0,newInfo);
                        handler.sendMessage(message);
                        // resend the original request with the refreshed token
                        JSONObject newJsonObject= JSON.parseObject(OkgoUtils.bodyToString(chain.request().body()));
                        newJsonObject.put("ltk",ltk);
                        String newDataBody=newJsonObject.toJSONString();
                        RequestBody newRequestBody=RequestBody.create(MediaType.parse("application/json"), newDataBody);
                        Request newRequest = _request.newBuilder().post(newRequestBody).build();
                        // The replay's response replaces the 403 one; a second 403 here is not
                        // retried.
                        response=chain.proceed(newRequest);
                    }
                }
            }
        }catch (Exception e){}
        return response;
    }

    /**
     * Builds the base JSON with the type, sex and uid. A non-empty logStr is added after InvxxTea
     * encryption with a key from the app key, Base64 without line wrapping. The body is posted
     * synchronously through OkGo and the raw response is returned, with IOException passed to the
     * caller.
     */
    public Response requestLogin(int type, String logStr, String uid, int sex,String user_name)throws IOException{
        JSONObject bodyJson= JsonUtils.createBaseJson();
        bodyJson.put("type",type);
        if(!TextUtils.isEmpty(logStr)){
            byte[] byte_=logStr.getBytes();
            byte[] requestKey= InvxxTea.toKey(DataSdkConfig.appKey);
            byte[] tea= InvxxTea.encrypt(byte_,requestKey);
            String tea_log=android.util.Base64.encodeToString(tea, android.util.Base64.NO_WRAP);
            bodyJson.put("logStr",tea_log);
        }
        bodyJson.put("sex",sex);
        bodyJson.put("uid",uid);
        String newDataBody =bodyJson.toJSONString();
        PostRequest postRequest_new=OkGo.post(HttpUrl.fullUrl(HttpUrl.userLogIn));
        postRequest_new.upJson(newDataBody);
        return postRequest_new.execute();
    }

    /**
     * Copies the current user info by a JSON round trip, so the object held by the user service is
     * not changed here. The copy then gets the fields from the login reply and is handed on
     * through the handler.
     */
    private UserInfo buildUserInfo(int type,String user_name,int balance,String bir,String ltk,int sex,String icon){
        UserInfo entity=JSON.parseObject(JSON.toJSONString(ServiceContext.getUserService().getUserInfo()), UserInfo.class);
        entity.setBalance(balance);
        entity.setBir(bir);
        entity.setLtk(ltk);
        entity.setSex(sex);
        entity.setIcon(icon);
        entity.setUser_name(user_name);
        entity.setLoginType(type);
        return entity;
    }

}
