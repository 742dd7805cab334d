package app.adapter;

import android.widget.TextView;

import com.valtemex.hotnovel.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * One string per row; taps arrive through the child click listener.
 */
public class StringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StringAdapter() {
        super(R.layout.string_item, new ArrayList<>());
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.text);
        textView.setText(item);
        // Registers the text view so child clicks on it reach the child click listener.
        addChildClickViewIds(R.id.text);
    }
}
