/*
 * Base delegate that inflates getLayoutId into a row view and keeps that root view and its context
 * for later child lookups.
 */
package app.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public abstract class BaseViewDelegate<T> implements ViewHolderDelegate<T> {

    public Context context;
    public View rootView;

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public View createView(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the row itself; rootView must be set
        // before findView is used, which ItemViewHolder meets by calling initViews after
        // createView.
        rootView = LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(), viewGroup, false);
        context = viewGroup.getContext();
        return rootView;
    }

    @SuppressWarnings({"TypeParameterUnusedInFormals", "unchecked"})
    public <V extends View> V findView(@IdRes int id) {
        return (V) rootView.findViewById(id);
    }

    @Override
    public void onClick() {
    }

}
