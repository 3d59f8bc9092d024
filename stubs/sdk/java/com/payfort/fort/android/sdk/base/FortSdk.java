// Stand-in for the payment SDK's entry point (billing), which the registry does not serve. No payment
// service can be reached here, so a transaction never succeeds: registerCallback hands the request to
// the processing step `processor`, whose default UNPAID answers the listener on the main thread with
// onFailure, a "response_message" and the request's "merchant_reference". The answer goes straight to
// the listener; no payment screen is opened, so the activity, environment, request code, callback
// manager and showLoading are not used.
// Test hook: `processor` (and the Processor interface) are package-private, so only test code placed
// in this package (src/test/java/com/payfort/fort/android/sdk/base/) can replace it, e.g. with one
// that answers onSuccess with a "fort_id"; it puts UNPAID back when done.
package com.payfort.fort.android.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.payfort.sdk.android.dependancies.base.FortInterfaces;
import com.payfort.sdk.android.dependancies.models.FortRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FortSdk {

    /** The processing step of a transaction: answers the listener once. */
    interface Processor {
        void process(FortRequest request, FortInterfaces.OnTnxProcessed listener);
    }

    static final Processor UNPAID = (request, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
        Map<String, Object> response = new HashMap<>();
        response.put("response_message", "The payment could not be completed: no payment service can be reached.");
        response.put("merchant_reference", request.getRequestMap().get("merchant_reference"));
        listener.onFailure(request.getRequestMap(), response);
    });

    static Processor processor = UNPAID;

    private static FortSdk instance;

    /** An id made once per install and kept in SharedPreferences. */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("fort_sdk", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    public static synchronized FortSdk getInstance() {
        if (instance == null) {
            instance = new FortSdk();
        }
        return instance;
    }

    public void registerCallback(Activity activity, FortRequest request, String environment, int requestCode,
                                 FortCallBackManager callbackManager, boolean showLoading,
                                 FortInterfaces.OnTnxProcessed listener) {
        processor.process(request, listener);
    }
}
