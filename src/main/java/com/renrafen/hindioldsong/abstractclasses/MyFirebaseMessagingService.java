/*
 * Turns each data message into a notification. It records the message's package and id, makes sure
 * the notices channel exists, and posts a notification whose tap starts StartActivity with its
 * task cleared above it. The message id also serves as the notification id, so a later message
 * with the same id replaces the earlier notification.
 */
package com.renrafen.hindioldsong.abstractclasses;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renrafen.hindioldsong.R;
import com.renrafen.hindioldsong.activities.StartActivity;

import java.util.Map;

/**
 * Receives push messages: keeps the message's package and notification id for StartActivity and
 * posts a notification that opens it.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        MyApplication.notification = data.get("packagename");
        // Integer.parseInt throws NumberFormatException when the key is absent or not a number. In
        // that case nothing is posted, but the package field has already been overwritten.
        MyApplication.notificationId = Integer.parseInt(data.get("notificationId"));

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Created on every message. Creating a channel again with the same id does not add a
        // second channel.
        manager.createNotificationChannel(new NotificationChannel("notices",
                getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = new Intent(this, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The intent carries no extras, so the message data reaches the app only through the
        // static fields set above.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        manager.notify(MyApplication.notificationId, new NotificationCompat.Builder(this, "notices")
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
