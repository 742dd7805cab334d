/*
 * Centered, full-width message dialog built on BaseDialog's hooks. It fills its title and
 * description from the constructor and dismisses when OK is tapped.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valtemex.hotnovel.R;

public class MessageDialog extends BaseDialog {

    public final String title;
    public final String message;

    public MessageDialog(@NonNull Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    @Override
    public boolean isWidthMatchParent() {
        return true;
    }

    @Override
    public boolean isHeightMatchParent() {
        return false;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_message;
    }

    @Override
    public View getContentView() {
        // Null tells BaseDialog to keep the layout from getLayoutRes rather than replace it.
        return null;
    }

    @Override
    public int getWindowAnimations() {
        return R.style.dialog_center_anim;
    }

    @Override
    public int getBackgroundRes() {
        // Zero makes BaseDialog fall back to a transparent window background.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseDialog's onCreate sets the layout, so the lookups below find the views only after
        // this call.
        super.onCreate(savedInstanceState);
        TextView titleView = findViewById(R.id.title);
        TextView subTitle = findViewById(R.id.desc);
        TextView okBtn = findViewById(R.id.ok);
        titleView.setText(title);
        subTitle.setText(message);

        okBtn.setOnClickListener(v -> onOkClick(v));
    }

    private void onOkClick(View view) {
        this.dismiss();
    }
}
