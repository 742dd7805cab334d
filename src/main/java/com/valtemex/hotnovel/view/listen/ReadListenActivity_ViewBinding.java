/*
 * Connects ReadListenActivity's annotated fields and click methods to the views under a given
 * root: the constructor looks up each id, stores it on the activity and attaches a click listener
 * that calls the matching method. Views with a click handler are also kept in this object's fields
 * so unbind can detach the listeners and clear every reference. The constructor runs once with the
 * activity before any handler can fire, and unbind may run only once after it.
 */
package com.valtemex.hotnovel.view.listen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtemex.hotnovel.view.custom.ReadListenProgressBar;
import com.valtemex.hotnovel.R;

public class ReadListenActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null after unbind, which is how a second unbind is detected.
     */
    public ReadListenActivity target;

    /**
     * One field per view with a click listener, each kept so unbind can remove that listener.
     */
    public View view2131362679;
    public View view2131362678;
    public View view2131362680;
    public View view2131362538;
    public View view2131362261;
    public View view2131361893;
    public View view2131362777;
    public View view2131362258;

    /**
     * Each findRequiredView call throws if the id is not found under source, so a layout missing
     * any of these views fails here rather than later with a null field.
     */
    @UiThread
    public ReadListenActivity_ViewBinding(final ReadListenActivity target, View source) {
        this.target = target;

        // Reused for each clicked view in turn: it is assigned to the activity field, kept here
        // and given its listener.
        View view;
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'iv_cover'", ImageView.class);
        target.tv_bookName = Utils.findRequiredViewAsType(source, R.id.bookName, "field 'tv_bookName'", TextView.class);
        target.tv_chapterName = Utils.findRequiredViewAsType(source, R.id.chapterName, "field 'tv_chapterName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.play_last, "field 'play_last' and method 'setPlay_last'");
        target.play_last = view;
        view2131362679 = view;
        // The debouncing listener drops a click that arrives before the main thread has run the
        // reset posted by the previous click, so a fast double tap reaches setPlay_last once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setPlay_last();
            }
        });
        view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'setPlay'");
        target.play = view;
        view2131362678 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.play_next, "field 'play_next' and method 'setPlay_next'");
        target.play_next = view;
        view2131362680 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setPlay_next();
            }
        });
        target.ic_play = Utils.findRequiredViewAsType(source, R.id.ic_play, "field 'ic_play'", ImageView.class);
        target.readListenProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_listen, "field" +
                " 'readListenProgressBar'", ReadListenProgressBar.class);
        view = Utils.findRequiredView(source, R.id.menu, "field 'menu' and method 'setMenu'");
        target.menu = view;
        view2131362538 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setMenu();
            }
        });
        // Views without a click method are only assigned to the activity and are not kept here.
        target.payView = Utils.findRequiredView(source, R.id.payView, "field 'payView'");
        target.blance = Utils.findRequiredViewAsType(source, R.id.blance, "field 'blance'", TextView.class);
        target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
        target.spend = Utils.findRequiredViewAsType(source, R.id.spend, "field 'spend'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_speed, "field 'fl_speed' and method 'setFl_speed'");
        // fl_speed is found as a plain View for the listener and then cast to FrameLayout, which
        // fails at bind time if the layout's view has another type.
        target.fl_speed = Utils.castView(view, R.id.fl_speed, "field 'fl_speed'", FrameLayout.class);
        view2131362261 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setFl_speed();
            }
        });
        target.tips = Utils.findRequiredView(source, R.id.tips, "field 'tips'");
        // The add button is looked up through an id constant from another library's R class; it
        // must resolve to the same value as R.id.add used in the @OnClick.
        view = Utils.findRequiredView(source, R.id.add, "method 'setAdd'");
        view2131361893 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setAdd();
            }
        });
        // reduce and fl_clock have click methods but no activity field, so they are kept only
        // here.
        view = Utils.findRequiredView(source, R.id.reduce, "method 'setReduce'");
        view2131362777 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setReduce();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_clock, "method 'setFlClock'");
        view2131362258 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setFlClock();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadListenActivity target = this.target;
        // A second unbind throws because the first one nulls target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the view fields so this object no longer reaches the activity.
        this.target = null;
        target.iv_cover = null;
        target.tv_bookName = null;
        target.tv_chapterName = null;
        target.play_last = null;
        target.play = null;
        target.play_next = null;
        target.ic_play = null;
        target.readListenProgressBar = null;
        target.menu = null;
        target.payView = null;
        target.blance = null;
        target.pay = null;
        target.spend = null;
        target.fl_speed = null;
        target.tips = null;
        // Listeners are removed so the views stop holding references to the activity after unbind.
        view2131362679.setOnClickListener(null);
        view2131362679 = null;
        view2131362678.setOnClickListener(null);
        view2131362678 = null;
        view2131362680.setOnClickListener(null);
        view2131362680 = null;
        view2131362538.setOnClickListener(null);
        view2131362538 = null;
        view2131362261.setOnClickListener(null);
        view2131362261 = null;
        view2131361893.setOnClickListener(null);
        view2131361893 = null;
        view2131362777.setOnClickListener(null);
        view2131362777 = null;
        view2131362258.setOnClickListener(null);
        view2131362258 = null;

    }
}
