/*
 * Shows the chapter payment layout on a transparent background and forwards a tap on its
 * next-chapter view to the unlock method of the callback held by the given ChapterContentAdapter.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.view.read3.adapter.ChapterContentAdapter;

public class PageDialog extends Dialog {

    public ChapterContentAdapter adapter;

    public PageDialog(@NonNull Context context, ChapterContentAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_chapter_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touching outside does not close it, and the unlock tap does not dismiss it either.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.next_chapter).setOnClickListener(this::onButtonClicked);
    }

    private void onButtonClicked(View view) {
        adapter.callback.unlock();
    }
}
