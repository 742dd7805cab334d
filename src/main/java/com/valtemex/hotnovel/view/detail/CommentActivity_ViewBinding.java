/*
 * Connects CommentActivity's fields to views found in a source view and routes events to its
 * methods. Every text change of the input calls setEditText, and clicks on the send button call
 * setSend. The constructor keeps the listened-to views and the watcher, so unbind can later detach
 * exactly those listeners.
 */
package com.valtemex.hotnovel.view.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CommentActivity_ViewBinding implements Unbinder {
  public CommentActivity target;

  public View editTextView;

  public TextWatcher editTextWatcher;

  public View sendView;

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field and method in the message, if the id is
    // missing from the source view. A layout without these views therefore fails at bind time
    // instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.edit_text, "field 'editText' and method 'setEditText'");
    target.editText = Utils.castView(view, R.id.edit_text, "field 'editText'", AppCompatEditText.class);
    editTextView = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
    editTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setEditText();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'setSend'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", ImageView.class);
    sendView = view;
    // The debouncing listener drops rapid repeat clicks, which limits duplicate setSend calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSend();
      }
    });
    target.textInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'textInfo'", TextView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * Nulls target first and throws on a second call, so bindings can be cleared only once.
   * Afterwards the activity's view fields are null and its listeners are detached.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.send = null;
    target.textInfo = null;
    target.commentList = null;
    target.refreshLayout = null;

    ((TextView) editTextView).removeTextChangedListener(editTextWatcher);
    editTextWatcher = null;
    editTextView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
