package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;

/**
 * View binding of layout dialog_timer, as the view binding generator writes it: one field per view
 * with an id.
 */
public final class DialogTimerBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView done;
    @NonNull
    public final RecyclerView hourList;
    @NonNull
    public final RecyclerView minuteList;
    @NonNull
    public final LinearLayout statusLayout;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final SwitchCompat timerSwitch;

    private DialogTimerBinding(@NonNull LinearLayout rootView, @NonNull TextView done,
                               @NonNull RecyclerView hourList, @NonNull RecyclerView minuteList,
                               @NonNull LinearLayout statusLayout, @NonNull TextView statusText,
                               @NonNull SwitchCompat timerSwitch) {
        this.rootView = rootView;
        this.done = done;
        this.hourList = hourList;
        this.minuteList = minuteList;
        this.statusLayout = statusLayout;
        this.statusText = statusText;
        this.timerSwitch = timerSwitch;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_timer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTimerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.done;
            TextView done = rootView.findViewById(id);
            if (done == null) {
                break missingId;
            }
            id = R.id.hourList;
            RecyclerView hourList = rootView.findViewById(id);
            if (hourList == null) {
                break missingId;
            }
            id = R.id.minuteList;
            RecyclerView minuteList = rootView.findViewById(id);
            if (minuteList == null) {
                break missingId;
            }
            id = R.id.statusLayout;
            LinearLayout statusLayout = rootView.findViewById(id);
            if (statusLayout == null) {
                break missingId;
            }
            id = R.id.statusText;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }
            id = R.id.timerSwitch;
            SwitchCompat timerSwitch = rootView.findViewById(id);
            if (timerSwitch == null) {
                break missingId;
            }
            return new DialogTimerBinding((LinearLayout) rootView, done, hourList, minuteList, statusLayout,
                    statusText, timerSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
