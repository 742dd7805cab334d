/*
 * Keeps the login listeners in one list. setUid points the shared LoginAPI's callback at this
 * object and starts a visitor login, and when that login reports back, every listener gets the ltk
 * string LoginAPI passes. A listener added after a login hears only the next one.
 */
package config;

import com.valtemex.hotnovel.http.api.user.LoginAPI;
import com.valtemex.hotnovel.http.instancecontext.APIContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys of the stored user data (the ones LoginAPI and UserService use) and the login listeners:
 * setUid starts a visitor login, and every listener added is called once a visitor login has
 * completed. ApiClient hands out the one instance.
 */
public class AppConstants {

    /**
     * The stored user, as JSON.
     */
    public static final String USER_INFO = LoginAPI.userDataKey;
    /**
     * Same key as USER_INFO; all three names read and write one stored value.
     */
    public static final String KEY_USER_INFO = LoginAPI.userDataKey;
    public static final String USER_INFO_KEY = LoginAPI.userDataKey;
    /**
     * The login string of a third-party login, sent again when the app logs in anew.
     */
    public static final String KEY_LOGIN_STR = LoginAPI.userThreeLoginLogKey;

    /**
     * Result of a login: onSuccess once the user is stored, onFailure with the server's message.
     */
    public interface AuthCallback extends LoginAPI.LoginCallback {
    }

    public interface LoginListener {
        void onLogin(String ltk);
    }

    /**
     * Listeners are only ever added, never removed, so each one stays for the life of the
     * instance.
     */
    private final List<LoginListener> loginListeners = new ArrayList<>();

    public void addLoginListener(LoginListener listener) {
        loginListeners.add(listener);
    }

    public void addLoginListener(Runnable listener) {
        // Wraps the Runnable in a LoginListener that drops the ltk.
        addLoginListener(ltk -> listener.run());
    }

    /**
     * Logs in as a visitor with this uid; LoginAPI retries until the login succeeds.
     */
    public void setUid(String uid) {
        LoginAPI loginApi = APIContext.getLoginApi();
        // Each call replaces whatever callback the LoginAPI held before.
        loginApi.setCallback(this::onLogin);
        loginApi.loginAsVisitor(uid);
    }

    private void onLogin(String ltk) {
        // Iterating a copy lets a listener add another one during dispatch without a
        // ConcurrentModificationException. A listener added that way waits for the next login.
        for (LoginListener listener : new ArrayList<>(loginListeners)) {
            listener.onLogin(ltk);
        }
    }
}
