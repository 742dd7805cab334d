/*
 * Full-width, wrap-height dialog with the slide animation and a transparent window background. Its
 * only wiring is a close view that dismisses it.
 */
package app.dialog;

import com.valtemex.hotnovel.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

public class CloseDialog extends Dialog {

    public CloseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_close);

        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_slide_anim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The back key still cancels, since setCancelable is never called and keeps its default of
        // true.
        findViewById(R.id.close).setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
