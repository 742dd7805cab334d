/*
 * Shows a paged list of books for the url, extraData and type it is launched with, and opens a
 * book's detail screen on tap. Pull-to-refresh, fired once at creation by autoRefresh, clears the
 * list and asks for page 1. Load-more asks for page + 1, and page only moves forward when that
 * request succeeds, so a failed load-more asks for the same page next time. While the list
 * scrolls, each completely visible book is reported to the view tracker, at most once per book for
 * this activity instance.
 */
package com.valtemex.hotnovel.view.main.store;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.BaseActivity;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.view.weight.EmptyView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.home.recommend.BookListAdapter;

import app.util.PrefUtils;

import java.util.HashMap;
import java.util.List;

import app.net.ChapterCallback;

import api.ApiClient;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

@Route(path = "/base/ViewAllActivity")
public class ViewAllActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    @SuppressLint("NonConstantResourceId")
    RecyclerView recyclerView;
    @BindView(R.id.refresh_view)
    @SuppressLint("NonConstantResourceId")
    SmartRefreshLayout refresh;

    @Autowired
    public String url;

    @Autowired
    public String extraData;

    @Autowired
    public int type;
    public LinearLayoutManager layoutManager;

    public int page = 1;
    /**
     * 1 once any load-more has happened; it is never reset to 0.
     */
    public int isLoadingMore = 0;

    public BookListAdapter adapter;

    public EmptyView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_all;
    }


    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before the recyclerView and refresh calls below, which would
        // otherwise be null.
        ButterKnife.bind(this);

        layoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BookListAdapter();
        recyclerView.setAdapter(adapter);

        emptyView = new EmptyView(this);
        emptyView.setMode(EmptyView.MODE.NONE);
        adapter.setEmptyView(emptyView);
        // Retry reloads the current page number rather than resetting to 1.
        emptyView.setRequestListener(() -> {
            loadCurrentPage();
        });


        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(true);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // load more
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isLoadingMore = 1;
                // With page at 3 this requests page 4; page becomes 4 only in onSuccessList.
                requestBooks(page + 1);
            }

            // pull to refresh
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // Rows are cleared before the request, so a failed refresh leaves the list empty
                // and the empty view switched to NON_DATA.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                requestBooks(page);
            }
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        refresh.autoRefresh();

        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        ButterKnife.bind(this);
    }

    private void loadCurrentPage() {
        requestBooks(page);
    }



    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores taps when there is no data and taps at positions beyond the list, so get never
        // goes out of range.
        if (this.adapter == null || this.adapter.getData().size() <= 0) return;
        if (position < this.adapter.getData().size()) {
            openBookDetail(this.adapter.getData().get(position).getId());
        }
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any exception while reading positions or data is caught, so reporting views never
            // interrupts scrolling.
            try {
                // Both calls return -1 when no row is completely visible, and the loop then does
                // not run; otherwise it reports positions first up to last minus one, so first 2
                // and last 5 report 2, 3 and 4.
                final int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                final int last = layoutManager.findLastCompletelyVisibleItemPosition();
                List<BookEntity> newData = adapter.getData();
                for (int i = first; i < last; i += 1) {
                    BookEntity book = newData.get(i);
                    markBookViewed(book.getId());
                }
            } catch (Exception e) {

            }

        }
    };


    /**
     * Used as a set of reported ids; the key and the value are the same id.
     */
    public final HashMap<Long, Long> viewedBookIds = new HashMap<>();

    /**
     * 标记已看 上报
     */
    public final void markBookViewed(long bookId) {
        // This lookup makes each id reach markViewed only once, however often its row scrolls into
        // view.
        if (viewedBookIds.get(bookId) == null) {
            viewedBookIds.put(bookId, bookId);
            ApiClient.getViewTracker().markViewed(bookId);
        }
    }

    public final void openBookDetail(long id) {
        // Navigates by route path, passing the id as the long extra bookId.
        ARouter.getInstance().build("/base/DetailActivity").withLong("bookId", id).navigation();
    }

    /**
     * The page argument, not the field, is what gets sent; the field is updated to it only on
     * success, and results are appended after whatever rows the adapter holds.
     */
    public final void requestBooks(int page) {
        int isLike =PrefUtils.getInt("read_like",0);
        ApiClient.getInstance().requestBooks(url, page, isLike, extraData,type, new ChapterCallback<BookEntity>(BookEntity.class, "data") {
            @Override
            public void onSuccessList(List<BookEntity> list) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                ViewAllActivity.this.page = page;
                adapter.addData(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg) {
                // Failure finishes both spinners as failed and switches the empty view to
                // NON_DATA; page and existing rows are kept.
                refresh.finishRefresh(false);
                refresh.finishLoadMore(false);
                adapter.notifyDataSetChanged();
                emptyView.setMode(EmptyView.MODE.NON_DATA);
            }
        });
    }
}
