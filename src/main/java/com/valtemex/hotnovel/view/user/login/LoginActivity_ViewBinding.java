/*
 * Connects LoginActivity's three login rows. Each is found in the root view, cast to LinearLayout
 * into the matching activity field, kept in a field here, and given a debouncing click listener
 * that calls setLoginMail or setLogin. A missing or mistyped view throws during construction.
 * unbind reverses all of this and may be called once; a second call throws IllegalStateException.
 */
package com.valtemex.hotnovel.view.user.login;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.R;

public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity target;

    /**
     * Root views kept so unbind can detach their click listeners.
     */
    public View mailView;
    public View facebookView;
    public View googleView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View view) {
        this.target = target;

        View mailRootView;
        mailRootView = Utils.findRequiredView(view, R.id.login_mail, "field 'loginMail' and method 'setLoginMail'");
        target.loginMail = Utils.castView(mailRootView, R.id.login_mail, "field 'loginMail'", LinearLayout.class);
        this.mailView = mailRootView;
        // DebouncingOnClickListener drops further clicks on any debounced view until the main
        // thread has run its posted re-enable, so a rapid double tap runs the handler once.
        mailRootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setLoginMail();
            }
        });

        View facebookRootView = Utils.findRequiredView(view, R.id.login_facebook, "field 'loginFacebook' and method 'setLogin'");
        target.loginFacebook = Utils.castView(facebookRootView, R.id.login_facebook, "field 'loginFacebook'", LinearLayout.class);
        this.facebookView = facebookRootView;
        // Facebook and Google share setLogin, which tells them apart by the clicked view's id.
        facebookRootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setLogin(view);
            }
        });

        View googleRootView = Utils.findRequiredView(view, R.id.login_google, "field 'loginGoogle' and method 'setLogin'");
        target.loginGoogle = Utils.castView(googleRootView, R.id.login_google, "field 'loginGoogle'", LinearLayout.class);
        this.googleView = googleRootView;
        googleRootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setLogin(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first so a repeated unbind fails at the null check above.
        this.target = null;

        target.loginMail = null;
        target.loginFacebook = null;
        target.loginGoogle = null;

        // Listeners are removed so these views no longer call into the activity.
        this.mailView.setOnClickListener(null);
        this.mailView = null;
        this.facebookView.setOnClickListener(null);
        this.facebookView = null;
        this.googleView.setOnClickListener(null);
        this.googleView = null;
    }
}
