// Stand-in for Firebase Cloud Messaging's message (firebase-messaging, not served by the registry),
// built from the extras of the Intent that delivers it (see FirebaseMessagingService): EXTRA_FROM is
// the sender, every other String extra a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static final String EXTRA_FROM = "from";

    private final String from;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        from = extras == null ? null : extras.getString(EXTRA_FROM);
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && !EXTRA_FROM.equals(key)) {
                    data.put(key, (String) value);
                }
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
