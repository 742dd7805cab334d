/*
 * Shows the loading layout on a transparent window. Outside taps are ignored, while the back key
 * still cancels, since cancelable is left at its default of true.
 */
package app.dialog;

import com.valtemex.hotnovel.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

public class LoadingDialog2 extends Dialog {

    public LoadingDialog2(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }
}
