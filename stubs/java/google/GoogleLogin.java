/*
 * Stand-in for the app's Google sign-in, a service that is not rebuilt on this host: see
 * auth.LoginHandler. The client id is not used.
 */
package google;

import android.app.Activity;

import auth.LoginHandler;

public class GoogleLogin extends LoginHandler {

    public GoogleLogin(Activity activity, String clientId) {
        super(activity, "Google");
    }
}
