/*
 * Shows the dismissible layout as a full-width dialog on a transparent background; the dialog
 * handles clicks on both its cancel and OK views itself and closes in either case, so the caller
 * learns nothing beyond the dismissal.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.valtemex.hotnovel.R;

public class DismissibleDialog extends Dialog implements View.OnClickListener {
    public DismissibleDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dismissible);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        Window window = getWindow();
        if(window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
