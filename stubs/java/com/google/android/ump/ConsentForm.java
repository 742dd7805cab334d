/*
 * Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), a
 * consent service that is not rebuilt here: a consent form. No form ever loads in this
 * stand-in, so nothing implements it.
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        /**
         * formError is null when the form was dismissed without an error.
         */
        void onConsentFormDismissed(FormError formError);
    }
}
