/*
 * Lists purchase history entries, each with remark, value, formatted creation time and a status
 * badge. The badge text comes from the entry. Its background and text colour are chosen by
 * matching the status, ignoring case, against success, cancel, Created and Pending. An empty
 * status hides the badge.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.pay.GoogsHistory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class OrderHistoryAdapter extends BaseQuickAdapter<GoogsHistory, BaseViewHolder> {
    public final SimpleDateFormat formatter;

    @SuppressLint("SimpleDateFormat")
    public OrderHistoryAdapter() {
        super(R.layout.item_order_history, new ArrayList<>());
        // A single formatter is shared by all rows and uses the device's default time zone and
        // locale.
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, GoogsHistory item) {
        String status = item.getStatusMsg();
        helper.setText(R.id.title, item.getRemarks());
        // The creation time is in seconds and Date needs milliseconds, e.g. 60 becomes 60000. The
        // long literal keeps the product in long arithmetic.
        final long time = item.getCreate_time() * 1000L;
        final String time_str = formatter.format(new Date(time));
        helper.setText(R.id.order_status, status);
        helper.setText(R.id.value, item.getValue());
        helper.setText(R.id.time, time_str);
        TextView status_view = helper.getView(R.id.order_status);
        // isEmpty also covers null, so the equalsIgnoreCase calls below only ever run on a
        // non-null status.
        if (TextUtils.isEmpty(status)) {
            status_view.setVisibility(View.GONE);
        } else {
            status_view.setVisibility(View.VISIBLE);
            if (status.equalsIgnoreCase("success")) {
                status_view.setBackgroundResource(R.drawable.item_order_status_bg_success);
                status_view.setTextColor(ContextCompat.getColor(getContext(), R.color.transparent_white));
            } else if (status.equalsIgnoreCase("cancel")) {
                status_view.setBackgroundResource(R.drawable.item_order_status_bg_cancel);
                status_view.setTextColor(Color.rgb(148, 146, 152));
            } else if (status.equalsIgnoreCase("Created")) {
                status_view.setBackgroundResource(R.drawable.item_order_status_bg_created);
                status_view.setTextColor(ContextCompat.getColor(getContext(), R.color.transparent_white));
            } else if (status.equalsIgnoreCase("Pending")) {
                status_view.setBackgroundResource(R.drawable.item_order_status_bg_pending);
                status_view.setTextColor(ContextCompat.getColor(getContext(), R.color.transparent_white));
            } else {
                status_view.setBackgroundResource(R.drawable.item_order_status_bg_cancel);
                status_view.setTextColor(Color.rgb(148, 146, 152));
            }
        }
    }
}
