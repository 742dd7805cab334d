/*
 * Hosts the store screen: a search icon and a custom tab strip over a ViewPager with two child
 * pages, the recommendation feed and a category book list. The content view is inflated up front,
 * but the views are bound and the tabs built only in setupTabs. setupTabs runs the first time the
 * fragment becomes visible while pagerAdapter is still null. Tab labels are TextViews that the
 * selection listener restyles. The search icon's visibility comes from ConfigManager at setup and
 * can be switched on later by an UpdateData message.
 */
package com.valtemex.hotnovel.view.main.store;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.BaseFragment;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.updata.UpdateData;
import com.valtemex.hotnovel.view.components.tablayout.MyTabLayout;
import com.valtemex.hotnovel.view.search.SearchActivityMain;

import config.ConfigManager;

import app.util.ClickDebounce;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.ui.category.CategoryBookFragment;

public class StoreFragment extends BaseFragment  {

    public ViewGroup contentView;

    @BindView(R.id.store_search)
    @SuppressLint("NonConstantResourceId")
    ImageView search;

    @BindView(R.id.tab_layout)
    @SuppressLint("NonConstantResourceId")
    MyTabLayout myTabLayout;
    @BindView(R.id.view_pager)
    @SuppressLint("NonConstantResourceId")
    ViewPager viewPager;

    public String[] titles;

    public final List<Fragment> fragments = new ArrayList<>();

    public StoreTabAdapter pagerAdapter;

    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because setupTabs binds views against it later; attachToRoot is false,
        // so it is not added to container here.
        this.contentView = (ViewGroup) inflater.inflate(R.layout.fragment_store_mine, container, false);
        return contentView;
    }

    // ----------- ui feature start -----------//


    private void onSearchClick(View view) {
        Intent intent = new Intent(getActivity(), SearchActivityMain.class);
        startActivity(intent);
    }
    @Override
    public void onViewCreated(@NotNull View safeContentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(safeContentView, savedInstanceState);
    }


    /**
     * Set to false when the fragment goes invisible and to true at the end of every
     * onVisibleChanged call, whatever the visibility flag.
     */
    public boolean tabsReady;

    @Override
    public void onInvisible() {
        super.onInvisible();
        this.tabsReady = false;
    }

    @Override
    public void onVisibleChanged(Boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // Tabs are set up once, the first time the fragment turns visible.
        if (isVisible && pagerAdapter == null) {
            setupTabs();
        }
        this.tabsReady = true;
    }

    /**
     * Runs once: the two child fragments and the adapter over them.
     */
    public final void setupTabs() {
        // Title order must match the order in which fragments are added below: index 0 is the
        // RecommendFragment and index 1 the CategoryBookFragment.
        titles = new String[]{requireContext().getString(R.string.Recommend_mine), requireContext().getString(R.string.bookshelf_top)};

        // The annotated view fields stay null until this bind, since createContentView only
        // inflates.
        ButterKnife.bind(this, contentView);
        RecommendFragment fragment1 = new RecommendFragment();
        // fragments is only appended to, never cleared, which is why setupTabs must run once per
        // instance.
        fragments.add(fragment1);
        CategoryBookFragment fragment2 =  new CategoryBookFragment();
        fragments.add(fragment2);
        // The child fragment manager nests the pages inside this fragment's lifecycle.
        pagerAdapter = new StoreTabAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The selected-tab indicator is 10dp wide and 2dp tall, converted to pixels for the device
        // density.
        myTabLayout.setSelectedTabIndicatorWidth(DensityUtils.dp2px(requireContext(), 10.0F));
        myTabLayout.setSelectedTabIndicatorHeight(DensityUtils.dp2px(requireContext(), 2.0F));
        myTabLayout.setNeedSwitchAnimation(true);
        myTabLayout.setupWithViewPager(viewPager);
        ClickDebounce.setDebouncedClickListener(search, 200, StoreFragment.this::onSearchClick);

        if (ConfigManager.getInstance().isSearchEnabled()) {
            search.setVisibility(View.VISIBLE);
        } else {
            search.setVisibility(View.GONE);
        }
        // setupWithViewPager has already made tabs from the page titles; they are replaced by tabs
        // whose custom view is a TextView, which the listener below casts and restyles.
        myTabLayout.removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setText(titles[i]);
            textView.setTextSize(18);
            if (i != 0) {
                // Tabs after the first get 16 px of left padding and 5 px of right padding, since
                // setPadding takes pixels.
                textView.setPadding(16, 0, 5, 0);
            }
            MyTabLayout.Tab tab = myTabLayout.newTab().setCustomView(textView);
            myTabLayout.addTab(tab);
            if (i == 0) {
                // The first tab is given the selected style by hand when it is built; later
                // changes go through the listener.
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextColor(getResources().getColor(R.color.theme_color_primary));

            }
        }
        myTabLayout.addOnTabSelectedListener(new MyTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(MyTabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(MyTabLayout.Tab tab) {
                // The cast holds because every tab was built in the loop above with a TextView as
                // its custom view.
                TextView tv = (TextView) tab.getCustomView();
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv.setTextColor(getResources().getColor(R.color.theme_color_primary));
            }

            @Override
            public void onTabUnselected(MyTabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView();
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv.setTextColor(getResources().getColor(R.color.grayText_tab));
            }
        });
    }



    @Override
    public void onReceive(UpdateData msg) {
        super.onReceive(msg);
        // The message can only show the icon; any other isSearch value leaves the icon as it is.
        if(msg.getIsSearch()==1){
            search.setVisibility(View.VISIBLE);
        }
    }
    // ----------- ui feature end -----------//
    // ----------- viewpager feature start -----------//

    public class StoreTabAdapter extends FragmentPagerAdapter {
        public StoreTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // returns the page fragment at the given position
        @NotNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    // ----------- viewpager feature end -----------//
}
