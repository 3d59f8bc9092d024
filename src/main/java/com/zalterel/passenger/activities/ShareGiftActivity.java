/*
 * Collects an optional gift message and, for non-surprise gifts, the sender's mobile number and
 * name, then draws that text onto a gift-card image and offers to share it. Extras from the
 * starting intent set the mode. A "Surprise" gift type hides the number and name rows; any other
 * type prefills them by splitting the stored "00"-prefixed number into a country code and local
 * digits. Each field's floating label and underline are restyled by focus listeners, by text
 * watchers added in onResume and removed in onPause, and by Validate, which calls the listeners
 * directly. Proceeding posts the sharing details to the server, shows the card dialog, and hands
 * the stored image to WhatsApp or a mail app, asking for storage rights first on Android 6 to 9
 * for WhatsApp.
 */
package com.zalterel.passenger.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.zalterel.passenger.R;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.model.UpdateGiftSharingResponse;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the sender mobile no / name / message form and, after proceeding,
 * the gift card dialog with the sharing options.
 */
public class ShareGiftActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Spinner started when the sharing update is posted, and stopped in either Volley listener or
     * when building the request fails.
     */
    private Progress mProgress;
    private static final String TAG = ShareGiftActivity.class.getName();

    // Mobile No Layout
    private TextView mMobileNoTv;
    private EditText mMobileNoEdt;
    private View mMobileNoViewLine;
    private LinearLayout mMobileNoLl;


    // Sender Name Layout
    private TextView mSenderNameTv;
    private EditText mSenderNameEdt;
    private View mSenderNameViewLine;
    private LinearLayout mSenderNameLl;

    private TextView mMessageTv;
    private EditText mMessageEdt;
    private View mMessageViewLine;

    // Buttons
    private Button mProceedBtn;

    /**
     * Validate sets the mobile and sender-name flags when their field is blank. The text watchers
     * clear a flag once its field holds non-blank text. The focus listeners read the flags to
     * choose the red error style.
     */
    private boolean isSenderNameError = false;
    private boolean isMobileNoError;
    private boolean isMessageError = false;
    /**
     * Read from the extra of the same name. When true, a successful share also opens
     * GiftListActivity just before the share app.
     */
    private boolean isShowGiftList = false;

    private TextView mTitleTv;
    private ImageView mBackBtn;
    private Typeface custom_font_bold, custom_font_pro_bold, custom_font_normal;
    private TextView mHeadingTv;
    private CountryCodePicker mCountryCodePicker;
    /**
     * The sender number uses the form "00" + country code + local digits. It arrives that way in
     * the extras, and for non-surprise gifts Validate rebuilds it the same way from the picker and
     * the field.
     */
    private String mSenderMobileNumber, mSenderName, mGiftCode, mGiftType;
    /**
     * Card image from the last showGiftCardDialog call. It is kept in a field so the permission
     * callback can still share it after the user answers the storage request.
     */
    private Bitmap mBitmap;
    /**
     * Kept in fields so onPause can remove the exact instances that onResume added.
     */
    private MyTextWatcher mMobileNoWatcher, mSenderNameWatcher, mMessageWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_gift_layout);

        // initializing progress custom view
        mProgress = new Progress(this);

        // Title and back button
        mTitleTv = (TextView) findViewById(R.id.id_title_tv);
        mBackBtn = (ImageView) findViewById(R.id.iv_back);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mHeadingTv = (TextView) findViewById(R.id.id_heading_tv);

        // For CounrtyCodePicker in mobile no
        mCountryCodePicker = (CountryCodePicker) findViewById(R.id.id_ccp_library);

        // Mobile No
        mMobileNoTv = (TextView) findViewById(R.id.id_mobileno_tv);
        mMobileNoEdt = (EditText) findViewById(R.id.id_mobileno_edt);
        mMobileNoViewLine = findViewById(R.id.id_mobileno_view_line);

        //Sender Name
        mSenderNameTv = (TextView) findViewById(R.id.id_sender_name_tv);
        mSenderNameEdt = (EditText) findViewById(R.id.id_sender_name_edt);
        mSenderNameViewLine = findViewById(R.id.id_sender_name_edt_view_line);

        // Message
        mMessageTv = (TextView) findViewById(R.id.id_message_tv);
        mMessageEdt = (EditText) findViewById(R.id.id_message_edt);
        mMessageViewLine = findViewById(R.id.id_message_view_line);

        // Buttons
        mProceedBtn = (Button) findViewById(R.id.id_proceed_btn);
        mProceedBtn.setOnClickListener(this);

        // Sender Name Linear Layout
        mSenderNameLl = (LinearLayout) findViewById(R.id.id_sender_name_ll);
        // Mobile No Linear Layout
        mMobileNoLl = (LinearLayout) findViewById(R.id.id_mobileno_ll);

        // For Bold Custom Font
        custom_font_pro_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro.ttf");

        mTitleTv.setTypeface(custom_font_bold);
        mHeadingTv.setTypeface(custom_font_bold);

        // Mobile No
        mMobileNoEdt.setTypeface(custom_font_bold);
        mMobileNoTv.setTypeface(custom_font_normal);

        // Sender Name
        mSenderNameTv.setTypeface(custom_font_normal);

        // Message
        mMessageTv.setTypeface(custom_font_normal);

        // EditText
        mSenderNameEdt.setTypeface(custom_font_bold);
        mMessageEdt.setTypeface(custom_font_bold);
        mProceedBtn.setTypeface(custom_font_bold);

        // Must run after the views are bound, because it hides rows and fills the number and name
        // fields.
        getDataFromBundle();

        // Picker country names follow the app language: "ar" selects Arabic, and anything else,
        // including no stored language, selects English.
        String appLanguage = SharedPreferencesUtils.getAppLanguage(ShareGiftActivity.this);
        if (appLanguage != null && appLanguage.equals("ar")) {
            mCountryCodePicker.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
        } else {
            mCountryCodePicker.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
        }

//region Mobile No Field Focus

        mMobileNoEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // There are three looks. With the error flag set, the label shows the enter-number
                // prompt in red over a red underline, whatever the focus. Focused without an
                // error, label and underline turn floating red, and the label keeps its current
                // text and visibility. Unfocused without an error, the label shows the caption in
                // the hint color only when the field holds non-blank text, over a white underline.
                // Validate calls this listener directly to repaint after setting the flag.
                if (hasFocus) {
                    if (isMobileNoError) {
                        mMobileNoTv.setText(getString(R.string.enter_mobile_number));
                        mMobileNoTv.setVisibility(View.VISIBLE);
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));

                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    } else {
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.floating_red));
                    }
                } else {

                    if (isMobileNoError) {
                        mMobileNoTv.setText(getString(R.string.enter_mobile_number));
                        mMobileNoTv.setVisibility(View.VISIBLE);
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));

                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    } else {
                        if (!mMobileNoEdt.getText().toString().trim().equals("")) {
                            mMobileNoTv.setVisibility(View.VISIBLE);
                        } else {
                            mMobileNoTv.setVisibility(View.INVISIBLE);
                        }

                        mMobileNoTv.setText(getString(R.string.mobile_no_caps));
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.hint_color));

                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                    }

                }
            }
        });

        // Same three-way styling as the number field's listener, applied when the underline view
        // itself gains or loses focus.
        mMobileNoViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    if (isMobileNoError) {
                        mMobileNoTv.setText(getString(R.string.enter_mobile_number));
                        mMobileNoTv.setVisibility(View.VISIBLE);
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));

                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    } else {
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.floating_red));
                    }

                } else {

                    if (isMobileNoError) {
                        mMobileNoTv.setText(getString(R.string.enter_mobile_number));
                        mMobileNoTv.setVisibility(View.VISIBLE);
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));

                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    } else {
                        if (!mMobileNoEdt.getText().toString().trim().equals("")) {
                            mMobileNoTv.setVisibility(View.VISIBLE);
                        } else {
                            mMobileNoTv.setVisibility(View.INVISIBLE);
                        }
                        mMobileNoTv.setText(getString(R.string.mobile_no_caps));
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });

//endregion

//region Sender Name
        mSenderNameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Same three looks as the mobile field, plus a person icon that matches each
                // state: red for an error, floating red when focused, plain when idle. The icon is
                // set as a relative (start-side) drawable, so it follows the layout direction.
                if (hasFocus) {
                    if (isSenderNameError) {
                        mSenderNameTv.setText(getString(R.string.enter_sender_name));
                        mSenderNameTv.setVisibility(View.VISIBLE);
                        mSenderNameTv.setTextColor(getResources().getColor(R.color.app_red));

                        mSenderNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        final Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_person_app_red);

                        mSenderNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null);
                    } else {
                        mSenderNameViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mSenderNameTv.setTextColor(getResources().getColor(R.color.floating_red));

                        final Drawable drawableLeft1 = getResources().getDrawable(R.drawable.ic_user_floating_red);
                        mSenderNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft1, null, null, null);
                    }

                } else {
                    if (isSenderNameError) {
                        mSenderNameTv.setText(getString(R.string.enter_sender_name));
                        mSenderNameTv.setVisibility(View.VISIBLE);
                        mSenderNameTv.setTextColor(getResources().getColor(R.color.app_red));

                        mSenderNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        final Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_person_app_red);

                        mSenderNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null);
                    } else {

                        if (!mSenderNameEdt.getText().toString().trim().equals("")) {
                            mSenderNameTv.setVisibility(View.VISIBLE);
                        } else {
                            mSenderNameTv.setVisibility(View.INVISIBLE);
                        }
                        mSenderNameTv.setText(getString(R.string.sender_name_caps));
                        mSenderNameTv.setTextColor(getResources().getColor(R.color.hint_color));

                        mSenderNameViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                        final Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_person);

                        mSenderNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null);
                    }
                }

            }
        });

        // Mirrors the sender name field's listener, for focus changes on its underline.
        mSenderNameViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (isSenderNameError) {
                        mSenderNameTv.setText(getString(R.string.enter_sender_name));
                        mSenderNameTv.setVisibility(View.VISIBLE);
                        mSenderNameTv.setTextColor(getResources().getColor(R.color.app_red));

                        mSenderNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        final Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_person_app_red);

                        mSenderNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null);
                    } else {
                        mSenderNameViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mSenderNameTv.setTextColor(getResources().getColor(R.color.floating_red));

                        final Drawable drawableLeft1 = getResources().getDrawable(R.drawable.ic_user_floating_red);
                        mSenderNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft1, null, null, null);
                    }

                }else {

                    if (isSenderNameError) {
                        mSenderNameTv.setText(getString(R.string.enter_sender_name));
                        mSenderNameTv.setVisibility(View.VISIBLE);
                        mSenderNameTv.setTextColor(getResources().getColor(R.color.app_red));

                        mSenderNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        final Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_person_app_red);

                        mSenderNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null);
                    } else {

                        if (!mSenderNameEdt.getText().toString().trim().equals("")) {
                            mSenderNameTv.setVisibility(View.VISIBLE);
                        } else {
                            mSenderNameTv.setVisibility(View.INVISIBLE);
                        }
                        mSenderNameTv.setText(getString(R.string.sender_name_caps));
                        mSenderNameTv.setTextColor(getResources().getColor(R.color.hint_color));

                        mSenderNameViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                        final Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_person);

                        mSenderNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null);
                    }
                }
            }
        });
//endregion

//region Message
        mMessageEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Same three looks as the mobile field, with the enter-message prompt in the error
                // case and no icon.
                if (hasFocus) {
                    if (isMessageError) {
                        mMessageTv.setText(getString(R.string.enter_message));
                        mMessageTv.setVisibility(View.VISIBLE);
                        mMessageTv.setTextColor(getResources().getColor(R.color.app_red));

                        mMessageViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    } else {
                        mMessageViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mMessageTv.setTextColor(getResources().getColor(R.color.floating_red));
                    }

                } else {
                    if (isMessageError) {
                        mMessageTv.setText(getString(R.string.enter_message));
                        mMessageTv.setVisibility(View.VISIBLE);
                        mMessageTv.setTextColor(getResources().getColor(R.color.app_red));

                        mMessageViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    } else {
                        if (!mMessageEdt.getText().toString().trim().equals("")) {
                            mMessageTv.setVisibility(View.VISIBLE);
                        } else {
                            mMessageTv.setVisibility(View.INVISIBLE);
                        }
                        mMessageTv.setText(getString(R.string.message_caps));
                        mMessageTv.setTextColor(getResources().getColor(R.color.hint_color));

                        mMessageViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });

        // Mirrors the message field's listener, for focus changes on its underline.
        mMessageViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    if (isMessageError) {
                        mMessageTv.setText(getString(R.string.enter_message));
                        mMessageTv.setVisibility(View.VISIBLE);
                        mMessageTv.setTextColor(getResources().getColor(R.color.app_red));

                        mMessageViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    } else {
                        mMessageViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mMessageTv.setTextColor(getResources().getColor(R.color.floating_red));
                    }

                } else {
                    if (isMessageError) {
                        mMessageTv.setText(getString(R.string.enter_message));
                        mMessageTv.setVisibility(View.VISIBLE);
                        mMessageTv.setTextColor(getResources().getColor(R.color.app_red));

                        mMessageViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    } else {
                        if (!mMessageEdt.getText().toString().trim().equals("")) {
                            mMessageTv.setVisibility(View.VISIBLE);
                        } else {
                            mMessageTv.setVisibility(View.INVISIBLE);
                        }
                        mMessageTv.setText(getString(R.string.message_caps));
                        mMessageTv.setTextColor(getResources().getColor(R.color.hint_color));

                        mMessageViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });
//endregion
    }

    private void getDataFromBundle() {
        // With no extras nothing is read. The gift code and type stay null, both rows keep their
        // inflated visibility, and Validate and getGiftType treat the gift as non-surprise.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mGiftCode = extras.getString("GiftCode");
            mSenderMobileNumber = extras.getString("SenderMobileNumber");
            mGiftType = extras.getString("GiftType");
            mSenderName = extras.getString("SenderName");
            isShowGiftList = extras.getBoolean("isShowGiftList", false);

            // A "Surprise" type, in any letter case, changes the heading and hides the number and
            // name rows, since Validate checks neither in that mode. Any other or missing type
            // prefills both rows and shows them.
            if (!(mGiftType == null) && mGiftType.equalsIgnoreCase("Surprise")) {
                mHeadingTv.setText(R.string.master_limo_gifts);
                mMobileNoLl.setVisibility(View.GONE);
                mSenderNameLl.setVisibility(View.GONE);
            } else {
                AssignValuesFromIntent(mSenderMobileNumber, mSenderName);
                mMobileNoLl.setVisibility(View.VISIBLE);
                mSenderNameLl.setVisibility(View.VISIBLE);
            }
        }
    }

    private void AssignValuesFromIntent(String mobileNoWithCode, String senderName) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(this);
        // These defaults remain when the number is null or cannot be parsed: the country code
        // stays 0 and the picker keeps its current country.
        int countryCode = 0;
        String mobileNoWithoutCode = null;
        try {
            // leading zeroes are replaced by "+", phone number utils only work with a "+" prefix like +91
            mobileNoWithoutCode = mobileNoWithCode.substring(2);
            mobileNoWithoutCode = "+" + mobileNoWithoutCode;

            // Example: "00447700900123" becomes "+447700900123", parsing yields 44, and the picker
            // switches to that code. Below, "+44" is stripped so the field shows "7700900123".
            // Parsing with an empty region only works because of the "+" prefix.
            countryCode = phoneUtil.parse(mobileNoWithoutCode, "").getCountryCode(); // getting country code according to mobile no.
            mCountryCodePicker.setCountryForPhoneCode(countryCode);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String code = "+" + countryCode;
        // If the substring step threw, mobileNoWithoutCode is still null, so setText receives null
        // and the field stays empty.
        String replacedMobileNo = mobileNoWithoutCode != null ? mobileNoWithoutCode.replace(code, "") : null; // removing the country code to show only mobile no. in edittext
        mMobileNoEdt.setText(replacedMobileNo);

        mSenderNameEdt.setText(senderName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Watchers are added here rather than in onCreate, so the prefill done in onCreate does
        // not trigger the focused-style repaint; every later edit does trigger it.
        mMobileNoWatcher = new MyTextWatcher(mMobileNoEdt);
        mSenderNameWatcher = new MyTextWatcher(mSenderNameEdt);
        mMessageWatcher = new MyTextWatcher(mMessageEdt);
        mMobileNoEdt.addTextChangedListener(mMobileNoWatcher);
        mSenderNameEdt.addTextChangedListener(mSenderNameWatcher);
        mMessageEdt.addTextChangedListener(mMessageWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The watchers added in onResume come off here, so each field keeps one.
        mMobileNoEdt.removeTextChangedListener(mMobileNoWatcher);
        mSenderNameEdt.removeTextChangedListener(mSenderNameWatcher);
        mMessageEdt.removeTextChangedListener(mMessageWatcher);
    }

    /**
     * Sends each finished edit to the style method of the field the watcher was built for, chosen
     * by that view's id. The before and during callbacks do nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            int viewId = view.getId();
            if (viewId == R.id.id_message_edt) {
                CallMessageDefaultStyle();
            } else if (viewId == R.id.id_mobileno_edt) {
                CallMobileDefaultStyle();
            } else if (viewId == R.id.id_sender_name_edt) {
                CallSenderNameDefaultStyle();
            }
        }
    }

    /**
     * Repaints the mobile field in its focused look: the label text goes back to the caption, and
     * label and underline turn floating red. Non-blank text shows the label and clears the error
     * flag. Blank text only hides the label and leaves the flag unchanged, so an error is only
     * raised by Validate.
     */
    private void CallMobileDefaultStyle() {
        if (!mMobileNoEdt.getText().toString().trim().equals("")) {
            mMobileNoTv.setVisibility(View.VISIBLE);
            isMobileNoError = false;
        } else {
            mMobileNoTv.setVisibility(View.INVISIBLE);
        }
        mMobileNoTv.setText(getString(R.string.mobile_no_caps));
        mMobileNoTv.setTextColor(getResources().getColor(R.color.floating_red));
        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));


    }
    /**
     * Same repaint for the message field; non-blank text clears its error flag.
     */
    private void CallMessageDefaultStyle() {
        if (!mMessageEdt.getText().toString().trim().equals("")) {
            mMessageTv.setVisibility(View.VISIBLE);
            isMessageError = false;
        } else {
            mMessageTv.setVisibility(View.INVISIBLE);
        }
        mMessageTv.setText(getString(R.string.message_caps));
        mMessageTv.setTextColor(getResources().getColor(R.color.floating_red));
        mMessageViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
    }
    /**
     * Same repaint for the sender name field, which also swaps in the floating-red person icon.
     */
    private void CallSenderNameDefaultStyle() {
        if (!mSenderNameEdt.getText().toString().trim().equals("")) {
            mSenderNameTv.setVisibility(View.VISIBLE);
            isSenderNameError = false;
        } else {
            mSenderNameTv.setVisibility(View.INVISIBLE);
        }


        // Sender Name
        Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_user_floating_red);
        mSenderNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null);

        mSenderNameTv.setText(getString(R.string.sender_name_caps));
        mSenderNameTv.setTextColor(getResources().getColor(R.color.floating_red));
        mSenderNameViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.id_proceed_btn) {
            // Validate checks the fields and, when they pass and the device is online, starts the
            // whole sharing flow.
            Validate();
        }
    }

    private void Validate() {
        // A known gift names its sender: a blank mobile number or sender name sets its error
        // flag, and the field's focus listener draws the error style.
        if (mGiftType == null || !mGiftType.equalsIgnoreCase("Surprise")) {
            isMobileNoError = mMobileNoEdt.getText().toString().trim().equals("");
            isSenderNameError = mSenderNameEdt.getText().toString().trim().equals("");
            mMobileNoEdt.getOnFocusChangeListener().onFocusChange(mMobileNoEdt, mMobileNoEdt.hasFocus());
            mSenderNameEdt.getOnFocusChangeListener().onFocusChange(mSenderNameEdt, mSenderNameEdt.hasFocus());
        }
        // All three flags must be clear. A form that passes while there is no network connection
        // gets an alert instead of the card, and nothing is posted.
        if (!isMobileNoError && !isSenderNameError && !isMessageError) {
            if (Utils.isInternetConnected(ShareGiftActivity.this)) {
                if (!(mGiftType == null) && mGiftType.equalsIgnoreCase("Surprise")) {
                    // The card text is built from parts separated by blank lines, and the message
                    // part is left out when the trimmed message is empty. In surprise mode the
                    // number comes from the extras unchanged and no name line is added.
                    String message = mMessageEdt.getText().toString().trim();
                    String msgtodisplay;
                    if (message != null && !message.equals(""))
                        msgtodisplay = getString(R.string.master_limo_gifts) + "\n\n" +
                            getString(R.string.message_colon) + message + "\n\n" +
                            getString(R.string.gift_code_colon) + mGiftCode + "\n\n" +
                            getString(R.string.mobile_no_colon) + mSenderMobileNumber;
                    else
                        msgtodisplay = getString(R.string.master_limo_gifts) + "\n\n" +
                                getString(R.string.gift_code_colon) + mGiftCode + "\n\n" +
                                getString(R.string.mobile_no_colon) + mSenderMobileNumber;
                    showGiftCardDialog(msgtodisplay);
                } else {
                    String message = mMessageEdt.getText().toString().trim();
                    // Rebuilt in the same form the extras use: code 44 and "7700900123" give
                    // "00447700900123". The name is also stored in its field because the sharing
                    // request reads it from there.
                    mSenderMobileNumber = "00" + mCountryCodePicker.getSelectedCountryCode() + mMobileNoEdt.getText().toString();
                    mSenderName = mSenderNameEdt.getText().toString();
                    String msgtodisplay;
                    if (message != null && !message.equals(""))
                         msgtodisplay = getString(R.string.name_colon) + mSenderName + "\n\n" + getString(R.string.message_colon) + message + "\n\n" + getString(R.string.gift_code_colon) + mGiftCode + "\n\n" + getString(R.string.mobile_no_colon) + mSenderMobileNumber;
                    else
                        msgtodisplay = getString(R.string.name_colon) + mSenderName + "\n\n" + getString(R.string.gift_code_colon) + mGiftCode + "\n\n" + getString(R.string.mobile_no_colon) + mSenderMobileNumber;
                    showGiftCardDialog(msgtodisplay);
                }
            } else {
                showAlert(getString(R.string.please_check_internet_connection));
            }
        }
    }

    /**
     * Shakes the message label, field and underline together, each with a 70 ms shake repeated
     * five times.
     */
    private void AnimateMessage() {
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(findViewById(R.id.id_message_tv));
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(findViewById(R.id.id_message_edt));
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(findViewById(R.id.id_message_view_line));
    }

    /**
     * Same shake for the sender name label, field and underline.
     */
    private void AnimateSenderName() {
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(findViewById(R.id.id_sender_name_tv));
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(findViewById(R.id.id_sender_name_edt));
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(findViewById(R.id.id_sender_name_edt_view_line));
    }

    //region showAlert method for showing the alert to user with ok button
    private void showAlert(String string) {
        // Titleless dialog in the shared alert style. Its window background is transparent so the
        // layout's own shape shows. The OK button only dismisses it, and back also cancels it.
        final Dialog dialog = new Dialog(this, R.style.AlertAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView alerttv = (TextView) dialog.findViewById(R.id.id_alert_tv);
        alerttv.setText(string);

        final Button ok = (Button) dialog.findViewById(R.id.id_ok_btn);

        alerttv.setTypeface(custom_font_bold);
        ok.setTypeface(custom_font_bold);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();

        // for adjust the height and width of dialog box
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;

        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
    //endregion

    //region showGiftCardDialog for showing gift card image to share on socail media
    private void showGiftCardDialog(String msgtodisplay) {
        // The sharing update is posted before the card is drawn, so it is sent whether or not the
        // user goes on to share, and even if drawing the card fails below.
        CallUpdateGiftSharingAPI();
        final Dialog dialog = new Dialog(this, R.style.AlertAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.gift_card_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView mGiftcardimg = (ImageView) dialog.findViewById(R.id.id_gift_card_img);

        LinearLayout mFbLl = (LinearLayout) dialog.findViewById(R.id.id_facebook_ll);
        LinearLayout mWhatsappLl = (LinearLayout) dialog.findViewById(R.id.id_whatsapp_ll);
        LinearLayout mEmailLl = (LinearLayout) dialog.findViewById(R.id.id_email_ll);


        // Attach listener to click facebook
        mFbLl.setOnClickListener(this);
        // Attach listener to click Whatsapp
        mWhatsappLl.setOnClickListener(this);
        // Attach listener to click email
        mEmailLl.setOnClickListener(this);


        // Fetching bitmap from drawable and setting to imageview and also setting text to it
        String appLanguage = SharedPreferencesUtils.getAppLanguage(ShareGiftActivity.this);
        // The card background follows the app language, as the picker does. A null result means
        // drawing failed.
        if (appLanguage != null && appLanguage.equals("ar")) {
            mBitmap = drawTextToBitmap(this, R.drawable.gift_card_ar, msgtodisplay);
        } else {
            mBitmap = drawTextToBitmap(this, R.drawable.gift_card_en, msgtodisplay);
        }
        if (mBitmap != null)
            mGiftcardimg.setImageBitmap(mBitmap);
        else{
            // The dialog has not been shown yet at this point; the alert takes its place.
            dialog.dismiss();
            showAlert(getString(R.string.there_was_a_problem_in_sharing));
            return;
        }

        // This replaces the listener set above. A tap closes the card and shares the image held in
        // mBitmap.
        mWhatsappLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (mBitmap != null) {
                    // Runtime storage rights exist from Android 6 on. When they are still missing
                    // on 6 to 9, they are requested with code 2909, and onRequestPermissionsResult
                    // finishes the share once the user answers.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The storage rights are declared up to Android 9 only; later ones need none.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2909);
                        } else {
                            ShareOnWhatsApp(mBitmap);
                        }
                    } else {
                        ShareOnWhatsApp(mBitmap);
                    }
                } else {
                    showAlert(getString(R.string.there_was_a_problem_in_sharing));
                }
            }
        });

        // Saves the card into the shared image store, then opens a send intent limited to one mail
        // app package, with the card attached and the gift code in the body.
        mEmailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (mBitmap != null) {
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, getString(R.string.gift), null);
                    // No path when the card could not be stored (e.g. without the storage right).
                    if (path == null) {
                        showAlert(getString(R.string.there_was_a_problem_in_sharing));
                        return;
                    }
                    // insertImage returns the new image's content URI as a string; Uri.parse turns
                    // it back into a Uri for EXTRA_STREAM.
                    Uri uri = Uri.parse(path);
                    final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setPackage("com.google.android.gm");
                    // message/rfc822 marks the send as mail, and setPackage above means only that
                    // one app can take it.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.master_limo_gifts));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.you_got_a_gift_with_code) + mGiftCode+getString(R.string.zalterel_ios_link));
                    emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    try {
                        // The gift list starts first, so it sits below the mail app and is on top
                        // once this activity finishes.
                        if (isShowGiftList) {
                            Intent intent = new Intent(ShareGiftActivity.this, GiftListActivity.class);
                            startActivity(intent);
                        }
                        startActivity(emailIntent);
                        finish();
                    } catch (android.content.ActivityNotFoundException ex) {
                        showAlert(getString(R.string.no_email_client_installed));
                    }
                } else {
                    showAlert(getString(R.string.there_was_a_problem_in_sharing));
                }

            }
        });


        dialog.setCancelable(true);
        dialog.show();

    }
    //endregion

    private void CallUpdateGiftSharingAPI() {
        try {

            // Posts the sender name, trimmed message, gift type and gift code to the account's
            // UpdateGiftSharing endpoint. The spinner stays up until one of the listeners fires.
            showProgressBar();

            final String language = SharedPreferencesUtils.getAppLanguage(ShareGiftActivity.this);
            // culture is fixed to en while ui-culture carries the stored app language, e.g.
            // "?culture=en&ui-culture=ar".
            final String cultureString = "?culture=en&ui-culture=" + language;

            LoginResponse user = App.getUser(this);
            // The path places the logged-in user's mobile number and code between the base URL and
            // the endpoint name.
            final String URLString = Constants.GET_BASE_URL() + user.getContent().getMobileNo() + "/" + user.getContent().getCode() + "/Reservation/UpdateGiftSharing" + cultureString;

            // Creating a string request for update gift sharing api (POST)
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, URLString,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The spinner stops before parsing, so no later branch or exception
                            // can leave it running.
                            hideProgressBar();
                            Log.e("UpdateGiftSharing :", response);
                            try {
                                if (response != null) {
                                    UpdateGiftSharingResponse mUpdateGiftSharingResponse = new Gson().fromJson(response, UpdateGiftSharingResponse.class);

                                    final String status = mUpdateGiftSharingResponse.getStatus();
                                    final String msg = mUpdateGiftSharingResponse.getMessage();

                                    // Status "0" is handled as a logout: the session is cleared
                                    // and the task restarts at the intro screen, or at the login
                                    // screen once the intro has been skipped. "1" is only logged.
                                    // Any other status shows the server message, or a generic
                                    // toast when there is none.
                                    if (status.equals("0")) {
                                        Intent intent;
                                        if (!PreferenceManager.getDefaultSharedPreferences(ShareGiftActivity.this).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false)) {
                                            intent = new Intent(ShareGiftActivity.this, IntroActivity.class);
                                        } else {
                                            intent = new Intent(ShareGiftActivity.this, LoginBaseActivity.class);
                                        }
                                        App.logout(ShareGiftActivity.this);
                                        // CLEAR_TASK only takes effect together with NEW_TASK; the
                                        // pair makes the new screen replace the whole back stack.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        startActivity(intent);
                                        finish();
                                    } else if (status.equalsIgnoreCase("1")) {
                                        Log.e("UpdateGiftSharing :", msg);
                                    } else {
                                        if (msg != null)
                                            showAlert(msg);
                                        else
                                            Utils.showToast(ShareGiftActivity.this, getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    Toast.makeText(ShareGiftActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // A reply Gson cannot map, or one without a status, ends here with
                                // only a stack trace.
                                hideProgressBar();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and timeouts arrive here: the spinner stops and a long
                    // generic toast is shown.
                    hideProgressBar();
                    Toast.makeText(ShareGiftActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }) {

                // Passing the request parameters
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it builds the request body, so the values are read
                    // then. mSenderName holds the extras value, or, for non-surprise gifts, what
                    // Validate stored.
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("SenderName", mSenderName);
                    params.put("GiftMessage", mMessageEdt.getText().toString().trim());
                    params.put("Type", getGiftType());
                    params.put("GiftCode", mGiftCode);

                    return params;
                }
            };

            // Each attempt may wait up to 100 * 1000 ms (100 seconds), with Volley's default retry
            // count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue.
            App.getRequestQueue(this).add(stringRequest);
        } catch (Exception ex) {
            // Any exception while building or queuing the request stops the spinner, so it is not
            // left running.
            hideProgressBar();
            ex.printStackTrace();
        }
    }

    private String getGiftType() {
        // Encodes the mode for the Type parameter: "2" for a surprise gift in any letter case, "1"
        // for any other or missing type.
        if(!(mGiftType == null) && mGiftType.equalsIgnoreCase("Surprise")){
            return "2";
        }else{
            return "1";
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 2909, the one the WhatsApp row uses, is handled. grantResults[0] answers
        // WRITE_EXTERNAL_STORAGE, the first permission requested. A grant shares the kept card; a
        // denial, or an empty result from a cancelled request, is only logged.
        switch (requestCode) {
            case 2909:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "Granted");
                    ShareOnWhatsApp(mBitmap);
                } else {
                    Log.e("Permission", "Denied");
                }
                break;
            default:
                break;
        }
    }

    private void ShareOnWhatsApp(Bitmap bitmap) {
        // The card is written into the shared image store first, because the share intent can only
        // pass it by URI. A null path means the insert failed.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, getString(R.string.gift), null);
        if (path == null) {
            showAlert(getString(R.string.there_was_a_problem_in_sharing));
            return;
        }
        Uri uri = Uri.parse(path);

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.you_got_a_gift_with_code) + mGiftCode+getString(R.string.zalterel_ios_link));
        // Limiting the intent to this package makes startActivity throw when the app is absent,
        // and the catch turns that into an alert.
        intent.setPackage("com.whatsapp");
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        try {
            // As with mail, the gift list is started beneath the share target before this activity
            // finishes.
            if (isShowGiftList) {
                Intent giftListIntent = new Intent(ShareGiftActivity.this, GiftListActivity.class);
                startActivity(giftListIntent);
            }
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException ex) {
            showAlert(getString(R.string.whatsapp_not_installed));
        }
    }

    public static boolean isPackageExisted(Context context, String packageName) {

        // Returns true when the package manager knows the given package name; an unknown name
        // prints a stack trace and returns false.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    public Bitmap drawTextToBitmap(Context ctx, int gResId, String gText) {
        // Decodes the card resource, copies it into a mutable bitmap, and draws the text on it as
        // a wrapped block. Any exception, such as from a resource that fails to decode, returns
        // null, and the caller turns that into an alert.
        try {
            Resources resources = ctx.getResources();
            float scale = resources.getDisplayMetrics().density;
            Bitmap bitmap = BitmapFactory.decodeResource(resources, gResId);
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            bitmap = bitmap.copy(bitmapConfig, true);

            Canvas canvas = new Canvas(bitmap);

            // By simple co-ordinates
            double x = (bitmap.getWidth() / 8), y = (bitmap.getHeight() / 2.5) ;
            // The text block starts one eighth of the width in and 40% of the height down: an 800
            // x 600 card gives x = 100 and y = 240. Arabic cards start at one twelfth instead, and
            // 800 / 12 gives 66 after integer division.
            String appLanguage = SharedPreferencesUtils.getAppLanguage(ShareGiftActivity.this);
            if (appLanguage != null && appLanguage.equals("ar")) {
                x = (bitmap.getWidth() / 12);
            }
            TextPaint paint = new TextPaint();
            // Size 30 is measured in pixels of the bitmap itself.
            paint.setTextSize(30);
            paint.setAntiAlias(true);
            paint.setTypeface(custom_font_bold);

            // Lines wrap at 80% of the bitmap width: an 800 px card gives 160 px padding and 640
            // px lines. StaticLayout also breaks at the text's own newlines. Starting at x = 100,
            // such a block ends at 740.
            int textPadding = (int) Math.abs(canvas.getWidth()*0.2);
// set text width to canvas width minus 20% padding
            StaticLayout textLayout = new StaticLayout(gText, paint, canvas.getWidth() - textPadding, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

// draw text to the Canvas at the computed position
            canvas.save();
            // The translate moves the layout's origin to (x, y), and the restore after drawing
            // undoes it for the canvas.
            canvas.translate((float) x, (float) y);
            textLayout.draw(canvas);
            canvas.restore();

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Function to show progress bar when fetching data from volley
     */
    public void showProgressBar() {
        mProgress.startProgress(getString(R.string.loading));
    }

    /**
     * Function to hide the prgress bar
     */
    public void hideProgressBar() {
        mProgress.stopProgress();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
