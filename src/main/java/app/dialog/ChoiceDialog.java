/*
 * Full-width two-button dialog with the slide animation and a transparent window. It calls one of
 * the two listeners given at construction, but neither button dismisses it, so closing is left to
 * the listeners or the back key.
 */
package app.dialog;

import com.valtemex.hotnovel.R;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ChoiceDialog extends Dialog {
    public Activity activity;
    public TextView confirmButton, cancelButton;
    public ConfirmListener confirmListener;
    public CancelListener cancelListener;

    public ChoiceDialog(@NonNull Activity act, CancelListener cl, ConfirmListener listener) {
        super(act);
        this.activity = act;
        this.cancelListener = cl;
        this.confirmListener = listener;
    }

    /**
     * Must run after setContentView, as onCreate does. confirmButton is bound to the view with id
     * no_button and cancelButton to yes_button, so the confirm listener fires from no_button.
     */
    public final void initViews() {
        confirmButton = findViewById(R.id.no_button);
        cancelButton = findViewById(R.id.yes_button);

        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        cancelButton.setOnClickListener(view -> onCancelClick(view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice);

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.dialog_slide_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void onConfirmClick(View view) {
        confirmListener.onConfirm();
    }

    private void onCancelClick(View view) {
        cancelListener.onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }
}
