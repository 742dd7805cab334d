/*
 * Looks up the reading screen's views in an inflated layout, stores them in the fields of a
 * ReadActivity, and attaches click handlers to three of them. The constructor finds each view by
 * its resource id through ButterKnife's Utils. For payView, back and menu it also keeps the found
 * view in a field of this binder and gives it a debouncing listener that calls the matching method
 * on the activity. unbind undoes all of this, and it must be called once, after construction.
 */
package com.valtemex.hotnovel.view.read;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.view.course.CourseView;
import com.valtemex.hotnovel.view.read.page.PageView;

public class ReadActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind. Null means the bindings have already been cleared.
     */
    public ReadActivity target;

    /**
     * Keeps the pay view so unbind can still remove its listener after the activity's own fields
     * have been set to null.
     */
    public View viewPayView;

    public View viewBack;

    public View viewMenu;

    /**
     * Runs on the main thread. The source view must contain every id used below, because each
     * lookup is required.
     */
    @UiThread
    public ReadActivity_ViewBinding(final ReadActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type. The
        // quoted text only names the field in that error message.
        target.mDlSlide = Utils.findRequiredViewAsType(source, R.id.dl_slide, "field 'mDlSlide'", DrawerLayout.class);
        target.mAblTopMenu = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mAblTopMenu'", ViewGroup.class);
        target.mPvPage = Utils.findRequiredViewAsType(source, R.id.page_view, "field 'mPvPage'", PageView.class);
        target.attenView = Utils.findRequiredViewAsType(source, R.id.attenView, "field 'attenView'", CourseView.class);
        target.layoutBackground = Utils.findRequiredViewAsType(source, R.id.layout_background, "field 'layoutBackground'", ViewGroup.class);
        // These views are found untyped first so that the same instance can be cast into the
        // field, saved for unbind and given the click listener. The local view variable is reused
        // for each of the three clickable views.
        view = Utils.findRequiredView(source, R.id.payView, "field 'payView' and method 'setPayView'");
        target.payView = Utils.castView(view, R.id.payView, "field 'payView'", ViewGroup.class);
        viewPayView = view;
        // DebouncingOnClickListener passes a click to doClick only while no earlier click is still
        // being debounced, so rapid repeat taps do not call setPayView twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setPayView();
            }
        });
        target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
        target.mTvPreChapter = Utils.findRequiredViewAsType(source, R.id.tv_pre_chapter, "field 'mTvPreChapter'", TextView.class);
        target.mSbChapterProgress = Utils.findRequiredViewAsType(source, R.id.sb_chapter_progress, "field 'mSbChapterProgress'", SeekBar.class);
        target.mTvNextChapter = Utils.findRequiredViewAsType(source, R.id.tv_next_chapter, "field 'mTvNextChapter'", TextView.class);
        target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", ImageView.class);
        target.mTvNightMode = Utils.findRequiredViewAsType(source, R.id.tv_night_mode, "field 'mTvNightMode'", ImageView.class);
        target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'mTvSetting'", ImageView.class);
        target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.lv_catagory, "field 'mLvCategory'", RecyclerView.class);
        // Bound without a type, so the activity gets a plain View here, as it also does for
        // new_tips.
        target.mLeftLayout = Utils.findRequiredView(source, R.id.left_layout, "field 'mLeftLayout'");
        target.spend = Utils.findRequiredViewAsType(source, R.id.spend, "field 'spend'", TextView.class);
        target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
        target.blance = Utils.findRequiredViewAsType(source, R.id.blance, "field 'blance'", TextView.class);
        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
        target.bookStatus = Utils.findRequiredViewAsType(source, R.id.bookStatus, "field 'bookStatus'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.chapterName = Utils.findRequiredViewAsType(source, R.id.chapterName, "field 'chapterName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'setBack'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", FrameLayout.class);
        viewBack = view;
        // Same pattern as payView: a debounced click on back calls setBack on the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu, "field 'menu' and method 'setMenu'");
        target.menu = Utils.castView(view, R.id.menu, "field 'menu'", ViewGroup.class);
        viewMenu = view;
        // Same pattern again: a debounced click on menu calls setMenu on the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setMenu();
            }
        });
        target.ic_menu = Utils.findRequiredViewAsType(source, R.id.ic_menu, "field 'ic_menu'", ImageView.class);
        target.new_tips = Utils.findRequiredView(source, R.id.new_tips, "field 'new_tips'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local variable so that the field can be cleared before the activity's fields
        // are reset.
        ReadActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the field first makes any second unbind call throw from the null check above.
        this.target = null;

        // Every field set in the constructor is reset to null here, so the activity no longer
        // refers to the views.
        target.mDlSlide = null;
        target.mAblTopMenu = null;
        target.mPvPage = null;
        target.attenView = null;
        target.layoutBackground = null;
        target.payView = null;
        target.mLlBottomMenu = null;
        target.mTvPreChapter = null;
        target.mSbChapterProgress = null;
        target.mTvNextChapter = null;
        target.mTvCategory = null;
        target.mTvNightMode = null;
        target.mTvSetting = null;
        target.mLvCategory = null;
        target.mLeftLayout = null;
        target.spend = null;
        target.pay = null;
        target.blance = null;
        target.cover = null;
        target.bookStatus = null;
        target.title = null;
        target.chapterName = null;
        target.back = null;
        target.menu = null;
        target.ic_menu = null;
        target.new_tips = null;

        // The listeners are removed through the saved views because the activity's fields are
        // already null. Each anonymous listener holds the activity, so clearing them drops that
        // reference.
        viewPayView.setOnClickListener(null);
        viewPayView = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewMenu.setOnClickListener(null);
        viewMenu = null;
    }
}
