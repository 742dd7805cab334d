/*
 * Renders task rows with a title, coin reward, description and action button. The accumulated
 * reading time is read from preferences once, at construction. Type 1 fills the description with
 * the task's times count. Types 2, 3 and 4 convert the reading time to whole minutes capped at 5,
 * 15 and 30; at the cap the task is marked claimed and the button gets the take_done label and a
 * white background. Button clicks are debounced and forwarded, with the holder and task, to an
 * optional listener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.operation.TaskInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.ClickDebounce;
import app.util.PrefUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TaskListAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> {

    public final Context context;
    /**
     * Treated as seconds, since the branches below divide by 60 to get minutes. It is read only
     * once, so rows show the value from when this adapter was built.
     */
    public final int readTime;
    public TaskClickListener clickListener;

    public TaskListAdapter(Context context, List<TaskInfo> data) {
        super(R.layout.task_item, data);
        this.context = context;
        this.readTime = PrefUtils.getInt("read_time_time",0);
    }

    /**
     * Does nothing until setOnTaskClickListener has been called.
     */
    private void onItemClick(BaseViewHolder holder, TaskInfo info, View v) {
        if (clickListener == null) return;
        clickListener.onTaskClick(holder, info);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, TaskInfo info) {
        View convertView = helper.itemView;
        TextView title = helper.getView(R.id.title);
        TextView desc = helper.getView(R.id.desc);
        TextView go = helper.getView(R.id.go);
        TextView coin = helper.getView(R.id.coin);
        coin.setText(context.getString(R.string.coin_num, info.getCoin()));
        title.setText(info.getTitle());

        if (info.getType() == 1) {
            if (info.getIsClaimed()) {
                info.setGo(context.getString(R.string.take_done));
                go.setBackgroundResource(R.drawable.bg_white_corner);
            }
            // The task description serves as a format string that takes the times value as its
            // single argument.
            desc.setText(String.format(info.getDesc(), info.getTimes()));
        } else if (info.getType() == 2) {
            int time=0;
            // For example, a readTime of 200 gives 200 / 60 = 3 minutes, while 300 or more gives
            // 5, which marks the task claimed.
            if (readTime>=5*60){
                time=5;
            }else {
                time=readTime/60;
            }
            if (time==5){
                // This changes the TaskInfo in the adapter's data list, so the claimed flag and
                // the label stay on the item for later binds.
                info.setIsClaimed(true);
                info.setGo(context.getString(R.string.take_done));
                go.setBackgroundResource(R.drawable.bg_white_corner);
            }
            desc.setText(String.format(info.getDesc(), time));
        } else if (info.getType() == 3) {
            int time=0;
            // A readTime of 899 gives 14 minutes, and 900 or more gives 15.
            if (readTime<15*60){
                time=readTime/60;
            }else {
                time=15;
            }
            if (time==15){
                info.setIsClaimed(true);
                info.setGo(context.getString(R.string.take_done));
                go.setBackgroundResource(R.drawable.bg_white_corner);
            }
            desc.setText(String.format(info.getDesc(), time));
        } else if (info.getType() == 4) {
            int time=0;
            if (readTime<30*60){
                time=readTime/60;
            }else {
                time=30;
            }
            if (time==30){
                info.setIsClaimed(true);
                info.setGo(context.getString(R.string.take_done));
                go.setBackgroundResource(R.drawable.bg_white_corner);
            } else {
                info.setGo(context.getString(R.string.go_go_go));
            }
            desc.setText(String.format(info.getDesc(), time));
        } else {
            desc.setText(info.getDesc());
        }

        // The coin view is only ever made visible here. Nothing in this method hides it for a zero
        // coin value.
        if (info.getCoin() != 0) {
            coin.setVisibility(View.VISIBLE);
        }
        // Repeats the white background for tasks that arrived already claimed, including types
        // that have no branch above.
        if (info.getIsClaimed()) {
            go.setBackgroundResource(R.drawable.bg_white_corner);
        }
        // Shows the item's go text, which came from the data unless a branch above overwrote it.
        go.setText(info.getGo());
        // Clicks within 2000 ms of each other are debounced by ClickDebounce. The lambda captures
        // this bind's holder and task.
        ClickDebounce.setDebouncedClickListener(go, 2000, v -> onItemClick(helper, info, v));
    }


    public void setOnTaskClickListener(TaskClickListener listener) {
        this.clickListener = listener;
    }

    public interface TaskClickListener {
        void onTaskClick(BaseViewHolder holder, TaskInfo info);
    }
}
