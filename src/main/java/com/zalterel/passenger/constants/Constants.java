/*
 * Holds the server endpoints built on ApiClient's base URL, the payment gateway settings and
 * mutable static fields through which screens pass choices to one another. The static fields live
 * only as long as the process, so a value set by one screen is gone once the app process is
 * restarted.
 */
package com.zalterel.passenger.constants;

import com.alamkanak.weekview.WeekViewEvent;
import com.zalterel.passenger.BuildConfig;
import com.zalterel.passenger.controllers.ApiClient;
import com.zalterel.passenger.model.NewLimosineListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Server addresses, payment settings and the state that screens hand to each other.
 */
public class Constants {

    public static String language = "en";

    /**
     * These URL constants are computed once, when this class is first initialised, from
     * ApiClient.BaseUrl; GET_BASE_URL below reads it again on every call.
     */
    public static final String LOGIN_URL = ApiClient.BaseUrl + "login/";
    public static final String REGISTER_URL = ApiClient.BaseUrl + "register";
    public static final String CONFIRM_MOBILE = ApiClient.BaseUrl + "ConfirmMobileNo/";
    /**
     * Taken whole from ApiClient rather than built on BaseUrl like its neighbours.
     */
    public static final String RESEND_OTP = ApiClient.ResendMobileNoConfirmationCode;
    public static final String FORGET_PASSWORD = ApiClient.BaseUrl + "ForgotPassword/";
    public static final String VERIFY_USER_INFO = ApiClient.BaseUrl + "VerifyUserInfo/";
    public static final String LOGOUT_URL = ApiClient.BaseUrl + "logout/";
    public static final String CHANGE_PASSWORD_URL = ApiClient.BaseUrl + "ChangePassword";

    public static String GET_BASE_URL() {
        return ApiClient.BaseUrl;
    }

    public static String GET_NEW_BASE_URL() {
        return ApiClient.HOST + "/api/v1/";
    }

    public static String GET_MERCHANT_ID() {
        return "ZalteRelMerchant";
    }

    public static String GET_ACCESS_CODE() {
        return "ZalteRelAccess";
    }

    /** The SHA request phrase that starts the payment signature. */
    public static String GET_PREFIX() {
        return "ZalteRelPhrase";
    }

    /** The SHA request phrase that ends the payment signature. */
    public static String GET_SUFFIX() {
        return "ZalteRelPhrase";
    }

    public static String GET_PAYFORT_COMMAND() {
        return "PURCHASE";
    }

    public static String GET_PAYFORT_ENVIRONMENT() {
        // Release builds use the PRODUCTION environment and every other build uses TEST.
        return BuildConfig.RELEASE_MODE ? "PRODUCTION" : "TEST";
    }

    /** One-shot route for MainActivity after a restart; "" means none. */
    public static String NAVIGATE_TO = "";
    public static boolean isEditReservation;
    public static int editPosition;
    public static NewLimosineListModel.ContentBean.RowsBean selectedLimo;

    /** The events the day schedule shows. */
    public static List<WeekViewEvent> ScheduleList = new ArrayList<>();
    public static String Reservation_Type;

    public static String MOBILE_NUMBER_GIFT = "";
    public static String DURATION_GIFT = "";
    /**
     * The country code starts at 966 and HOUR_GIFT at 1 until a gift screen sets them; the other
     * gift fields start empty, null or zero.
     */
    public static String COUNTRY_CODE_GIFT = "966";
    public static String ONLY_MOBILE_NUMBER_GIFT = "";
    public static String DURATION_FOR_API_GIFT;
    public static int HOUR_GIFT = 1;
    public static int MINUTES_GIFT;
    public static String GIFT_CODE;
    public static double GIFT_AMOUNT;
    public static String FORT_ID_GIFT;
}
