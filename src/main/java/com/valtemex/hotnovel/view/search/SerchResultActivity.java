/*
 * Shows paged search results for searchName in a list, fetching pages through ApiClient.search and
 * feeding them to the adapter. onCreate binds views, sets up the adapter and empty view, and wires
 * two paging triggers: reaching the list bottom and the refresh layout's pull actions. It then
 * loads page 1. The page counter and loading flag are shared by the triggers and the request
 * callback. A trigger moves page, loadData raises loading, and the callback lowers it and ends the
 * refresh animations; on failure page steps back so that page is asked for again.
 */
package com.valtemex.hotnovel.view.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.BaseDataBean;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.view.components.HeaderBar;
import com.valtemex.hotnovel.view.weight.EmptyView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.BookAdapter2;
import api.ApiClient;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.net.ApiCallback;
import app.net.ChapterCallback;
import com.valtemex.hotnovel.view.custom.MRecycleScrollListener;
import app.ui.BasePermissionActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/base/SerchResultActivity")
public class SerchResultActivity extends BasePermissionActivity {
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.resultRecyclerView)
    RecyclerView resultRecyclerView;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.headerBar)
    HeaderBar headerBar;
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.noDataView)
    View noDataView;
    /**
     * Search term read from the intent's "name" extra; used both as the header title and as the
     * query.
     */
    @Autowired(name = "name")
    public String searchName;
    public ArrayList<BaseDataBean> dataList = new ArrayList<>();
    public BookAdapter2 resultAdapter;

    /**
     * 1-based number of the page most recently requested.
     */
    public int page = 1;

    /**
     * Set when a request starts and cleared in fail and onFinish; the paging triggers return early
     * while it is set, so requests do not overlap.
     */
    private boolean loading;

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serch_result);
        // Must follow setContentView so the @BindView fields find their views.
        ButterKnife.bind(this);
        headerBar.setTitle(searchName).showRightIcon().setListener(this::onHeaderAction);
        resultAdapter = new BookAdapter2(this, dataList);
        resultRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext());
        resultRecyclerView.setLayoutManager(layoutManager);
        resultRecyclerView.setAdapter(resultAdapter);
        emptyView = new EmptyView(SerchResultActivity.this);
        // The empty view starts with no message; a failed load switches it to NON_DATA.
        emptyView.setMode(EmptyView.MODE.NONE);
        resultAdapter.setEmptyView(emptyView);

        emptyView.setRequestListener(() -> retry());
        resultRecyclerView.addOnScrollListener(
                new MRecycleScrollListener() {
                    @Override
                    public void onReachBottom() {
                        // Also ignores the bottom while the adapter is in selection mode.
                        if (resultAdapter.isSelectable() || loading) {
                            return;
                        }
                        // Advance first so loadData asks for the next page; fail rolls this back.
                        page++;
                        loadData();
                    }

                    @Override
                    public void onVisibleRangeChanged(int dx, int dy) {

                    }
                }
        );
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (loading) {
                    return;
                }
                page++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the success handler clear the old items before adding
                // new ones.
                page = 1;
                loadData();
            }
        });
        loadData();
    }

    public static void retry() {

    }

    public EmptyView emptyView;

    /**
     * Action 0 closes the screen; any other action is ignored.
     */
    private void onHeaderAction(int action, Object extra) {
        if (action == 0) {
            finish();
        }
    }

    public final void loadData() {
        ApiCallback callback = new ChapterCallback<BookEntity>(BookEntity.class, "list") {
            @Override
            public void onSuccessList(List<BookEntity> datas) {
                // Only page 1 replaces the list and decides noDataView, e.g. an empty first page
                // shows it. Later pages just append, so an empty later page leaves the list as it
                // was.
                if (page == 1) {
                    resultAdapter.getData().clear();
                    if (datas.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                }
                resultAdapter.addData(datas);
                resultAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg) {
                loading = false;
                // Undoes the trigger's increment, e.g. a failed page 3 sets page back to 2, so the
                // next trigger asks for page 3 again; page 1 stays 1.
                if (page > 1) {
                    page--;
                }
                // Passing false ends both animations as failed.
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadMore(false);
                noDataView.setVisibility(View.GONE);
                emptyView.setMode(EmptyView.MODE.NON_DATA);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears loading and stops both indicators, so the next scroll or pull can request
                // again.
                loading = false;
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        };
        callback.showWaitDialog(this);
        // Raised before the request is sent, so triggers firing while it runs are ignored.
        loading = true;
        ApiClient.getInstance().search(searchName, page, callback);
    }

}
