/*
 * Binds ChapterChooseActivity's recyclerView to R.id.rv_chapter inside the given view and clears
 * it again in unbind.
 */
package com.valtemex.hotnovel.view.read3;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;

public class ChapterChooseActivity_ViewBinding implements Unbinder {
  public ChapterChooseActivity target;

  @UiThread
  public ChapterChooseActivity_ViewBinding(ChapterChooseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, and the
    // quoted description names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_chapter, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterChooseActivity target = this.target;
    // The target is cleared first, so a second unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
