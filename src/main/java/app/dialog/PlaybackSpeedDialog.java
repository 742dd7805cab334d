/*
 * Bottom sheet for picking a playback speed from six fixed values shown in a three-column grid. A
 * tap on a speed only moves the highlight; the subclass receives the choice through applySpeed
 * when done is tapped, and then the dialog dismisses. The chosen index lives in a field, so it
 * carries over when the same instance is shown again.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;

import com.valtemex.hotnovel.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.adapter.PlaybackSpeedAdapter;
import app.util.DialogUtils;

import java.util.Arrays;

public abstract class PlaybackSpeedDialog extends BaseDialog {

    public final Float[] speedOptions = {.5f, .8f, 1f, 1.2f, 1.5f, 2f};

    /**
     * The default index 2 picks 1f from speedOptions; the index must stay within 0 to 5.
     */
    public int selectedSpeedIndex = 2;

    public PlaybackSpeedDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean isWidthMatchParent() {
        return true;
    }

    @Override
    public boolean isHeightMatchParent() {
        return false;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_speed;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getWindowAnimations() {
        return R.style.dialog_slide_anim;
    }

    @Override
    public int getBackgroundRes() {
        return android.R.color.transparent;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView title = findViewById(R.id.title);
        TextView okBtn = findViewById(R.id.done);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        PlaybackSpeedAdapter speedAdapter = new PlaybackSpeedAdapter();
        speedAdapter.setList(Arrays.asList(speedOptions));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);

        title.setText(getContext().getString(R.string.tab_narrationSpeed));

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(speedAdapter);
        speedAdapter.setSelectedPosition(selectedSpeedIndex);

        speedAdapter.setOnItemClickListener((adapter, view, position) -> onSpeedItemClick(speedAdapter, adapter, view, position));
        okBtn.setOnClickListener(view -> onConfirmClick(speedAdapter, view));
    }

    private void onSpeedItemClick(PlaybackSpeedAdapter speedAdapter, BaseQuickAdapter adapter, View view, int position) {
        // Selecting a speed works only on API 23 (M) and later. Older systems get a snackbar, and
        // the selection stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            selectedSpeedIndex = position;
            speedAdapter.setSelectedPosition(selectedSpeedIndex);
        } else {
            ToastUtils.showSnackbar(findViewById(android.R.id.content), getContext().getString(R.string.system_version_not_supported));
        }
    }

    private void onConfirmClick(PlaybackSpeedAdapter speedAdapter, View view) {
        // Reads the value back from the adapter's list, which holds speedOptions in order; for
        // example, index 4 gives 1.5f.
        applySpeed(speedAdapter.getData().get(selectedSpeedIndex));
        DialogUtils.dismissSafely(this);
    }

    /**
     * Called with the selected speed when done is tapped, before the dialog is dismissed.
     */
    public abstract void applySpeed(float speed);
}
