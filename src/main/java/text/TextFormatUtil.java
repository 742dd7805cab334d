/*
 * Resolves string resources through the application context, so callers need no activity or view.
 */
package text;

import com.valtemex.hotnovel.applocation.MainApplication;

public class TextFormatUtil {

    // A string resource of the app, for views built before a screen context is at hand.
    public static String getString(int resId) {
        return MainApplication.getContext().getString(resId);
    }
}
