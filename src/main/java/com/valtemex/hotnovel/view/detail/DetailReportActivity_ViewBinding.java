/*
 * Attaches DetailReportActivity's fields to views in a source view. Cancel and submit clicks both
 * go to setClick with the clicked view, and each text change of the message box calls
 * setReportMsg. Views carrying listeners, plus the watcher, are kept so unbind can remove them.
 */
package com.valtemex.hotnovel.view.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;

public class DetailReportActivity_ViewBinding implements Unbinder {
  public DetailReportActivity target;

  public View cancelView;

  public View submitView;

  public View reportMsgView;

  public TextWatcher reportMsgWatcher;

  @UiThread
  public DetailReportActivity_ViewBinding(final DetailReportActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes these lookups throw with the field and method name, so binding fails at
    // once rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'setClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    // Each click listener passes the clicked view on; setClick uses its id to tell submit from
    // cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'setClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_msg, "field 'reportMsg' and method 'setReportMsg'");
    target.reportMsg = Utils.castView(view, R.id.report_msg, "field 'reportMsg'", EditText.class);
    reportMsgView = view;
    // Only onTextChanged forwards; the before and after callbacks are left empty.
    reportMsgWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setReportMsg();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(reportMsgWatcher);
    target.wordLimit = Utils.findRequiredViewAsType(source, R.id.word_limit, "field 'wordLimit'", TextView.class);
  }

  /**
   * Clearing target first makes a second unbind throw. Afterwards the activity's bound fields are
   * null and all three listeners are detached.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.submit = null;
    target.reportMsg = null;
    target.wordLimit = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    ((TextView) reportMsgView).removeTextChangedListener(reportMsgWatcher);
    reportMsgWatcher = null;
    reportMsgView = null;
  }
}
