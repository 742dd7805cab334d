/*
 * Builds a shared header bar whose child views are looked up from its inflated layout and shown
 * only when matching state has been set. Setters store values in public fields and apply them at
 * once if the child views already exist. Values set before inflation are applied in
 * onFinishInflate instead. Clicks on the right text and right icon are debounced at 400 ms, and
 * each reports onAction(0, null) to the single registered listener.
 */
package com.valtemex.hotnovel.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtemex.hotnovel.R;

import app.util.ClickDebounce;
import app.util.StringUtils;

/**
 * 公用头部
 */
public class HeaderBar extends RelativeLayout {

    /***
     * 左侧
     */
    public View leftContainer;
    public TextView titleView;
    public String title;
    /***
     * 左侧图标
     */
    public ImageView leftIcon;
    /**
     * -1 means no left icon; onFinishInflate shows the icon only for values above -1.
     */
    public int iconResId = -1;
    /***
     * 中间
     */
    public View actionContainer;
    /***
     * 副标题
     */
    public TextView subtitleView;
    public ImageView subtitleIcon;
    public ProgressBar progressBar;
    public boolean progressVisible;
    /***
     * 右侧
     */
    public View rightContainer;
    public TextView rightTextView;
    public String rightText;
    public ImageView rightIcon;
    public boolean rightIconVisible;

    public OnActionListener listener;

    public HeaderBar(Context context) {
        super(context);
    }

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each click handler reports the same action code 0 with no payload, and does nothing while no
     * listener is set.
     */
    private void onIconClick(View v) {
        if (this.listener != null)
            this.listener.onAction(0, null);
    }

    private void onRightIconClick(View v) {
        if (this.listener != null)
            this.listener.onAction(0, null);
    }

    private void onRightTextClick(View v) {
        if (this.listener != null)
            this.listener.onAction(0, null);
    }

    /**
     * Stores the title so onFinishInflate can apply it when the view is not inflated yet; returns
     * this for chaining.
     */
    public HeaderBar setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * Marks the right icon visible and, if it already exists, shows it with a 400 ms debounced
     * click.
     */
    public HeaderBar showRightIcon() {
        this.rightIconVisible = true;
        if (rightIcon != null) {
            rightIcon.setVisibility(VISIBLE);
            ClickDebounce.setDebouncedClickListener(rightIcon, 400, this::onRightIconClick);
        }
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        leftContainer = findViewById(R.id.headerbar_item_left);
        titleView = findViewById(R.id.headerbar_item_title);
        leftIcon = findViewById(R.id.headerbar_item_left_icon);

        rightContainer = findViewById(R.id.headerbar_item_right);
        rightTextView = findViewById(R.id.headerbar_item_right_text);
        rightIcon = findViewById(R.id.headerbar_item_right_icon);

        actionContainer = findViewById(R.id.headerbar_label);
        subtitleView = findViewById(R.id.headerbar_item_sub_label);
        subtitleIcon = findViewById(R.id.headerbar_item_sub_icon);
        progressBar = findViewById(R.id.headerbar_item_load_progressbar);

        // Pending values stored before inflation are applied here; each target view must exist in
        // the layout, because these lookups are used without null checks.
        if (StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }

        if (StringUtils.isNotEmpty(rightText)) {
            rightTextView.setText(rightText);
            rightTextView.setVisibility(VISIBLE);
            ClickDebounce.setDebouncedClickListener(rightTextView, 400, this::onRightTextClick);
        }

        // Any resource id of 0 or more counts as set, so the default -1 leaves the icon as the
        // layout declares it.
        if (iconResId > -1) {
            leftIcon.setImageResource(iconResId);
            leftIcon.setVisibility(VISIBLE);
        }

        if (rightIconVisible) {
            rightIcon.setVisibility(VISIBLE);
            ClickDebounce.setDebouncedClickListener(rightIcon, 400, this::onIconClick);
        }

        if (progressVisible)
            progressBar.setVisibility(VISIBLE);
    }

    /**
     * Receives header actions as a code plus an optional payload; every click here sends 0 and
     * null.
     */
    public interface OnActionListener {
        void onAction(int what, Object obj);
    }
}
