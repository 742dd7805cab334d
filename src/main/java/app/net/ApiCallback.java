/*
 * Turns OkGo string responses into a fail/success/error contract and can show a WaitDialog while a
 * request runs. An Activity passed in is only stored. onStart builds the dialog and, when time is
 * positive, registers a TimeEvent that shows it on timeout. onFinish unregisters the event,
 * dismisses the dialog and drops the references. Success needs a JSON body whose code is 200;
 * other codes and transport errors go to fail and usually also to error.
 */
package app.net;

import android.app.Activity;
import android.text.TextUtils;

import app.util.DialogUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.IOUtils;

import timer.TimeEvent;
import timer.TimeEventBus;
import timer.TimeEventListener;

import java.util.Objects;

/**
 * api请求回调
 */
public abstract class ApiCallback extends StringCallback {
    private Activity activity;
    private WaitDialog waitDialog;
    /**
     * Delay before the dialog appears, counted in TimeEvent's units; 0 or less shows it at once in
     * onStart.
     */
    private int time = 2;
    private TimeEvent timeEvent;

    /**
     * No Activity is stored, so onStart never shows a dialog for this callback.
     */
    public ApiCallback() {
    }

    public ApiCallback(Activity activity, int time) {
        this.time = time;
        showWaitDialog(activity);
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        // The body's "error" field is preferred, then "message"; each calls fail and then
        // error(-1, ...). An empty body reaches fail only, without error, and a parse failure ends
        // in the catch, which also reports only through fail.
        try {
            String body = "";
            if (null != response.getRawResponse() && null != response.getRawResponse().body()) {
                body = Objects.requireNonNull(response.getRawResponse().body()).string();
            }
            if (!TextUtils.isEmpty(body)) {
                JSONObject jsonObject = JSON.parseObject(body);
                String error = jsonObject.getString("error");
                if (!TextUtils.isEmpty(error)) {
                    this.fail(error);
                    this.error(-1, error);
                    return;
                }
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    this.fail(message);
                    this.error(-1, message);
                    return;
                }
            } else {
                this.fail("[118] Operation failed, please check network and try again");
                return;
            }
            this.fail("[113] Operation failed, please check network and try again");
            this.error(-1, "[114] Operation failed, please check network and try again");
        } catch (Exception e) {
            try {
                this.fail("[123] Operation failed, please check network and try again");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Optional hook, empty here; it receives the server code from onSuccess or -1 from onError, in
     * every case after fail has run.
     */
    public void error(int code, String message) {
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Unregistering first means a request that finishes before the delay never shows the
        // dialog; failures here are swallowed so the references below are still cleared.
        try {
            if (timeEvent != null) {
                TimeEventBus.getInstance().unregister(timeEvent);
            }
            DialogUtils.dismissSafely(waitDialog);
        } catch (Exception e) {
        }
        waitDialog = null;
        activity = null;
        timeEvent = null;
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        // Skipped when no Activity was given or it is finishing.
        if (activity != null && !activity.isFinishing()) {
            waitDialog = new WaitDialog(activity);
            if (time > 0) {
                // show the wait dialog only once the delay has elapsed
                timeEvent = new TimeEvent(time, new TimeEventListener() {
                    @Override
                    public void onTick(int time) {
                    }

                    @Override
                    public void onTimeout() {
                        DialogUtils.showSafely(waitDialog);
                    }
                });
                TimeEventBus.getInstance().register(timeEvent);
            } else {
                DialogUtils.showSafely(waitDialog);
            }
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        String data = response.body();
        try {
            // Any parse or unboxing failure, including a missing code field, lands in the catch
            // and reaches fail with the exception message.
            JSONObject jsonObject = JSON.parseObject(data);
            Integer code = jsonObject.getInteger("code");
            if (code == 200) {
                this.success(data);
            } else {
                String msg = jsonObject.getString("msg");
                this.fail(msg);
                this.error(code, msg);
            }
        } catch (Exception e) {
            try {
                this.fail(e.getMessage());
            } catch (Exception ignored) {
            }
        } finally {
            // Closes the raw response body whichever branch ran.
            IOUtils.closeQuietly(response.getRawResponse().body());
        }
    }

    public abstract void fail(String message);

    public abstract void success(String data);

    /**
     * Only stores the Activity; it takes effect only if called before onStart.
     */
    public void showWaitDialog(Activity activity) {
        this.activity = activity;
    }
}
