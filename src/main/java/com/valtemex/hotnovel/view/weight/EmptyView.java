/*
 * Placeholder with three modes. NONE hides the whole view, LOADING shows only the progress bar,
 * and NON_DATA shows only the text. A tap in any mode other than LOADING switches to LOADING and
 * calls the RequestListener, so a second request cannot start while one is pending. The caller
 * must call setMode later to leave LOADING.
 */
package com.valtemex.hotnovel.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtemex.hotnovel.R;

public class EmptyView extends LinearLayout  implements View.OnClickListener{

    public TextView textView;
    public ProgressBar progressBar;
    public RequestListener requestListener;
    /**
     * Starts as NONE, but the view stays visible until setMode is first called, because no
     * constructor hides it.
     */
    public MODE mode = MODE.NONE;

    public EmptyView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, this);
        textView = rootView.findViewById(R.id.text);
        progressBar = rootView.findViewById(R.id.progressBar);
        // The listener is on the whole view, so a tap anywhere inside it counts as a retry.
        setOnClickListener(this);
    }

    public void setMode(MODE mode) {
        this.mode = mode;
        if (mode == MODE.NONE) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (mode == MODE.LOADING) {
                textView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (mode == MODE.NON_DATA) {
                textView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored and the mode stays as it was.
        if (mode != MODE.LOADING && requestListener != null) {
            // LOADING is set before the request, so a setMode call made from inside request()
            // takes precedence over it.
            setMode(MODE.LOADING);
            requestListener.request();
        }
    }

    public enum MODE {
        //没有
        NONE,
        //加载中
        LOADING,
        //暂无数据
        NON_DATA
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public interface RequestListener {
        void request();
    }
}
