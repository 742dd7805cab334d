/*
 * Inflates view_toolbar into this frame, sets the title text and icon from the BaseToolbar XML
 * attributes, and finishes the hosting activity when the back view is tapped. There is only the
 * attribute-taking constructor, so the toolbar is built from layout XML.
 */
package com.valtemex.hotnovel.view.weight;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valtemex.hotnovel.R;

public class BaseToolbar extends FrameLayout implements View.OnClickListener {
    public BaseToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_toolbar, this);
        View backView = rootView.findViewById(R.id.back);
        TextView textView = rootView.findViewById(R.id.title);
        ImageView imageView = rootView.findViewById(R.id.icon);
        // Both the back view and the icon send their clicks to onClick, but only the back id has a
        // case there.
        backView.setOnClickListener(this);
        imageView.setOnClickListener(this);

        // Styleable index 1 is read as the title and index 0 as the icon. A missing attribute
        // yields null, which leaves the text empty and the image cleared.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseToolbar);
        String title = typedArray.getString(1);
        Drawable drawable = typedArray.getDrawable(0);
        textView.setText(title);
        imageView.setImageDrawable(drawable);
    }

    public void setBaseToolBarListener(ToolbarListener listener) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Context context = getContext();
                // Finishing happens only when the context is itself an Activity; a wrapped context
                // makes the tap do nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
        }
    }

    public interface ToolbarListener {
    }
}
