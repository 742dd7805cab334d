/*
 * Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform), a
 * consent service that is not rebuilt here: the error handed to failure listeners.
 */
package com.google.android.ump;

/**
 * Unlike the library's FormError, no error code is kept and getErrorCode is absent.
 */
public class FormError {

    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
