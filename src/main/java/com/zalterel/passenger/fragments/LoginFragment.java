/*
 * Shows the phone-and-password login screen and signs the user in, either through the app's login
 * endpoint or through Google Sign-In, which hands the account's name and email to registration.
 * onCreateView inflates rootView, and onActivityCreated then finds, styles and wires the views.
 * Focus listeners and text watchers switch labels, underline colours and the lock icon between
 * normal, focused and error looks, driven by the shared isMobileNoError and isPasswordError flags.
 * Tapping login runs Validate, fetches a Firebase token and posts the credentials with Volley, and
 * the reply chooses between a logged-out restart, the main screen, the OTP screen or an alert.
 */
package com.zalterel.passenger.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.hbb20.CountryCodePicker;
import com.zalterel.passenger.R;
import com.zalterel.passenger.activities.IntroActivity;
import com.zalterel.passenger.activities.LoginBaseActivity;
import com.zalterel.passenger.activities.MainActivity;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.controllers.UserAccountCommunicator;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement UserAccountCommunicator, because onActivityCreated casts it and
 * every move to another screen (register, forgot password, OTP) goes through that interface.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView and read by onActivityCreated and the shake animations, so none of those
     * may run before the view is inflated.
     */
    private View rootView;
    private static final String TAG = LoginFragment.class.getName();
    private TextView mSignUpNowTv, mNoAccountTv, mFacebookTv, mGooglePlusTv, mRegisterTv, mForgotPasswordTv, mPasswordTv, mMobileNoTv;
    private CountryCodePicker mCountryCodePicker;
    private LinearLayout mFacebookLl, mGooglePlusLl, mRegisterLl, mMobileNoLl;
    private EditText mMobileNoEdt, mPasswordEdt;
    private TextWatcher mMobileNoWatcher, mPasswordWatcher;
    private Button mLoginBtn;
    private Typeface custom_font_pro_bold;
    private Typeface custom_font_bold;
    private Typeface custom_font_normal;
    private Progress mProgress;
    private View mPasswordViewLine, mMobileNoViewLine;
    /**
     * Error flags shared by Validate, the focus listeners and the default-style helpers. Validate
     * sets them, and typing non-empty text clears them. While a flag is true, focus changes keep
     * the red error look instead of the normal one.
     */
    private boolean isMobileNoError = false;
    private boolean isPasswordError = false;
    /**
     * This is the host activity cast to the interface, assigned in onActivityCreated. Click
     * handling and the login reply dereference it, so they rely on that having run.
     */
    private UserAccountCommunicator userAccountCommunicator;
    Dialog dialog;

    //Google Signin
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for the Google sign-in activity. onActivityResult compares it to route the
     * result into handleSignInResult.
     */
    private static final int RC_SIGN_IN = 7;
    private GoogleSignInOptions gso;

    public LoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout. The lookups happen in onActivityCreated, which the fragment
        // lifecycle calls after this method has returned.
        rootView = inflater.inflate(R.layout.frag_login, container, false);
        return rootView;
    }

    private void SetupGoogleLogin() {
        // Default sign-in options with the email requested, so the account returned in
        // handleSignInResult carries the email that is passed on to registration.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the host activity does not implement
        // UserAccountCommunicator.
        userAccountCommunicator = ((UserAccountCommunicator) getActivity());

        mProgress = new Progress(getActivity());
        mCountryCodePicker = rootView.findViewById(R.id.id_ccp_library);
        mNoAccountTv = rootView.findViewById(R.id.id_no_account_tv);
        mSignUpNowTv = rootView.findViewById(R.id.id_sign_up_now_tv);
        mFacebookTv = rootView.findViewById(R.id.id_facebook_tv);
        mGooglePlusTv = rootView.findViewById(R.id.id_googleplus_tv);
        mRegisterTv = rootView.findViewById(R.id.id_register_tv);
        mForgotPasswordTv = rootView.findViewById(R.id.id_forgotpassword_tv);
        mLoginBtn = rootView.findViewById(R.id.id_login_btn);
        // Login, forgot-password, register, Facebook and Google views all share this fragment's
        // onClick, which switches on the view id.
        mLoginBtn.setOnClickListener(this);
        mForgotPasswordTv.setOnClickListener(this);
        mMobileNoEdt = rootView.findViewById(R.id.id_mobileno_edt);
        mPasswordEdt = rootView.findViewById(R.id.id_password_edt);
        mRegisterLl = rootView.findViewById(R.id.id_register_ll);
        mRegisterLl.setOnClickListener(this);
        mMobileNoLl = rootView.findViewById(R.id.id_mobileno_ll);
        mMobileNoTv = rootView.findViewById(R.id.id_mobileno_tv);
        mPasswordTv = rootView.findViewById(R.id.id_password_tv);
        mMobileNoViewLine = rootView.findViewById(R.id.id_mobileno_view_line);
        mPasswordViewLine = rootView.findViewById(R.id.id_password_view_line);

        mFacebookLl = rootView.findViewById(R.id.btn_facebook);
        mFacebookLl.setOnClickListener(this);
        mGooglePlusLl = rootView.findViewById(R.id.btn_google);
        mGooglePlusLl.setOnClickListener(this);


        // Three typefaces are loaded from assets once here. showAlert reuses custom_font_bold, so
        // an alert shown before this method runs would get a null typeface.
        custom_font_pro_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro.ttf");

        mLoginBtn.setTypeface(custom_font_bold);
        mForgotPasswordTv.setTypeface(custom_font_bold);
        mNoAccountTv.setTypeface(custom_font_bold);
        mSignUpNowTv.setTypeface(custom_font_bold);
        mFacebookTv.setTypeface(custom_font_bold);
        mGooglePlusTv.setTypeface(custom_font_bold);
        mRegisterTv.setTypeface(custom_font_bold);
        mMobileNoEdt.setTypeface(custom_font_bold);
        mPasswordEdt.setTypeface(custom_font_bold);
        mCountryCodePicker.setTypeFace(custom_font_bold);
        mMobileNoTv.setTypeface(custom_font_normal);

        // The saved language only picks the country picker's display language. The code "ar"
        // selects Arabic, and any other value, null included, selects English.
        String currentLanguage = SharedPreferencesUtils.getAppLanguage(getActivity());
        if (currentLanguage != null && currentLanguage.equals("ar")) {
            mCountryCodePicker.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
        } else {
            mCountryCodePicker.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
        }


        // Same four-way styling as the password field's own listener below, bound to the underline
        // view. On gaining focus with an error, or losing it with an error, the label reads "enter
        // password" in app_red with the red lock. Focus without an error gives floating_red.
        // Leaving without an error restores the hint colour, the white line and the plain lock,
        // and the label stays visible only if the field holds non-blank text.
        mPasswordViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isPasswordError) {
                        mPasswordTv.setText(getString(R.string.enter_password));
                        mPasswordTv.setVisibility(View.VISIBLE);
                        mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mPasswordEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    } else {
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_floating_red);
                        mPasswordEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isPasswordError) {
                        mPasswordTv.setText(getString(R.string.enter_password));
                        mPasswordTv.setVisibility(View.VISIBLE);
                        mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mPasswordEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    } else {
                        // Leading and trailing spaces are trimmed first, so a field holding only
                        // spaces counts as empty and hides the label.
                        if (!mPasswordEdt.getText().toString().trim().equals("")) {
                            mPasswordTv.setVisibility(View.VISIBLE);
                        } else {
                            mPasswordTv.setVisibility(View.INVISIBLE);
                        }
                        mPasswordTv.setText(getString(R.string.password_caps));
                        mPasswordTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock);
                        mPasswordEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        // Main password focus handler. It reads isPasswordError at the moment of the focus change,
        // so an error set by Validate survives focus moves until typing clears it in
        // CallPasswordDefaultStyle.
        mPasswordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isPasswordError) {
                        mPasswordTv.setText(getString(R.string.enter_password));
                        mPasswordTv.setVisibility(View.VISIBLE);
                        mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mPasswordEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    } else {
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_floating_red);
                        mPasswordEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    }
                } else {
                    if (isPasswordError) {
                        mPasswordTv.setText(getString(R.string.enter_password));
                        mPasswordTv.setVisibility(View.VISIBLE);
                        mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
                        mPasswordEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mPasswordEdt.getText().toString().trim().equals("")) {
                            mPasswordTv.setVisibility(View.VISIBLE);
                        } else {
                            mPasswordTv.setVisibility(View.INVISIBLE);
                        }
                        mPasswordTv.setText(getString(R.string.password_caps));
                        mPasswordTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                        Drawable img = getResources().getDrawable(R.drawable.ic_lock);
                        mPasswordEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });


        // Mirrors the mobile field's listener for the underline view. It follows the same red,
        // floating_red and hint-colour rules as the password listeners, but changes no icon
        // because the mobile field has none.
        mMobileNoViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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

        // Main mobile-number focus handler. With isMobileNoError set, both gaining and losing
        // focus keep the "enter mobile number" label in app_red. Without the error, losing focus
        // shows the label only when the trimmed text is non-empty.
        mMobileNoEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
    }


    @Override
    public void onClick(View v) {
        // The Facebook view is registered as a click target, but no case matches its id, so
        // tapping it falls into default and does nothing.
        switch (v.getId()) {
            case R.id.id_login_btn:
                Validate();
                break;

            case R.id.id_register_ll:
                callRegisterFragment();
                break;

            case R.id.id_forgotpassword_tv:
                userAccountCommunicator.showForgotPasswordFragment();
                break;
            case R.id.btn_google:
                // Signs out any earlier Google session on the client before a new sign-in intent
                // is built. The null check inside covers a client that onResume has not created
                // yet.
                SignOutGoogle();
                GoogleSignIn();
                break;
            default:
                break;
        }
    }

    private void GoogleSignIn() {
        // With no connection, an alert is shown and no progress spinner is started, so nothing is
        // left waiting for a result.
        if (Utils.isInternetConnected(getActivity())) {
            showProgressBar();
            // The progress shown just before stays up until handleSignInResult hides it when the
            // result returns through onActivityResult.
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            showAlert(getString(R.string.please_check_internet_connection));
        }

    }

    private void SignOutGoogle() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut();
        }
    }

    /**
     * Turns a completed Google sign-in task into a move to registration. A successful task with an
     * account sends the given name, family name and email in a Bundle to showRegisterFragment. A
     * failed task with a non-null exception message shows that message in an alert. A null
     * account, or a failure without a message, ends silently apart from hiding the progress.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        Log.d(TAG, "handleSignInResult:" + completedTask.isSuccessful());
        // The progress is hidden first, so the spinner started in GoogleSignIn goes away on every
        // outcome, including the catch path.
        hideProgressBar();
        try {

            if (completedTask.isSuccessful()) {
                // Signed in: continue to registration with the account details.

                GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
                // Any of the three name and email values may be null, and Bundle stores null under
                // the key as given.
                if (acct != null) {
                    Log.e(TAG, "display name: " + acct.getDisplayName());
                    String firstName = acct.getGivenName();
                    String lastName = acct.getFamilyName();
                    String email = acct.getEmail();

                    Log.e(TAG, "firstName: " + firstName + ", lastName: " + lastName + " , email: " + email);

                    // These keys are the same names getFacebookData uses, so the register screen
                    // reads one shape of Bundle whichever source filled it.
                    Bundle bundle = new Bundle();
                    bundle.putString("first_name", firstName);
                    bundle.putString("last_name", lastName);
                    bundle.putString("email", email);
                    userAccountCommunicator.showRegisterFragment(bundle);

                }
            } else {
                // The isSuccessful test repeats the outer branch's condition, and the nested check
                // keeps a null message from reaching showAlert.
                if (!completedTask.isSuccessful() && completedTask.getException() != null)
                    if (completedTask.getException().getMessage() != null) {
                        showAlert(completedTask.getException().getMessage());
                    }
            }
        } catch (
                ApiException e) {
            // The ApiException status code indicates the detailed failure reason.

            e.printStackTrace();
        }
    }


    /**
     * A null Bundle asks the register screen for an empty form, unlike the Google path, which
     * passes prefilled names and email.
     */
    private void callRegisterFragment() {
        userAccountCommunicator.showRegisterFragment(null);
    }

    /**
     * Checks the mobile field, then the password, and stops at the first empty one so only one
     * error shows at a time. For example, if both fields are blank, only the mobile field turns
     * red and shakes, and isPasswordError keeps its old value. When both are filled, both flags
     * are cleared and, if the device is online, the token fetch starts with the spinner showing.
     */
    private void Validate() {
        // Trimming means "   " fails validation exactly like an empty field.
        if (mMobileNoEdt.getText().toString().trim().equals("")) {
            mMobileNoTv.setText(getString(R.string.enter_mobile_number));
            mMobileNoTv.setVisibility(View.VISIBLE);
            mMobileNoTv.setTextColor(getResources().getColor(R.color.app_red));
            mMobileNoViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
            AnimateMobileNo();
            isMobileNoError = true;
            return;
        } else {
            isMobileNoError = false;
        }

        // Besides the red label and line, the password error also swaps in the red lock icon,
        // which the focus listeners keep while isPasswordError stays true.
        if (mPasswordEdt.getText().toString().trim().equals("")) {
            mPasswordTv.setText(getString(R.string.enter_password));
            mPasswordTv.setVisibility(View.VISIBLE);
            mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
            mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
            Drawable img = getResources().getDrawable(R.drawable.ic_lock_app_red);
            mPasswordEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            AnimatePassword();
            isPasswordError = true;
            return;
        } else {
            isPasswordError = false;
        }

        // The method has already returned when the mobile field is empty, so execution only
        // reaches this point with isMobileNoError set to false.
        if (!isMobileNoError) {
            if (Utils.isInternetConnected(getActivity())) {
                showProgressBar();
                GetFCMToken();
            } else {
                showAlert(getString(R.string.please_check_internet_connection));
            }
        }
    }

    /**
     * Fetches the Firebase instance token asynchronously. Only a successful result leads to
     * CallLoginAPI, so the login request always carries a freshly fetched token.
     */
    private void GetFCMToken() {

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // The token can come after the user has left the screen.
                        if (getActivity() == null) {
                            return;
                        }
                        // A failed fetch hides the spinner started in Validate and shows an alert.
                        // No login request is sent.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            hideProgressBar();
                            showAlert(getString(R.string.unable_to_get_fcm_token));
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        Log.d(TAG, token);
                        // The token travels into CallLoginAPI as a final parameter, so getParams
                        // can read it later when the request body is built.
                        CallLoginAPI(token);
                    }
                });

    }


    /**
     * Posts the login form with Volley and routes the reply. The progress started in Validate is
     * hidden when the reply or error arrives. A reply after the fragment has detached is dropped.
     */
    private void CallLoginAPI(final String token) {

        String currentLanguage = SharedPreferencesUtils.getAppLanguage(getActivity());
        // The language is appended as the ui-culture query value. A null language becomes the text
        // "null" through string concatenation, while culture is always "en".
        final String url = Constants.LOGIN_URL + "?culture=en&ui-culture=" + currentLanguage;

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response

                        hideProgressBar();
                        // The reply can come after the user has left the screen.
                        if (getActivity() == null) {
                            return;
                        }

                        Log.e("Login Response :", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Both "Status" and "Message" must be present. If either is missing,
                            // getString throws, and the catch below hides the progress and shows
                            // the generic error. Status "0" restarts the app flow logged out, "1"
                            // is success, and any other value shows the server message.
                            String status = jsonObject.getString("Status");
                            String message = jsonObject.getString("Message");
                            if (status.equals("0")) {
                                Intent intent;
                                // The SKIP_INTRODUCTION_SCREEN preference defaults to false, so a
                                // device that never set it restarts at IntroActivity rather than
                                // LoginBaseActivity.
                                boolean skipIntro = PreferenceManager.getDefaultSharedPreferences(getActivity())
                                        .getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                                if (!skipIntro) {
                                    intent = new Intent(getActivity(), IntroActivity.class);

                                } else {
                                    intent = new Intent(getActivity(), LoginBaseActivity.class);
                                }
                                // Clears the stored session before the restart. CLEAR_TASK
                                // together with NEW_TASK makes the chosen activity the only one in
                                // a fresh task, and finish() closes this one.
                                App.logout(getActivity());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                getActivity().finish();

                            } else if (status.equalsIgnoreCase("1")) {
                                // The raw reply text is stored as the user, then read back as a
                                // parsed LoginResponse. This path depends on the Content part of
                                // the stored reply.
                                App.setUser(response, getActivity());
                                LoginResponse user = App.getUser(getActivity());
                                // A confirmed mobile number opens MainActivity on top of a cleared
                                // stack. An unconfirmed one opens the OTP screen for the number
                                // the server returned, not the one typed here.
                                if (user.getContent().getMobileNoConfirmed()) {
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    userAccountCommunicator.showOTPFragment(user.getContent().getMobileNo());
                                }
                            } else {
                                if (message != null) {
                                    showAlert(message);
                                } else {
                                    Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                                }
                            }
                        } catch (JSONException e) {
                            // Parsing errors also hide the progress here, which the listener
                            // already did above, so the spinner is never left running on a bad
                            // reply.
                            hideProgressBar();
                            e.printStackTrace();
                            Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        if (getActivity() != null) {
                            hideProgressBar();
                            Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Volley calls getParams when it builds the request body, so the fields are read
                // then, not when the request is queued. The number is "00", then the picker's
                // country code, then the typed digits. For example, code 20 with 1001234567 sends
                // 00201001234567. The typed text is not trimmed.
                params.put("MobileNo", "00" + mCountryCodePicker.getSelectedCountryCode() + mMobileNoEdt.getText().toString());
                params.put("Password", mPasswordEdt.getText().toString());
                params.put("ApplicationType", "2");
                params.put("ApplicationToken", token);
                return params;
            }
        };
        // The first timeout is 100000 ms, so Volley waits 100 seconds before its first retry, and
        // the default retry count and backoff follow.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every call goes through the app's one request queue.
        App.getRequestQueue(getActivity()).add(postRequest);
    }

    /**
     * Builds a full-width alert from the custom_alert layout holding the message and an OK button.
     * OK or the back button dismisses it, because it is cancelable. Each call makes a new Dialog,
     * so repeated calls stack alerts.
     */
    private void showAlert(String message) {

        final Dialog mDialog = new Dialog(getActivity(), R.style.AlertAnimation);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        // A transparent window background lets the layout's own background draw without the
        // default dialog frame around it.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView mAlertTv = mDialog.findViewById(R.id.id_alert_tv);
        mAlertTv.setText(message);
        Button mOk = mDialog.findViewById(R.id.id_ok_btn);
        mAlertTv.setTypeface(custom_font_bold);
        mOk.setTypeface(custom_font_bold);
        mOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setCancelable(true);
        mDialog.show();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        // The size is applied after show(), so the window spans the full screen width in pixels
        // and its height wraps the content.
        mDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Both helpers go through the one Progress made in onActivityCreated, so neither may be called
     * before that method has run.
     */
    public void showProgressBar() {
        mProgress.startProgress(getString(R.string.loading));
    }

    public void hideProgressBar() {
        mProgress.stopProgress();
    }

    /**
     * Reads an asset file as a UTF-8 string in one read of is.available() bytes. It returns null
     * when the asset cannot be opened or read, and also when available() reports zero, because
     * json then keeps its initial null. Try-with-resources closes the stream on every path.
     */
    public static String loadJSONFromAsset(String jsonFileName, Context context) {
        String json = null;
        try (InputStream is = context.getAssets().open(jsonFileName)) {

            int size = is.available();

            if (size > 0) {
                byte[] buffer = new byte[size];

                is.read(buffer);

                json = new String(buffer, "UTF-8");
            }


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Sends a GET to the forgot-password endpoint. Status "0" restarts logged out, the same way as
     * the login reply. Status "1" dismisses the dialog field and toasts the Content value, and any
     * other status toasts the message. A JSON error is only logged, and the progress has already
     * been hidden at the top of the listener.
     */
    private void onForgetPassword(String email) {

        showProgressBar();
        final String url = Constants.FORGET_PASSWORD + "00910000000000";

        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        hideProgressBar();

                        Log.e("Forget Response :", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("Status");
                            String message = jsonObject.getString("Message");

                            if (status.equals("0")) {
                                Intent intent;
                                boolean skipIntro = PreferenceManager.getDefaultSharedPreferences(getActivity())
                                        .getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                                if (!skipIntro) {
                                    intent = new Intent(getActivity(), IntroActivity.class);

                                } else {
                                    intent = new Intent(getActivity(), LoginBaseActivity.class);
                                }
                                App.logout(getActivity());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                getActivity().finish();

                            } else if (status.equalsIgnoreCase("1")) {
                                dialog.dismiss();
                                Utils.showToast(getActivity(), jsonObject.getString("Content"));
                            } else {
                                Utils.showToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        if (getActivity() != null) {
                            hideProgressBar();
                            Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        App.getRequestQueue(getActivity()).add(postRequest);
    }

    public void startNewActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * One watcher class serves both fields and picks the styling helper by the id of the view it
     * was built for. Only afterTextChanged does anything, once per edit.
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
            switch (view.getId()) {


                case R.id.id_mobileno_edt:
                    CallMobileDefaultStyle();
                    break;
                case R.id.id_password_edt:
                    CallPasswordDefaultStyle();
                    break;
            }
        }
    }

    private void RemoveError() {

    }

    /**
     * Called on every password edit. Non-blank text shows the label and clears isPasswordError.
     * Blank text hides the label but leaves the flag unchanged. In both cases the field takes the
     * focused floating_red look with the floating_red lock.
     */
    private void CallPasswordDefaultStyle() {
        if (!mPasswordEdt.getText().toString().trim().equals("")) {
            mPasswordTv.setVisibility(View.VISIBLE);
            isPasswordError = false;
        } else {
            mPasswordTv.setVisibility(View.INVISIBLE);
        }
        Drawable img = getResources().getDrawable(R.drawable.ic_lock_floating_red);
        mPasswordEdt.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        mPasswordTv.setText(getString(R.string.password_caps));
        mPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));
        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
    }

    /**
     * The mobile version of the same rule: non-blank text clears isMobileNoError and shows the
     * label in floating_red. Blank text hides the label without clearing the error flag.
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
     * Shakes the label, country picker, field and underline together, each for 70 ms and repeated
     * five times, to draw the eye to the empty mobile number.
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
     * Same shake settings as AnimateMobileNo, applied to the password label, field and underline.
     * There is no country picker on this row.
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
     * The Google client is built here, so it exists before the Google button can be tapped. The
     * text watchers are attached on every resume and removed on pause.
     */
    @Override
    public void onResume() {
        // SetupGoogleLogin runs on every resume and replaces the client each time, so the Google
        // button always uses the client made by the latest resume.
        super.onResume();
        SetupGoogleLogin();
        // New watcher instances are kept in fields so onPause can remove exactly these, leaving
        // each field with one watcher after every pause and resume cycle.
        mMobileNoWatcher = new LoginFragment.MyTextWatcher(mMobileNoEdt);
        mPasswordWatcher = new LoginFragment.MyTextWatcher(mPasswordEdt);
        mMobileNoEdt.addTextChangedListener(mMobileNoWatcher);
        mPasswordEdt.addTextChangedListener(mPasswordWatcher);
    }

    /**
     * Hides the soft keyboard for whichever view has focus. Nothing happens when no view is
     * focused, and the host activity must be attached.
     */
    private void HideKeyboard() {
        View view = getActivity().getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Google sign-in request code is handled. Other results just reach the
        // superclass.
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Copies first_name, last_name and email from a JSON object into a Bundle, skipping keys the
     * object lacks. It returns null only if reading a present key throws, for example when the
     * value is JSON null.
     */
    private Bundle getFacebookData(JSONObject object) {

        try {

            Bundle bundle = new Bundle();

            if (object.has("first_name")) {
                bundle.putString("first_name", object.getString("first_name"));

            }

            if (object.has("last_name")) {
                bundle.putString("last_name", object.getString("last_name"));
            }

            if (object.has("email")) {
                bundle.putString("email", object.getString("email"));
            }
            return bundle;

        } catch (JSONException e) {
            Log.d(TAG, "Error parsing JSON");
            return null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the instances added in onResume, so typing while paused does not restyle the
        // fields or clear the error flags.
        mMobileNoEdt.removeTextChangedListener(mMobileNoWatcher);
        mPasswordEdt.removeTextChangedListener(mPasswordWatcher);
    }
}
