/*
 * Builds the home recommendation feed. Each entry's item type picks a layout and a bind method
 * that fills it, often with a nested RecyclerView, a banner or a focus carousel driven by its own
 * child adapter. Book taps all go through openBookDetail, which routes to the detail screen behind
 * one 500 ms window shared by the whole feed. Tag and ad taps instead route to the view-all screen
 * or to an external link. Scrolling, page changes and focus changes pass book ids to prefetchBook,
 * which asks ApiClient to preload each id once per adapter.
 */
package app.home.recommend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;

import ccy.focuslayoutmanager.FocusLayoutManager;

import com.valtemex.hotnovel.bean.recommend.BaseRecommend;
import com.valtemex.hotnovel.bean.recommend.BaseRecommendData;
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
import com.valtemex.hotnovel.view.weight.IconView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import app.util.ClickDebounce;
import app.util.ImageLoader;
import com.alibaba.android.arouter.launcher.ARouter;
import api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RecommendAdapter extends BaseMultiItemQuickAdapter<BaseRecommend, BaseViewHolder> {
    public RecommendAdapter() {
        super(new ArrayList<>());
        // Types 2, 3 and 8 share one layout, and types 5 and 7 share another. Type 11 binds
        // Recommend2 data into its own layout, so entries of type 2 and of type 11 must both be
        // Recommend2.
        addItemType(1, R.layout.recommend_type_1);
        addItemType(2, R.layout.recommend_type_2);
        addItemType(3, R.layout.recommend_type_2);
        addItemType(4, R.layout.recommend_type_4);
        addItemType(5, R.layout.recommend_type_5);
        addItemType(6, R.layout.recommend_type_6);
        addItemType(7, R.layout.recommend_type_5);
        addItemType(8, R.layout.recommend_type_2);
        addItemType(9, R.layout.recommend_type_9);
        addItemType(10, R.layout.recommend_type_10);
        addItemType(11, R.layout.recommend_type_11);

    }
    /**
     * Time of the last accepted book-detail open in milliseconds, shared by every row and nested
     * list of the feed.
     */
    public long lastClickTime = 0;

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseRecommend item) {
        // Each cast relies on the item type matching the entity class. A type not listed binds
        // nothing but still gets the ad handling below.
        switch (helper.getItemViewType()) {
            case 1:
                bindRecommend1(helper.itemView, (Recommend1) item);
                break;
            case 2:
                bindRecommend2(helper.itemView, (Recommend2) item);
                break;
            case 3:
                bindRecommend3(helper.itemView, (Recommend3) item);
                break;
            case 4:
                bindBanner(helper.itemView, (Recommend4) item);
                break;
            case 5:
                bindRecommend5(helper.itemView, (Recommend5) item);
                break;
            case 6:
                 bindRecommend6(helper.itemView, (Recommend6) item);
                break;
            case 7:
                bindRecommend7(helper.itemView, (Recommend7) item);
                break;
            case 8:
                bindRecommend8(helper.itemView, (Recommend8) item);
                break;
            case 9:
                bindRecommend9(helper.itemView, (Recommend9) item);
                break;
            case 10:
                bindFocusCarousel(helper.itemView, (Recommend10) item);
                break;
            case 11:
              bindRecommend2Alt(helper.itemView, (Recommend2) item);
                break;
        }
        // Only layouts that contain view_ad get this, and the view shows when either link is set.
        // The listener is attached even while hidden and captures both links as read at this bind,
        // so rebinding a recycled row replaces it with the new item's links.
        View recommendAd = helper.itemView.findViewById(R.id.view_ad);
        if (recommendAd != null) {
            String jLink = item.getJlink();
            String commonLink = item.getLink();
            if (TextUtils.isEmpty(jLink) && TextUtils.isEmpty(commonLink)) {
                recommendAd.setVisibility(View.GONE);
            } else {
                recommendAd.setVisibility(View.VISIBLE);
            }
            ClickDebounce.setDebouncedClickListener(recommendAd, 500, v -> openRecommendTarget(jLink, item, commonLink, v));
        }
    }


    /**
     * Ids already sent for preloading. The map is created on first use, and nothing here removes
     * entries, so it grows with every distinct book seen.
     */
    public HashMap<Long, Long> idMap;

    // 同一本书只预加载一次
    public final void prefetchBook(long bookId) {
        if (idMap==null){
            idMap = new HashMap<>();
        }
        // A missing key means the id has not been seen: the first call for id 42 stores it and
        // preloads, and later calls for 42 do nothing.
        if (idMap.get(bookId)==null){
            idMap.put(bookId, bookId);
            ApiClient.getInstance().preloadBook(bookId);
        }
    }
    public final void openBookDetail(long bookId){
        // Opens at most once per 500 ms across the feed: a tap at 1000 ms opens and is recorded,
        // one at 1300 ms is ignored, and one at 1500 ms opens again.
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime >= 500) {
            lastClickTime = clickTime;
            ARouter.getInstance().build("/base/DetailActivity")
                    .withLong("bookId", bookId)
                    .navigation();
        }
    }

    /**
     * 绑定单本推荐书籍的数据
     */
    public final void bindRecommend9(View view, Recommend9 recommend9) {
        TextView recommend9Title = view.findViewById(R.id.title);

        ImageView bookCover = view.findViewById(R.id.cover);
        TextView bookName = view.findViewById(R.id.bookName);

        TextView summary = view.findViewById(R.id.desc);
        TextView author = view.findViewById(R.id.author);

        IconView bookLabel = view.findViewById(R.id.iconView);

        recommend9Title.setText(recommend9.getTitle());

        // Without book data only the title is set, and the book views and the row's click listener
        // are left as they were.
        if (recommend9.getData() != null) {
            bookName.setText(recommend9.getData().getName());
            summary.setText(recommend9.getData().getSummary());
            author.setText(recommend9.getData().getAuthor());
            // The icon view is given no icon and the author as its text.
            bookLabel.setIconOrText(null, recommend9.getData().getAuthor());
            ImageLoader.loadCroppedUrlWithRadius(getContext(), recommend9.getData().getCover(), bookCover, 8);
            view.setOnClickListener(v -> { openRecommend9Item(recommend9, v) ;});
        }
    }

    /**
     * Reassigned on every carousel bind. The focus callback and the initial scroll read this field
     * when they run, so they act on the most recently built manager.
     */
    public FocusLayoutManager focusLayoutManager;

    /**
     * 绑定焦点轮播的数据
     * 设置焦点轮播容器
     */
    public final void bindFocusCarousel(View view, Recommend10 recommend10) {
        RecyclerView container = view.findViewById(R.id.recyclerView);

        TextView name = view.findViewById(R.id.item_name);
        TextView summary = view.findViewById(R.id.tv_summary);


        List<Recommend10.Data> data = recommend10.getData();

        // Shows one layer at a time, auto-selects the focused cover and draws the other covers at
        // 90% scale. Each focus change updates the title and summary texts and prefetches the
        // focused book.
        focusLayoutManager = new FocusLayoutManager.Builder()
                .layerPadding(FocusLayoutManager.dp2px(getContext(), 14))
                .normalViewGap(FocusLayoutManager.dp2px(getContext(), 0))
                .maxLayerCount(1)
                .isAutoSelect(true)
                .focusOrientation(1)
                .setOnFocusChangeListener((pos, lastPos) -> {bindFocusedItem(data, name, summary, pos, lastPos);})
                .setSimpleTrasitionListener(new FocusLayoutManager.SimpleTrasitionListener() {
                    @Override
                    public float getNormalViewScale() {
                        return 0.9f;
                    }
                })
                .build();
        // Posted so the scroll runs after the adapter and layout manager set below are attached;
        // the carousel starts on position 2.
        container.post(() -> { scrollToInitialPosition(); });
        container.setAdapter(new FocusCoverAdapter(getContext(), data));
        container.setLayoutManager(focusLayoutManager);
    }

    private void bindFocusedItem(List<Recommend10.Data> data, TextView name, TextView summary, int index, int lastIndex) {
        // Reaching the third item from the end jumps the carousel back to the start: with 10
        // covers, focusing index 7 scrolls to 0.
        if (index==data.size()-3){
            focusLayoutManager.scrollToPosition(0);
        }
        // An index past the end of the list leaves the texts unchanged.
        if (index < data.size()) {
            name.setText(data.get(index).getName());
            summary.setText(data.get(index).getSummary());
            prefetchBook(data.get(index).getId());
        }
    }

    /**
     * 绑定纵向列表的数据
     */
    public final void bindRecommend2Alt(View view, Recommend2 recommend2) {
        // Same as bindRecommend2, but this layout has no title to set, and taps go through
        // openRecommend2Item.
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        RecommendSummaryAdapter adapter = new RecommendSummaryAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, p) -> openRecommend2Item(recommend2, adapter1, view1, p));

        // Snapshot of the items at bind time, used by the scroll prefetcher to map positions to
        // book ids.
        List<BaseRecommendData> idList = new ArrayList<>(recommend2.getData());
        recyclerView.addOnScrollListener(createVisiblePrefetchListener(idList, layoutManager));

        adapter.setList(recommend2.getData());
    }
    //横向滚动的书籍
    public final void bindRecommend3(View view, Recommend3 recommend3) {
        // A horizontal row of titled covers. A new layout manager, adapter and scroll listener are
        // created on every bind of this row.
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView title = view.findViewById(R.id.title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);
        RecommendTitleAdapter adapter = new RecommendTitleAdapter();
        recyclerView.setAdapter(adapter);

        title.setText(recommend3.getTitle());
        adapter.setOnItemClickListener((adapter1, view1, p) -> { openRecommend3Item(recommend3, adapter1, view1, p); });
        List<BaseRecommendData> idList = new ArrayList<>(recommend3.getData());
        recyclerView.addOnScrollListener(createVisiblePrefetchListener(idList, layoutManager));

        adapter.setList(recommend3.getData());
    }

    /**
     * 绑定左右滑动的分页数据
     */
    public final void bindRecommend6(View view, Recommend6 recommend6) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        TextView title = view.findViewById(R.id.title);
        TextView subtitle = view.findViewById(R.id.title_sub);
        title.setText(recommend6.getTitle());
        // The subtitle is made visible again explicitly because a recycled row may have hidden it
        // for an earlier entry.
        if (TextUtils.isEmpty(recommend6.getSubtitle())) {
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setText(recommend6.getSubtitle());
            subtitle.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // The pager adapter groups the books into pages itself. Its click callback already gives a
        // book id, so it goes straight to openBookDetail.
        RecommendPagerAdapter pagerAdapter = new RecommendPagerAdapter(3, getContext(), recommend6.getData());
        pagerAdapter.setOnItemClickListener(this::openBookDetail);

        recyclerView.addOnScrollListener(createPrefetchListener(layoutManager, pagerAdapter));

        recyclerView.setAdapter(pagerAdapter);


    }

    /**
     * 绑定tag标签的数据
     */
    public final void bindRecommend7(View view, Recommend7 recommend7) {
        TextView title = view.findViewById(R.id.title);
        title.setText(recommend7.getTitle());

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        RecommendTagAdapter adapter = new RecommendTagAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(recommend7.getData());
        adapter.setOnItemClickListener((adapter2, view2, position) -> { openRecommend7Item(recommend7, adapter2, view2, position); });

    }

    /**
     * Book taps look up the tapped entry by adapter position in the bound data and open its id
     * through the shared 500 ms window.
     */
    private void openRecommend2Item(Recommend2 recommend2, BaseQuickAdapter adapter2, View view2, int position) {
        Recommend2.Data data = recommend2.getData().get(position);
        openBookDetail(data.getId());
    }

    private void openRecommend2RowItem(Recommend2 recommend2, BaseQuickAdapter adapter2, View view2, int position) {
        Recommend2.Data data = recommend2.getData().get(position);
        openBookDetail(data.getId());
    }
    private void openRecommend5Item(Recommend5 recommend5, BaseQuickAdapter adapter1, View view1, int position) {
        Recommend5.Data data = recommend5.getData().get(position);
        openBookDetail(data.getId());
    }

    private void openRecommend8Item(Recommend8 recommend8, BaseQuickAdapter adapter, View view, int position) {
        Recommend8.Data data = recommend8.getData().get(position);
        openBookDetail(data.getId());
    }

    private void openRecommend9Item(Recommend9 recommend9, View v) {
        openBookDetail(recommend9.getData().getId());
    }

    private void openRecommend4Item(Recommend4 recommend4, int pos) {
        Recommend4.Data data = recommend4.getData().get(pos);
        openBookDetail(data.getId());
    }

    private void scrollToInitialPosition() {
        focusLayoutManager.scrollToPosition(2);
    }


    private void openRecommend3Item(Recommend3 recommend3, BaseQuickAdapter adapter1, View view1, int position) {
        Recommend3.Data data = recommend3.getData().get(position);
        openBookDetail(data.getId());
    }

    /**
     * Routes a tag tap to the view-all screen, with the tag's link as url and the tag as both
     * title and data. Unlike book taps, it has no time window.
     */
    public static void openRecommend7Item(Recommend7 recommend7, BaseQuickAdapter adapter2, View view2, int position) {
        Recommend7.Data data = recommend7.getData().get(position);
        ARouter.getInstance().build("/base/ViewAllActivity")
                .withString("url", data.getJlink())
                .withString("title", data.getTag())
                .withString("data", data.getTag())
                .navigation();
    }

    public final void bindBanner(View view, Recommend4 recommend4) {
        Banner banner = view.findViewById(R.id.store_banner);
        RecommendBannerAdapter adapter = new RecommendBannerAdapter(getContext(), recommend4.getData());
        banner.setAdapter(adapter);
        banner.setIndicator(new RectangleIndicator(getContext()));
        // Starts automatic paging. The listener below prefetches the book of each selected page,
        // whether it turned automatically or by swipe.
        banner.start();
        adapter.setBannerClickListener((pos) -> {
            openRecommend4Item(recommend4, pos);
        });
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                Recommend4.Data data = recommend4.getData().get(position);
                prefetchBook(data.getId());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public final void bindRecommend5(View view, Recommend5 recommend5) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecommendCoverAdapter adapter = new RecommendCoverAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter1,view1,k) -> { openRecommend5Item(recommend5, adapter1, view1, k); });

        TextView title = view.findViewById(R.id.title);
        title.setText(recommend5.getTitle());

        List<BaseRecommendData> idList = new ArrayList<>(recommend5.getData());
        recyclerView.addOnScrollListener(createVisiblePrefetchListener(idList, layoutManager));

        adapter.setList(recommend5.getData());

    }

    public final void bindRecommend8(View view, Recommend8 recommend8) {
        TextView title = view.findViewById(R.id.title);
        title.setText(recommend8.getTitle());

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager2);

        RecommendReadCountAdapter adapter2 = new RecommendReadCountAdapter();
        recyclerView.setAdapter(adapter2);
        adapter2.setOnItemClickListener((adapter1, view2, position1) -> { openRecommend8Item(recommend8, adapter1, view2, position1); });
        List<BaseRecommendData> idList = new ArrayList<>(recommend8.getData());

        recyclerView.addOnScrollListener(createVisiblePrefetchListener(idList, layoutManager2));
        adapter2.setList(recommend8.getData());

    }
    /**
     * Hands the link to any app that handles ACTION_VIEW. If none exists, the
     * ActivityNotFoundException is caught and the tap does nothing.
     */
    private void openRecommend1Link(Recommend1 recommend1, View v) {
        // Like viewAll, an empty link opens nothing.
        if (TextUtils.isEmpty(recommend1.getLink())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recommend1.getLink()));
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
    /**
     * jLink takes priority and routes in-app to the view-all screen, passing the entry's title and
     * its id as the type. Only when jLink is empty is the common link opened as an external view
     * intent; with both empty, nothing happens.
     */
    private void openRecommendTarget(String jLink, BaseRecommend recommend, String commonLink, View v) {
        if (!TextUtils.isEmpty(jLink)) {
            ARouter.getInstance().build("/base/ViewAllActivity")
                    .withString("url", jLink)
                    .withString("title", recommend.getTitle())
                    .withInt("type", recommend.getId())
                    .navigation(getContext());
        } else if (!TextUtils.isEmpty(commonLink)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recommend.getLink()));
            getContext().startActivity(intent);
        }
    }

    /**
     * The cover image is the whole entry, and tapping it opens the entry's link externally.
     */
    public final void bindRecommend1(View view, Recommend1 recommend) {
        ImageView cover = view.findViewById(R.id.image);
        ImageLoader.loadCroppedUrl(getContext(), recommend.getCover(), cover);
        cover.setOnClickListener(v -> { openRecommend1Link(recommend, v); });
    }

    public final void bindRecommend2(View view, Recommend2 recommend2) {
        ((TextView)view.findViewById(R.id.title)).setText(recommend2.getTitle());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        RecommendSummaryAdapter adapter = new RecommendSummaryAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, p) -> { openRecommend2RowItem(recommend2, adapter1, view1, p); });


        List<BaseRecommendData> idList = new ArrayList<>(recommend2.getData());

        recyclerView.addOnScrollListener(createVisiblePrefetchListener(idList, layoutManager));

        adapter.setList(recommend2.getData());
    }


    /**
     * Each layout position here is a page of books, so every book on the visible pages is
     * prefetched. Positions run from the first visible up to, but not including, the last visible.
     * Any exception during the lookup, such as a position with no page, is caught and ends that
     * pass without effect.
     */
    public final RecyclerView.OnScrollListener createPrefetchListener(LinearLayoutManager layoutManager, RecommendPagerAdapter adapter) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                try {
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    for (int position = firstVisiblePosition; position < lastVisiblePosition; position++) {
                        List<Recommend6.Data> currentPageItems = adapter.getPages().get(position);
                        for (int i = 0; i < currentPageItems.size(); i++) {
                            Recommend6.Data bookItem = currentPageItems.get(i);
                            prefetchBook(bookItem.getId());
                        }
                    }
                } catch (Exception e) {

                }
            }
        };
    }


    public final RecyclerView.OnScrollListener createVisiblePrefetchListener(List<BaseRecommendData> adapter, LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    // Only fully visible items count. While none is fully visible the positions
                    // are NO_POSITION and the pass returns.
                    int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

                    if (firstVisiblePosition == RecyclerView.NO_POSITION ||  lastVisiblePosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // With items 0 to 3 fully visible, this prefetches 0, 1 and 2. An index
                    // outside the snapshot throws and is caught below.
                    for (int position = firstVisiblePosition; position < lastVisiblePosition; position++) {
                        BaseRecommendData baseData = adapter.get(position);
                        prefetchBook(baseData.getId());
                    }
                } catch (Exception e) {

                }

            }
        };
    }
}
