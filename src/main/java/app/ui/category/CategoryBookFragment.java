/*
 * Shows a category browser: a row of category chips loaded from the server, a row of sort choices,
 * and a paged book list for the chosen category and sort. The first time the fragment becomes
 * visible, loadCategories fetches the category names and, on success, selects the first one and
 * calls loadBooks. Category taps, sort taps and pull-to-refresh reset page to 1 and set the header
 * load mode, so the next response replaces the list. Load-more keeps page and appends. A request
 * counter lets only the newest book request change the list, and each book that comes fully into
 * view is reported once.
 */
package app.ui.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BookAdapter2;
import app.adapter.SelectableTextAdapter;
import app.adapter.SingleSelectAdapter;
import app.net.ChapterCallback;
import app.ui.BaseFragment;

import app.util.AnalyticsUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.BaseDataBean;
import com.valtemex.hotnovel.bean.book.BookEntity;
import com.valtemex.hotnovel.view.layoutmanager.FlowLayoutManager;
import com.valtemex.hotnovel.view.weight.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import api.ApiClient;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CategoryBookFragment extends BaseFragment {
    /**
     * Category names shown as chips. The list is replaced by the one the server returns, and
     * classIndex indexes into it for the sticky title.
     */
    public List<String> classList = new ArrayList<>();
    /**
     * Category name sent with each book request; it is null until categories load.
     */
    public String selectedClass;
    public SmartRefreshLayout refreshLayout;
    public final List<BaseDataBean> bookList = new ArrayList<>();
    public BookAdapter2 bookAdapter;
    public int classIndex = 0;
    /**
     * Sort value sent to the server: -1, 0 or 1 for sort positions 0, 1 and 2, as set in
     * onSortChanged.
     */
    public int sortType = -1;

    public LinearLayoutManager listLayoutManager;
    public SelectableTextAdapter classAdapter;
    public TextView stickyTitle;
    public EmptyView emptyView;

    public String[] sortNames;
    public int sortPosition = 0;
    /**
     * Becomes true once a non-empty category list arrives. Until then, refresh and retry fetch
     * categories instead of books.
     */
    public boolean loaded = false;
    /**
     * Decides what a book response does to the list. Header clears the list first, footer appends
     * to it, and none is the value before any load.
     */
    public int loadMode = LOAD_MODE_NONE;
    private static final int LOAD_MODE_NONE = 0;
    private static final int LOAD_MODE_HEADER = 1;
    private static final int LOAD_MODE_FOOTER = 2;
    /**
     * Next page to request. It starts at 1, goes up by one after each successful book response,
     * and is reset to 1 whenever the list is to be replaced.
     */
    public int page = 1;
    /**
     * Incremented by every loadBooks call, so a callback can tell whether a newer request has been
     * made since.
     */
    private int bookRequestSeq = 0;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_category_book, container, false);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        RecyclerView sortRecycler = rootView.findViewById(R.id.typeRecyclerView);
        stickyTitle = rootView.findViewById(R.id.stickyTitle);

        AppBarLayout appBarLayout = rootView.findViewById(R.id.appBarLayout);
        RecyclerView bookRecycler = rootView.findViewById(R.id.bookRecycler);
        RecyclerView classRecycler = rootView.findViewById(R.id.classRecycler);



        FlowLayoutManager layoutManager1 = new FlowLayoutManager();
        layoutManager1.setAutoMeasureEnabled(true);
        sortRecycler.setLayoutManager(layoutManager1);

        listLayoutManager = new LinearLayoutManager(getActivity());
        bookRecycler.setLayoutManager(listLayoutManager);


        // updateStickyTitle indexes these sort labels with sortPosition, so their order must match
        // the position mapping in onSortChanged.
        sortNames = getResources().getStringArray(R.array.sort_name);

        SingleSelectAdapter sortAdapter = new SingleSelectAdapter(getContext(),Arrays.asList(sortNames));
        sortRecycler.setAdapter(sortAdapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        bookAdapter= new BookAdapter2(getActivity(),bookList);
        bookRecycler.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener((adapter, view, position) -> {
                    onBookClick(adapter, view, position);
                });

        FlowLayoutManager layoutManager = new FlowLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        classRecycler.setLayoutManager(layoutManager);

        classAdapter = new SelectableTextAdapter(getActivity(),classList);
        classRecycler.setAdapter(classAdapter);
        classAdapter.setOnitemClickListener(new SelectableTextAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                    // A category tap restarts paging at page 1 and replaces the list with that
                    // category's first page.
                    classIndex=position;
                    selectedClass = classList.get(position);
                    page=1;
                    loadMode=LOAD_MODE_HEADER;
                    loadBooks();


                    // Analytics event carrying the fragment class name, the tapped category and
                    // the current sort value; the keys are sent exactly as written.
                    Bundle bundle =new Bundle();
                    bundle.putString("page",getClass().getName());
                    bundle.putString("clsasName",classList.get(position));
                    bundle.putInt("classStatus",sortType);

                    AnalyticsUtils.logEvent(getContext(),"ClassClick",bundle);

            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshEvent) {
                // Load-more leaves page where the last success put it, so the following page is
                // fetched and appended.
                loadMode=LOAD_MODE_FOOTER;
                loadBooks();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshEvent) {
                loadMode=LOAD_MODE_HEADER;
                page=1;
                // Before categories have loaded there is no selectedClass. Refresh therefore
                // fetches categories, which then loads books.
                if(loaded){
                    loadBooks();
                }
                else{
                    loadCategories();
                }
            }
        });
        sortAdapter.setOnitemClickListener(new SingleSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onSortChanged(position);

            }
        });
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, i) -> {
                    updateStickyTitle(appBarLayout1, i);
                });
        emptyView = new EmptyView(getContext());
        // Starts in NONE so no empty message shows before the first request finishes. Failures
        // switch it to NON_DATA.
        emptyView.setMode(EmptyView.MODE.NONE);
        bookAdapter.setEmptyView(emptyView);
        emptyView.setRequestListener(new EmptyView.RequestListener() {
            @Override
            public void request() {
                reloadData();
            }
        });

        // Reports the exposure of books that come fully into view while the list scrolls.
        bookRecycler.addOnScrollListener(scrollListener);

        return rootView;
    }

    private void onBookClick(BaseQuickAdapter adapter, View view, int position) {
        BaseDataBean bean = (BaseDataBean)bookAdapter.getData().get(position);
        // Only BookEntity items open the detail screen, with the entity's id passed as bookId.
        // Taps on other item kinds do nothing.
        if(bean instanceof BookEntity){

            BookEntity entity = (BookEntity) bean;
            ARouter.getInstance().build("/base/DetailActivity").withLong("bookId",entity.getId()).navigation();
        }
    }

    @Override
    public void setUserVisibleHint( Boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Categories are fetched only while loaded is false, so showing the fragment again
            // after they have arrived reloads nothing.
            if(!loaded){
                loadCategories();
            }
        }
    }

    private void onSortChanged(int position) {

        // A position outside 0 to 2 leaves sortType unchanged but still records sortPosition and
        // reloads.
        switch (position) {
            case 0:
                sortType = -1;
                break;
            case 1:
                sortType = 0;
                break;
            case 2:
                sortType = 1;
                break;
        }
        loadMode=LOAD_MODE_HEADER;
        sortPosition=position;
        page=1;
        loadBooks();
    }

    private void updateStickyTitle(AppBarLayout appBarLayout, int offset) {
        // Turns the collapse offset into an integer ratio of the app bar height, so it reaches 1
        // only when the bar is fully collapsed. With a height of 300, an offset of -150 gives 0
        // and -300 gives 1.
        offset = (int) (Math.abs(offset) * 1.0f / appBarLayout.getHeight());
        if (offset >= 1) {

            // The title is built only while it is hidden, so repeated scroll callbacks while
            // collapsed do not restart the animation. classList must be non-empty because
            // classIndex is read from it.
            if(stickyTitle.getVisibility() == View.GONE &&classList.size()>0)
            {
                String classTitle = classList.get(classIndex);
                String sortStr = sortNames[sortPosition];
                StringBuilder strTitle = new StringBuilder();
                if (!TextUtils.isEmpty(classTitle)) {

                    strTitle.append(classTitle);
                }
                // Only sortType 1 (sort position 2) is positive, so only that sort's name is
                // added. The result is the category title and the sort name joined by a middle
                // dot.
                if (sortType > 0) {
                    if (strTitle.length() > 0) {
                        strTitle.append("·");
                    }
                    strTitle.append(sortStr);
                }
                if (strTitle.length() > 0) {
                    Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.sticky_top_in);
                    stickyTitle.startAnimation(in);
                    stickyTitle.setText(strTitle.toString());
                    stickyTitle.setVisibility(View.VISIBLE);
                }else {
                    stickyTitle.setVisibility(View.GONE);
                }
            }
        } else if (offset < 1 && stickyTitle.getVisibility() == View.VISIBLE) {
            Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.sticky_top_out);
            stickyTitle.startAnimation(out);
            stickyTitle.setVisibility(View.GONE);
        }
    }

    public final void loadCategories(){

        // Called with first argument 1, no class, 0 and page 1, and with a callback that delivers
        // the names as a list of strings.
        ApiClient.getCategoryApi()
                .requestCategory(1, null,0, 1,
                        new ChapterCallback<String>(String.class, "categoryList") {
                            @Override
                            public void onSuccessList(List<String> categoryList) {
                                // An empty or missing list stops both the refresh and load-more
                                // indicators and shows the no-data view. loaded stays false, so a
                                // later refresh or retry asks for categories again.
                                if (categoryList == null || categoryList.isEmpty()) {
                                    refreshLayout.finishLoadMore();
                                    refreshLayout.finishRefresh();
                                    emptyView.setMode(EmptyView.MODE.NON_DATA);
                                    return;
                                }
                                loaded = true;
                                classList = categoryList;
                                classAdapter.setItems(classList);
                                // Selection resets to the first category so classIndex stays
                                // inside the new list before books are requested.
                                classIndex = 0;
                                selectedClass = classList.get(0);
                                loadBooks();
                            }

                            @Override
                            public void fail(String error) {
                                refreshLayout.finishLoadMore(false);
                                refreshLayout.finishRefresh(false);
                                emptyView.setMode(EmptyView.MODE.NON_DATA);
                            }
                        });
    }


    public final void loadBooks() {
        // Each call takes a new number. If a tap on one category (seq 1) is quickly followed by a
        // tap on another (seq 2), a late reply to seq 1 finds bookRequestSeq at 2 and is dropped.
        final int seq = ++bookRequestSeq;
        ApiClient.getCategoryApi()
                .requestCategory(2, selectedClass, sortType,page,
                        new ChapterCallback<BookEntity>(BookEntity.class, "bookList") {
                            @Override
                            public void onSuccessList(List<BookEntity> books) {
                                if (seq != bookRequestSeq) {
                                    return;
                                }
                                // page advances on every success, even an empty one, so the next
                                // load-more asks for the page after it.
                                page++;
                                // Header mode replaces the current list. Footer mode keeps the
                                // list and appends the new books.
                                if(loadMode==LOAD_MODE_HEADER)
                                {
                                    bookAdapter.getBooks().clear();
                                }
                                for(int i=0;i<books.size();i++)
                                {
                                    bookAdapter.getBooks().add(books.get(i));
                                }
                                bookAdapter.notifyDataSetChanged();
                                refreshLayout.finishLoadMore();
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void fail(String error) {
                                // Failures of superseded requests are ignored as well. A failure
                                // of the current request leaves page unchanged, so a retry asks
                                // for the same page.
                                if (seq != bookRequestSeq) {
                                    return;
                                }
                                refreshLayout.finishLoadMore(false);
                                refreshLayout.finishRefresh(false);
                                emptyView.setMode(EmptyView.MODE.NON_DATA);
                            }
                        });
    }

    /**
     * Retry from the empty view. It fetches categories if none have loaded; otherwise it repeats
     * the book request with the current page and loadMode.
     */
    private void reloadData()
    {
        if(!loaded){
            loadCategories();
        }else{
            loadBooks();
        }
    }

    public final RecyclerView.OnScrollListener scrollListener =new RecyclerView.OnScrollListener(){
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                // Only completely visible rows count. Any exception from these lookups or from the
                // list access is caught and dropped, so scrolling carries on.
                int firstIndex = listLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastIndex = listLayoutManager.findLastCompletelyVisibleItemPosition();
                List<BaseDataBean> data = bookAdapter.getData();
                for (int i = firstIndex; i <= lastIndex; i++) {
                    BaseDataBean bean = data.get(i);
                    if(bean instanceof BookEntity){
                        BookEntity bookEntity = (BookEntity) data.get(i);
                        reportBookRead(bookEntity.getId());
                    }
                }
            } catch (Exception ignored) {
            }
        }

    };
    /**
     * Ids of books already reported, each stored as both key and value. Nothing in this class
     * clears the map, so each id is reported at most once per fragment instance.
     */
    public final HashMap<Long, Long> bookIdHashMap= new HashMap();

    // each book id is reported only once
    public final void reportBookRead(long id){
        HashMap map = bookIdHashMap;
        // A null lookup means the id has not been seen. The id is recorded before the report call
        // so later scrolls skip it.
        if(map.get(id)==null)
        {
            map.put(id,id);
            ApiClient.getReportApi()
                    .reportBookExposure(id);
        }

    }


}
