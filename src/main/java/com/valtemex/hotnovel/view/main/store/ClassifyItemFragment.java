/*
 * Shows a category browser: a flow of category chips and a flow of status filters above a paged,
 * pull-to-refresh list of books. The category list is fetched the first time the fragment becomes
 * visible, and its first entry drives the first book request. After that, taps on a category or
 * status, a pull to refresh and a load-more each set the paging fields and call loadBooks, which
 * reads categoryIndex, currentCategory, classStatus, pageNumber and loadMode at the moment it is
 * called. A sequence counter lets only the newest book request change the list, and a scroll
 * listener reports each visible book id at most once. When the app bar is fully collapsed, a line
 * naming the chosen category and status slides in.
 */
package com.valtemex.hotnovel.view.main.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.common.utils.Toaster;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.BaseDataBean;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import com.valtemex.hotnovel.report.FirebaseAnalyticsReport;
import app.ui.BaseFragment;
import com.valtemex.hotnovel.view.adapter.BookListAdapter;
import com.valtemex.hotnovel.view.adapter.CategoryAdapter;
import com.valtemex.hotnovel.view.adapter.StatusAdapter;
import com.valtemex.hotnovel.view.layoutmanager.FlowLayoutManager;
import com.valtemex.hotnovel.view.weight.EmptyView;
import com.valtemex.net_okgo.callback.ListCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ClassifyItemFragment extends BaseFragment {

    private static final String TAG = "ClassifyItemFragment";
    private RecyclerView statusRecycler;
    private SmartRefreshLayout refreshLayout;
    private List<String> categoryNames = new ArrayList<>();
    private List<BaseDataBean> bookItems = new ArrayList<>();
    private BookListAdapter bookAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView bookRecycler;
    private CategoryAdapter categoryAdapter;
    /**
     * Position in categoryNames of the selected category, read by the collapsed-header summary.
     */
    private int categoryIndex = 0;
    /**
     * Status value sent with every book request, set from the status list position (0 gives -1, 1
     * gives 0, 2 gives 1), so the starting -1 matches position 0.
     */
    private int classStatus = -1;
    private TextView selectResultText;
    private AppBarLayout appBarLayout;
    private View filterView;
    private String[] statusLabels;
    /**
     * Position in statusLabels used to pick the label shown in the collapsed-header summary.
     */
    private int statusIndex = 0;
    private boolean started = false;
    private int tabIndex;
    private String currentCategory;
    private EmptyView emptyView;
    /**
     * Stays false until a non-empty category list arrives; refresh, retry and visibility use it to
     * choose between loading categories and loading books.
     */
    private boolean categoriesLoaded = false;
    /**
     * 标记加载的类型
     * 1：重新加载
     * 2：上拉加载
     */
    private int loadMode = 0;
    /**
     * Page asked for by the next loadBooks; reset to 1 before a reload and advanced only on
     * success, so after page 3 fails a load-more asks for page 3 again.
     */
    private int pageNumber = 1;
    /**
     * Incremented by each loadBooks call; callbacks compare it with their own copy to ignore
     * responses that a newer request has overtaken.
     */
    private int bookRequestSeq = 0;
    /**
     * Used as a set of book ids already reported, so each id is sent once per fragment instance.
     */
    private HashMap<Long, Long> viewedBooks = new HashMap<>();
    private PopupWindow popupWindow;
    /**
     * On each scroll, walks the completely visible positions and reports every BookEntity among
     * them; a position of -1 or any other lookup error is absorbed by the empty catch.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                int startPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int endPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                List objects = bookAdapter.getItems();
                for (int i = startPosition; i < endPosition; i++) {
                    if (objects.get(i) instanceof BookEntity) {
                        BookEntity bookBean = (BookEntity) objects.get(i);
                        reportBookView(bookBean.getId());
                    }
                }
            } catch (Exception e) {
            }
        }
    };


    private void loadBooks() {
        // Captures this request's number before the call so both callbacks can tell whether they
        // are still the latest.
        final int seq = ++bookRequestSeq;
        APIContext.getBookCityApi().requestClassify(2, currentCategory, classStatus, pageNumber, new ListCallback<BookEntity>(BookEntity.class, "bookList") {
            @Override
            public void onSuccess(List<BookEntity> data) {
                // Example: tapping category A starts request 3, then tapping B starts request 4;
                // when A's reply arrives, 3 differs from 4 and it is dropped, so A's books never
                // overwrite B's.
                if (seq != bookRequestSeq) {
                    return;
                }
                // Advanced before the list is touched, so the next load-more asks for the
                // following page.
                ++pageNumber;
                // Mode 1 replaces the list; mode 2 and the initial 0 from the first load both
                // append, which on the first load fills an empty list.
                if (loadMode == 1) {
                    bookAdapter.getDataList().clear();
                }
                for (int i = 0; i < data.size(); i++) {
                    bookAdapter.getDataList().add(data.get(i));
                }
                bookAdapter.notifyDataSetChanged();
                refreshLayout.f();
                refreshLayout.c();
                // The empty view is hidden after any successful reply, even one with no books.
                emptyView.setMode(EmptyView.MODE.NONE);
            }

            @Override
            public void fail(String message) {
                if (seq != bookRequestSeq) {
                    return;
                }
                // On failure the list and pageNumber are left as they were, so a retry repeats the
                // same page.
                Toaster.showShort(getContext(), message);
                refreshLayout.f();
                refreshLayout.c();
                emptyView.setMode(EmptyView.MODE.NON_DATA);
            }
        });
    }


    private void loadCategories() {
        // Category request: type 1, no category, status 0, page 1, with the names read under the
        // categoryList key.
        APIContext.getBookCityApi().requestClassify(1, null, 0, 1, new ListCallback<String>(String.class, "categoryList") {
            @Override
            public void onSuccess(List<String> data) {
                // An empty list counts as a failure: categoriesLoaded stays false, so the next
                // refresh or retry asks for categories again.
                if (data.isEmpty()) {
                    refreshLayout.f();
                    refreshLayout.c();
                    emptyView.setMode(EmptyView.MODE.NON_DATA);
                    return;
                }
                categoriesLoaded = true;
                categoryNames = data;
                categoryAdapter.setData(data);
                categoryIndex = 0;
                // An empty category list returns early above and leaves categoriesLoaded false,
                // so the first category always exists here.
                currentCategory = categoryNames.get(0);
                // Uses whatever loadMode is current: 0 on the first visible load, so books are
                // appended to the empty list; 1 when reached from a refresh, so the list is
                // cleared first.
                loadBooks();
            }

            @Override
            public void fail(String message) {
                Toaster.showLong(getContext(), message);
                refreshLayout.f();
                refreshLayout.c();
                emptyView.setMode(EmptyView.MODE.NON_DATA);
            }
        });

    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_classify_item, container, false);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.SwipeRefreshLayout);
        statusRecycler = (RecyclerView) contentView.findViewById(R.id.status_recycle);
        selectResultText = (TextView) contentView.findViewById(R.id.select_result);
        appBarLayout = (AppBarLayout) contentView.findViewById(R.id.appBarLayout);
        bookRecycler = (RecyclerView) contentView.findViewById(R.id.ranking_data_recycle);
        RecyclerView categoryRecycler = (RecyclerView) contentView.findViewById(R.id.ranking_menu_recycle);
        RecyclerView.LayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        statusRecycler.setLayoutManager(flowLayoutManager);
        linearLayoutManager = new LinearLayoutManager(getLifecycleActivity());
        bookRecycler.setLayoutManager(linearLayoutManager);
        //加载状态数据
        statusLabels = getResources().getStringArray(R.array.book_status);
        StatusAdapter statusAdapter = new StatusAdapter(getContext(), Arrays.asList(statusLabels));
        statusRecycler.setAdapter(statusAdapter);

        refreshLayout.s(true);//启用加载更多
        refreshLayout.o(true);//刷新
        //加载书籍数据
        bookAdapter = new BookListAdapter(getLifecycleActivity(), bookItems);
        bookRecycler.setAdapter(bookAdapter);
        bookRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        bookAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position is looked up in the adapter's items, and only BookEntity rows open
                // the detail screen with their id.
                BaseDataBean bookBean = (BaseDataBean) bookAdapter.getItems().get(position);
                if (bookBean instanceof BookEntity) {
                    BookEntity entity = (BookEntity) bookBean;
                    ARouter.getInstance().build("/base/DetailActivity").withLong("bookId", entity.getId()).navigation();
                }
            }
        });

        RecyclerView.LayoutManager categoryLayoutManager = new FlowLayoutManager();
        categoryLayoutManager.setAutoMeasureEnabled(true);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryAdapter = new CategoryAdapter(getLifecycleActivity(), categoryNames);
        categoryRecycler.setAdapter(categoryAdapter);

        categoryAdapter.setOnitemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Switching category restarts paging at page 1 and sets mode 1, so the new
                // category's books replace the old ones.
                categoryIndex = position;
                currentCategory = categoryNames.get(position);
                pageNumber = 1;
                loadMode = 1;
                loadBooks();
                //谷歌统计
                Bundle bundle = new Bundle();
                bundle.putString("page", getClass().getName());
                bundle.putString("clsasName", categoryNames.get(position));
                bundle.putInt("classStatus", classStatus);
                FirebaseAnalyticsReport.logEvent(getContext(), "ClassClick", bundle);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMode = 1;
                pageNumber = 1;
                // Until categories have loaded there is no currentCategory to request books for,
                // so a refresh fetches categories first, and loadCategories then calls loadBooks
                // with mode 1 already set.
                if (!categoriesLoaded) {
                    loadCategories();
                } else {
                    loadBooks();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Keeps pageNumber, which the last successful load already advanced, and appends
                // the next page.
                loadMode = 2;
                loadBooks();
            }
        });


        statusAdapter.setOnitemClickListener(new StatusAdapter.OnStatusClickListener() {
            @Override
            public void onStatusClick(int index) {
                // A position outside 0 to 2 leaves classStatus unchanged, but statusIndex and the
                // reload still follow.
                switch (index) {
                    case 0:
                        classStatus = -1;
                        break;
                    case 1:
                        classStatus = 0;
                        break;
                    case 2:
                        classStatus = 1;
                        break;
                }
                loadMode = 1;
                statusIndex = index;
                pageNumber = 1;
                loadBooks();
            }
        });

        // Header显示&隐藏
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset divided by the bar height is cast to int, so it reaches 1 only when
                // the bar is fully collapsed. For example, with a height of 300, an offset of -300
                // gives 1 and shows the summary, while -150 gives 0.5, cast to 0, and hides it.
                int totalScrollRange = appBarLayout.getHeight();
                float totalScrollRangeValue = (float) (Math.abs(offset) * 1.0F / totalScrollRange);
                int totalScrollRangeVal = (int) totalScrollRangeValue;
                // Runs only on the change into the collapsed state while the summary is hidden,
                // and only when categories exist, so categoryNames.get cannot see an empty list.
                if (totalScrollRangeVal >= 1 && selectResultText.getVisibility() == View.GONE && categoryNames.size() > 0) {
                    String categoryName = categoryNames.get(categoryIndex);
                    String statusLabel = statusLabels[statusIndex];
                    StringBuilder resultText = new StringBuilder();
                    if (!TextUtils.isEmpty(categoryName)) {
                        resultText.append(categoryName);
                    }
                    // The status label is added only when classStatus is positive, which is the
                    // third status option. For example, category "Romance" with that status gives
                    // "Romance" followed by "·" and the label.
                    if (classStatus > 0) {
                        if (resultText.length() > 0) {
                            resultText.append("·");
                        }
                        resultText.append(statusLabel);
                    }
                    if (resultText.length() > 0) {
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
                        selectResultText.startAnimation(animation);
                        selectResultText.setText(resultText.toString());
                        selectResultText.setVisibility(View.VISIBLE);
                    } else {
                        selectResultText.setVisibility(View.GONE);
                    }

                } else if (totalScrollRangeVal < 1 && selectResultText.getVisibility() == View.VISIBLE) {
                    // Expanding the bar again while the summary shows plays the exit animation and
                    // hides it.
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
                    selectResultText.startAnimation(animation);
                    selectResultText.setVisibility(View.GONE);
                }
            }
        });
        emptyView = new EmptyView(getContext());
        emptyView.setMode(EmptyView.MODE.NONE);
        // The empty view sits as a header of the book list, so it scrolls with the books rather
        // than replacing them.
        bookAdapter.addHeaderView(emptyView);
        emptyView.setRequestListener(new EmptyView.RequestListener() {
            @Override
            public void onRetry() {
                // Retry does not change loadMode or pageNumber, so it repeats the last kind of
                // request for the same page.
                if (!categoriesLoaded) {
                    loadCategories();
                } else {
                    loadBooks();
                }
            }
        });
        bookRecycler.addOnScrollListener(scrollListener);
        return contentView;
    }

    private String buildCacheKey(String code) {
        return code + "-" + classStatus;
    }

    @Override
    public void onVisibleChanged(Boolean visible) {
        super.onVisibleChanged(visible);
        // Categories load only on the first visible showing, or until a load succeeds; later
        // showings keep the current list and leave reloading to pull-to-refresh.
        if (visible) {
            //数据只加载一次，不要刷新，刷新的时候 在重新刷新
            if (!categoriesLoaded) {
                loadCategories();
            }
        }
    }

    private void reportBookView(long bookId) {
        // A missing map entry means this id has not been reported yet; the id is stored before the
        // report call, so repeated scroll events for the same book are ignored.
        if (viewedBooks.get(bookId) == null) {
            viewedBooks.put(bookId, bookId);
            APIContext.getReportApi().reportBookExposure(bookId);
        }
    }
}
