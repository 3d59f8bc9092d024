/*
 * Holds the state of one payment across three calls from the screen. pay creates the callback
 * manager and fetches a signed SDK token, then opens the provider's payment screen. The screen
 * routes that payment screen's result back through onActivityResult to the same manager. After
 * onPaymentSuccess, the screen calls confirm with the fort_id so the server records the payment
 * against mReferenceNumber. The progress indicator is started before each network call and stopped
 * in each of its outcomes. Network failures show a toast and do not reach the listener.
 */
package com.zalterel.passenger.utils;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.zalterel.passenger.R;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.controllers.ApiClient;
import com.zalterel.passenger.controllers.ApiInterface;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.model.ConfirmReservationModel;
import com.zalterel.passenger.model.FortSdkReq;
import com.zalterel.passenger.model.FortSdkResponse;
import com.zalterel.passenger.network.LoginResponse;
import com.payfort.fort.android.sdk.base.FortSdk;
import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.payfort.sdk.android.dependancies.base.FortInterfaces;
import com.payfort.sdk.android.dependancies.models.FortRequest;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The payment of one reservation, for the booking screen and the reservation history: an SDK
 * token from the payment API, the payment screen for the amount, then the confirmation with the
 * fort_id. The screen shows the progress, tells its own messages through the PaymentListener and
 * passes its activity results to onActivityResult.
 */
public class ReservationPayment {

    private static final String TAG = ReservationPayment.class.getName();

    public interface PaymentListener {
        /**
         * The payment API gave no SDK token; its response_message, which may be null.
         */
        void onTokenRefused(String message);

        /**
         * The payment screen was left without paying.
         */
        void onPaymentCancelled();

        /**
         * The payment screen's failure; its response_message, which may be null.
         */
        void onPaymentFailed(String message);

        /**
         * Paid: the screen confirms the payment with confirm(fort_id).
         */
        void onPaymentSuccess(Map<String, Object> fortResponseMap);

        /**
         * The reply of ConfirmReservationPayment, null when it has no body.
         */
        void onPaymentConfirmed(ConfirmReservationModel reply);
    }

    private FragmentActivity mActivity;
    private Progress mProgress;
    private String mReferenceNumber;
    private PaymentListener mListener;
    /**
     * A new manager is created by each call to pay. It stays null until pay runs, and
     * onActivityResult ignores results while it is null.
     */
    private FortCallBackManager fortCallback = null;
    /**
     * Set in pay before getSignature runs, because the signed text includes it. The same value
     * goes into the request's device_id.
     */
    private String dev_id = "";

    /**
     * The reference number is used only by confirm, as the last path segment of the confirmation
     * URL.
     */
    public ReservationPayment(FragmentActivity activity, Progress progress, String referenceNumber, PaymentListener listener) {
        mActivity = activity;
        mProgress = progress;
        mReferenceNumber = referenceNumber;
        mListener = listener;
    }

    /**
     * Asks the payment provider for an SDK token, then opens its payment screen for the amount.
     * tokenName, the card kept from an earlier payment, is sent when not null.
     */
    public void pay(final double mPaymentAmount, final String customerEmail, final String tokenName) {
        try {
            // The progress is stopped in either token callback, or in the catch below if building
            // the request throws.
            mProgress.startProgress(mActivity.getString(R.string.loading));
            // callPurchase registers with this manager, and onActivityResult feeds the payment
            // screen's result to it.
            fortCallback = FortCallBackManager.Factory.create();
            // The language is read once so the signature, the token request and the payment
            // request all carry the same value.
            final String mLocaleSelection = SharedPreferencesUtils.getAppLanguage(mActivity);
            ApiInterface apiService = ApiClient.getPayfortBaseURL().create(ApiInterface.class);
            // This must come before getSignature below, which reads dev_id while building the
            // signed text.
            dev_id = FortSdk.getDeviceId(mActivity);

            FortSdkReq fortSdkReq = new FortSdkReq();
            fortSdkReq.setService_command("SDK_TOKEN");
            fortSdkReq.setMerchant_identifier(Constants.GET_MERCHANT_ID());
            fortSdkReq.setAccess_code(Constants.GET_ACCESS_CODE());
            // The signature covers the same five values set around it, so any change to one of
            // them must also be made in getSignature.
            fortSdkReq.setSignature(getSignature(mLocaleSelection));
            fortSdkReq.setLanguage(mLocaleSelection);
            fortSdkReq.setDevice_id(dev_id);
            Call<FortSdkResponse> call = apiService.getSDK_TOKEN(fortSdkReq);
            call.enqueue(new Callback<FortSdkResponse>() {
                @Override
                public void onResponse(Call<FortSdkResponse> call, retrofit2.Response<FortSdkResponse> response) {
                    // The progress is stopped before the payment screen opens or the refusal is
                    // reported. If the reply has no body, neither branch runs and only the
                    // progress is stopped.
                    mProgress.stopProgress();
                    if (response.body() != null && response.body().getSdk_token() != null) {
                        callPurchase(response.body().getSdk_token(), mLocaleSelection, mPaymentAmount, customerEmail, tokenName);
                    } else if (response.body() != null) {
                        mListener.onTokenRefused(response.body().getResponse_message());
                    }
                }

                @Override
                public void onFailure(Call<FortSdkResponse> call, Throwable t) {
                    mProgress.stopProgress();
                    // A network failure reaches the user as a toast only; the listener is not
                    // called.
                    Utils.showToast(mActivity, mActivity.getString(R.string.something_went_wrong));
                }
            });
        } catch (Exception e) {
            // An exception while building the request stops the progress and is printed. The
            // listener is not called.
            mProgress.stopProgress();
            e.printStackTrace();
        }
    }

    /**
     * The payment screen reports back through the screen's onActivityResult (request code 100).
     */
    private void callPurchase(String mSDKToken, String mLocale, double mPaymentAmount, String customerEmail, String tokenName) {
        FortRequest mFortRequest = new FortRequest();
        // The keys are the provider's request names. The amount line rounds with Math.round, so
        // 0.125 SAR gives 12.5 and is sent as "13".
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("command", Constants.GET_PAYFORT_COMMAND());
        // The reference is derived from the token, using its first 25 characters, or all of it
        // when shorter. A 40-character token gives "M_R_" plus 25 characters, 29 in all.
        requestMap.put("merchant_reference", "M_R_" + mSDKToken.substring(0, Math.min(25, mSDKToken.length())));
        // minor units: 12.5 SAR is "1250"
        requestMap.put("amount", String.valueOf(Math.round(mPaymentAmount * 100)));
        requestMap.put("currency", "SAR");
        requestMap.put("language", mLocale);
        requestMap.put("customer_email", customerEmail);
        requestMap.put("sdk_token", mSDKToken);
        // Without a kept card, the key is left out entirely rather than sent empty.
        if (tokenName != null) {
            requestMap.put("token_name", tokenName);
        }
        mFortRequest.setRequestMap(requestMap);

        try {
            // The request code 100 here must match the check in onActivityResult. fortCallback
            // comes from pay, so this runs only after pay has set it.
            FortSdk.getInstance().registerCallback(mActivity, mFortRequest,
                    Constants.GET_PAYFORT_ENVIRONMENT(), 100, fortCallback, true, new FortInterfaces.OnTnxProcessed() {

                        @Override
                        public void onCancel(Map<String, Object> requestParamsMap, Map<String, Object> responseMap) {
                            Log.d("Payment", "Transaction cancelled");
                            mListener.onPaymentCancelled();
                        }

                        @Override
                        public void onSuccess(Map<String, Object> requestParamsMap, Map<String, Object> fortResponseMap) {
                            Log.d("Payment", "Transaction success");
                            mListener.onPaymentSuccess(fortResponseMap);
                        }

                        @Override
                        public void onFailure(Map<String, Object> requestParamsMap, Map<String, Object> fortResponseMap) {
                            Log.d("Payment", "Transaction failure");
                            // The failure map may lack response_message. In that case the listener
                            // gets null, not the text "null".
                            Object responseMessage = fortResponseMap.get("response_message");
                            mListener.onPaymentFailed(responseMessage != null ? responseMessage.toString() : null);
                        }
                    });
        } catch (Exception e) {
            // A registration failure is only printed. The progress was already stopped, and the
            // listener is not called.
            e.printStackTrace();
        }
    }

    /**
     * GET base + mobile + "/" + code + "/reservation/ConfirmReservationPayment/" + fort_id + "/"
     * + reference number, through ApiInterface.callConfirmReservation.
     */
    public void confirm(String mFortId) {
        // The progress is stopped in both callbacks below.
        mProgress.startProgress(mActivity.getString(R.string.processing_payment));
        String mLanguage = SharedPreferencesUtils.getAppLanguage(mActivity);
        // This requires a signed-in user whose stored reply has Content, because the mobile number
        // and session code are read from it without a check.
        LoginResponse mLoginResponseModel = App.getUser(mActivity);
        // culture is fixed at en, while ui-culture follows the app language, for example
        // "?culture=en&ui-culture=ar".
        String url = Constants.GET_BASE_URL() + mLoginResponseModel.getContent().getMobileNo() + "/" +
                mLoginResponseModel.getContent().getCode() + "/reservation/ConfirmReservationPayment/" + mFortId + "/" +
                mReferenceNumber + "?culture=en&ui-culture=" + mLanguage;
        Log.e(TAG + "ConfirmReservation", url);
        Call<ConfirmReservationModel> call = ApiClient.getBaseURL().create(ApiInterface.class).callConfirmReservation(url);
        call.enqueue(new Callback<ConfirmReservationModel>() {
            @Override
            public void onResponse(Call<ConfirmReservationModel> call, retrofit2.Response<ConfirmReservationModel> response) {
                mProgress.stopProgress();
                // Error statuses are not told apart here. For them Retrofit gives a null body,
                // which the listener must handle.
                mListener.onPaymentConfirmed(response.body());
            }

            @Override
            public void onFailure(Call<ConfirmReservationModel> call, Throwable t) {
                mProgress.stopProgress();
                Utils.showToast(mActivity, mActivity.getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * The screen passes its activity results here; the payment screen's (request code 100) goes
     * to the payment callback manager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results that arrive before pay has created the
        // manager, are ignored.
        if (requestCode == 100 && fortCallback != null) {
            fortCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Joins a prefix, the key=value pairs in key order (access_code, device_id, language,
     * merchant_identifier, service_command) with no separators, and a suffix. It then returns the
     * SHA-256 digest as 64 lowercase hex characters, two per byte.
     */
    private String getSignature(String mLocaleSelection) {
        String mData = Constants.GET_PREFIX() + "access_code=" + Constants.GET_ACCESS_CODE() + "device_id=" + dev_id + "language="
                + mLocaleSelection + "merchant_identifier=" + Constants.GET_MERCHANT_ID() + "service_command=SDK_TOKEN" + Constants.GET_SUFFIX();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(mData.getBytes());
            byte[] mdbytes = messageDigest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < mdbytes.length; i++) {
                // 0xff & widens the byte without sign extension. Without the mask, a byte of -1
                // would give "ffffffff" instead of "ff".
                String hex = Integer.toHexString(0xff & mdbytes[i]);
                // Values below 16 give a single digit and are padded, so the byte 0x0a becomes
                // "0a" and every byte takes exactly two characters.
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mData;
    }
}
