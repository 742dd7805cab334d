/*
 * Shows integers with a fixed suffix appended and tracks one highlighted position. setSelected
 * either moves the highlight, or clears it when the same position is chosen again unless
 * keepSelected is true, and then redraws every row. convert compares each holder's binding
 * position with selectedPosition to choose white text or the light color.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valtemex.hotnovel.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class NumberAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public final String suffix;
    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;

    /**
     * If position 2 is selected, setSelected(2, false) gives -1, setSelected(2, true) keeps 2, and
     * setSelected(4, either) gives 4.
     */
    public void setSelected(int position, boolean keepSelected) {
        if (selectedPosition != position) {
            selectedPosition = position;
        } else if (!keepSelected) {
            selectedPosition = -1;
        }
        // A full refresh rebinds both the previously selected row and the newly selected one.
        notifyDataSetChanged();

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    public NumberAdapter(String suffix) {
        super(R.layout.number_item, new ArrayList<>());
        this.suffix = suffix;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(@NotNull BaseViewHolder helper, Integer item) {
        TextView textView = helper.getView(R.id.text);
        // For example, 30 with the suffix "s" is shown as "30s".
        textView.setText(item + suffix);

        if (selectedPosition == helper.getBindingAdapterPosition()) {
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.light));
        }
        // Every row gets the same background, so selection is shown only through the text color.
        helper.itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_corner));
    }
}
