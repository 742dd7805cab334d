/*
 * Sets up each screen's layout and toolbar from hooks a subclass supplies. onCreate runs the
 * parent setup, then setupContentView, then setupViews. The optional hooks return 0 or null by
 * default, and those values mean the layout's own setting is left alone. The back button finishes
 * the activity unless isKeepOpen() returns true.
 */
package app.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.LayoutProvider;

import com.valtemex.hotnovel.R;

/**
 * BaseActivity 抽象类
 */
public abstract class BaseActivity extends BasePermissionActivity implements LayoutProvider {
    public TextView titleView;

    /**
     * Inflates only when getLayoutId() is non-zero, so a subclass returning 0 leaves the content
     * view unset and must set it itself.
     */
    public void setupContentView() {
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * 用以初始化界面
     */
    public void setupViews() {
        // The layout must contain tool_bar_container, tool_bar and tool_bar_title, because _root,
        // background and titleView are used without null checks.
        ViewGroup _root = findViewById(R.id.tool_bar_container);
        View background = findViewById(R.id.tool_bar);
        // getExtraView() is called twice, so it should return the same view each time, or the
        // second one created is the one added.
        if (getExtraView() != null) {
            _root.addView(getExtraView());
        }

        titleView = findViewById(R.id.tool_bar_title);
        if (getTitleText() != null) {
            titleView.setText(getTitleText());
        }
        try {
            // Only the back button wiring is guarded, so an exception here is dropped and the
            // colour steps below still run.
            View backBtn = findViewById(R.id.tool_bar_back);
            if (backBtn != null) {
                // The touch area is widened in a posted task because the hit rect is only
                // meaningful after the button has been laid out.
                backBtn.setOnClickListener(new FinishOnClickListener());
                //扩大 Home 的点击区域
                backBtn.post(() -> expandTouchArea(backBtn));
            }
        } catch (Exception e) {
        }
        // A colour value of 0 means unset, so fully transparent black cannot be applied through
        // this hook.
        if (getBackgroundColor() != 0) {
            background.setBackgroundColor(getBackgroundColor());
        }
        if (getTextColor() != 0) {
            // tool_bar_tv_back must exist whenever a text colour is returned, or this line throws.
            TextView tvBack = findViewById(R.id.tool_bar_tv_back);
            tvBack.setTextColor(getTextColor());
            titleView.setTextColor(getTextColor());
        }
    }

    public class FinishOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!isKeepOpen()) {
                finish();
            }
        }
    }

    public abstract String getTitleText();

    public int getBackgroundColor() {
        return 0;
    }

    public int getTextColor() {
        return 0;
    }

    public View getExtraView() {
        return null;
    }

    public boolean isKeepOpen() {
        return false;
    }

    /**
     * Grows the view's hit rect by 100 px on each side and installs it on the parent. For example,
     * a button at (10,10)-(58,58) becomes touchable over (-90,-90)-(158,158). A parent holds one
     * TouchDelegate, so a later call on a sibling replaces this one.
     */
    public static void expandTouchArea(View root) {
        Rect bounds = new Rect();
        root.getHitRect(bounds);

        bounds.top -= 100;
        bounds.bottom += 100;
        bounds.left -= 100;
        bounds.right += 100;

        TouchDelegate touchDelegate = new TouchDelegate(bounds, root);// 设置触摸代理
        if (root.getParent() instanceof View) {
            ((View) root.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before setupViews, or every findViewById there returns
        // null.
        setupContentView();
        setupViews();
    }
}
