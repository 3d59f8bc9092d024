/*
 * Runs the passenger sign-up screen, which collects a mobile number with its country code, first
 * and last name, email, password and confirmation, and a terms checkbox. onActivityCreated binds
 * the views, fonts and focus listeners, then prefills fields from the fragment arguments. onResume
 * attaches text watchers that restyle each field as the user types, and onPause detaches them. The
 * register button runs Validate, which stops at the first blank field and otherwise checks the
 * terms box and connectivity, fetches a Firebase instance ID token and POSTs the form with Volley.
 * The server's Status then either restarts the app flow or hands the number to the host activity
 * for OTP entry.
 */
package com.zalterel.passenger.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.hbb20.CountryCodePicker;
import com.zalterel.passenger.R;
import com.zalterel.passenger.activities.IntroActivity;
import com.zalterel.passenger.activities.LoginBaseActivity;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.controllers.UserAccountCommunicator;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is its own click listener, so onClick receives taps from the register button, the
 * terms label and the terms row. Each field has six parallel pieces kept in step by hand: label,
 * input, watcher, underline, error flag and default-style method. Adding a field means extending
 * all of them, plus Validate, getParams and the watcher switch.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {

    /**
     * The log tag is the fully qualified class name, used for the Firebase token messages in
     * GetFCMToken.
     */
    private static final String TAG = RegisterFragment.class.getName();
    private View rootView;
    /**
     * This loading indicator is created in onActivityCreated and wrapped by showProgressBar and
     * hideProgressBar. Validate starts it before the token fetch. The token failure, server reply,
     * Volley error and request-building exception paths each call hideProgressBar.
     */
    private Progress mProgress;
    private Button mRegisterBtn;

    private CountryCodePicker mCountryCodePicker;
    /**
     * Floating labels above the inputs. At rest a label shows the field name in hint_color, and it
     * turns floating_red while the field is focused or edited. When the field is in error it shows
     * an "enter ..." prompt in app_red. With no error, a label is INVISIBLE while its trimmed text
     * is blank.
     */
    private TextView mMobileNoTv, mFirstNameTv, mLastNameTv, mEmailTv, mPasswordTv, mConfirmPasswordTv;
    private EditText mMobileNoEdt, mFirstNameEdt, mLastNameEdt, mEmailEdt, mPasswordEdt, mConfirmPasswordEdt;
    /**
     * These are kept as fields so onPause can pass removeTextChangedListener the same instances
     * that onResume added. A new set is created on every resume.
     */
    private TextWatcher mMobileNoWatcher, mFirstNameWatcher, mLastNameWatcher, mEmailWatcher, mPasswordWatcher, mConfirmPasswordWatcher;
    /**
     * Underlines beneath each input, with a background that tracks the label: white at rest,
     * floating_red while focused or edited, and app_red on error.
     */
    private View mMobileNoViewLine, mFirstNameViewLine, mLastNameViewLine, mEmailViewLine, mPasswordViewLine, mConfirmPasswordViewLine;
    private TextView mCreateAccountTv, mTermsTv;
    private LinearLayout mTermsLl;
    private CheckBox mTermsCb;

    /**
     * Values read from the fragment arguments in getDataFromBundle. They are only used to prefill
     * the inputs, and later edits do not update them.
     */
    private String mFirstName, mLastName, mEmail;
    /**
     * Holds the full number built in callRegister. getParams sends this field, and the OTP
     * hand-off receives it, so both see the same string.
     */
    private String mMobileNo;

    /**
     * Per-field error flags. Validate sets and clears them, and the default-style methods clear
     * one only when its field has non-blank text. The focus listeners read them to choose between
     * red error styling and normal styling, so an error stays visible through focus changes until
     * the user types something.
     */
    private boolean isMobileNoError = false, isFirstNameError = false, isLastNameError = false, isEmailError = false, isPasswordError = false, isConfirmPasswordError = false;

    /**
     * The host activity under another type. It is used only to move on to OTP entry after a Status
     * of 1.
     */
    private UserAccountCommunicator userAccountCommunicator;

    /**
     * The three typefaces are loaded from assets once in onActivityCreated. pro_bold styles the
     * terms dialog heading. bold styles the inputs, button, heading text and alert text. normal
     * styles the field labels and the terms body.
     */
    private Typeface custom_font_pro_bold;
    private Typeface custom_font_bold;
    private Typeface custom_font_normal;

    //progress dialog
    private ProgressDialog progressDialog;

    /**
     * Holds the latest terms dialog so the close icon's listener can dismiss it. showAlert
     * declares its own local Dialog with the same name, which shadows this field.
     */
    private Dialog mDialog;
    private ImageView mCloseImg;

    /**
     * Only inflates the layout, without attaching it to the container, and keeps the root. Every
     * findViewById call happens later in onActivityCreated and depends on rootView having been set
     * here.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.register_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host activity does not implement
        // UserAccountCommunicator, so any activity hosting this fragment must implement it.
        userAccountCommunicator = (UserAccountCommunicator) getActivity();
        mProgress = new Progress(getActivity());

        mRegisterBtn = rootView.findViewById(R.id.id_register_btn);
        mRegisterBtn.setOnClickListener(this);

        mCountryCodePicker = rootView.findViewById(R.id.id_ccp_library);

        mMobileNoTv = rootView.findViewById(R.id.id_mobileno_tv);
        mFirstNameTv = rootView.findViewById(R.id.id_firstname_tv);
        mLastNameTv = rootView.findViewById(R.id.id_lastname_tv);
        mEmailTv = rootView.findViewById(R.id.id_email_tv);
        mPasswordTv = rootView.findViewById(R.id.id_password_tv);
        mConfirmPasswordTv = rootView.findViewById(R.id.id_confirmpassword_tv);

        mMobileNoEdt = rootView.findViewById(R.id.id_mobileno_edt);
        mFirstNameEdt = rootView.findViewById(R.id.id_first_name_edt);
        mLastNameEdt = rootView.findViewById(R.id.id_last_name_edt);
        mEmailEdt = rootView.findViewById(R.id.id_email_edt);
        mPasswordEdt = rootView.findViewById(R.id.id_password_edt);
        mConfirmPasswordEdt = rootView.findViewById(R.id.id_confirm_password_edt);

        mMobileNoViewLine = rootView.findViewById(R.id.id_mobileno_view_line);
        mFirstNameViewLine = rootView.findViewById(R.id.id_firstname_view_line);
        mLastNameViewLine = rootView.findViewById(R.id.id_lastname_view_line);
        mEmailViewLine = rootView.findViewById(R.id.id_email_view_line);
        mPasswordViewLine = rootView.findViewById(R.id.id_password_view_line);
        mConfirmPasswordViewLine = rootView.findViewById(R.id.id_confirmpassword_view_line);

        mCreateAccountTv = rootView.findViewById(R.id.id_create_account_tv);

        mTermsTv = rootView.findViewById(R.id.id_terms_tv);
        mTermsLl = rootView.findViewById(R.id.id_terms_ll);
        mTermsCb = rootView.findViewById(R.id.id_terms_cb);

        // All three terms views report to onClick, but onClick has no case for the checkbox id. A
        // direct tap on the box toggles it only through the widget's own handling and does not
        // open the terms dialog. Taps on the label or the row go through ToggleCheckbox.
        mTermsTv.setOnClickListener(this);
        mTermsLl.setOnClickListener(this);
        mTermsCb.setOnClickListener(this);

        // Applying font
        custom_font_pro_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Bold.ttf");
        // Each createFromAsset call reads the font file again. These run once per
        // onActivityCreated, so recreating the fragment's activity loads them anew.
        custom_font_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro.ttf");

        //Set fonts
        mMobileNoEdt.setTypeface(custom_font_bold);
        mFirstNameEdt.setTypeface(custom_font_bold);
        mLastNameEdt.setTypeface(custom_font_bold);
        mEmailEdt.setTypeface(custom_font_bold);
        mPasswordEdt.setTypeface(custom_font_bold);
        mConfirmPasswordEdt.setTypeface(custom_font_bold);
        mRegisterBtn.setTypeface(custom_font_bold);

        mCreateAccountTv.setTypeface(custom_font_bold);

        mMobileNoTv.setTypeface(custom_font_normal);
        mFirstNameTv.setTypeface(custom_font_normal);
        mLastNameTv.setTypeface(custom_font_normal);
        mEmailTv.setTypeface(custom_font_normal);
        mPasswordTv.setTypeface(custom_font_normal);
        mConfirmPasswordTv.setTypeface(custom_font_normal);

        // Set country code picker language
        String ccp_language = SharedPreferencesUtils.getAppLanguage(getActivity());
        // Only a stored language of exactly "ar" switches the picker to Arabic. A null value, "en"
        // or any other string falls back to English.
        if (ccp_language != null && ccp_language.equals("ar"))
            mCountryCodePicker.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
        else
            mCountryCodePicker.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);

        // Mobile No
        mMobileNoEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Styling depends on both focus and isMobileNoError. With an error, the label
                // shows the enter-mobile prompt in app_red whether or not the field has focus.
                // Without an error, gaining focus turns the label and underline floating_red.
                // Losing focus restores the field name in hint_color over a white underline. On
                // blur the label stays visible only when the trimmed text is non-blank, so a field
                // holding just "  " hides it.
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
                        if (!mMobileNoEdt.getText().toString().trim().equals(""))
                            mMobileNoTv.setVisibility(View.VISIBLE);
                        else
                            mMobileNoTv.setVisibility(View.INVISIBLE);
                        mMobileNoTv.setText(getString(R.string.mobile_no_caps));
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }

            }
        });

        // The underline gets the same four-way styling as the mobile input, keyed on the same
        // isMobileNoError flag, so both views leave the row looking the same.
        mMobileNoViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
                        if (!mMobileNoEdt.getText().toString().trim().equals(""))
                            mMobileNoTv.setVisibility(View.VISIBLE);
                        else
                            mMobileNoTv.setVisibility(View.INVISIBLE);
                        mMobileNoTv.setText(getString(R.string.mobile_no_caps));
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });

        // First Name
        mFirstNameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The same focus and error rules as the mobile field, plus a leading icon:
                // ic_person_app_red on error, ic_user_floating_red while focused without error,
                // and ic_person at rest. setCompoundDrawablesRelativeWithIntrinsicBounds places
                // the icon at the start edge, which is the right side in a right-to-left layout.
                if (hasFocus) {
                    if (isFirstNameError) {
                        mFirstNameTv.setText(getString(R.string.enter_first_name));
                        mFirstNameTv.setVisibility(View.VISIBLE);
                        mFirstNameTv.setTextColor(getResources().getColor(R.color.app_red));
                        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_person_app_red);
                        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);

                    } else {
                        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mFirstNameTv.setTextColor(getResources().getColor(R.color.floating_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_user_floating_red);
                        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isFirstNameError) {
                        mFirstNameTv.setText(getString(R.string.enter_first_name));
                        mFirstNameTv.setVisibility(View.VISIBLE);
                        mFirstNameTv.setTextColor(getResources().getColor(R.color.app_red));
                        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_person_app_red);
                        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mFirstNameEdt.getText().toString().trim().equals(""))
                            mFirstNameTv.setVisibility(View.VISIBLE);
                        else
                            mFirstNameTv.setVisibility(View.INVISIBLE);
                        mFirstNameTv.setText(getString(R.string.first_name_caps));
                        mFirstNameTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_person);
                        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        mFirstNameViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Copies the first-name input's listener for its underline, including the icon
                // changes on mFirstNameEdt, so the icon follows the underline's focus as well.
                if (hasFocus) {
                    if (isFirstNameError) {
                        mFirstNameTv.setText(getString(R.string.enter_first_name));
                        mFirstNameTv.setVisibility(View.VISIBLE);
                        mFirstNameTv.setTextColor(getResources().getColor(R.color.app_red));
                        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_person_app_red);
                        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mFirstNameTv.setTextColor(getResources().getColor(R.color.floating_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_floating_red);
                        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isFirstNameError) {
                        mFirstNameTv.setText(getString(R.string.enter_first_name));
                        mFirstNameTv.setVisibility(View.VISIBLE);
                        mFirstNameTv.setTextColor(getResources().getColor(R.color.app_red));
                        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_person_app_red);
                        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mFirstNameEdt.getText().toString().trim().equals(""))
                            mFirstNameTv.setVisibility(View.VISIBLE);
                        else
                            mFirstNameTv.setVisibility(View.INVISIBLE);
                        mFirstNameTv.setText(getString(R.string.first_name_caps));
                        mFirstNameTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_person);
                        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        // LastName
        mLastNameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Mirrors the first-name listener with isLastNameError and the last-name strings.
                // It reuses the same three person icons.
                if (hasFocus) {
                    if (isLastNameError) {
                        mLastNameTv.setText(getString(R.string.enter_last_name));
                        mLastNameTv.setVisibility(View.VISIBLE);
                        mLastNameTv.setTextColor(getResources().getColor(R.color.app_red));
                        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_person_app_red);
                        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mLastNameTv.setTextColor(getResources().getColor(R.color.floating_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_floating_red);
                        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isLastNameError) {
                        mLastNameTv.setText(getString(R.string.enter_last_name));
                        mLastNameTv.setVisibility(View.VISIBLE);
                        mLastNameTv.setTextColor(getResources().getColor(R.color.app_red));
                        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_person_app_red);
                        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mLastNameEdt.getText().toString().trim().equals(""))
                            mLastNameTv.setVisibility(View.VISIBLE);
                        else
                            mLastNameTv.setVisibility(View.INVISIBLE);
                        mLastNameTv.setText(getString(R.string.last_name_caps));
                        mLastNameTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_person);
                        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        mLastNameViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline copy of the last-name focus styling, keyed on the same error flag
                // and updating the same icon on mLastNameEdt.
                if (hasFocus) {
                    if (isLastNameError) {
                        mLastNameTv.setText(getString(R.string.enter_last_name));
                        mLastNameTv.setVisibility(View.VISIBLE);
                        mLastNameTv.setTextColor(getResources().getColor(R.color.app_red));
                        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_person_app_red);
                        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mLastNameTv.setTextColor(getResources().getColor(R.color.floating_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_floating_red);
                        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isLastNameError) {
                        mLastNameTv.setText(getString(R.string.enter_last_name));
                        mLastNameTv.setVisibility(View.VISIBLE);
                        mLastNameTv.setTextColor(getResources().getColor(R.color.app_red));
                        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_person_app_red);
                        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mLastNameEdt.getText().toString().trim().equals(""))
                            mLastNameTv.setVisibility(View.VISIBLE);
                        else
                            mLastNameTv.setVisibility(View.INVISIBLE);
                        mLastNameTv.setText(getString(R.string.last_name_caps));
                        mLastNameTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_person);
                        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        // Email
        mEmailEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Follows the same focus and error rules with the email strings and the envelope
                // icons: ic_email_app_red on error, ic_email_floating_red while focused, and
                // ic_email at rest.
                if (hasFocus) {
                    if (isEmailError) {
                        mEmailTv.setText(getString(R.string.enter_email));
                        mEmailTv.setVisibility(View.VISIBLE);
                        mEmailTv.setTextColor(getResources().getColor(R.color.app_red));
                        mEmailViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_email_app_red);
                        mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        mEmailViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mEmailTv.setTextColor(getResources().getColor(R.color.floating_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_email_floating_red);
                        mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isEmailError) {
                        mEmailTv.setText(getString(R.string.enter_email));
                        mEmailTv.setVisibility(View.VISIBLE);
                        mEmailTv.setTextColor(getResources().getColor(R.color.app_red));
                        mEmailViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_email_app_red);
                        mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mEmailEdt.getText().toString().trim().equals(""))
                            mEmailTv.setVisibility(View.VISIBLE);
                        else
                            mEmailTv.setVisibility(View.INVISIBLE);
                        mEmailTv.setText(getString(R.string.email_caps));
                        mEmailTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mEmailViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_email);
                        mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        mEmailViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline copy of the email focus styling, keyed on isEmailError.
                if (hasFocus) {
                    if (isEmailError) {
                        mEmailTv.setText(getString(R.string.enter_email));
                        mEmailTv.setVisibility(View.VISIBLE);
                        mEmailTv.setTextColor(getResources().getColor(R.color.app_red));
                        mEmailViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_email_app_red);
                        mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        mEmailViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mEmailTv.setTextColor(getResources().getColor(R.color.floating_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_email_floating_red);
                        mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isEmailError) {
                        mEmailTv.setText(getString(R.string.enter_email));
                        mEmailTv.setVisibility(View.VISIBLE);
                        mEmailTv.setTextColor(getResources().getColor(R.color.app_red));
                        mEmailViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_email_app_red);
                        mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mEmailEdt.getText().toString().trim().equals(""))
                            mEmailTv.setVisibility(View.VISIBLE);
                        else
                            mEmailTv.setVisibility(View.INVISIBLE);
                        mEmailTv.setText(getString(R.string.email_caps));
                        mEmailTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mEmailViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_email);
                        mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        // Password
        mPasswordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Follows the same rules with the password strings and the lock icons:
                // ic_lock_app_red on error, ic_lock_floating_red while focused, and ic_lock at
                // rest.
                if (hasFocus) {
                    if (isPasswordError) {
                        mPasswordTv.setText(getString(R.string.enter_password));
                        mPasswordTv.setVisibility(View.VISIBLE);
                        mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_floating_red);
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isPasswordError) {
                        mPasswordTv.setText(getString(R.string.enter_password));
                        mPasswordTv.setVisibility(View.VISIBLE);
                        mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mPasswordEdt.getText().toString().trim().equals(""))
                            mPasswordTv.setVisibility(View.VISIBLE);
                        else
                            mPasswordTv.setVisibility(View.INVISIBLE);
                        mPasswordTv.setText(getString(R.string.password_caps));
                        mPasswordTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock);
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        mPasswordViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline copy of the password focus styling, keyed on isPasswordError.
                if (hasFocus) {
                    if (isPasswordError) {
                        mPasswordTv.setText(getString(R.string.enter_password));
                        mPasswordTv.setVisibility(View.VISIBLE);
                        mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_floating_red);
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isPasswordError) {
                        mPasswordTv.setText(getString(R.string.enter_password));
                        mPasswordTv.setVisibility(View.VISIBLE);
                        mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mPasswordEdt.getText().toString().trim().equals(""))
                            mPasswordTv.setVisibility(View.VISIBLE);
                        else
                            mPasswordTv.setVisibility(View.INVISIBLE);
                        mPasswordTv.setText(getString(R.string.password_caps));
                        mPasswordTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock);
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        // Confirm Password
        mConfirmPasswordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The confirm-password field shares the password field's lock icons but has its
                // own flag, isConfirmPasswordError, and its own prompt text.
                if (hasFocus) {
                    if (isConfirmPasswordError) {
                        mConfirmPasswordTv.setText(getString(R.string.enter_confirm_password));
                        mConfirmPasswordTv.setVisibility(View.VISIBLE);
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_floating_red);
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isConfirmPasswordError) {
                        mConfirmPasswordTv.setText(getString(R.string.enter_confirm_password));
                        mConfirmPasswordTv.setVisibility(View.VISIBLE);
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mConfirmPasswordEdt.getText().toString().trim().equals(""))
                            mConfirmPasswordTv.setVisibility(View.VISIBLE);
                        else
                            mConfirmPasswordTv.setVisibility(View.INVISIBLE);
                        mConfirmPasswordTv.setText(getString(R.string.confirm_password_caps));
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock);
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        mConfirmPasswordViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline copy of the confirm-password focus styling, keyed on
                // isConfirmPasswordError.
                if (hasFocus) {
                    if (isConfirmPasswordError) {
                        mConfirmPasswordTv.setText(getString(R.string.enter_confirm_password));
                        mConfirmPasswordTv.setVisibility(View.VISIBLE);
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_floating_red);
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isConfirmPasswordError) {
                        mConfirmPasswordTv.setText(getString(R.string.enter_confirm_password));
                        mConfirmPasswordTv.setVisibility(View.VISIBLE);
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mConfirmPasswordEdt.getText().toString().trim().equals(""))
                            mConfirmPasswordTv.setVisibility(View.VISIBLE);
                        else
                            mConfirmPasswordTv.setVisibility(View.INVISIBLE);
                        mConfirmPasswordTv.setText(getString(R.string.confirm_password_caps));
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_lock);
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        // Getting Data From Bundle
        getDataFromBundle();
    }

    /**
     * Reads first_name, last_name and email from the fragment arguments, each of which is
     * optional. Each non-null value is written into its input, and with no arguments nothing
     * changes.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFirstName = bundle.getString("first_name");
            mLastName = bundle.getString("last_name");
            mEmail = bundle.getString("email");

            if (mFirstName != null)
                mFirstNameEdt.setText(mFirstName);

            if (mLastName != null)
                mLastNameEdt.setText(mLastName);

            if (mEmail != null)
                mEmailEdt.setText(mEmail);

            // Only when all three values arrive does it mark mobile, password and confirm password
            // with the red "enter" prompt, since the arguments cannot supply those fields. Only
            // visuals change and the error flags stay false. Focusing such a field recolours its
            // label and underline floating_red, and leaving it restores the normal field name.
            if (mFirstName != null && mLastName != null && mEmail != null) {
                mMobileNoTv.setText(getString(R.string.enter_mobile_number));
                mMobileNoTv.setVisibility(View.VISIBLE);
                mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));
                mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                mPasswordTv.setText(getString(R.string.enter_password));
                mPasswordTv.setVisibility(View.VISIBLE);
                mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                Drawable passwordIcon = getResources().getDrawable(R.drawable.ic_lock_app_red);
                mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(passwordIcon, null, null, null);

                mConfirmPasswordTv.setText(getString(R.string.enter_confirm_password));
                mConfirmPasswordTv.setVisibility(View.VISIBLE);
                mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                Drawable confirmPasswordIcon = getResources().getDrawable(R.drawable.ic_lock_app_red);
                mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(confirmPasswordIcon, null, null, null);
            }
        }
    }

    /**
     * The email watcher calls this after every edit. Non-blank trimmed text shows the label and
     * clears isEmailError. Blank text hides the label but leaves the flag unchanged, so a prior
     * error comes back on the next focus change. Either way the field takes its focused look:
     * field name, floating_red label and underline, and the ic_email_floating_red icon.
     */
    private void CallEmailDefaultStyle() {
        if (!mEmailEdt.getText().toString().trim().equals("")) {
            mEmailTv.setVisibility(View.VISIBLE);
            isEmailError = false;
        } else
            mEmailTv.setVisibility(View.INVISIBLE);

        Drawable img = getResources().getDrawable(R.drawable.ic_email_floating_red);
        mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
        mEmailTv.setText(getString(R.string.email_caps));
        mEmailTv.setTextColor(getResources().getColor(R.color.floating_red));
        mEmailViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
    }

    /**
     * The last-name version of the default style. Typing clears isLastNameError only when the
     * trimmed text is non-blank. The icon becomes ic_user_floating_red and the label and underline
     * turn floating_red.
     */
    private void CallLastNameDefaultStyle() {
        if (!mLastNameEdt.getText().toString().trim().equals("")) {
            mLastNameTv.setVisibility(View.VISIBLE);
            isLastNameError = false;
        } else
            mLastNameTv.setVisibility(View.INVISIBLE);

        Drawable img = getResources().getDrawable(R.drawable.ic_user_floating_red);
        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
        mLastNameTv.setText(getString(R.string.last_name_caps));
        mLastNameTv.setTextColor(getResources().getColor(R.color.floating_red));
        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
    }

    /**
     * The first-name version of the default style, with the same non-blank rule for clearing
     * isFirstNameError and the same ic_user_floating_red icon as the last-name field.
     */
    private void CallFirstNameDefaultStyle() {
        if (!mFirstNameEdt.getText().toString().trim().equals("")) {
            mFirstNameTv.setVisibility(View.VISIBLE);
            isFirstNameError = false;
        } else
            mFirstNameTv.setVisibility(View.INVISIBLE);

        Drawable img = getResources().getDrawable(R.drawable.ic_user_floating_red);
        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
        mFirstNameTv.setText(getString(R.string.first_name_caps));
        mFirstNameTv.setTextColor(getResources().getColor(R.color.floating_red));
        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));

    }

    /**
     * The confirm-password version of the default style. It uses ic_lock_floating_red and clears
     * isConfirmPasswordError only for non-blank trimmed text.
     */
    private void CallConfirmPasswordDefaultStyle() {
        if (!mConfirmPasswordEdt.getText().toString().trim().equals("")) {
            mConfirmPasswordTv.setVisibility(View.VISIBLE);
            isConfirmPasswordError = false;
        } else
            mConfirmPasswordTv.setVisibility(View.INVISIBLE);

        Drawable img = getResources().getDrawable(R.drawable.ic_lock_floating_red);
        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
        mConfirmPasswordTv.setText(getString(R.string.confirm_password_caps));
        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));
        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
    }

    /**
     * The password version of the default style. Spaces alone count as blank, so typing only
     * spaces hides the label and keeps any earlier error flag.
     */
    private void CallPasswordDefaultStyle() {
        if (!mPasswordEdt.getText().toString().trim().equals("")) {
            mPasswordTv.setVisibility(View.VISIBLE);
            isPasswordError = false;
        } else
            mPasswordTv.setVisibility(View.INVISIBLE);

        Drawable img = getResources().getDrawable(R.drawable.ic_lock_floating_red);
        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
        mPasswordTv.setText(getString(R.string.password_caps));
        mPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));
        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
    }

    /**
     * Like the other default-style methods, but it makes no icon change, since nothing here ever
     * sets a compound drawable on the mobile input.
     */
    private void CallMobileDefaultStyle() {
        if (!mMobileNoEdt.getText().toString().trim().equals("")) {
            mMobileNoTv.setVisibility(View.VISIBLE);
            isMobileNoError = false;
        } else
            mMobileNoTv.setVisibility(View.INVISIBLE);

        mMobileNoTv.setText(getString(R.string.mobile_no_caps));
        mMobileNoTv.setTextColor(getResources().getColor(R.color.floating_red));
        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
    }

    /**
     * Dispatches by view id. The register button runs Validate, and the terms label and terms row
     * both call ToggleCheckbox.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_register_btn:
                Validate();
                break;

            case R.id.id_terms_tv:
                ToggleCheckbox();
                break;

            case R.id.id_terms_ll:
                ToggleCheckbox();
                break;
        }
    }

    /**
     * Unchecking is silent, but every change to checked opens the full terms dialog. Closing that
     * dialog leaves the box checked.
     */
    private void ToggleCheckbox() {
        if (mTermsCb.isChecked())
            mTermsCb.setChecked(false);
        else {
            mTermsCb.setChecked(true);
            Terms_Conditions_Dialogue();
        }
    }

    /**
     * Checks the fields in a fixed order (mobile, first name, last name, email, password, confirm
     * password) and stops at the first whose trimmed text is empty. That field is marked red,
     * shaken and flagged, and later fields are left as they were. For example, with mobile filled
     * and first name blank, only first name is flagged, and a blank email is not reported until
     * first name is filled. Only blankness is tested, with no format or match check.
     */
    private void Validate() {
        if (mMobileNoEdt.getText().toString().trim().equals("")) {
            mMobileNoTv.setText(getString(R.string.enter_mobile_number));
            mMobileNoTv.setVisibility(View.VISIBLE);
            mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));
            mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
            AnimateMobileNo();
            isMobileNoError = true;
        } else {
            isMobileNoError = false;

            if (mFirstNameEdt.getText().toString().trim().equals("")) {
                mFirstNameTv.setText(getString(R.string.enter_first_name));
                mFirstNameTv.setVisibility(View.VISIBLE);
                mFirstNameTv.setTextColor(getResources().getColor(R.color.app_red));
                mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                Drawable img = getResources().getDrawable(R.drawable.ic_person_app_red);
                mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);

                AnimateFirstName();
                isFirstNameError = true;
            } else {
                isFirstNameError = false;

                if (mLastNameEdt.getText().toString().trim().equals("")) {
                    mLastNameTv.setText(getString(R.string.enter_last_name));
                    mLastNameTv.setVisibility(View.VISIBLE);
                    mLastNameTv.setTextColor(getResources().getColor(R.color.app_red));
                    mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                    Drawable img = getResources().getDrawable(R.drawable.ic_person_app_red);
                    mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);

                    AnimateLastName();
                    isLastNameError = true;
                } else {
                    isLastNameError = false;

                    if (mEmailEdt.getText().toString().trim().equals("")) {
                        mEmailTv.setText(getString(R.string.enter_email));
                        mEmailTv.setVisibility(View.VISIBLE);
                        mEmailTv.setTextColor(getResources().getColor(R.color.app_red));
                        mEmailViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_email_app_red);
                        mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);

                        AnimateEmail();
                        isEmailError = true;
                    } else {
                        isEmailError = false;

                        if (mPasswordEdt.getText().toString().trim().equals("")) {
                            mPasswordTv.setText(getString(R.string.enter_password));
                            mPasswordTv.setVisibility(View.VISIBLE);
                            mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                            mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                            Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                            mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);

                            AnimatePassword();
                            isPasswordError = true;
                        } else {
                            isPasswordError = false;

                            if (mConfirmPasswordEdt.getText().toString().trim().equals("")) {
                                mConfirmPasswordTv.setText(getString(R.string.enter_confirm_password));
                                mConfirmPasswordTv.setVisibility(View.VISIBLE);
                                mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                                mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                                Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                                mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);

                                AnimateConfirmPassword();
                                isConfirmPasswordError = true;

                            } else {
                                isConfirmPasswordError = false;
                                // This is reached only inside the branch where all six fields are
                                // non-blank, and every flag checked here was just set to false on
                                // the way in.
                                if (!isMobileNoError && !isFirstNameError && !isLastNameError && !isEmailError && !isPasswordError) {

                                    // The terms checkbox is checked before connectivity, so an
                                    // unchecked box shows its alert even when the device is
                                    // offline.
                                    if (mTermsCb.isChecked()) {
                                        // Validate Internet Connection
                                        if (Utils.isInternetConnected(getActivity())) {
                                            // The indicator starts before the async token fetch
                                            // and stays up through the network call until one of
                                            // the reply or failure handlers hides it.
                                            showProgressBar();
                                            GetFCMToken();
                                        } else
                                            showAlert(getString(R.string.please_check_internet_connection));
                                    } else {
                                        showAlert(getString(R.string.you_should_accept_terms));
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks Firebase Instance ID for the token asynchronously, and the listener runs once the task
     * completes. Only a successful task reaches callRegister, and callRegister has no other caller
     * here. On failure the listener logs the exception, hides the progress and shows the token
     * error alert.
     */
    private void GetFCMToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            hideProgressBar();
                            showAlert(getString(R.string.unable_to_get_fcm_token));
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        Log.d(TAG, "FCM token received");
                        callRegister(token);
                    }
                });
    }

    /**
     * Shakes the label, country code picker, input and underline together. Each Techniques.Shake
     * lasts 70 ms and repeats 5 times, so the four views move in step. Unlike the other Animate
     * methods it also shakes the picker, which sits in the mobile row.
     */
    private void AnimateMobileNo() {
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_mobileno_tv));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_ccp_library));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_mobileno_edt));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_mobileno_view_line));
    }

    /**
     * Plays the same 70 ms shake, repeated 5 times, on the first-name label, input and underline.
     * The views are looked up again through rootView rather than taken from the cached fields.
     */
    private void AnimateFirstName() {
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_firstname_tv));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_first_name_edt));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_firstname_view_line));
    }

    /**
     * Plays the same shake on the last-name label, input and underline.
     */
    private void AnimateLastName() {
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_lastname_tv));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_last_name_edt));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_lastname_view_line));
    }

    /**
     * Plays the same shake on the email label, input and underline.
     */
    private void AnimateEmail() {
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_email_tv));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_email_edt));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_email_view_line));
    }

    /**
     * Plays the same shake on the password label, input and underline.
     */
    private void AnimatePassword() {
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_password_tv));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_password_edt));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_password_view_line));
    }

    /**
     * Plays the same shake on the confirm-password label, input and underline.
     */
    private void AnimateConfirmPassword() {
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_confirmpassword_tv));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_confirm_password_edt));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_confirmpassword_view_line));
    }

    /**
     * Builds and queues the registration POST, using the token from GetFCMToken. It assembles the
     * full mobile number, adds culture query parameters to the register URL and supplies the form
     * fields through getParams. The listeners parse the JSON reply or handle transport failures,
     * and Volley delivers both later on the main thread.
     */
    private void callRegister(final String token) {
        try {
            // The language is read once and used twice: as the ui-culture query value and as the
            // ApplicationLanguage form field. The culture parameter is fixed to en.
            final String language = SharedPreferencesUtils.getAppLanguage(getActivity());

            // Joins "00", the picker's selected code and the raw input text without trimming. For
            // example, code 44 and input 7700900123 give "00447700900123". The result is stored in
            // a field so the request body and the OTP step carry the same string.
            mMobileNo = "00" + mCountryCodePicker.getSelectedCountryCode() + mMobileNoEdt.getText().toString();

            // With language "ar" the URL ends in ?culture=en&ui-culture=ar. A null language
            // becomes the literal text null through string concatenation.
            String myURL = Constants.REGISTER_URL
                    + "?"
                    + "culture=en"
                    + "&"
                    + "ui-culture=" + language;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, myURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The progress is hidden before parsing, so it goes away whichever
                            // branch follows.
                            hideProgressBar();
                            Log.e("Login Response :", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("Status");
                                String error_message = jsonObject.getString("Message");

                                // "Status" is compared as a string. JSONObject.getString turns a
                                // numeric 0 or 1 into "0" or "1", so either JSON form matches. If
                                // "Status" or "Message" is missing, getString throws, and the
                                // catch below hides the progress and shows the generic error.
                                if (status.equals("0")) {
                                    Intent intent;
                                    // Status 0 leads to IntroActivity unless the
                                    // SKIP_INTRODUCTION_SCREEN preference is true, in which case
                                    // it leads to LoginBaseActivity. A missing preference counts
                                    // as false, so a fresh install goes to the intro.
                                    if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).
                                            getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false)) {
                                        intent = new Intent(getActivity(), IntroActivity.class);
                                    } else
                                        intent = new Intent(getActivity(), LoginBaseActivity.class);

                                    // App.logout runs before the new activity starts. CLEAR_TASK
                                    // together with NEW_TASK makes the target the only activity in
                                    // a fresh task, and finish also closes the current host.
                                    App.logout(getActivity());     // logout current user
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    getActivity().finish();

                                } else if (status.equalsIgnoreCase("1")) {
                                    // Status 1 stores the raw response as the current user through
                                    // App.setUser. It then passes mMobileNo to the host activity
                                    // to show the OTP fragment, so verification uses the number
                                    // just registered.
                                    App.setUser(response, getActivity());
                                    userAccountCommunicator.showOTPFragment(mMobileNo);

                                } else if (error_message != null) {
                                    // Any other Status shows the server's Message text in the
                                    // alert dialog.
                                    showAlert(error_message);
                                } else
                                    Utils.showToast(getActivity(), getString(R.string.something_went_wrong));

                            } catch (Exception e) {
                                // JSON parsing failures end up here. The getActivity check skips
                                // the toast once the fragment has detached.
                                hideProgressBar();
                                e.printStackTrace();
                                if (getActivity() != null)
                                    Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors and the timeout arrive here. The progress is hidden
                            // and a long toast is shown only while the fragment is still attached
                            // to an activity.
                            if (getActivity() != null) {
                                hideProgressBar();
                                Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                            }
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<>();
                    MyData.put("MobileNo", mMobileNo);
                    MyData.put("Password", mPasswordEdt.getText().toString());
                    MyData.put("ConfirmPassword", mConfirmPasswordEdt.getText().toString());
                    MyData.put("Email", mEmailEdt.getText().toString());
                    MyData.put("FirstName", mFirstNameEdt.getText().toString());
                    MyData.put("LastName", mLastNameEdt.getText().toString());
                    MyData.put("ConfirmEmail", mEmailEdt.getText().toString());
                    MyData.put("ApplicationLanguage", language);
                    MyData.put("ApplicationType", "2");
                    MyData.put("ApplicationToken", token);

                    return MyData;
                }
            };

            // The timeout is 100000 ms, or 100 s, and there is no retry: a second POST of the same
            // body would find the number already registered.
            int socketTimeout = 100000;
            // With zero retries the backoff multiplier never comes into play, and the single
            // attempt may wait up to the full timeout.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Every registration attempt goes through the app's one request queue.
            App.getRequestQueue(getActivity()).add(stringRequest);
        } catch (Exception e) {
            // An exception while building or queueing the request hides the progress and is only
            // printed, with no alert shown to the user.
            hideProgressBar();
            e.printStackTrace();
        }
    }

    /**
     * Shows the custom Progress view with the loading text. Validate calls it just before the
     * token fetch.
     */
    public void showProgressBar() {
        mProgress.startProgress(getString(R.string.loading));
    }

    /**
     * Stops the custom Progress view. Each completion path of the registration flow calls it.
     */
    public void hideProgressBar() {
        mProgress.stopProgress();
    }

    /**
     * Builds a new untitled dialog from custom_alert on every call, so two calls in a row show two
     * dialogs. The local mDialog shadows the field, leaving the terms dialog alone. The OK button
     * dismisses the alert, and setCancelable lets back close it.
     */
    private void showAlert(String message) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView message_tv = mDialog.findViewById(R.id.id_alert_tv);
        message_tv.setText(message);

        Button ok_btn = mDialog.findViewById(R.id.id_ok_btn);
        message_tv.setTypeface(custom_font_bold);
        ok_btn.setTypeface(custom_font_bold);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setCancelable(true);
        mDialog.show();

        // Setting dialog width to the screen width
        DisplayMetrics display_metrics = getResources().getDisplayMetrics();
        int display_width = display_metrics.widthPixels;

        // The layout is set after show so that it replaces the size the window took from the
        // layout. The width is the full screen width in pixels and the height wraps the content.
        mDialog.getWindow().setLayout(display_width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Dismisses the platform ProgressDialog if one exists, then drops the reference, so a second
     * call does nothing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Creates and shows a platform ProgressDialog with the loading text, and stores it so
     * dismissProgressDialog can close it.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
    }

    /**
     * Shows the terms text in a dialog that is almost the size of the screen. Outside touches are
     * ignored, so the close icon or back closes it. The dialog replaces any earlier one in
     * mDialog, and the close icon's listener dismisses whatever mDialog holds when it is tapped.
     */
    private void Terms_Conditions_Dialogue() {
        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_terms_conditions);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView heading_tv = mDialog.findViewById(R.id.id_heading_tv);
        TextView terms_tv = mDialog.findViewById(R.id.id_terms_tv);
        mCloseImg = mDialog.findViewById(R.id.id_close_img);

        heading_tv.setTypeface(custom_font_pro_bold);
        terms_tv.setTypeface(custom_font_normal);

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        // Setting dialog width and height from the screen size
        DisplayMetrics display_metrics = getResources().getDisplayMetrics();
        int display_width = display_metrics.widthPixels;
        // The height is the screen height minus 50 raw pixels, not dp. On a screen 1920 pixels
        // tall the dialog is 1870 pixels tall, and the gap shrinks visually on denser screens.
        int display_height = display_metrics.heightPixels - 50;

        mDialog.getWindow().setLayout(display_width, display_height);
    }

    /**
     * Reports whether an active network exists and is connected. A null active network gives false
     * instead of an exception.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Watchers are attached in onResume, after onActivityCreated has already run
        // getDataFromBundle. Because of this order, the prefilled setText calls do not fire the
        // default-style handlers. Attaching them earlier would restyle the prefilled name and
        // email fields in floating_red as soon as they are filled. onPause removes them again.
        mMobileNoWatcher = new MyTextWatcher(mMobileNoEdt);
        mFirstNameWatcher = new MyTextWatcher(mFirstNameEdt);
        mLastNameWatcher = new MyTextWatcher(mLastNameEdt);
        mEmailWatcher = new MyTextWatcher(mEmailEdt);
        mPasswordWatcher = new MyTextWatcher(mPasswordEdt);
        mConfirmPasswordWatcher = new MyTextWatcher(mConfirmPasswordEdt);
        mMobileNoEdt.addTextChangedListener(mMobileNoWatcher);
        mFirstNameEdt.addTextChangedListener(mFirstNameWatcher);
        mLastNameEdt.addTextChangedListener(mLastNameWatcher);
        mEmailEdt.addTextChangedListener(mEmailWatcher);
        mPasswordEdt.addTextChangedListener(mPasswordWatcher);
        mConfirmPasswordEdt.addTextChangedListener(mConfirmPasswordWatcher);
    }

    @Override
    public void onPause() {
        // Removes exactly the instances added in the last onResume, so resuming again does not
        // stack a second watcher on any field. Edits made while paused do not restyle the fields.
        super.onPause();
        mMobileNoEdt.removeTextChangedListener(mMobileNoWatcher);
        mFirstNameEdt.removeTextChangedListener(mFirstNameWatcher);
        mLastNameEdt.removeTextChangedListener(mLastNameWatcher);
        mEmailEdt.removeTextChangedListener(mEmailWatcher);
        mPasswordEdt.removeTextChangedListener(mPasswordWatcher);
        mConfirmPasswordEdt.removeTextChangedListener(mConfirmPasswordWatcher);
    }

    /**
     * Remembers the input it watches, and after each edit dispatches on that view's id to the
     * matching default-style method. There is one instance per input, and the before and on-change
     * hooks do nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every change while attached, including a programmatic setText. Any edit
            // therefore moves the field into its focused floating_red look and may clear its error
            // flag. An id with no matching case does nothing.
            switch (view.getId()) {
                case R.id.id_mobileno_edt:
                    CallMobileDefaultStyle();
                    break;

                case R.id.id_first_name_edt:
                    CallFirstNameDefaultStyle();
                    break;

                case R.id.id_last_name_edt:
                    CallLastNameDefaultStyle();
                    break;

                case R.id.id_email_edt:
                    CallEmailDefaultStyle();
                    break;

                case R.id.id_password_edt:
                    CallPasswordDefaultStyle();
                    break;

                case R.id.id_confirm_password_edt:
                    CallConfirmPasswordDefaultStyle();
                    break;
            }
        }
    }
}
