/*
 * Shows each playback speed as an "Nx" label and highlights the row whose binding position equals
 * selectedPosition. setSelectedPosition moves the highlight and rebinds every row. Each label is
 * registered as a child-click view, so taps reach the base adapter's child-click listener.
 */
package app.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valtemex.hotnovel.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter for displaying playback speed options in a RecyclerView
 */
public class PlaybackSpeedAdapter extends BaseQuickAdapter<Float, BaseViewHolder> {

    /**
     * Defaults to 0, so the first speed is highlighted until another position is set.
     */
    public int selectedPosition;

    /**
     * Constructor
     */
    public PlaybackSpeedAdapter() {
        super(R.layout.adapter_speed, new ArrayList<>());
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, Float item) {
        TextView textView = holder.getView(R.id.text);
        // Both branches set background and colour because a recycled view keeps the style of
        // whatever row it showed last.
        if (holder.getBindingAdapterPosition() == selectedPosition) {
            textView.setBackgroundResource(R.drawable.bg_item_selected);
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setBackgroundResource(R.drawable.bg_item_normal);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_gray));
        }

        // The Float is printed with Java's default formatting, so 1.5f shows as "1.5x" and 1f
        // shows as "1.0x".
        holder.setText(R.id.text, item + "x");
        addChildClickViewIds(R.id.text);
    }
    
    /**
     * Set the selected position
     * 
     * @param position The position to select
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
