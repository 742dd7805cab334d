/*
 * Avatar-style view that shows either an image loaded from a URL or, when there is no URL, the
 * first character of a text drawn on a background. initView reads the text, text size and
 * background from the IconView attributes, then shows the text form by calling setIconOrText with
 * a null URL. Later calls with a URL switch to the image and hide the text.
 */
package com.valtemex.hotnovel.view.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtemex.hotnovel.R;

import app.util.ImageLoader;

public class IconView extends LinearLayout {
    public TextView textView;
    public ImageView imageView;

    public IconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_icon, this);
        textView = rootView.findViewById(R.id.icon_text);
        imageView = rootView.findViewById(R.id.icon);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconView);
        String textContent = typedArray.getString(2);
        // The size comes from index 1 in pixels. The default is 16 sp converted with the display
        // metrics, so with a scaled density of 2.0 the default is 32 px. It is then applied with
        // COMPLEX_UNIT_PX.
        int textSize = typedArray.getDimensionPixelSize(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        // The background resource id is read with getInteger from index 0 and falls back to
        // bg_level_button.
        int drawable = typedArray.getInteger(0, R.drawable.bg_level_button);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setBackgroundResource(drawable);
        setIconOrText(null, textContent);
    }

    public void setIconOrText(String url, String textContent) {
        // If both the URL and the text are empty, the text view keeps its previous visibility and
        // content, and only the image is hidden.
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(textContent)) {
                textView.setVisibility(VISIBLE);
                // Shows only the first UTF-16 character; substring is safe here because the text
                // was just checked to be non-empty.
                textView.setText(textContent.substring(0, 1));
            }
            imageView.setVisibility(GONE);
        } else {
            textView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            // The default head mipmap is shown while the URL loads.
            ImageLoader.loadUrlWithPlaceholder(getContext(), url, R.mipmap.ic_default_head, imageView);
        }
    }

    public IconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
}
