// Stand-in for Firebase instance ids (firebase-iid, not served by the registry). The push service
// cannot be reached here: the token is made here once per install (random) and kept in
// SharedPreferences. The application context comes from FirebaseInitProvider, which must have been
// created (see there); without it getInstanceId() gives a failed Task.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.provider.FirebaseInitProvider;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        Context context = FirebaseInitProvider.applicationContext();
        if (context == null) {
            return Tasks.forException(new IllegalStateException("FirebaseInitProvider has not been created"));
        }
        return Tasks.forResult(new InstanceIdResult(token(context)));
    }

    private static synchronized String token(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
