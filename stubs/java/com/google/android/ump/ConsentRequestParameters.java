/*
 * Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), a
 * consent service that is not rebuilt here: the parameters of a consent info update, which carry
 * nothing here.
 */
package com.google.android.ump;

public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static class Builder {
        /**
         * Unlike the library's builder, this one has no setters such as
         * setTagForUnderAgeOfConsent.
         */
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
