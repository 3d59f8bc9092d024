// Stand-in for Firebase's start-up provider (firebase-common, not served by the registry). Android
// creates the manifest's providers when the application starts; onCreate keeps the application
// context for FirebaseInstanceId.getInstance(), which takes none. Manifest entry (in <application>):
// <provider android:name="com.google.firebase.provider.FirebaseInitProvider"
//     android:authorities="com.zalterel.passenger.firebaseinitprovider" android:exported="false" />
// Robolectric 4.18.1 does not create manifest providers by itself: the host does, with
// Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zalterel.passenger.firebaseinitprovider").
// It serves no data.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class FirebaseInitProvider extends ContentProvider {

    private static Context applicationContext;

    /** The application context kept at start-up; null when the provider is not in the manifest. */
    public static Context applicationContext() {
        return applicationContext;
    }

    @Override
    public boolean onCreate() {
        applicationContext = getContext().getApplicationContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
