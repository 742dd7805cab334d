/*
 * Sets, clears, tests and toggles system UI visibility flags on an Activity's decor view, and
 * makes the status or navigation bar transparent. Every change reads the current visibility and
 * combines it with the given flags, so flags a call does not name stay as they were. The constants
 * bundle common combinations, and the add, clear and toggle helpers do nothing below KitKat.
 */
package com.valtemex.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class SystemBarUtils {

    private static final int FULLSCREEN_FLAG = View.SYSTEM_UI_FLAG_FULLSCREEN;
    private static final int HIDE_NAVIGATION_FLAG = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    /**
     * Hides the navigation bar, lays content out as if it were hidden, keeps insets stable and
     * uses sticky immersive mode; the status bar is untouched.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    // This represents the flags we use in a fullscreen app.
    private static final int IMMERSIVE_STICKY_FLAG = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_FULLSCREEN;
    /**
     * Layout only: content extends behind the navigation bar while the bar stays visible.
     */
    private static final int LAYOUT_HIDE_NAV_FLAGS =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    /**
     * Layout only: content extends behind the status bar while the bar stays visible.
     */
    private static final int LAYOUT_FULLSCREEN_FLAGS =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    public static void setLayoutHideNavFlags(Activity activity) {
        addSystemUiFlags(activity, LAYOUT_HIDE_NAV_FLAGS);
    }

    public static void setLayoutFullscreenFlags(Activity activity) {
        addSystemUiFlags(activity, LAYOUT_FULLSCREEN_FLAGS);
    }

    /**
     * Applies IMMERSIVE_FLAGS, which hides the navigation bar, not the status bar.
     */
    public static void setImmersiveStickyFlags(Activity activity) {
        addSystemUiFlags(activity, IMMERSIVE_FLAGS);
    }

    /**
     * Applies IMMERSIVE_STICKY_FLAG, which hides the status bar and leaves the navigation bar
     * shown.
     */
    public static void setImmersiveFullscreenFlags(Activity activity) {
        addSystemUiFlags(activity, IMMERSIVE_STICKY_FLAG);
    }

    public static void setHideNavigation(Activity activity) {
        addSystemUiFlags(activity, HIDE_NAVIGATION_FLAG);
    }

    public static void setFullscreen(Activity activity) {
        addSystemUiFlags(activity, FULLSCREEN_FLAG);
    }

    /**
     * Also clears LAYOUT_STABLE, even if another call set it.
     */
    public static void clearImmersiveFlags(Activity activity) {
        clearSystemUiFlags(activity, IMMERSIVE_FLAGS);
    }

    public static void clearImmersiveFullscreenFlags(Activity activity) {
        clearSystemUiFlags(activity, IMMERSIVE_STICKY_FLAG);
    }

    public static void clearHideNavigation(Activity activity) {
        clearSystemUiFlags(activity, HIDE_NAVIGATION_FLAG);
    }

    public static void clearFullscreen(Activity activity) {
        clearSystemUiFlags(activity, FULLSCREEN_FLAG);
    }

    public static void makeNavigationBarTransparent(Activity activity) {
        // The navigation bar colour can only be set from Lollipop on; earlier versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLayoutHideNavFlags(activity);
            activity.getWindow().setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
        }
    }

    public static void makeStatusBarTransparent(Activity activity) {
        // From Lollipop, content is laid out under the status bar and the bar coloured
        // transparent; on KitKat the window's translucent-status flag is set instead; older
        // versions are left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLayoutFullscreenFlags(activity);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams window = activity.getWindow().getAttributes();
            window.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            activity.getWindow().setAttributes(window);
        }
    }

    public static void clearSystemUiFlags(Activity activity, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // ANDing with the complement removes only the given bits: clearing 0b0110 from 0b1110
            // leaves 0b1000.
            activity.getWindow().getDecorView().setSystemUiVisibility(~flags &
                    activity.getWindow().getDecorView().getSystemUiVisibility());
        }
    }

    public static boolean hasSystemUiFlags(Activity activity, int flags) {
        // True only when every bit in flags is set; a partial match returns false.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & flags) == flags;
    }

    public static void addSystemUiFlags(Activity activity, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(flags |
                    activity.getWindow().getDecorView().getSystemUiVisibility());
        }
    }

    /**
     * Toggles the combination as a whole: if only some of its bits are set, the check fails and
     * all are added, so with just LAYOUT_STABLE set, toggling LAYOUT_HIDE_NAV_FLAGS sets both.
     */
    public static void toggleSystemUiFlags(Activity activity, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (hasSystemUiFlags(activity, flags)) {
                clearSystemUiFlags(activity, flags);
            } else {
                addSystemUiFlags(activity, flags);
            }
        }
    }
}
