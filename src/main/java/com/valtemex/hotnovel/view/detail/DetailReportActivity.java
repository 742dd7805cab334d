/*
 * Lets the user report a book through a single-choice list of fixed reasons, an optional message
 * with a character counter, and cancel and submit actions. Tapping a reason stores its text and
 * highlights submit. Submit builds a feedback JSON from bookId, reason and message and sends it.
 * The screen closes once the success snackbar is dismissed.
 */
package com.valtemex.hotnovel.view.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.ui.BaseActivity;

import app.adapter.CheckItemAdapter;

import app.net.ApiCallback;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.utils.JsonFactory;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;

import api.ApiClient;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/base/DetailReportActivity")
public class DetailReportActivity extends BaseActivity {

    @Autowired
    public long bookId;

    @BindView(R.id.cancel)
    @SuppressLint("NonConstantResourceId")
    TextView cancel;

    @BindView(R.id.submit)
    @SuppressLint("NonConstantResourceId")
    TextView submit;

    @BindView(R.id.report_msg)
    @SuppressLint("NonConstantResourceId")
    EditText reportMsg;

    @BindView(R.id.word_limit)
    @SuppressLint("NonConstantResourceId")
    TextView wordLimit;

    /**
     * Labels for the reason list; onCreate turns each one into a CheckItem, in this order.
     */
    public final String[] reasons = {
            "Sexual content",
            "Graphic violence",
            "Hateful or abusive content",
            "Improper content raing",
            "Illegal prescription or other drug",
            "Copycat or impersonation",
            "Other objection"
    };

    /**
     * Text of the chosen reason. It is null until a row is tapped, and submitReport does nothing
     * while it is null or empty.
     */
    public String reason;

    /**
     * Makes the list single-choice by walking every item: only the tapped position ends up
     * checked. For example, tapping row 2 after row 0 checks row 2 and unchecks row 0.
     * notifyDataSetChanged redraws all rows because more than one may have changed.
     */
    private void selectReason(CheckItemAdapter adapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List<CheckItemAdapter.CheckItem> list = adapter.getData();
        for (int index = 0; index < list.size(); index++) {
            if (position == index) {
                this.reason = list.get(index).getText();
                list.get(index).setChecked(true);
                this.submit.setTextColor(ContextCompat.getColor(this, R.color.red));
            } else {
                list.get(index).setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Without a reason the tap is ignored silently, but the message may be empty. The content is
     * one newline-separated string: bookId 42, reason "Other objection" and message "spam" give
     * "bookId:42\nreason:Other objection\nreport_msg:spam\n". It is sent with type 8 as a JSON
     * string.
     */
    public final void submitReport() {
        if (TextUtils.isEmpty(this.reason)) {
            return;
        }
        String message = this.reportMsg.getText().toString();
        JSONObject object = JsonFactory.build();
        object.put("content", "bookId:" + this.bookId + "\nreason:" + this.reason + "\nreport_msg:" + message + "\n");
        object.put("type", 8);
        ApiClient.feedbackService().submitFeedback(object.toJSONString(), new ApiCallback() {
            @Override
            public void fail(String message) {
                ToastUtils.showSnackbar(DetailReportActivity.this.findViewById(android.R.id.content), message);
            }

            @Override
            public void success(String data) {
                // The activity finishes in onDismissed, so it stays open until the success
                // snackbar goes away.
                ToastUtils.createSnackbarWithCallback(findViewById(android.R.id.content), DetailReportActivity.this.getString(R.string.fd_report_success), true, new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar sb) {

                    }

                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        DetailReportActivity.this.finish();
                    }
                });
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_report;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.reading_setting_ac_report);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 绑定当前的View
        ButterKnife.bind(this);

        // 获取到列表
        RecyclerView recyclerView = this.findViewById(R.id.recycler_view);
        // The reason list is not a bound field; it is looked up here and given an adapter built
        // from reasons.
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        // 加载列表数据
        List<CheckItemAdapter.CheckItem> reasonList = new ArrayList<>();
        for (String reason : this.reasons) {
            reasonList.add(new CheckItemAdapter.CheckItem(reason));
        }

        CheckItemAdapter adapter = new CheckItemAdapter(reasonList);
        recyclerView.setAdapter(adapter);
        // The lambda captures the typed CheckItemAdapter so selectReason can read its CheckItems
        // directly.
        adapter.setOnItemClickListener((a, v, s)->{
            this.selectReason(adapter, a, v, s);
        });
    }

    /**
     * Both buttons share this handler. Submit sends the report; the other bound view, cancel,
     * closes the screen without sending.
     */
    @OnClick({R.id.cancel, R.id.submit})
    public void setClick(View view) {
        if (view.getId() == R.id.submit) {
            this.submitReport();
        } else {
            this.finish();
        }
    }

    /**
     * Updates the counter on every edit; for example, 5 characters show "5/200".
     */
    @OnTextChanged(R.id.report_msg)
    public void setReportMsg() {
        int length = this.reportMsg.getText().length();
        this.wordLimit.setText(String.format("%s/200", length));
    }
}
