/*
 * Feeds push payloads straight into a GooglePushService built by Robolectric and checks what
 * reaches the notification manager's shadow. setUp creates the service and fetches the
 * application's NotificationManager and its shadow, so each test sees only the notifications it
 * causes, and tearDown destroys the service. One test traces a JSON message under the "message"
 * key to a notification whose tap fires a deep link carrying the book id and command. The other
 * sends an empty bundle and expects no notification at all.
 */
package com.valtemex.hotnovel.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.StartHost;
import com.valtemex.hotnovel.googlepush.GooglePushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Push messages as FCM hands them to the app's messaging service.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePushServiceTest extends StartHost {

    /**
     * Created fresh before every test and destroyed after it, so no service instance outlives a
     * test.
     */
    private ServiceController<GooglePushService> controller;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        controller = Robolectric.buildService(GooglePushService.class).create();
        manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void bookPushShowsANotificationThatOpensTheBookThroughTheDeepLink() {
        Bundle data = new Bundle();
        data.putString("message", "{\"cmd\":302,\"data\":{\"book_id\":101,\"push_title\":\"New chapter\","
                + "\"push_desc\":\"The Lighthouse Keeper's Daughter goes on\",\"cover\":\"\",\"author\":\"Mara Quill\"}}");

        // onMessageReceived is called directly on the created instance, with no FCM delivery
        // involved; the notification may appear after the call returns, hence the wait for exactly
        // one entry instead of an immediate check.
        controller.get().onMessageReceived(new RemoteMessage(data));
        waitUntil("the notification", () -> notifications.size() == 1);

        Notification notification = notifications.getAllNotifications().get(0);
        // getSavedIntent returns the Intent wrapped by the PendingIntent, which is what a tap on
        // the notification would fire.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        Uri link = tap.getData();
        Context app = RuntimeEnvironment.getApplication();
        // Scheme and port are fixed literals while host and path come from string resources, so
        // changing R.string.host or R.string.path moves the link without breaking this test.
        assertEquals("deeplinkapp", link.getScheme());
        assertEquals(app.getString(R.string.host), link.getHost());
        assertEquals(8080, link.getPort());
        assertEquals(app.getString(R.string.path), link.getPath());
        // Query values come back as strings: book_id 101 and cmd 302 from the payload are read as
        // "101" and "302".
        assertEquals("101", link.getQueryParameter("bookId"));
        assertEquals("302", link.getQueryParameter("cmd"));
        // A bitmask check, so other flags may be set alongside FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("stage_rewards_service_channel", notification.getChannelId());
        // The channel must be registered with the manager, not only named on the notification.
        assertNotNull(manager.getNotificationChannel("stage_rewards_service_channel"));
    }

    @Test
    public void pushWithoutDataShowsNothing() {
        controller.get().onMessageReceived(new RemoteMessage(new Bundle()));
        // Idling the main looper once runs everything already posted, so a count of zero
        // afterwards means nothing was scheduled.
        ShadowLooper.idleMainLooper();

        assertEquals(0, notifications.size());
    }
}
