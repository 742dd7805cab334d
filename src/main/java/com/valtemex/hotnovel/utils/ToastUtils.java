/*
 * show is an alias for showSnackbar. The two display helpers return early on a null view or
 * message, while createSnackbarWithCallback passes its arguments straight to Snackbar.make.
 */
package com.valtemex.hotnovel.utils;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short messages shown on the screen of the given view: a Snackbar where the view sits in a window,
 * a Toast otherwise.
 */
public class ToastUtils {

    public static void show(View view, String message) {
        showSnackbar(view, message);
    }

    public static void showSnackbar(View view, String message) {
        if (view == null || message == null) {
            return;
        }
        try {
            // Snackbar.make throws IllegalArgumentException when it finds no suitable parent above
            // the view; the Toast covers that case.
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        } catch (IllegalArgumentException e) {
            showToast(view, message);
        }
    }

    public static void showToast(View view, String message) {
        if (view == null || message == null) {
            return;
        }
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static Snackbar createSnackbarWithCallback(View view, String message, boolean show, Snackbar.Callback callback) {
        // With show false, the caller gets a Snackbar it can adjust and show itself. The callback
        // hears its shown and dismissed events.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT).addCallback(callback);
        if (show) {
            snackbar.show();
        }
        return snackbar;
    }
}
