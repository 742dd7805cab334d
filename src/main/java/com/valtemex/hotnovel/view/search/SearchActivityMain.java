/*
 * Runs the search screen. On create, it binds the views, fills the popular-search list from the
 * server and the history list from preferences, and wires the buttons and the keyboard's search
 * key. Every way of searching (a popular word, a history entry or typed text) ends in search. That
 * method moves the word to the front of the in-memory history, saves the whole list back to
 * preferences and opens the results screen. The history list is shared with its adapter, so each
 * change is followed by notifyDataSetChanged.
 */
package com.valtemex.hotnovel.view.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.search.HotSearchEntity;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import com.valtemex.hotnovel.view.components.DelayerEditText;
import com.valtemex.hotnovel.view.layoutmanager.FlowLayoutManager;
import com.valtemex.net_okgo.callback.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

import app.adapter.HotSearchAdapter;
import app.adapter.StringListAdapter;
import app.ui.BasePermissionActivity;
import app.util.PrefUtils;
import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The search screen: popular searches from the server and the user's earlier searches; a search
 * opens the results screen with the word as its "name" extra.
 */
public class SearchActivityMain extends BasePermissionActivity {
    /**
     * The earlier searches, newest first, as a JSON array in the preferences.
     */
    public static final String HISTORY_KEY = "search_history";
    /**
     * The most entries kept; search drops the oldest ones beyond this count.
     */
    public static final int HISTORY_SIZE = 10;

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.hotList)
    RecyclerView hotList;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.ds_search_main_edt)
    DelayerEditText editText;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.historyRecyclerView)
    RecyclerView historyRecyclerView;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.ds_search_main_del)
    View del;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.ds_search_main_back)
    View back;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.bt_search_main_cancel)
    View bt_search_main_cancel;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.search_ad_ll)
    View search_ad_ll;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.search_delete_title)
    ImageView search_delete_title;

    public HotSearchAdapter hotAdapter;
    /**
     * Final because historyAdapter holds this same list; replacing it would leave the adapter
     * showing a stale one.
     */
    public final List<String> history = new ArrayList<>();
    public StringListAdapter historyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        ButterKnife.bind(this);

        hotAdapter = new HotSearchAdapter();
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        hotList.setLayoutManager(flowLayoutManager);
        hotList.setAdapter(hotAdapter);
        // The search uses the entry's key, which is what goes into the history and to the results
        // screen.
        hotAdapter.setOnItemChildClickListener((adapter, view, position) -> search(hotAdapter.getItem(position).getKey()));

        // A missing preference reads as "[]", giving an empty history on first start.
        history.addAll(JSON.parseArray(PrefUtils.getString(HISTORY_KEY, "[]"), String.class));
        // Tapping an entry searches it again, which moves it to the front.
        historyAdapter = new StringListAdapter(this, history, this::search);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyRecyclerView.setAdapter(historyAdapter);

        back.setOnClickListener(v -> finish());
        bt_search_main_cancel.setOnClickListener(v -> finish());
        del.setOnClickListener(v -> editText.setText(""));
        search_delete_title.setOnClickListener(v -> clearHistory());
        // The clear button shows only while the field has text, updated after the 300 delay that
        // follows typing.
        editText.setOnDelayTextChangedListener(300, text -> del.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE));
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The text is trimmed, so a query of only spaces becomes empty and search ignores
                // it. Returning true marks the search key as handled; other actions pass through.
                search(editText.getText().toString().trim());
                return true;
            }
            return false;
        });
        loadHotWords();
    }

    public final void loadHotWords() {
        APIContext.getSearchBookApi().loadSearchHints(new BaseCallBack() {
            @Override
            public void success(String response) {
                // The list comes from the reply's "data" array and replaces the adapter's items.
                hotAdapter.setList(JSON.parseObject(response).getJSONArray("data").toJavaList(HotSearchEntity.class));
            }

            // On failure the popular list stays as it was.
            @Override
            public void fail(String msg) {
            }
        });
    }

    /**
     * The word goes to the top of the history (once), then the results screen opens.
     */
    public final void search(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // Removing first keeps each word once: with history [a, b, c], searching b gives [b, a,
        // c]. A new word at ten entries makes eleven, and the loop drops the last, oldest one.
        history.remove(word);
        history.add(0, word);
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
        // The full list is written back on every search, so the preferences always match the list
        // in memory.
        PrefUtils.putString(HISTORY_KEY, JSON.toJSONString(history));
        historyAdapter.notifyDataSetChanged();
        ARouter.getInstance().build("/base/SerchResultActivity")
                .withString("name", word)
                .navigation(this);
    }

    public final void clearHistory() {
        history.clear();
        // This is the same "[]" that a missing key defaults to when read.
        PrefUtils.putString(HISTORY_KEY, "[]");
        historyAdapter.notifyDataSetChanged();
    }
}
