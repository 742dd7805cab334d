/*
 * Wait indicator that ApiCallback creates in onStart; it shows the dialog_pay_wait layout on a
 * transparent window and ignores touches outside it.
 */
package app.net;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.valtemex.hotnovel.R;

public class WaitDialog extends Dialog {

    public WaitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_wait);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setCanceledOnTouchOutside(false);
    }
}
