/*
 * Collects a mobile number, checks it, and sends a password-reset GET request through Volley,
 * showing the server's reply in a custom dialog. Views are bound in onActivityCreated, and clicks
 * on the reset button run Validate, which calls CallForgotPassword only for a non-blank number
 * with a live connection. The flag isMobileNoError is shared by Validate, both focus listeners and
 * the text watcher's styling, and decides whether the label shows the red enter-number prompt or
 * the normal look. A server status of "0" logs the user out and restarts at the intro or login
 * screen.
 */
package com.zalterel.passenger.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordFragment extends Fragment implements  View.OnClickListener {

    private static final String TAG = ForgotPasswordFragment.class.getName();
    private View rootView;
    private Button mResetBtn;
    private EditText mMobileNoEdt;
    private TextView mLabelTv, mMobileNoTv;
    private LinearLayout mImageLl;
    private View mMobileNoViewLine;
    private ProgressDialog progress;
    private UserAccountCommunicator userAccountCommunicator;
    /**
     * Set to true by Validate on blank input, and cleared by Validate or by typing non-blank text;
     * while it is true, every focus change keeps the red prompt on the label and line.
     */
    private boolean isMobileNoError=false;
    private ScrollView mScrollView;
    private Progress mProgress;
    private Typeface customFontNormal,customFontBold,customFontProBold;
    private CountryCodePicker mCountryCodePicker;
    /**
     * Keeps the watcher added in onResume so that onPause can remove that same instance; without
     * it, each resume would leave one more watcher on the field.
     */
    private TextWatcher mMobileNoWatcher;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.forgot_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement UserAccountCommunicator, or this cast throws
        // ClassCastException.
        userAccountCommunicator = (UserAccountCommunicator) getActivity();
        // showProgressBar and hideProgressBar use this object, so a request can only be made after
        // this method has run.
        mProgress=new Progress(getActivity());
        mScrollView=rootView.findViewById(R.id.id_layout_sv);
        mImageLl=rootView.findViewById(R.id.id_image_ll);
        mLabelTv=rootView.findViewById(R.id.id_heading_tv);
        mResetBtn=rootView.findViewById(R.id.id_reset_btn);
        mMobileNoTv=rootView.findViewById(R.id.id_mobileno_tv);
        mCountryCodePicker=rootView.findViewById(R.id.id_ccp_library);
        mMobileNoEdt=rootView.findViewById(R.id.id_mobileno_edt);
        mMobileNoViewLine=rootView.findViewById(R.id.id_mobileno_view_line);
        mResetBtn.setOnClickListener(this);

        // The fonts are loaded from assets each time the activity is created; customFontBold also
        // styles the alert dialog, so showAlert relies on this step.
        customFontProBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Bold.ttf");
        customFontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Medium.ttf");
        customFontNormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro.ttf");
        mMobileNoTv.setTypeface(customFontNormal);
        mCountryCodePicker.setTypeFace(customFontBold);
        mMobileNoEdt.setTypeface(customFontBold);
        mLabelTv.setTypeface(customFontBold);
        mResetBtn.setTypeface(customFontBold);
        // A saved value of "ar" switches the picker to Arabic; any other value, or null, leaves it
        // in English.
        String SelectedLang=SharedPreferencesUtils.getAppLanguage(getActivity());

        if(SelectedLang!=null && ( SelectedLang.equals("ar"))){
            mCountryCodePicker.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
        }else {
            mCountryCodePicker.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
        }



        // On gaining focus, an error keeps the red prompt, and otherwise the label and line turn
        // floating_red. On losing focus, an error keeps the prompt; otherwise the label text, hint
        // color and white line return, and the label stays visible only if the field holds
        // non-blank text.
        mMobileNoViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(isMobileNoError){
                        mMobileNoTv.setText(getString(R.string.enter_mobile_number));
                        mMobileNoTv.setVisibility(View.VISIBLE);
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    }else {
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.floating_red));
                    }
                }else {
                    if(isMobileNoError){
                        mMobileNoTv.setText(getString(R.string.enter_mobile_number));
                        mMobileNoTv.setVisibility(View.VISIBLE);
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    }else {
                        if(!mMobileNoEdt.getText().toString().trim().equals("")){
                            mMobileNoTv.setVisibility(View.VISIBLE);
                        }else {
                            mMobileNoTv.setVisibility(View.INVISIBLE);
                        }
                        mMobileNoTv.setText(getString(R.string.mobile_no_caps));
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });
        // Applies the same rules as the listener above, so the label and line react the same way
        // whichever of the two views changes focus.
        mMobileNoEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(isMobileNoError){
                        mMobileNoTv.setText(getString(R.string.enter_mobile_number));
                        mMobileNoTv.setVisibility(View.VISIBLE);
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    }else {
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.floating_red));

                    }
                }else {
                    if(isMobileNoError){
                        mMobileNoTv.setText(getString(R.string.enter_mobile_number));
                        mMobileNoTv.setVisibility(View.VISIBLE);
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    }else {
                        if(!mMobileNoEdt.getText().toString().trim().equals("")){
                            mMobileNoTv.setVisibility(View.VISIBLE);
                        }else {
                            mMobileNoTv.setVisibility(View.INVISIBLE);
                        }
                        mMobileNoTv.setText(getString(R.string.mobile_no_caps));
                        mMobileNoTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the reset button registers this listener, so any other id falls through and does
        // nothing.
        switch (v.getId()){
            case R.id.id_reset_btn:
                Validate();
                break;
        }
    }

    private void Validate(){
        // Input that is blank or only spaces counts as empty: the label shows the red prompt, four
        // views shake, and the flag stops the request below.
        if(mMobileNoEdt.getText().toString().trim().equals("")){
            mMobileNoTv.setText(getString(R.string.enter_mobile_number));
            mMobileNoTv.setVisibility(View.VISIBLE);
            mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));
            mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
            AnimateMobileNo();
            isMobileNoError=true;
        }else {
            // Any non-blank text clears the error; no check is made on format or length.
            isMobileNoError=false;
        }

        if(!isMobileNoError) {
            // With no connection, the request is never queued and a dialog asks the user to check
            // the connection.
            if (Utils.isInternetConnected(getActivity())) {
                CallForgotPassword();
            } else {
                showAlert(getString(R.string.please_check_internet_connection));
            }
        }


    }

    private void AnimateMobileNo()
    {
        // Each of the four views gets the same shake, 70 ms per run with repeat(5), and all four
        // start together.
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

    public void showProgressBar() {
          mProgress.startProgress(getString(R.string.loading));
    }

    public void hideProgressBar() {
        mProgress.stopProgress();
    }
    private void CallForgotPassword(){
        // The spinner starts before the request is queued; the reply handler always hides it, and
        // the error handler hides it only while the fragment is still attached.
        showProgressBar();
        String selectedLan = SharedPreferencesUtils.getAppLanguage(getActivity());
        // The number is "00", then the picker's dialing code, then the typed text. For example,
        // code "44" and text "7000000000" give "00447000000000".
        String mobileno="00"+mCountryCodePicker.getSelectedCountryCode()+mMobileNoEdt.getText().toString();
        // The number goes into the path, encoded as one segment. culture is fixed to en, while
        // ui-culture follows the saved app language.
        String url = Constants.FORGET_PASSWORD + Uri.encode(mobileno) + "?culture=en&ui-culture=" +selectedLan;
        StringRequest request= new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressBar();
                // The reply can come after the user has left the screen.
                if(getActivity()==null){
                    return;
                }
                // Logs the whole reply body at error level under a fixed tag instead of TAG.
                Log.e("Forget Response :",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String status = jsonObject.getString("Status");
                    String message = jsonObject.getString("Message");
                    // Status "1" shows Content, any status other than "0" shows Message, and "0"
                    // ends the session below. A missing key makes getString throw JSONException,
                    // and the catch shows the generic error.
                    if (!status.equals("0")) {
                        if(status.equalsIgnoreCase("1")){
                            String content = jsonObject.getString("Content");
                            showAlert(content);
                        }else {
                            if (message!=null ) {
                                showAlert(message);
                            }else{
                                Utils.showToast(getActivity(),getString(R.string.something_went_wrong));
                            }
                        }
                    } else if(status.equals("0")) {
                        Intent it ;
                        // The preference defaults to false, so a user who has never set it is sent
                        // to IntroActivity.
                        boolean skipIntro = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                        if (!skipIntro) {
                           it  = new Intent(getActivity(), IntroActivity.class);
                        }else {
                           it  = new Intent(getActivity(), LoginBaseActivity.class);
                        }
                        // The session is cleared before the next screen starts.
                        App.logout(getActivity());
                        // CLEAR_TASK together with NEW_TASK empties the back stack, so the chosen
                        // screen becomes the only activity; finish() also closes the current host.
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    // Reached when the body is not JSON, or lacks Status or Message, or lacks
                    // Content when the status is "1".
                    hideProgressBar();
                    e.printStackTrace();
                    Utils.showToast(getActivity(),getString(R.string.something_went_wrong));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the fragment is detached when the error arrives, no toast is shown and the
                // spinner is left as it is.
                if(getActivity()!=null){
                    hideProgressBar();
                    Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong),Toast.LENGTH_LONG).show();
                }

            }
        }) {
        };
        // Each attempt times out after 100000 ms (100 seconds), using Volley's default retry count
        // and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(100000 , DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every reset request goes through the app's one request queue.
        App.getRequestQueue(getActivity()).add(request);

        }

    /**
     * Builds a new dialog from custom_alert for every message. It returns silently when detached,
     * because the Dialog needs the activity as its Context.
     */
    private void showAlert(String message){
        if(getActivity()==null){
            return;
        }
        final Dialog mDialog = new Dialog(getActivity(), R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        // The transparent window background lets only the custom layout's own shape show.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView mTxtAlert=mDialog.findViewById(R.id.id_alert_tv);
        mTxtAlert.setText(message);
        Button mButton=mDialog.findViewById(R.id.id_ok_btn);
        mTxtAlert.setTypeface(customFontBold);
        mButton.setTypeface(customFontBold);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // The dialog can also be closed with back or an outside tap, not only with the OK button.
        mDialog.setCancelable(true);
        mDialog.show();
        // The layout is set after show(), using the screen's full pixel width and wrapped height,
        // so the dialog spans the screen width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        mDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Acts only after the text has changed, and picks its action by the view's id; the other two
     * callbacks are empty.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {

            // Only the mobile field is handled; a watcher built for any other view does nothing.
            switch (view.getId()){
                case R.id.id_mobileno_edt:
                    CallMobileDefaultStyle();
                    break;
            }

        }
    }

    /**
     * Restyles the field while the user types. Non-blank text shows the label and clears the error
     * flag, while blank text hides the label but leaves the flag unchanged. Either way the label
     * and line turn floating_red, replacing any red error look until the next focus change or
     * Validate.
     */
    private void CallMobileDefaultStyle(){
        if(!mMobileNoEdt.getText().toString().trim().equals("")){
            mMobileNoTv.setVisibility(View.VISIBLE);
            isMobileNoError=false;
        }else {
            mMobileNoTv.setVisibility(View.INVISIBLE);
        }
        mMobileNoTv.setText(getString(R.string.mobile_no_caps));
        mMobileNoTv.setTextColor(getResources().getColor(R.color.floating_red));
        mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The watcher is attached in onResume, after the views were bound in onActivityCreated,
        // and removed in onPause.
        mMobileNoWatcher = new MyTextWatcher(mMobileNoEdt);
        mMobileNoEdt.addTextChangedListener(mMobileNoWatcher);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the exact instance added in onResume means the watcher runs only while the
        // fragment is resumed.
        mMobileNoEdt.removeTextChangedListener(mMobileNoWatcher);
    }
}
