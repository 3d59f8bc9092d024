/*
 * Stores string settings in Android SharedPreferences in two ways. A lazily created shared
 * instance is bound to one private preferences file. Static helpers for the app language and the
 * FCM token open the file named by the AppData string resource and do not go through that
 * instance.
 */
package com.zalterel.passenger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalterel.passenger.R;

public class SharedPreferencesUtils {

    private static SharedPreferencesUtils sharedPreferenceUtils;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private SharedPreferencesUtils(Context context) {

        sharedPreferences = context.getSharedPreferences("masterlemo_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


    }

    public static SharedPreferencesUtils getInstance(Context context) {
        // The first caller's context opens the file; later calls return the same instance and
        // ignore their context argument.
        if (sharedPreferenceUtils == null) {
            sharedPreferenceUtils = new SharedPreferencesUtils(context);
        }
        return sharedPreferenceUtils;
    }

    public void setString(String key, String value) {
        // Removing and then putting, each followed by apply, leaves the key holding the new value;
        // apply writes to disk asynchronously.
        editor.remove(key);
        editor.apply();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void clearAppPrefrences(String key) {
        editor.remove(key);
        editor.apply();
    }


    public static void setAppLanguage(Context context, String language){
        SharedPreferences preferences  = context.getSharedPreferences(context.getString(R.string.AppData), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getString(R.string.selected_language),language);
        editor.apply();
    }
    public static String getAppLanguage(Context context){
        return context.getSharedPreferences(context.getString(R.string.AppData), Context.MODE_PRIVATE)
                .getString( context.getString(R.string.selected_language),"en");
    }

    public static void setFCMToken(Context context, String token){
        SharedPreferences preferences  = context.getSharedPreferences(context.getString(R.string.AppData),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( context.getString(R.string.fcm_token),token);
        editor.apply();
    }
    public static String getFCMToken(Context context){
        return context.getSharedPreferences(context.getString(R.string.AppData),Context.MODE_PRIVATE)
                .getString(context.getString(R.string.fcm_token),null);
    }

}
