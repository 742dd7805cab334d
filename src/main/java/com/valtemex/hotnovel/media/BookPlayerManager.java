/*
 * Plays one audio source at a time through a single shared MediaPlayer and reports its state to
 * registered PlayerListener objects. load resets the player, sets the source and prepares it
 * asynchronously. onPrepared then reports the duration, moves status through LOADED to PLAYING and
 * starts playback; completion sets FINISH. A main-looper Handler ticks every 500 ms for the life
 * of the singleton and reports progress only while playing. Within this class, only load,
 * onPrepared and completion change status.
 */
package com.valtemex.hotnovel.media;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class BookPlayerManager {
    /**
     * index orders the states, and resume compares against PLAYING.index.
     */
    public enum Status {
        NONE(-1), LOADING(0), LOADED(1), PLAYING(2), FINISH(3);
        int index;
        Status(int index) {
            this.index = index;
        }
    }

    public Status status = Status.NONE;
    public long startPosition; //音频文件开始从哪里播放
    public long duration; //音频的持续的播放时间
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    public static volatile BookPlayerManager instance;
    public final List<PlayerListener> listeners = new ArrayList<>();
    public final Handler handler;

    public static BookPlayerManager getInstance() {
        if (instance == null) {
            synchronized (BookPlayerManager.class) {
                if (instance == null) {
                    instance = new BookPlayerManager();
                }
            }
        }
        return instance;
    }

    public final MediaPlayer player;

    public BookPlayerManager() {
        // Runs on the main looper for each tick message and skips reporting while the player is
        // paused, stopped or still loading.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (player.isPlaying()) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onProgress(player.getCurrentPosition(), player.getDuration());
                    }
                }
                return true;
            }
        });
        player = new MediaPlayer();
        player.setOnPreparedListener(this::onPrepared);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(BookPlayerManager::handlePlayerError);
        // Posted only after player has been assigned, because the callback reads player on every
        // tick.
        handler.post(progressTicker);
    }


    /**
     * Listeners see LOADED and then PLAYING back to back within this one call.
     */
    private void onPrepared(MediaPlayer mediaPlayer) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDurationKnown(mediaPlayer.getDuration());
        }
        setStatus(Status.LOADED);

        mediaPlayer.start();
        setStatus(Status.PLAYING);
        Log.e("MediaPlayerManager", "<------onPreparedListener--------->");

    }


    /**
     * Returning false marks the error as unhandled, so MediaPlayer then calls the completion
     * listener, which sets FINISH; listeners get no onError from here.
     */
    public static boolean handlePlayerError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e("MediaPlayerManager", "<------onErrorListener--------->");
        Log.d("MediaPlayerManager", "OnError - Error code: " + what + " Extra code: " + extra);
        return false;
    }


    public final MediaPlayer.OnCompletionListener completionListener = player1 -> handleCompletion(player1);

    private void handleCompletion(MediaPlayer player1) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onCompletion();
        }

        setStatus(Status.FINISH);
        Log.e("MediaPlayerManager", "<------onCompletionListener--------->");

    }

    // 每500毫秒通知一次播放进度
    public Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            try {
                // The runnable reposts itself before sending the tick, so the cycle continues even
                // if sending fails; it has no stop condition.
                handler.postDelayed(this, 500);
                handler.sendEmptyMessage(0);

            } catch (Exception e) {
            }
        }
    };

    public interface PlayerListener {
        void onDurationKnown(int duration);

        void onStatusChanged(Status status);

        void onCompletion();

        void onProgress(int progress, int duration);

        void onError(String msg);

        void onPause();
    }

    public void addListener(PlayerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    public final void notifyError(String msg) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onError(msg);
        }
    }

    public final void notifyPause() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPause();
        }
    }

    public final void setStatus(Status status) {
        this.status = status;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStatusChanged(status);
        }
    }


    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Status stays PLAYING after a pause, which is what lets resume start playback again.
     */
    public boolean pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            notifyPause();
            return true;
        }
        return false;
    }


    /**
     * Returns the player to its idle state and reports onPause, but leaves status unchanged.
     */
    public void stop() {
        if (player != null) {
            player.stop();
            player.reset();
        }
        notifyPause();
    }

    public void seekTo(int seekBarProgress) {
        if (player != null) {
            player.seekTo(seekBarProgress);
        }
    }


    public void setSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (player != null && player.isPlaying()) {
                    PlaybackParams params = player.getPlaybackParams();
                    params.setSpeed(speed);
                    player.setPlaybackParams(params);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 装载 音频
     *
     * @param path 音频地址
     */
    public void load(long startPosition, long duration, String path) {
        try {
            this.startPosition = startPosition;
            this.duration = duration;
            // setDataSource needs an idle player, so stop runs first; as a result, listeners get
            // onPause before LOADING.
            stop();
            player.setDataSource(path);
            player.prepareAsync();
            // prepareAsync returns at once, so LOADING is set now and onPrepared moves the status
            // on later.
            setStatus(Status.LOADING);

        } catch (Exception e) {
            notifyError(e.getMessage());
            setStatus(Status.NONE);
        }
    }

    /**
     * 继续播放
     */
    public boolean resume() {
        // Right after load, status LOADING has index 0, which is less than 2, so this returns
        // false; after completion, FINISH has index 3 and start plays from the beginning. Status
        // is not changed here.
        if (player != null && !player.isPlaying() && status.index >= Status.PLAYING.index) {

            player.start();
            return true;
        }
        return false;
    }


}
