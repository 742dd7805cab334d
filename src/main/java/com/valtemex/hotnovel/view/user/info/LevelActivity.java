/*
 * Shows the user's level screen: a horizontal strip of levels, a progress bar toward the next
 * level and a fixed list of two tasks. onCreate first wires views and adapters in initViews. Then
 * loadUserLevel fetches the current and next level, fills the bar and labels, and records
 * currentLevel. Only after that does it call loadTasks, whose list request drops every level below
 * currentLevel before filling the strip, so these two requests must run in this order.
 */
package com.valtemex.hotnovel.view.user.info;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.LevelDetailAdapter;
import app.adapter.LevelTaskAdapter;
import app.net.ApiCallback;
import app.net.ChapterCallback;
import app.ui.BaseActivity;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.user.LevelDetailInfo;
import com.valtemex.hotnovel.bean.user.LevelTaskInfo;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;
import api.ApiClient;

/**
 * Reached through this router path. loadUserLevel sends the intent's "cmd" extra (the push
 * command that opened the screen) with the request; from other callers it is null and left out.
 */
@Route(path = "/base/LevelActivity")
public class LevelActivity extends BaseActivity {

    /**
     * Filled by loadTasks with levels from the current one upward, and given currentLevel by
     * loadUserLevel.
     */
    public LevelDetailAdapter levelAdapter;

    public TextView expHintView;
    public ProgressBar progressBar;
    public TextView levelView;
    /**
     * Set from the level response before loadTasks runs, because loadTasks filters against it;
     * until then it is 0.
     */
    public int currentLevel;

    /**
     * Static with a View parameter so it fits View.OnClickListener as a method reference; the
     * clicked view is ignored.
     */
    public static void openLevelDetail(View view) {
        ARouter.getInstance().build("/base/LevelDetailActivity").navigation();
    }

    /**
     * Must run before loadUserLevel, since its response callback writes into these views and into
     * the levelAdapter field.
     */
    public final void initViews() {
        RecyclerView recyclerView = findViewById(R.id.level_recycle);
        progressBar = findViewById(R.id.progress);
        RecyclerView taskRecycle = findViewById(R.id.task_recycle);
        expHintView = findViewById(R.id.exp_hint);
        levelView = findViewById(R.id.level);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LevelActivity.this.getBaseContext());
        // Levels scroll sideways; the task list below is vertical.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        LevelDetailAdapter levelAdapter = new LevelDetailAdapter();
        recyclerView.setAdapter(levelAdapter);
        // Stored so the network callbacks reach the same adapter the strip displays.
        this.levelAdapter = levelAdapter;

        taskRecycle.setLayoutManager(new LinearLayoutManager(this));
        LevelTaskAdapter taskAdapter = new LevelTaskAdapter();
        taskRecycle.setAdapter(taskAdapter);

        // Each task is an anonymous LevelTaskInfo whose task() is its action; this one opens the
        // store screen through the router.
        taskAdapter.addData(new LevelTaskInfo(getString(R.string.download_novel), getString(R.string.download_novel_hint)) {
            @Override
            public void task() {
                ARouter.getInstance().build("/base/StoreActivity").navigation();
            }
        });
        taskAdapter.addData(new LevelTaskInfo(getString(R.string.browse_novels), getString(R.string.browse_novels_hint)) {
            @Override
            public void task() {
                // Hands RESULT_OK with index 1 back to the screen that started this one for a
                // result, then closes; that caller decides what index 1 means.
                Intent intent = new Intent();
                intent.putExtra("index", 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        findViewById(R.id.level_detail).setOnClickListener(LevelActivity::openLevelDetail);
    }

    public final void loadUserLevel() {
        String cmd = getIntent().getStringExtra("cmd");
        ApiClient.getApi().request(cmd, new ApiCallback() {
            @SuppressLint({"DefaultLocale", "SetTextI18n"})
            @Override
            public void success(String body) {
                JSONObject jsonObject = JSON.parseObject(body).getJSONObject("data");

                // 当前等级信息
                LevelDetailInfo current = jsonObject.getJSONObject("c").toJavaObject(LevelDetailInfo.class);
                // 下一等级信息
                LevelDetailInfo next = jsonObject.getJSONObject("n").toJavaObject(LevelDetailInfo.class);

                currentLevel = current.getLevel();
                // Both values are absolute experience totals, not amounts within the level.
                // Example: current experience 300 and next threshold 500 give a bar at 300 of 500
                // and a hint of 500 - 300 = 200.
                getProgressBar().setMax(next.getExperience());
                // Otherwise, when next's level does not exceed current's, the bar shows 0 and the
                // hint is cleared.
                if (next.getLevel() > current.getLevel()) {
                    getProgressBar().setProgress(current.getExperience());
                    getExpHintView().setText(getString(R.string.exp_hint, next.getExperience() - current.getExperience()));
                } else {
                    getProgressBar().setProgress(0);
                    getExpHintView().setText("");
                }

                getLevelView().setText(getString(R.string.level, current.getLevel()));
                // currentLevel was assigned above, so both the adapter and the filter in loadTasks
                // see the new value.
                getLevelAdapter().setCurrentLevel(getCurrentLevel());
                reloadTasks();
            }

            @Override
            public void fail(String error) {
                ToastUtils.showSnackbar(LevelActivity.this.findViewById(android.R.id.content), error);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadUserLevel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_level;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.levels_permissions);
    }

    private TextView getExpHintView() {
        return expHintView;
    }

    private int getCurrentLevel() {
        return currentLevel;
    }

    private LevelDetailAdapter getLevelAdapter() {
        return levelAdapter;
    }

    private TextView getLevelView() {
        return levelView;
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private void reloadTasks() {
        loadTasks();
    }

    public final void loadTasks() {
        // Parses the list found under the data key into LevelDetailInfo objects.
        ApiClient.getApi().requestList(new ChapterCallback<LevelDetailInfo>(LevelDetailInfo.class, "data") {
            @Override
            public void onSuccessList(List<LevelDetailInfo> data) {
                // Removes levels below the current one in place through the iterator, which avoids
                // a ConcurrentModificationException. Example: current level 3 with levels 1 to 6
                // leaves 3 to 6.
                Iterator<LevelDetailInfo> iterator = data.iterator();
                while (iterator.hasNext()) {
                    LevelDetailInfo info = iterator.next();
                    if (info.getLevel() < getCurrentLevel()) iterator.remove();
                }
                getLevelAdapter().addData(data);
            }

            @Override
            public void fail(String error) {
                ToastUtils.showSnackbar(LevelActivity.this.findViewById(android.R.id.content), error);
            }
        });
    }
}
