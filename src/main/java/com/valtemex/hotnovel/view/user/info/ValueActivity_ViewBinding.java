/*
 * Binds ValueActivity's recyclerView from the given root view, throwing if the view is absent or
 * of the wrong type. unbind nulls that field and drops the target, and a second unbind throws
 * IllegalStateException.
 */
package com.valtemex.hotnovel.view.user.info;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;

public class ValueActivity_ViewBinding implements Unbinder {
    public ValueActivity target;

    @UiThread
    public ValueActivity_ViewBinding(ValueActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ValueActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
