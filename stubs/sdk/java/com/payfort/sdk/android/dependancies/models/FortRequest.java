// Stand-in for the payment SDK's request model (billing, not served by the registry): the request's
// parameters (command, merchant_reference, amount, currency, ...).
package com.payfort.sdk.android.dependancies.models;

import java.util.Map;

public class FortRequest {

    private Map<String, Object> requestMap;

    public Map<String, Object> getRequestMap() {
        return requestMap;
    }

    public void setRequestMap(Map<String, Object> requestMap) {
        this.requestMap = requestMap;
    }
}
