/*
 * Login screen offering Facebook and Google sign-in, plus a mail option whose click does nothing.
 * A click creates the matching LoginHandler and starts it, and activity results are passed on to
 * that handler. When the handler reports a login, doLogin sends the account details to the account
 * API and closes the screen on success.
 */
package com.valtemex.hotnovel.view.user.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.ui.BaseActivity;
import app.util.PrefUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.alibaba.android.arouter.facade.annotation.Route;

import auth.LoginHandler;
import facebook.FacebookLogin;
import google.GoogleLogin;
import config.AppConstants;
import api.ApiClient;

@Route(path = "/base/LoginActivity")
public class LoginActivity extends BaseActivity {
    @BindView(R.id.login_mail)
    @SuppressLint("NonConstantResourceId")
    LinearLayout loginMail;
    @BindView(R.id.login_facebook)
    @SuppressLint("NonConstantResourceId")
    LinearLayout loginFacebook;
    @BindView(R.id.login_google)
    @SuppressLint("NonConstantResourceId")
    LinearLayout loginGoogle;
    /**
     * Replaced on each provider click, so only the most recent handler receives onActivityResult;
     * null until the first click.
     */
    public LoginHandler loginHandler;

    /**
     * Sends the provider type, openId and name together with the stored uid (empty if none) and
     * the read_like preference (0 if unset).
     */
    public final void doLogin(int type, String openId, String userName) {
        int readLike = PrefUtils.getInt("read_like", 0);
        String currentUid = PrefUtils.getString("uid", "");
        ApiClient.getAccountApi().login(type, openId, currentUid, readLike, userName, new AppConstants.AuthCallback() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showSnackbar(LoginActivity.this.findViewById(android.R.id.content), error);
            }

            @Override
            public void onSuccess() {
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before any provider was chosen are ignored.
        if (null != loginHandler) {
            loginHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick(R.id.login_mail)
    public void setLoginMail() { }

    @OnClick({R.id.login_facebook, R.id.login_google})
    @SuppressLint("NonConstantResourceId")
    public void setLogin(View view) {
        // Only these two ids are bound to this method; the Google handler also gets the
        // google_token string resource.
        switch (view.getId()) {
            case R.id.login_facebook:
                loginHandler = new FacebookLogin(LoginActivity.this);
                break;
            case R.id.login_google:
                loginHandler = new GoogleLogin(LoginActivity.this, LoginActivity.this.getString(R.string.google_token));
                break;
        }
        if (loginHandler != null) {
            loginHandler.start();
            // Forwards the handler's reported login, with its provider type, to doLogin.
            loginHandler.setLoginListener(new LoginHandler.LoginListener() {
                @Override
                public void onLogin(int type, String openId, String userName) {
                    LoginActivity.this.doLogin(type, openId, userName);
                }
            });
        }
    }
}
