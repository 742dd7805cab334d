/*
 * Asks the user for a star rating. The submit view reads the rating bar at tap time, and a rating
 * of four or more tries to open the store page for this app's package before closing. Lower
 * ratings and the close view just dismiss the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;

import com.valtemex.hotnovel.R;

public class RatingDialog extends Dialog {
    public RatingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_rating);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View closeView = findViewById(R.id.rating_close);
        View submitView = findViewById(R.id.dialog_ok);
        RatingBar ratingBar = findViewById(R.id.ratingbar);

        // The lambda captures ratingBar so the rating is read when submit is tapped, not when the
        // dialog is created.
        submitView.setOnClickListener(view -> onSubmitRating(ratingBar, view));
        closeView.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    // A rating of four or more opens the app's store page
    private void onSubmitRating(RatingBar ratingBar, View view) {
        if(ratingBar.getRating() >= 4){
            // The market link is built from the running app's package name, so it points at
            // whichever package this code runs in.
            String url = "market://details?id=" + getContext().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app handles the store link; the dialog just closes.
            }
        }
        dismiss();
    }
}
