/*
 * Inflates view_coin into this layout and sets its coin text and text size from the CoinView XML
 * attributes. Both constructors run the same setup.
 */
package com.valtemex.hotnovel.view.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtemex.hotnovel.R;

import app.util.DensityUtils;

public class CoinView extends LinearLayout {
    public CoinView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_coin, this);
        TextView textView = rootView.findViewById(R.id.coin_text);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoinView);
        // Index 0 gives the size in whole pixels, falling back to 16 dp converted by DensityUtils.
        // Because the value is already in pixels, setTextSize uses COMPLEX_UNIT_PX so it is not
        // scaled a second time.
        float textSize = typedArray.getDimensionPixelSize(0, DensityUtils.dp2px(getContext(), 16.0F));
        // Index 1 gives the text; it is null when the attribute is absent, which leaves the label
        // empty.
        String text = typedArray.getString(1);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);
    }

    public CoinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
}
