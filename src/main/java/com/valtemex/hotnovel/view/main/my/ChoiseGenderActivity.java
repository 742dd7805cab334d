/*
 * Lets the reader pick a reading preference, saves it, and closes the screen with an OK result.
 * The two tap handlers pass 1 or 0 into chooseGender, which writes that value and a first-launch
 * flag to preferences. A logged-in user then has a signed request posted to the report endpoint,
 * and the screen closes only when that request succeeds; otherwise it closes at once. onCreate
 * also fills a text view with the privacy notice, whose agreement and privacy-policy phrases are
 * made tappable and open the agreement screen.
 */
package com.valtemex.hotnovel.view.main.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valtemex.hotnovel.R;

import app.ui.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.valtemex.hotnovel.utils.JsonFactory;
import com.valtemex.hotnovel.utils.SignUtils;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import app.util.PrefUtils;

import app.net.ApiCallback;

import app.api.ApiConstants;

import com.alibaba.android.arouter.launcher.ARouter;

import api.UserManager;

/**
 * Registered with ARouter under this path, so other screens can open it by route rather than by
 * class.
 */
@Route(path = "/base/ChoiseGenderActivity")
public class ChoiseGenderActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_choise_gender;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    /**
     * The single View parameter matches the signature a layout's android:onClick needs; this
     * handler stores 1.
     */
    public void click_choise_man(View v) {
        chooseGender(1);
    }

    public void click_choise_woman(View v) {
        chooseGender(0);
    }

    /**
     * Preferences are written before any network call, so the choice is kept even if the report
     * fails. The shown callers pass only 0 or 1, so the gender != 2 test passes for them and only
     * the login state picks the branch. On failure a toast appears and the screen stays open, so
     * another tap repeats the whole sequence.
     */
    public final void chooseGender(int gender) {
        PrefUtils.putInt("read_like", gender);  // 0 female, 1male
        PrefUtils.putBoolean("first_launch", true);

        if (UserManager.getInstance().isLoggedIn() && gender != 2) {
            // The token is computed over the body before chw is added, so chw is not part of what
            // it signs; the server receives the JsonFactory fields plus chw.
            JSONObject requestJson = JsonFactory.create();
            String token = SignUtils.sign(requestJson);
            requestJson.put("chw", token);

            PostRequest<String> postRequest = OkGo.<String>post(
                    ApiConstants.buildUrl(ApiConstants.reportUserSex))
                    .upJson(requestJson.toJSONString());
            postRequest.execute(new ApiCallback() {
                @Override
                public void fail(String res) {
                    ToastUtils.show(findViewById(android.R.id.content),
                            getString(R.string.upload_error));
                }

                @Override
                public void success(String res) {
                    // Goes through the static helper with the outer instance, because inside this
                    // anonymous callback this refers to the callback, not the activity.
                    finishAfterRequest(ChoiseGenderActivity.this);
                }
            });
        } else {
            setResultAndFinish();
        }



    }

    /**
     * Shared exit for both branches of chooseGender: whoever started this screen for a result gets
     * RESULT_OK and a resultCode extra of 10001.
     */
    public final void setResultAndFinish() {
        Intent data = new Intent();
        data.putExtra("resultCode", 10001);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Each phrase is found with indexOf, so only its first occurrence is marked, and both phrases
     * must appear in privacyTips; a missing one gives -1 and setSpan throws. Each range gets three
     * spans: one clickable span that routes to the agreement screen, one blue foreground span and
     * one white background span.
     */
    public SpannableString buildAgreementText() {
        String fullText = getString(R.string.privacyTips);
        SpannableString spannableString = new SpannableString(fullText);

        String userPolicy = getString(R.string.agreement);
        String privacyPolicy = getString(R.string.privacyPolicy);

        int userPolicyStartIndex = fullText.indexOf(userPolicy);
        int userPolicyEndIndex = userPolicyStartIndex + userPolicy.length();
        int privacyPolicyStartIndex = fullText.indexOf(privacyPolicy);
        int privacyPolicyEndIndex = privacyPolicyStartIndex + privacyPolicy.length();

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The setListener value is the only difference between the two targets: 0 here, 1
                // in the privacy-policy span.
                ARouter.getInstance().build("/base/AgreementActivity")
                        .withInt("setListener", 0).navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the color is set and super is not called, so the link draws blue without
                // the default underline.
                ds.setColor(Color.BLUE);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ARouter.getInstance().build("/base/AgreementActivity")
                        .withInt("setListener", 1).navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
            }
        };
        spannableString.setSpan(clickableSpan1, userPolicyStartIndex, userPolicyEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
        spannableString.setSpan(colorSpan, userPolicyStartIndex, userPolicyEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.WHITE);
        spannableString.setSpan(backgroundColorSpan, userPolicyStartIndex, userPolicyEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(clickableSpan2, privacyPolicyStartIndex, privacyPolicyEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.BLUE);
        spannableString.setSpan(colorSpan2, privacyPolicyStartIndex, privacyPolicyEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        BackgroundColorSpan backgroundColorSpan2 = new BackgroundColorSpan(Color.WHITE);
        spannableString.setSpan(backgroundColorSpan2, privacyPolicyStartIndex, privacyPolicyEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = findViewById(R.id.text);
        textView.setText(buildAgreementText());
        // Without LinkMovementMethod the TextView ignores taps on the ClickableSpan ranges.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void finishAfterRequest(ChoiseGenderActivity activity) {
        activity.setResultAndFinish();
    }
}
