/*
 * Shows a verification-code screen for the mobile number passed in the arguments, lets the user
 * submit the code or ask for a new one, and restyles the input as its focus, content and error
 * flag change. Submit runs Validate, then a connectivity check, then callSubmit, which posts the
 * number and code. Resend checks the connection and then calls callResend with a GET. Both
 * requests share the progress dialog, showAlert and the same reply handling, where Status "0"
 * calls App.logout and restarts at the intro or login screen. isVerificationError is the shared
 * state: Validate sets it, the focus listeners read it to pick the red look, and the text watcher,
 * attached only between onResume and onPause, clears it once text is present.
 */
package com.zalterel.passenger.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputLayout;
import com.zalterel.passenger.R;
import com.zalterel.passenger.activities.IntroActivity;
import com.zalterel.passenger.activities.LoginBaseActivity;
import com.zalterel.passenger.activities.MainActivity;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.controllers.UserAccountCommunicator;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting activity must implement UserAccountCommunicator, because onActivityCreated casts
 * getActivity() to it and the cast throws ClassCastException otherwise.
 */
public class OTPFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = RegisterFragment.class.getCanonicalName();

    private View rootView;
    private Progress mProgress;
    private Button mSubmitBtn, mResendBtn;
    private EditText mVerificationCodeEdt;

    private TextView mVerificationTv, mVerificationHeadingTv;
    private TextInputLayout inputLayoutVerify;
    private Typeface custom_font_normal;
    private Typeface custom_font_bold, custom_font_pro_bold;
    private View mVerificationViewLine;
    /**
     * Set to true by Validate on blank input. Validate resets it to false on non-blank input, and
     * CallVerficationDefaultStyle also resets it once text is typed. Both focus listeners read it
     * to choose between the red error look and the normal looks.
     */
    private boolean isVerificationError;
    /**
     * Read once from the "mobileNumber" argument and sent by both requests; it stays null when the
     * fragment has no arguments.
     */
    private String mMobileNumber;
    /**
     * Kept in a field so onPause removes the very instance that onResume added.
     */
    private TextWatcher mVerificationWatcher;
    private UserAccountCommunicator userAccountCommunicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated and AnimateVerification look up child views
        // from it after this method returns.
        rootView = inflater.inflate(R.layout.frag_otp, container, false);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userAccountCommunicator = (UserAccountCommunicator) getActivity();
        mProgress = new Progress(getActivity());
        // Must run here, since both click paths send mMobileNumber and nothing else fills it.
        getDataFromBundle();
        mSubmitBtn = (Button) rootView.findViewById(R.id.id_submit_btn);
        mSubmitBtn.setOnClickListener(this);
        mResendBtn = (Button) rootView.findViewById(R.id.id_resend_btn);
        mResendBtn.setOnClickListener(this);
        mVerificationCodeEdt = (EditText) rootView.findViewById(R.id.id_verification_edt);
        mVerificationTv = (TextView) rootView.findViewById(R.id.id_verification_tv);
        mVerificationHeadingTv = (TextView) rootView.findViewById(R.id.id_verification_heading_tv);
        mVerificationViewLine = rootView.findViewById(R.id.id_verification_view_line);

        // The three typefaces are loaded from the app assets. custom_font_bold is also used by
        // showAlert, so a dialog shown before this point would have a null typeface.
        custom_font_pro_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro.ttf");

        mVerificationHeadingTv.setTypeface(custom_font_bold);
        mVerificationTv.setTypeface(custom_font_normal);

        mVerificationCodeEdt.setTypeface(custom_font_bold);
        mSubmitBtn.setTypeface(custom_font_bold);
        mResendBtn.setTypeface(custom_font_bold);
        // Chooses one of three looks. With the error flag set, the label, underline and icon turn
        // app_red. When focused without an error, they turn floating_red. When unfocused without
        // an error, the label turns hint-coloured, the underline white and the icon a plain lock.
        mVerificationCodeEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isVerificationError) {
                        mVerificationTv.setText(getString(R.string.enter_verification_code));
                        mVerificationTv.setVisibility(View.VISIBLE);
                        mVerificationTv.setTextColor(getResources().getColor(R.color.app_red));
                        mVerificationViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mVerificationCodeEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    } else {
                        // Focused without an error: only the colours and icon change, and the
                        // label keeps whatever text and visibility it already had.
                        mVerificationViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mVerificationTv.setTextColor(getResources().getColor(R.color.floating_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_floating_red);
                        mVerificationCodeEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isVerificationError) {
                        mVerificationTv.setText(getString(R.string.enter_verification_code));
                        mVerificationTv.setVisibility(View.VISIBLE);
                        mVerificationTv.setTextColor(getResources().getColor(R.color.app_red));
                        mVerificationViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mVerificationCodeEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    } else {
                        // The label shows only for non-blank text; for example "  " trims to ""
                        // and hides it. INVISIBLE keeps the label's space, so the layout does not
                        // shift.
                        if (!mVerificationCodeEdt.getText().toString().trim().equals(""))
                            mVerificationTv.setVisibility(View.VISIBLE);
                        else
                            mVerificationTv.setVisibility(View.INVISIBLE);
                        mVerificationTv.setText(getString(R.string.verification_code_caps));
                        mVerificationTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mVerificationViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock);
                        mVerificationCodeEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        // Same logic as the field's listener, attached to the underline view. It fires only when
        // that view actually gains or loses focus.
        mVerificationViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isVerificationError) {
                        mVerificationTv.setText(getString(R.string.enter_verification_code));
                        mVerificationTv.setVisibility(View.VISIBLE);
                        mVerificationTv.setTextColor(getResources().getColor(R.color.app_red));
                        mVerificationViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mVerificationCodeEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    } else {
                        mVerificationViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mVerificationTv.setTextColor(getResources().getColor(R.color.floating_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_floating_red);
                        mVerificationCodeEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isVerificationError) {
                        mVerificationTv.setText(getString(R.string.enter_verification_code));
                        mVerificationTv.setVisibility(View.VISIBLE);
                        mVerificationTv.setTextColor(getResources().getColor(R.color.app_red));
                        mVerificationViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mVerificationCodeEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mVerificationCodeEdt.getText().toString().trim().equals(""))
                            mVerificationTv.setVisibility(View.VISIBLE);
                        else
                            mVerificationTv.setVisibility(View.INVISIBLE);
                        mVerificationTv.setText(getString(R.string.verification_code_caps));
                        mVerificationTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mVerificationViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock);
                        mVerificationCodeEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids other than the two buttons are ignored.
        switch (view.getId()) {
            case R.id.id_submit_btn:
                Validate();
                break;

            case R.id.id_resend_btn:
                // Resend uses this fragment's own connectivity check and reports a missing
                // connection with a toast, while submit uses Utils.isInternetConnected and an
                // alert dialog.
                if (isInternetConnected())
                    callResend(mMobileNumber);
                else
                    Toast.makeText(getActivity(), R.string.please_check_internet_connection,
                            Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * The only rule is non-blank after trimming, but the untrimmed text is what gets sent; for
     * example " 1234 " passes and is posted with its spaces.
     */
    private void Validate() {
        if (mVerificationCodeEdt.getText().toString().trim().equals("")) {
            mVerificationTv.setText(getString(R.string.enter_verification_code));
            mVerificationTv.setVisibility(View.VISIBLE);
            mVerificationTv.setTextColor(getResources().getColor(R.color.app_red));
            mVerificationViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
            Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
            mVerificationCodeEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            AnimateVerification();
            // The red look applied above stays on every focus change until the watcher sees
            // non-blank text and clears this flag.
            isVerificationError = true;
        } else
            isVerificationError = false;

        if (!isVerificationError) {
            if (Utils.isInternetConnected(getActivity()))
                callSubmit(mMobileNumber, mVerificationCodeEdt.getText().toString());
            else
                showAlert(getString(R.string.please_check_internet_connection));
        }
    }

    /**
     * Shakes the label, the field and the underline together. Each shake lasts 70 ms and is
     * repeated 5 times. The views are looked up again by the same ids the fields were bound to.
     */
    private void AnimateVerification() {
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_verification_tv));

        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_verification_edt));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_verification_view_line));
    }

    /**
     * Without arguments, mMobileNumber is left null.
     */
    private void getDataFromBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mMobileNumber = arguments.getString("mobileNumber");
        }
    }

    /**
     * Restyles the view it was built for after each edit; it acts only when that view is the
     * verification field.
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

        /**
         * Runs after every edit, including deletions, so the field shows the highlighted look
         * while the user types.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.id_verification_edt:
                    CallVerficationDefaultStyle();
                    break;
            }
        }
    }

    /**
     * Shows the progress dialog first; each reply path and the outer catch hide it again.
     */
    private void callResend(String mobileNumber) {
        try {
            showProgressBar();
            String lang = SharedPreferencesUtils.getAppLanguage(getActivity());
            // The number is appended, encoded, as a path segment before the query. culture is
            // always "en", while ui-culture follows the saved app language.
            String url = Constants.RESEND_OTP + Uri.encode(mobileNumber) + "?culture=en&ui-culture=" + lang;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgressBar();
                            // The reply can come after the user has left the screen.
                            if (getActivity() == null)
                                return;
                            Log.e("Login Response :", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // "Status" and "Message" must both be present. If either is
                                // missing, getString throws JSONException and the user sees the
                                // generic error toast.
                                String status = jsonObject.getString("Status");
                                String message = jsonObject.getString("Message");

                                // "0" signs the user out and sends them to the start of the app.
                                if (status.equals("0")) {
                                    Intent intent;
                                    // The skip-introduction preference decides the destination:
                                    // when unset (default false), IntroActivity; otherwise
                                    // LoginBaseActivity.
                                    boolean skipintro = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                                    if (!skipintro)
                                        intent = new Intent(getActivity(), IntroActivity.class);
                                    else
                                        intent = new Intent(getActivity(), LoginBaseActivity.class);
                                    // Logs out before starting the new screen. CLEAR_TASK combined
                                    // with NEW_TASK empties the back stack, so Back cannot return
                                    // here.
                                    App.logout(getActivity());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else if (status.equalsIgnoreCase("1")) {
                                    // For resend, "1" shows the reply's "Content" text. If
                                    // "Content" is missing, JSONException falls through to the
                                    // catch below.
                                    showAlert(jsonObject.getString("Content"));
                                } else {
                                    // Any other status shows the server's message in a dialog.
                                    if (message != null)
                                        showAlert(message);
                                    else
                                        Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                                }

                            } catch (JSONException e) {
                                hideProgressBar();
                                e.printStackTrace();
                                Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The guard skips the toast and the progress call when the fragment is
                            // no longer attached, since getResources needs an attached fragment.
                            if (getActivity() != null) {
                                hideProgressBar();
                                Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }) {};
            // Each attempt may take up to 100000 ms (100 s), using Volley's default retry count
            // and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request runs asynchronously on the shared queue from App, and Volley delivers
            // both listeners on the main thread.
            App.getRequestQueue(getActivity()).add(stringRequest);
        } catch (Exception e) {
            hideProgressBar();
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the fragment is detached, and needs custom_font_bold from
     * onActivityCreated.
     */
    private void showAlert(String strMessage) {
        if (getActivity() != null) {
            final Dialog mDialog = new Dialog(getActivity(), R.style.AlertAnimation);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.custom_alert);
            // The transparent window background lets only the custom_alert layout's own background
            // show.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView mAlertTv = (TextView) mDialog.findViewById(R.id.id_alert_tv);
            mAlertTv.setText(strMessage);
            Button mOkBtn = (Button) mDialog.findViewById(R.id.id_ok_btn);
            mAlertTv.setTypeface(custom_font_bold);
            mOkBtn.setTypeface(custom_font_bold);
            mOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            // The dialog closes either through the OK button or through Back and an outside tap.
            mDialog.setCancelable(true);
            mDialog.show();
            // The width is the full screen width in pixels; for example, a 1080-pixel-wide display
            // gives a 1080-pixel dialog.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            mDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT); // set the width of dialog programatically to make it matches to the screen width
        }
    }

    /**
     * Unlike resend, the number travels in the POST body, next to the code, rather than in the
     * URL.
     */
    private void callSubmit(final String mobileNumber, final String verificationCode) {
        try {
            showProgressBar();
            String lang = SharedPreferencesUtils.getAppLanguage(getActivity());
            // Same culture and ui-culture query as resend, with no path segment after the
            // endpoint.
            String url = Constants.CONFIRM_MOBILE + "?culture=en&ui-culture=" + lang;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgressBar();
                            // The reply can come after the user has left the screen.
                            if (getActivity() == null)
                                return;
                            Log.e("Login Response :", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("Status");
                                String message = jsonObject.getString("Message");

                                // "0" is handled exactly as in callResend: log out and restart at
                                // the intro or login screen.
                                if (status.equals("0")) {
                                    Intent intent;
                                    boolean skipintro = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                                    if (!skipintro)
                                        intent = new Intent(getActivity(), IntroActivity.class);
                                    else
                                        intent = new Intent(getActivity(), LoginBaseActivity.class);
                                    App.logout(getActivity());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else if (status.equalsIgnoreCase("1")) {
                                    // "1" means the code was accepted. MainActivity opens with
                                    // CLEAR_TOP and NEW_TASK, and the current activity is
                                    // finished.
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    if (message != null)
                                        showAlert(message);
                                    else
                                        Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                                }

                            } catch (JSONException e) {
                                hideProgressBar();
                                e.printStackTrace();
                                Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getActivity() != null) {
                                hideProgressBar();
                                Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("MobileNo", mobileNumber);
                    params.put("ConfirmationCode", verificationCode);
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            App.getRequestQueue(getActivity()).add(stringRequest);
        } catch (Exception e) {
            hideProgressBar();
            e.printStackTrace();
        }
    }

    /**
     * The single Progress instance is shared by both requests, so starting one while the other is
     * running reuses the same dialog.
     */
    public void showProgressBar() {
        mProgress.startProgress(getString(R.string.loading));
    }

    public void hideProgressBar() {
        mProgress.stopProgress();
    }

    /**
     * Reports connected only when an active network exists and says it is connected; it needs an
     * attached activity for getSystemService.
     */
    public boolean isInternetConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Always applies the highlighted floating_red look, since edits arrive while the field is in
     * use. The error flag is cleared only for non-blank text: typing "1" clears it, while deleting
     * back to "" leaves it as it was.
     */
    private void CallVerficationDefaultStyle() {
        if (!mVerificationCodeEdt.getText().toString().trim().equals("")) {
            mVerificationTv.setVisibility(View.VISIBLE);
            isVerificationError = false;
        } else
            mVerificationTv.setVisibility(View.INVISIBLE);
        Drawable img = getResources().getDrawable(R.drawable.ic_lock_floating_red);
        mVerificationCodeEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        mVerificationTv.setText(getString(R.string.verification_code_caps));
        mVerificationTv.setTextColor(getResources().getColor(R.color.floating_red));
        mVerificationViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
    }

    @Override
    public void onResume() {
        // The watcher is attached here instead of in onActivityCreated, so restyling starts once
        // the fragment is visible; onPause removes it.
        super.onResume();
        /**=======Default Style of Verification Code Start=======**/
        mVerificationWatcher = new MyTextWatcher(mVerificationCodeEdt);
        // Restyling is driven by this watcher from here on, until onPause removes it.
        mVerificationCodeEdt.addTextChangedListener(mVerificationWatcher);
        /**=======Default Style of Verification Code End=========**/
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the instance stored in onResume keeps watchers from piling up, because each
        // resume adds a fresh one.
        mVerificationCodeEdt.removeTextChangedListener(mVerificationWatcher);
    }
}
