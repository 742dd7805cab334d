/*
 * Builds a dialog with an optional title, message, list and up to three text buttons from a Params
 * object. The Builder fills one Params instance through chained setters, and create hands it to a
 * new dialog through setParams. Params must be set before the dialog is shown, because onCreate
 * inflates the layout and calls findViews, which calls bindContent to read every field. Missing
 * parts are hidden, each button forwards its click to the matching listener in params, and the
 * button bar disappears when no button has text.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.utils.NonScrollListView;

public class OptionDialog extends Dialog {
    public TextView title;
    public TextView message;
    public LinearLayout listContainer;

    public TextView positiveButton;
    public TextView negativeButton;
    public TextView neutralButton;
    public View divider;
    public LinearLayout buttonLayout;
    /**
     * The same object the Builder holds, so builder calls made after create still change it; they
     * only take effect if made before onCreate runs bindContent.
     */
    public OptionDialog.Builder.Params params;

    public OptionDialog(Context context) {
        super(context);
    }

    public final void findViews() {
        title = findViewById(R.id.title);
        message = findViewById(R.id.message);
        listContainer = findViewById(R.id.listContainer);
        positiveButton = findViewById(R.id.buttonRight);
        negativeButton = findViewById(R.id.buttonLeft);
        neutralButton = findViewById(R.id.buttonCenter);
        divider = findViewById(R.id.center_divider);
        buttonLayout = findViewById(R.id.bottomLayout);
        bindContent();
    }

    public final void bindContent() {
        // orientation has no builder setter, so it stays 0 unless set on params directly, and
        // LinearLayout reads 0 as horizontal.
        buttonLayout.setOrientation(params.orientation);
        if(TextUtils.isEmpty(params.title)){
            title.setVisibility(View.GONE);
        }else {
            title.setText(params.title);
        }
        // Set to true by any button whose text is non-null, even when that text is empty.
        boolean showable = false;
        if(!TextUtils.isEmpty(params.message)) {
            message.setText(params.message);
        }else {
            message.setVisibility(View.GONE);
        }
        if(params.adapter != null) {
            addListView(params.adapter);
        }
        // Buttons are tested only against null, whereas the title and message above are also
        // hidden when empty.
        if(params.positiveText != null){
            showable = true;
            positiveButton.setText(params.positiveText);
            positiveButton.setOnClickListener(this::onPositiveClicked);
        }else {
            positiveButton.setVisibility(View.GONE);
        }
        // The neutral text and listener go to the left view (buttonLeft) and the negative ones,
        // below, to the center view (buttonCenter); neutral has no builder setter, so it is set on
        // params directly.
        if(params.neutralText != null){
            showable = true;
            negativeButton.setText(params.neutralText);
            negativeButton.setOnClickListener(this::onNeutralClicked);
        }else {
            negativeButton.setVisibility(View.GONE);
        }
        if(params.negativeText != null){
            showable = true;
            neutralButton.setText(params.negativeText);
            neutralButton.setOnClickListener(this::onNegativeClicked);
        }else {
            neutralButton.setVisibility(View.GONE);
        }
        // Hide the whole button bar when no button has text
        if(!showable){
            buttonLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // Params defaults cancelable to true, so the dialog can be cancelled unless the builder
        // turns that off.
        setCancelable(params.cancelable);
    }

    public final void addListView(ArrayAdapter<String> adapter) {
        // Each call adds another list view to the container; bindContent calls it once, and only
        // when an adapter was set.
        NonScrollListView listView = new NonScrollListView(getContext());
        listView.setAdapter(adapter);
        listContainer.addView(listView);
    }

    private void onPositiveClicked(View view) {
        // None of the click handlers dismisses the dialog; a listener that wants it closed must do
        // so itself.
        params.positiveListener.onClick(view);
    }

    private void onNegativeClicked(View view) {
        params.negativeListener.onClick(view);
    }

    private void onNeutralClicked(View view) {
        params.neutralListener.onClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_option_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViews();
    }

    public final void setParams(OptionDialog.Builder.Params params) {
        this.params = params;
    }

    public interface ButtonListener{
        void onClick(View view);
    }

    public static class Builder {
        public final OptionDialog.Builder.Params params;
        public final Context context;

        public Builder(Context context) {
            this.context = context;
            this.params = new OptionDialog.Builder.Params();
        }

        public OptionDialog create(){
            OptionDialog dialog = new OptionDialog(context);
            dialog.setParams(params);
            return dialog;
        }

        public Builder setPositiveButton(CharSequence text, ButtonListener listener){
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, ButtonListener listener){
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable){
            params.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(CharSequence msg){
            params.message = msg;
            return this;
        }

        public Builder setAdapter(ArrayAdapter<String> adapter){
            params.adapter = adapter;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public static class Params{
            public CharSequence positiveText;
            public OptionDialog.ButtonListener negativeListener;
            public CharSequence negativeText;
            public OptionDialog.ButtonListener positiveListener;
            public boolean cancelable = true;
            public CharSequence message;
            public ArrayAdapter<String> adapter;
            public CharSequence title;
            public int orientation;
            public CharSequence neutralText;
            public ButtonListener neutralListener;
        }
    }
}
