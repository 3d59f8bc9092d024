/*
 * Shared plumbing for the job tests. server() lazily starts one StandInServer on a free port and
 * publishes its base URL in the zalterel.server system property. idleUntil pumps Robolectric's
 * main looper while replies arrive from network threads. signIn chains post calls through
 * register, an optional mobile confirmation and login, then hands the login reply to App.setUser.
 * post and get both go through request, which returns the reply body and turns any failure into an
 * AssertionError, so the calling test fails.
 */
package com.zalterel.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalterel.passenger.application.App;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The stand-in server, started once on 127.0.0.1, with the app pointed at it; and what the job tests share.
 * Call server() before any app class builds a URL (ApiClient reads zalterel.server once).
 */
public final class TestSupport {

    /**
     * Null until the first server() call; after that, every caller in this class loader gets this
     * same instance.
     */
    private static StandInServer server;

    private TestSupport() {
    }

    /**
     * Synchronized so two threads calling at once cannot start two servers or set the property
     * twice.
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            // Port 0 lets the OS pick a free port, and baseUrl() then reports the port actually
            // bound.
            server = StandInServer.start(0);
            System.setProperty("zalterel.server", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is 15000 ms. A condition that already holds skips the loop and gets only
        // the final idle.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 15 s");
            }
            // Runs the tasks already posted to the main thread, such as delivered replies; the 10
            // ms sleep then gives worker threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Flushes work posted on the pass that made the condition true, such as UI updates queued
        // after a reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers (if new), confirms and logs in the mobile number on the server, then stores the user as the app does. */
    public static JsonObject signIn(Context context, String mobileNo, String password) {
        String passenger = server().baseUrl() + "/api/v1/passenger/";
        post(passenger + "register?culture=en&ui-culture=en", "MobileNo", mobileNo, "Password", password,
                "ConfirmPassword", password, "Email", "rider@mail.example", "FirstName", "Sara", "LastName", "Adel",
                "ConfirmEmail", "rider@mail.example", "ApplicationLanguage", "en", "ApplicationType", "2", "ApplicationToken", "t");
        // Confirmation runs only when the last SMS holds a standalone four-digit run. With no SMS,
        // or no such run, the code goes straight to login.
        String sms = server().store().lastSms(mobileNo);
        if (sms != null && sms.matches("(?s).*\\b\\d{4}\\b.*")) {
            post(passenger + "ConfirmMobileNo/?culture=en&ui-culture=en", "MobileNo", mobileNo,
                    "ConfirmationCode", sms.replaceAll("(?s).*?\\b(\\d{4})\\b.*", "$1"));
        }
        String reply = post(passenger + "login/?culture=en&ui-culture=en", "MobileNo", mobileNo, "Password", password,
                "ApplicationType", "2", "ApplicationToken", "t");
        // The raw reply text is stored, and the returned object is a separate parse of that same
        // text.
        App.setUser(reply, context);
        return JsonParser.parseString(reply).getAsJsonObject();
    }

    /** A form POST to the stand-in server; returns the reply body. */
    public static String post(String url, String... fields) {
        StringBuilder form = new StringBuilder();
        // fields must alternate name and value, so an odd-length array indexes past its end. For
        // example ("a","1","b","x y") becomes "a=1&b=x+y", because URLEncoder turns spaces into
        // '+'.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        // With no fields the body is the empty string, not null, so a POST is still sent with an
        // empty form.
        return request(url, "POST", form.toString());
    }

    public static String get(String url) {
        return request(url, "GET", null);
    }

    private static String request(String url, String method, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // A null body, as from get(), opens no output stream and sends no Content-Type.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Codes of 400 and above are read from the error stream, so the server's refusal body
            // comes back as text instead of being thrown as an IOException.
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return bytes.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
