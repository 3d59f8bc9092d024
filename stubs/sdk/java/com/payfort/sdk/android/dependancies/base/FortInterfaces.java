// Stand-in for the payment SDK's listener interfaces (billing, not served by the registry).
package com.payfort.sdk.android.dependancies.base;

import java.util.Map;

public interface FortInterfaces {

    /** How a transaction ended: the request's map and the answer's map. */
    interface OnTnxProcessed {
        void onCancel(Map<String, Object> requestParamsMap, Map<String, Object> responseMap);

        void onSuccess(Map<String, Object> requestParamsMap, Map<String, Object> responseMap);

        void onFailure(Map<String, Object> requestParamsMap, Map<String, Object> responseMap);
    }
}
