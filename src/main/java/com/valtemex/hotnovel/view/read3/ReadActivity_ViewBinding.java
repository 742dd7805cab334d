/*
 * Connects ReadActivity's view fields to views found by id in the given source view, wires six
 * click handlers, and undoes both in unbind. The constructor looks up each required view, stores
 * it in the matching activity field and, for the clickable ones, attaches a
 * DebouncingOnClickListener that calls the activity's handler method. Those six clicked views are
 * also kept in this object. unbind nulls every field it set on the activity, then detaches the six
 * listeners through the stored views, so the views no longer hold listeners that call into the
 * activity. It can run only once per binding.
 */
package com.valtemex.hotnovel.view.read3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.view.course.CourseView;
import com.valtemex.hotnovel.view.read3.page.PageView;
import com.valtemex.hotnovel.R;

public class ReadActivity_ViewBinding implements Unbinder {
  public ReadActivity target;

  /**
   * Clicked views are kept here so unbind can still reach them after the activity's fields are
   * nulled.
   */
  public View viewBack;

  public View viewMenu;

  public View viewReadTvCategory;

  public View viewReadTvNightMode;

  public View viewReadTvSetting;

  /**
   * read_tv_listener has a click handler but no activity field, so this is its only stored
   * reference.
   */
  public View viewReadTvListener;

  @UiThread
  public ReadActivity_ViewBinding(final ReadActivity target, View source) {
    this.target = target;

    // view is reused for each clickable view: found as a plain View, cast for the activity field,
    // kept for unbind, then given its listener.
    View view;
    // Each findRequiredViewAsType throws if the id is missing from source or the view has a
    // different class; the quoted description names the field in that error.
    target.readPage = Utils.findRequiredViewAsType(source, R.id.read_page, "field 'readPage'", PageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ConstraintLayout.class);
    // readLlBottomMenu, like payView further down, is stored as a plain View, so no class check is
    // made for it.
    target.readLlBottomMenu = Utils.findRequiredView(source, R.id.read_ll_bottom, "field 'readLlBottomMenu'");
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.readIvCategory = Utils.findRequiredViewAsType(source, R.id.read_iv_category, "field 'readIvCategory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'setBack'");
    // castView checks the class of the view already found, so one view object serves both the
    // field and the listener.
    target.back = Utils.castView(view, R.id.back, "field 'back'", FrameLayout.class);
    viewBack = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks until the main thread runs the reset
    // posted by the previous click, so a rapid double tap calls setBack once; that flag is shared
    // by every debounced handler here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBack();
      }
    });
    target.chapterName = Utils.findRequiredViewAsType(source, R.id.chapterName, "field 'chapterName'", TextView.class);
    target.icMenu = Utils.findRequiredViewAsType(source, R.id.ic_menu, "field 'icMenu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.menu, "field 'menu' and method 'setMenu'");
    target.menu = Utils.castView(view, R.id.menu, "field 'menu'", FrameLayout.class);
    viewMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.read_tv_category, "field 'readTvCategory' and method 'setReadTvCategory'");
    target.readTvCategory = Utils.castView(view, R.id.read_tv_category, "field 'readTvCategory'", ImageView.class);
    viewReadTvCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setReadTvCategory();
      }
    });
    target.listenParent = Utils.findRequiredViewAsType(source, R.id.listenParent, "field 'listenParent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.read_tv_night_mode, "field 'readTvNightMode' and method 'setReadTvNightMode'");
    target.readTvNightMode = Utils.castView(view, R.id.read_tv_night_mode, "field 'readTvNightMode'", ImageView.class);
    viewReadTvNightMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setReadTvNightMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.read_tv_setting, "field 'readTvSetting' and method 'setReadTvSetting'");
    target.readTvSetting = Utils.castView(view, R.id.read_tv_setting, "field 'readTvSetting'", ImageView.class);
    viewReadTvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setReadTvSetting();
      }
    });
    target.newTipsText = Utils.findRequiredViewAsType(source, R.id.new_tips_text, "field 'newTipsText'", TextView.class);
    target.newTips = Utils.findRequiredViewAsType(source, R.id.new_tips, "field 'newTips'", ConstraintLayout.class);
    target.layoutBackground = Utils.findRequiredViewAsType(source, R.id.layout_background, "field 'layoutBackground'", ConstraintLayout.class);
    target.adBannerParent = Utils.findRequiredViewAsType(source, R.id.adBannerParent, "field 'adBannerParent'", ConstraintLayout.class);
    target.attentionFirstTag = Utils.findRequiredViewAsType(source, R.id.attention_first_tag, "field 'attentionFirstTag'", CourseView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.bookStatus = Utils.findRequiredViewAsType(source, R.id.bookStatus, "field 'bookStatus'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.readDlSlide = Utils.findRequiredViewAsType(source, R.id.read_dl_slide, "field 'readDlSlide'", DrawerLayout.class);
    target.payView = Utils.findRequiredView(source, R.id.payView, "field 'payView'");
    target.blance = Utils.findRequiredViewAsType(source, R.id.blance, "field 'blance'", TextView.class);
    target.read_ad = Utils.findRequiredViewAsType(source, R.id.read_ad, "field 'read_ad'", ConstraintLayout.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
    target.ttl = Utils.findRequiredViewAsType(source, R.id.ttl, "field 'ttl'", TextView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
    target.pay_parent = Utils.findRequiredViewAsType(source, R.id.pay_parent, "field 'pay_parent'", ConstraintLayout.class);
    target.pay_coin = Utils.findRequiredViewAsType(source, R.id.pay_coin, "field 'pay_coin'", ImageView.class);
    target.spend = Utils.findRequiredViewAsType(source, R.id.spend, "field 'spend'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.currentChapter = Utils.findRequiredViewAsType(source, R.id.current_chapter, "field 'currentChapter'", TextView.class);
    target.pageCount = Utils.findRequiredViewAsType(source, R.id.page_count, "field 'pageCount'", TextView.class);
    target.readAdBannerView = Utils.findRequiredViewAsType(source, R.id.adBannerView, "field 'readAdBannerView'", LinearLayout.class);
    // Only a method is named for this id, so nothing is assigned to the activity; the view is kept
    // solely so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.read_tv_listener, "method 'setReadTvLiistener'");
    viewReadTvListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setReadTvLiistener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before anything else makes a repeated unbind fail at the check above
    // instead of running twice.
    this.target = null;

    target.readPage = null;
    target.toolbar = null;
    target.readLlBottomMenu = null;
    target.leftLayout = null;
    target.readIvCategory = null;
    target.back = null;
    target.chapterName = null;
    target.icMenu = null;
    target.menu = null;
    target.readTvCategory = null;
    target.listenParent = null;
    target.readTvNightMode = null;
    target.readTvSetting = null;
    target.newTipsText = null;
    target.newTips = null;
    target.layoutBackground = null;
    target.adBannerParent = null;
    target.attentionFirstTag = null;
    target.cover = null;
    target.bookStatus = null;
    target.title = null;
    target.readDlSlide = null;
    target.payView = null;
    target.blance = null;
    target.read_ad = null;
    target.btn = null;
    target.ttl = null;
    target.pay = null;
    target.pay_parent = null;
    target.pay_coin = null;
    target.spend = null;
    target.parent = null;
    target.currentChapter = null;
    target.pageCount = null;
    target.readAdBannerView = null;

    // The listeners are removed through the views stored in this object, not through the activity
    // fields that were just nulled.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMenu.setOnClickListener(null);
    viewMenu = null;
    viewReadTvCategory.setOnClickListener(null);
    viewReadTvCategory = null;
    viewReadTvNightMode.setOnClickListener(null);
    viewReadTvNightMode = null;
    viewReadTvSetting.setOnClickListener(null);
    viewReadTvSetting = null;
    viewReadTvListener.setOnClickListener(null);
    viewReadTvListener = null;
  }
}
