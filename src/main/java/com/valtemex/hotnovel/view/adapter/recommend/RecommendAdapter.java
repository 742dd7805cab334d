/*
 * Binds the recommendation feed: a vertical list whose rows are sections of eight kinds, each
 * picked by its item type number and drawn from a matching layout. convert casts each item to the
 * bean class for its type and passes the row view to one bind method. That method fills a title
 * and, by kind, an image, nested list or banner. Afterwards convert wires the shared viewAll
 * button whenever the layout has one. Book taps go through startDetail, which keeps one click
 * timestamp for all sections. Books scrolled into view or shown on a banner page go through
 * reportView, whose id map lets each book be reported at most once per adapter, whichever section
 * shows it.
 */
package com.valtemex.hotnovel.view.adapter.recommend;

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

import com.valtemex.common.utils.ClickUtil;
import com.valtemex.common.utils.GlideUtils;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.recommend.BaseRecommend;
import com.valtemex.hotnovel.bean.recommend.BaseRecommendData;
import com.valtemex.hotnovel.bean.recommend.Recommend1;
import com.valtemex.hotnovel.bean.recommend.Recommend2;
import com.valtemex.hotnovel.bean.recommend.Recommend3;
import com.valtemex.hotnovel.bean.recommend.Recommend4;
import com.valtemex.hotnovel.bean.recommend.Recommend5;
import com.valtemex.hotnovel.bean.recommend.Recommend6;
import com.valtemex.hotnovel.bean.recommend.Recommend7;
import com.valtemex.hotnovel.bean.recommend.Recommend8;
import com.valtemex.hotnovel.http.instancecontext.APIContext;
import com.valtemex.hotnovel.view.layoutmanager.FlowLayoutManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RecommendAdapter extends BaseMultiItemQuickAdapter<BaseRecommend, BaseViewHolder> {


    /**
     * Time of the last accepted detail-page open, in epoch milliseconds. There is one value for
     * the whole adapter, so a tap in any section within 500 ms of an accepted tap in another
     * section is dropped too. Starting at 0 lets the very first tap through.
     */
    private long lastClickTime = 0;
    /**
     * Book ids already reported, each stored as both key and value. reportView creates it on first
     * use and nothing here clears it, so a book stays reported for the adapter's lifetime.
     */
    private HashMap<Long, Long> ids;

    /**
     * Starts from an empty list and maps each type number to the layout its rows inflate.
     */
    public RecommendAdapter() {
        super(new ArrayList<>());
        // Types 2, 3 and 8 share recommend_type_2, and 5 and 7 share recommend_type_6. Their bind
        // methods therefore look up the same title and recyclerView ids in the same layout, so a
        // change to a shared layout affects every type that uses it.
        addItemType(1, R.layout.recommend_type_1);
        addItemType(2, R.layout.recommend_type_2);
        addItemType(3, R.layout.recommend_type_2);
        addItemType(4, R.layout.recommend_type_4);
        addItemType(5, R.layout.recommend_type_6);
        addItemType(6, R.layout.recommend_type_5);
        addItemType(7, R.layout.recommend_type_6);
        addItemType(8, R.layout.recommend_type_2);

    }

    // Opens the book detail page, ignoring repeated clicks within 500 ms
    private void startDetail(long id) {
        long currentTime = System.currentTimeMillis();
        // With lastClickTime at 10 000 and a tap at 10 300, the difference of 300 is below 500, so
        // the tap is dropped and the reference time stays at 10 000. A tap at 10 500 passes and
        // becomes the new reference.
        if (currentTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = currentTime;
        ARouter.getInstance().build("/base/DetailActivity")
                .withLong("bookId", id)
                .navigation();
    }


    @Override
    protected void convert(@NotNull BaseViewHolder helper, BaseRecommend item) {
        // The view type chooses the cast, so an item's type number must match its bean class (type
        // 3 must hold a Recommend3, and so on) or the cast throws ClassCastException. A type
        // outside 1 to 8 gets no binding but still reaches the viewAll handling below.
        switch (helper.getItemViewType()) {
            case 1:
                Recommend1 recommend1 = (Recommend1) item;
                bindTypeLead(helper.itemView, recommend1);
                break;
            case 2:
                Recommend2 recommend2 = (Recommend2) item;
                bindTypeList(helper.itemView, recommend2);
                break;
            case 3:
                Recommend3 recommend3 = (Recommend3) item;
                bindTypeHorizontalListWithTitle(helper.itemView, recommend3);
                break;
            case 4:
                Recommend4 recommend4 = (Recommend4) item;
                bindTypeBanner(helper.itemView, recommend4);
                break;
            case 5:
                Recommend5 recommend5 = (Recommend5) item;
                bindTypeScrollList(helper.itemView, recommend5);
                break;
            case 6:
                Recommend6 recommend6 = (Recommend6) item;
                bindTypeMulti(helper.itemView, recommend6);
                break;
            case 7:
                Recommend7 recommend7 = (Recommend7) item;
                bindTypeHot(helper.itemView, recommend7);
                break;
            case 8:
                Recommend8 recommend8 = (Recommend8) item;
                bindTypeRankList(helper.itemView, recommend8);
                break;

        }
        // Looked up on every row rather than per type, so any layout containing a viewAll view
        // gets this handling. The listener is set again on each bind because rows are recycled and
        // it must capture the current item's links.
        View viewAll = helper.itemView.findViewById(R.id.viewAll);
        if (viewAll != null) {
            String jlink = item.getJlink();
            String link = item.getLink();
            // The button is hidden only when both links are empty.
            if (TextUtils.isEmpty(jlink) && TextUtils.isEmpty(link)) {
                viewAll.setVisibility(View.GONE);
            } else {
                viewAll.setVisibility(View.VISIBLE);
            }
            ClickUtil.setThrottledClickListener(viewAll, 500, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // jlink wins when both links are set: it opens the in-app list page with the
                    // item's title, and its id goes in as the type extra. Otherwise link is handed
                    // as a URI to whatever app handles ACTION_VIEW.
                    if (!TextUtils.isEmpty(jlink)) {
                        ARouter.getInstance().build("/base/ViewAllActivity")
                                .withString("url", jlink)
                                .withString("title", item.getTitle())
                                .withInt("type", item.getId())
                                .navigation(getContext());
                    } else if (!TextUtils.isEmpty(link)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
                        getContext().startActivity(intent);
                    }

                }
            });
        }

    }

    private void bindTypeLead(View itemView, Recommend1 recommend1) {
        ImageView imageView = itemView.findViewById(R.id.image);
        // The whole section is one cover image; tapping it sends the bean's link to an outside
        // viewer.
        GlideUtils.loadImage(getContext(), recommend1.getCover(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like viewAll, an empty link opens nothing.
                if (TextUtils.isEmpty(recommend1.getLink())) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recommend1.getLink()));
                // If no installed app can show the URI, startActivity throws; the exception is
                // swallowed, so the tap does nothing.
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }

            }
        });
    }

    private void bindTypeList(View itemView, Recommend2 recommend2) {
        TextView title = itemView.findViewById(R.id.title);
        title.setText(recommend2.getTitle());
        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);
        // Tap positions index recommend2.getData() directly, so the click handler reads the bean's
        // own list rather than the adapter's.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        BaseQuickAdapter<Recommend2.Data, BaseViewHolder> adapter = new Recommend2Adapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Recommend2.Data item = recommend2.getData().get(position);
                startDetail(item.getId());
            }
        });
        // The reporter gets a copy typed as List<BaseRecommendData>, which lets one getDataReport
        // serve every section's bean type. The copy is taken at bind time, so its positions
        // reflect the list as it was when the row was bound.
        recyclerView.addOnScrollListener(getDataReport(new ArrayList<>(recommend2.getData()), layoutManager));
        adapter.a(recommend2.getData());
    }

    private void bindTypeHorizontalListWithTitle(View itemView, Recommend3 data) {

        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);
        TextView title = itemView.findViewById(R.id.title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Same wiring as bindTypeList, but the nested list scrolls sideways.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        BaseQuickAdapter<Recommend3.Data, BaseViewHolder> adapter = new Recommend3Adapter();
        recyclerView.setAdapter(adapter);
        title.setText(data.getTitle());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Recommend3.Data item = data.getData().get(position);
                startDetail(item.getId());
            }
        });
        recyclerView.addOnScrollListener(getDataReport(new ArrayList<>(data.getData()), layoutManager));
        adapter.a(data.getData());
    }

    private void bindTypeBanner(View itemView, Recommend4 recommend4) {
        Banner banner = itemView.findViewById(R.id.store_banner);
        // The same bean list feeds the banner pages, the click lookup and the page-change report,
        // so a position means the same book in all three.
        BannerAdapter adapter = new BannerAdapter(getContext(), recommend4.getData());
        banner.setAdapter(adapter);
        banner.setIndicator(new RectangleIndicator(getContext()));
        banner.start();
        adapter.setBannerClickListener(new BannerAdapter.BannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                Recommend4.Data item = recommend4.getData().get(position);
                startDetail(item.getId());
            }
        });
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Recommend4.Data data = recommend4.getData().get(position);
                reportView(data.getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }


    private void bindTypeScrollList(View itemView, Recommend5 recommend5) {
        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);
        // A horizontal list built with the three-argument constructor, not reversed; it is
        // reported and opened like the other book lists.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        BaseQuickAdapter<Recommend5.Data, BaseViewHolder> adapter = new Recommend5Adapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Recommend5.Data item = recommend5.getData().get(position);
                startDetail(item.getId());
            }
        });
        TextView title = itemView.findViewById(R.id.title);
        title.setText(recommend5.getTitle());
        recyclerView.addOnScrollListener(getDataReport(new ArrayList<>(recommend5.getData()), layoutManager));
        adapter.a(recommend5.getData());
    }

    private void bindTypeMulti(View itemView, Recommend6 recommend6) {
        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);
        TextView title = itemView.findViewById(R.id.title);
        TextView subtitle = itemView.findViewById(R.id.title2);

        title.setText(recommend6.getTitle());
        // An empty or null subtitle collapses its view so the title stands alone.
        if (TextUtils.isEmpty(recommend6.getSubtitle())) {
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setText(recommend6.getSubtitle());
            subtitle.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // This adapter's data is a list of groups: each position in this horizontal list holds a
        // List<Recommend6.Data>, which is why the scroll listener below walks two levels. Taps
        // arrive already resolved to a book id.
        NestedListAdapter adapter = new NestedListAdapter(3, getContext(), recommend6.getData());
        adapter.setOnItemClickListener(new NestedListAdapter.NestedItemClickListener() {
            @Override
            public void onItemClick(long id) {
                startDetail(id);
            }
        });
        // Unlike getDataReport, this uses merely visible positions rather than completely visible
        // ones, and reports every book in each group it walks.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Any exception from an index lookup is swallowed, so reporting can never crash a
                // scroll.
                try {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                        List<Recommend6.Data> list = adapter.getData().get(i);
                        for (int j = 0; j < list.size(); j++) {
                            reportView(list.get(j).getId());

                        }

                    }
                } catch (Exception ignored) {
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    private void bindTypeHot(View itemView, Recommend7 recommend7) {
        TextView title = itemView.findViewById(R.id.title);
        title.setText(recommend7.getTitle());
        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);
        // Tags are neither reported as book views nor opened as book details.
        RecyclerView.LayoutManager layoutManager = new FlowLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        BaseQuickAdapter<Recommend7.Data, BaseViewHolder> adapter = new Recommend7Adapter();
        recyclerView.setAdapter(adapter);
        adapter.a(recommend7.getData());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Recommend7.Data item = recommend7.getData().get(position);
                // A tag tap opens the in-app list page for that tag's jlink and passes the tag
                // text as both the title and the data extra. It skips the 500 ms guard that
                // startDetail applies.
                ARouter.getInstance().build("/base/ViewAllActivity")
                        .withString("url", item.getJlink())
                        .withString("title", item.getTag())
                        .withString("data", item.getTag())
                        .navigation();
            }
        });
    }

    private void bindTypeRankList(View itemView, Recommend8 recommend8) {
        TextView title = itemView.findViewById(R.id.title);
        title.setText(recommend8.getTitle());
        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);
        // The ranking section scrolls sideways and, like the other book lists, reports books and
        // opens them through startDetail.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        BaseQuickAdapter<Recommend8.Data, BaseViewHolder> adapter = new Recommend8Adapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Recommend8.Data item = recommend8.getData().get(position);
                startDetail(item.getId());
            }
        });
        recyclerView.addOnScrollListener(getDataReport(new ArrayList<>(recommend8.getData()), layoutManager));
        adapter.a(recommend8.getData());
    }


    // Reports the completely visible items of a list while it scrolls
    private RecyclerView.OnScrollListener getDataReport(List<BaseRecommendData> bases, LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    // Completely visible positions are used, so a book only partly on screen is
                    // not counted yet. Either call returns NO_POSITION when no item is fully
                    // shown, and that case returns before touching the list.
                    int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (firstVisibleItem == RecyclerView.NO_POSITION || lastVisibleItem == RecyclerView.NO_POSITION) {
                        return;
                    }
                    for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
                        // i indexes the bind-time copy, not the nested adapter; an index past its
                        // end throws and is swallowed below.
                        BaseRecommendData data = bases.get(i);
                        reportView(data.getId());
                    }
                } catch (Exception ignored) {

                }
            }
        };
    }


    // Reports a book view once per adapter instance
    private void reportView(long bookId) {
        // Created on the first report, so an adapter whose sections never report keeps no map.
        if (ids == null) {
            ids = new HashMap<>();
        }
        // If ids already holds 42, a banner page or list showing book 42 again finds an entry and
        // skips the report. A new book 57 is stored first, then reported once through APIContext.
        if (ids.get(bookId) == null) {
            ids.put(bookId, bookId);
            APIContext.getInstance().reportBookView(bookId);
        }
    }


}
