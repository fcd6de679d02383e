/*
 * Hands the messaging service two messages directly and reads what the notification manager's
 * shadow recorded. A message without data posts nothing. A message with a title and body posts one
 * notification, and tapping it opens SplashActivity. The class uses the plain Robolectric runner
 * without ServerTestBase, so no server or sign-in is involved.
 */
package com.garribex.teachers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.garribex.services.MyFirebaseInstanceService;
import com.garribex.teachers.activities.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/** A data message becomes a notification whose tap opens the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void dataMessagePostsNotificationOpeningSplash() {
        // setupService creates the service and runs its onCreate.
        MyFirebaseInstanceService service = Robolectric.setupService(MyFirebaseInstanceService.class);
        // The shadow keeps every posted notification so the test can inspect it.
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        // A message with no data posts no notification.
        service.onMessageReceived(new RemoteMessage.Builder("to").build());
        assertEquals(0, notifications.size());

        // The service reads the "title" and "body" data keys.
        service.onMessageReceived(new RemoteMessage.Builder("to")
                .addData("title", "Homework added").addData("body", "Science homework for Class 5 A.").build());
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        Notification shown = posted.get(0);
        assertEquals("Homework added", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Science homework for Class 5 A.",
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent returns the Intent wrapped in the tap's PendingIntent.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // Robolectric doesn't check it, but Android 12+ throws for a PendingIntent without one.
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
    }
}
