package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder that bridges a delegate as item view.
 *
 * @param <T> The model type.
 */
public class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public ViewHolderDelegate<T> delegate;

    public ItemViewHolder(View itemView, ViewHolderDelegate<T> delegate) {
        super(itemView);
        this.delegate = delegate;
        // Runs after createView in onCreateViewHolder, so views looked up here already exist.
        delegate.initViews();
    }
}
