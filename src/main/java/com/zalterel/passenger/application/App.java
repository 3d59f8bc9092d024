package com.zalterel.passenger.application;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.network.SystemSettings;
import com.zalterel.passenger.utils.SharedPreferencesUtils;

import io.github.inflationx.viewpump.ViewPump;

/**
 * Keeps the signed-in user (the raw login, register or verify reply) under "userdetails" and the
 * system settings under "systemsettings", both in SharedPreferencesUtils' file.
 */
public class App extends Application {

    private static final String USER_DETAILS = "userdetails";
    private static final String SYSTEM_SETTINGS = "systemsettings";

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        ViewPump.init(ViewPump.builder().build());
    }

    /**
     * The app's one Volley queue, started on first use, so that each request does not start its own threads.
     */
    public static RequestQueue getRequestQueue(Context context) {
        App app = (App) context.getApplicationContext();
        if (app.requestQueue == null) {
            app.requestQueue = Volley.newRequestQueue(app);
        }
        return app.requestQueue;
    }

    /**
     * Null when no user is stored.
     */
    public static LoginResponse getUser(Context context) {
        String json = SharedPreferencesUtils.getInstance(context).getString(USER_DETAILS, "");
        return json.isEmpty() ? null : new Gson().fromJson(json, LoginResponse.class);
    }

    public static void setUser(String json, Context context) {
        SharedPreferencesUtils.getInstance(context).setString(USER_DETAILS, json);
    }

    /**
     * Clears only the stored user; the intro, register-screen and language settings stay.
     */
    public static void logout(Context context) {
        SharedPreferencesUtils.getInstance(context).clearAppPrefrences(USER_DETAILS);
    }

    public static void setSettings(String json, Context context) {
        SharedPreferencesUtils.getInstance(context).setString(SYSTEM_SETTINGS, json);
    }

    /**
     * The Content of the stored system settings reply, or null when none is stored.
     */
    public static SystemSettings getSettings(Context context) {
        String json = SharedPreferencesUtils.getInstance(context).getString(SYSTEM_SETTINGS, "");
        if (json.isEmpty()) {
            return null;
        }
        JsonObject reply = JsonParser.parseString(json).getAsJsonObject();
        return new Gson().fromJson(reply.get("Content"), SystemSettings.class);
    }
}
