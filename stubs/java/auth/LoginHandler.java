/*
 * Stand-in for the app's sign-in module (Google and Facebook sign-in), a service that is not
 * rebuilt on this host: start() opens no sign-in screen and, once it has returned, reports to the
 * LoginListener the account of this provider on this device: the provider's login type, an open
 * id made of the provider's name and the device's ANDROID_ID, and the provider's user name.
 */
package auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public abstract class LoginHandler {

    public interface LoginListener {
        void onLogin(int type, String openId, String userName);
    }

    private final Activity activity;
    private final int type;
    private final String provider;
    private LoginListener loginListener;

    protected LoginHandler(Activity activity, int type, String provider) {
        this.activity = activity;
        this.type = type;
        this.provider = provider;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * The account is reported from the main looper, so after the caller has set its listener.
     */
    public void start() {
        String openId = provider + "-" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Handler(Looper.getMainLooper()).post(() -> loginListener.onLogin(type, openId, provider + " user"));
    }

    /**
     * No sign-in screen was opened, so no result belongs to this handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
