/*
 * Binds the header bar, result list, no-data view and refresh layout of SerchResultActivity from
 * its inflated layout, and nulls them again on unbind. Construction belongs on the UI thread after
 * the layout is set; unbind works only once.
 */
package com.valtemex.hotnovel.view.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.view.components.HeaderBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SerchResultActivity_ViewBinding implements Unbinder {
    public SerchResultActivity activity;

    @UiThread
    public SerchResultActivity_ViewBinding(SerchResultActivity activity, View view) {
        this.activity = activity;
        // Each lookup throws if the id is missing; the typed ones also throw when the view is of
        // another class.
        activity.headerBar = Utils.findRequiredViewAsType(view, R.id.headerBar, "field 'headerBar'", HeaderBar.class);
        activity.resultRecyclerView = Utils.findRequiredViewAsType(view, R.id.resultRecyclerView, "field 'resultRecyclerView'", RecyclerView.class);
        // noDataView is kept as a plain View, so only its presence is checked.
        activity.noDataView = Utils.findRequiredView(view, R.id.noDataView, "field 'noDataView'");
        activity.smartRefreshLayout = Utils.findRequiredViewAsType(view, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SerchResultActivity activity = this.activity;
        // A second unbind finds the reference already cleared and throws.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        // Nulling the fields keeps the activity from holding its views after teardown.
        activity.headerBar = null;
        activity.resultRecyclerView = null;
        activity.noDataView = null;
        activity.smartRefreshLayout = null;
    }
}
