/*
 * Binds the book detail screen's views into BookDetailActivity fields and forwards clicks on
 * thirteen views to activity methods. The constructor looks up each view by id in the source view
 * and casts it where the field has a narrower type. For every clickable view it keeps a separate
 * reference in one of the viewNNNN fields. unbind must run at most once: it nulls the activity's
 * fields, then uses those saved references to remove the click listeners.
 */
package com.valtemex.hotnovel.view.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.view.weight.IconView;
import com.valtemex.hotnovel.R;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BookDetailActivity_ViewBinding implements Unbinder {
    public BookDetailActivity target;

    /**
     * Each viewNNNN field holds a view that received a click listener in the constructor. unbind
     * needs these references to detach the listeners after the activity's own fields have been set
     * to null.
     */
    public View view2131362259;

    public View view2131362022;

    public View view2131362458;

    public View view2131362024;

    public View view2131362020;

    public View view2131362257;

    public View view2131362491;

    public View view2131362567;

    public View view2131363040;

    public View view2131362397;

    public View view2131362128;

    public View view2131362490;

    public View view2131363045;

    @UiThread
    public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
        this.target = target;

        View view;
        // The lookup result is assigned to the local view and then cast to FrameLayout. This way
        // one lookup serves both the typed field and the untyped reference that keeps the
        // listener.
        target.flReport = Utils.castView(view = Utils.findRequiredView(source, R.id.flReport, "field 'flReport' and method 'setIcReport'"), R.id.flReport, "field 'flReport'", FrameLayout.class);
        view2131362259 = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks. The anonymous class
        // captures target, so each listener holds the activity until unbind detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setIcReport();
            }
        });

        // Views that are only displayed get a plain typed lookup with no listener and no saved
        // reference.
        target.icReport = Utils.findRequiredViewAsType(source, R.id.icReport, "field 'icReport'", ImageView.class);
        target.bookStatus = Utils.findRequiredViewAsType(source, R.id.bookStatus, "field 'bookStatus'", TextView.class);
        // The same find, cast and listen pattern is used here. A click on bookDetailColl calls
        // coll() with no arguments.
        target.bookDetailColl = Utils.castView(view = Utils.findRequiredView(source, R.id.bookDetailColl, "field 'bookDetailColl' and method 'coll'"), R.id.bookDetailColl, "field 'bookDetailColl'", ImageView.class);
        view2131362022 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.coll();
            }
        });

        target.likeTitle = Utils.findRequiredViewAsType(source, R.id.likeTitle, "field 'likeTitle'", TextView.class);
        target.ivShare = Utils.castView(view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'setIvShare'"), R.id.ivShare, "field 'ivShare'", ImageView.class);
        view2131362458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setIvShare();
            }
        });

        // The read button forwards to target.read(). The message passed to the lookup names both
        // the field and the method, so a missing id reports both.
        target.book_detail_read = Utils.castView(view = Utils.findRequiredView(source, R.id.book_detail_read, "field 'book_detail_read' and method 'read'"), R.id.book_detail_read, "field 'book_detail_read'", TextView.class);
        view2131362024 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.read();
            }
        });

        target.book_detail_poster = Utils.findRequiredViewAsType(source, R.id.book_detail_poster, "field 'book_detail_poster'", ImageView.class);
        target.book_detail_bookname = Utils.findRequiredViewAsType(source, R.id.book_detail_bookname, "field 'book_detail_bookname'", TextView.class);
        // The author text and iconView below both route clicks to setBook_detail_author().
        // Changing that handler affects both views.
        target.book_detail_author = Utils.castView(view = Utils.findRequiredView(source, R.id.book_detail_author, "field 'book_detail_author' and method 'setBook_detail_author'"), R.id.book_detail_author, "field 'book_detail_author'", TextView.class);
        view2131362020 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBook_detail_author();
            }
        });

        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.tags_list = Utils.findRequiredViewAsType(source, R.id.tags_list, "field 'tags_list'", RecyclerView.class);
        // The back frame forwards to setFl_back(). Only fl_back receives the listener; iv_back is
        // bound later as a plain ImageView without one.
        target.fl_back = Utils.castView(view = Utils.findRequiredView(source, R.id.fl_back, "field 'fl_back' and method 'setFl_back'"), R.id.fl_back, "field 'fl_back'", FrameLayout.class);
        view2131362257 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setFl_back();
            }
        });

        // The chapter row forwards to open_book_capter(), and tv_chapter below is bound only for
        // display.
        target.ll_chapter = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_chapter, "field 'll_chapter' and method 'open_book_capter'"), R.id.ll_chapter, "field 'll_chapter'", LinearLayout.class);
        view2131362491 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.open_book_capter();
            }
        });

        target.tv_chapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tv_chapter'", TextView.class);
        target.readCount = Utils.findRequiredViewAsType(source, R.id.readCount, "field 'readCount'", TextView.class);
        target.more = Utils.castView(view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'setMore'"), R.id.more, "field 'more'", TextView.class);
        view2131362567 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // setMore is the only handler that receives the clicked view.
                target.setMore(p0);
            }
        });

        target.recommendBook = Utils.findRequiredViewAsType(source, R.id.recommendBook, "field 'recommendBook'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        // toolbar is stored as a plain View, so no cast is made.
        target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", ViewGroup.class);
        target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.is_free = Utils.findRequiredViewAsType(source, R.id.is_free, "field 'is_free'", ImageView.class);
        target.giftPersonList = Utils.findRequiredViewAsType(source, R.id.giftPersonList, "field 'giftPersonList'", RecyclerView.class);
        target.giftPerson = Utils.findRequiredViewAsType(source, R.id.giftPerson, "field 'giftPerson'", TextView.class);
        // The gift text forwards to setTvGift(). giftPerson and giftPersonList are bound just
        // before it without listeners.
        target.tvGift = Utils.castView(view = Utils.findRequiredView(source, R.id.tvGift, "field 'tvGift' and method 'setTvGift'"), R.id.tvGift, "field 'tvGift'", TextView.class);
        view2131363040 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setTvGift();
            }
        });

        // iconView is cast to the app's IconView type, and its clicks go to
        // setBook_detail_author(), the same handler as book_detail_author.
        target.iconView = Utils.castView(view = Utils.findRequiredView(source, R.id.iconView, "field 'iconView' and method 'setBook_detail_author'"), R.id.iconView, "field 'iconView'", IconView.class);
        view2131362397 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBook_detail_author();
            }
        });

        // commentTitle is a plain View, so the chained assignment stores the same lookup in the
        // field and in the local view without a cast.
        target.commentTitle = view = Utils.findRequiredView(source, R.id.commentTitle, "field 'commentTitle' and method 'setCommentTitle'");
        view2131362128 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setCommentTitle();
            }
        });

        target.commentList = Utils.findRequiredViewAsType(source, R.id.commentList, "field 'commentList'", RecyclerView.class);
        // Here the field is assigned first, and the saved reference and the listener are taken
        // from target.listenParent. The result is the same as the local-view pattern above.
        target.listenParent = Utils.findRequiredView(source, R.id.listenParent, "field 'listenParent' and method 'setIvListen'");
        view2131362490 = target.listenParent;
        target.listenParent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setIvListen();
            }
        });

        // tv_ranking has no field on the activity. The view is looked up only to attach the
        // setTvRanking listener, and view2131363045 is the only reference kept to it.
        view = Utils.findRequiredView(source, R.id.tv_ranking, "method 'setTvRanking'");
        view2131363045 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setTvRanking();
            }
        });
    }

    /**
     * The fields are nulled first and the listeners removed second. This works because the saved
     * viewNNNN references stay valid after the activity's fields are cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        BookDetailActivity target = this.target;
        // Calling unbind again throws because target was already set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flReport = null;
        target.icReport = null;
        target.bookStatus = null;
        target.bookDetailColl = null;
        target.likeTitle = null;
        target.ivShare = null;
        target.book_detail_read = null;
        target.book_detail_poster = null;
        target.book_detail_bookname = null;
        target.book_detail_author = null;
        target.tvContent = null;
        target.tags_list = null;
        target.fl_back = null;
        target.ll_chapter = null;
        target.tv_chapter = null;
        target.readCount = null;
        target.more = null;
        target.recommendBook = null;
        target.refreshLayout = null;
        target.ratingBar = null;
        target.toolbar = null;
        target.parent = null;
        target.score = null;
        target.appBarLayout = null;
        target.iv_back = null;
        target.is_free = null;
        target.giftPersonList = null;
        target.giftPerson = null;
        target.tvGift = null;
        target.iconView = null;
        target.commentTitle = null;
        target.commentList = null;
        target.listenParent = null;

        // Setting each listener to null releases the anonymous DebouncingOnClickListener, which
        // captured the activity. The saved reference is then cleared, so neither this binding nor
        // the views keep the activity alive.
        view2131362259.setOnClickListener(null);
        view2131362259 = null;
        view2131362022.setOnClickListener(null);
        view2131362022 = null;
        view2131362458.setOnClickListener(null);
        view2131362458 = null;
        view2131362024.setOnClickListener(null);
        view2131362024 = null;
        view2131362020.setOnClickListener(null);
        view2131362020 = null;
        view2131362257.setOnClickListener(null);
        view2131362257 = null;
        view2131362491.setOnClickListener(null);
        view2131362491 = null;
        view2131362567.setOnClickListener(null);
        view2131362567 = null;
        view2131363040.setOnClickListener(null);
        view2131363040 = null;
        view2131362397.setOnClickListener(null);
        view2131362397 = null;
        view2131362128.setOnClickListener(null);
        view2131362128 = null;
        view2131362490.setOnClickListener(null);
        view2131362490 = null;
        // tv_ranking is cleaned up here only through its saved reference, since the activity has
        // no field for it.
        view2131363045.setOnClickListener(null);
        view2131363045 = null;
    }
}
