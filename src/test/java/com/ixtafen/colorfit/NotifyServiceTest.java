/*
 * Starts NotifyService twice through Robolectric's service controller, using intents built by
 * NotifyService.createIntent, then reads what the shadow notification manager holds. An empty
 * title must post nothing. A real title and text must post a notification under id 1 whose extras
 * carry both strings and whose tap intent starts SplashActivity.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {

    @Test
    public void postsTheReminderWhoseTapOpensSplash() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // Without a title nothing is posted.
        Robolectric.buildService(NotifyService.class, NotifyService.createIntent(app, "", "text")).create().startCommand(0, 1);
        assertEquals(0, notifications.size());

        // This start uses start id 2, yet the notification is read under id 1, so the posted id
        // doesn't follow the start id.
        Robolectric.buildService(NotifyService.class, NotifyService.createIntent(app, "We miss you", "Colour a flower"))
                .create().startCommand(0, 2);
        Notification notification = notifications.getNotification(1);
        assertEquals("We miss you", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Colour a flower", notification.extras.getString(Notification.EXTRA_TEXT));
        // contentIntent must be an activity PendingIntent, and its saved intent must name
        // SplashActivity as the component a tap opens.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
