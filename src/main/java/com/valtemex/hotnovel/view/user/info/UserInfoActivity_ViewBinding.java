/*
 * Binds the profile screen's views into the fields of UserInfoActivity and routes birthday clicks
 * to setBirthday, in the form ButterKnife uses. The constructor fills the four fields and attaches
 * the listener. unbind clears them again, and it can run once per binding.
 */
package com.valtemex.hotnovel.view.user.info;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;

public class UserInfoActivity_ViewBinding implements Unbinder {

    private UserInfoActivity target;
    /**
     * Kept so unbind can detach the click listener without another lookup.
     */
    private View birthdayView;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity activity) {
        // Binding an activity searches its whole window, from the decor view down.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type, and the
        // quoted text names the field in that error.
        target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", EditText.class);
        View view;
        // One lookup serves both the birthday field and its click handler.
        view = Utils.findRequiredView(source, R.id.birthday, "field 'birthday' and method 'setBirthday'");
        target.birthday = Utils.castView(view, R.id.birthday, "field 'birthday'", TextView.class);
        birthdayView = view;
        // ButterKnife's debouncing listener ignores a second click posted before the first has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setBirthday();
            }
        });
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
        target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second unbind fails here, because target was set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nickname = null;
        target.birthday = null;
        target.email = null;
        target.save = null;

        // Removes the listener, which holds the activity, so the view no longer refers back to it.
        birthdayView.setOnClickListener(null);
        birthdayView = null;
    }
}
