/*
 * Every show and dismiss alias ends in show or dismiss. Each checks that the dialog is non-null,
 * is in the right showing state, and sits on a live context. fitToWindow then widens the dialog to
 * 85% of the display width.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows and dismisses dialogs only while the activity behind them is alive, so a late callback
 * never touches a finished window.
 */
public class DialogUtils {

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing() && isAlive(dialog.getContext())) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing() && isAlive(dialog.getContext())) {
            dialog.dismiss();
        }
    }

    public static void showSafely(Dialog dialog) {
        show(dialog);
    }

    public static void dismissSafely(Dialog dialog) {
        dismiss(dialog);
    }

    public static void showDialog(Dialog dialog) {
        show(dialog);
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    // Shows the dialog and widens it to most of the window's width.
    public static void showWithWindowManager(Dialog dialog, WindowManager windowManager) {
        show(dialog);
        // The width is set after show; when show was skipped, the width is still applied to the
        // window.
        fitToWindow(dialog, windowManager);
    }

    public static void showAtWindow(Dialog dialog, WindowManager windowManager) {
        showWithWindowManager(dialog, windowManager);
    }

    public static void fitToWindow(Dialog dialog, WindowManager windowManager) {
        Window window = dialog == null ? null : dialog.getWindow();
        // A null dialog, a dialog without a window, or a null WindowManager leaves the size
        // unchanged.
        if (window == null || windowManager == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        // A 1080-pixel-wide display gives 918 pixels; the height is not touched.
        params.width = (int) (metrics.widthPixels * 0.85f);
        window.setAttributes(params);
    }

    private static boolean isAlive(Context context) {
        // Unwraps wrappers such as a themed context around the activity until it reaches an
        // Activity or a context that is not a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context that is not an Activity, such as the application, counts as alive whenever it
        // is non-null.
        return context != null;
    }
}
