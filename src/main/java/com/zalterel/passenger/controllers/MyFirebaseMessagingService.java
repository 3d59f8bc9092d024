/*
 * Turns each incoming Firebase message into a high-priority notification that opens MainActivity.
 * onMessageReceived reads Title, Body and ClickAction from the data map and, for modes 2 and 4,
 * also reads a gift code or a reservation reference. buildNotification then packs these values
 * into the launch intent's extras. The notification id and the pending-intent request code come
 * from separate random draws.
 */
package com.zalterel.passenger.controllers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalterel.passenger.R;
import com.zalterel.passenger.activities.MainActivity;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getName();
    public static MyFirebaseMessagingService mMyFirebaseMessagingServiceContext;

    public static final String PRIMARY_CHANNEL = "ZalteRel_Primary_Channel";
    public NotificationManager notificationManager;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Fetched on every message because buildNotification also uses this field to register the
        // channel.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Log.e(TAG, "From: " + remoteMessage.getFrom());
        // Values come only from the data payload; any absent key yields null.
        String title = remoteMessage.getData().get("Title");
        String body = remoteMessage.getData().get("Body");
        String ClickAction = remoteMessage.getData().get("ClickAction");
        String GiftCode = null;
        String ReservationReferenceNo = null;

        // The null check comes first so that equals is never called on a missing mode. Other modes
        // carry no extra value.
        if(ClickAction!=null && ClickAction.equals("2")){
            GiftCode=remoteMessage.getData().get("GiftCode");
            Log.e(TAG, "Gift code received");
        }

        else if(ClickAction!=null && ClickAction.equals("4")){
            ReservationReferenceNo=remoteMessage.getData().get("ReservationReferenceNo");
            Log.e(TAG, ReservationReferenceNo);
        }

        notificationManager.notify(GetNotificationId(), buildNotification(body, title, ClickAction, GiftCode,ReservationReferenceNo));
    }

    private Notification buildNotification(String body, String title, String ClickAction, String GiftCode, String ReservationReferenceNo) {
        Intent someIntent;

        someIntent = new Intent(this, MainActivity.class);

        // The mode is added even when null. At most one of the two optional extras follows.
        someIntent.putExtra("mode",ClickAction);
        if(GiftCode!=null){
            someIntent.putExtra("giftcode",GiftCode);
        }else if(ReservationReferenceNo!=null){
            someIntent.putExtra("ReservationReferenceNo",ReservationReferenceNo);
        }
        // Activities above an existing MainActivity in the task are cleared.
        someIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Extras do not count when intents are compared, so a different request code keeps this
        // PendingIntent from reusing an earlier one's extras. FLAG_ONE_SHOT lets it fire only
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, GetNotificationId(), someIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String NOTIFICATION_CHANNEL_ID = getString(R.string.app_name);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Registering a channel id that already exists leaves its importance unchanged, so
            // repeating this on every message keeps the first settings.
            NotificationChannel mNotificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "ZalteRel Notification", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mNotificationChannel);
            // The builder starts with PRIMARY_CHANNEL, but setChannelId at the end replaces it
            // with the app-name channel created above.
            return new NotificationCompat.Builder(this, PRIMARY_CHANNEL)
                    .setSmallIcon(R.drawable.notif_small_icon)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.app_red))
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.notif_large_icon))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(body))
                    .setChannelId(NOTIFICATION_CHANNEL_ID).build();
        }

        return new NotificationCompat.Builder(this, PRIMARY_CHANNEL)
                .setSmallIcon(R.drawable.notif_small_icon)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.app_red))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.notif_large_icon))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(body)).build();
    }

    private int GetNotificationId() {
        Random generator = new Random();
        // nextInt(1000) returns 0 to 999, so ids run from 1 to 1000; a draw of 999, for example,
        // gives 1000.
        return generator.nextInt(1000) + 1;
    }
}
