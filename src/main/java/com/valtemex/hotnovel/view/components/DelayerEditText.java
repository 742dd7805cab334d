/*
 * Works as a debounce: every edit cancels the pending notification and posts it again. The
 * listener therefore hears only the text present after delayMillis without edits. The call runs on
 * the UI thread through the view's own message queue.
 */
package com.valtemex.hotnovel.view.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that reports its text only once typing has paused for the given delay.
 */
public class DelayerEditText extends AppCompatEditText {
    public OnDelayTextChangedListener listener;
    public long delayMillis;
    /**
     * Reads the text when it runs, not when the edit happened, so it reports the latest content.
     */
    private final Runnable notifyTask = () -> {
        if (listener != null) {
            listener.onDelayTextChanged(getText().toString());
        }
    };

    public DelayerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDelayTextChangedListener(long delayMillis, OnDelayTextChangedListener listener) {
        this.delayMillis = delayMillis;
        this.listener = listener;
        // Each call adds another watcher. They all post the same task, though, and removeCallbacks
        // before each post still leaves only one notification pending.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                removeCallbacks(notifyTask);
                postDelayed(notifyTask, DelayerEditText.this.delayMillis);
            }
        });
    }

    public interface OnDelayTextChangedListener {
        void onDelayTextChanged(String text);
    }
}
