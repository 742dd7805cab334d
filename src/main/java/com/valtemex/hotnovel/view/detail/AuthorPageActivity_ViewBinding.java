/*
 * Looks up ten views by id in the source view and stores them in AuthorPageActivity's fields, and
 * clears them again on unbind. The views are bound in one pass by the constructor. unbind resets
 * every field to null and may run only once per binding instance.
 */
package com.valtemex.hotnovel.view.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;

public class AuthorPageActivity_ViewBinding implements Unbinder {
    public AuthorPageActivity target;

    @UiThread
    public AuthorPageActivity_ViewBinding(AuthorPageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // from the layout or the view is not of the requested class, so a layout change shows up
        // at bind time rather than as a later null.
        target.follow2 = Utils.findRequiredViewAsType(source, R.id.follow2, "field 'follow2'", TextView.class);
        target.stories = Utils.findRequiredViewAsType(source, R.id.stories, "field 'stories'", TextView.class);
        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
        target.visitors = Utils.findRequiredViewAsType(source, R.id.visitors, "field 'visitors'", TextView.class);
        target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
        target.bookList = Utils.findRequiredViewAsType(source, R.id.bookList, "field 'bookList'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        // authorInfoParent is declared as a plain View, so it is fetched without a cast.
        target.authorInfoParent = Utils.findRequiredView(source, R.id.authorInfoParent, "field 'authorInfoParent'");
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthorPageActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's reference is dropped before the fields are cleared, so this object no
        // longer holds the activity once unbind returns.
        this.target = null;

        target.follow2 = null;
        target.stories = null;
        target.text1 = null;
        target.visitors = null;
        target.text2 = null;
        target.bookList = null;
        target.scrollView = null;
        target.authorInfoParent = null;
        target.name = null;
        target.title = null;
    }
}
