/*
 * Stand-in for the app's Google sign-in, a service that is not rebuilt on this host: see
 * auth.LoginHandler. It reports the account with login type 2. The client id is not used.
 */
package google;

import android.app.Activity;

import auth.LoginHandler;

public class GoogleLogin extends LoginHandler {

    public GoogleLogin(Activity activity, String clientId) {
        super(activity, 2, "Google");
    }
}
