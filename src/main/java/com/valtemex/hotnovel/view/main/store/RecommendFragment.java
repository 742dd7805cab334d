/*
 * Shows the store's recommendation feed as a list of typed sections, with pull-to-refresh and
 * load-more driven by the SmartRefreshLayout. Refresh, including the automatic one when the view
 * is created, calls loadRecommendList. That method parses each item of the response's data array
 * by its type into one of the Recommend1 to Recommend10 beans and replaces the adapter's rows. A
 * type-2 item also stores its jlink and id in jumpLink and recommendId, and loadNextPage needs
 * these two fields: each load-more fetches one further page for that section and appends it as a
 * single Recommend2 row. Until such an item has arrived, load-more only stops the spinner.
 */
package com.valtemex.hotnovel.view.main.store;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ui.BaseFragment;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.recommend.BaseRecommend;
import com.valtemex.hotnovel.bean.recommend.Recommend1;
import com.valtemex.hotnovel.bean.recommend.Recommend10;
import com.valtemex.hotnovel.bean.recommend.Recommend2;
import com.valtemex.hotnovel.bean.recommend.Recommend3;
import com.valtemex.hotnovel.bean.recommend.Recommend4;
import com.valtemex.hotnovel.bean.recommend.Recommend5;
import com.valtemex.hotnovel.bean.recommend.Recommend6;
import com.valtemex.hotnovel.bean.recommend.Recommend7;
import com.valtemex.hotnovel.bean.recommend.Recommend8;
import com.valtemex.hotnovel.bean.recommend.Recommend9;
import com.valtemex.hotnovel.view.weight.EmptyView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.home.recommend.RecommendAdapter;

import app.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiCallback;

import api.ApiClient;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class RecommendFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    @SuppressLint("NonConstantResourceId")
    RecyclerView recyclerView;
    @BindView(R.id.refresh_view)
    @SuppressLint("NonConstantResourceId")
    SmartRefreshLayout refresh;
    /**
     * Page number sent by load-more requests: it is reset to 1 on refresh and raised before each
     * load-more, so after two successful load-mores it is 3.
     */
    public int page = 1;
    /**
     * Empty means no type-2 section has been loaded yet; loadNextPage treats that, or a
     * recommendId of 0, as nothing to page through.
     */
    public String jumpLink = "";
    public int recommendId = 0;
    public Unbinder unbinder;
    public EmptyView emptyView;

    public RecommendAdapter adapter;
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_mine, null);
        // Kept so onDestroyView can clear the bound view fields; the binding throws if unbind runs
        // a second time.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Only a change to invisible is passed on to the base class; becoming visible is not
     * forwarded.
     */
    @Override
    public void onVisibleChanged(Boolean visible) {
        if (!visible) {
            super.onVisibleChanged(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecommendAdapter();
        recyclerView.setAdapter(adapter);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // load more
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page advances before the request; a failed load-more takes it back.
                page ++;
                loadNextPage();
            }

            // pull to refresh
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only page is reset here; jumpLink and recommendId keep their old values until
                // the new list's type-2 item overwrites them.
                page = 1;
                loadRecommendList();
            }
        });
        emptyView = new EmptyView(getContext());
        // The empty view starts in NONE mode and is switched to NON_DATA only when the list
        // request fails; its retry runs the full list load again and leaves page unchanged.
        adapter.setEmptyView(emptyView);
        emptyView.setMode(EmptyView.MODE.NONE);
        emptyView.setRequestListener(() -> {
            loadRecommendList();
        });
        // Triggers onRefresh, so the first list load goes through the same path as a pull.
        refresh.autoRefresh();
    }

    public final void loadNextPage() {
        // Both spinners are finished on this early return because a load-more can reach this point
        // with no section to page through.
        if (jumpLink.isEmpty() || recommendId==0){

            refresh.finishRefresh();
            refresh.finishLoadMore();
            return;
        }
        // The read_like preference, default 0, is passed as the isLike argument, and the
        // extra-data argument is always an empty string here.
        int isLike = PrefUtils.getInt("read_like", 0);
        ApiClient.getInstance().requestBooks(jumpLink, page,
               isLike , "",recommendId, new ApiCallback() {
                    @Override
                    public void fail(String msg) {
                        page--;
                        refresh.finishRefresh(false);
                        refresh.finishLoadMore(false);
                    }

                    @Override
                    public void success(String data) {
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                        List<BaseRecommend> recommendList = new ArrayList<>();
                        JSONObject dataJson = JSON.parseObject(data);
                        JSONArray dataJsonArray = dataJson.getJSONArray("data");
                        // The page's data array is wrapped in a fresh object tagged with type 11
                        // and parsed as one Recommend2, so a whole page becomes one row appended
                        // after the existing rows, not one row per book.
                        JSONObject responseJson = new JSONObject();
                        responseJson.put("data", dataJsonArray);
                        responseJson.put("type", 11);
                        Recommend2 baseRecommend = responseJson.toJavaObject(Recommend2.class);
                        recommendList.add(baseRecommend);
                        adapter.addData(recommendList);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Fetches the full recommendation list. On failure only the refresh spinner is finished, in a
     * failed state, and the empty view turns to NON_DATA, while rows already in the adapter stay.
     */
    public final void loadRecommendList() {
        ApiClient.getInstance().requestRecommendList(new ApiCallback() {
            @Override
            public void fail(String msg) {
                refresh.finishRefresh(false);
                emptyView.setMode(EmptyView.MODE.NON_DATA);
            }

            @Override
            public void success(String data) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                List<BaseRecommend> recommendList = new ArrayList<>();
                JSONObject dataJson = JSON.parseObject(data);
                JSONArray dataArray = dataJson.getJSONArray("data");
                for (int i = 0; i < dataArray.size(); i++){
                    JSONObject jsonObject = dataArray.getJSONObject(i);
                    // Types map one-to-one to Recommend classes; any unknown type is silently
                    // dropped, and a missing type reads as 0, which is dropped too.
                    int type = jsonObject.getIntValue("type");
                    if (type == 1){
                        Recommend1 baseRecommend = jsonObject.toJavaObject(Recommend1.class);
                        recommendList.add(baseRecommend);
                    } else if(type == 2){
                        // If several type-2 items arrive, the last one sets the section that
                        // load-more pages through.
                        jumpLink = jsonObject.getString("jlink");
                        recommendId = jsonObject.getIntValue("id");
                        Recommend2 baseRecommend = jsonObject.toJavaObject(Recommend2.class);
                        recommendList.add(baseRecommend);
                    } else if(type == 3){
                        Recommend3 baseRecommend = jsonObject.toJavaObject(Recommend3.class);
                        recommendList.add(baseRecommend);
                    } else if(type == 4){
                        Recommend4 baseRecommend = jsonObject.toJavaObject(Recommend4.class);
                        recommendList.add(baseRecommend);
                    }else if(type == 5){
                        Recommend5 baseRecommend = jsonObject.toJavaObject(Recommend5.class);
                        recommendList.add(baseRecommend);
                    } else if(type == 6){
                        Recommend6 baseRecommend = jsonObject.toJavaObject(Recommend6.class);
                        recommendList.add(baseRecommend);
                    } else if(type == 7){
                        Recommend7 baseRecommend = jsonObject.toJavaObject(Recommend7.class);
                        recommendList.add(baseRecommend);
                    } else if(type == 8){
                        Recommend8 baseRecommend = jsonObject.toJavaObject(Recommend8.class);
                        recommendList.add(baseRecommend);
                    } else if(type == 9){
                        Recommend9 baseRecommend = jsonObject.toJavaObject(Recommend9.class);
                        recommendList.add(baseRecommend);
                    } else if(type == 10){
                        Recommend10 baseRecommend = jsonObject.toJavaObject(Recommend10.class);
                        recommendList.add(baseRecommend);
                    }
                }
                // Clearing before addData makes the parsed list replace the old rows: a response
                // with types 1, 2 and 12 leaves exactly one Recommend1 row and one Recommend2 row.
                adapter.getData().clear();
                adapter.addData(recommendList);
            }
        });
    }
}
