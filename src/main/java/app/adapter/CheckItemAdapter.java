/*
 * Shows a multi-choice list in which each row pairs a text with an on or off check icon chosen
 * from the item's checked flag. The adapter only reads that state. Callers flip it with setChecked
 * and then notify the adapter so convert redraws the icon. The constructor hands the caller's list
 * to BaseQuickAdapter as its data.
 */
package app.adapter;

import com.valtemex.hotnovel.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CheckItemAdapter extends BaseQuickAdapter<CheckItemAdapter.CheckItem, BaseViewHolder> {

    public CheckItemAdapter(List<CheckItem> checkItems) {
        super(R.layout.simple_item_multi_choice, checkItems);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, CheckItem item) {
        holder.setText(R.id.text, item.text);
        // Both branches set an image, so a recycled holder never keeps the previous row's icon.
        if (item.checked) {
            holder.setImageResource(R.id.check_icon, R.drawable.icon_check_on);
        } else {
            holder.setImageResource(R.id.check_icon, R.drawable.icon_check_off);
        }
    }

    /**
     * data class : 自定义的实体类，便于每一项checkbox的状态维护
     */
    public static class CheckItem {
        public String text;
        /**
         * A boolean field defaults to false, so new items start unchecked.
         */
        public boolean checked;

        public CheckItem(String s) {
            text = s;
        }

        public String getText() {
            return text;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
