package app.adapter;

import com.valtemex.hotnovel.R;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter for displaying selectable text items in a RecyclerView
 */
public class SelectableTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public List<String> items;
    /**
     * Starts at 0, so the first row is highlighted before any click. It is a plain position, so
     * setItems keeps the same index for the new list.
     */
    public int selectedPosition = 0;
    public ItemClickListener itemClickListener;

    /**
     * Constructor
     * 
     * @param context The context
     * @param items The list of text items
     */
    public SelectableTextAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Set the list of items
     * 
     * @param items The new list of items
     */
    public void setItems(List<String> items) {
        // Every row may change, so the whole list is redrawn. An index past the new size simply
        // matches no row.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Inflate the ViewHolder
     * 
     * @param parent The parent ViewGroup
     * @param viewType The view type
     * @return The inflated ViewHolder
     */
    public final RecyclerView.ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_text, parent, false);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextHolder) {
            TextHolder textHolder = (TextHolder) holder;
            String item = items.get(position);
            textHolder.textView.setText(item);

            // Update the UI based on selection state
            if (position == selectedPosition) {
                textHolder.textView.setTextColor(Color.WHITE);
                textHolder.textView.setBackgroundResource(R.drawable.select_bg);
            } else {
                // Both branches set colour and background, because a recycled holder may still
                // carry the highlighted look of another position.
                textHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.theme_highlight));
                textHolder.textView.setBackgroundResource(android.R.color.transparent);
            }

            // Set the click listener
            textHolder.textView.setOnClickListener(v -> selectItem(textHolder, v));
        }
    }

    /**
     * Handle item selection
     * 
     * @param viewHolder The ViewHolder
     * @param eventView The clicked view
     */
    private void selectItem(TextHolder viewHolder, View eventView) {
        // The position is read when the click happens, not captured at bind time, because rows may
        // have moved since. NO_POSITION (pending layout) makes the click a no-op.
        int currentPosition = viewHolder.getBindingAdapterPosition();
        if (currentPosition != RecyclerView.NO_POSITION) {
            // Notify the previously selected item to update
            notifyItemChanged(selectedPosition);
            
            // Update the selected position
            selectedPosition = currentPosition;
            
            // Notify the newly selected item to update
            notifyItemChanged(selectedPosition);

            // Notify the listener of the selection change
            itemClickListener.onItemClick(selectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        // items must be non-null from construction on. Nothing here replaces null with an empty
        // list.
        return items.size();
    }

    /**
     * Set the item click listener
     * 
     * @param itemClickListener The listener
     */
    public void setOnitemClickListener(ItemClickListener itemClickListener) {
        // Must be set before the first row is clicked, because selectItem calls it
        // unconditionally.
        this.itemClickListener = itemClickListener;
    }

    /**
     * ViewHolder for text items
     */
    public static class TextHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView textView;

        /**
         * Constructor
         * 
         * @param rootView The root view
         */
        public TextHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.textView = rootView.findViewById(R.id.left_text);
        }
    }

    /**
     * Interface for handling item click events
     */
    public interface ItemClickListener {
        /**
         * Called when an item is clicked
         * 
         * @param position The position of the clicked item
         */
        void onItemClick(int position);
    }
}
