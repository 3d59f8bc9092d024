/*
 * Lets the stored user redeem a gift code: the typed code is checked, looked up on the server with
 * a GET request, and on success MakeReservationActivity opens with the gift's details. The
 * isGiftError flag is shared by Validate, the two focus listeners and the text watcher. Validate
 * sets it, typing a non-empty code clears it, and the focus listeners read it to choose between
 * red error styling and the normal caption. Views, fonts and the progress dialog are built in
 * onActivityCreated, so every click, alert and network callback needs that to have run first. A
 * second button clears the static gift values in Constants and opens SendGiftActivity, and the
 * options menu opens the gift list.
 */
package com.zalterel.passenger.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.zalterel.passenger.R;
import com.zalterel.passenger.activities.GiftListActivity;
import com.zalterel.passenger.activities.IntroActivity;
import com.zalterel.passenger.activities.LoginBaseActivity;
import com.zalterel.passenger.activities.MakeReservationActivity;
import com.zalterel.passenger.activities.SendGiftActivity;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.controllers.MenuCommunicator;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.model.GetGiftResponse;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;

public class GiftFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = GiftFragment.class.getName();
    private EditText mGiftEdt;
    private Button mSubmitBtn, mStartBookingBtn;
    private TextView mGiftTv;
    private View mGiftViewLine;
    /**
     * isGiftError is true only after Validate found an empty (or all-blank) code, and stays true
     * until the watcher sees non-empty text or Validate passes. The other two flags are not read
     * anywhere in this class.
     */
    private boolean isGiftError = false, isLastNameError = false, isEmailError = false;
    private View rootView;
    /**
     * Loaded from assets in onActivityCreated. showAlert reuses custom_font_bold, so it needs that
     * step to have run.
     */
    private Typeface custom_font_bold, custom_font_pro_bold, custom_font_normal;
    /**
     * The host activity, cast in onActivityCreated. A host that does not implement
     * MenuCommunicator fails there with a ClassCastException.
     */
    private MenuCommunicator mMenuCommunicator;
    /**
     * Created in onActivityCreated. showProgressBar and hideProgressBar call it directly, so
     * neither may run earlier.
     */
    private Progress mProgress;

    public GiftFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_gift, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this fragment for options-menu callbacks, so onCreateOptionsMenu and
        // onOptionsItemSelected below are called.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Adds gift_menu's items to whatever menu the host already built, rather than replacing
        // it.
        inflater.inflate(R.menu.gift_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Only the gift list item is handled here and returns true. Any other item falls
            // through to the default handling.
            case R.id.id_gift_list_item:
                startActivity(new Intent(getActivity(), GiftListActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mMenuCommunicator = (MenuCommunicator) getActivity();
        // Lets the host switch its menu to the gift state as soon as this fragment is attached.
        mMenuCommunicator.showGiftMenu();
        mProgress = new Progress(getActivity());

        mGiftEdt = (EditText) rootView.findViewById(R.id.id_gift_edt);
        mGiftTv = (TextView) rootView.findViewById(R.id.id_gift_tv);
        mGiftViewLine = (View) rootView.findViewById(R.id.id_gift_view_line);
        mSubmitBtn = (Button) rootView.findViewById(R.id.id_submit_btn);
        mStartBookingBtn = (Button) rootView.findViewById(R.id.id_start_booking_btn);
        mSubmitBtn.setOnClickListener(this);
        mStartBookingBtn.setOnClickListener(this);

        custom_font_pro_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro.ttf");

        mGiftEdt.setTypeface(custom_font_bold);
        mGiftTv.setTypeface(custom_font_normal);
        mSubmitBtn.setTypeface(custom_font_bold);
        mStartBookingBtn.setTypeface(custom_font_bold);

        // The watcher is attached before getDataFromBundle runs at the end of this method. A
        // prefilled code therefore fires afterTextChanged and shows the caption in the
        // floating-red style straight away.
        mGiftEdt.addTextChangedListener(new MyTextWatcher(mGiftEdt));

        // Four styles are picked by focus and the error flag. Focused with an error: red caption
        // reading enter_gift_code. Focused without one: floating-red line, caption and icon.
        // Unfocused with an error: the same red style. Unfocused without one: hint-coloured
        // caption, white line and plain icon, with the caption hidden when the field is blank.
        mGiftEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isGiftError) {
                        mGiftTv.setText(R.string.enter_gift_code);
                        mGiftTv.setVisibility(View.VISIBLE);
                        mGiftTv.setTextColor(getResources().getColor(R.color.app_red));
                        mGiftViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_gift_app_red);
                        mGiftEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        mGiftViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mGiftTv.setTextColor(getResources().getColor(R.color.floating_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_gift_floating_red);
                        mGiftEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isGiftError) {
                        mGiftTv.setText(getString(R.string.enter_gift_code));
                        mGiftTv.setVisibility(View.VISIBLE);
                        mGiftTv.setTextColor(getResources().getColor(R.color.app_red));
                        mGiftViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_gift_app_red);
                        mGiftEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        // Blank means empty after trim, so "   " hides the caption just like "".
                        if (!mGiftEdt.getText().toString().trim().equals("")) {
                            mGiftTv.setVisibility(View.VISIBLE);
                        } else {
                            mGiftTv.setVisibility(View.INVISIBLE);
                        }
                        mGiftTv.setText(getString(R.string.gift_code_caps));
                        mGiftTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mGiftViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                        Drawable img = getResources().getDrawable(R.drawable.ic_gift);
                        mGiftEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        // Mirrors the edit text's listener step for step. It takes effect only if the line view
        // itself ever gains or loses focus.
        mGiftViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isGiftError) {
                        mGiftTv.setText(getString(R.string.enter_gift_code));
                        mGiftTv.setVisibility(View.VISIBLE);
                        mGiftTv.setTextColor(getResources().getColor(R.color.app_red));
                        mGiftViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_gift_app_red);
                        mGiftEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        mGiftViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mGiftTv.setTextColor(getResources().getColor(R.color.floating_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_gift_floating_red);
                        mGiftEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isGiftError) {
                        mGiftTv.setText(getString(R.string.enter_gift_code));
                        mGiftTv.setVisibility(View.VISIBLE);
                        mGiftTv.setTextColor(getResources().getColor(R.color.app_red));
                        mGiftViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_gift_app_red);
                        mGiftEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mGiftEdt.getText().toString().trim().equals("")) {
                            mGiftTv.setVisibility(View.VISIBLE);
                        } else {
                            mGiftTv.setVisibility(View.INVISIBLE);
                        }
                        mGiftTv.setText(getString(R.string.gift_code_caps));
                        mGiftTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mGiftViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                        Drawable img = getResources().getDrawable(R.drawable.ic_gift);
                        mGiftEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });
        // Runs last, after all views and listeners exist, because it writes into mGiftEdt.
        getDataFromBundle();
    }


    /**
     * Reads an optional "giftcode" argument. If there are no arguments or no such key, the field
     * is left as it was.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String giftCode = bundle.getString("giftcode");
            if (giftCode != null) {
                mGiftEdt.setText(giftCode);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The Constants fields are cleared before the activity starts, so SendGiftActivity
            // reads the reset values.
            case R.id.id_start_booking_btn:
                resetGlobalVariables();
                startActivity(new Intent(getActivity(), SendGiftActivity.class));
                break;

            case R.id.id_submit_btn:
                Validate();
                break;

        }
    }

    /**
     * Resets the static gift fields in Constants: mobile number, duration and local number become
     * empty, and the country code goes back to 966.
     */
    private void resetGlobalVariables() {
        Constants.MOBILE_NUMBER_GIFT = "";
        Constants.DURATION_GIFT = "";
        Constants.COUNTRY_CODE_GIFT = "966";
        Constants.ONLY_MOBILE_NUMBER_GIFT = "";
    }

    /**
     * Checks only for emptiness after trim. For example, "  " marks the error, shakes the field
     * and sends nothing, while " AB1" passes and is sent as typed.
     */
    private void Validate() {
        if (mGiftEdt.getText().toString().trim().equals("")) {
            mGiftTv.setText(getString(R.string.enter_gift_code));
            mGiftTv.setVisibility(View.VISIBLE);
            mGiftTv.setTextColor(getResources().getColor(R.color.app_red));
            mGiftViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

            Drawable img = getResources().getDrawable(R.drawable.ic_gift_app_red);
            mGiftEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
            // The shake starts before the flag is set. Both happen within this call, so the order
            // has no visible effect.
            AnimateGift();
            isGiftError = true;
        } else {
            isGiftError = false;
        }

        // A request is made only when the code is non-empty and Utils reports a connection. With
        // no connection, an alert is shown and no request is queued.
        if (!isGiftError) {
            if (Utils.isInternetConnected(getActivity())) {
                callGetGiftAPI(mGiftEdt.getText().toString());
            } else {
                showAlert(getString(R.string.please_check_internet_connection));
            }
        }
    }


    /**
     * Shakes the caption, the edit text and the underline together, each at 70 ms per shake with
     * five repeats, so the three move as one.
     */
    private void AnimateGift() {
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_gift_tv));

        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_gift_edt));

        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(rootView.findViewById(R.id.id_gift_view_line));
    }

    private void callGetGiftAPI(String giftCode) {
        try {
            // Shown before the request is built. Every branch of the response listener hides it,
            // and the error listener hides it only while the fragment is still attached.
            showProgressBar(getString(R.string.loading));
            // The language is captured once here and reused for both the URL and the gift bundle,
            // so both carry the same value even if the setting changes mid-request.
            final String language = SharedPreferencesUtils.getAppLanguage(getActivity());
            LoginResponse loginResponse = App.getUser(getActivity());

            // The path is built from the stored user's mobile number and code plus the gift code
            // as typed, encoded as one path segment. Only the empty check trims it. culture stays
            // fixed to en, while ui-culture follows the app language.
            String url = Constants.GET_BASE_URL() +
                    loginResponse.getContent().getMobileNo() +
                    "/" + loginResponse.getContent().getCode() +
                    "/Reservation" +
                    "/GetGift" +
                    "/" + Uri.encode(giftCode) +
                    "?culture=en&ui-culture=" + language;

            // Logs the full request URL under the class-name tag.
            Log.e(TAG + "callGetGiftAPI", url);

            StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideProgressBar();
                    try {

                        // Status "1" opens the reservation screen. Status "0" logs the user out
                        // and restarts the task. Any other status shows the server's message, or a
                        // generic toast when there is none.
                        if (response != null) {

                            Gson gson = new Gson();
                            // A body that fails to parse, or any exception while reading the
                            // result, lands in the catch below, which hides the progress and shows
                            // the generic toast.
                            GetGiftResponse getGiftResponse = gson.fromJson(response, GetGiftResponse.class);

                            String statusCode = getGiftResponse.getStatus();
                            String messageFromServer = getGiftResponse.getMessage();

                            if (!statusCode.equals("0")) {

                                if (statusCode.equalsIgnoreCase("1")) {
                                    PassGiftInformation(getGiftResponse, language);

                                } else {
                                    if (messageFromServer != null) {
                                        showAlert(messageFromServer);
                                    } else {
                                        Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                                    }
                                }
                            } else {

                                // With SKIP_INTRODUCTION_SCREEN unset (it defaults to false), the
                                // user is sent to IntroActivity; otherwise to LoginBaseActivity.
                                Intent intent;
                                if (!PreferenceManager.getDefaultSharedPreferences(getActivity())
                                        .getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false)) {
                                    intent = new Intent(getActivity(), IntroActivity.class);
                                } else {
                                    intent = new Intent(getActivity(), LoginBaseActivity.class);
                                }
                                // The stored user is cleared before the new screen starts.
                                App.logout(getActivity());
                                // CLEAR_TASK together with NEW_TASK replaces the whole back stack,
                                // and finish() then ends the current activity as well.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        } else {
                            hideProgressBar();
                        }
                    } catch (Exception e) {
                        hideProgressBar();
                        // The toast is shown only while the fragment is still attached, because
                        // getActivity() is null after detach.
                        if (getActivity() != null) {
                            Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                        }
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() != null) {
                        hideProgressBar();
                        Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Sets a 100000 ms initial timeout and keeps Volley's default retry count and backoff
            // multiplier.
            sr.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The shared queue from App is used rather than a new one per request.
            RequestQueue queue = App.getRequestQueue(getActivity());
            queue.add(sr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * limoId goes in as a direct extra. The rest travels in a nested "GiftBundle" whose IsFromGift
     * flag is always true, with duration, recipient number and code from the server's content and
     * the language used in the request.
     */
    private void PassGiftInformation(GetGiftResponse getGiftResponse, String language) {
        Intent intent = new Intent(getActivity(), MakeReservationActivity.class);
        intent.putExtra("limoId", getGiftResponse.getContent().getReservedLimosineId());

        Bundle bundle = new Bundle();
        bundle.putBoolean("IsFromGift", true);
        bundle.putString("GiftDuration", getGiftResponse.getContent().getDuration());
        bundle.putString("GiftMobileNumber", getGiftResponse.getContent().getToMobileNo());
        bundle.putString("GiftCode", getGiftResponse.getContent().getCode());
        bundle.putString("GiftLanguage", language);
        intent.putExtra("GiftBundle", bundle);
        startActivity(intent);
    }

    /**
     * Exposed publicly but depends on mProgress, which exists only after onActivityCreated.
     */
    public void showProgressBar(String message) {
        mProgress.startProgress(message);
    }

    public void hideProgressBar() {
        mProgress.stopProgress();
    }

    private void showAlert(String alertMessage) {
        // Builds a fresh dialog on each call, so two alerts in a row stack rather than replace
        // each other.
        final Dialog mDialog = new Dialog(getActivity(), R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView mAlertMessageTv = (TextView) mDialog.findViewById(R.id.id_alert_tv);
        mAlertMessageTv.setText(alertMessage);
        Button mOkBtn = (Button) mDialog.findViewById(R.id.id_ok_btn);
        mAlertMessageTv.setTypeface(custom_font_bold);
        mOkBtn.setTypeface(custom_font_bold);
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Besides the OK button, back or an outside touch also dismisses it.
        mDialog.setCancelable(true);
        mDialog.show();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // The window is sized after show(): full display width in pixels, with height wrapping the
        // content.
        mDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Called on every text change. It clears isGiftError only when the trimmed text is non-empty,
     * so clearing the field after an error keeps the flag set. For example, empty submit sets it,
     * typing "A" clears it, and deleting back to "" leaves it false.
     */
    private void CallGiftDefaultStyle() {
        if (!mGiftEdt.getText().toString().trim().equals("")) {
            mGiftTv.setVisibility(View.VISIBLE);
            isGiftError = false;
        } else {
            mGiftTv.setVisibility(View.INVISIBLE);
        }

        // Applies the floating-red focused style whatever the flag ended up as, so an empty field
        // after an error shows floating red until the next focus change repaints it.
        Drawable img = getResources().getDrawable(R.drawable.ic_gift_floating_red);
        mGiftEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
        mGiftTv.setText(getString(R.string.gift_code_caps));
        mGiftTv.setTextColor(getResources().getColor(R.color.floating_red));
        mGiftViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
    }


    /**
     * Holds the view it watches so that afterTextChanged can dispatch on its id. Only id_gift_edt
     * has a case, and any other view is ignored.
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

            // Reacts only after the text has changed. The before and during callbacks are left
            // empty.
            switch (view.getId()) {
                case R.id.id_gift_edt:
                    CallGiftDefaultStyle();
                    break;

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume, so a language change made elsewhere takes effect on return. Only
        // "ar" gives right-to-left; null or any other value gives left-to-right.
        String localeLang = SharedPreferencesUtils.getAppLanguage(getActivity());
        if (localeLang != null && localeLang.equals("ar")) {
            //RTL Code
            mGiftEdt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mGiftEdt.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            //Default LTR Code
            mGiftEdt.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mGiftEdt.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
    }
}
