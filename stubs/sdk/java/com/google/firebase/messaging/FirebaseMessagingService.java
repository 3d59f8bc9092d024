// Stand-in for Firebase Cloud Messaging's service (firebase-messaging, not served by the registry).
// The push service cannot be reached here, so a message arrives by starting the service with an
// Intent whose action is ACTION_MESSAGING_EVENT (the action of the app's manifest entry) and whose
// extras are the message: RemoteMessage.EXTRA_FROM is the sender, every other String extra a data
// entry. onStartCommand builds the RemoteMessage, calls onMessageReceived on the main thread and
// stops the service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
