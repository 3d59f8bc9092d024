/*
 * Runs the screen where a user creates a gift ride or edits an existing one, by entering a
 * recipient mobile number, choosing a duration in a dialog and a vehicle on another screen, and
 * optionally entering a promotion code. Proceed copies the form into static fields of Constants,
 * validates it, and then posts either a create or an update request. A positive amount in the
 * reply starts a payment: a token request, the FortSdk purchase, and then a confirmation call,
 * after which a dialog opens the share screen. The Constants fields carry the form to the vehicle
 * screen and back, so StoreInputs must run before leaving or submitting. A status of "0" from any
 * of the three server calls logs the user out.
 */
package com.zalterel.passenger.activities;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.zalterel.passenger.R;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.constants.FragmentActivityTags;
import com.zalterel.passenger.controllers.ApiClient;
import com.zalterel.passenger.controllers.ApiInterface;
import com.zalterel.passenger.controllers.DataCommunicator;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.model.CreateGiftResponse;
import com.zalterel.passenger.model.FortSdkReq;
import com.zalterel.passenger.model.FortSdkResponse;
import com.zalterel.passenger.model.GiftListResponse;
import com.zalterel.passenger.model.NewLimosineListModel;
import com.zalterel.passenger.model.UpdateGiftResponse;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;
import com.payfort.fort.android.sdk.base.FortSdk;
import com.payfort.fort.android.sdk.base.callbacks.FortCallBackManager;
import com.payfort.sdk.android.dependancies.base.FortInterfaces;
import com.payfort.sdk.android.dependancies.models.FortRequest;
import com.shawnlin.numberpicker.NumberPicker;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Provide helper for send gift screen functionalities and filing data as well
 */
public class SendGiftActivity extends AppCompatActivity implements View.OnClickListener, DataCommunicator {

    /**
     * Used as a prefix for the log line that prints the confirm-payment URL.
     */
    private static final String TAG = SendGiftActivity.class.getName();
    private TextView mTitleTv, mMobileNoTv, mPromoTv, mSelectDurationTv, mSelectDurationTv1, mSelectLimoTv, mSelectLimoTv1;
    private EditText mMobileNoEdt, mPromoEdt;
    private View mMobileNoViewLine, mPromoViewLine;
    private Button mProceedBtn;
    private CountryCodePicker mCountryCodePicker;
    private Typeface custom_font_bold, custom_font_normal, custom_font_pro_bold;
    private ImageView backBtn;
    /**
     * Set by Validate and cleared by typing a non-blank number. The focus listeners read it to
     * choose the red error style, and Validate reads it to decide whether to send a request.
     */
    private boolean isMobileNoError = false;
    /**
     * Static, so one listener is shared by every instance and outlives this one after finish(). It
     * is set through setCommunicateInterfaceListener. While it is null, tapping a vehicle label
     * only stores the inputs and the screen stays open.
     */
    private static DataCommunicator mUpdateInterface;
    /**
     * mLimoCode is the vehicle id sent as LimosineId. mDurationStr is written by the duration
     * dialog as "hours:minutes", for example "5:30".
     */
    private String mLimoCode,mDurationStr;
    private LimoSelectionActivity mLimoSelectionActivity;
    /**
     * Static listener told to refresh when the gift share dialog opens, and when an alert created
     * with isGoBack is confirmed.
     */
    public static CommunicationToActivity mCommunicationToActivity;
    private Progress mProgress;
    private FortRequest mFortRequest;
    /**
     * Created again for each payment in CallPayFort. onActivityResult forwards results only while
     * it is non-null.
     */
    private FortCallBackManager fortCallback = null;
    /**
     * dev_id is part of the signed string, so it must be filled in before getSignature runs.
     * token_name holds the saved card token that callPurchase reuses.
     */
    private String dev_id = "", token_name;
    private Dialog mDialog;
    /**
     * Name of the SharedPreferences file that keeps token_name between payments.
     */
    private String Prefs = "MyPreference";
    /**
     * showLoading is passed to the payment SDK. isFromGiftList comes from the intent; it selects
     * the update or create call, and it decides whether the share screen receives isShowGiftList.
     */
    private boolean showLoading = true, isFromGiftList = false;
    /**
     * Vehicle passed back in the "SelectedLimo" extra; only InitializeHistory reads it.
     */
    private NewLimosineListModel.ContentBean.RowsBean selectedLimo;
    /**
     * Kept as fields so that onPause removes the same instances that onResume added.
     */
    private MyTextWatcher mMobileNoWatcher, mPromoWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be inflated before any of the findViewById calls below, or they return
        // null.
        setContentView(R.layout.send_gift_layout);

        //Progress bar initialization
        mProgress = new Progress(SendGiftActivity.this);
        mTitleTv = findViewById(R.id.id_title_tv);
        backBtn = findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mCountryCodePicker = findViewById(R.id.id_ccp_library);
        mMobileNoEdt = findViewById(R.id.id_mobileno_edt);
        mMobileNoTv = findViewById(R.id.id_mobileno_tv);
        mMobileNoViewLine = findViewById(R.id.id_mobileno_view_line);
        mPromoTv = findViewById(R.id.id_promo_tv);
        mPromoEdt = findViewById(R.id.id_promo_edt);
        mPromoViewLine = findViewById(R.id.id_promo_view_line);
        mSelectDurationTv = findViewById(R.id.id_select_duration_tv);
        mSelectDurationTv.setOnClickListener(this);
        mSelectDurationTv1 = findViewById(R.id.id_select_duration_tv1);
        mSelectDurationTv1.setOnClickListener(this);

        mSelectLimoTv = findViewById(R.id.id_select_limo_tv);
        mSelectLimoTv.setOnClickListener(this);
        mSelectLimoTv1 = findViewById(R.id.id_select_limo_tv1);
        mSelectLimoTv1.setOnClickListener(this);

        mProceedBtn = findViewById(R.id.id_proceed_btn);
        mProceedBtn.setOnClickListener(this);

        //Assigning fonts to the text views
        custom_font_pro_bold = Typeface.createFromAsset(this.getAssets(),
                "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(this.getAssets(),
                "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(this.getAssets(),
                "fonts/Relish_Pro.ttf");
        mTitleTv.setTypeface(custom_font_bold);
        mMobileNoEdt.setTypeface(custom_font_bold);
        mMobileNoTv.setTypeface(custom_font_normal);
        mSelectDurationTv.setTypeface(custom_font_bold);
        mSelectLimoTv.setTypeface(custom_font_bold);
        mProceedBtn.setTypeface(custom_font_bold);
        mCountryCodePicker.setTypeFace(custom_font_bold);
        mPromoEdt.setTypeface(custom_font_bold);
        mPromoTv.setTypeface(custom_font_normal);

        //Country picker selection
        String mLocaleSelection = SharedPreferencesUtils.getAppLanguage(SendGiftActivity.this);
        // Arabic is used only for the exact value "ar". A null or any other language value falls
        // back to English names in the country list.
        if (mLocaleSelection != null && mLocaleSelection.equals("ar")) {
            mCountryCodePicker.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
        } else {
            mCountryCodePicker.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
        }

        // The same logic is attached to the underline and to the edit box. On focus, the label and
        // line turn red if a validation error is pending, and otherwise take the floating_red
        // highlight. On blur, the error style stays; otherwise the style returns to neutral and
        // the label shows only while the field holds text.
        mMobileNoViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isMobileNoError) {
                        mMobileNoTv.setText(SendGiftActivity.this.getString(R.string.enter_mobile_number_asterisk));
                        mMobileNoTv.setVisibility(View.VISIBLE);
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                    } else {
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.floating_red));
                    }


                } else {

                    if (isMobileNoError) {
                        mMobileNoTv.setText(SendGiftActivity.this.getString(R.string.enter_mobile_number_asterisk));
                        mMobileNoTv.setVisibility(View.VISIBLE);
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    } else {
                        // The text is trimmed, so an entry of only spaces counts as empty and
                        // hides the label.
                        if (!mMobileNoEdt.getText().toString().trim().equals("")) {

                            mMobileNoTv.setVisibility(View.VISIBLE);
                        } else {
                            mMobileNoTv.setVisibility(View.INVISIBLE);
                        }
                        mMobileNoTv.setText(SendGiftActivity.this.getString(R.string.mobile_no_caps_asterisk));
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                    }


                }
            }
        });

        mMobileNoEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isMobileNoError) {
                        mMobileNoTv.setText(SendGiftActivity.this.getString(R.string.enter_mobile_number_asterisk));
                        mMobileNoTv.setVisibility(View.VISIBLE);
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                    } else {
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.floating_red));
                    }


                } else {

                    if (isMobileNoError) {
                        mMobileNoTv.setText(SendGiftActivity.this.getString(R.string.enter_mobile_number_asterisk));
                        mMobileNoTv.setVisibility(View.VISIBLE);
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    } else {
                        if (!mMobileNoEdt.getText().toString().trim().equals("")) {

                            mMobileNoTv.setVisibility(View.VISIBLE);
                        } else {
                            mMobileNoTv.setVisibility(View.INVISIBLE);
                        }
                        mMobileNoTv.setText(SendGiftActivity.this.getString(R.string.mobile_no_caps_asterisk));
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                    }


                }
            }
        });
        // The promo field follows the mobile pattern but has no error state. It swaps its leading
        // icon to the floating_red variant while focused and to the white variant once it loses
        // focus.
        mPromoEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    mPromoViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                    mPromoTv.setTextColor(getResources().getColor(R.color.floating_red));
                    Drawable img = getResources().getDrawable(R.drawable.ic_promo_gift_floating_red);
                    mPromoEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);

                } else {
                    if (!mPromoEdt.getText().toString().trim().equals("")) {

                        mPromoTv.setVisibility(View.VISIBLE);
                    } else {
                        mPromoTv.setVisibility(View.INVISIBLE);
                    }
                    mPromoTv.setText(SendGiftActivity.this.getString(R.string.promo_code_caps));
                    mPromoTv.setTextColor(getResources().getColor(R.color.hint_color));
                    mPromoViewLine.setBackgroundColor(getResources().getColor(R.color.hint_color));
                    Drawable img = getResources().getDrawable(R.drawable.ic_promo_gift_white);
                    mPromoEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                }
            }
        });

        mPromoViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    mPromoViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                    mPromoTv.setTextColor(getResources().getColor(R.color.floating_red));
                    Drawable img = getResources().getDrawable(R.drawable.ic_promo_gift_floating_red);
                    mPromoEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);

                } else {

                    if (!mPromoEdt.getText().toString().trim().equals("")) {

                        mPromoTv.setVisibility(View.VISIBLE);
                    } else {
                        mPromoTv.setVisibility(View.INVISIBLE);
                    }
                    mPromoTv.setText(SendGiftActivity.this.getString(R.string.promo_code_caps));
                    mPromoTv.setTextColor(getResources().getColor(R.color.hint_color));
                    mPromoViewLine.setBackgroundColor(getResources().getColor(R.color.hint_color));
                    Drawable img = getResources().getDrawable(R.drawable.ic_promo_gift_white);
                    mPromoEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);

                }
            }
        });


        // Runs last because it writes into the views bound above.
        getDataFromBundle(getIntent().getExtras());


    }

    /**
     * Chooses between two modes. When a "gift_response" JSON extra is present, the form is filled
     * from that gift for editing. When it is absent, Gson returns null for a null string, and
     * InitializeHistory restores what StoreInputs saved, for example after returning from the
     * vehicle screen. Any exception, such as malformed JSON or a stored country code that is not a
     * number, is printed and leaves the remaining fields as the layout set them.
     */
    private void getDataFromBundle(Bundle bundle) {
        if (bundle != null) {
            try {
                // Read from the activity's intent, which carries the same extras as bundle.
                selectedLimo = (NewLimosineListModel.ContentBean.RowsBean) getIntent().getSerializableExtra("SelectedLimo");
                isFromGiftList = bundle.getBoolean("isFromGiftList", false);
                String response = bundle.getString("gift_response");
                Gson gson = new Gson();
                // Only the gift row is parsed; the surrounding list response is not.
                GiftListResponse.ContentBean.RowsBean model = gson.fromJson(response, GiftListResponse.ContentBean.RowsBean.class);
                if (model != null) {
                    AssignValuesFromIntent(model);
                } else {
                    InitializeHistory();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the form from a gift that already exists. The number is turned into a country code and
     * a national part, the server duration is formatted for display, and the vehicle and gift code
     * are copied. The country code and number are also written to Constants, so a later
     * InitializeHistory shows the same values.
     */
    private void AssignValuesFromIntent(GiftListResponse.ContentBean.RowsBean data) {
        int mCountryCode = 0;
        String mNum = null;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(SendGiftActivity.this);
        try {
            mNum = data.getToMobileNo();
            // Assumes a two-character international prefix. For example, "00441234567890" becomes
            // "441234567890" and then "+441234567890".
            mNum = mNum.substring(2);
            mNum = "+" + mNum;
            // An empty region is accepted because the number starts with "+". Here the parse
            // yields country code 44.
            Phonenumber.PhoneNumber number = phoneUtil.parse(mNum, "");
            mCountryCode = number.getCountryCode();
            Constants.COUNTRY_CODE_GIFT = String.valueOf(mCountryCode);
            // The picker is set from the string just stored, so the picker and Constants hold the
            // same code.
            mCountryCodePicker.setCountryForPhoneCode(Integer.parseInt(Constants.COUNTRY_CODE_GIFT));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // If parsing failed, the code stays 0. Removing "+0" then seldom matches, and the edit box
        // shows the whole "+..." number.
        String mCountryCodeStr = "+" + mCountryCode;
        if (mNum != null) {
            // Continuing the example, "+441234567890" with "+44" removed leaves "1234567890".
            Constants.ONLY_MOBILE_NUMBER_GIFT = mNum.replace(mCountryCodeStr, "");
        } else {
            Constants.ONLY_MOBILE_NUMBER_GIFT = null;
        }
        mMobileNoEdt.setText(Constants.ONLY_MOBILE_NUMBER_GIFT);

        // The raw server value is kept for the API, so resubmitting without opening the duration
        // dialog sends the same string back.
        Constants.DURATION_FOR_API_GIFT = data.getDuration();
        String mDuration = data.getDuration();
        String durationOutput = "";
        String mLang = SharedPreferencesUtils.getAppLanguage(this);
        // Durations come as "d.hh:mm:ss" or "hh:mm:ss". For "1.02:30:00", the day part "1" gives
        // the singular day text and the time "02:30:00" gives "2" with the plural hours and "30"
        // with the plural minutes. These join with no added separator.
        if (mDuration.split("\\.").length > 1) {
            String dayText = "";
            String durationHourOutput;
            String durationMinutuesOutput;
            String dayPart = mDuration.split("\\.")[0];
            int days = Integer.parseInt(dayPart);
            // A day count of zero adds nothing, so "0.05:00:00" shows only the hours.
            if (days == 1) {
                dayText = "" + days + getString(R.string.day);
            } else if (days > 1) {
                dayText = "" + days + getString(R.string.days);
            }

            String timePart = mDuration.split("\\.")[1];
            // If the time part does not split into three fields, only the day text is shown.
            if (timePart.split(":").length == 3) {
                durationHourOutput = "";
                durationMinutuesOutput = "";
                String hourPart = timePart.split(":")[0];
                String minutePart = timePart.split(":")[1];
                String secondPart = timePart.split(":")[2];
                int mDurationHour = Integer.parseInt(hourPart);
                int mDurationMinutues = Integer.parseInt(minutePart);
                int mDurationSeconds = Integer.parseInt(secondPart);
                if (mDurationHour == 1) {
                    durationHourOutput = "" + mDurationHour + getString(R.string.hour);
                } else if (mDurationHour > 1) {
                    durationHourOutput = "" + mDurationHour + getString(R.string.hours);
                }

                if (mDurationMinutues == 1) {
                    durationMinutuesOutput = "" + mDurationMinutues + getString(R.string.minute);
                } else if (mDurationMinutues > 1) {
                    durationMinutuesOutput = "" + mDurationMinutues + getString(R.string.minutes);

                }
                // The parts are joined directly, so any spacing has to come from the string
                // resources.
                durationOutput = dayText + durationHourOutput + durationMinutuesOutput;
            } else {
                durationOutput = dayText;
            }

        } else {
            String durationHourOutput;
            String durationMinutuesOutput;
            // For "00:30:00" the zero hours are left out and only "30" with the plural minutes
            // remains. If the value does not split into three fields, durationOutput stays "".
            if (mDuration.split(":").length == 3) {
                durationHourOutput = "";
                durationMinutuesOutput = "";
                String minutePart;
                String hourPart = mDuration.split(":")[0];
                minutePart = mDuration.split(":")[1];
                String secondPart = mDuration.split(":")[2];
                int mDurationHour = Integer.parseInt(hourPart);
                int mDurationMinutues = Integer.parseInt(minutePart);
                int mDurationSeconds = Integer.parseInt(secondPart);
                if (mDurationHour == 1) {
                    durationHourOutput = "" + mDurationHour + getString(R.string.hour);
                } else if (mDurationHour > 1) {
                    durationHourOutput = "" + mDurationHour + getString(R.string.hours);
                }

                if (mDurationMinutues == 1) {
                    durationMinutuesOutput = "" + mDurationMinutues + getString(R.string.minute);
                } else if (mDurationMinutues > 1) {
                    durationMinutuesOutput = "" + mDurationMinutues + getString(R.string.minutes);
                }
                durationOutput = durationHourOutput + durationMinutuesOutput;
            }
        }


        // If nothing was formatted, for example "00:00:00" or an unexpected layout, the raw server
        // string is shown instead.
        if (durationOutput.equals("")) {
            String duration = data.getDuration();
            // For Arabic, each ASCII digit becomes its Arabic-Indic form and AM, PM and Noon
            // become Arabic text. The same chain appears below and in the duration dialog.
            if (mLang != null && mLang.equals("ar")) {
                if(duration!=null){
                    duration = duration.replaceAll("1", "١");
                    duration = duration.replaceAll("2", "٢");
                    duration = duration.replaceAll("3", "٣");
                    duration = duration.replaceAll("4", "٤");
                    duration = duration.replaceAll("5", "٥");
                    duration = duration.replaceAll("6", "٦");
                    duration = duration.replaceAll("7", "٧");
                    duration = duration.replaceAll("8", "٨");
                    duration = duration.replaceAll("9", "٩");
                    duration = duration.replaceAll("0", "٠");
                    duration = duration.replaceAll("AM", "ص");
                    duration = duration.replaceAll("PM", "م");
                    duration = duration.replaceAll("Noon", "١٢ م");
                }

            }
            mSelectDurationTv1.setText(duration);
        } else {
            if (mLang != null && mLang.equals("ar")) {
                if(durationOutput!=null){
                    durationOutput = durationOutput.replaceAll("1", "١");
                    durationOutput = durationOutput.replaceAll("2", "٢");
                    durationOutput = durationOutput.replaceAll("3", "٣");
                    durationOutput = durationOutput.replaceAll("4", "٤");
                    durationOutput = durationOutput.replaceAll("5", "٥");
                    durationOutput = durationOutput.replaceAll("6", "٦");
                    durationOutput = durationOutput.replaceAll("7", "٧");
                    durationOutput = durationOutput.replaceAll("8", "٨");
                    durationOutput = durationOutput.replaceAll("9", "٩");
                    durationOutput = durationOutput.replaceAll("0", "٠");
                    durationOutput = durationOutput.replaceAll("AM", "ص");
                    durationOutput = durationOutput.replaceAll("PM", "م");
                    durationOutput = durationOutput.replaceAll("Noon", "١٢ م");
                }

            }
            mSelectDurationTv1.setText(durationOutput);
        }
        // Only the exact language "en" shows the English description. Any other value, including
        // null, shows the Arabic one.
        mLimoCode = data.getReservedLimosineId();
        if (mLang != null && mLang.equals("en")) {
            mSelectLimoTv1.setText(data.getReservedLimosine().getDescription());
        } else {
            mSelectLimoTv1.setText(data.getReservedLimosine().getDescription_Arabic());
        }
        // The update call sends this as GiftCode, and the confirm call puts it in its path.
        Constants.GIFT_CODE = data.getCode();

    }

    /**
     * Rebuilds the form from the Constants that StoreInputs wrote before the user left for the
     * vehicle screen. parseInt throws if the stored country code is null or not numeric; the
     * caller catches that, and the steps after it are skipped.
     */
    private void InitializeHistory() {
        Log.e("Country Code", Constants.COUNTRY_CODE_GIFT);
        mCountryCodePicker.setCountryForPhoneCode(Integer.parseInt(Constants.COUNTRY_CODE_GIFT));
        mMobileNoEdt.setText(Constants.ONLY_MOBILE_NUMBER_GIFT);
        mSelectDurationTv1.setText(Constants.DURATION_GIFT);
        String mLanguage = SharedPreferencesUtils.getAppLanguage(this);
        // If no vehicle came back, the label and id are cleared, so Validate stops at the vehicle
        // check.
        if (selectedLimo != null) {
            if (mLanguage.equals("en")) {
                mSelectLimoTv1.setText(selectedLimo.getDescription());
            } else {
                mSelectLimoTv1.setText(selectedLimo.getDescription_Arabic());
            }
            mLimoCode = selectedLimo.getId();
        } else {
            mSelectLimoTv1.setText("");
            mLimoCode = "";
        }

    }

    /**
     * This and the other DataCommunicator callbacks below are empty on this screen.
     */
    @Override
    public void OnRestartActivityForEditReservation(int mExtendAmount, NewLimosineListModel.ContentBean.RowsBean limoModel) {

    }


    @Override
    public void onClick(View v) {
        // The two duration labels open the same dialog, and the two vehicle labels behave the same
        // way.
        switch (v.getId()) {
            case R.id.id_select_duration_tv:
                showTimePicker();
                break;
            case R.id.id_select_duration_tv1:
                showTimePicker();
                break;
            case R.id.id_select_limo_tv:
                // Inputs are saved first so that InitializeHistory can restore them when this
                // screen is created again. NAVIGATE_TO is set before the listener is called and
                // the screen finishes.
                StoreInputs();
                if (mUpdateInterface != null) {
                    Constants.NAVIGATE_TO = FragmentActivityTags.SendGiftActivity;
                    mUpdateInterface.OnRestartActivity();
                    finish();
                }

                break;
            case R.id.id_select_limo_tv1:
                StoreInputs();
                if (mUpdateInterface != null) {
                    Constants.NAVIGATE_TO = FragmentActivityTags.SendGiftActivity;
                    mUpdateInterface.OnRestartActivity();
                    finish();
                }

                break;
            case R.id.id_proceed_btn:
                // Must come before Validate, because Validate reads Constants.DURATION_GIFT and
                // the request parameters read Constants.MOBILE_NUMBER_GIFT.
                StoreInputs();
                Validate();
                break;
        }
    }

    /**
     * Copies the form into Constants. With picker code "44" and text "1234567890",
     * MOBILE_NUMBER_GIFT becomes "00441234567890", the same form that AssignValuesFromIntent
     * strips. DURATION_GIFT holds the displayed label, not the API value.
     */
    private void StoreInputs() {
        Constants.MOBILE_NUMBER_GIFT = "00" + mCountryCodePicker.getSelectedCountryCode() + mMobileNoEdt.getText().toString();
        Constants.DURATION_GIFT = mSelectDurationTv1.getText().toString();
        Constants.COUNTRY_CODE_GIFT = mCountryCodePicker.getSelectedCountryCode();
        Constants.ONLY_MOBILE_NUMBER_GIFT = mMobileNoEdt.getText().toString();
    }

    //Show the dialog for selecting the gift duration in hours and minutes
    private void showTimePicker() {
        // A new dialog is built on every call; only Constants remember the last choice.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_duration);

        final NumberPicker hour_picker = (NumberPicker) dialog.findViewById(R.id.hour_picker);
        final NumberPicker minute_picker = (NumberPicker) dialog.findViewById(R.id.minute_picker);
        TextView hourLabelTv = (TextView) dialog.findViewById(R.id.id_hour_tv);
        TextView minutesLabelTv = (TextView) dialog.findViewById(R.id.id_minutes_tv);
        Button tvSet = (Button) dialog.findViewById(R.id.tv_Set);

        hourLabelTv.setTypeface(custom_font_bold);
        minutesLabelTv.setTypeface(custom_font_bold);
        tvSet.setTypeface(custom_font_bold);
        hour_picker.setTypeface(custom_font_bold);
        minute_picker.setTypeface(custom_font_bold);
        // Both pickers are preset from Constants.HOUR_GIFT and MINUTES_GIFT, so reopening the
        // dialog shows the previous choice.
        hour_picker.setValue(Constants.HOUR_GIFT);
        minute_picker.setValue(Constants.MINUTES_GIFT);
        final String language = SharedPreferencesUtils.getAppLanguage(SendGiftActivity.this);
        if (language != null && language.equals("ar")) {
            // The minute picker shows two labels; the code below treats any value above zero as
            // thirty minutes.
            minute_picker.setDisplayedValues(new String[]{"٠", "٣٠"});
        } else {
            minute_picker.setDisplayedValues(new String[]{"0", "30"});
        }
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Units start singular and switch to plural below when the count calls for it.
                String minuteUnit = SendGiftActivity.this.getString(R.string.minute);
                String hourUnit = SendGiftActivity.this.getString(R.string.hour);

                if (language != null && language.equals("ar")) {
                    String mMinutue = "30";
                    String plainMinutes = "30";

                    // Any minute value above zero means 30. Otherwise both minute strings become
                    // "0", and the label leaves the minutes out.
                    if (minute_picker.getValue() > 0) {
                        minuteUnit = SendGiftActivity.this.getString(R.string.minutes);
                        plainMinutes = mMinutue;
                    } else {
                        plainMinutes = "0";
                        mMinutue = "0";
                    }
                    // Only an hour count above 1 takes the plural unit, so 0 and 1 stay singular.
                    if (hour_picker.getValue() > 1) {
                        hourUnit = SendGiftActivity.this.getString(R.string.hours);
                    }
                    mMinutue = mMinutue.replaceAll("1", "١");
                    mMinutue = mMinutue.replaceAll("2", "٢");
                    mMinutue = mMinutue.replaceAll("3", "٣");
                    mMinutue = mMinutue.replaceAll("4", "٤");
                    mMinutue = mMinutue.replaceAll("5", "٥");
                    mMinutue = mMinutue.replaceAll("6", "٦");
                    mMinutue = mMinutue.replaceAll("7", "٧");
                    mMinutue = mMinutue.replaceAll("8", "٨");
                    mMinutue = mMinutue.replaceAll("9", "٩");
                    mMinutue = mMinutue.replaceAll("0", "٠");
                    mMinutue = mMinutue.replaceAll("AM", "ص");
                    mMinutue = mMinutue.replaceAll("PM", "م");
                    mMinutue = mMinutue.replaceAll("Noon", "١٢ م");

                    String hourTextAr = String.valueOf(hour_picker.getValue());

                    hourTextAr = hourTextAr.replaceAll("1", "١");
                    hourTextAr = hourTextAr.replaceAll("2", "٢");
                    hourTextAr = hourTextAr.replaceAll("3", "٣");
                    hourTextAr = hourTextAr.replaceAll("4", "٤");
                    hourTextAr = hourTextAr.replaceAll("5", "٥");
                    hourTextAr = hourTextAr.replaceAll("6", "٦");
                    hourTextAr = hourTextAr.replaceAll("7", "٧");
                    hourTextAr = hourTextAr.replaceAll("8", "٨");
                    hourTextAr = hourTextAr.replaceAll("9", "٩");
                    hourTextAr = hourTextAr.replaceAll("0", "٠");
                    hourTextAr = hourTextAr.replaceAll("AM", "ص");
                    hourTextAr = hourTextAr.replaceAll("PM", "م");
                    hourTextAr = hourTextAr.replaceAll("Noon", "١٢ م");
                    if (minute_picker.getValue() > 0) {
                        mSelectDurationTv1.setText("" + hourTextAr + hourUnit + mMinutue + minuteUnit);

                    } else {
                        mSelectDurationTv1.setText("" + hourTextAr + hourUnit);
                    }
                    // plainMinutes keeps ASCII digits, so the API value does not depend on the
                    // display language.
                    mDurationStr = hour_picker.getValue() + ":" + plainMinutes;
                    // Twenty-four hours is sent as one day: hour 24 with 30 minutes gives
                    // "1.00:30:00". Hour 5 with no minutes gives "0.5:0:00".
                    if (hour_picker.getValue() == 24) {
                        Constants.DURATION_FOR_API_GIFT = "1.00:" + plainMinutes + ":00";
                    } else {
                        Constants.DURATION_FOR_API_GIFT = "0." + hour_picker.getValue() + ":" + plainMinutes + ":00";
                    }

                } else {
                    String mMinutue = "30";
                    String plainMinutes = "30";
                    if (minute_picker.getValue() > 0) {
                        minuteUnit = SendGiftActivity.this.getString(R.string.minutes);
                        plainMinutes = mMinutue;
                    } else {
                        plainMinutes = "0";
                        mMinutue = "0";
                    }
                    if (hour_picker.getValue() > 1) {
                        hourUnit = SendGiftActivity.this.getString(R.string.hours);
                    }
                    if (minute_picker.getValue() > 0) {
                        mSelectDurationTv1.setText("" + hour_picker.getValue() + hourUnit + plainMinutes + minuteUnit);
                    } else {
                        mSelectDurationTv1.setText("" + hour_picker.getValue() + hourUnit);
                    }
                    // Same rules as the Arabic path, but the label uses plain digits, for example
                    // "5", the plural hours, "30" and the plural minutes.
                    mDurationStr = hour_picker.getValue() + ":" + mMinutue;
                    if (hour_picker.getValue() == 24) {
                        Constants.DURATION_FOR_API_GIFT = "1.00:" + mMinutue + ":00";
                    } else {
                        Constants.DURATION_FOR_API_GIFT = "0." + hour_picker.getValue() + ":" + mMinutue + ":00";
                    }

                }
                // Saved so that the next opening of the dialog presets these values.
                Constants.HOUR_GIFT = hour_picker.getValue();
                Constants.MINUTES_GIFT = minute_picker.getValue();
                // Refreshes DURATION_GIFT right away, so Validate sees the new label even if the
                // user leaves for the vehicle screen first.
                StoreInputs();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }


    //Validating all the fields if any error occurs show the alert to the user
    private void Validate() {
        // Checks run in order and stop at the first failure. A blank number shows the red label
        // and shakes the fields, with no alert.
        if (mMobileNoEdt.getText().toString().trim().equals("")) {
            mMobileNoTv.setText(SendGiftActivity.this.getString(R.string.enter_mobile_number_asterisk));
            mMobileNoTv.setVisibility(View.VISIBLE);
            mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));
            mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
            isMobileNoError = true;

            AnimateMobileNo();
        } else if (Constants.DURATION_GIFT.equals("")) {
            isMobileNoError = false;
            showAlert(SendGiftActivity.this.getString(R.string.please_select_duration), false, false);
            isMobileNoError = true;
        } else if (mSelectLimoTv1.getText().toString().trim().length() == 0
                || TextUtils.isEmpty(mSelectLimoTv1.getText().toString())) {
            isMobileNoError = false;
            showAlert(SendGiftActivity.this.getString(R.string.please_select_limo_type), false, false);
            isMobileNoError = true;
        } else {
            isMobileNoError = false;

        }
        // Only an error-free form goes on. Without a connection, an alert replaces the request.
        if (!isMobileNoError) {
            if (Utils.isInternetConnected(SendGiftActivity.this)) {
                // A gift opened from the gift list is updated; any other gift is created.
                if (isFromGiftList) {
                    CallUpdateGift();
                } else {
                    CallCreateGift();
                }
            } else {
                showAlert(SendGiftActivity.this.getString(R.string.please_check_internet_connection), false, false);
            }
        }

    }

    //Call the update gift api
    private void CallUpdateGift() {
        // Posts the edited gift to UpdateGift. The URL is built from the logged-in user's mobile
        // number and code plus the UI language, and the reply is first read as CreateGiftResponse.
        try {
            showProgressBar(SendGiftActivity.this.getString(R.string.loading));
            String mLocaleSelection = SharedPreferencesUtils.getAppLanguage(SendGiftActivity.this);
            final LoginResponse mLoginResponseModel = App.getUser(SendGiftActivity.this);
            String Baseurl = Constants.GET_BASE_URL() + mLoginResponseModel.getContent().getMobileNo() + "/" +
                    mLoginResponseModel.getContent().getCode() + "/Reservation/UpdateGift?culture=en&ui-culture=" + mLocaleSelection;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Baseurl,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // The spinner is hidden before parsing, so every branch starts without
                            // it.
                            hideProgressBar();
                            Log.e("Login Response :", response);
                            if (response != null) {

                                try {

                                    Gson gson = new Gson();

                                    CreateGiftResponse createGiftResponse = gson.fromJson(response, CreateGiftResponse.class);
                                    String mStatus = createGiftResponse.getStatus();
                                    String mMessage = createGiftResponse.getMessage();
                                    // Status "0" means the session was rejected. The user is
                                    // logged out and the task is cleared to the intro screen, or
                                    // to login if SKIP_INTRODUCTION_SCREEN is true; a missing flag
                                    // counts as false.
                                    if (mStatus.equals("0")) {
                                        if (!PreferenceManager.getDefaultSharedPreferences(SendGiftActivity.this)
                                                .getBoolean(SendGiftActivity.this.getString(R.string.SKIP_INTRODUCTION_SCREEN), false)) {
                                            Intent mainIntent = new Intent(SendGiftActivity.this, IntroActivity.class);
                                            App.logout(SendGiftActivity.this);
                                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            SendGiftActivity.this.startActivity(mainIntent);
                                            finish();
                                        } else {
                                            Intent mainIntent = new Intent(SendGiftActivity.this, LoginBaseActivity.class);
                                            App.logout(SendGiftActivity.this);
                                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            SendGiftActivity.this.startActivity(mainIntent);
                                            finish();
                                        }
                                    } else if (mStatus.equalsIgnoreCase("1")) {
                                        Constants.GIFT_CODE = createGiftResponse.getContent().getPaymentInformation().getGiftCode();
                                        if (createGiftResponse.getContent().getPaymentInformation().getAmount() > 0) {
                                            CallPayFort(createGiftResponse.getContent().getPaymentInformation().getAmount());
                                        } else {
                                            GiftShareAlert(Constants.GIFT_CODE, Constants.MOBILE_NUMBER_GIFT);
                                        }

                                    } else if (mMessage != null) {
                                        // Status "2" parses the same body again as
                                        // UpdateGiftResponse. A content status of 2 saves the code
                                        // and the amount with its sign removed, for example
                                        // "-50.0" becomes 50.0, and the alert's OK button then
                                        // starts payment. Any other case shows the message only.
                                        if (mStatus.equalsIgnoreCase("2")) {
                                            UpdateGiftResponse updateGiftResponse = gson.fromJson(response, UpdateGiftResponse.class);
                                            if (updateGiftResponse.getContent() != null) {
                                                if (updateGiftResponse.getContent().getStatus() == 2) {
                                                    Constants.GIFT_CODE = updateGiftResponse.getContent().getCode();
                                                    Constants.GIFT_AMOUNT = Double.parseDouble(String.valueOf(updateGiftResponse.getContent().getAmount()).replaceAll("-", ""));
                                                    showAlert(mMessage, false, true);

                                                } else {
                                                    showAlert(mMessage, false, false);

                                                }
                                            } else {
                                                showAlert(mMessage, false, false);

                                            }
                                        } else {
                                            showAlert(mMessage, false, false);

                                        }

                                    } else {
                                        Utils.showToast(SendGiftActivity.this, SendGiftActivity.this.getString(R.string.something_went_wrong));
                                    }

                                } catch (Exception e) {
                                    // Parsing failures, such as a missing content or payment
                                    // block, end here and show nothing to the user.
                                    hideProgressBar();
                                    e.printStackTrace();

                                }
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressBar();
                            // Covers HTTP errors and the timeout set below.
                            Toast.makeText(SendGiftActivity.this, SendGiftActivity.this.getResources()
                                    .getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Sent as form fields; GiftCode tells the server which gift to update.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ToMobileNo", Constants.MOBILE_NUMBER_GIFT);
                    params.put("LimosineId", mLimoCode);
                    params.put("Duration", Constants.DURATION_FOR_API_GIFT);
                    params.put("PromotionCode", mPromoEdt.getText().toString());
                    params.put("GiftCode", Constants.GIFT_CODE);
                    return params;
                }

            };
            // 100000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry gets the
            // same timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    100000,
                    1,
                    1.0f));
            // The request goes on the app-wide queue returned by App.getRequestQueue.
            RequestQueue queue = App.getRequestQueue(SendGiftActivity.this);
            queue.add(stringRequest);
        } catch (Exception e) {
            hideProgressBar();
            e.printStackTrace();
        }

    }

    //Call the create gift api
    private void CallCreateGift() {
        // Posts a new gift to CreateGift. It follows the update flow but sends no GiftCode and has
        // no status "2" branch.
        try {
            showProgressBar(SendGiftActivity.this.getString(R.string.loading));
            final String mLocaleSelection = SharedPreferencesUtils.getAppLanguage(SendGiftActivity.this);
            final LoginResponse mLoginResponseModel = App.getUser(SendGiftActivity.this);
            String Baseurl = Constants.GET_BASE_URL() + mLoginResponseModel.getContent().getMobileNo() + "/" +
                    mLoginResponseModel.getContent().getCode() + "/Reservation/CreateGift?culture=en&ui-culture=" + mLocaleSelection;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Baseurl,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            hideProgressBar();
                            Log.e("Login Response :", response);
                            if (response != null) {

                                try {

                                    Gson gson = new Gson();

                                    CreateGiftResponse createGiftResponse = gson.fromJson(response, CreateGiftResponse.class);
                                    String mStatus = createGiftResponse.getStatus();
                                    String mMessage = createGiftResponse.getMessage();
                                    if (mStatus.equals("0")) {
                                        if (!PreferenceManager.getDefaultSharedPreferences(SendGiftActivity.this)
                                                .getBoolean(SendGiftActivity.this.getString(R.string.SKIP_INTRODUCTION_SCREEN), false)) {
                                            Intent mainIntent = new Intent(SendGiftActivity.this, IntroActivity.class);
                                            App.logout(SendGiftActivity.this);
                                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            SendGiftActivity.this.startActivity(mainIntent);
                                            finish();
                                        } else {
                                            Intent mainIntent = new Intent(SendGiftActivity.this, LoginBaseActivity.class);
                                            App.logout(SendGiftActivity.this);
                                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            SendGiftActivity.this.startActivity(mainIntent);
                                            finish();
                                        }
                                    } else if (mStatus.equalsIgnoreCase("1")) {

                                        Constants.GIFT_CODE = createGiftResponse.getContent().getPaymentInformation().getGiftCode();
                                        if (createGiftResponse.getContent().getPaymentInformation().getAmount() > 0) {
                                            CallPayFort(createGiftResponse.getContent().getPaymentInformation().getAmount());
                                        } else {
                                            GiftShareAlert(Constants.GIFT_CODE, Constants.MOBILE_NUMBER_GIFT);
                                        }

                                    } else if (mMessage != null) {
                                        // Any other status that carries a message shows that
                                        // message in an alert.
                                        showAlert(mMessage, false, false);
                                    } else {
                                        Utils.showToast(SendGiftActivity.this, SendGiftActivity.this.getString(R.string.something_went_wrong));
                                    }

                                } catch (Exception e) {
                                    hideProgressBar();
                                    e.printStackTrace();

                                }
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressBar();
                            Toast.makeText(SendGiftActivity.this, SendGiftActivity.this.getResources()
                                    .getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ToMobileNo", Constants.MOBILE_NUMBER_GIFT);
                    params.put("LimosineId", mLimoCode);
                    params.put("Duration", Constants.DURATION_FOR_API_GIFT);
                    params.put("PromotionCode", mPromoEdt.getText().toString());
                    return params;
                }

            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    100000,
                    1,
                    1.0f));
            RequestQueue queue = App.getRequestQueue(SendGiftActivity.this);
            queue.add(stringRequest);
        } catch (Exception e) {
            hideProgressBar();
            e.printStackTrace();
        }

    }

    /**
     * Thin wrappers around the shared Progress view; every network path calls hideProgressBar on
     * success, error and exception.
     */
    public void showProgressBar(String message) {
        mProgress.startProgress(message);
    }

    public void hideProgressBar() {
        mProgress.stopProgress();
    }

    /**
     * First step of payment: asks for an SDK token over Retrofit and then calls callPurchase. The
     * callback manager is created first because callPurchase registers it with the SDK and
     * onActivityResult feeds results into it.
     */
    private void CallPayFort(final double mPaymentAmount) {

        try {
            showProgressBar(SendGiftActivity.this.getString(R.string.loading));
            fortCallback = FortCallBackManager.Factory.create();
            final String mLocaleSelection = SharedPreferencesUtils.getAppLanguage(SendGiftActivity.this);
            App.getUser(SendGiftActivity.this);
            ApiInterface apiService = ApiClient.getPayfortBaseURL().create(ApiInterface.class);
            // Read before getSignature, because the device id is part of the signed string.
            dev_id = FortSdk.getDeviceId(this);

            FortSdkReq fortSdkReq = new FortSdkReq();
            // These fields must match, name for name and value for value, the pairs hashed in
            // getSignature.
            fortSdkReq.setService_command("SDK_TOKEN");
            fortSdkReq.setMerchant_identifier(Constants.GET_MERCHANT_ID());
            fortSdkReq.setAccess_code(Constants.GET_ACCESS_CODE());
            fortSdkReq.setSignature(getSignature(mLocaleSelection));
            fortSdkReq.setLanguage(mLocaleSelection);
            fortSdkReq.setDevice_id(dev_id);
            Call<FortSdkResponse> call = apiService.getSDK_TOKEN(fortSdkReq);
            call.enqueue(new Callback<FortSdkResponse>() {
                @Override
                public void onResponse(Call<FortSdkResponse> call, retrofit2.Response<FortSdkResponse> response) {

                    if (response != null && response.body() != null) {

                        Log.e("SDK_TOKEN", "Succeess Response" + response.toString());
                        hideProgressBar();
                        // With a token, the purchase starts. Otherwise the server's response
                        // message is shown if there is one, and nothing is shown if there is not.
                        if (response.body().getSdk_token() != null) {

                            callPurchase(response.body().getSdk_token(), mLocaleSelection, mPaymentAmount);

                        } else {
                            String responseMessage = response.body().getResponse_message();
                            if (responseMessage != null) {
                                showAlert(responseMessage, false, false);
                            }

                        }
                    } else {
                        hideProgressBar();
                        Utils.showToast(SendGiftActivity.this, SendGiftActivity.this.getString(R.string.something_went_wrong));
                    }

                }

                @Override
                public void onFailure(Call<FortSdkResponse> call, Throwable t) {
                    hideProgressBar();
                    Log.d("Tag", "onFailure ResponseonFailure");
                }
            });

        } catch (Exception e) {
            hideProgressBar();
            e.printStackTrace();
        }
    }

    /**
     * Builds the purchase request and starts the SDK payment screen. The amount is sent in minor
     * units: 50.0 becomes "5000", and 12.345 rounds from 1234.5 to "1235". The currency is fixed
     * to SAR.
     */
    private void callPurchase(String mSDKToken, String mLocale, double mPaymentAmount) {

        mFortRequest = new FortRequest();
        Map<String, Object> requestMap = new HashMap<String, Object>();

        requestMap.put("command", Constants.GET_PAYFORT_COMMAND());
        // Needs a token of at least 25 characters; a shorter one throws
        // StringIndexOutOfBoundsException before the try below.
        requestMap.put("merchant_reference", "M_R_" + mSDKToken.substring(0, 25));
        requestMap.put("amount", String.valueOf(Math.round(mPaymentAmount * 100)));
        requestMap.put("currency", "SAR");
        requestMap.put("language", mLocale);
        requestMap.put("customer_email", "customer@mail.example");
        requestMap.put("sdk_token", mSDKToken);

        // A card token saved by an earlier successful payment is added when one exists.
        SharedPreferences settings = getSharedPreferences(Prefs, 0);
        if (settings != null) {
            token_name = settings.getString("token_name", null);
            if (token_name != null) {
                requestMap.put("token_name", token_name);
            }
        }

        mFortRequest.setRequestMap(requestMap);

        try {
            // Request code 100 must match the check in onActivityResult, or the payment result is
            // never delivered to fortCallback.
            FortSdk.getInstance().registerCallback(SendGiftActivity.this, mFortRequest,
                    Constants.GET_PAYFORT_ENVIRONMENT(), 100, fortCallback, showLoading, new FortInterfaces.OnTnxProcessed() {

                        @Override
                        public void onCancel(Map<String, Object> requestParamsMap, Map<String, Object> responseMap) {
                            // Cancelling only logs; the spinner was already hidden when the token
                            // arrived.
                            Log.d("Payment", "Transcation Canceld");

                        }

                        @Override
                        public void onSuccess(Map<String, Object> requestParamsMap, Map<String, Object> fortResponseMap) {
                            Log.d("Payment", "Transcation Success");

                            // A returned card token is stored with apply(), which writes in the
                            // background, for reuse on the next purchase.
                            Object mTokeName = fortResponseMap.get("token_name");
                            if (mTokeName != null) {
                                token_name = mTokeName.toString();
                                if (token_name != null) {
                                    SharedPreferences settings = getSharedPreferences(Prefs, 0);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString("token_name", token_name);
                                    editor.apply();
                                }
                            }

                            // The payment id is kept in Constants and passed to the confirmation
                            // call.
                            Constants.FORT_ID_GIFT = fortResponseMap.get("fort_id").toString();

                            CallConfirmGiftPayment(Constants.FORT_ID_GIFT);
                        }

                        @Override
                        public void onFailure(Map<String, Object> requestParamsMap, Map<String, Object> fortResponseMap) {
                            Log.d("Payment", "Transcation Failure");
                            // The SDK's response message is shown in an alert.
                            String responseMessage = fortResponseMap.get("response_message").toString();
                            if (responseMessage != null) {
                                showAlert(responseMessage, false, false);
                            }

                        }


                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server that payment finished, with a GET whose path carries the payment id and
     * Constants.GIFT_CODE. The reply is read with JSONObject; getString throws when Status or
     * Message is absent, and the catch then hides the spinner.
     */
    private void CallConfirmGiftPayment(String mFortId) {
        try {
            if (Utils.isInternetConnected(SendGiftActivity.this)) {
                showProgressBar(SendGiftActivity.this.getString(R.string.processing_payment));
                String mLocaleSelection = SharedPreferencesUtils.getAppLanguage(SendGiftActivity.this);
                final LoginResponse mLoginResponseModel = App.getUser(SendGiftActivity.this);

                String Baseurl = Constants.GET_BASE_URL() + mLoginResponseModel.getContent().getMobileNo() + "/" +
                        mLoginResponseModel.getContent().getCode() + "/reservation/ConfirmGiftPayment/" + mFortId + "/" + Constants.GIFT_CODE +
                        "?culture=en&ui-culture=" + mLocaleSelection;
                Log.e(TAG + "CallConfirmGiftPayment", Baseurl);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, Baseurl,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                hideProgressBar();

                                try {
                                    if (response != null) {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String mStatus = jsonObject.getString("Status");
                                        String mMessage = jsonObject.getString("Message");
                                        if (mStatus.equals("0")) {
                                            if (!PreferenceManager.getDefaultSharedPreferences(SendGiftActivity.this)
                                                    .getBoolean(SendGiftActivity.this.getString(R.string.SKIP_INTRODUCTION_SCREEN), false)) {
                                                Intent mainIntent = new Intent(SendGiftActivity.this, IntroActivity.class);
                                                App.logout(SendGiftActivity.this);
                                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                SendGiftActivity.this.startActivity(mainIntent);
                                                finish();
                                            } else {
                                                Intent mainIntent = new Intent(SendGiftActivity.this, LoginBaseActivity.class);
                                                App.logout(SendGiftActivity.this);
                                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                SendGiftActivity.this.startActivity(mainIntent);
                                                finish();
                                            }
                                        } else if (mStatus.equalsIgnoreCase("1")) {
                                            // getString throws when Content is absent, so the
                                            // share dialog opens only for replies that include it.
                                            jsonObject.getString("Content");
                                            GiftShareAlert(Constants.GIFT_CODE, Constants.MOBILE_NUMBER_GIFT);

                                        } else if (mMessage != null) {
                                            showAlert(mMessage, false, false);
                                        } else {
                                            Utils.showToast(SendGiftActivity.this, SendGiftActivity.this.getString(R.string.something_went_wrong));

                                        }
                                    } else {
                                        hideProgressBar();
                                    }
                                } catch (Exception e) {
                                    hideProgressBar();
                                    e.printStackTrace();
                                }
                                Log.e("Cancel reservation  :", response);
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hideProgressBar();
                                Toast.makeText(SendGiftActivity.this, SendGiftActivity.this.getResources()
                                        .getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                            }
                        }
                );
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        100000,
                        1,
                        1.0f));
                RequestQueue queue = App.getRequestQueue(SendGiftActivity.this);
                queue.add(stringRequest);
            } else {
                // Offline: an alert is shown and no spinner was started.
                showAlert(SendGiftActivity.this.getString(R.string.please_check_internet_connection), false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs the token request with SHA-256 over the prefix, then the name=value pairs in
     * alphabetical order with no separators, then the suffix. With placeholders the input reads:
     * prefix, "access_code=A", "device_id=D", "language=en", "merchant_identifier=M",
     * "service_command=SDK_TOKEN", suffix. The 32-byte digest becomes 64 lowercase hex characters.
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
                // The 0xff mask turns a signed byte such as -1 into 255, which gives "ff". Byte 10
                // gives "a", which is padded to "0a" so each byte takes two characters.
                String hex = Integer.toHexString(0xff & mdbytes[i]);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            Log.e("Hex format : ", hexString.toString());
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mData;
    }

    //Watches an edit text field and restyles it when its text changes
    private class MyTextWatcher implements TextWatcher {

        /**
         * The watched field; its id chooses the style method in afterTextChanged.
         */
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }


        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        }

        /**
         * Runs after every edit, so typing restyles the field at once and can clear the mobile
         * error.
         */
        public void afterTextChanged(Editable text) {
            switch (view.getId()) {

                case R.id.id_mobileno_edt:
                    SendGiftActivity.this.CallMobileDefaultStyle();
                    break;

                case R.id.id_promo_edt:
                    SendGiftActivity.this.CallPromoDefaultStyle();
                    break;
            }

        }
    }

    /**
     * The label, country picker, edit box and underline shake together, so the whole number row
     * moves as one.
     */
    private void AnimateMobileNo() {

        //Applying the shake animation to all the mobile number views
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(findViewById(R.id.id_mobileno_tv));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(findViewById(R.id.id_ccp_library));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(findViewById(R.id.id_mobileno_edt));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(findViewById(R.id.id_mobileno_view_line));


    }

    @Override
    public void OnRestartActivity() {

    }

    /**
     * Shows a full-width message dialog whose OK button can also act. isGoBack leaves the screen
     * and notifies the refresh listener. isCallPayment starts payment for Constants.GIFT_AMOUNT,
     * the value set by the update reply with status "2". With both false, OK only dismisses.
     */
    private void showAlert(String mMessage, boolean isGoBack, boolean isCallPayment) {
        final Dialog mDialog = new Dialog(this, R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        mDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        TextView mAlertMessageTv = (TextView) mDialog.findViewById(R.id.id_alert_tv);
        mAlertMessageTv.setText(mMessage);
        Button ok_btn = (Button) mDialog.findViewById(R.id.id_ok_btn);
        mAlertMessageTv.setTypeface(custom_font_bold);

        ok_btn.setTypeface(custom_font_bold);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // The dialog is dismissed before any navigation or payment starts.
                if (isGoBack) {
                    onBackPressed();
                    if (mCommunicationToActivity != null) {
                        mCommunicationToActivity.OnRefresh();
                    }
                }
                if(isCallPayment){
                    CallPayFort(Constants.GIFT_AMOUNT);
                }

            }
        });
        mDialog.setCancelable(true);
        mDialog.show();
        // The width is set after show() so the dialog spans the screen width, with a height that
        // wraps its content.
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        mDialog.getWindow().setLayout(width, ActionBar.LayoutParams.WRAP_CONTENT);


    }

    //Show the gift share dialoge
    private void GiftShareAlert(final String mGiftCode, final String mToMobileNo) {
        // Asks how the gift should be shared. Either button opens ShareGiftActivity with the gift
        // code, the sender's mobile number and name, and a GiftType of "Surprise" or "Known", then
        // finishes this screen.
        final Dialog mDialog = new Dialog(this, R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.gift_type_layout);
        mDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        Button surpriseBtn, knownBtn;
        TextView questionTv = (TextView) mDialog.findViewById(R.id.id_select_language_en_tv);
        surpriseBtn = (Button) mDialog.findViewById(R.id.id_select_language_en_btn);
        knownBtn = (Button) mDialog.findViewById(R.id.id_select_language_ar_btn);

        questionTv.setTypeface(custom_font_bold);
        surpriseBtn.setTypeface(custom_font_bold);
        knownBtn.setTypeface(custom_font_bold);
        // Sender details come from the logged-in user, so a session must be present when this
        // dialog opens.
        final LoginResponse mLoginResponseModel = App.getUser(SendGiftActivity.this);
        final String mSenderMobileNumber = mLoginResponseModel.getContent().getMobileNo();
        final String mSenderName = mLoginResponseModel.getContent().getFirstName() + " " + mLoginResponseModel.getContent().getLastName();

        surpriseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

                Intent mIntent = new Intent(SendGiftActivity.this, ShareGiftActivity.class);
                mIntent.putExtra("GiftCode", mGiftCode);
                mIntent.putExtra("SenderMobileNumber", mSenderMobileNumber);
                mIntent.putExtra("SenderName", mSenderName);
                mIntent.putExtra("GiftType", "Surprise");
                // Only newly created gifts ask the share screen to show the gift list.
                if(!isFromGiftList){
                    mIntent.putExtra("isShowGiftList", true);
                }
                SendGiftActivity.this.startActivity(mIntent);
                finish();

            }
        });
        knownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                Intent mIntent = new Intent(SendGiftActivity.this, ShareGiftActivity.class);
                mIntent.putExtra("GiftCode", mGiftCode);
                mIntent.putExtra("SenderMobileNumber", mSenderMobileNumber);
                mIntent.putExtra("SenderName", mSenderName);
                mIntent.putExtra("GiftType", "Known");
                if(!isFromGiftList){
                    mIntent.putExtra("isShowGiftList", true);
                }
                SendGiftActivity.this.startActivity(mIntent);
                finish();
            }
        });
        mDialog.setCancelable(true);
        mDialog.show();
        // The refresh listener fires as soon as the dialog appears, before the user chooses a
        // button.
        if (mCommunicationToActivity != null) {
            mCommunicationToActivity.OnRefresh();
        }


    }

    //Restore the highlighted style of the mobile number field while typing
    private void CallMobileDefaultStyle() {

        // A non-blank number clears the error flag. A blank one keeps the flag as it is, but the
        // highlight style is still applied.
        if (!mMobileNoEdt.getText().toString().trim().equals("")) {

            mMobileNoTv.setVisibility(View.VISIBLE);
            isMobileNoError = false;
        } else {
            mMobileNoTv.setVisibility(View.INVISIBLE);
        }
        mMobileNoTv.setText(SendGiftActivity.this.getString(R.string.mobile_no_caps_asterisk));
        mMobileNoTv.setTextColor(getResources().getColor(R.color.floating_red));
        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));

    }

    //Restore the highlighted style of the promo code field while typing
    private void CallPromoDefaultStyle() {
        // Same pattern as the mobile field: the label shows only for non-blank text, and the icon,
        // label and line take the floating_red highlight.
        if (!mPromoEdt.getText().toString().trim().equals("")) {

            mPromoTv.setVisibility(View.VISIBLE);
        } else {
            mPromoTv.setVisibility(View.INVISIBLE);
        }
        Drawable img = getResources().getDrawable(R.drawable.ic_promo_gift_floating_red);
        mPromoEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
        mPromoTv.setText(SendGiftActivity.this.getString(R.string.promo_code_caps));
        mPromoTv.setTextColor(getResources().getColor(R.color.floating_red));
        mPromoViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));


    }

    // COntact us button funtionality request
    private void showGiftSuccessDialogue() {
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_success_gift);
        mDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        TextView id_gift_message_tv = (TextView) mDialog.findViewById(R.id.id_gift_message_tv);
        Button id_call_now_btn = (Button) mDialog.findViewById(R.id.id_call_now_btn);
        id_gift_message_tv.setTypeface(custom_font_bold);

        id_call_now_btn.setTypeface(custom_font_bold);
        id_call_now_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+10000000000"));
                    startActivity(callIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDialog.dismiss();


            }
        });

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        Log.d("resultCode", "" + resultCode);

        if (requestCode == 100 && fortCallback != null) {
            //Forward the payment screen result to the PayFort callback manager (none after the screen was recreated)
            fortCallback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void UpdatePickupLocation(String mPickupLocationStr, String mPickupLat, String mPickupLongitude) {

    }

    @Override
    public void UpdateDropLocation(String mDropStr, String Lat, String Longitude) {

    }

    @Override
    public void UpdateHourRate(String mRate) {

    }

    @Override
    public void OnRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Watchers are attached after onCreate has filled the fields, so text restored from the
        // intent or from Constants does not trigger a restyle.
        mMobileNoWatcher = new MyTextWatcher(mMobileNoEdt);
        mPromoWatcher = new MyTextWatcher(mPromoEdt);
        mMobileNoEdt.addTextChangedListener(mMobileNoWatcher);
        mPromoEdt.addTextChangedListener(mPromoWatcher);
    }

    //The watchers added in onResume come off here, so each field keeps one
    @Override
    public void onPause() {
        super.onPause();
        mMobileNoEdt.removeTextChangedListener(mMobileNoWatcher);
        mPromoEdt.removeTextChangedListener(mPromoWatcher);
    }

    @Override
    public void OnExit() {

    }

    //Wrap the context so fonts are applied globally
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    /**
     * Callback that tells the owning screen to reload, for example its gift list.
     */
    public interface CommunicationToActivity {
        void OnRefresh();
    }

    /**
     * Writes a static field, so the listener applies to every instance of this screen until it is
     * replaced.
     */
    public void setCommunicationListener(CommunicationToActivity Listener) {
        mCommunicationToActivity = Listener;
    }

    /**
     * An instance method that sets a static field; a listener registered through any instance is
     * used by later instances too.
     */
    public void setCommunicateInterfaceListener(DataCommunicator Listener) {
        mUpdateInterface = Listener;
    }


    @Override
    public void UpdateLimoDetails(NewLimosineListModel.ContentBean.RowsBean data) {

    }
}
