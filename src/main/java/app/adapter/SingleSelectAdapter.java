/*
 * A plain RecyclerView adapter for a list of text options in which one option is highlighted,
 * starting with the first. Binding paints each row as selected (white text on bg_type) or
 * unselected (small color on a transparent background) by comparing its position with
 * selectedPosition. A click refreshes the old row, updates selectedPosition, refreshes the new
 * row, and then reports the new position to the listener set through setOnitemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;

import java.util.List;

public class SingleSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<String> items;
    public final Context context;
    public OnItemClickListener listener;
    /**
     * Starts at 0, so the first item appears selected before any click. With an empty list no row
     * matches.
     */
    public int selectedPosition = 0;

    public SingleSelectAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout_* attributes on the item root are not applied,
        // so RecyclerView supplies default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_item, null);
        return new SelectableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // createItemViewHolder only ever returns SelectableViewHolder, so this check always
        // passes. It simply guards the cast.
        if (holder instanceof SelectableViewHolder) {
            SelectableViewHolder itemHolder = (SelectableViewHolder) holder;
            itemHolder.textView.setText(items.get(position));
            updateItemState(itemHolder, position);
            // The click handler reads the holder's binding position at click time rather than
            // capturing position, so it stays correct after inserts or moves.
            itemHolder.textView.setOnClickListener(v -> onItemClick(itemHolder, v));
        }
    }

    /**
     * Sets both the text color and the background in each branch, so a recycled holder takes on
     * the state of its new position.
     */
    public final void updateItemState(SelectableViewHolder itemHolder, int position) {
        if (position == selectedPosition) {
            itemHolder.textView.setTextColor(Color.WHITE);
            itemHolder.textView.setBackgroundResource(R.drawable.bg_type);
        } else {
            itemHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.small));
            itemHolder.textView.setBackgroundResource(android.R.color.transparent);
        }
    }

    private void onItemClick(SelectableViewHolder itemHolder, View view) {
        int position = itemHolder.getBindingAdapterPosition();
        // RecyclerView reports NO_POSITION while a holder is being removed or its position is not
        // yet known. Such clicks are ignored.
        if (position == RecyclerView.NO_POSITION) return;

        // The order matters. The first notify targets the old row, the field then changes, and the
        // second notify targets the new row, so both rebind against the new selectedPosition.
        // Clicking the row that is already selected redraws it twice and still calls the listener.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);

        // setOnitemClickListener must have been called before the first click, because the
        // listener is used here without a null check.
        listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnitemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class SelectableViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView textView;

        public SelectableViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            textView = itemView.findViewById(R.id.select_text);
        }
    }
}
