/*
 * Attaches ViewAllActivity's RecyclerView and SmartRefreshLayout fields to views found by id under
 * the given root, and clears them on unbind. The activity binds in both onCreate and setupViews,
 * and each bind looks the views up again.
 */
package com.valtemex.hotnovel.view.main.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ViewAllActivity_ViewBinding implements Unbinder {
  public ViewAllActivity target;

  @UiThread
  public ViewAllActivity_ViewBinding(ViewAllActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAllActivity target = this.target;
    // unbind works once; the nulled target makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
  }
}
