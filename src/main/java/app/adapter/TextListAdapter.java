/*
 * Shows a plain list of strings in item_list_text rows. A tap or long press on a row reads the
 * text back from its view and passes that word to the OnTextClickListener set through
 * setClickListener; with no listener the gesture does nothing.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;

import java.util.ArrayList;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextViewHolder> {
    public final ArrayList<String> items;

    public TextListAdapter(ArrayList<String> items) {
        // Keeps the caller's list itself, so changes made through either reference show up here
        // after a notify call.
        this.items = items;
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_text, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final TextView textView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The word comes from the text shown in the tapped row, not from the items list.
            TextView clickingBtn = v.findViewById(R.id.text_view);
            if (clickListener != null) {
                clickListener.onClick(clickingBtn.getText().toString());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            TextView clickingBtn = v.findViewById(R.id.text_view);
            if (clickListener != null) {
                clickListener.onItemLongClick(clickingBtn.getText().toString());
            }
            // Always reports the long press as consumed, even when no listener is set.
            return true;
        }
    }

    public interface OnTextClickListener {
        void onClick(String word);

        void onItemLongClick(String word);
    }

    public OnTextClickListener clickListener;

    public void setClickListener(OnTextClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
