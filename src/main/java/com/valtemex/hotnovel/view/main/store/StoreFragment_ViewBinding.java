/*
 * Attaches StoreFragment's search icon, tab layout and ViewPager fields to views found by id under
 * the given root, each required and of the stated type, and clears them on unbind. StoreFragment
 * calls ButterKnife.bind in setupTabs, so those fields are usable only after that call.
 */
package com.valtemex.hotnovel.view.main.store;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.view.components.tablayout.MyTabLayout;

public class StoreFragment_ViewBinding implements Unbinder {
  public StoreFragment target;

  @UiThread
  public StoreFragment_ViewBinding(StoreFragment target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.store_search, "field 'search'", ImageView.class);
    target.myTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'myTabLayout'", MyTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreFragment target = this.target;
    // A second unbind throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.myTabLayout = null;
    target.viewPager = null;
  }
}
