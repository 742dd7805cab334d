/*
 * String checks and formatting: empty tests, phone patterns for mainland China mobiles and Hong
 * Kong numbers, a numeric test, and colouring every regex match in a SpannableString.
 */
package com.valtemex.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SuppressWarnings("unused")
public class StringTools {
    /////////////////////////////////////////////////////////////////////////
    // 手机号码验证
    /////////////////////////////////////////////////////////////////////////
    private static final String REGEX_CHINAMOBILE = "^1(3([1-35-9]\\d|4[1-8])|4[14-9]\\d|5([0-25689]\\d|7[1-79])|66\\d|7[2-35-8]\\d|" +
            "8[2-9]\\d|9[89]\\d)\\d{7}$";
    /**
     * Eight digits whose first is 5, 6, 8 or 9.
     */
    private final static String REGEX_HK = "^(5|6|8|9)\\d{7}$";

    public static boolean isEmpty(String char_sequence) {
        if (TextUtils.isEmpty(char_sequence)) {
            return true;
        }
        return false;
    }

    public static boolean isNotEmpty(String char_sequence) {
        return !isEmpty(char_sequence);
    }

    /**
     * Matches 11 digits: a 1, a three-digit block from the allowed prefixes, then seven digits;
     * 13912345678 matches as 1, 391 and 2345678. The pattern is compiled on each call.
     */
    public static boolean isChinaMobile(String phoneNumber) throws PatternSyntaxException {
        Pattern p = Pattern.compile(REGEX_CHINAMOBILE);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    public static boolean isHongKongPhone(String phoneNumber) throws PatternSyntaxException {
        Pattern p = Pattern.compile(REGEX_HK);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    /**
     * 是否是数字型
     *
     * @return boolean
     */
    public static boolean isNumeric(String strText) {
        // parseDouble also accepts forms such as "1e3", "NaN", "Infinity" and surrounding spaces,
        // so these count as numeric; null throws NullPointerException, which is not caught.
        try {
            Double.parseDouble(strText);
            return true;
        } catch (NumberFormatException e) {
        }
        return false;
    }

    public static boolean isValidMobile(String s) throws PatternSyntaxException {
        return isChinaMobile(s);
    }

    /**
     * 文字特殊颜色显示风格
     */
    public static SpannableString highlightText(Context context, String input, String highlightText, String highlightColor) {
        return highlightTextWithPadding(context, input, highlightText, highlightColor, 0, 0);
    }

    /**
     * highlightText is compiled as a regex, so characters like . or ( keep their regex meaning.
     * Each match is coloured from maxPadding characters before it to minPadding after it: in
     * "abcXYZ" with "XYZ" and paddings 1 and 0 the span is 2 to 6, covering "cXYZ".
     */
    public static SpannableString highlightTextWithPadding(Context context, String input, String highlightText, String highlightColor, int maxPadding, int minPadding) {
        SpannableString result = new SpannableString(input);
        Pattern pattern = Pattern.compile(highlightText);
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            // A new span object is made per match, because setting the same object again moves it
            // instead of adding a second span.
            result.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)), matcher.start() - maxPadding, matcher.end() + minPadding, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
