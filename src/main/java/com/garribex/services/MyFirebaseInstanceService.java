/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications that open
 * SplashActivity when tapped. onMessageReceived reads the title and body from the data map, builds
 * the shared intent field, and then calls CreateNotiWithIntent. That method wraps the intent in a
 * PendingIntent, makes sure the notification channel exists on Android 8.0 and later, and posts
 * the notification. The intent field must be set before CreateNotiWithIntent runs, because that
 * method reads it instead of taking it as a parameter. Token refreshes are only logged.
 */
package com.garribex.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.garribex.teachers.Utils.SessionManager;
import com.garribex.teachers.activities.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garribex.teachers.R;

import java.util.Random;

public class MyFirebaseInstanceService extends FirebaseMessagingService {

    /**
     * Built in onMessageReceived, then stamped with an action and wrapped in CreateNotiWithIntent;
     * each new data message replaces it.
     */
    Intent intent;
    String is_notification_enabled;

    /**
     * Channel id, name and description that CreateNotiWithIntent registers on Android 8.0 and
     * later; the user's settings for the channel are kept under this id.
     */
    private final String NOTIFICATION_CHANNEL_ID = "1";
    private final String CHANNEL_NAME = "Classly";
    private final String CHANNEL_DESCRIPTION = "";
    String title;
    String body;


    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        SessionManager.putStringPref("yes", "yes", getApplicationContext());
        is_notification_enabled = SessionManager.getStringPref("yes", getApplicationContext());

        // Only messages with a data payload produce a notification here, and a message with an
        // empty data map is ignored; a missing "title" or "body" key gives null from the map.
        if(remoteMessage.getData().size() > 0) {

            title = remoteMessage.getData().get("title");
            body = remoteMessage.getData().get("body");
            Log.d("response noti",   "title: "+title + " - body: "+body);


            intent = new Intent(getApplicationContext(), SplashActivity.class);

            intent.putExtra("notiType", "splash");

            // NEW_TASK is needed because the activity is started from outside an Activity, and
            // CLEAR_TASK with it replaces the app's existing task, so a tap starts the app again
            // at SplashActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            CreateNotiWithIntent(title, body);


           }

    }

    private void showNotification(String title, String body) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String NOTIFICATION_CHANNEL_ID = "fcm_default_channel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            @SuppressLint("WrongConstant") NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Classly Parents");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(new long[]{0,1000,500,1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.logo_only)
                .setContentTitle(title)
                .setContentText(body)
                .setContentInfo("Info");

        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }


    /**
     * Firebase calls this when the registration token changes; only a fixed message is logged, and
     * the token is not kept in this class.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.d("response token new: ", "token refreshed");
    }


    private void CreateNotiWithIntent(String title, String body){

        int min = 0;
        int max = 9999999;
        Random r = new Random();
        // nextInt(9999999 - 0) + 0 gives an id from 0 to 9999998, so each message normally gets
        // its own notification instead of replacing the previous one.
        int notificationId = r.nextInt(max - min) + min;

        // A new action on each call keeps the Intent from equalling an earlier one. Otherwise
        // request code 0 would match the previous PendingIntent, and a tap could carry old extras.
        // Android 12+ refuses (throws) a PendingIntent without FLAG_IMMUTABLE or FLAG_MUTABLE.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on, and creating one that already exists does no harm;
        // after the first creation the system and the user own its importance, lights and
        // vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            @SuppressLint("WrongConstant") NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(CHANNEL_DESCRIPTION);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0,1000,500,1000});
            notificationChannel.enableVibration(true);
            mNotifyMgr.createNotificationChannel(notificationChannel);
        }

        // The vibration pattern, max priority and sound set on the builder apply only below
        // Android 8.0; on newer versions the channel settings above are used instead.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setVibrate(new long[]{0,100,100,100,100,100})
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setSmallIcon(R.drawable.logo_only)
                .setContentTitle(title)
                .setContentText(body);

        mBuilder.setContentIntent(pendingIntent);
        // Posted under the random id from above, and removed when tapped because of
        // setAutoCancel(true).
        mNotifyMgr.notify(notificationId, mBuilder.build());


    }

}
