package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.valtemex.hotnovel.R;

import com.valtemex.hotnovel.bean.user.LevelTaskInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Adapter for displaying level tasks in a RecyclerView
 */
public class LevelTaskAdapter extends BaseQuickAdapter<LevelTaskInfo, BaseViewHolder> {

    /**
     * Constructor
     */
    public LevelTaskAdapter() {
        super(R.layout.adapter_level_task, new ArrayList<>());
    }

    /**
     * Convert the LevelTaskInfo object to a view
     * 
     * @param holder The ViewHolder
     * @param item The LevelTaskInfo object to convert
     */
    @Override
    public void convert(@NotNull BaseViewHolder holder, LevelTaskInfo item) {
        TextView tvTitle = holder.getView(R.id.title);
        TextView tvDesc = holder.getView(R.id.desc);
        TextView tvTask = holder.getView(R.id.goal);

        tvTitle.setText(item.getTitle());
        tvDesc.setText(item.getDesc());
        // Only the task view is clickable, not the whole row. The item is captured at bind time.
        tvTask.setOnClickListener(v -> {
            onTaskClick(item, v);
        });
    }

    /**
     * Handle task click
     * 
     * @param bean The LevelTaskInfo object
     * @param v The view that was clicked
     */
    public static void onTaskClick(LevelTaskInfo bean, View v) {
        // What the task does is decided by the bean itself.
        bean.task();
    }

}
