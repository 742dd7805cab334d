/*
 * Connects a RankingActivity's view fields to the views under a root view and later disconnects
 * them. The constructor looks up each required view by id, casts it to the field's type and stores
 * it on the activity. unbind then sets the same thirteen fields and the stored activity reference
 * to null. A binding can be unbound only once, because a second call finds the activity reference
 * already null and throws.
 */
package com.valtemex.hotnovel.view.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.view.weight.RoundImageView;

public class RankingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled, so unbind knows which one to clear; null after
   * unbind, which marks the binding as cleared.
   */
  public RankingActivity activity;

  @UiThread
  public RankingActivity_ViewBinding(RankingActivity activity, View view) {
    this.activity = activity;
    // Each lookup fails if the id is missing or the view has another type, and the quoted string
    // names the field in that error. The three podium slots (2, 1, 3) each take an avatar, a rank
    // badge, a container and a name.
    activity.userIcon2 = Utils.findRequiredViewAsType(view, R.id.userIcon2, "field 'userIcon2'", RoundImageView.class);
    activity.icRank2 = Utils.findRequiredViewAsType(view, R.id.ic_rank_2, "field 'icRank2'", ImageView.class);
    activity.ranking2 = Utils.findRequiredViewAsType(view, R.id.ranking_2, "field 'ranking2'", ConstraintLayout.class);
    activity.userIcon1 = Utils.findRequiredViewAsType(view, R.id.userIcon1, "field 'userIcon1'", RoundImageView.class);
    activity.icRank1 = Utils.findRequiredViewAsType(view, R.id.ic_rank_1, "field 'icRank1'", ImageView.class);
    activity.ranking1 = Utils.findRequiredViewAsType(view, R.id.ranking_1, "field 'ranking1'", ConstraintLayout.class);
    activity.userIcon3 = Utils.findRequiredViewAsType(view, R.id.userIcon3, "field 'userIcon3'", RoundImageView.class);
    activity.icRank3 = Utils.findRequiredViewAsType(view, R.id.ic_rank_3, "field 'icRank3'", ImageView.class);
    activity.ranking3 = Utils.findRequiredViewAsType(view, R.id.ranking_3, "field 'ranking3'", ConstraintLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    activity.rankName2 = Utils.findRequiredViewAsType(view, R.id.rankName2, "field 'rankName2'", TextView.class);
    activity.rankName1 = Utils.findRequiredViewAsType(view, R.id.rankName1, "field 'rankName1'", TextView.class);
    activity.rankName3 = Utils.findRequiredViewAsType(view, R.id.rankName3, "field 'rankName3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingActivity activity = this.activity;
    // A second unbind, or one after the reference was cleared, ends here instead of nulling fields
    // on an activity that may already be rebound.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clears the binding's own reference before the fields, so any later unbind call hits the
    // guard above.
    this.activity = null;
    activity.userIcon2 = null;
    activity.icRank2 = null;
    activity.ranking2 = null;
    activity.userIcon1 = null;
    activity.icRank1 = null;
    activity.ranking1 = null;
    activity.userIcon3 = null;
    activity.icRank3 = null;
    activity.ranking3 = null;
    activity.recyclerView = null;
    activity.rankName2 = null;
    activity.rankName1 = null;
    activity.rankName3 = null;
  }
}
