/*
 * Nothing is cached in this object: each getter reads its preference anew on every call and falls
 * back to a fixed default, and each setter writes straight back. The enum getters turn stored
 * names back into constants with valueOf.
 */
package setting;

import android.graphics.Typeface;

import com.valtemex.hotnovel.applocation.MainApplication;
import com.valtemex.hotnovel.view.read.page.ComposeMode;
import com.valtemex.hotnovel.view.read.page.PageMode;
import com.valtemex.hotnovel.view.read.page.PageStyle;

import app.util.DensityUtils;
import app.util.PrefUtils;

/**
 * The reader's settings, kept in the app's SharedPreferences through PrefUtils. Enums are stored by
 * name; the text size is in pixels.
 */
public class ReadSettings {
    /**
     * These key strings are what is stored on disk. Changing one makes the stored value
     * unreachable, and the default comes back.
     */
    private static final String KEY_TEXT_SIZE = "read_text_size";
    private static final String KEY_PAGE_MODE = "read_page_mode";
    private static final String KEY_PAGE_STYLE = "read_page_style";
    private static final String KEY_COMPOSE_MODE = "read_compose_mode";
    private static final String KEY_NIGHT_MODE = "read_night_mode";
    private static final String KEY_FONT_TYPE = "read_font_type";
    private static final String KEY_SYSTEM_BRIGHTNESS = "read_system_brightness";
    private static final String KEY_BRIGHTNESS = "read_brightness";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ReadSettings instance;

    public static ReadSettings getInstance() {
        if (instance == null) {
            synchronized (ReadSettings.class) {
                // Checked again inside the lock so that two threads which both saw null still
                // build only one instance.
                if (instance == null) {
                    instance = new ReadSettings();
                }
            }
        }
        return instance;
    }

    /**
     * 18 dp turned into pixels for the app context. The default therefore depends on the device's
     * density, while a stored size does not.
     */
    public int getDefaultTextSize() {
        return DensityUtils.dp2px(MainApplication.getContext(), 18.0F);
    }

    public int getTextSize() {
        return PrefUtils.getInt(KEY_TEXT_SIZE, getDefaultTextSize());
    }

    public void setTextSize(int textSize) {
        PrefUtils.putInt(KEY_TEXT_SIZE, textSize);
    }

    public PageMode getPageMode() {
        // With nothing stored, the default name is used. valueOf throws IllegalArgumentException
        // when the stored name matches no constant, for example after a constant is renamed.
        return PageMode.valueOf(PrefUtils.getString(KEY_PAGE_MODE, PageMode.SCROLL.name()));
    }

    public void setPageMode(PageMode pageMode) {
        PrefUtils.putString(KEY_PAGE_MODE, pageMode.name());
    }

    public PageStyle getPageStyle() {
        return PageStyle.valueOf(PrefUtils.getString(KEY_PAGE_STYLE, PageStyle.BG_0.name()));
    }

    public void setPageStyle(PageStyle pageStyle) {
        PrefUtils.putString(KEY_PAGE_STYLE, pageStyle.name());
    }

    public ComposeMode getComposeMode() {
        return ComposeMode.valueOf(PrefUtils.getString(KEY_COMPOSE_MODE, ComposeMode.MODE_4.name()));
    }

    public void setComposeMode(ComposeMode composeMode) {
        PrefUtils.putString(KEY_COMPOSE_MODE, composeMode.name());
    }

    public boolean isNightMode() {
        return PrefUtils.getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        PrefUtils.putBoolean(KEY_NIGHT_MODE, nightMode);
    }

    /**
     * Index into the font list of the settings dialog (R.array.read_fonts), in the order of
     * getTypeface.
     */
    public int getFontType() {
        return PrefUtils.getInt(KEY_FONT_TYPE, 0);
    }

    public void setFontType(int fontType) {
        PrefUtils.putInt(KEY_FONT_TYPE, fontType);
    }

    public Typeface getTypeface() {
        // Values 1 to 3 pick the serif, sans-serif and monospace system faces; 0 and every other
        // value give Typeface.DEFAULT.
        switch (getFontType()) {
            case 1:
                return Typeface.SERIF;
            case 2:
                return Typeface.SANS_SERIF;
            case 3:
                return Typeface.MONOSPACE;
            default:
                return Typeface.DEFAULT;
        }
    }

    public boolean isSystemBrightness() {
        // Defaults to true, so the window follows the system brightness until the user turns this
        // off.
        return PrefUtils.getBoolean(KEY_SYSTEM_BRIGHTNESS, true);
    }

    public void setSystemBrightness(boolean systemBrightness) {
        PrefUtils.putBoolean(KEY_SYSTEM_BRIGHTNESS, systemBrightness);
    }

    /**
     * 0..255, as BrightnessUtil takes it.
     */
    public int getBrightness() {
        // 128 by default, which BrightnessUtil turns into about half brightness (128/255 ≈ 0.50).
        return PrefUtils.getInt(KEY_BRIGHTNESS, 128);
    }

    public void setBrightness(int brightness) {
        PrefUtils.putInt(KEY_BRIGHTNESS, brightness);
    }
}
