/*
 * Drives the listen screen and its audio service under Robolectric, checking that playback,
 * seeking, speed, the sleep timer, the notification's next action and service teardown all act on
 * the one player held by the BookPlayerManager singleton. Each test first calls openScreen, which
 * registers a twenty-minute media entry for every chapter's audio URL, starts the screen and waits
 * for its chapter list. It then calls runAudioService, which builds the service from the start
 * intent the screen recorded and sends it a first start command. Controllers built along the way
 * are kept in screens and services, so tearDown can close them after every test.
 */
package com.valtemex.hotnovel.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.StartHost;
import com.valtemex.hotnovel.media.BookPlayerManager;
import com.valtemex.hotnovel.service.ReadBookAudioService;
import com.valtemex.hotnovel.view.custom.ReadListenProgressBar;
import com.valtemex.hotnovel.view.listen.ReadListenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import app.dialog.TimerDialog;
import app.manager.TimerManager;

/**
 * The listen screen on a server book: the chapter list and audio URL come from the stand-in
 * server, the audio service is run the way Android runs it, the player is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadListenTest.ShadowSpeedMediaPlayer.class)
public class ReadListenTest extends StartHost {

    /** Book 101 has audio; its chapters 10101 and 10102 are free, 10103 to 10105 cost coins. */
    private static final long BOOK = 101L;

    /**
     * Activities still alive at the end of a test; a test that closes its screen itself removes it
     * first, so tearDown does not destroy it a second time.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Services to destroy in tearDown; a test that destroys its service itself takes it out of
     * this list first.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    /** MediaPlayer's playback speed is native; this keeps what was set. */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Starts with a default object, so a read before any set returns params rather than null;
         * a set replaces the object and later reads return that same instance.
         */
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /**
     * Screens are closed before services, which is the order in which the tests created them.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        for (ServiceController<?> service : services) {
            service.destroy();
        }
    }

    @Test
    public void playStartsTheChaptersAudioAndTheButtonsActOnThePlayer() {
        String url = audioUrl(10101);
        ReadListenActivity screen = openScreen(0);
        runAudioService();
        // Playing only begins after the service's start command and the chapter data, so the test
        // waits for it rather than asserting it at once.
        waitUntil("the audio", () -> BookPlayerManager.getInstance().isPlaying());
        MediaPlayer player = BookPlayerManager.getInstance().player;
        // Position 0 is the first free chapter, 10101, so the player's source must be that
        // chapter's URL as registered in openScreen.
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertEquals(screen.chapters.get(0).getChapterName(),
                ((TextView) screen.findViewById(R.id.chapterName)).getText().toString());

        // The same button toggles: the first click pauses the shared player and the second click
        // resumes it.
        click(screen.findViewById(R.id.play));
        assertFalse(BookPlayerManager.getInstance().isPlaying());
        click(screen.findViewById(R.id.play));
        assertTrue(BookPlayerManager.getInstance().isPlaying());

        // Advancing the main looper by two seconds lets the shadow player's position move and the
        // progress bar catch up, so shown is above zero.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        int shown = ((ReadListenProgressBar) screen.findViewById(R.id.progress_listen)).getProgress();
        assertTrue(shown > 0);
        click(screen.findViewById(R.id.add));
        // The add button skips 15 seconds from the current position, for example 2000 ms shown
        // becomes 17000 ms. The check relies on the bar's progress and the player's position being
        // in the same unit.
        assertEquals(shown + 15000, player.getCurrentPosition());

        // The speed dialog's fifth row, index 4, must map to 1.5x after done. The shadow keeps the
        // params that were set, so the player can report the speed back.
        click(screen.findViewById(R.id.fl_speed));
        RecyclerView speeds = screen.speedDialog.findViewById(R.id.recyclerView);
        click(speeds.findViewHolderForAdapterPosition(4).itemView);
        click(screen.speedDialog.findViewById(R.id.done));
        assertEquals(1.5f, player.getPlaybackParams().getSpeed(), 0f);
    }

    @Test
    public void sleepTimerChosenInTheDialogPausesThePlayerWhenItRunsOut() {
        ReadListenActivity screen = openScreen(0);
        runAudioService();
        waitUntil("the audio", () -> BookPlayerManager.getInstance().isPlaying());

        click(screen.findViewById(R.id.fl_clock));
        TimerDialog dialog = (TimerDialog) ShadowDialog.getLatestDialog();
        // Row 0 of the minute list is the 15-minute choice.
        click(dialog.binding.minuteList.findViewHolderForAdapterPosition(0).itemView); // 15 minutes
        // After 14 of the 15 minutes, the player still plays and the dialog shows the one minute
        // left as 01:00.
        ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES);
        assertTrue(BookPlayerManager.getInstance().isPlaying());
        assertEquals("01:00", dialog.binding.statusText.getText().toString());

        // 62 seconds passes the remaining minute with two seconds to spare. The whole run, about
        // 15 minutes, stays under the 20-minute duration registered in openScreen, so the chapter
        // does not end first.
        ShadowLooper.idleMainLooper(62, TimeUnit.SECONDS);
        assertFalse(BookPlayerManager.getInstance().isPlaying());
        // Once the timer has fired, the manager holds no value, so no timer is left running.
        assertNull(TimerManager.getInstance().getValue());
        dialog.dismiss();
    }

    @Test
    public void notificationNextMovesTheScreenAlongAndStopsAtTheLastChapter() {
        // Position 3 is the fourth of five chapters, 10104, so one next step reaches the last
        // chapter.
        ReadListenActivity screen = openScreen(3);
        ServiceController<ReadBookAudioService> service = runAudioService();

        // Start id 2 follows the id 1 used by runAudioService; the service handles the next action
        // and the screen moves to index 4.
        service.withIntent(next()).startCommand(0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(4, screen.position);
        // On the last chapter the screen's own next button is disabled.
        assertFalse(screen.findViewById(R.id.play_next).isEnabled());

        // past the last chapter: the service stays, the screen gets no chapter to move to
        service.withIntent(next()).startCommand(0, 3);
        ShadowLooper.idleMainLooper();
        // The screen keeps index 4 because no chapter lies beyond it.
        assertEquals(4, screen.position);
    }

    @Test
    public void notificationNextPlaysTheNextChapterOnceTheScreenIsClosed() {
        openScreen(0);
        ServiceController<ReadBookAudioService> service = runAudioService();
        waitUntil("the audio", () -> BookPlayerManager.getInstance().isPlaying());
        // The closed screen is removed from screens, so only the service and the shared player are
        // left to handle the next action.
        screens.remove(0).pause().stop().destroy();

        service.withIntent(next()).startCommand(0, 2);
        // Without a screen, the service itself must load and start chapter 10102, the one after
        // 10101.
        waitUntil("the next chapter's audio", () -> BookPlayerManager.getInstance().isPlaying()
                && DataSource.toDataSource(audioUrl(10102)).equals(shadowOf(BookPlayerManager.getInstance().player).getDataSource()));
    }

    @Test
    public void aDestroyedServiceTakesItsNotificationAlong() {
        ReadListenActivity screen = openScreen(0);
        ServiceController<ReadBookAudioService> service = runAudioService();
        waitUntil("the audio", () -> BookPlayerManager.getInstance().isPlaying());
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // While the audio plays, the running service shows exactly one notification.
        assertEquals(1, notifications.size());

        // Taken out of services so that tearDown does not destroy it a second time.
        services.remove(service);
        service.destroy();
        assertEquals(0, notifications.size());
        // the player lives on; its pause no longer posts the destroyed service's notification
        click(screen.findViewById(R.id.play));
        assertFalse(BookPlayerManager.getInstance().isPlaying());
        assertEquals(0, notifications.size());
    }

    /**
     * Opens the listen screen at the given chapter index, using the extras the reader passes, and
     * returns once its chapter list has loaded from the server.
     */
    private ReadListenActivity openScreen(int position) {
        Application app = RuntimeEnvironment.getApplication();
        for (int chapter = 10101; chapter <= 10105; chapter++) {
            // Robolectric's player needs media info registered for a source before that source can
            // be used. Each chapter gets 20 * 60_000 = 1,200,000 ms of audio with no preparation
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl(chapter)),
                    new ShadowMediaPlayer.MediaInfo(20 * 60_000, 0));
        }
        // the extras the reader sends
        Intent intent = new Intent(app, ReadListenActivity.class)
                .putExtra("bookId", BOOK)
                .putExtra("position", position)
                .putExtra("cover", server.getBaseUrl() + "/covers/101.jpg")
                .putExtra("bookName", "The Lighthouse Keeper's Daughter");
        // setup takes the activity through create, start and resume, so its start of the audio
        // service has been recorded by the time this returns.
        ActivityController<ReadListenActivity> controller = Robolectric.buildActivity(ReadListenActivity.class, intent).setup();
        screens.add(controller);
        ReadListenActivity screen = controller.get();
        // Chapters arrive from the server after setup, so they are polled for instead of read at
        // once.
        waitUntil("the chapters", () -> screen.chapters != null);
        return screen;
    }

    /** Android runs the service the screen started; Robolectric only records the start. */
    private ServiceController<ReadBookAudioService> runAudioService() {
        // Takes the next service start the application recorded, which is the one the screen made
        // during setup.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<ReadBookAudioService> service =
                Robolectric.buildService(ReadBookAudioService.class, start).create().startCommand(0, 1);
        services.add(service);
        return service;
    }

    /** what the notification's next button sends */
    private static Intent next() {
        // The service reads the action as the index of its NEXT constant under the "action" extra.
        return new Intent(RuntimeEnvironment.getApplication(), ReadBookAudioService.class)
                .putExtra("action", ReadBookAudioService.Action.NEXT.getIndex());
    }

    private static String audioUrl(int chapter) {
        // Example: chapter 10101 gives the server's base URL followed by /audio/101/10101.wav.
        return server.getBaseUrl() + "/audio/" + BOOK + "/" + chapter + ".wav";
    }
}
