/*
 * Stand-in for the app's Facebook sign-in, a service that is not rebuilt on this host: see
 * auth.LoginHandler. It reports the account with login type 1.
 */
package facebook;

import android.app.Activity;

import auth.LoginHandler;

public class FacebookLogin extends LoginHandler {

    public FacebookLogin(Activity activity) {
        super(activity, 1, "Facebook");
    }
}
