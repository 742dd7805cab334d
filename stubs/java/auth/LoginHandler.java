/*
 * Stand-in for the app's sign-in module (Google and Facebook sign-in), a service that is not
 * rebuilt on this host: start() begins no sign-in and only says, in a Toast, that this sign-in is
 * not available here, so the LoginListener is never called and no login is sent.
 */
package auth;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

public abstract class LoginHandler {

    public interface LoginListener {
        void onLogin(int type, String openId, String userName);
    }

    private final Activity activity;
    private final String provider;

    protected LoginHandler(Activity activity, String provider) {
        this.activity = activity;
        this.provider = provider;
    }

    public void setLoginListener(LoginListener loginListener) {
    }

    public void start() {
        Toast.makeText(activity, "Sign-in with " + provider + " is not available on this host",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * No sign-in screen was opened, so no result belongs to this handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
