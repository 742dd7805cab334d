/*
 * Declares callbacks for an Activity with two strings, a cancel, and an activity result whose
 * Intent may be null.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

public interface PaymentHandler {

    void onShare(Activity activity, String str, String str2);

    public void onCancel();

    void onActivityResult(int i, int i2, @Nullable Intent intent);
}
