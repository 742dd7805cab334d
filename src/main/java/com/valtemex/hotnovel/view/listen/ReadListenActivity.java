/*
 * Plays a book's chapters as audio and shows the player screen for one chapter at a time. onCreate
 * reads the book from the intent, takes the chapter list from ConfigManager or fetches and caches
 * it, then calls loadChapter. loadChapter refreshes the labels and buttons, starts
 * ReadBookAudioService with the PLAY action and, for a chapter whose isFree value is neither 1 nor
 * 3, either buys it or shows the pay panel. The shared BookPlayerManager reports back through
 * playerListener, which drives the play icon and progress bar. The chapter index in position
 * changes through the previous and next buttons, the chapter chooser result and ReadListenEvent;
 * finish returns it to the caller and saves a read track off the main thread.
 */
package com.valtemex.hotnovel.view.listen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtemex.hotnovel.bean.book.ChapterData;
import com.valtemex.hotnovel.bean.book.ReadTrack;
import com.valtemex.hotnovel.bean.event.ReadListenEvent;
import com.valtemex.hotnovel.bean.user.UserInfo;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.media.BookPlayerManager;
import com.valtemex.hotnovel.service.ReadBookAudioService;
import com.valtemex.hotnovel.utils.ToastUtils;
import com.valtemex.hotnovel.view.custom.ReadListenProgressBar;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;

import app.ui.BasePermissionActivity;

import app.dialog.PlaybackSpeedDialog;
import app.dialog.TimerDialog;

import app.util.DialogUtils;
import app.util.ImageLoader;
import app.util.PrefUtils;
import app.util.TimeFormatter;

import java.util.List;

import com.valtemex.hotnovel.R;

import config.ConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;
import api.UserManager;
import app.net.ApiCallback;
import app.net.ChapterCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import task.AsyncRunner;
import state.ListenSession;

@Route(path = "/base/ReadListenerActivity")
public class ReadListenActivity extends BasePermissionActivity {

    @BindView(R.id.bookName)
    @SuppressLint("NonConstantResourceId")
    TextView tv_bookName;
    @BindView(R.id.chapterName)
    @SuppressLint("NonConstantResourceId")
    TextView tv_chapterName;
    @BindView(R.id.cover)
    @SuppressLint("NonConstantResourceId")
    ImageView iv_cover;
    @BindView(R.id.play)
    @SuppressLint("NonConstantResourceId")
    View play;
    @BindView(R.id.play_last)
    @SuppressLint("NonConstantResourceId")
    View play_last;
    @BindView(R.id.play_next)
    @SuppressLint("NonConstantResourceId")
    View play_next;
    @BindView(R.id.ic_play)
    @SuppressLint("NonConstantResourceId")
    ImageView ic_play;
    @BindView(R.id.progress_listen)
    @SuppressLint("NonConstantResourceId")
    ReadListenProgressBar readListenProgressBar;
    @BindView(R.id.menu)
    @SuppressLint("NonConstantResourceId")
    View menu;
    /**
     * Pay panel slid in and out by showPayView and hidePayView; the back button closes it before
     * leaving the screen.
     */
    @BindView(R.id.payView)
    @SuppressLint("NonConstantResourceId")
    View payView;
    @BindView(R.id.blance)
    @SuppressLint("NonConstantResourceId")
    TextView blance;
    @BindView(R.id.pay)
    @SuppressLint("NonConstantResourceId")
    TextView pay;
    @BindView(R.id.spend)
    @SuppressLint("NonConstantResourceId")
    TextView spend;
    @BindView(R.id.fl_speed)
    @SuppressLint("NonConstantResourceId")
    FrameLayout fl_speed;
    /**
     * Shown while the current chapter has an isFree value other than 1 or 3, and again when a
     * purchase request fails.
     */
    @BindView(R.id.tips)
    @SuppressLint("NonConstantResourceId")
    View tips;

    /**
     * Shared BookPlayerManager instance; the listener callbacks read it through the static
     * getPlayerManager.
     */
    public BookPlayerManager playerManager;
    /**
     * Chapter list for bookId; stays null until it is read from ConfigManager or fetched, and the
     * play, menu, previous and next handlers return early while it is null.
     */
    public List<ChapterData> chapters;
    /**
     * Index into chapters of the chapter on screen; finish sends it back as the "position" result.
     */
    public int position;
    public PlaybackSpeedDialog speedDialog;
    public long bookId;
    public String cover;
    public String bookName;
    /**
     * One listener instance kept in a field so onDestroy can remove the same object onCreate
     * added; its callbacks write to views directly.
     */
    public final BookPlayerManager.PlayerListener playerListener = new BookPlayerManager.PlayerListener() {
        @Override
        public void onDurationKnown(int duration) {
            // Switches to the pause icon as soon as a duration arrives and sizes the bar to it.
            ic_play.setImageResource(R.mipmap.ic_listen_pause);
            readListenProgressBar.setMax(duration);
        }

        @Override
        public void onStatusChanged(BookPlayerManager.Status status) {
            // Only LOADING is handled: the bar shows the loading text and resets to 0, while other
            // statuses leave the view as it is.
            if (status == BookPlayerManager.Status.LOADING) {
                readListenProgressBar.setText(getString(R.string.loading));
                readListenProgressBar.setProgress(0);
            }
        }

        @Override
        public void onProgress(int position, int duration) {
            // The icon follows the player's real state on each tick, so a tick that arrives while
            // paused shows the play icon.
            if (getPlayerManager(ReadListenActivity.this).isPlaying()) {
                ic_play.setImageResource(R.mipmap.ic_listen_pause);
            } else {
                ic_play.setImageResource(R.mipmap.ic_listen_play);
            }
            String currentPosition = TimeFormatter.format(position);
            String formattedDuration = TimeFormatter.format(duration);//返回Time格式
            readListenProgressBar.setText(currentPosition + "/" + formattedDuration);

            // Max is reset on each tick so the bar keeps the latest duration the player reports.
            readListenProgressBar.setMax(duration);
            readListenProgressBar.setProgress(position);
        }

        @Override
        public void onPause() {
            // Same check as onProgress: the icon is chosen from isPlaying, not from the fact that
            // a pause was reported.
            if (getPlayerManager(ReadListenActivity.this).isPlaying()) {
                ic_play.setImageResource(R.mipmap.ic_listen_pause);
            } else {
                ic_play.setImageResource(R.mipmap.ic_listen_play);
            }
        }

        @Override
        public void onCompletion() {
            ic_play.setImageResource(R.mipmap.ic_listen_play);
        }

        @Override
        public void onError(String msg) {
            ToastUtils.show(findViewById(android.R.id.content), msg);
        }
    };

    @Override
    public void finish() {
        // The read track is written on AsyncRunner so the database call does not hold up
        // finishing; it reads chapters and position, which are still set at that point.
        AsyncRunner.execute(() -> saveTrackOnFinish());
        overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
        Intent intent = new Intent();
        // Hands the current chapter index back with RESULT_OK so the caller can follow the chapter
        // reached here.
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one setMenu passes when opening the chapter chooser; the chosen
        // index replaces position before that chapter loads.
        if (requestCode == 0 && resultCode == RESULT_OK) {//听书列表选中返回，到前台
            position = data.getIntExtra("position", 0);
            loadChapter(position);
            // ListenSession's current value is cleared after the new chapter starts loading.
            ListenSession.getInstance().setCurrent(null);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_listen);
        // Binding must follow setContentView, and loadIntentExtras must follow binding because it
        // writes into tv_bookName and iv_cover.
        ButterKnife.bind(this);

        ImmersionBar.hideStatusBar(getWindow());

        // Any exception while wiring the back button is swallowed, so the screen still opens
        // without it.
        try {
            ImageView back = findViewById(R.id.back);
            if (back != null) {
                back.setOnClickListener(v -> onBackClick(v));
                // Posted so the hit rect is read after the button has been laid out; before layout
                // it would be empty.
                back.post(() -> expandTouchArea(back));
            }
        } catch (Exception e) {
        }

        loadIntentExtras();

        // bookId must be read from the intent first because it is the key for the cached chapter
        // list.
        chapters = ConfigManager.getInstance().getChapters(bookId);
        playerManager = BookPlayerManager.getInstance();
        playerManager.addListener(playerListener);
        EventBus.getDefault().register(this);
        // Dragging the bar seeks the player to the chosen value.
        readListenProgressBar.setProgressListener(value -> seekTo(value));

        if (chapters != null) {
            loadChapter(position);
        } else {//没获取到章节列表
            // With no cached list, chapters come from the server: on success they are stored in
            // the field, cached under bookId and the chapter at position is loaded; on failure
            // only a toast shows and chapters stays null.
            ApiClient.getChapterApi().getChapterList(bookId, new ChapterCallback<ChapterData>(ChapterData.class, "data") {
                @Override
                public void onSuccessList(List<ChapterData> chapters) {
                    setChapters(ReadListenActivity.this, chapters);
                    ConfigManager.getInstance().saveChapters(bookId, getChapters(ReadListenActivity.this));
                    loadChapterFor(ReadListenActivity.this, position);
                }

                @Override
                public void fail(String msg) {
                    ToastUtils.show(findViewById(android.R.id.content), msg);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in onCreate and drops the cached chapter list for this
        // book.
        BookPlayerManager.getInstance().removeListener(playerListener);
        EventBus.getDefault().unregister(this);
        ConfigManager.getInstance().removeChapters(bookId);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ReadListenEvent event) {
        position = event.getPosition();
        loadChapter(position);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.add)
    public void setAdd() {
        // Jumps 15000 past the bar's current progress, in the units the player reports, e.g. from
        // 30000 to 45000; no bound is applied here.
        playerManager.seekTo(readListenProgressBar.getProgress() + 15000);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.fl_clock)
    public void setFlClock() {
        new TimerDialog(this).show();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.fl_speed)
    public void setFl_speed() {
        // The dialog is built once and reused; its applySpeed passes the picked speed to the
        // shared player.
        if (speedDialog == null) {
            speedDialog = new PlaybackSpeedDialog(this) {
                @Override
                public void applySpeed(float speed) {
                    BookPlayerManager.getInstance().setSpeed(speed);
                }
            };
        }
        DialogUtils.show(speedDialog);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.menu)
    public void setMenu() {
        if (chapters == null || chapters.isEmpty())//弹层阻止章节没获取到点击
            return;
        // Request code 0 ties the chooser's result to onActivityResult.
        ARouter.getInstance().build("/base/ChapterChooseActivity")
                .withLong("bookId", bookId)
                .withInt("position", position)
                .navigation(this, 0);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.play)
    public void setPlay() {
        if (chapters == null) {
            return;
        }
        // isFree 2 opens the pay panel instead of playing; otherwise the button toggles between
        // pause and resume. position is taken as a valid index here.
        if (chapters.get(position).getIsFree() == 2) {//需要付费
            showPayView();
        } else if (playerManager.isPlaying()) {
            playerManager.pause();
        } else if (playerManager.resume()) {
            ic_play.setImageResource(R.mipmap.ic_listen_pause);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.play_last)
    public void setPlay_last() {
        // Previous and next move position by one only inside 0 to size minus one, then load that
        // chapter.
        if (chapters != null && position - 1 >= 0) {//第一章时上一章灰色不可点击
            position--;
            loadChapter(position);
        }
    }

    @OnClick(R.id.play_next)
    public void setPlay_next() {
        if (chapters != null && (position + 1 < chapters.size())) {
            position++;
            loadChapter(position);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.reduce)
    public void setReduce() {
        // Mirror of setAdd: 15000 back from the current progress, e.g. 30000 to 15000.
        playerManager.seekTo(readListenProgressBar.getProgress() - 15000);
    }

    public final void loadChapter(int position) {
        // Out-of-range indexes and a missing list are ignored, so callers need not check bounds
        // first.
        if (chapters == null || position < 0 || position >= chapters.size())
            return;
        // The buttons are disabled at either end of the list, matching the bounds checks in
        // setPlay_last and setPlay_next.
        play_last.setEnabled(position - 1 >= 0);
        play_next.setEnabled(position + 1 < chapters.size());
        tv_chapterName.setText(chapters.get(position).getChapterName());
        int isFree = chapters.get(position).getIsFree();
        // The audio service is started before the free check, so it is started for every chapter
        // that loads, paid or not.
        startAudioService(position);
        // isFree 1 or 3 hides the tips; 3 is the value set after a purchase, so a bought chapter
        // loads like a free one.
        if (isFree == 1 || isFree == 3) {
            tips.setVisibility(View.GONE);
        } else {//如果没有权限，显示付费view
            // With the "turn_auto" preference on, the chapter is bought at once; otherwise the pay
            // prompt is shown.
            boolean turnAuto = PrefUtils.getBoolean("turn_auto", false);//是否自动购买下一章
            tips.setVisibility(View.VISIBLE);
            if (turnAuto) {//自动购买
                buyChapter(position);
            } else {
                showPayPrompt(position);
            }
        }
    }

    /**
     * 购买章节
     */
    public final void buyChapter(int position) {
        ChapterData chapter = chapters.get(position);
        String token = UserManager.getInstance().getToken();
        // Success and error 409 both mark the chapter with isFree 3, reload it and close the pay
        // panel; e.g. a chapter with isFree 2 and auto buy on goes loadChapter, buyChapter,
        // success, isFree 3, then loadChapter again, which hides the tips.
        ApiClient.getChapterApi().buyChapter(token, bookId, chapter.getChapterId(),
                new ApiCallback() {
            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                // 5002 opens the store screen and leaves the chapter locked.
                if (code == 5002) {//余额不足
                    ARouter.getInstance().build("/base/StoreActivity").navigation(ReadListenActivity.this);
                } else if (code == 409) {//已购买
                    chapter.setIsFree(3);
                    loadChapterFor(ReadListenActivity.this, position);
                    dismissPayView(ReadListenActivity.this);
                } else {//其他错误显示文案
                    ToastUtils.show(findViewById(android.R.id.content), msg);
                }
            }

            @Override
            public void success(String content) {
                // The purchase API is told about the bought chapter before the local copy is
                // updated.
                ApiClient.getPurchaseApi().onChapterBought(bookId, chapter.getChapterId());
                chapter.setIsFree(3);
                loadChapterFor(ReadListenActivity.this, position);
                dismissPayView(ReadListenActivity.this);
            }

            @Override
            public void fail(String msg) {
                // A failed request leaves the chapter locked and keeps the tips visible.
                tips.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Static wrappers let the anonymous callbacks reach instance methods through an explicit
     * activity reference.
     */
    public static void dismissPayView(ReadListenActivity readListenActivity) {
        readListenActivity.hidePayView();
    }

    public static void loadChapterFor(ReadListenActivity readListenActivity, int position) {
        readListenActivity.loadChapter(position);
    }

    public final void hidePayView() {
        // Acts only when the panel is visible, so repeated calls do not replay the exit animation.
        if (payView.getVisibility() == View.VISIBLE) {
            payView.setVisibility(View.GONE);
            Animation lOutAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
            payView.startAnimation(lOutAnimation);
        }
    }

    public final void loadIntentExtras() {
        Intent intent = getIntent();
        // Missing extras give position 0 and bookId 0.
        position = intent.getIntExtra("position", 0);
        bookId = intent.getLongExtra("bookId", 0);
        cover = intent.getStringExtra("cover");
        bookName = intent.getStringExtra("bookName");
        tv_bookName.setText(bookName);
        ImageLoader.load(ReadListenActivity.this, cover, iv_cover);
    }

    /**
     * 未登录时跳转登录，否则购买
     */
    public final void checkLoginAndBuy(int position) {
        // A user who is not logged in is sent to the login screen; nothing is bought and the pay
        // panel stays open.
        if (!UserManager.getInstance().isLogin()) {
            ARouter.getInstance().build("/base/LoginActivity").navigation();
        } else {
            buyChapter(position);
        }
    }

    private void onBackClick(View view) {
        // Back first closes an open pay panel; only a second press leaves the screen.
        if (payView.getVisibility() == View.VISIBLE) {
            hidePayView();
        } else {
            finish();
        }
    }

    private void onPayClick(int position, View view) {
        checkLoginAndBuy(position);
    }

    public static void expandTouchArea(ImageView myImageView) {
        // Example: a hit rect of 10,10 to 60,60 grows to -190,-190 to 460,460, so the area grows
        // more to the right and bottom than to the left and top.
        Rect touchRect = new Rect();
        myImageView.getHitRect(touchRect);//获取点击事件的区域设置在imageView的上下左右
        touchRect.top -= 200;
        touchRect.bottom += 400;
        touchRect.left -= 200;
        touchRect.right += 400;

        TouchDelegate touchDelegate = new TouchDelegate(touchRect, myImageView);
        // The delegate is set on the parent, replacing any delegate already set there.
        if (myImageView.getParent() instanceof View) {
            ((View) myImageView.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    public final void showPayPrompt(int position) {
        try {
            // Any exception while building the prompt is swallowed; the pay listener below sits
            // outside the try so it is still set.
            ChapterData chapter = chapters.get(position);
            showPayView();
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            PrefUtils.getBoolean("turn_auto", false);
            // The balance shows a dash until the request returns; on success the "saldo" field is
            // stored on the user info and shown, and a failure leaves the dash.
            blance.setText(getResources().getString(R.string.coin, "-"));
            spend.setText(getResources().getString(R.string.readPayCoin, chapter.getCoins()));
            ApiClient.getUserApi().getBalance(new ApiCallback() {
                @Override
                public void success(String content) {
                    JSONObject jb = JSON.parseObject(content);
                    int saldo = jb.getIntValue("saldo");
                    userInfo.setBalance(saldo);
                    blance.setText(getResources().getString(R.string.coin, saldo + ""));
                }

                @Override
                public void fail(String msg) {

                }
            });
        } catch (Exception e) {
        }
        // Each call replaces the pay button's listener, binding it to the chapter index passed in.
        pay.setOnClickListener(v -> onPayClick(position, v));
    }

    public final void showPayView() {
        // Acts only when the panel is gone, so a visible panel is not animated again.
        if (payView.getVisibility() == View.GONE) {
            payView.setVisibility(View.VISIBLE);
            Animation rInAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
            payView.startAnimation(rInAnimation);
        }
    }

    public final void startAudioService(int position) {

        // Each call sends a new start command carrying the book details and chapter index with the
        // PLAY action.
        Intent intent = new Intent(this, ReadBookAudioService.class);
        intent.putExtra("position", position);
        intent.putExtra("bookId", bookId);
        intent.putExtra("cover", cover);
        intent.putExtra("bookName", bookName);
        intent.putExtra("action", ReadBookAudioService.Action.PLAY.getIndex());

        startService(intent);
    }

    public final void saveReadTrack() {
        ReadTrack readtrack = SQL.getInstance().getReadtrack(bookId);
        // A track is written only when one already exists for this book and position is a valid
        // index; a book with no stored track gets none here.
        if (readtrack != null && chapters != null && !chapters.isEmpty() && chapters.size() > position) {
            ChapterData chapter = chapters.get(position);
            if (chapter != null) {
                ReadTrack readTrack = new ReadTrack();
                readTrack.setContent_id(bookId);
                readTrack.setBook_name(bookName);
                readTrack.setPoster(cover);
                readTrack.setChapter_name(chapter.getChapterName());
                readTrack.setChapter_id(chapter.getChapterId());
                // The new record carries the current chapter's name and id along with the book
                // details.
                SQL.getInstance().addReadTrack(readTrack);
            }
        }
    }

    private void saveTrackOnFinish() {
        saveReadTrack();
    }

    private void seekTo(int value) {
        playerManager.seekTo(value);
    }

    /**
     * Static accessors used by the anonymous callbacks; getChapters and setChapters use a raw
     * List.
     */
    public static List getChapters(ReadListenActivity readListenActivity) {
        return readListenActivity.chapters;
    }

    public static BookPlayerManager getPlayerManager(ReadListenActivity readListenActivity) {
        return readListenActivity.playerManager;
    }

    public static void setChapters(ReadListenActivity readListenActivity, List list) {
        readListenActivity.chapters = list;
    }
}
