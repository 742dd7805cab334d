/*
 * Shows a book's chapter list and returns the chapter the user taps. bookId and position are
 * filled from intent extras through ARouter autowiring. onCreate binds the RecyclerView, marks
 * position as selected and starts loadChapters, whose success callback fills the adapter. A tap
 * ends the activity with RESULT_OK and the tapped index in the "position" extra.
 */
package com.valtemex.hotnovel.view.read3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.ChapterData;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import app.ui.BasePermissionActivity;

import app.recycler.ChapterDataAdapter;

import app.net.ChapterCallback;

import api.ApiClient;

@Route(path = "/base/ChapterChooseActivity")
public class ChapterChooseActivity extends BasePermissionActivity {

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.rv_chapter)
    RecyclerView recyclerView;
    @Autowired
    public long bookId;
    @Autowired
    public int position;
    public ChapterDataAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rv);
        ButterKnife.bind(this);
        //章节列表
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        adapter = new ChapterDataAdapter();
        adapter.setSelectedPosition(position);
        recyclerView.setAdapter(adapter);
        // The lambda's position is the tapped item index and shadows the field, which still holds
        // the incoming selection.
        adapter.setOnItemClickListener((view, position) -> {
            finishWithPosition(view, position);
        });
        loadChapters();
    }

    /**
     * The caller reads the chosen index from the "position" extra of this result.
     */
    private void finishWithPosition(View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 加载章节数据
     */
    public final void loadChapters() {
        // Requests the chapters for bookId; the list arrives through onSuccessList on the
        // callback.
        ApiClient.getInstance().getChapters(bookId, new ChapterCallback<ChapterData>(ChapterData.class, "data") {
            @Override
            public void onSuccessList(List<ChapterData> xs) {
                adapter.setList(xs);
                try {
                    // Targets five items past the selection, so selection 12 scrolls until item 17
                    // is visible; any exception from the scroll is dropped so the filled list
                    // still shows.
                    recyclerView.smoothScrollToPosition(position + 5);
                } catch (Exception e) {
                    // Ignored
                }
            }

            @Override
            public void fail(String message) {

            }
        });
    }
}
