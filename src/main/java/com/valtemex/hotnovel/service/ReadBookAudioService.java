/*
 * Runs book audio playback from start commands and keeps one custom notification in step with it.
 * A PLAY intent stores the book details, posts the notification once and starts a chapter. Buttons
 * in the notification send LAST, NEXT and PAUSE intents back to this service. playChapter fetches
 * the chapter text through ApiClient and hands it to BookPlayerManager. Player callbacks repaint
 * and repost the notification and move on to the next chapter when one finishes. TimerManager
 * supplies a sleep limit: a MinuteTimer ends playback after a countdown, and an HourTimer ends it
 * after a number of finished chapters.
 */
package com.valtemex.hotnovel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Observer;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.book.ChapterData;
import com.valtemex.hotnovel.bean.book.ReadTrack;
import com.valtemex.hotnovel.bean.event.ReadListenEvent;
import com.valtemex.hotnovel.db.SQL;
import com.valtemex.hotnovel.media.BookPlayerManager;
import com.valtemex.hotnovel.view.listen.ReadListenActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util.TimeFormatter;

import java.util.List;

import config.ConfigManager;

import org.greenrobot.eventbus.EventBus;

import app.timer.MinuteTimer;
import app.timer.Timer;
import app.timer.HourTimer;

import app.manager.TimerManager;

import app.net.StringDataCallback;

import com.valtemex.net_okgo.timeTicker.TimeTask;
import com.valtemex.net_okgo.timeTicker.TimeTaskListener;
import com.valtemex.net_okgo.timeTicker.TimeTaskManager;

import api.ApiClient;

/**
 * Keeps a notification in step with book audio playback and reacts to the current play item
 * published by TimerManager. Only one notification exists, reposted under the same notificationId
 * each time it changes.
 */
public class ReadBookAudioService extends Service implements Observer<Timer>{
    /**
     * The same id is used by every notify call and by cancel in onDestroy, so each repost replaces
     * the one notification.
     */
    private static final int notificationId = 10000;
    /**
     * These extra keys are shared by incoming start intents, the button intents built in
     * initRemoteViews and the launch intent for ReadListenActivity.
     */
    private static final String KEY_ACTION = "action";
    private static final String KEY_POSITION = "position";
    private static final String KEY_BOOK_ID = "bookId";
    private static final String KEY_COVER = "cover";
    private static final String KEY_BOOK_NAME = "bookName";
    private static final String KEY_CHAPTER_NAME = "chapterName";
    /**
     * Used both to create the channel and to build the notification; the two must match or the
     * notification has no channel.
     */
    private static final String KEY_NOTIFICATION_CHANNEL = "read_book_audio_service_channel";
    /**
     * Replaced only when ConfigManager returns a non-null list; chapterIndex is always
     * bounds-checked against it.
     */
    private List<ChapterData> chapters;
    private RemoteViews collapsedView;
    private RemoteViews expandedView;
    /**
     * Last progress and duration reported by onProgress; both stay 0 until the first report, which
     * gives an empty progress bar.
     */
    private int position;
    private int duration;
    private Bitmap coverBitmap;
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Current play item from TimerManager; onChanged compares against it with equals to skip
     * reposts of the same item.
     */
    private Timer player;
    private long bookId;
    private String chapterName;
    /**
     * Index into chapters; set by play and moved by LAST, NEXT and chapter completion.
     */
    private int chapterIndex;
    private int chapterId;
    private String bookName;
    private String cover;
    private BookPlayerManager playerManager;
    private Intent contentIntent;
    /**
     * Counts updateNotificationViews calls so the views can be rebuilt at every hundredth call.
     */
    private int updateCounter = 0;
    /**
     * Countdown task registered with TimeTaskManager for a MinuteTimer; kept so it can be removed
     * on replacement or teardown.
     */
    private TimeTask timer;
    /**
     * Placeholder cover, decoded on first need and reused after that.
     */
    private Bitmap defaultCover;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered for the whole service lifetime; onDestroy removes it first.
        TimerManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop observing, drop the countdown, detach the player listener only if
        // getPlayerManager attached it, then remove the notification.
        TimerManager.getInstance().removeObserver(this);
        unregisterTimer();
        if (playerManager != null) playerManager.removeListener(playerListener);
        if (notificationManager != null) notificationManager.cancel(notificationId);
        super.onDestroy();
    }

    @Override
    public void onChanged(Timer target) {
        // Acts only when a different play item arrives; reposting the same object, as onTick does
        // every second, changes nothing here. A MinuteTimer replaces the sleep timer with one
        // counting down from its stored seconds. An HourTimer only drops the timer. A null item
        // clears the player and the timer.
        if(target != null && !target.equals(player)){
            player = target;
            if(player instanceof MinuteTimer){
                MinuteTimer book = (MinuteTimer) player;
                unregisterTimer();
                // The task starts from the stored remaining seconds; each tick writes the count
                // back into the same object before republishing it.
                timer = new TimeTask(book.getRemaining(), new TimeTaskListener() {
                    @Override
                    public void onTick(int seconds) {
                        book.setRemaining(seconds);
                        TimerManager.getInstance().setValue(book);
                    }

                    @Override
                    public void onTimeUp() {
                        // Publishing null reaches onChanged, which clears player and removes this
                        // task; playback is then paused, not stopped.
                        TimerManager.getInstance().setValue(null);
                        BookPlayerManager.getInstance().pause();
                    }
                });
                // The previous countdown was removed just above, so the old one does not keep
                // running beside the new one.
                TimeTaskManager.getInstance().addTask(timer);
            }else if(player instanceof HourTimer){
                unregisterTimer();
            }
        }else if(target == null){
            player = null;
            unregisterTimer();
        }
    }

    /**
     * Called before a countdown is replaced and on teardown; the field keeps the removed task.
     */
    private void unregisterTimer(){
        if(timer != null)TimeTaskManager.getInstance().removeTask(timer);
    }

    /**
     * 定义服务接受的动作
     */
    public enum Action {
        /**
         * These indexes are what intents carry under KEY_ACTION; an intent with no action extra
         * reads 0, matches none, and only reloads the chapter list.
         */
        LAST(1),
        NEXT(2),
        PAUSE(3),
        PLAY(4);

        Action(int index) {
            this.index = index;
        }

        int index;

        public int getIndex() {
            return index;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is driven only through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommand(intent);
        // With START_NOT_STICKY the system does not restart the service with a null intent after
        // killing it.
        return Service.START_NOT_STICKY;
    }

    /**
     * Commands come from the notification buttons and from PLAY starts. A null intent is ignored.
     * With no bookId extra, or a bookId of 0, the chapter list is reloaded for the book already
     * held in this.bookId, so button intents without a bookId still act on the current book. When
     * the store has no list, as after the listen screen is closed, the list already held is kept.
     */
    private void handleCommand(Intent intent) {
        if (intent == null) return;

        // Fetching the manager here attaches playerListener on the first command, so player
        // callbacks reach this service from then on.
        BookPlayerManager manager = getPlayerManager();
        long bookId = intent.getLongExtra(KEY_BOOK_ID, 0);
        // For example, a button intent with no bookId reads 0 here, so the list for the book in
        // this.bookId is reloaded instead.
        List<ChapterData> stored = ConfigManager.getInstance().getChapters(bookId == 0 ? this.bookId : bookId);
        if (stored != null) {
            chapters = stored;
        }

        int action = intent.getIntExtra(KEY_ACTION, 0);
        if (action == Action.PLAY.getIndex()) {
           play(intent);
        } else if(action == Action.LAST.getIndex()){
            // At the first chapter nothing happens; from index 3 the step goes to index 2.
            if(this.chapters == null || chapterIndex - 1 < 0 || this.chapters.size() <= 0)return;
            chapterIndex--;
            // A manual chapter change drops a chapter-counting HourTimer; a MinuteTimer keeps
            // running.
            clearTimedPlayer();
            // The event carries the new index so listeners such as the listen screen can follow
            // the change.
            ReadListenEvent event = new ReadListenEvent(chapterIndex);
            EventBus.getDefault().post(event);
            playChapter(chapterIndex, this.bookId);
        } else if(action == Action.NEXT.getIndex()){
            // With 10 chapters and index 9, 9 + 1 >= 10, so NEXT on the last chapter does nothing.
            if(this.chapters == null || chapterIndex + 1 >= this.chapters.size())return;
            chapterIndex++;
            clearTimedPlayer();
            ReadListenEvent event = new ReadListenEvent(chapterIndex);
            EventBus.getDefault().post(event);
            playChapter(chapterIndex, this.bookId);
        } else if(action == Action.PAUSE.getIndex()){
            // One toggle for play and pause. Resuming goes on from where the chapter was paused.
            if(manager.isPlaying()){
                manager.pause();
            }else{
                manager.resume();
            }
        }
    }

    private void play(Intent intent){
        // The chapter list must already be loaded by handleCommand; without it the intent's book
        // details are not stored at all.
        if(chapters == null || chapters.isEmpty())return;

        int position = intent.getIntExtra(KEY_POSITION, 0);
        long bookId = intent.getLongExtra(KEY_BOOK_ID, 0);
        String cover = intent.getStringExtra(KEY_COVER);
        String bookName = intent.getStringExtra(KEY_BOOK_NAME);
        // A position outside the list ignores the whole intent, cover and book details included.
        if (position >= 0 && position < chapters.size()) {
            // The cover is loaded only when its URL changes; clearing coverBitmap makes the
            // placeholder show until Glide delivers the new bitmap and onResourceReady repaints.
            if(!TextUtils.isEmpty(cover) && !cover.equals(this.cover)){
                coverBitmap = null;
                Glide.with(this)
                        .asBitmap()
                        .load(cover)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                coverBitmap = resource;
                                updateNotificationViews();
                            }
                        });
            }

            // The fields are set before updateLaunchIntent and showNotification because both read
            // them.
            this.chapterIndex = position;
            this.bookId = bookId;
            this.cover = cover;
            this.bookName = bookName;
            updateLaunchIntent();

            // The notification is built only once; later plays refresh it through playChapter and
            // updateNotificationViews.
            if(notification == null) showNotification();
            playChapter(position, bookId);
        }
    }

    private void clearTimedPlayer(){
        // Only a chapter-counting HourTimer is cleared; publishing null makes onChanged drop the
        // player as well.
        if(player instanceof HourTimer){
            TimerManager.getInstance().setValue(null);
        }
    }

    private BookPlayerManager getPlayerManager() {
        // Lazy so the listener is added exactly once per service instance.
        if (playerManager == null) {
            playerManager = BookPlayerManager.getInstance();
            playerManager.addListener(playerListener);
        }
        return playerManager;
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O; the channel is created the first
            // time the manager is obtained, at low importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(KEY_NOTIFICATION_CHANNEL, getString(R.string.listen_channel_name), NotificationManager.IMPORTANCE_LOW));
            }
        }
        return notificationManager;
    }

    private void initRemoteViews() {
        // From API 31 a PendingIntent must state its mutability; FLAG_UPDATE_CURRENT puts the new
        // extras into an existing matching PendingIntent.
        int intentFlags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        if(expandedView == null){
            expandedView = new RemoteViews(getPackageName(), R.layout.book_audio_notice_expand);
            Intent lastIntent = new Intent(this, ReadBookAudioService.class);
            lastIntent.putExtra(KEY_ACTION, Action.LAST.getIndex());
            Intent pauseIntent = new Intent(this, ReadBookAudioService.class);
            pauseIntent.putExtra(KEY_ACTION, Action.PAUSE.getIndex());
            Intent nextIntent = new Intent(this, ReadBookAudioService.class);
            nextIntent.putExtra(KEY_ACTION, Action.NEXT.getIndex());
            // These intents differ only in extras, which PendingIntent matching ignores, so the
            // distinct request codes 0 to 4 keep each button's action from overwriting another's.
            PendingIntent lastIntentPending = PendingIntent.getService(this, 0, lastIntent, intentFlags);
            PendingIntent pauseIntentPending = PendingIntent.getService(this, 1, pauseIntent, intentFlags);
            PendingIntent nextIntentPending = PendingIntent.getService(this, 2, nextIntent, intentFlags);
            expandedView.setOnClickPendingIntent(R.id.iv_last_chapter, lastIntentPending);
            // This button is bound to the PAUSE toggle, despite its id.
            expandedView.setOnClickPendingIntent(R.id.iv_book_play_next, pauseIntentPending);
            expandedView.setOnClickPendingIntent(R.id.iv_play_next_chapter, nextIntentPending);
        }
        if(collapsedView == null){
            collapsedView = new RemoteViews(getPackageName(), R.layout.book_audio_notice);
            Intent playNextIntent = new Intent(this, ReadBookAudioService.class);
            playNextIntent.putExtra(KEY_ACTION, Action.PAUSE.getIndex());
            // The collapsed buttons carry the bookId held when the views are built, while the
            // expanded ones carry none and fall back to this.bookId in handleCommand.
            playNextIntent.putExtra(KEY_BOOK_ID, bookId);
            PendingIntent playNextIntentPending = PendingIntent.getService(this, 3, playNextIntent, intentFlags);
            collapsedView.setOnClickPendingIntent(R.id.iv_book_play_next, playNextIntentPending);

            Intent playNextChapterInent = new Intent(this, ReadBookAudioService.class);
            playNextChapterInent.putExtra(KEY_ACTION, Action.NEXT.getIndex());
            playNextChapterInent.putExtra(KEY_BOOK_ID, bookId);
            PendingIntent playNextChapterPendingIntent = PendingIntent.getService(this, 4, playNextChapterInent, intentFlags);
            collapsedView.setOnClickPendingIntent(R.id.iv_next_chapter_small, playNextChapterPendingIntent);
        }
    }

    private void playChapter(int chapterIndex, long bookId) {
        // Indexes past the end of the list are ignored.
        if(chapters == null || chapterIndex >= chapters.size())return;

        ChapterData chapter = chapters.get(chapterIndex);
        chapterId = chapter.getChapterId();
        chapterName = chapter.getChapterName();
        // The notification shows the new chapter name at once, before its content arrives.
        updateNotificationViews();
        // Current playback is stopped before the new chapter is fetched.
        BookPlayerManager.getInstance().stop();
        saveReadTrack(chapterIndex, bookId);
        // A chapter whose getIsFree() returns 2 stops here: its track is saved, but nothing is
        // fetched, so playback stays stopped.
        if(chapter.getIsFree() == 2){
            return;
        }
        // The fetched text is handed to the player with both numeric arguments 0; a failed fetch
        // does nothing, leaving playback stopped.
        ApiClient.getInstance().fetchChapterContent(bookId, chapterId, new StringDataCallback() {
            @Override
            public void fail(String info) {
            }

            @Override
            public void onSuccessString(String content) {
                getPlayerManager().load(0, 0, content);
            }
        });
    }

    private void saveReadTrack(int chapterIndex, long bookId) {
        // A track is written only when one already exists for this book, so a book with no saved
        // track gets none from here.
        if(SQL.getInstance().getReadtrack(bookId) != null){
            ReadTrack track = new ReadTrack();
            track.setContent_id(bookId);
            track.setBook_name(bookName);
            track.setPoster(cover);
            track.setChapter_name(chapterName);
            track.setChapter_id(chapterId);
            SQL.getInstance().addReadTrack(track);
        }
    }

    private NotificationCompat.Builder createNotificationBuilder() {
        return new NotificationCompat.Builder(this, KEY_NOTIFICATION_CHANNEL);
    }

    private void showNotification(){
        // The remote views are built on demand, the first time the notification is shown.
        if(expandedView == null || collapsedView == null)initRemoteViews();

        NotificationManager notificationManager = getNotificationManager();
        updateLaunchIntent();
        int targetAPILevel = android.os.Build.VERSION.SDK_INT;
        int intentFlags = targetAPILevel >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // The launch intent carries the current chapter and book extras set by updateLaunchIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, contentIntent, intentFlags);
        NotificationCompat.Builder builder = createNotificationBuilder();
            builder.setContentTitle(bookName)
                    .setContentText(chapterName)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.logo)
                    .setColor(Color.parseColor("#FF0000"))
                    .setAutoCancel(false)
                    .setLargeIcon(coverBitmap)
                    .setCustomContentView(collapsedView)
                    .setCustomBigContentView(expandedView);

            if(targetAPILevel >= Build.VERSION_CODES.N){
                builder.setPriority(NotificationManager.IMPORTANCE_HIGH)
                        .setVisibility(NotificationManager.IMPORTANCE_HIGH);
            }

            if(pendingIntent != null)builder.setContentIntent(pendingIntent);
            notification = builder.build();
            // FLAG_ONGOING_EVENT keeps the notification from being swiped away while the service
            // runs.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(notificationId, notification);
    }

    private void updateLaunchIntent(){
        // One Intent object is reused, and each call overwrites its extras with the current
        // fields.
        if (contentIntent == null) contentIntent = new Intent(this, ReadListenActivity.class);
            contentIntent.putExtra(KEY_POSITION, this.chapterIndex);
            contentIntent.putExtra(KEY_BOOK_ID, this.bookId);
            contentIntent.putExtra(KEY_COVER, this.cover);
            contentIntent.putExtra(KEY_CHAPTER_NAME, this.chapterName);
            contentIntent.putExtra(KEY_BOOK_NAME, this.bookName);
    }

    private void updateNotificationViews() {
        updateCounter++;
        // Calls 1 to 99 reuse the views; the 100th nulls them and resets the counter, so
        // initRemoteViews below builds fresh views and their click intents.
        if(updateCounter % 100 == 0) {
            //每100次更新重新创建RemoteViews
            expandedView = null;
            collapsedView = null;
            updateCounter = 0;
        }

        initRemoteViews();
        expandedView.setTextViewText(R.id.tv_title, bookName);
        expandedView.setTextViewText(R.id.tv_chapter_name, chapterName);

        collapsedView.setTextViewText(R.id.tv_title, bookName);
        collapsedView.setTextViewText(R.id.tv_chapter_name, chapterName);
        // Without a loaded cover, both views show the placeholder.
        if(coverBitmap == null){
            if(defaultCover == null)defaultCover = BitmapFactory.decodeResource(getResources(), R.drawable.icon_book_placeholder);
            collapsedView.setImageViewBitmap(R.id.image, defaultCover);
            expandedView.setImageViewBitmap(R.id.image, defaultCover);
        }else{
            collapsedView.setImageViewBitmap(R.id.image, coverBitmap);
            expandedView.setImageViewBitmap(R.id.image, coverBitmap);
        }

        // While playing, the toggle button shows R.mipmap.play; otherwise it shows R.mipmap.pause.
        if(BookPlayerManager.getInstance().isPlaying()){
            expandedView.setImageViewResource(R.id.iv_book_play_next, R.mipmap.play);
            collapsedView.setImageViewResource(R.id.iv_book_play_next, R.mipmap.play);
        }else{
            expandedView.setImageViewResource(R.id.iv_book_play_next, R.mipmap.pause);
            collapsedView.setImageViewResource(R.id.iv_book_play_next, R.mipmap.pause);
        }

        String progress = TimeFormatter.format(position);
        String total = TimeFormatter.format(duration);
        expandedView.setTextViewText(R.id.tv_progress, progress);
        expandedView.setTextViewText(R.id.tv_total, total);
        // The bar's maximum is the duration and its value the position; with both at 0 the bar is
        // empty.
        expandedView.setProgressBar(R.id.progress_bar, duration, position, false);

        // Before showNotification has run, the views are updated but nothing is posted.
        if(notification != null) {
            // The built notification's views are swapped directly and reposted under the same id,
            // so no builder is involved.
            notification.bigContentView = expandedView;
            notification.contentView = collapsedView;
            NotificationManager notificationManager = getNotificationManager();
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * 播放器相关回调
     */
    private final BookPlayerManager.PlayerListener playerListener = new BookPlayerManager.PlayerListener(){

        @Override
        public void onPause() {
            // Repaints the notification so the toggle icon reflects the paused state.
            updateNotificationViews();
        }

        @Override
        public void onCompletion() {
            // Completing the last chapter does nothing, and an HourTimer is not counted down then.
            if (chapters == null || chapterIndex >= chapters.size() - 1) return;

            // An HourTimer counts finished chapters. For example, with 2 remaining, the first
            // completion leaves 1 and plays on. The next leaves 0, clears the hub and stops
            // without moving to another chapter.
            if(player != null && player instanceof HourTimer){
                HourTimer book = (HourTimer) player;
                book.setRemaining(book.getRemaining() - 1);
                TimerManager.getInstance().setValue(book);
                if (book.getRemaining() <= 0) {
                    TimerManager.getInstance().setValue(null);
                    return;
                }
            }
            chapterIndex++;

            ReadListenEvent event = new ReadListenEvent(chapterIndex);
            EventBus.getDefault().post(event);
            playChapter(chapterIndex, bookId);
        }

        @Override
        public void onProgress(int progress, int duration) {
            // Every progress report repaints and reposts the notification, which also advances
            // updateCounter.
            ReadBookAudioService.this.duration = duration;
            ReadBookAudioService.this.position = progress;
            updateNotificationViews();
        }

        @Override
        public void onDurationKnown(int duration) {
        }

        @Override
        public void onStatusChanged(BookPlayerManager.Status status) {
        }

        @Override
        public void onError(String message) {
        }
    };
}
