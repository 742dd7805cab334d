/*
 * Changes an activity's system UI visibility flags on the decor view, adding or clearing only the
 * given bits so that other flags survive. The three presets pass fixed flag sets to these two
 * helpers.
 */
package app.util;

import android.app.Activity;
import android.view.View;

public class StatusBarUtil {
    public static void clearSystemUiFlags(Activity activity, int flags) {
        View decorView = activity.getWindow().getDecorView();
        int currentFlags = decorView.getSystemUiVisibility();
        // Example: current flags 0b0110 with flags 0b0100 give 0b0010.
        int newFlags = currentFlags & (~flags);
        decorView.setSystemUiVisibility(newFlags);
    }

    public static void addSystemUiFlags(Activity activity, int flags) {
        View decorView = activity.getWindow().getDecorView();
        int currentFlags = decorView.getSystemUiVisibility();
        int newFlags = currentFlags | flags;
        decorView.setSystemUiVisibility(newFlags);
    }

    public static void enableImmersive(Activity activity) {
        // Hides the navigation bar and lays content out beneath it. With IMMERSIVE_STICKY, a swipe
        // shows the bars briefly without clearing the flags.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        addSystemUiFlags(activity, flags);
    }

    public static void enableStickyImmersive(Activity activity) {
        // Follows the same pattern for the status bar, going full screen with the layout extending
        // behind it.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN;
        addSystemUiFlags(activity, flags);
    }

    public static void disableImmersive(Activity activity) {
        // Clears the same four flags that enableImmersive sets. The two fullscreen flags set by
        // enableStickyImmersive stay in place.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        clearSystemUiFlags(activity, flags);
    }
}
