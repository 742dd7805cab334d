/*
 * Runs the store screen, which lists recharge SKUs fetched from the server and sends each tap down
 * one of two payment paths. A GOOGLE tap goes through the PayManager singleton with a result
 * callback. An HPLAY tap creates a server order and opens the returned URL in a web page.
 * PayManager is initialised with the application in setupViews before anything uses it, and
 * onDestroy releases it. The restore button resumes unfinished orders behind a loading dialog. The
 * screen also shows an agreement line with two tappable links.
 */
package com.valtemex.hotnovel.view.store;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.BaseActivity;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.applocation.MainApplication;
import com.valtemex.hotnovel.bean.store.StoreRecharge;
import com.valtemex.hotnovel.pay.PayManager;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.util.AnalyticsUtils;

import app.adapter.StoreRechargeAdapter;

import app.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import app.dialog.LoadingDialog2;
import app.dialog.ProgressDialog;

import app.net.ApiCallback;
import app.net.ChapterCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import api.ApiClient;
import api.UserManager;

/**
 * Registered with ARouter under this path, so other screens open it by path and not by class.
 */
@Route(path = "/base/StoreActivity")
public class StoreActivity extends BaseActivity {

    @BindView(R.id.text)
    @SuppressLint("NonConstantResourceId")
    TextView text;

    @BindView(R.id.coin_recycle)
    @SuppressLint("NonConstantResourceId")
    RecyclerView coinRecycle;


    /**
     * The adapter is given this same list instance, so the SKU callback appends into it and then
     * only has to call notifyDataSetChanged.
     */
    public List<StoreRecharge> rechargeList;
    public StoreRechargeAdapter adapter;
    /**
     * Replaced by a new dialog on every HPLAY tap; dismissed by that order's callbacks and again
     * in onDestroy if still showing.
     */
    public ProgressDialog progressDialog;
    /**
     * Created in setupViews and shown and dismissed by the restore flow's listener.
     */
    public LoadingDialog2 loadingDialog;


    /**
     * Bound to the restore view's click. onStart shows the loading dialog and onAllResumed
     * dismisses it. onNoOrders only shows a toast.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.restore)
    public void setRestore() {
        PayManager.getInstance().resumeUnfinishedOrders(new PayManager.UnfinishedOrderListener() {
            @Override
            public void onStart() {
                DialogUtils.showDialog(loadingDialog);
            }

            @Override
            public void onAllResumed() {
                DialogUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onNoOrders() {
                ToastUtils.showToast( findViewById(android.R.id.content), StoreActivity.this.getString(R.string.err_empty_order));
            }
        });
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.action_store);
    }

    /**
     * Forwards every activity result to PayManager, because startPay is given this activity and
     * its payment flow may report back through here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PayManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * PayManager is released before the dialogs are closed. Each dialog is dismissed only if it is
     * showing, and its reference is then dropped.
     */
    @Override
    public void onDestroy() {
        PayManager.getInstance().release();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store;
    }

    /**
     * Binding has to happen before any bound field is used. PayManager.init must come before
     * initPayCallback and before any startPay call.
     */
    @Override
    public void setupViews() {
        super.setupViews();
        ButterKnife.bind(this);

        // The restore button is shown, and its label set, only when both views are found in the
        // layout.
        FrameLayout flRestore = findViewById(R.id.restore);
        TextView restoreText = findViewById(R.id.restore_text);
        if (flRestore != null && restoreText != null) {
            restoreText.setText(getString(R.string.text_restore));
            flRestore.setVisibility(View.VISIBLE);
        }

        Application context = getApplication();
        PayManager.getInstance().init(context);

        initPayCallback();

        // Sets the default result for the caller; nothing in this class sets any other result.
        setResult(RESULT_CANCELED);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        coinRecycle.setLayoutManager(layoutManager);
        rechargeList = new ArrayList<>();
        adapter = new StoreRechargeAdapter(this, rechargeList);
        coinRecycle.setAdapter(adapter);
        loadingDialog = new LoadingDialog2(this);
        // ChapterCallback parses the response into a StoreRecharge list under the key
        // "skuObjectArray". On failure the server's message is shown as a toast.
        ApiClient.getInstance().requestSkuList(this, new ChapterCallback<StoreRecharge>(StoreRecharge.class, "skuObjectArray") {
            @Override
            public void onSuccessList(List<StoreRecharge> data) {
                rechargeList.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String str) {
                ToastUtils.showToast( findViewById(android.R.id.content), str);
            }
        });

        // Taps are routed by pay-type index; an index that matches neither GOOGLE nor HPLAY does
        // nothing.
        adapter.setPayListener(new StoreRechargeAdapter.PayListener() {
            @Override
            public void onPay(int payType, int position, String sku, double price) {
                //谷歌支付
                if (payType == PayManager.PayType.GOOGLE.getIndex()) {
                    // The analytics event is logged on every GOOGLE tap, even one that is then
                    // refused because PayManager is still busy with an earlier order.
                    boolean isLoading = PayManager.getInstance().isLoading();
                    //埋点
                    Bundle data = new Bundle();
                    data.putInt("type",payType);
                    data.putString("sku",sku);
                    AnalyticsUtils.logEvent(StoreActivity.this,"click_recharge",data);
                    if (!isLoading) {
                        startPay(payType, position, sku, price);
                    } else {
                        ToastUtils.showToast( findViewById(android.R.id.content), StoreActivity.this.getString(R.string.please_wait_a_second_do_not_repeat_the_order));
                    }
                } else if (payType == PayManager.PayType.HPLAY.getIndex()) {
                    // Order creation takes the user token, the HPLAY index, the constant 2, the
                    // sku, the price, this app's package name and a string resource passed in the
                    // book-id position.
                    Context context = MainApplication.getContext();
                    String token = UserManager.getInstance().getToken();
                    PayManager.PayType hplay = PayManager.PayType.HPLAY;
                    String bookId = getResources().getString(R.string.title_qianshi);

                    progressDialog = new ProgressDialog(StoreActivity.this);
                    DialogUtils.showDialog(progressDialog);
                    ApiClient.getPayApi().createOrder(token, hplay.getIndex(),
                            2, sku, price, context.getPackageName(), bookId, new ApiCallback() {
                                @Override
                                public void success(String data) {
                                    // A response with code 200 is read as carrying the payment
                                    // page URL in "data". Any other code closes the progress
                                    // dialog and shows the failure toast.
                                    JSONObject jsonObject = JSON.parseObject(data);
                                    int code = jsonObject.getIntValue("code");
                                    String url = jsonObject.getString("data");
                                    if (code == 200) {
                                        // The static lastPrice is set before WebActivity opens, so
                                        // it holds this order's price while the page is in use.
                                        PayManager.lastPrice = price;
                                        ARouter.getInstance()
                                                .build("/base/WebActivity")
                                                .withString("title", StoreActivity.this.getString(R.string.title_VIP))
                                                .withString("url", url)
                                                .navigation();
                                        DialogUtils.dismissDialog(progressDialog);
                                    } else {
                                        DialogUtils.dismissDialog(progressDialog);
                                        ToastUtils.showToast( findViewById(android.R.id.content), StoreActivity.this.getString(R.string.recharge_failed));
                                    }
                                }

                                @Override
                                public void fail(String error) {
                                    DialogUtils.dismissDialog(progressDialog);
                                    // On failure a cancel request is sent for the same sku and
                                    // package; its result is not used.
                                    ApiClient.getPayApi().cancelOrder(token, PayManager.PayType.HPLAY.getIndex(), 2, sku, context.getPackageName(), new ApiCallback() {
                                        @Override
                                        public void success(String data) {
                                        }

                                        @Override
                                        public void fail(String error) {
                                        }
                                    });
                                    ToastUtils.showToast( findViewById(android.R.id.content), StoreActivity.this.getString(R.string.recharge_failed));
                                }
                            });
                }
            }
        });
        setupAgreementText();
    }

    /**
     * The result listener is registered together with the pay type first; the flow is started
     * afterwards. Every outcome lands in onPayResult.
     */
    public final void startPay(int payType, int position, String sku, double price) {

        PayManager.getInstance().switchPayType(PayManager.PayType.getPayType(payType), (success, msg) -> onPayResult(success, msg));
        //启动支付流程
        PayManager.getInstance().startPay(this, sku, price);
    }

    /**
     * 支付结果处理
     */
    private void onPayResult(boolean success, String msg) {
        // Success is silent here; only a failure shows PayManager's message.
        if (!success) {
            ToastUtils.showToast( findViewById(android.R.id.content), msg);
        }
    }

    /**
     * 恢复未完成订单，不处理回调结果
     */
    public final void initPayCallback() {
        // Runs from setupViews right after PayManager.init, so pending orders are resumed each
        // time this screen is set up.
        PayManager.getInstance().resumeUnfinishedOrders(new PayManager.UnfinishedOrderListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onAllResumed() {

            }

            @Override
            public void onNoOrders() {
            }

        });
    }

    /**
     * Both link texts have to occur inside allText; if one is missing, indexOf returns -1 and
     * setSpan throws. Only the first occurrence of each is linked. For example, feedback text
     * found at 12 with length 4 gives the span [12, 16).
     */
    public final void setupAgreementText() {
        // Without LinkMovementMethod the ClickableSpans below would receive no taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        String allText = getString(R.string.recharter_now_agree_to_fanqie_m_aponyn);
        String feedbackText = getString(R.string.title_feedback);
        String agreementText = getString(R.string.title_service_agreement);
        SpannableString spannable = new SpannableString(allText);
        int startFeedback = allText.indexOf(feedbackText);
        int endFeedback = startFeedback + feedbackText.length();
        int startAgreement = allText.indexOf(agreementText);
        int endAgreement = startAgreement + agreementText.length();
        // The feedback range opens FeedbackActivity, drawn blue on white.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance().build("/base/FeedbackActivity").navigation();
            }
        }, startFeedback, endFeedback, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), startFeedback, endFeedback, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new BackgroundColorSpan(Color.WHITE), startFeedback, endFeedback, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The agreement range opens WebActivity with the agreement title and a URL taken from
        // resources, using the same colours.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance()
                        .build("/base/WebActivity")
                        .withString("title", StoreActivity.this.getString(R.string.service_agreement))
                        .withString("url", StoreActivity.this.getString(R.string.app_service_agreement))
                        .navigation();
            }
        }, startAgreement, endAgreement, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), startAgreement, endAgreement, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new BackgroundColorSpan(Color.WHITE), startAgreement, endAgreement, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spannable);
    }
}
