/*
 * Runs in-app purchases through a single shared instance. startPay asks the backend for an order
 * number, saveOrderAndPay stores a local PayData row in SQLite and passes the order to the handler
 * chosen by switchPayType, so switchPayType has to run first. Billing results come back through
 * the PayListener methods. onComplete marks the row as paid and sends it to the backend for
 * verification, and success deletes the row and shows the post-payment dialogs. Rows left in
 * SQLite are resubmitted by resumeUnfinishedOrders, which init calls when a user is logged in.
 */
package com.valtemex.hotnovel.pay;

import com.valtemex.hotnovel.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valtemex.hotnovel.applocation.MainApplication;
import com.valtemex.hotnovel.bean.pay.PayData;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.appevents.AppEventsLogger;

import app.util.DialogUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.listener.PaymentHandler;
import app.listener.PayListener;

import app.dialog.AlertDialogHelper;
import app.dialog.DismissibleDialog;
import app.dialog.ProgressDialog;

import app.net.ApiCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import api.ApiClient;
import api.UserManager;
import app.billing.GooglePayHandler;

/**
 * 支付管理
 */
public class PayManager implements PayListener {

    /**
     * 暂存orderNo, 用于参数传递
     */
    public String orderNo;
    @SuppressLint("StaticFieldLeak")
    public volatile static PayManager instance;
    /**
     * Set by startPay and read later by onComplete and onProgress. onProgress sets RESULT_OK on
     * it, and a null value makes verifyOrder skip the success dialog.
     */
    public Activity activity;

    /**
     * Written in verifyOrder's success callback just before showPaySuccess reads it as the
     * Facebook purchase amount. It is 0 when the verified row was built without a price, as
     * onComplete does for unknown orders.
     */
    public static double lastPrice = 0;

    /**
     * 当前支付方式
     */
    public static PaymentHandler currentPaymentHandler;


    /**
     * 支付结果回调
     */
    public PayResultListener resultListener;

    /**
     * 支付方式集合
     */
    public HashMap<PayType, PaymentHandler> payHandlers = new HashMap<>();

    /**
     * 获取PayManager单例
     *
     * @return
     */
    public static PayManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, the
        // inner one stops two threads that both saw null from each creating one, and volatile
        // makes the finished object visible to other threads.
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }

        return instance;
    }

    /**
     * Shown by startPay while the order is created, and dismissed by dismissWaitDialog or the
     * order callback's fail.
     */
    public ProgressDialog waitDialog;
    /**
     * Login prompt built by showPaySuccess. It is shown only later, from cancelDialog's dismiss
     * listener, and only for guests.
     */
    public AlertDialogHelper confirmDialog;
    /**
     * Shown first after a successful payment, and dismissing it is what can bring up
     * confirmDialog.
     */
    public DismissibleDialog cancelDialog;

    /**
     * 取消支付订单
     *
     * @param orderNo
     */
    public final void cancelOrder(String orderNo) {
        // Removes the local row first, then asks the backend to cancel. onProgress calls this for
        // error code 1 using the stored orderNo.
        SQL.getInstance().deleteOrderByOrderNo(orderNo);
        ApiClient.getPayApi().cancelOrder(orderNo);
    }

    /**
     * 是否正在支付
     */
    public boolean loading;

    /**
     * 释放占用的资源
     */
    public void release() {
        // Each dialog is dismissed only if showing and then nulled, so a repeated call finds nulls
        // and does nothing more.
        resultListener = null;

        if (waitDialog != null && waitDialog.isShowing()){
            waitDialog.dismiss();
        }
        waitDialog = null;

        if (confirmDialog != null && confirmDialog.isShowing()){
            confirmDialog.dismiss();
        }
        confirmDialog = null;

        if (cancelDialog != null && cancelDialog.isShowing()){
            cancelDialog.dismiss();
        }
        cancelDialog = null;
        //释放支付资源
        for (PaymentHandler handler : payHandlers.values()) {
            // Handlers are cancelled but kept in payHandlers, so a later switchPayType reuses the
            // same instances.
            handler.onCancel();
        }
        activity = null;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Passes this as GooglePayHandler's PayListener, so its onComplete, onStart, onProgress
        // and onFinish calls land in this class.
        GooglePayHandler.getInstance().init(context, this);

        if (UserManager.getInstance().isLogin()) {
            resumeUnfinishedOrders(null);
        }
    }

    /**
     * 支持的支付方式
     */
    public enum PayType {
        /**
         * The index is what goes to the backend and into PayData as pay type. switchPayType only
         * builds a handler for GOOGLE.
         */
        GOOGLE(1), HPLAY(2);

        int index;

        PayType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Linear search over the values, so an index with no match, such as 3, returns null.
         */
        public static PayType getPayType(int index) {
            for (PayType payType : PayType.values()) {
                if (index == payType.getIndex()) {
                    return payType;
                }
            }
            return null;
        }
    }

    /**
     * 充值回调
     *
     * @param responseCode
     * @param orderId
     * @param productId
     * @param purchaseData
     * @param inAppPurchaseData
     * @param purchaseDataSignature
     */
    @Override
    public void onComplete(final int responseCode, final String orderId, final String productId, final String purchaseData, final String inAppPurchaseData, final String purchaseDataSignature) {
        // 查找本地SQLite是否存在充值订单, 如果存在那么验证该订单
        final String userId = UserManager.getInstance().getLtk();
        // With a billing order id the existing row is reused. Without one, the backend is asked to
        // create an order first.
        if (!TextUtils.isEmpty(orderId)){
            // 查询本地订单
            PayData localOrder = SQL.getInstance().getPayDataByOrderNo(orderId);
            if (localOrder == null){
                // 本地无订单, 根据商品productId和用户userId创建订单
                localOrder = buildPayData(orderId, productId, userId, 0);
            }

            localOrder.setPayStatus(2);
            localOrder.setPurchaseToken(purchaseData);
            // Saved before verification so the paid purchase stays in SQLite if the request fails
            // or the process dies.
            SQL.getInstance().insertOrReplaceOrder(localOrder);
            final double price = localOrder.getPrice();
            // Passes the activity field, which is null after release. In that case verification
            // still runs but no success dialog appears.
            verifyOrder(activity, userId, orderId, productId, price, purchaseData, inAppPurchaseData, purchaseDataSignature);
        } else {
            //  没有，向后台请求
            final Context context = MainApplication.getContext();
            // 为避免丢数据，本地保存数据
            final PayData payData = buildPayData(null, productId, userId, 0);
            payData.setPurchaseToken(purchaseData);
            payData.setPayStatus(2);
            // Stored with a null order number until the backend replies, so the purchase token is
            // kept even if createOrder never succeeds.
            SQL.getInstance().insertOrReplaceOrder(payData);
            // One retry after the first failure, as verifyOrder does.
            final int[] failTime = {0};
            ApiClient.getPayApi().createOrder(userId, PayType.GOOGLE.getIndex(), 1, productId, context.getPackageName(), new ApiCallback() {
                @Override
                public void success(String msg) {
                    String orderNo = JSON.parseObject(msg).getString("orderNo");
                    payData.setOrderNo(orderNo);
                    SQL.getInstance().insertOrReplaceOrder(payData);
                    // Passes a null activity and price 0, so no success dialog appears and
                    // lastPrice is set to 0, but resultListener is still told of success.
                    callVerifyOrder(PayManager.this, null, userId, orderNo, productId, 0, purchaseData, null, null);
                }

                @Override
                public void fail(String msg) {
                    //失败重试
                    if (failTime[0] < 1) {
                        failTime[0]++;
                        // Passing this reuses the same callback and counter. After the second
                        // failure nothing further happens and the row stays in SQLite.
                        ApiClient.getPayApi().createOrder(userId, PayType.GOOGLE.getIndex(), 1, productId, context.getPackageName(), this);
                    }
                }
            });
        }
    }

    public final void verifyOrder(final Activity activity, final String userId, final String orderId, final String productId, final double price, final String purchaseData, final String inAppPurchaseData, final String purchaseDataSignature) {
        // A one-element array because the anonymous callback can only capture effectively final
        // locals, yet has to count failures.
        final int[] failTime = {0};
        submitVerification(userId, orderId, productId, price, purchaseData, inAppPurchaseData, purchaseDataSignature, new ApiCallback() {
            @Override
            public void success(String msg) {

                lastPrice = price;
                //后台验证成功, 删除本地订单即可
                JSONObject jsonObject = JSON.parseObject(msg);
                final int status = jsonObject.getIntValue("code");
                final String backendMsg = jsonObject.getString("msg");
                // Deleting the row here keeps resumeUnfinishedOrders from submitting this purchase
                // again.
                SQL.getInstance().deleteOrderByOrderNo(orderId);


                if (activity != null){
                    showPaySuccess(activity);
                }
                if (resultListener != null) {
                    resultListener.onResult(true, "");
                }
            }

            @Override
            public void fail(String msg) {
                if (failTime[0] < 1){
                    // Repeats the request of submitVerification with the same arguments. The
                    // counter allows one retry, so a second failure falls to the toast branch.
                    ApiClient.getPayApi().verifyOrder(orderId, 1, PayType.GOOGLE.getIndex(), 1, productId, purchaseData, "com.valtemex.hotnovel", inAppPurchaseData, purchaseDataSignature, this);
                    failTime[0]++;
                } else if (activity != null) {
                    ToastUtils.show(activity.findViewById(android.R.id.content), msg);
                }
             }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // dismissWaitDialog also clears loading, so the next startPay is not refused.
                dismissWaitDialog();
            }


        });
    }


    public void showPaySuccess(Activity activity) {

        // Sets RESULT_FIRST_USER whether or not the dialogs can be shown, so the caller of this
        // activity sees the payment result.
        activity.setResult(Activity.RESULT_FIRST_USER);
        if (!activity.isFinishing()) {
            confirmDialog = new AlertDialogHelper.AlertDialogBuilder(activity)
                    .setTitle(activity.getString(R.string.tips))
                    .setMessage(activity.getString(R.string.whether_to_log))
                    .setPositiveButton(activity.getString(R.string.yes), //确定的按钮
                            v -> navigateToLoginAndFinish(activity, v))
                    .setNegativeButton(activity.getString(R.string.no), // 取消的按钮
                            v -> dismissAndFinish(activity, v))
                    .create();

            cancelDialog = new DismissibleDialog(activity);
            // Closing cancelDialog triggers the guest check, which decides whether confirmDialog
            // is then shown.
            cancelDialog.setOnDismissListener(dg -> onConfirmDialogDismissed(dg));
            try {
                // Any exception from showing the dialog is swallowed, and the purchase event below
                // is still logged.
                DialogUtils.show(cancelDialog);
            } catch (Exception e) { }

            //判断是否游客登陆, 游客登陆弹出, 非游客不弹出
        }

        // 支付成功, 上报订单结果

        try {
            // Currency comes from the default locale, for example USD for Locale.US.
            // Currency.getInstance throws for a locale without a supported country, and the catch
            // drops the event.
            AppEventsLogger logger = AppEventsLogger.newLogger(activity.getApplicationContext());
            //存入实际付款金额,facebook统计事件
            logger.logPurchase(BigDecimal.valueOf(lastPrice), Currency.getInstance(Locale.getDefault()));
        } catch (Exception e){
        }

    }

    /**
     * Opens the login route, closes the prompt, and finishes the activity unless it is the task
     * root, so the task keeps an activity.
     */
    private void navigateToLoginAndFinish(Activity activity, View v) {
        ARouter.getInstance().build("/base/LoginActivity").navigation();
        DialogUtils.dismiss(confirmDialog);

        if (!activity.isTaskRoot()) {
            activity.finish();
        }
    }

    /**
     * Same close-and-finish rule as the login path, without navigating.
     */
    private void dismissAndFinish(Activity activity, View v) {
        DialogUtils.dismiss(confirmDialog);

        if (!activity.isTaskRoot()) {
            activity.finish();
        }
    }

    private void onConfirmDialogDismissed(DialogInterface dialog) {
        boolean isGuest = false;
        try {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            // 只有游客才展示登录提示dialog
            if (userInfo == null || userInfo.getLoginType() == 5) {
                isGuest = true;
            }
        } catch (Exception ignored) {

        }
        if (isGuest){
            DialogUtils.show(confirmDialog);
        }
    }

    /**
     * 充值回调
     */
    public interface PayResultListener {
        /**
         * 支付结果回调
         *
         * @param isSuccess 是否充值成功
         * @param message
         */
        void onResult(boolean isSuccess, String message);
    }

    /**
     * 创建支付订单
     *
     * @param orderNo
     * @param sku
     * @param userId
     * @return
     */
    @NonNull
    public final PayData buildPayData(String orderNo, String sku, String userId, double price) {
        PayData data = new PayData();
        // Each call makes a fresh random id, so two rows for the same order number still get
        // different ids.
        data.setId(UUID.randomUUID().toString());
        data.setOrderNo(orderNo);
        data.setSku(sku);
        // New rows always start with status 1 and Google pay type. onComplete raises the
        // status to 2 once payment data arrives.
        data.setSkuType(1);
        // These rows are always built with Google as pay type, whichever handler is current.
        data.setPayType(PayType.GOOGLE.getIndex());
        data.setTime(System.currentTimeMillis());
        data.setPayStatus(1);
        data.setLtk(userId);
        data.setPrice(price);
        return data;
    }


    /**
     * 应用外回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results are forwarded only to the current handler and are ignored until switchPayType
        // has chosen one.
        if (currentPaymentHandler != null) {
            currentPaymentHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 开始支付接口
     *
     * @param activity
     * @param skuID    商品ID
     * @param price    商品售价
     */
    public void startPay(final Activity activity, final String skuID, final double price) {
        // A second call while a payment is running only shows a toast. loading is cleared by
        // dismissWaitDialog or the order callback's fail.
        if (loading) {
            ToastUtils.show(activity.findViewById(android.R.id.content), activity.getString(R.string.startPay));
            return;
        }
        // The activity is kept so that later asynchronous callbacks, such as onComplete and
        // onProgress, can use it. release() clears it.
        this.activity = activity;
        waitDialog = new ProgressDialog(activity);
        DialogUtils.show(waitDialog);
        //获取后台订单号
        loading = true;
        final String userId = UserManager.getInstance().getLtk();
        ApiCallback getOrderCallback = new ApiCallback() {
            @Override
            public void success(String source) {
                String orderNo = JSON.parseObject(source).getString("orderNo");
                // An empty order number goes through fail so that the same cleanup runs: loading
                // reset, toast, dialog dismissed.
                if (TextUtils.isEmpty(orderNo)){
                    fail(activity.getString(R.string.order_failed));
                } else {
                    // 保存订单并支付
                    callSaveOrderAndPay(PayManager.this, activity, orderNo, skuID, userId, price);
                }

            }

            @Override
            public void fail(String msg) {
                loading = false;
                ToastUtils.show(activity.findViewById(android.R.id.content), msg);
                DialogUtils.dismiss(waitDialog);
            }
        };
        getOrderCallback.showWaitDialog(activity);
        ApiClient.getPayApi().createOrder(userId, PayType.GOOGLE.getIndex(), 1, skuID, activity.getPackageName(), getOrderCallback);
    }

    /**
     * 保存订单并调用第三方支付
     * - 保存订单
     * - 根据不同的支付类型调用第三方支付
     *
     * @param orderNo 订单号
     * @param sku     商品ID
     * @param userId  用户ID
     */
    public final void saveOrderAndPay(Activity activity, final String orderNo, final String sku, final String userId, final double price) {
        // orderNo is stored so that onProgress can cancel this order when the error code is 1.
        this.orderNo = orderNo;
        // 构建本地订单, 存入数据库
        PayData data = buildPayData(orderNo, sku, userId, price);
        // The row is saved with status 1 before the handler starts, so the order exists locally
        // before any billing result.
        SQL.getInstance().insertOrReplaceOrder(data);

        // Hands the order number and sku to the current handler's onShare, with no null check on
        // currentPaymentHandler.
        currentPaymentHandler.onShare(activity, orderNo, sku);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * 处理上次未完成订单
     */
    public void resumeUnfinishedOrders(final UnfinishedOrderListener listener) {
        final List<PayData> list = SQL.getInstance().getNotFinishOrderList();
        // A null or empty list reports onNoOrders and skips onStart.
        if (list == null || list.isEmpty()) {
            if (listener != null) {
                listener.onNoOrders();
            }
            return;
        }

        if (listener != null) {
            listener.onStart();
        }

        final int[] finishCount = {0};
        for (int i = 0; i < list.size(); i++) {
            final PayData order = list.get(i);
            //下面是订单付款成功且未通知后台,则重新向后台提交订单的逻辑
            if (order.getStatus() == 2) {
                // Sends the current user's ltk rather than the one saved on the row.
                String ltk = UserManager.getInstance().getLtk();
                submitVerification(ltk, order.getOrderNo(), order.getSku(), order.getPrice(), order.getPurchaseToken(), order.getInAppPurchaseData(), order.getInAppPurchaseDataSignature(), new ApiCallback() {
                    @Override
                    public void success(String msg) {
                        // 删除本地订单
                        SQL.getInstance().deleteOrderByOrderNo(order.getOrderNo());

                        finishCount[0]++;
                        // Counts successful submissions against the full list size, so
                        // onAllResumed fires only when every listed row has status 2 and succeeds.
                        // A failure leaves the row in place for the next run.
                        if (finishCount[0] == list.size() && listener != null) {
                            listener.onAllResumed();
                        }
                    }
                    @Override
                    public void fail(String msg) {}
                });
            }
        }
    }

    @Override
    public void onStart() {
        // Treats onStart as a failed connection to Google Play. Code -1 takes the reportPayError
        // branch in onProgress.
        onProgress(-1, "Failed to connect to Google Play");
    }

    /**
     * 切换支付方式
     *
     * @param type
     * @param resultListener
     */
    public void switchPayType(PayType type, PayResultListener resultListener) {
        this.resultListener = resultListener;
        // A handler already created is taken from the map. Otherwise only GOOGLE gets one, so
        // HPLAY leaves currentPaymentHandler null.
        currentPaymentHandler = payHandlers.get(type);
        if (currentPaymentHandler == null) {
            if (type == PayType.GOOGLE) {
                currentPaymentHandler = GooglePayHandler.getInstance();
                payHandlers.put(PayType.GOOGLE, (GooglePayHandler) currentPaymentHandler);
            }
        }
    }

    /**
     * 支付出错回调
     */
    @Override
    public void onProgress(int errorCode, String errorMsg) {
        // Tells the listener of failure, sets RESULT_OK on the activity, and then either cancels
        // or reports the order before dismissing the wait dialog.
        if (resultListener != null) {
            resultListener.onResult(false, errorMsg);
        }

        // 上报支付Result
        if (activity != null){
            activity.setResult(Activity.RESULT_OK);
        }

        // Code 1 cancels the order saved by saveOrderAndPay, both locally and on the backend. Any
        // other code is sent to the statistics API.
        if (errorCode == 1){
            cancelOrder(orderNo);
        } else {
            ApiClient.getStatApi().reportPayError(errorCode, errorMsg);
            //统计充值失败次数
        }
        onFinish();
    }

    /**
     * 关闭支付中dialog
     */
    @Override
    public void onFinish() {
        dismissWaitDialog();
    }

    /**
     * 在后台提交确认订单请求
     *  @param ltk
     * @param orderId
     * @param productId
     * @param price
     * @param purchaseData
     * @param inAppPurchaseData
     * @param purchaseDataSignature
     * @param callback
     */
    public final void submitVerification(String ltk, String orderId, final String productId, final double price, final String purchaseData, final String inAppPurchaseData, final String purchaseDataSignature, ApiCallback callback) {
        // Sends the order id, Google's pay-type index, fixed values of 1, the purchase token,
        // signature data and a fixed package name.
        ApiClient.getPayApi().verifyOrder(orderId, 1, PayType.GOOGLE.getIndex(), 1, productId, purchaseData, "com.valtemex.hotnovel", inAppPurchaseData, purchaseDataSignature, callback);
    }

    public interface UnfinishedOrderListener {
        /**
         * 开始申报前回调
         */
        void onStart();

        /**
         * 无需申报的订单回调
         */
        void onNoOrders();

        /**
         * 所有订单申报完毕回调
         */
        void onAllResumed();

    }

    /**
     * Static accessors that act on the passed instance. The anonymous callbacks use the call*
     * variants with PayManager.this.
     */
    public static ProgressDialog getWaitDialog(PayManager payManager) {
        return payManager.waitDialog;
    }

    public static PayResultListener getResultListener(PayManager payManager) {
        return payManager.resultListener;
    }

    public static void setLoading(PayManager payManager, boolean b) {
        payManager.loading = b;
    }

    public static void callDismissWaitDialog(PayManager payManager) {
        payManager.dismissWaitDialog();
    }

    /**
     * The dialog is dismissed but kept in the field, and loading is cleared even when no dialog
     * exists.
     */
    public final void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        loading = false;
    }

    public static void callSaveOrderAndPay(PayManager payManager, Activity activity, String orderNo, String skuID, String userId, double price) {
        payManager.saveOrderAndPay(activity, orderNo, skuID, userId, price);
    }

    public static void callVerifyOrder(PayManager payManager, final Activity activity, final String userId, final String orderId, final String productId, final double price, final String purchaseData, final String inAppPurchaseData, final String purchaseDataSignature) {
        payManager.verifyOrder(activity, userId, orderId, productId, price, purchaseData, inAppPurchaseData, purchaseDataSignature);
    }

}
