/*
 * Lists key/value pairs for inspection and copies a value to the clipboard when its row is tapped.
 * onCreate turns the map from JsonFactory.build, plus the stored push token, into ValueItem rows.
 * It then starts a background task that looks up the advertising ID and appends it as a GAID row
 * on the UI thread. ValueActivity_ViewBinding supplies recyclerView when ButterKnife.bind runs.
 */
package com.valtemex.hotnovel.view.user.info;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BasePermissionActivity;
import app.util.PrefUtils;
import task.AsyncRunner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.utils.JsonFactory;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ValueActivity extends BasePermissionActivity {
    @BindView(R.id.recycler_view)
    @SuppressLint("NonConstantResourceId")
    RecyclerView recyclerView;

    /**
     * Only pos is used: it indexes the list passed in from onCreate, the item's value goes on the
     * clipboard as plain text, and a snackbar confirms the copy.
     */
    private void copyItemValue(List data, @NotNull BaseQuickAdapter adapter, @NotNull View v, int pos) {
        ValueItem item = (ValueItem) data.get(pos);
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", item.value.toString());
        clipboard.setPrimaryClip(clip);
        ToastUtils.showSnackbar(this.findViewById(android.R.id.content), getString(R.string.text_copy));
    }

    private void addGaidItem(List data) {
        try {
            // getAdvertisingIdInfo blocks and must not be called on the main thread, which is why
            // this runs through AsyncRunner.
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(this);
            ValueItem item = new ValueItem();
            item.key = "GAID";
            item.value = info.getId();
            System.out.println("GAID: " + item.value);
            // Adapter changes must happen on the UI thread, so the new row is posted there.
            runOnUiThread(() -> ((ValueAdapter) recyclerView.getAdapter()).addData(item));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value);
        // Binding must follow setContentView so the recycler view exists to be found.
        ButterKnife.bind(this);

        JSONObject info = JsonFactory.build();
        // The stored push token is added as gp_token, or an empty string when none is stored.
        info.put("gp_token", PrefUtils.getString("gp_push_token", ""));

        Iterator<String> iterator = info.keySet().iterator();
        List data = new ArrayList();
        // A value whose toString throws ends the loop quietly; rows already built are kept and the
        // remaining keys are dropped.
        try {
            while (iterator.hasNext()) {
                ValueItem item = new ValueItem();
                item.key = iterator.next();
                item.value = info.get(item.key).toString();
                data.add(item);
            }
        } catch (Exception ignored) {
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(ValueActivity.this.getBaseContext()));
        ValueAdapter adapter = new ValueAdapter(data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> copyItemValue(data, clickedAdapter, view, position));

        AsyncRunner.execute(() -> addGaidItem(data));
    }

    public static class ValueAdapter extends BaseQuickAdapter<ValueItem, BaseViewHolder> {
        public ValueAdapter(List<ValueItem> data) {
            super(R.layout.item_key_value, data);
        }

        @Override
        public void convert(@NotNull BaseViewHolder helper, ValueItem data) {
            helper.setText(R.id.name, data.key);
            helper.setText(R.id.value, data.value.toString());
            addChildClickViewIds(R.id.parent);
        }
    }

    public static class ValueItem {
        public String key;
        public Object value;
    }
}
