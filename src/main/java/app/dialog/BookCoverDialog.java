/*
 * Shows a book's cover and title on a transparent window. Tapping the cover opens the book detail
 * route with the book id, and any click, on the cover or the close icon, dismisses the dialog.
 * Creating the dialog also reports the book id through the shared API client.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valtemex.hotnovel.R;

import api.ApiClient;
import com.alibaba.android.arouter.launcher.ARouter;
import app.util.ImageLoader;

public class BookCoverDialog extends Dialog implements View.OnClickListener {
    public final String cover;
    public final int bookId;
    public final String title;

    public BookCoverDialog(@NonNull Context context, String cover, int bookId, String title, int index) {
        super(context);
        this.cover = cover;
        this.bookId = bookId;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // Navigation happens first for the cover; the dismiss below runs for both registered
        // views.
        if (v.getId() == R.id.image) {
            ARouter
                    .getInstance()
                    .build("/base/DetailActivity")
                    .withLong("bookId", bookId)
                    .navigation();
        }
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_book_cover);

        ImageView imgCover = findViewById(R.id.image);
        ImageView cancel = findViewById(R.id.close);
        TextView txtTitle = findViewById(R.id.title);

        ImageLoader.loadCroppedUrl(getContext(), cover, imgCover);

        txtTitle.setText(title);
        imgCover.setOnClickListener(this);
        cancel.setOnClickListener(this);

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Runs in onCreate, so the report happens when the dialog is first shown, not when it is
        // constructed.
        ApiClient.getInstance().reportBook(bookId);
    }
}
