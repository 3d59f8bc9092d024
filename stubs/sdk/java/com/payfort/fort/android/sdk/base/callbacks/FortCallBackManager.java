// Stand-in for the payment SDK's callback manager (billing, not served by the registry). The stand-in
// opens no payment screen: FortSdk's processing step answers the listener directly, so no activity
// result is the manager's to read.
package com.payfort.fort.android.sdk.base.callbacks;

import android.content.Intent;

public class FortCallBackManager {

    public static class Factory {
        public static FortCallBackManager create() {
            return new FortCallBackManager();
        }
    }

    /** The app forwards the result of request code 100 here; no screen of the stand-in returns one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
