package com.payfort.fort.android.sdk.base;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Test hook: makes the payment stand-in answer paid (onSuccess with the given fort_id) until reset(). */
public final class PaidPayment {

    /** The request map of the last transaction answered paid. */
    public static Map<String, Object> lastRequest;

    private PaidPayment() {
    }

    public static void install(String fortId) {
        FortSdk.processor = (request, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
            lastRequest = request.getRequestMap();
            Map<String, Object> response = new HashMap<>(request.getRequestMap());
            response.put("fort_id", fortId);
            listener.onSuccess(request.getRequestMap(), response);
        });
    }

    public static void reset() {
        FortSdk.processor = FortSdk.UNPAID;
        lastRequest = null;
    }
}
