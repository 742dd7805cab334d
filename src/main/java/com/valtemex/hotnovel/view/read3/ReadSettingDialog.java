/*
 * Bottom-sheet dialog for the reader's settings. onCreate sets up the window, then wires each
 * group of controls. Every init step first shows the stored value from ReadSettings and only then
 * attaches its listener, so opening the sheet applies nothing. Text size, page mode, line spacing
 * and font go through the PageView and end in refreshPages. Brightness goes to the window through
 * BrightnessUtil. Page colour and page mode changes are also passed to the optional
 * OnSettingListener, which is the only place a colour choice goes.
 */
package com.valtemex.hotnovel.view.read3;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.view.read.page.ComposeMode;
import com.valtemex.hotnovel.view.read.page.PageMode;
import com.valtemex.hotnovel.view.read.page.PageStyle;
import com.valtemex.hotnovel.view.read3.page.PageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.recycler.PageStyleAdapter;
import app.recycler.SelectableTextAdapter;
import app.util.DensityUtils;
import butterknife.ButterKnife;
import setting.BrightnessUtil;
import setting.ReadSettings;

/**
 * The reader's settings sheet: brightness, font size and font, page mode, line spacing and page
 * colours. Each change is stored in ReadSettings through the page view and shown at once.
 */
public class ReadSettingDialog extends Dialog {
    /**
     * The brightness change for one minus or plus tap, on the seek bar's 0..255 scale.
     */
    private static final int BRIGHTNESS_STEP = 10;
    /**
     * Bounds in dp for the sizes the buttons can step to; the default size set by the checkbox is
     * not checked against them.
     */
    private static final int MIN_FONT_DP = 12;
    private static final int MAX_FONT_DP = 40;

    ImageView mIvBrightnessMinus;
    SeekBar mSbBrightness;
    ImageView mIvBrightnessPlus;
    CheckBox mCbBrightnessAuto;
    TextView mTvFontMinus;
    TextView mTvFont;
    TextView mTvFontPlus;
    CheckBox mCbFontDefault;
    RadioGroup mRgPageMode;
    RadioGroup mRgPageCompose;
    RadioButton mRbSimulation;
    RadioButton mRbSlide;
    RadioButton mRbScroll;
    RecyclerView mRvBg;
    RecyclerView fontType;
    ImageView spacing_reduce;
    ImageView spacing_add;
    RadioButton mRbCompose3;
    RadioButton mRbCompose2;
    RadioButton mRbCompose0;

    private final Activity activity;
    private final PageView pageView;
    /**
     * Brightness is written here directly; size, mode, spacing and font are changed through
     * pageView and read back from here.
     */
    private final ReadSettings settings = ReadSettings.getInstance();
    private OnSettingListener listener;

    public ReadSettingDialog(@NonNull Activity activity, PageView pageView) {
        super(activity);
        this.activity = activity;
        this.pageView = pageView;
    }

    public void setOnSettingListener(OnSettingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_setting);
        // These window settings make the dialog a full-width sheet along the bottom edge, sized to
        // its content.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnim);
            window.setBackgroundDrawableResource(R.drawable.dialog_background);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        ButterKnife.bind(this);
        initBrightness();
        initFontSize();
        initPageMode();
        initCompose();
        initPageStyles();
        initFonts();
    }

    private void initBrightness() {
        mSbBrightness.setMax(255);
        // Progress and checkbox are set before their listeners exist, so showing the stored state
        // neither saves nor applies anything.
        mSbBrightness.setProgress(settings.getBrightness());
        mCbBrightnessAuto.setChecked(settings.isSystemBrightness());
        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Calls to setProgress from applyBrightness arrive with fromUser false and are
                // ignored, which stops applyBrightness from calling itself.
                if (fromUser) {
                    applyBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The result is clamped to 0..255; for example, progress 250 plus one step gives min(255,
        // 260) = 255.
        mIvBrightnessMinus.setOnClickListener(v -> applyBrightness(Math.max(0, mSbBrightness.getProgress() - BRIGHTNESS_STEP)));
        mIvBrightnessPlus.setOnClickListener(v -> applyBrightness(Math.min(255, mSbBrightness.getProgress() + BRIGHTNESS_STEP)));
        mCbBrightnessAuto.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settings.setSystemBrightness(isChecked);
            // Turning auto off goes back to the brightness last stored in the settings.
            if (isChecked) {
                BrightnessUtil.useSystemBrightness(activity);
            } else {
                BrightnessUtil.setBrightness(activity, settings.getBrightness());
            }
        });
    }

    /**
     * A brightness chosen by hand turns the system brightness off.
     */
    private void applyBrightness(int brightness) {
        // The value is stored before the checkbox is cleared. Clearing a checked box fires its
        // listener, which applies settings.getBrightness(). If the box was already clear, no
        // listener runs and the last line applies the brightness.
        mSbBrightness.setProgress(brightness);
        settings.setBrightness(brightness);
        mCbBrightnessAuto.setChecked(false);
        BrightnessUtil.setBrightness(activity, brightness);
    }

    private void initFontSize() {
        showFontSize();
        // The box is checked only when the stored size equals the default exactly, in pixels.
        mCbFontDefault.setChecked(settings.getTextSize() == settings.getDefaultTextSize());
        mTvFontMinus.setOnClickListener(v -> changeFontSize(-1));
        mTvFontPlus.setOnClickListener(v -> changeFontSize(1));
        // Only checking applies the default; unchecking by hand leaves the size as it is.
        mCbFontDefault.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                applyTextSize(settings.getDefaultTextSize());
            }
        });
    }

    /**
     * Steps the size by one dp, within MIN_FONT_DP..MAX_FONT_DP.
     */
    private void changeFontSize(int stepDp) {
        // The pixel size becomes whole dp using the screen density. At density 3.0, 48 px is 16
        // dp, and plus gives 17. At 40 dp, another plus gives 41, which is out of range, so
        // nothing changes.
        int dp = Math.round(settings.getTextSize() / density()) + stepDp;
        if (dp < MIN_FONT_DP || dp > MAX_FONT_DP) {
            return;
        }
        applyTextSize(DensityUtils.dp2px(getContext(), dp));
        // If this checks the box, its listener applies the default size, which is the same value
        // just set.
        mCbFontDefault.setChecked(settings.getTextSize() == settings.getDefaultTextSize());
    }

    private void applyTextSize(int textSize) {
        pageView.setTextSize(textSize);
        showFontSize();
        refreshPages();
    }

    private void showFontSize() {
        mTvFont.setText(String.valueOf(Math.round(settings.getTextSize() / density())));
    }

    private float density() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    private void initPageMode() {
        // The stored mode is selected before the listener is attached, so opening the sheet does
        // not reset the page view.
        switch (settings.getPageMode()) {
            case SIMULATION:
                mRbSimulation.setChecked(true);
                break;
            case SLIDE:
                mRbSlide.setChecked(true);
                break;
            case SCROLL:
                mRbScroll.setChecked(true);
                break;
        }
        mRgPageMode.setOnCheckedChangeListener((group, checkedId) -> {
            PageMode pageMode;
            if (checkedId == R.id.dialog_read_menu_setting_rb_page_simulation) {
                pageMode = PageMode.SIMULATION;
            } else if (checkedId == R.id.dialog_read_menu_setting_rb_page_slide) {
                pageMode = PageMode.SLIDE;
            } else {
                pageMode = PageMode.SCROLL;
            }
            // The page view changes first, then the pages are rebuilt, and only then is the
            // listener told.
            pageView.setPageMode(pageMode);
            refreshPages();
            if (listener != null) {
                listener.onPageModeChanged(pageMode);
            }
        });
    }

    private void initCompose() {
        checkComposeButton(settings.getComposeMode());
        mRgPageCompose.setOnCheckedChangeListener((group, checkedId) -> {
            // Only three buttons exist; the id -1 sent when the group is cleared matches none of
            // them, so clearing applies nothing.
            if (checkedId == R.id.dialog_read_menu_setting_rb_page_compose0) {
                applyComposeMode(ComposeMode.MODE_0);
            } else if (checkedId == R.id.dialog_read_menu_setting_rb_page_compose2) {
                applyComposeMode(ComposeMode.MODE_2);
            } else if (checkedId == R.id.dialog_read_menu_setting_rb_page_compose3) {
                applyComposeMode(ComposeMode.MODE_3);
            }
        });
    }

    /**
     * Called by the spacing buttons: one step tighter or wider line spacing.
     */
    public void setSpacing(View view) {
        // Steps follow the enum order: from MODE_2, reduce gives MODE_1 and add gives MODE_3. Any
        // view other than spacing_reduce counts as add.
        int ordinal = settings.getComposeMode().ordinal() + (view == spacing_reduce ? -1 : 1);
        // A tap at either end is ignored: reduce at MODE_0 gives -1, and add at MODE_4 gives 5.
        if (ordinal < 0 || ordinal >= ComposeMode.values().length) {
            return;
        }
        ComposeMode composeMode = ComposeMode.values()[ordinal];
        applyComposeMode(composeMode);
        // Checking a button fires the group listener, which calls applyComposeMode again with the
        // same mode; the equality test there makes that call do nothing once the mode is stored.
        checkComposeButton(composeMode);
    }

    private void applyComposeMode(ComposeMode composeMode) {
        // Returns early when the mode is already current, so a repeated selection does not rebuild
        // the pages.
        if (composeMode == settings.getComposeMode()) {
            return;
        }
        pageView.setComposeMode(composeMode);
        refreshPages();
    }

    /**
     * Only MODE_0, MODE_2 and MODE_3 have a button; the other modes leave none checked.
     */
    private void checkComposeButton(ComposeMode composeMode) {
        if (composeMode == ComposeMode.MODE_0) {
            mRbCompose0.setChecked(true);
        } else if (composeMode == ComposeMode.MODE_2) {
            mRbCompose2.setChecked(true);
        } else if (composeMode == ComposeMode.MODE_3) {
            mRbCompose3.setChecked(true);
        } else {
            mRgPageCompose.clearCheck();
        }
    }

    private void initPageStyles() {
        List<Drawable> colors = new ArrayList<>();
        for (PageStyle style : PageStyle.values()) {
            // The list follows PageStyle.values() order, so an adapter position maps straight back
            // to a style.
            colors.add(new ColorDrawable(ContextCompat.getColor(getContext(), style.getBgColor())));
        }
        PageStyleAdapter styleAdapter = new PageStyleAdapter();
        styleAdapter.setPageStyle(settings.getPageStyle());
        styleAdapter.setItems(colors);
        styleAdapter.setOnItemClickListener((v, position) -> {
            // Only the listener hears a colour choice; the dialog itself neither stores it nor
            // changes the page view.
            if (listener != null) {
                listener.onPageStyleChanged(PageStyle.values()[position]);
            }
        });
        mRvBg.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvBg.setAdapter(styleAdapter);
    }

    private void initFonts() {
        SelectableTextAdapter fontAdapter = new SelectableTextAdapter(
                new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(R.array.read_fonts))));
        fontAdapter.setOnItemSelectListener(position -> {
            // The position in the read_fonts string array is the font index passed to the page
            // view.
            pageView.setFontType(position);
            refreshPages();
        });
        fontType.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        fontType.setAdapter(fontAdapter);
    }

    /**
     * The pages are drawn again from the chapter text with the new settings.
     */
    private void refreshPages() {
        // The cache is rebuilt first, so the redraw that follows uses the new settings; without an
        // adapter, only the cache is rebuilt.
        pageView.updateCache();
        if (pageView.adapter != null) {
            pageView.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks for the two changes the host acts on; setting a listener is optional.
     */
    public interface OnSettingListener {
        void onPageStyleChanged(PageStyle pageStyle);

        void onPageModeChanged(PageMode pageMode);
    }
}
