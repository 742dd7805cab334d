/*
 * A RecyclerView adapter over a caller-owned string list that reports the clicked text, not its
 * position, to a listener fixed at construction. Each bind installs a new click listener that
 * captures that row's string, so a recycled holder reports what it currently shows. The list is
 * read on every bind and count, so callers that change it must notify the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;

import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.TextViewHolder> {

    public final List<String> items;
    public final Context context;
    public final OnStringClickListener listener;

    public StringListAdapter(Context context, List<String> items, OnStringClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        // The string is captured as final for the anonymous listener. Later edits to the list at
        // this index are not seen until the row is bound again.
        final String text = items.get(position);
        holder.textView.setText(text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed and simply leaves rows without a click action.
                if (listener != null) listener.onItemClick(text);
            }
        });
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context and a null parent, so layout_* attributes on the item
        // root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.string_list_item, null);
        return new TextViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count always follows the caller's current list size.
        return items.size();
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public interface OnStringClickListener {

        void onItemClick(String text);
    }

}
