/*
 * Lists text options and marks one as selected, starting from the font type stored in
 * ReadSettings. A tap on a row, debounced at 500 ms, saves that position as the new font type,
 * tells the listener and redraws all rows. convert colours the selected row and shows its marker.
 */
package app.recycler;

import setting.ReadSettings;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.ClickDebounce;

import com.valtemex.hotnovel.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 可选文本适配器
 */
public class SelectableTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public OnItemSelectListener itemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    // 当前选中的位置
    public int selectedIndex = ReadSettings.getInstance().getFontType();

    /**
     * Nothing happens without a listener: the setting is saved and the selection moves only when
     * one is registered.
     */
    private void handleItemClick(int position, View v) {
        if (itemSelectListener != null) {
            ReadSettings.getInstance().setFontType(position);
            itemSelectListener.onItemSelected(position);
            setSelectedIndex(position);
        }
    }

    public SelectableTextAdapter(@Nullable List<String> data) {
        super(R.layout.layout_setting_text, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, String textItem) {
        TextView textView = helper.getView(R.id.text);
        TextView tvSelected = helper.getView(R.id.item_selected);
        textView.setText(textItem);


        // Read once and used both for the selection check and for the click handler, which keeps
        // the position from this bind.
        int position = helper.getBindingAdapterPosition();
        // 更新文本选中状态显示
        if (selectedIndex == position) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_primary));
            tvSelected.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_tab_normal));
            tvSelected.setVisibility(View.GONE);
        }
        // 设置点击事件
        ClickDebounce.setDebouncedClickListener(helper.itemView, 500, v -> handleItemClick(position, v));
    }


    /**
     * Every row is redrawn because both the old and the new selected rows change.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
