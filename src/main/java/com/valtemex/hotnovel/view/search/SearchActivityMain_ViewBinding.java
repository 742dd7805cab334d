/*
 * Looks up the search screen's views in an inflated layout and stores them on the fields of
 * SearchActivityMain, then clears those fields again on unbind. The constructor has to run on the
 * UI thread after the layout exists. unbind can succeed only once, because it drops its activity
 * reference before clearing the fields.
 */
package com.valtemex.hotnovel.view.search;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.view.components.DelayerEditText;

public class SearchActivityMain_ViewBinding implements Unbinder {
    public SearchActivityMain activity;

    @UiThread
    public SearchActivityMain_ViewBinding(SearchActivityMain activity, View view) {
        this.activity = activity;
        // findRequiredViewAsType throws if the id is not in the layout or the view is not of the
        // given class; the quoted text names the field in that error.
        activity.hotList = Utils.findRequiredViewAsType(view, R.id.hotList, "field 'hotList'", RecyclerView.class);
        activity.editText = Utils.findRequiredViewAsType(view, R.id.ds_search_main_edt, "field 'editText'", DelayerEditText.class);
        activity.historyRecyclerView = Utils.findRequiredViewAsType(view, R.id.historyRecyclerView, "field 'historyRecyclerView'", RecyclerView.class);
        // These views are stored as plain View, so only their presence is checked, not their type.
        activity.del = Utils.findRequiredView(view, R.id.ds_search_main_del, "field 'del'");
        activity.back = Utils.findRequiredView(view, R.id.ds_search_main_back, "field 'back'");
        activity.bt_search_main_cancel = Utils.findRequiredView(view, R.id.bt_search_main_cancel, "field 'bt_search_main_cancel'");
        activity.search_ad_ll = Utils.findRequiredView(view, R.id.search_ad_ll, "field 'search_ad_ll'");
        activity.search_delete_title = Utils.findRequiredViewAsType(view, R.id.search_delete_title, "field 'search_delete_title'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivityMain activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes any second unbind call hit the check above and throw.
        this.activity = null;

        // Nulling each field drops the activity's hold on the views once the screen is torn down.
        activity.hotList = null;
        activity.editText = null;
        activity.historyRecyclerView = null;
        activity.del = null;
        activity.back = null;
        activity.bt_search_main_cancel = null;
        activity.search_ad_ll = null;
        activity.search_delete_title = null;
    }
}
