/*
 * Tab item made of an icon and a title whose look follows a checked flag. Checked gives
 * theme_primary bold text and an enabled icon; unchecked gives color_tab_normal plain text and a
 * disabled icon. setImageUrls stores separate checked and unchecked URLs that Glide loads on each
 * setChecked. setImage(String) uses one URL for both states and loads it at once. setImage(int)
 * sets a local resource and leaves the stored URLs alone.
 */
package com.valtemex.hotnovel.view.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.valtemex.hotnovel.R;

public class NavigationView extends LinearLayout {
    public ImageView imageView;
    public TextView titleView;
    /**
     * These hold colour resource ids, not colours; setChecked resolves them through ContextCompat
     * on every call.
     */
    public int checkedColor = R.color.theme_primary;
    public int uncheckedColor = R.color.color_tab_normal;
    public String imageUrl;
    public String uncheckedImageUrl;
    public boolean checked;

    public NavigationView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_navigation, this);
        imageView = rootView.findViewById(R.id.image);
        titleView = rootView.findViewById(R.id.title);
    }

    public void setImageUrls(String imageUrl, String uncheckedImageUrl) {
        // Only stores the URLs; nothing is loaded until setChecked runs.
        this.imageUrl = imageUrl;
        this.uncheckedImageUrl = uncheckedImageUrl;
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), checkedColor));
            titleView.getPaint().setFakeBoldText(true);
            imageView.setEnabled(true);
            // An empty URL for the current state skips loading, so whatever image is already
            // shown, such as one from setImage(int), stays.
            if (!TextUtils.isEmpty(imageUrl)) Glide.with(getContext())
                    .load(imageUrl)
                    .into(imageView);
        } else {
            titleView.setTextColor(ContextCompat.getColor(getContext(), uncheckedColor));
            titleView.getPaint().setFakeBoldText(false);
            imageView.setEnabled(false);
            if (!TextUtils.isEmpty(uncheckedImageUrl)) Glide.with(getContext())
                    .load(uncheckedImageUrl)
                    .into(imageView);
        }
    }

    public void setImage(String imageUrl) {
        this.imageUrl = imageUrl;
        this.uncheckedImageUrl = imageUrl;

        // Unlike setChecked, this loads immediately and does not check for an empty URL first.
        Glide.with(getContext())
                .load(this.imageUrl)
                .into(imageView);
    }

    public void setImage(@DrawableRes int imageId) {
        // A later setChecked with a non-empty stored URL replaces this resource image.
        imageView.setImageResource(imageId);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
