/*
 * Binds the views of a reading-settings dialog layout to fields of a ReadSettingDialog and later
 * releases them. The constructor looks up each view by id under the given source view and casts it
 * to its field's type; a missing view or wrong type makes the lookup throw. The two spacing icons
 * also get debounced click listeners that both call setSpacing, and these two views are kept so
 * unbind can detach the listeners. unbind may run only once after construction: it nulls every
 * bound field, removes both listeners, and a repeat call throws.
 */
package com.valtemex.hotnovel.view.read3;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;

public class ReadSettingDialog_ViewBinding implements Unbinder {
    /**
     * The dialog receiving the bindings; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    public ReadSettingDialog target;

    /**
     * Kept apart from the dialog's field so unbind can still remove this view's listener after
     * that field has been nulled.
     */
    public View spacingReduceView;

    public View spacingAddView;

    @UiThread
    public ReadSettingDialog_ViewBinding(final ReadSettingDialog target, View source) {
        this.target = target;

        // Reused for the two views that need both a field and a click listener.
        View view;
        // The quoted text names the field in the exception message if the lookup fails.
        target.mIvBrightnessMinus = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_iv_brightness_minus, "field 'mIvBrightnessMinus'", ImageView.class);
        target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_sb_brightness, "field 'mSbBrightness'", SeekBar.class);
        target.mIvBrightnessPlus = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_iv_brightness_plus, "field 'mIvBrightnessPlus'", ImageView.class);
        target.mCbBrightnessAuto = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_cb_brightness_auto, "field 'mCbBrightnessAuto'", CheckBox.class);
        target.mTvFontMinus = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_tv_font_minus, "field 'mTvFontMinus'", TextView.class);
        target.mTvFont = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_tv_font, "field 'mTvFont'", TextView.class);
        target.mTvFontPlus = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_tv_font_plus, "field 'mTvFontPlus'", TextView.class);
        target.mCbFontDefault = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_cb_font_default, "field 'mCbFontDefault'", CheckBox.class);
        target.mRgPageMode = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_rg_page_mode, "field 'mRgPageMode'", RadioGroup.class);
        target.mRgPageCompose = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_rg_page_compose, "field 'mRgPageCompose'", RadioGroup.class);
        target.mRbSimulation = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_rb_page_simulation, "field 'mRbSimulation'", RadioButton.class);
        target.mRbSlide = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_rb_page_slide, "field 'mRbSlide'", RadioButton.class);
        target.mRbScroll = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_rb_page_scroll, "field 'mRbScroll'", RadioButton.class);
        target.mRvBg = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_rv_bg, "field 'mRvBg'", RecyclerView.class);
        target.fontType = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_ft_rv, "field 'fontType'", RecyclerView.class);
        // Found as a plain View first because the same instance is then cast into the field and
        // given a listener.
        view = Utils.findRequiredView(source, R.id.dialog_read_menu_setting_ic_spacing_r, "field 'spacing_reduce' and method 'setSpacing'");
        target.spacing_reduce = Utils.castView(view, R.id.dialog_read_menu_setting_ic_spacing_r, "field 'spacing_reduce'", ImageView.class);
        spacingReduceView = view;
        // The debouncing listener drops a click that arrives too soon after one already handled,
        // so rapid taps do not change spacing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both spacing icons reach this same method, so setSpacing must tell reduce from
                // add by the view it receives.
                target.setSpacing(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_read_menu_setting_ic_spacing_a, "field 'spacing_add' and method 'setSpacing'");
        target.spacing_add = Utils.castView(view, R.id.dialog_read_menu_setting_ic_spacing_a, "field 'spacing_add'", ImageView.class);
        spacingAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setSpacing(v);
            }
        });
        target.mRbCompose3 = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_rb_page_compose3, "field 'mRbCompose3'", RadioButton.class);
        target.mRbCompose2 = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_rb_page_compose2, "field 'mRbCompose2'", RadioButton.class);
        target.mRbCompose0 = Utils.findRequiredViewAsType(source, R.id.dialog_read_menu_setting_rb_page_compose0, "field 'mRbCompose0'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadSettingDialog target = this.target;
        // Guards against a second unbind, which would otherwise find the fields already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the check above fails on any later call.
        this.target = null;

        // Dropping these references stops the dialog from holding the layout's views after
        // teardown.
        target.mIvBrightnessMinus = null;
        target.mSbBrightness = null;
        target.mIvBrightnessPlus = null;
        target.mCbBrightnessAuto = null;
        target.mTvFontMinus = null;
        target.mTvFont = null;
        target.mTvFontPlus = null;
        target.mCbFontDefault = null;
        target.mRgPageMode = null;
        target.mRgPageCompose = null;
        target.mRbSimulation = null;
        target.mRbSlide = null;
        target.mRbScroll = null;
        target.mRvBg = null;
        target.fontType = null;
        target.spacing_reduce = null;
        target.spacing_add = null;
        target.mRbCompose3 = null;
        target.mRbCompose2 = null;
        target.mRbCompose0 = null;

        // The anonymous listeners capture the dialog, so detaching them keeps the views from
        // keeping the dialog reachable.
        spacingReduceView.setOnClickListener(null);
        spacingReduceView = null;
        spacingAddView.setOnClickListener(null);
        spacingAddView = null;
    }
}
