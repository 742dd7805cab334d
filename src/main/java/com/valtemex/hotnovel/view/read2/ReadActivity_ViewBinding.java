/*
 * Looks up the reading screen's views by resource ID under a root view, assigns each one to a
 * field of a ReadActivity, and wires six of them to that activity's click handlers. The
 * constructor does all lookups and listener setup in one pass; unbind later reverses both. The six
 * extra View fields hold the clickable views so that unbind can detach their listeners. Create it
 * once, after the layout is in place, and call unbind once when the views are no longer used.
 */
package com.valtemex.hotnovel.view.read2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.view.course.CourseView;
import com.valtemex.hotnovel.view.custom.HorizontalReadScrollView;
import com.valtemex.hotnovel.view.custom.ReadScrollView;
import com.valtemex.hotnovel.view.read2.page.PageView;
import com.valtemex.hotnovel.R;

/**
 * Implements Unbinder so its owner can release every view reference through a single unbind call.
 */
public class ReadActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and uses that null to detect a
   * repeated unbind.
   */
  public ReadActivity target;

  /**
   * Holds the clickable back view only so unbind can remove its listener; the five fields after it
   * serve the same purpose for their own views.
   */
  public View backView;

  public View menuView;

  public View categoryView;

  public View nightModeView;

  public View settingView;

  public View listenerView;

  /**
   * Must run on the main thread, because it reads the view tree and sets listeners. Every lookup
   * is required, so a missing ID makes the Utils helper throw and stops binding partway through.
   */
  @UiThread
  public ReadActivity_ViewBinding(ReadActivity target, View source) {
    this.target = target;
    // clickable views are found into this local; all lookups use source as root
    View view;
    // findRequiredViewAsType both finds and casts the view; the quoted description appears in the
    // error raised when the view is missing or has the wrong type.
    target.readPage = Utils.findRequiredViewAsType(source, R.id.read_page, "field 'readPage'", PageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ConstraintLayout.class);
    // Kept as a plain View with no cast, so any view type in the layout fits this field; payView
    // and readTvlistener are treated the same way.
    target.readLlBottomMenu = Utils.findRequiredView(source,R.id.read_ll_bottom_menu, "field 'readLlBottomMenu'");
    target.leftLayout = Utils.findRequiredViewAsType(source,R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    target.readIvCategory = Utils.findRequiredViewAsType(source, R.id.read_iv_category, "field 'readIvCategory'", RecyclerView.class);
    // The clickable views are first found as plain Views so the same object can be cast into the
    // field, stored for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'setBack'");
    // castView throws if the view found above is not a FrameLayout, before any listener is set.
    target.back = Utils.castView(view, R.id.back, "field 'back'", FrameLayout.class);
    backView = view;
    // The debouncing listener suppresses a second click that arrives before the first has been
    // handled, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Calls through the constructor parameter captured by the listener, not through the field,
        // so clearing this.target does not affect a listener that is still attached.
        target.setBack();
      }
    });
    target.chapterName = Utils.findRequiredViewAsType(source, R.id.chapter_name, "field 'chapterName'", TextView.class);
    target.icMenu = Utils.findRequiredViewAsType(source,R.id.ic_menu, "field 'icMenu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.menu, "field 'menu' and method 'setMenu'");
    target.menu = Utils.castView(view,R.id.menu, "field 'menu'", FrameLayout.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setMenu();
      }
    });
    view = Utils.findRequiredView(source,R.id.read_tv_category, "field 'readTvCategory' and method 'setReadTvCategory'");
    target.readTvCategory = Utils.castView(view,R.id.read_tv_category, "field 'readTvCategory'", ImageView.class);
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setReadTvCategory();
      }
    });
    view = Utils.findRequiredView(source, R.id.read_tv_night_mode, "field 'readTvNightMode' and method 'setReadTvNightMode'");
    target.readTvNightMode = Utils.castView(view, R.id.read_tv_night_mode, "field 'readTvNightMode'", ImageView.class);
    nightModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setReadTvNightMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.read_tv_setting, "field 'readTvSetting' and method 'setReadTvSetting'");
    target.readTvSetting = Utils.castView(view, R.id.read_tv_setting, "field 'readTvSetting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setReadTvSetting();
      }
    });
    target.newTipsText = Utils.findRequiredViewAsType(source, R.id.new_tips_text, "field 'newTipsText'", TextView.class);
    target.newTips = Utils.findRequiredViewAsType(source,R.id.new_tips, "field 'newTips'", ConstraintLayout.class);
    target.layoutBackground = Utils.findRequiredViewAsType(source,R.id.layout_background, "field 'layoutBackground'", ConstraintLayout.class);
    // CourseView, ReadScrollView, HorizontalReadScrollView and PageView are the app's own view
    // classes; the layout must declare these exact types or the cast fails.
    target.attentionFirstTag = Utils.findRequiredViewAsType(source, R.id.attention_first_tag, "field 'attentionFirstTag'", CourseView.class);
    target.cover = Utils.findRequiredViewAsType(source,R.id.cover, "field 'cover'", ImageView.class);
    target.bookStatus = Utils.findRequiredViewAsType(source, R.id.book_status, "field 'bookStatus'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The drawer that holds the category list found earlier in the constructor.
    target.readDlSlide = Utils.findRequiredViewAsType(source,R.id.read_dl_slide, "field 'readDlSlide'", DrawerLayout.class);
    target.payView = Utils.findRequiredView(source, R.id.pay_view, "field 'payView'");
    target.blance = Utils.findRequiredViewAsType(source,R.id.blance, "field 'blance'", TextView.class);
    target.read_ad = Utils.findRequiredViewAsType(source,R.id.read_ad, "field 'read_ad'", ConstraintLayout.class);
    target.btn = Utils.findRequiredViewAsType(source,R.id.btn, "field 'btn'", TextView.class);
    target.pay = Utils.findRequiredViewAsType(source,R.id.pay, "field 'pay'", TextView.class);
    target.spend = Utils.findRequiredViewAsType(source,R.id.spend, "field 'spend'", TextView.class);
    target.bookList = Utils.findRequiredViewAsType(source,R.id.book_list, "field 'bookList'", RecyclerView.class);
    target.authorBookList = Utils.findRequiredViewAsType(source, R.id.author_book_list, "field 'authorBookList'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source,R.id.scrollView, "field 'scrollView'", ReadScrollView.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalReadScrollView.class);
    target.parent = Utils.findRequiredViewAsType(source,R.id.parent, "field 'parent'", LinearLayout.class);
    target.bookListParent = Utils.findRequiredViewAsType(source, R.id.book_list_parent, "field 'bookListParent'", NestedScrollView.class);
    target.authorBook = Utils.findRequiredViewAsType(source, R.id.author_book, "field 'authorBook'", TextView.class);
    // A click on this view calls setReadTvLiistener on the activity.
    view = Utils.findRequiredView(source,R.id.read_tvlistener, "field 'readTvlistener' and method 'setReadTvLiistener'");
    target.readTvlistener = view;
    listenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setReadTvLiistener();
      }
    });
    // The last lookup, so any earlier failure leaves this field unset.
    target.readAdBannerView = Utils.findRequiredViewAsType(source,R.id.read_ad_banner_view, "field 'readAdBannerView'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call it, as the CallSuper annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReadActivity target = this.target;
    // Makes a second unbind fail instead of silently doing nothing, because the first call cleared
    // the target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // The target is cleared before the fields are nulled, so the method cannot run twice even if
      // a later step throws.
      this.target = null;
      // Nulls each of the 35 view fields that the constructor set, so the activity keeps no
      // references to views after unbind.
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
      target.readTvNightMode = null;
      target.readTvSetting = null;
      target.newTipsText = null;
      target.newTips = null;
      target.layoutBackground = null;
      target.attentionFirstTag = null;
      target.cover = null;
      target.bookStatus = null;
      target.title = null;
      target.readDlSlide = null;
      target.payView = null;
      target.blance = null;
      target.read_ad = null;
      target.btn = null;
      target.pay = null;
      target.spend = null;
      target.bookList = null;
      target.authorBookList = null;
      target.scrollView = null;
      target.horizontalScrollView = null;
      target.parent = null;
      target.bookListParent = null;
      target.authorBook = null;
      target.readTvlistener = null;
      target.readAdBannerView = null;
      // Removing each listener before dropping the reference stops the views from calling back
      // into the activity after unbind, since the listeners still hold the captured target.
      backView.setOnClickListener(null);
      backView = null;
      menuView.setOnClickListener(null);
      menuView = null;
      categoryView.setOnClickListener(null);
      categoryView = null;
      nightModeView.setOnClickListener(null);
      nightModeView = null;
      settingView.setOnClickListener(null);
      settingView = null;
      listenerView.setOnClickListener(null);
      listenerView = null;
    }
  }
}
