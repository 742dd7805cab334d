/*
 * Connects GetBookShareActivity's views for ButterKnife. The constructor finds each required view
 * by id and assigns it to the matching activity field. The typed lookups also cast to the declared
 * class; the toolbar is kept as a plain View. No click listeners are set here, because onCreate
 * attaches them itself. unbind nulls the same thirteen fields, so any use of a bound view after
 * unbinding sees null.
 */
package com.valtemex.hotnovel.view.user.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.view.custom.VerticalMarqueeLayout;

public class GetBookShareActivity_ViewBinding implements Unbinder {
  public GetBookShareActivity target;

  /**
   * Every lookup is required, so a layout that is missing any of these ids, or has one of the
   * wrong type, fails right here and not later in onCreate.
   */
  @UiThread
  public GetBookShareActivity_ViewBinding(GetBookShareActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.invited = Utils.findRequiredViewAsType(source, R.id.invited, "field 'invited'", TextView.class);
    target.rule = Utils.findRequiredViewAsType(source, R.id.rule, "field 'rule'", TextView.class);
    target.left_arrow = Utils.findRequiredViewAsType(source, R.id.left_arrow, "field 'left_arrow'", ImageView.class);
    target.right_arrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'right_arrow'", ImageView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.iconList = Utils.findRequiredViewAsType(source, R.id.icon_list, "field 'iconList'", RecyclerView.class);
    // The toolbar is bound without a type, since the activity only changes its layout params.
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.marqueeLayout = Utils.findRequiredViewAsType(source, R.id.marquee_layout, "field 'marqueeLayout'", VerticalMarqueeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetBookShareActivity target = this.target;
    // target is cleared before the fields are, and a second call throws because it finds target
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.invited = null;
    target.rule = null;
    target.left_arrow = null;
    target.right_arrow = null;
    target.cover = null;
    target.title = null;
    target.author = null;
    target.iconList = null;
    target.toolbar = null;
    target.tips = null;
    target.recyclerView = null;
    target.marqueeLayout = null;
  }
}
