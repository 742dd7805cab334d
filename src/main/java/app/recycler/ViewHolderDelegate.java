/*
 * Row contract used in this order: createView, initViews, bindData on each bind, and onClick on
 * each click.
 */
package app.recycler;

import android.view.View;
import android.view.ViewGroup;

public interface ViewHolderDelegate<T> {
    View createView(ViewGroup viewGroup);
    void initViews();

    void bindData(T data, int position);

    void onClick();
}
