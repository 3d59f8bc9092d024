/*
 * Builds Retrofit clients for the passenger API and for the payment gateway, each rooted at its
 * own base URL. Every factory method creates a new instance with a Gson converter and a
 * main-looper callback executor, stores it in the shared static field and returns it. The field
 * therefore holds only the result of the latest call. Base URLs are fixed when the class loads,
 * taken from the zalterel.server property or the built-in defaults.
 */
package com.zalterel.passenger.controllers;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zalterel.passenger.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Callbacks go to the main looper: Retrofit does that by itself only where it detects the Android
 * runtime, and the callers update views from them.
 */
public class ApiClient {

    /**
     * Holds whichever instance the most recent factory call built.
     */
    private static Retrofit retrofit = null;

    /** The system property zalterel.server, when set, takes the place of every server host. */
    public static final String HOST = System.getProperty("zalterel.server", "http://203.0.113.10");
    public static final String ResendMobileNoConfirmationCode = HOST + "/api/v1/passenger/ResendMobileNoConfirmationCode/";
    public static final String BaseUrl = HOST + "/api/v1/passenger/";

    /**
     * When zalterel.server is set, both gateway URLs use that host, so release and test builds
     * then reach the same server.
     */
    public static final String TEST_URL = System.getProperty("zalterel.server", "https://sbpaymentservices.payfort.com") + "/FortAPI/";
    public static final String PRODUCTION_URL = System.getProperty("zalterel.server", "https://paymentservices.payfort.com") + "/FortAPI/";


    /**
     * Same configuration as getBaseURL. Retrofit rejects a base URL that lacks a trailing slash,
     * which is why every base here ends in one.
     */
    public static Retrofit getRegisterURL(){

        return retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

    }

    public static Retrofit getResendURL(){

        return retrofit = new Retrofit.Builder()
                .baseUrl(ResendMobileNoConfirmationCode)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

    }

    public static Retrofit getBaseURL(){
        return retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    /** user and code are the signed-in user's mobile number and session code, each one encoded path segment. */
    public static Retrofit getReserveURL(String user, String code){

        // Uri.encode escapes reserved characters, including slash and plus, so a value such as
        // +9665 becomes %2B9665 and stays within its own segment. The result ends in reservation/
        // as Retrofit requires.
        String ReserveBaseUrl = BaseUrl+Uri.encode(user)+"/"+Uri.encode(code)+"/reservation/";

        return retrofit = new Retrofit.Builder()
                .baseUrl(ReserveBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static String GET_PAYFORT_URL(){
        // RELEASE_MODE from the build config selects the production gateway; every other build
        // gets the test one.
        return  BuildConfig.RELEASE_MODE ? PRODUCTION_URL :TEST_URL;
    }

    public static Retrofit getPayfortBaseURL(){
        return retrofit = new Retrofit.Builder()
                .baseUrl(GET_PAYFORT_URL())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
