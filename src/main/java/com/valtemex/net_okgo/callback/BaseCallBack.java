package com.valtemex.net_okgo.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.valtemex.net_okgo.timeTicker.TimeTask;
import com.valtemex.net_okgo.timeTicker.TimeTaskListener;
import com.valtemex.net_okgo.timeTicker.TimeTaskManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import app.net.WaitDialog;
import app.util.DialogUtils;

/**
 * Base OkGo string callback that turns a server reply into success or fail calls. The reply JSON
 * carries a code and msg, and only code 200 counts as success. When showWaitDialog has been given
 * a live activity before the request starts, onStart builds a wait dialog and a timer that shows
 * it. onFinish cancels that timer, dismisses the dialog and clears all three fields. HTTP error
 * replies are scanned for "error" and then "message" keys to find the text passed to fail and
 * error.
 */
public abstract class BaseCallBack extends StringCallback {

    /**
     * The next three fields live for one request: set in onStart and cleared in onFinish.
     */
    private WaitDialog waitDialog;
    private Activity activity;
    private TimeTask timeEvent;

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        // Without a prior showWaitDialog call, or if the activity is finishing, no dialog or timer
        // is made.
        if (activity != null && !activity.isFinishing()) {
            waitDialog = new WaitDialog(activity);
            // the wait dialog only appears if the request is still running when the timer ends
            timeEvent = new TimeTask(2, new TimeTaskListener() {
                @Override
                public void onTimeUp() {
                    DialogUtils.showDialog(waitDialog);
                }

                @Override
                public void onTick(int taskType) {

                }
            });
            TimeTaskManager.getInstance().addTask(timeEvent);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        try {
            // Removing the task keeps the dialog from popping up after the request has ended.
            if (timeEvent != null) {
                TimeTaskManager.getInstance().removeTask(timeEvent);
            }
            DialogUtils.dismissDialog(waitDialog);
        } catch (Exception e) {
        }
        // Clearing the activity means showWaitDialog must be called again before reusing this
        // callback.
        waitDialog = null;
        activity = null;
        timeEvent = null;

    }

    @Override
    public void onSuccess(Response<String> response) {

        final String responseStr = response.body();
        try {
            JSONObject responseObj = JSON.parseObject(responseStr);
            // A missing code gives null, and unboxing it for the 200 test throws, so the catch
            // below reports the exception message through fail.
            Integer code = responseObj.getInteger("code");

            if (code == 200) {
                // success receives the whole raw reply, not just a data part.
                success(responseStr);
            } else {
                String msg = responseObj.getString("msg");
                // Non-200 replies call fail first and then error with the server's own code.
                fail(msg);
                error(code,msg);
            }
        } catch (Exception e) {
            try {
                // A fail that throws again is only printed, so the exception never reaches OkGo.
                fail(e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        try {
            String errorResponse = "";
            // The raw body can be read only once, and it is read here.
            if (response.getRawResponse() != null && response.getRawResponse().body() != null) {
                errorResponse = response.getRawResponse().body().string();
            }

            if (!TextUtils.isEmpty(errorResponse)) {
                JSONObject json = JSON.parseObject(errorResponse);
                String error = json.getString("error");
                // The "error" key wins over "message". Only when both are empty does the generic
                // text go to fail and error.
                if (!TextUtils.isEmpty(error)) {
                    fail(error);
                    error(-1,error);
                } else {
                    String message = json.getString("message");
                    if (!TextUtils.isEmpty(message)) {
                        fail(message);
                        error(-1,message);
                    } else {
                        fail("[098] Failed to load, please check the network and try again");
                        error(-1,"[099] Failed to load, please check the network and try again");
                    }
                }
            } else {
                fail("[103] Failed to load, please check the network and try again");
            }
        } catch (Exception e) {
            try {
                // Also covers a body that is not JSON and a body read that throws.
                fail("[103] Failed to load, please check the network and try again");
            } catch (Exception e1) {
            }
        }
    }

    public abstract void success(String response);
    public abstract void fail(String msg);
    /**
     * Optional hook, given the server code or -1 for HTTP errors; by default it does nothing.
     */
    public void error(int code,String msg){}
    /**
     * Must be called before the request starts, since onStart reads the activity.
     */
    public void showWaitDialog(Activity context){
        this.activity = context;
    }
}
