/*
 * Renders the rows of one chapter for ChapterContentAdapter, mapping each entity's item type to a
 * layout: 0 for a text page, 3 for the unlock row, and 4 and 5 for the two banner ads. Content
 * rows show a bitmap that the listener draws for the page's chapter id and index. Ad rows hand
 * their container to the listener to fill, and the unlock button calls listener.unlock.
 * ReadPageListener is the host's side of both adapters.
 */
package com.valtemex.hotnovel.view.read3.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.read.BaseReadEntity;
import com.valtemex.hotnovel.bean.read.ReadBannerAd1Entity;
import com.valtemex.hotnovel.bean.read.ReadBannerAdEntity;
import com.valtemex.hotnovel.bean.read.ReadContentEntity;
import com.valtemex.hotnovel.bean.read.ReadUnlockEntity;
import com.valtemex.hotnovel.utils.SafeImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import page.TextPage;

public class ReadPageAdapter extends BaseMultiItemQuickAdapter<BaseReadEntity, BaseViewHolder> {

    public final boolean horizontal;
    public final ReadPageListener listener;

    public ReadPageAdapter(boolean isHorizontal, ReadPageListener modifier) {
        super(new ArrayList<>());
        horizontal = isHorizontal;
        listener = modifier;

        // convert casts each row according to these codes, so each entity class must report the
        // code registered for its layout.
        addItemType(0, R.layout.item_read_page);
        addItemType(4, R.layout.item_read_ad);
        addItemType(5, R.layout.item_read_ad1);
        addItemType(3, R.layout.item_read_unlock);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseReadEntity item) {
        // Any view type not listed here is left unbound.
        switch (helper.getItemViewType()) {
            case 0:
                bindContent(helper, (ReadContentEntity) item);
                break;
            case 4:
                bindBannerAd(helper, (ReadBannerAdEntity) item);
                break;
            case 5:
                bindBannerAd1(helper, (ReadBannerAd1Entity) item);
                break;
            case 3:
                bindUnlock(helper, (ReadUnlockEntity) item);
                break;
        }
    }

    /**
     * Both ad row types come through here, so each of their layouts needs an ll_ad_container view.
     */
    public final void bindAdContainer(BaseViewHolder helper) {
        LinearLayout adContainer = helper.getView(R.id.ll_ad_container);
        listener.fillAdContainer(adContainer);
    }

    public final void bindContent(BaseViewHolder holder, ReadContentEntity item) {
        AppCompatImageView image = holder.getView(R.id.image);

        TextPage textPage = item.getContent();


        // The page index was assigned per chapter in ChapterContentAdapter, starting from 0.
        Bitmap bitmap = listener.getPageBitmap(textPage.getChapterId(), textPage.getIndex(), textPage);
        image.setImageBitmap(bitmap);
    }

    public final void bindUnlock(BaseViewHolder holder, ReadUnlockEntity item) {
        TextView tvUnlock = holder.getView(R.id.tv_unlock);
        tvUnlock.setVisibility(View.VISIBLE);

        tvUnlock.setOnClickListener(v -> onUnlockClick(v));
    }

    private void onUnlockClick(View v) {
        // The same listener serves every unlock row, so a click does not say which chapter it came
        // from.
        listener.unlock();
    }

    public final void bindBannerAd(BaseViewHolder holder, ReadBannerAdEntity item) {
        bindAdContainer(holder);
    }

    public final void bindBannerAd1(BaseViewHolder holder, ReadBannerAd1Entity item) {
        bindAdContainer(holder);
    }


    /**
     * onPageScrolled receives, in this order, the chapter's adapter position, the first visible
     * row, the text pages before that row and the chapter's text-page total, whatever the
     * parameter names suggest. setScrollBlocked and isScrollBlocked carry the ad-block state from
     * one bind to the next.
     */
    public interface ReadPageListener {
        /**
         * 解锁
         */
        void unlock();

        /**
         * 广告容器
         */
        void fillAdContainer(LinearLayout container);

        /**
         * 是否加载历史记录
         */
        boolean shouldRestoreProgress();

        /**
         * 释放历史记录
         */
        void clearRestoreProgress();

        /**
         * 获取滚动位置
         */
        int getScrollPosition();

        /**
         * 正文加载完毕时调用
         */
        void onContentLoaded();

        /**
         * 获取当前view pager
         */
        ViewPager2 getViewPager();

        /**
         * 当前是否禁止滑动
         */
        boolean isScrollBlocked();

        /**
         * 设置是否禁止滑动
         */
        void setScrollBlocked(boolean run);

        /**
         * 获取书籍内容
         */
        List<TextPage> getChapterPages(String chapterContent, String chapterName, int position);

        /**
         * 在每次滑动时都会调用
         */
        void onPageScrolled(long position, int lastStatus, int page, int lastPositionContent);

        /**
         * Called on every content-row bind and shown as returned; a null result leaves the image
         * empty.
         */
        Bitmap getPageBitmap(long chapterId, long pageIndex, TextPage textPage);
    }
}
