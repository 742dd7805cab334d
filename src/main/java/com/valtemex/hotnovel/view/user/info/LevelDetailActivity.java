/*
 * Shows every level definition in a vertical list, with no filtering by the user's own level.
 * onCreate builds the list and its adapter, then loadDetails requests the level list. The parsed
 * items are appended to the adapter, or the error is shown in a snackbar.
 */
package com.valtemex.hotnovel.view.user.info;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LevelInfoAdapter;
import app.net.ChapterCallback;
import app.ui.BaseActivity;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.user.LevelDetailInfo;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import api.ApiClient;

@Route(path = "/base/LevelDetailActivity")
public class LevelDetailActivity extends BaseActivity {

    public LevelInfoAdapter detailAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(LevelDetailActivity.this.getBaseContext()));
        LevelInfoAdapter detailAdapter = new LevelInfoAdapter();
        // Assigned before loadDetails so the callback's getDetailAdapter returns this adapter
        // rather than null.
        this.detailAdapter = detailAdapter;
        recyclerView.setAdapter(detailAdapter);

        loadDetails();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_level_detail;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.level_detail);
    }

    private LevelInfoAdapter getDetailAdapter() {
        return detailAdapter;
    }

    public final void loadDetails() {
        // Same list request and data key as LevelActivity.loadTasks, but every row is kept here.
        ApiClient.getApi().requestList(new ChapterCallback<LevelDetailInfo>(LevelDetailInfo.class, "data") {
            @Override
            public void onSuccessList(List<LevelDetailInfo> data) {
                getDetailAdapter().addData(data);
            }

            @Override
            public void fail(String error) {
                // On failure the list stays as it was and the error appears on the content view.
                ToastUtils.showSnackbar(LevelDetailActivity.this.findViewById(android.R.id.content), error);
            }
        });
    }
}
