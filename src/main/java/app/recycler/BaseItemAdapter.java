/*
 * Adapts a list of items to RecyclerView rows by handing each row to a ViewHolderDelegate that the
 * subclass supplies. onCreateViewHolder asks createDelegate for a delegate, lets it build the row
 * view, and wraps both in an ItemViewHolder. onBindViewHolder passes the item at a position to
 * that delegate and sets the row's click and long-click listeners again. A click reaches the
 * registered listener first, then the delegate's onClick, then the onItemClicked hook that
 * subclasses override.
 */
package app.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<T> items = new ArrayList<>();
    public OnItemClickListener clickListener;

    public T getItem(int position) {
        return items.get(position);
    }
    /**
     * Returning false leaves the long press unconsumed, so the view still runs its normal click
     * when the finger lifts.
     */
    private boolean handleItemLongClick(int position, View v) {
        onItemLongClicked(v, position);
        return false;
    }

    /**
     * Copies the given list into items instead of keeping a reference to it, then refreshes every
     * row; an empty list clears the adapter.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
    }

    private void handleItemClick(int position, ViewHolderDelegate<T> delegate, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
        delegate.onClick();
        onItemClicked(v, position);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolderDelegate<T> delegate = createDelegate(viewType);
        View rootView = delegate.createView(parent);
        return new ItemViewHolder<>(rootView, delegate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Rows made here by onCreateViewHolder are ItemViewHolder instances; any other holder is
        // rejected before the unchecked cast below.
        if (!(holder instanceof ItemViewHolder)) {
            throw new IllegalArgumentException(
                    "The ViewHolder item must extend BaseViewHolder");
        }

        ItemViewHolder<T> itemHolder = (ItemViewHolder<T>) holder;
        ViewHolderDelegate<T> delegate = itemHolder.delegate;
        delegate.bindData(getItem(position), position);
        // Listeners are replaced on each bind and capture the position of that bind, so a recycled
        // view reports the item from its latest bind.
        holder.itemView.setOnClickListener(
                v -> handleItemClick(position, delegate, v));
        holder.itemView.setOnLongClickListener(v -> handleItemLongClick(position, v));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract ViewHolderDelegate<T> createDelegate(int viewType);

    public void onItemClicked(View view, int position) {
    }

    public void onItemLongClicked(View view, int position) {
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {

    }

}
