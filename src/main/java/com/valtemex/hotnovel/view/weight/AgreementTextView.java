/*
 * Shows the privacy tips string with the agreement and privacy policy phrases turned into blue,
 * white-backed tappable links. Every constructor calls initText, which builds the text through
 * getClickableSpan and installs LinkMovementMethod. Tapping the first phrase opens
 * "/base/AgreementActivity" with setListener 0; tapping the second opens it with setListener 1.
 */
package com.valtemex.hotnovel.view.weight;

import com.valtemex.hotnovel.R;
import text.TextFormatUtil;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.launcher.ARouter;

public class AgreementTextView extends AppCompatTextView {

    public AgreementTextView(@NonNull Context context) {
        super(context);
        initText();
    }

    public final void initText() {
        setText(getClickableSpan());
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public SpannableString getClickableSpan() {
        String str = TextFormatUtil.getString(R.string.privacyTips);
        //含有链接的总文字
        SpannableString ss = new SpannableString(str);
        //获取链接
        String link1 = TextFormatUtil.getString(R.string.agreement);
        String link2 = TextFormatUtil.getString(R.string.privacyPolicy);
        //获取链接位置
        int start1 = str.indexOf(link1);
        // For example, with str "Read Terms and Privacy" and link1 "Terms", start1 is 5 and end1
        // is 10, so the exclusive span covers exactly the five letters.
        int end1 = start1 + link1.length();
        int start2 = str.indexOf(link2);
        int end2 = start2 + link2.length();
        //点击后操作
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The 0 passed as setListener is the only difference from the second link's
                // handler, which passes 1.
                ARouter.getInstance().build("/base/AgreementActivity").withInt("setListener", 0).navigation();
            }

            //设置文字样式
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Because super.updateDrawState is not called, the default link underline is never
                // applied; only the colour is set.
                ds.setColor(Color.BLUE);
            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置前景色为蓝色
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置背景色为白色
        ss.setSpan(new BackgroundColorSpan(Color.WHITE), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance().build("/base/AgreementActivity").withInt("setListener", 1).navigation();
            }

            //设置文字样式
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
            }
        }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置前景色为蓝色
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置背景色为白色
        ss.setSpan(new BackgroundColorSpan(Color.WHITE), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public AgreementTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    public AgreementTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initText();
    }
}
