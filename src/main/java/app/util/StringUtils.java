/*
 * Null-safe emptiness checks on strings that delegate to TextUtils.isEmpty.
 */
package app.util;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
