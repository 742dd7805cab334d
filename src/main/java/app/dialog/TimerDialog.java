/*
 * Bottom sheet for a timer that runs for either a minute count or a count labelled with the
 * episode string, offered as two grids of six choices each. A tap in one grid clears the other; if
 * a selection remains, it builds a MinuteTimer or HourTimer and stores it in the shared
 * TimerManager. From onCreate until dismiss the dialog also observes TimerManager, and onChanged
 * mirrors the current timer back into both grids, the switch and the status line. syncCheckState
 * keeps the switch in step with whether either grid has a selection.
 */
package app.dialog;

import com.valtemex.hotnovel.R;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.adapter.NumberAdapter;
import app.databinding.DialogTimerBinding;
import decoration.GridSpacingDecoration;
import app.manager.TimerManager;
import app.timer.HourTimer;
import app.timer.MinuteTimer;
import app.timer.Timer;

import app.util.DensityUtils;
import app.util.DialogUtils;
import app.util.TimeFormatter;

import java.util.Arrays;

public class TimerDialog extends BaseDialog implements Observer<Timer> {

    public NumberAdapter minuteAdapter, hourAdapter;

    public final Integer[] minuteOptions = {15, 30, 45, 60, 90, 120};

    public final Integer[] hourOptions = {1, 2, 3, 4, 5, 6};

    public DialogTimerBinding binding;

    public TimerDialog(@NonNull AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getBackgroundRes() {
        return R.drawable.bg_dark_top_round;
    }

    private void onMinuteSelected(BaseQuickAdapter adapter, View view, int position) {
        minuteAdapter.setSelected(position, false);
        hourAdapter.setSelected(-1, false);
        // syncCheckState returns false when neither adapter has a selected position. In that case
        // the shared timer is cleared and no new one is set.
        if (syncCheckState()) {
            // syncCheckState has just checked the switch, which setStatusText needs in order to
            // show the text rather than hide the status line.
            setStatusText(minuteOptions[position] + " Minutes");
            // The option is multiplied by 60, so position 1 gives new MinuteTimer(30 * 60), that
            // is MinuteTimer(1800).
            Timer timer = new MinuteTimer(minuteOptions[position] * 60);
            timer.setIndex(position);
            TimerManager.getInstance().setTimer(timer);
        }
    }

    private void onHourSelected(BaseQuickAdapter adapter, View view, int position) {
        hourAdapter.setSelected(position, false);
        minuteAdapter.setSelected(-1, false);
        if (syncCheckState()) {
            setStatusText(hourOptions[position] + " " + getContext().getString(R.string.episode));
            // Unlike the minute branch, the option is passed unscaled, so position 2 gives
            // HourTimer(3).
            Timer timer = new HourTimer(hourOptions[position]);
            timer.setIndex(position);
            TimerManager.getInstance().setTimer(timer);
        }
    }

    private void onCloseClick(View view) {
        DialogUtils.dismissSafely(this);
    }

    /**
     * Removing the observer here pairs with addObserver in onCreate, so a dismissed dialog stops
     * receiving timer updates.
     */
    @Override
    public void dismiss() {
        TimerManager.getInstance().removeObserver(this);
        super.dismiss();
    }

    @Override
    public int getWindowAnimations() {
        return R.style.dialog_slide_anim;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_timer_layout;
    }

    @Override
    public View getContentView() {
        // binding ends up on the view BaseDialog sets last, which replaces the dialog_timer_layout
        // resource set before it.
        binding = DialogTimerBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean isWidthMatchParent() {
        return true;
    }

    @Override
    public boolean isHeightMatchParent() {
        return false;
    }

    /**
     * Returns whether either grid has a selection. With neither, it also clears the shared timer and
     * unchecks the switch.
     */
    public final boolean syncCheckState() {
        if (minuteAdapter.getSelectedPosition() < 0 && hourAdapter.getSelectedPosition() < 0) {
            TimerManager.getInstance().setTimer(null);
            binding.timerSwitch.setChecked(false);
            return false;
        }
        binding.timerSwitch.setChecked(true);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp converted to pixels, used as the spacing for both three-column grids.
        int margin = DensityUtils.dp2px(getContext(), 16f);

        binding.minuteList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        minuteAdapter = new NumberAdapter(" " + getContext().getString(R.string.minutes));
        binding.minuteList.setAdapter(minuteAdapter);
        binding.minuteList.addItemDecoration(new GridSpacingDecoration(3, margin, true));
        minuteAdapter.setList(Arrays.asList(minuteOptions));
        minuteAdapter.setOnItemClickListener((adapter, view, position) -> onMinuteSelected(adapter, view, position));

        binding.hourList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        hourAdapter = new NumberAdapter(" " + getContext().getString(R.string.episode));
        binding.hourList.setAdapter(hourAdapter);
        binding.hourList.addItemDecoration(new GridSpacingDecoration(3, margin, true));
        hourAdapter.setList(Arrays.asList(hourOptions));
        hourAdapter.setOnItemClickListener((adapter, view, position) -> onHourSelected(adapter, view, position));

        findViewById(R.id.done).setOnClickListener(view -> onCloseClick(view));

        // Registered last, so onChanged, if it fires at once, finds both adapters and the binding
        // ready.
        TimerManager.getInstance().addObserver(this);
    }

    @Override
    public void onChanged(Timer timer) {
        if (timer != null) {
            binding.statusLayout.setVisibility(View.VISIBLE);
            if (timer instanceof MinuteTimer) {
                MinuteTimer minuteTimer = (MinuteTimer) timer;
                minuteAdapter.setSelected(minuteTimer.getIndex(), true);
                hourAdapter.setSelected(-1, true);
                syncCheckState();
                // The remaining value is multiplied by 1000 before formatting; for example, 90
                // becomes 90000.
                setStatusText(TimeFormatter.formatTime(minuteTimer.getRemaining() * 1000));
            } else if (timer instanceof HourTimer) {
                HourTimer hourTimer = (HourTimer) timer;
                hourAdapter.setSelected(hourTimer.getIndex(), true);
                minuteAdapter.setSelected(-1, true);
                syncCheckState();
                setStatusText(hourTimer.getRemaining() + " " + getContext().getString(R.string.chapter));
            }
        } else {
            // A cleared timer resets both grids and the switch. The status line becomes INVISIBLE
            // and keeps its space, while setStatusText uses GONE.
            hourAdapter.setSelected(-1, false);
            minuteAdapter.setSelected(-1, false);
            binding.timerSwitch.setChecked(false);
            binding.statusLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the text only while the switch is checked; otherwise it hides the status line and
     * empties it, so callers must settle the switch first.
     */
    public final void setStatusText(String status) {
        if (binding.timerSwitch.isChecked()) {
            binding.statusText.setText(status);
        } else {
            binding.statusLayout.setVisibility(View.GONE);
            binding.statusText.setText("");
        }
    }
}
