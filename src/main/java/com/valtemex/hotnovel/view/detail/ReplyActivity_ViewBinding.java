/*
 * Connects ReplyActivity's fields and handlers to the views under a source view. It looks up each
 * required view and adds a text watcher that calls setEditText on every text change. It also sets
 * a debounced click listener on the send button that calls setSend. The edit text, the watcher and
 * the send view are kept in fields so unbind can detach them. unbind sets the activity fields to
 * null and removes both listeners; a second call throws because the activity reference is already
 * cleared.
 */
package com.valtemex.hotnovel.view.detail;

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

public class ReplyActivity_ViewBinding implements Unbinder {
  public ReplyActivity activity;

  /**
   * Kept so unbind can remove the watcher from the same view it was added to.
   */
  public View editTextView;

  public TextWatcher editTextTextWatcher;

  /**
   * Kept so unbind can clear the click listener set on this view.
   */
  public View sendView;

  @UiThread
  public ReplyActivity_ViewBinding(final ReplyActivity activity, View source) {
    this.activity = activity;
    activity.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", ImageView.class);
    activity.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    activity.tv_time = Utils.findRequiredViewAsType(source, R.id.time, "field 'tv_time'", TextView.class);
    activity.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    // Found as a plain View and cast separately, because the same view also needs the text watcher
    // below.
    view = Utils.findRequiredView(source, R.id.edit_text, "field 'editText' and method 'setEditText'");
    activity.editText = Utils.castView(view, R.id.edit_text, "field 'editText'", AppCompatEditText.class);
    editTextView = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
    editTextTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        activity.setEditText();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(android.text.Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextTextWatcher);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'setSend'");
    activity.send = Utils.castView(view, R.id.send, "field 'send'", ImageView.class);
    sendView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, which limits double sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        activity.setSend();
      }
    });
    activity.textInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'textInfo'", TextView.class);
    activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.userIcon = null;
    activity.username = null;
    activity.tv_time = null;
    activity.content = null;
    activity.recyclerView = null;
    activity.editText = null;
    activity.send = null;
    activity.textInfo = null;
    activity.refreshLayout = null;
    ((TextView) editTextView).removeTextChangedListener(editTextTextWatcher);
    // The watcher is removed before its reference is dropped; otherwise the edit text would keep
    // calling into the unbound activity.
    editTextTextWatcher = null;
    editTextView = null;
    // Clears the click listener so a later tap cannot call setSend on the unbound activity.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
