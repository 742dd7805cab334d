/*
 * Both methods change the window's layout params and hand them back through setAttributes, which
 * is what makes the window apply the new value.
 */
package setting;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Sets the brightness of one activity's window, leaving the system setting alone.
 */
public class BrightnessUtil {

    /**
     * @param brightness 0..255
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0..255 to 0..1, so 128 gives about 0.50. Values outside that range are not clamped
        // here.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Lets the window follow the system brightness again.
     */
    public static void useSystemBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}
