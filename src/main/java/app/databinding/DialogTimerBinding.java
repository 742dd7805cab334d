/*
 * Inflates dialog_timer and looks up its five child views once, keeping them in public fields. The
 * root must be a LinearLayout, or the cast in inflate throws, and an id missing from the layout
 * leaves its field null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;

/**
 * View binding of layout dialog_timer: the views TimerDialog uses.
 */
public final class DialogTimerBinding {
    private final LinearLayout rootView;
    public final RecyclerView hourList;
    public final RecyclerView minuteList;
    public final LinearLayout statusLayout;
    public final TextView statusText;
    public final SwitchCompat timerSwitch;

    private DialogTimerBinding(LinearLayout rootView) {
        this.rootView = rootView;
        hourList = rootView.findViewById(R.id.hourList);
        minuteList = rootView.findViewById(R.id.minuteList);
        statusLayout = rootView.findViewById(R.id.statusLayout);
        statusText = rootView.findViewById(R.id.statusText);
        timerSwitch = rootView.findViewById(R.id.timerSwitch);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogTimerBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root is left unattached and the caller places getRoot()
        // itself, for example as a dialog's content view.
        return new DialogTimerBinding((LinearLayout) inflater.inflate(R.layout.dialog_timer, null, false));
    }
}
