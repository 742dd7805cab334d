/*
 * Connects StoreActivity's views for ButterKnife. The constructor finds the recycler and the text
 * view by id, casting each to its type, and wires the restore view's click to setRestore. unbind
 * clears those fields and removes the click listener.
 */
package com.valtemex.hotnovel.view.store;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;

public class StoreActivity_ViewBinding implements Unbinder {
  public StoreActivity target;

  public View restoreView;

  @UiThread
  public StoreActivity_ViewBinding(StoreActivity target, View source) {
    this.target = target;

    View view;
    target.coinRecycle = Utils.findRequiredViewAsType(source, R.id.coin_recycle, "field 'coinRecycle'", RecyclerView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.restore, "method 'setRestore'");
    restoreView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on restore runs
    // setRestore once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRestore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinRecycle = null;
    target.text = null;

    restoreView.setOnClickListener(null);
    restoreView = null;
  }
}
