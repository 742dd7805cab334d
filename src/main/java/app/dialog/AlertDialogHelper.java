/*
 * Builds a general alert dialog through a builder. AlertDialogBuilder collects the title, message,
 * an optional custom view, up to three buttons with their listeners and a cancelable flag into one
 * Params object, and create() hands that same object to a new AlertDialogHelper. Nothing is
 * applied until the dialog is first created: onCreate then inflates the layout, looks up the views
 * and runs applyParams, which hides each part that has no content. Button clicks are forwarded to
 * the listeners stored in Params.
 */
package app.dialog;

import com.valtemex.hotnovel.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialogHelper extends Dialog {

    public TextView titleView;
    public TextView messageView;
    public TextView positiveButton;
    public TextView negativeButton;
    public TextView neutralButton;
    public FrameLayout customContainer;
    public LinearLayout buttonsLayout;
    public View divider;

    /**
     * Shared by reference with the builder, so builder calls made after create() but before the
     * dialog is first shown still take effect. It must be set before onCreate, since applyParams
     * reads it.
     */
    public AlertDialogBuilder.Params params;

    public AlertDialogHelper(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_alert_dialog);

        // A transparent window background lets the layout's own background and shape show in place
        // of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // initViews runs after setContentView because its lookups need the inflated layout.
        initViews();
    }

    public final void initViews() {
        titleView = findViewById(R.id.dialog_title);
        messageView = findViewById(R.id.dialog_message);
        customContainer = findViewById(R.id.dialog_custom);
        positiveButton = findViewById(R.id.dialog_positive);
        negativeButton = findViewById(R.id.dialog_negative);
        neutralButton = findViewById(R.id.dialog_neutral);
        divider = findViewById(R.id.dialog_divider);
        buttonsLayout = findViewById(R.id.dialog_buttons);

        applyParams();
    }

    /**
     * Applies Params to the looked-up views once per creation. Parts with no content are set to
     * GONE rather than left empty, so they take no space.
     */
    public final void applyParams() {

        // The builder has no setter for orientation, so it stays at the int default 0, which is
        // LinearLayout.HORIZONTAL, unless the Params field is set directly.
        buttonsLayout.setOrientation(params.orientation);

        // Title and message are hidden when null or empty. The buttons below are hidden only when
        // their text is null, so an empty label still shows a button.
        if (TextUtils.isEmpty(params.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(params.title);
        }

        if (!TextUtils.isEmpty(params.message)) {
            messageView.setText(params.message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (null != params.customView) {
            // addView throws IllegalStateException if the custom view already has a parent, so one
            // view can't sit in two dialogs at once.
            customContainer.addView(params.customView);
        }

        // Tracks whether any of the three buttons is shown; with none, the whole button row and
        // its divider are hidden.
        boolean hasButtons = false;

        if (null != params.positiveText) {
            hasButtons = true;
            positiveButton.setText(params.positiveText);
            positiveButton.setOnClickListener(this::onPositiveClick);
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (null != params.negativeText) {
            hasButtons = true;
            negativeButton.setText(params.negativeText);
            negativeButton.setOnClickListener(this::onNegativeClick);
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        if (null != params.neutralText) {
            hasButtons = true;
            neutralButton.setText(params.neutralText);
            neutralButton.setOnClickListener(this::onNeutralClick);
        } else {
            neutralButton.setVisibility(View.GONE);
        }

        if (!hasButtons) {
            buttonsLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // Params defaults this to true, so the back key cancels unless setCancelable(false) was
        // called on the builder.
        setCancelable(params.cancelable);
    }

    /**
     * The click handlers only forward to the stored listener and never dismiss the dialog, so a
     * listener that should close it must call dismiss itself.
     */
    private void onPositiveClick(View view) {
        params.positiveListener.onClick(view);
    }

    private void onNegativeClick(View view) {
        params.negativeListener.onClick(view);
    }

    private void onNeutralClick(View view) {
        params.neutralListener.onClick(view);
    }

    public final void setParams(AlertDialogBuilder.Params mParams) {
        this.params = mParams;
    }

    public static class AlertDialogBuilder {

        public final Context context;
        public final Params params;

        public AlertDialogBuilder(Context context) {
            this.context = context;
            this.params = new Params();
        }

        /**
         * Each call makes a new dialog, but every dialog from one builder shares the same Params
         * instance.
         */
        public AlertDialogHelper create() {
            AlertDialogHelper dialog = new AlertDialogHelper(context);
            dialog.setParams(params);
            return dialog;
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, ButtonListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        // The left, right and single buttons are the negative, positive and neutral slots.
        public AlertDialogBuilder setLeftButton(CharSequence text, ButtonListener listener) {
            return setNegativeButton(text, listener);
        }

        public AlertDialogBuilder setRightButton(CharSequence text, ButtonListener listener) {
            return setPositiveButton(text, listener);
        }

        public AlertDialogBuilder setSingleButton(CharSequence text, ButtonListener listener) {
            return setNeutralButton(text, listener);
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, ButtonListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setNeutralButton(CharSequence text, ButtonListener listener) {
            params.neutralText = text;
            params.neutralListener = listener;
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public AlertDialogBuilder setCustomView(View customView) {
            params.customView = customView;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * Plain holder filled by the builder setters; cancelable is the only field with a
         * non-default starting value.
         */
        public static class Params {
            public CharSequence title;
            public CharSequence message;
            public CharSequence positiveText;
            public CharSequence negativeText;
            public CharSequence neutralText;
            public ButtonListener positiveListener;
            public ButtonListener negativeListener;
            public ButtonListener neutralListener;
            public View customView;
            public int orientation;
            public boolean cancelable = true;
        }
    }

    public interface ButtonListener {
        void onClick(View view);
    }
}
