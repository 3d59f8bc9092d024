/*
 * Shows the signed-in passenger's first name, last name and email as locked fields, and lets the
 * user unlock, check and post them, switch the app language, open the password screen, or log out.
 * onActivityCreated fills the fields from the stored user and attaches focus listeners; onResume
 * and onPause add and remove text watchers. OnClickMenuEdit unlocks the fields and OnClickMenuDone
 * submits them. Each field's label, underline and icon are restyled from the per-field error
 * flags, which Validate sets and the watchers clear. Each Volley call ends in a stored-user
 * update, an alert, or a logout that restarts at the intro or login screen.
 */
package com.zalterel.passenger.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.zalterel.passenger.R;
import com.zalterel.passenger.activities.ChangePassword;
import com.zalterel.passenger.activities.IntroActivity;
import com.zalterel.passenger.activities.LoginBaseActivity;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.controllers.MenuCommunicator;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.model.UpdateResponse;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement MenuCommunicator, because onActivityCreated casts it unchecked.
 * The fragment calls back into it to show the settings menu, to report a focused field, to report
 * a passed validation and to ask for recreation after a language switch. Clicks on the language
 * row, the password row and the logout button all come to onClick, since the fragment registers
 * itself as their listener.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept from onCreateView so that onActivityCreated and the shake helpers can look views up
     * later; it is null until onCreateView has run.
     */
    private View rootView;
    /**
     * Both rows are clickable layouts rather than buttons; onClick tells them apart by view id.
     */
    private LinearLayout mChangeLanguageLl, mChangePasswordLl;
    private Button mLogoutBtn;
    /**
     * The three fields start disabled. OnClickMenuEdit enables them, and a successful profile
     * update disables them again.
     */
    private EditText mFirstNameEdt, mLastNameEdt, mEmailEdt;
    /**
     * Held in fields so that onPause can remove the same watcher instances that onResume added.
     */
    private TextWatcher mFirstNameWatcher, mLastNameWatcher, mEmailWatcher;
    /**
     * Each of the first three TextViews is a floating label above its field. It is visible only
     * when the field has non-blank text or is in error, and its text switches between the caps
     * label and an "enter ..." prompt.
     */
    private TextView mFirstNameTv, mLastNameTv, mEmailTv, mLanguageTv, mVersionNameTv;
    /**
     * Holds only the language picker. The logout and alert dialogs use local variables of the same
     * name, which hide this field inside those methods.
     */
    private Dialog mDialog;
    private Progress mProgress;
    /**
     * The background color of each underline shows its field's state: hint_color when locked,
     * white when blurred, floating_red when focused or typed in, and app_red on error.
     */
    private View mFirstNameViewLine, mLastNameViewLine, mEmailViewLine;
    /**
     * Set to true only by Validate when a field is blank after trimming. Cleared by Validate when
     * the field passes, or by the text watcher once the field holds non-blank text. The focus
     * listeners read these flags to choose between the red error style and the normal one.
     */
    private boolean isFirstNameError = false, isLastNameError = false, isEmailError = false;
    /**
     * Stays null until onActivityCreated assigns it, which is why onConfigurationChanged checks it
     * before use.
     */
    private MenuCommunicator mMenuCommunicator;
    /**
     * Created once in onActivityCreated and reused by the dialogs, so every dialog built later
     * gets the same faces without reading the font assets again.
     */
    private Typeface custom_font_bold, custom_font_normal, custom_font_pro_bold;

    /**
     * The framework re-creates fragments through this no-argument constructor, so any setup must
     * happen in the lifecycle methods below.
     */
    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Only inflates the view. All lookups and listeners wait for onActivityCreated, which runs
     * after this method has returned the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        return rootView;
    }


    /**
     * Wires the whole screen. It must run after onCreateView, because every lookup goes through
     * rootView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The show and hide progress helpers all go through this object. Requests start only from
        // later user actions, so the object exists by the time they run.
        mProgress = new Progress(getActivity());
        // The host must implement MenuCommunicator. Any other activity makes this cast throw a
        // ClassCastException.
        mMenuCommunicator = (MenuCommunicator) getActivity();
        mMenuCommunicator.showSettingMenu();

        mChangeLanguageLl = (LinearLayout) rootView.findViewById(R.id.id_changelanguage_ll);
        mChangeLanguageLl.setOnClickListener(this);

        mChangePasswordLl = (LinearLayout) rootView.findViewById(R.id.id_changepassword_ll);
        mChangePasswordLl.setOnClickListener(this);


        mLogoutBtn = (Button) rootView.findViewById(R.id.id_logout_btn);
        mLogoutBtn.setOnClickListener(this);

        mFirstNameTv = (TextView) rootView.findViewById(R.id.id_firstname_tv);
        mLastNameTv = (TextView) rootView.findViewById(R.id.id_lastname_tv);
        mEmailTv = (TextView) rootView.findViewById(R.id.id_email_tv);
        mLanguageTv = (TextView) rootView.findViewById(R.id.id_language_tv);

        mFirstNameEdt = (EditText) rootView.findViewById(R.id.id_first_name_edt);
        mLastNameEdt = (EditText) rootView.findViewById(R.id.id_last_name_edt);
        mEmailEdt = (EditText) rootView.findViewById(R.id.id_email_edt);

        mFirstNameViewLine = (View) rootView.findViewById(R.id.id_firstname_view_line);
        mLastNameViewLine = (View) rootView.findViewById(R.id.id_lastname_view_line);
        mEmailViewLine = (View) rootView.findViewById(R.id.id_email_view_line);
        mVersionNameTv = (TextView) rootView.findViewById(R.id.id_version_tv);
        // The label is a fixed literal; it changes only when this line does.
        mVersionNameTv.setText("v 1.3.5");

        // The three faces are loaded from font files in the app's assets. Each createFromAsset
        // call reads its file once here.
        custom_font_pro_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro.ttf");

        // Field values and the language value use the medium face, and the floating labels use the
        // regular face.
        mFirstNameEdt.setTypeface(custom_font_bold);
        mLastNameEdt.setTypeface(custom_font_bold);
        mEmailEdt.setTypeface(custom_font_bold);
        mLanguageTv.setTypeface(custom_font_bold);

        mFirstNameTv.setTypeface(custom_font_normal);
        mLastNameTv.setTypeface(custom_font_normal);
        mEmailTv.setTypeface(custom_font_normal);

        //Application Level
        LoginResponse mLoginResponse = App.getUser(getActivity());
        // The stored user and its content are used with no null check, so the screen needs a
        // stored, logged-in user. These three values fill the fields only once, when the view is
        // set up.
        final String mFirstName = mLoginResponse.getContent().getFirstName();
        final String mLastName = mLoginResponse.getContent().getLastName();
        final String mEmail = mLoginResponse.getContent().getEmail();

        // The text is set before onResume adds the watchers, so filling the fields does not run
        // the typing style or clear any error flag.
        mFirstNameEdt.setText(mFirstName);
        mLastNameEdt.setText(mLastName);
        mEmailEdt.setText(mEmail);

        // Applies the locked style. A label shows only if its field has non-blank text; for
        // example, an empty stored email leaves the email label INVISIBLE.
        setFirstNameNotFocus();
        setLastNameNotFocus();
        setEmailNotFocus();

        // The fields stay read-only until OnClickMenuEdit enables them.
        mFirstNameEdt.setEnabled(false);
        mLastNameEdt.setEnabled(false);
        mEmailEdt.setEnabled(false);

        // Chooses one of four looks from two inputs, focus and isFirstNameError: focused with
        // error, focused without, blurred with error, and blurred without.
        mFirstNameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The host is notified first on every focus gain, and only then is the field
                // restyled.
                if (hasFocus) {
                    mMenuCommunicator.OnClickSettingsEditText();
                    // An error set by Validate lasts through focus changes. For example, after
                    // Validate flags a blank first name, focusing the field keeps the red "enter
                    // first name" prompt until typing non-blank text lets the watcher clear the
                    // flag.
                    if (isFirstNameError) {

                        mFirstNameTv.setText(getString(R.string.enter_first_name));
                        mFirstNameTv.setVisibility(View.VISIBLE);
                        mFirstNameTv.setTextColor(getResources().getColor(R.color.app_red));
                        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_app_red);

                        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);

                    } else {
                        // Focused without error: the underline, label color and icon turn
                        // floating_red. The label's text and visibility are left as they were.
                        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mFirstNameTv.setTextColor(getResources().getColor(R.color.floating_red));
                        Drawable img = getResources().getDrawable(R.drawable.ic_user_floating_red);
                        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }

                } else {

                    // Losing focus does not clear an error, so the red prompt is shown again here.
                    if (isFirstNameError) {

                        mFirstNameTv.setText(getString(R.string.enter_first_name));
                        mFirstNameTv.setVisibility(View.VISIBLE);
                        mFirstNameTv.setTextColor(getResources().getColor(R.color.app_red));
                        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_app_red);
                        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        // Blurred without error: the label shows only for non-blank text. For
                        // example, "   " trims to "" and hides the label. The underline turns
                        // white here, while the locked style gives it hint_color.
                        if (!mFirstNameEdt.getText().toString().trim().equals(""))
                            mFirstNameTv.setVisibility(View.VISIBLE);
                        else
                            mFirstNameTv.setVisibility(View.INVISIBLE);
                        mFirstNameTv.setText(getString(R.string.first_name_caps));
                        mFirstNameTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_gray);
                        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        // Same four-way styling as the first-name field's listener, attached to the underline
        // view. A change to one of these two listeners must be made to both, or the field looks
        // different depending on which view holds focus.
        mFirstNameViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mMenuCommunicator.OnClickSettingsEditText();
                    if (isFirstNameError) {

                        mFirstNameTv.setText(getString(R.string.enter_first_name));
                        mFirstNameTv.setVisibility(View.VISIBLE);
                        mFirstNameTv.setTextColor(getResources().getColor(R.color.app_red));
                        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_app_red);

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

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_app_red);
                        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mFirstNameEdt.getText().toString().trim().equals(""))
                            mFirstNameTv.setVisibility(View.VISIBLE);
                        else
                            mFirstNameTv.setVisibility(View.INVISIBLE);
                        mFirstNameTv.setText(getString(R.string.first_name_caps));
                        mFirstNameTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_gray);
                        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });
        // Last-name version of the four-way focus styling. It reads isLastNameError and notifies
        // the host on every focus gain.
        mLastNameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mMenuCommunicator.OnClickSettingsEditText();
                    // As with the first name, an error flagged by Validate stays red while the
                    // field is focused, until the watcher sees non-blank text.
                    if (isLastNameError) {

                        mLastNameTv.setText(getString(R.string.enter_last_name));
                        mLastNameTv.setVisibility(View.VISIBLE);
                        mLastNameTv.setTextColor(getResources().getColor(R.color.app_red));
                        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_app_red);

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

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_app_red);
                        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        // Label visibility depends on the trimmed text, so a last name of only
                        // spaces leaves the label hidden.
                        if (!mLastNameEdt.getText().toString().trim().equals(""))
                            mLastNameTv.setVisibility(View.VISIBLE);
                        else
                            mLastNameTv.setVisibility(View.INVISIBLE);
                        mLastNameTv.setText(getString(R.string.last_name_caps));
                        mLastNameTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_gray);
                        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        // Mirrors the last-name field's listener on its underline view. The two listeners must be
        // kept in step.
        mLastNameViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mMenuCommunicator.OnClickSettingsEditText();
                    if (isLastNameError) {

                        mLastNameTv.setText(getString(R.string.enter_last_name));
                        mLastNameTv.setVisibility(View.VISIBLE);
                        mLastNameTv.setTextColor(getResources().getColor(R.color.app_red));
                        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_app_red);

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

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_app_red);
                        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    } else {
                        if (!mLastNameEdt.getText().toString().trim().equals(""))
                            mLastNameTv.setVisibility(View.VISIBLE);
                        else
                            mLastNameTv.setVisibility(View.INVISIBLE);
                        mLastNameTv.setText(getString(R.string.last_name_caps));
                        mLastNameTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_user_gray);
                        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });
        // Email version of the four-way focus styling. It uses the email icons and reads
        // isEmailError.
        mEmailEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mMenuCommunicator.OnClickSettingsEditText();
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
                        // Blurred email without error: the label is visible only when the trimmed
                        // address is non-empty.
                        if (!mEmailEdt.getText().toString().trim().equals(""))
                            mEmailTv.setVisibility(View.VISIBLE);
                        else
                            mEmailTv.setVisibility(View.INVISIBLE);
                        mEmailTv.setText(getString(R.string.email_caps));
                        mEmailTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mEmailViewLine.setBackgroundColor(getResources().getColor(R.color.white));

                        Drawable img = getResources().getDrawable(R.drawable.ic_email_gray);
                        mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });

        // Mirrors the email field's listener on its underline view. The two listeners must be kept
        // in step.
        mEmailViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mMenuCommunicator.OnClickSettingsEditText();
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

                        Drawable img = getResources().getDrawable(R.drawable.ic_email_gray);
                        mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                    }
                }
            }
        });
    }

    /**
     * Locked look for the email field. It differs from the blurred style in two ways: the
     * underline takes hint_color instead of white, and the field's own text turns hint_color.
     * OnClickMenuEdit later sets that text back to white.
     */
    private void setEmailNotFocus() {

        // Same non-blank test as the focus listeners, so a stored email of only spaces shows no
        // label.
        if (!mEmailEdt.getText().toString().trim().equals(""))
            mEmailTv.setVisibility(View.VISIBLE);
        else
            mEmailTv.setVisibility(View.INVISIBLE);
        mEmailTv.setText(getString(R.string.email_caps));
        mEmailTv.setTextColor(getResources().getColor(R.color.hint_color));
        mEmailViewLine.setBackgroundColor(getResources().getColor(R.color.hint_color));

        Drawable img = getResources().getDrawable(R.drawable.ic_email_gray);
        mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);

        mEmailEdt.setTextColor(getResources().getColor(R.color.hint_color));

    }

    /**
     * Locked look for the last-name field, with the same rules as the email version: hint_color
     * underline, hint_color text, gray icon, and a label only for non-blank text.
     */
    private void setLastNameNotFocus() {

        if (!mLastNameEdt.getText().toString().trim().equals(""))
            mLastNameTv.setVisibility(View.VISIBLE);
        else
            mLastNameTv.setVisibility(View.INVISIBLE);
        mLastNameTv.setText(getString(R.string.last_name_caps));
        mLastNameTv.setTextColor(getResources().getColor(R.color.hint_color));
        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.hint_color));

        Drawable img = getResources().getDrawable(R.drawable.ic_user_gray);
        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);

        mLastNameEdt.setTextColor(getResources().getColor(R.color.hint_color));
    }

    /**
     * Locked look for the first-name field. It is called at setup and again after a successful
     * profile update.
     */
    private void setFirstNameNotFocus() {
        if (!mFirstNameEdt.getText().toString().trim().equals(""))
            mFirstNameTv.setVisibility(View.VISIBLE);
        else
            mFirstNameTv.setVisibility(View.INVISIBLE);
        mFirstNameTv.setText(getString(R.string.first_name_caps));
        mFirstNameTv.setTextColor(getResources().getColor(R.color.hint_color));
        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.hint_color));

        Drawable img = getResources().getDrawable(R.drawable.ic_user_gray);
        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);

        mFirstNameEdt.setTextColor(getResources().getColor(R.color.hint_color));
    }

    private void showLangaugeDialogue(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_langauge_change);
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radio_group_langauage);
        RadioButton bEnglish = (RadioButton) dialog.findViewById(R.id.radio_english);
        RadioButton bArabian = (RadioButton) dialog.findViewById(R.id.radio_arabian);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the user to confirm logout. Only Yes calls onLogout. No, the back key and a touch
     * outside the dialog only close it, because the dialog is cancelable.
     */
    private void showLogoutDialogue(Context mContext) {

        // This local dialog hides the mDialog field, so the logout dialog never replaces the
        // language picker stored there.
        final Dialog mDialog = new Dialog(getActivity(), R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_logout);
        // A transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mLogoutTv = (TextView) mDialog.findViewById(R.id.id_logout_tv);
        Button mNoBtn = (Button) mDialog.findViewById(R.id.id_no_btn);
        Button mYesBtn = (Button) mDialog.findViewById(R.id.id_yes_btn);

        mLogoutTv.setTypeface(custom_font_bold);
        mNoBtn.setTypeface(custom_font_bold);
        mYesBtn.setTypeface(custom_font_bold);

        mYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onLogout runs before dismiss, so its progress indicator or its no-connection
                // alert is already showing when the confirm dialog closes.
                onLogout();
                mDialog.dismiss();
            }
        });
        mNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setCancelable(true);

        mDialog.show();
    }

    /**
     * Sends a GET to the logout endpoint only when a connection is reported; otherwise it shows an
     * alert and sends nothing. The result handling branches on the reply's "Status" string.
     */
    private void onLogout() {
        if (Utils.isInternetConnected(getActivity())) {
            showProgressBar_Loading();
            String language = SharedPreferencesUtils.getAppLanguage(getActivity());
            LoginResponse mLoginResponse = App.getUser(getActivity());
            // Mobile number and code come from the stored user, not from the edit fields, so
            // unsaved edits do not affect logout.
            String mMobileNo = mLoginResponse.getContent().getMobileNo();
            String mCode = mLoginResponse.getContent().getCode();

            // For example, with mobile "123", code "45" and stored language "ar", the URL is
            // LOGOUT_URL followed by "123/45?culture=en&ui-culture=ar". The culture is always
            // "en"; only ui-culture follows the app language.
            String mLogoutUrl = Constants.LOGOUT_URL + mMobileNo + "/" + mCode + "?culture=en&ui-culture=" + language;
            Log.d("logout url", mLogoutUrl);

            StringRequest mStringRequest = new StringRequest(Request.Method.GET, mLogoutUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Progress is hidden before the detached check, so the indicator is
                            // stopped even when the screen is gone.
                            hideProgressBar();
                            // The reply can come after the user has left the screen.
                            if (getActivity() == null) {
                                return;
                            }

                            try {
                                JSONObject mJSONObject = new JSONObject(response);
                                String status = mJSONObject.getString("Status");
                                String message = mJSONObject.getString("Message");

                                // Status "0" ends the session on this side: App.logout runs first,
                                // then the app restarts at a fresh screen.
                                if (status.equals("0")) {
                                    Intent mIntent;
                                    // The preference defaults to false, so a user who never set
                                    // the skip flag is sent to the intro screen, and only a true
                                    // value goes straight to login.
                                    if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false)) {
                                        mIntent = new Intent(getActivity(), IntroActivity.class);
                                    } else {
                                        mIntent = new Intent(getActivity(), LoginBaseActivity.class);
                                    }

                                    App.logout(getActivity());

                                    // CLEAR_TASK together with NEW_TASK empties the current task
                                    // before starting the new screen, so back cannot return to
                                    // settings.
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(mIntent);
                                    getActivity().finish();
                                } else if (status.equalsIgnoreCase("1")) {
                                    showAlert_Exit(getString(R.string.thanks_for_using_zalterel));
                                } else {
                                    // Any other status shows the server's message text in an
                                    // alert.
                                    if (message != null) {
                                        showAlert(message);
                                    } else {
                                        Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                                    }
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON, or that lacks "Status" or "Message",
                                // ends here. The spinner is already hidden, so the screen stays
                                // usable, and the generic error shows.
                                e.printStackTrace();
                                Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Progress is hidden and the toast shown only while the fragment is
                            // attached, since both need the activity's context and resources.
                            if (getActivity() != null) {
                                hideProgressBar();
                                Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            );

            // Volley's DefaultRetryPolicy here allows one retry. The first attempt may take up to
            // 100000 ms, and with a backoff multiplier of 1.0 the retry's timeout doubles to
            // 200000 ms, so a request can take about 300 seconds before the error listener runs.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    100000,
                    1,
                    1.0f));
            // Add the request to the RequestQueue.
            App.getRequestQueue(getActivity()).add(mStringRequest);
        } else {
            // Without a connection nothing is sent and the user stays on this screen.
            showAlert(getString(R.string.please_check_internet_connection));
        }
    }

    /**
     * Used by the profile and language updates; only the message text differs from the loading
     * variant.
     */
    public void showProgressBar() {
        mProgress.startProgress(getString(R.string.updating));
    }

    /**
     * Used only by logout.
     */
    public void showProgressBar_Loading() {
        mProgress.startProgress(getString(R.string.loading));
    }


    /**
     * Stopping is called on every reply and error path.
     */
    public void hideProgressBar() {
        mProgress.stopProgress();
    }

    /**
     * Typing style for the first name, run by the watcher after every edit. Non-blank text shows
     * the label and clears isFirstNameError. Blank text only hides the label and leaves the flag
     * as it was. The icon, label and underline then turn floating_red in both cases.
     */
    private void CallFirstNameDefaultStyle() {

        // For example, after Validate flags a blank first name, typing "A" clears the flag here,
        // so the next blur shows the normal style instead of the red prompt.
        if (!mFirstNameEdt.getText().toString().trim().equals("")) {
            mFirstNameTv.setVisibility(View.VISIBLE);
            isFirstNameError = false;
        } else {
            mFirstNameTv.setVisibility(View.INVISIBLE);
        }
        Drawable img = getResources().getDrawable(R.drawable.ic_user_floating_red);
        mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
        mFirstNameTv.setText(getString(R.string.first_name_caps));
        mFirstNameTv.setTextColor(getResources().getColor(R.color.floating_red));
        mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
    }

    /**
     * Typing style for the last name. Like the first-name version, it clears isLastNameError only
     * for non-blank text and always applies floating_red.
     */
    private void CallLastNameDefaultStyle() {
        if (!mLastNameEdt.getText().toString().trim().equals("")) {
            mLastNameTv.setVisibility(View.VISIBLE);
            isLastNameError = false;
        } else {
            mLastNameTv.setVisibility(View.INVISIBLE);
        }
        Drawable img = getResources().getDrawable(R.drawable.ic_user_floating_red);
        mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
        mLastNameTv.setText(getString(R.string.last_name_caps));
        mLastNameTv.setTextColor(getResources().getColor(R.color.floating_red));
        mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
    }

    /**
     * Typing style for the email. The test is only for non-blank text; the address format is not
     * checked here or in Validate.
     */
    private void CallEmailDefaultStyle() {
        if (!mEmailEdt.getText().toString().trim().equals("")) {
            mEmailTv.setVisibility(View.VISIBLE);
            isEmailError = false;
        } else {
            mEmailTv.setVisibility(View.INVISIBLE);
        }

        Drawable img = getResources().getDrawable(R.drawable.ic_email_floating_red);
        mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
        mEmailTv.setText(getString(R.string.email_caps));
        mEmailTv.setTextColor(getResources().getColor(R.color.floating_red));
        mEmailViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
    }

    /**
     * Unlocks the three fields. It sets their text to white, replacing the hint_color given by the
     * locked style, then enables them for input.
     */
    public void OnClickMenuEdit() {
        mFirstNameEdt.setTextColor(getResources().getColor(R.color.white));
        mLastNameEdt.setTextColor(getResources().getColor(R.color.white));
        mEmailEdt.setTextColor(getResources().getColor(R.color.white));

        mFirstNameEdt.setEnabled(true);
        mLastNameEdt.setEnabled(true);
        mEmailEdt.setEnabled(true);
    }

    /**
     * Submitting starts with validation. Validate decides whether the update request is sent.
     */
    public void OnClickMenuDone() {
        Validate();
    }

    /**
     * Checks first name, last name and email in that order and stops at the first field that is
     * blank after trimming. That field turns red, shakes, and has its flag set. For example, with
     * first name "Ann" and last name "  ", isFirstNameError becomes false, the last name fails,
     * and the email is not checked, so isEmailError keeps its earlier value.
     */
    private void Validate() {
        if (mFirstNameEdt.getText().toString().trim().equals("")) {
            mFirstNameTv.setText(getString(R.string.enter_first_name));
            mFirstNameTv.setVisibility(View.VISIBLE);
            mFirstNameTv.setTextColor(getResources().getColor(R.color.app_red));
            mFirstNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

            // The error icon here is ic_person_app_red, while the focus listeners use
            // ic_user_app_red in their error branch, so the icon can change once focus moves.
            Drawable img = getResources().getDrawable(R.drawable.ic_person_app_red);
            mFirstNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
            AnimateFirstName();
            isFirstNameError = true;
            return;
        } else {
            isFirstNameError = false;
        }

        if (mLastNameEdt.getText().toString().trim().equals("")) {
            mLastNameTv.setText(getString(R.string.enter_last_name));
            mLastNameTv.setVisibility(View.VISIBLE);
            mLastNameTv.setTextColor(getResources().getColor(R.color.app_red));
            mLastNameViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

            Drawable img = getResources().getDrawable(R.drawable.ic_person_app_red);
            mLastNameEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
            AnimateLastName();
            isLastNameError = true;
            return;
        } else {
            isLastNameError = false;
        }

        if (mEmailEdt.getText().toString().trim().equals("")) {
            mEmailTv.setText(getString(R.string.enter_email));
            mEmailTv.setVisibility(View.VISIBLE);
            mEmailTv.setTextColor(getResources().getColor(R.color.app_red));
            mEmailViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));

            Drawable img = getResources().getDrawable(R.drawable.ic_email_app_red);
            mEmailEdt.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
            AnimateEmail();
            isEmailError = true;
            return;
        } else {
            isEmailError = false;
        }


        // Each blank field returned above, so reaching this line means all three checks passed and
        // both flags tested here are false.
        if (!isFirstNameError && !isLastNameError) {

            if (Utils.isInternetConnected(getActivity())) {
                // The host is told that validation passed before the request is queued. Without a
                // connection, an alert shows, the host is not told, and the fields stay editable.
                mMenuCommunicator.MenuValidationSuccess();
                callPersonalSettings();
            } else {
                showAlert(getString(R.string.please_check_internet_connection));
            }
        }
    }

    /**
     * Posts the edited names and email to the update endpoint and handles the reply. On status
     * "1", the server's values replace those in the stored user and the fields lock again; on
     * status "0", the session ends as in logout.
     */
    private void callPersonalSettings() {

        try {
            showProgressBar();

            String language = SharedPreferencesUtils.getAppLanguage(getActivity());
            LoginResponse mLoginResponse = App.getUser(getActivity());

            // Values are captured as finals when the call starts, and getParams reads these copies
            // when Volley builds the body, so edits made while the request is pending are not
            // sent. Validate checked trimmed text, but these values are untrimmed; " Ann " is
            // posted with its spaces.
            final String mEmail = mEmailEdt.getText().toString();
            final String mPhone = mLoginResponse.getContent().getMobileNo();
            final String mCode = mLoginResponse.getContent().getCode();
            final String mFirstName = mFirstNameEdt.getText().toString();
            final String mLastName = mLastNameEdt.getText().toString();
            final LoginResponse.Content content = mLoginResponse.getContent();

            // ui-culture comes from the stored app language, for example
            // "update?culture=en&ui-culture=en" for English.
            String mUrl = Constants.GET_BASE_URL() + "update?culture=en&ui-culture=" + language;

            StringRequest mStringRequest = new StringRequest(Request.Method.POST, mUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // response
                            hideProgressBar();
                            Log.e("Login Response :", response);
                            try {
                                if (response != null) {
                                    Gson gson = new Gson();
                                    // Any parse failure, or a null result from Gson, makes the
                                    // calls below throw. That lands in the catch, which hides
                                    // progress and shows the generic error.
                                    UpdateResponse mDetailsResponse = gson.fromJson(response, UpdateResponse.class);

                                    String status = mDetailsResponse.getStatus();
                                    String message = mDetailsResponse.getMessage();
                                    // Status "0" logs out and restarts at intro or login, the same
                                    // as the logout reply's "0" branch.
                                    if (status.equals("0")) {
                                        Intent mIntent;
                                        if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false)) {
                                            mIntent = new Intent(getActivity(), IntroActivity.class);
                                        } else {
                                            mIntent = new Intent(getActivity(), LoginBaseActivity.class);
                                        }
                                        App.logout(getActivity());
                                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(mIntent);
                                        getActivity().finish();
                                    } else if (status.equalsIgnoreCase("1")) {
                                        showAlert(getString(R.string.update_success));
                                        content.setFirstName(mDetailsResponse.getContent().getFirstName());
                                        content.setLastName(mDetailsResponse.getContent().getLastName());
                                        content.setEmail(mDetailsResponse.getContent().getEmail());
                                        mLoginResponse.setContent(content);
                                        // The whole LoginResponse is written back as JSON through
                                        // App.setUser, so later calls to App.getUser, such as the
                                        // next onActivityCreated, read the updated values.
                                        App.setUser(gson.toJson(mLoginResponse), getActivity());

                                        // Back to the locked look and disabled fields. The fields
                                        // keep the text that was typed; only the stored user holds
                                        // the server's values.
                                        setFirstNameNotFocus();
                                        setLastNameNotFocus();
                                        setEmailNotFocus();

                                        mFirstNameEdt.setEnabled(false);
                                        mLastNameEdt.setEnabled(false);
                                        mEmailEdt.setEnabled(false);

                                    } else {
                                        // Other statuses show the server's message, or a generic
                                        // toast when the message is null.
                                        if (message != null) {
                                            showAlert(message);
                                        } else {
                                            Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                                        }
                                    }

                                } else {
                                    hideProgressBar();
                                }
                            } catch (Exception mE) {
                                // Every failure in the success path ends here. Progress is hidden
                                // and, while the screen is still there, the generic error shows.
                                hideProgressBar();
                                mE.printStackTrace();
                                if (getActivity() != null) {
                                    Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            try {
                                if (getActivity() != null) {
                                    hideProgressBar();
                                    Toast.makeText(getActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            ) {
                // Volley sends this map as a form-encoded POST body. Keys are case-sensitive as
                // the server sees them, for example "code" in lower case next to "MobileNo".
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("FirstName", mFirstName);
                    params.put("LastName", mLastName);
                    params.put("Email", mEmail);
                    params.put("MobileNo", mPhone);
                    params.put("code", mCode);

                    return params;
                }
            };

            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    100000,
                    1,
                    1.0f));
            // Add the request to the RequestQueue.
            App.getRequestQueue(getActivity()).add(mStringRequest);
        } catch (Exception mE) {
            hideProgressBar();
            mE.printStackTrace();
        }
    }

    /**
     * Posts the stored profile unchanged, with the chosen language in the URL. On status "1", it
     * saves the language and switches the app locale, which can remove this fragment and recreate
     * the host. The body reads the stored user, not the edit fields, so unsaved edits are not
     * sent.
     */
    private void callLanguage(final String language) {

        try {
            showProgressBar();
            LoginResponse mLoginResponse = App.getUser(getActivity());

            final String mEmail = mLoginResponse.getContent().getEmail();
            final String mPhone = mLoginResponse.getContent().getMobileNo();
            final String mCode = mLoginResponse.getContent().getCode();
            final String mFirstName = mLoginResponse.getContent().getFirstName();
            final String mLastName = mLoginResponse.getContent().getLastName();
            final LoginResponse.Content content = mLoginResponse.getContent();

            // Uses the requested language rather than the stored one. Example: language "ar" gives
            // "update?culture=en&ui-culture=ar".
            String mUrl = Constants.GET_BASE_URL() + "update?culture=en&ui-culture=" + language;

            StringRequest mStringRequest = new StringRequest(Request.Method.POST, mUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // response
                            hideProgressBar();
                            Log.e("Login Response :", response);
                            try {
                                if (response != null) {
                                    Gson gson = new Gson();
                                    UpdateResponse mDetailsResponse = gson.fromJson(response, UpdateResponse.class);

                                    String status = mDetailsResponse.getStatus();
                                    String message = mDetailsResponse.getMessage();
                                    // Status "0" ends the session exactly as in the profile
                                    // update.
                                    if (status.equals("0")) {
                                        Intent mIntent;
                                        if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false)) {
                                            mIntent = new Intent(getActivity(), IntroActivity.class);
                                        } else {
                                            mIntent = new Intent(getActivity(), LoginBaseActivity.class);
                                        }
                                        App.logout(getActivity());
                                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(mIntent);
                                        getActivity().finish();
                                    } else if (status.equalsIgnoreCase("1")) {
                                        // The language is saved in two places, the stored user and
                                        // the app-language preference, before the locale switch
                                        // runs, since the switch may remove this fragment.
                                        content.setApplicationLanguage(language);
                                        mLoginResponse.setContent(content);
                                        App.setUser(gson.toJson(mLoginResponse), getActivity());
                                        SharedPreferencesUtils.setAppLanguage(getActivity(), language);
                                        // Only "en" counts as English; any other value takes the
                                        // Arabic branch. The picker passes only "ar" or "en".
                                        if (language.equals("en")) {
                                            mLanguageTv.setText(getString(R.string.english));
                                            Swithch_to_English();
                                        } else {
                                            mLanguageTv.setText(getString(R.string.arabic));
                                            Swithch_to_Arabic();
                                        }

                                    } else {
                                        if (message != null) {
                                            showAlert(message);
                                        } else {
                                            Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                                        }
                                    }

                                } else {
                                    hideProgressBar();
                                }
                            } catch (Exception mE) {
                                hideProgressBar();
                                mE.printStackTrace();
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
                    params.put("FirstName", mFirstName);
                    params.put("LastName", mLastName);
                    params.put("Email", mEmail);
                    params.put("MobileNo", mPhone);
                    params.put("code", mCode);

                    return params;
                }
            };

            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    100000,
                    1,
                    1.0f));
            // Add the request to the RequestQueue.
            App.getRequestQueue(getActivity()).add(mStringRequest);
        } catch (Exception mE) {
            hideProgressBar();
            mE.printStackTrace();
        }
    }

    /**
     * Shakes the first-name label, field and underline together so that the whole row moves as
     * one. The views are looked up again through rootView, and they are the same views held in the
     * fields.
     */
    private void AnimateFirstName() {
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(rootView.findViewById(R.id.id_firstname_tv));
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(rootView.findViewById(R.id.id_first_name_edt));
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(rootView.findViewById(R.id.id_firstname_view_line));

    }

    /**
     * Same shake for the last-name row. It uses Shake with a 70 ms duration and repeat(5),
     * matching the other rows.
     */
    private void AnimateLastName() {
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(rootView.findViewById(R.id.id_lastname_tv));
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(rootView.findViewById(R.id.id_last_name_edt));
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(rootView.findViewById(R.id.id_lastname_view_line));
    }

    /**
     * Same shake for the email row.
     */
    private void AnimateEmail() {
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(rootView.findViewById(R.id.id_email_tv));
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(rootView.findViewById(R.id.id_email_edt));
        YoYo.with(Techniques.Shake).duration(70).repeat(5).playOn(rootView.findViewById(R.id.id_email_view_line));
    }

    /**
     * Shows a one-button alert with the given text. OK, back or a touch outside closes it, and
     * closing it has no other effect.
     */
    private void showAlert(String message) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mAlertTv = (TextView) mDialog.findViewById(R.id.id_alert_tv);
        mAlertTv.setText(message);
        Button mOkBtn = (Button) mDialog.findViewById(R.id.id_ok_btn);

        mAlertTv.setTypeface(custom_font_bold);
        mOkBtn.setTypeface(custom_font_bold);

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setCancelable(true);
        mDialog.show();
        // The window is sized after show() to the full screen width in pixels, for example 1080 on
        // a 1080-pixel-wide display, with the height wrapping the content.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        mDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same alert layout as showAlert, but OK also logs out and leaves the screen.
     * setCancelable(false) makes OK the only way to close it, so once this shows the session
     * always ends.
     */
    private void showAlert_Exit(String message) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mAlertTv = (TextView) mDialog.findViewById(R.id.id_alert_tv);
        mAlertTv.setText(message);
        Button mOkBtn = (Button) mDialog.findViewById(R.id.id_ok_btn);

        mAlertTv.setTypeface(custom_font_bold);
        mOkBtn.setTypeface(custom_font_bold);

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent mIntent;
                if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false)) {
                    mIntent = new Intent(getActivity(), IntroActivity.class);
                } else {
                    mIntent = new Intent(getActivity(), LoginBaseActivity.class);
                }
                // The session is cleared before the next screen starts, the same order as the
                // other logout paths.
                App.logout(getContext());
                // Unlike the status "0" paths, this adds only CLEAR_TOP and no NEW_TASK or
                // CLEAR_TASK, and then finishes the current activity explicitly.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                getActivity().finish();
            }
        });
        mDialog.setCancelable(false);
        mDialog.show();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        mDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Handles the three controls registered in onActivityCreated. Any other id falls to the empty
     * default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_changelanguage_ll:
                Select_Language_Dialogue();

                break;

            case R.id.id_changepassword_ll:
                OpenChangePasswordActivity();
                break;

            case R.id.id_logout_btn:
                showLogoutDialogue(getActivity());
                break;

            default:
                break;
        }
    }

    /**
     * Opens the password screen on top of this one, so back returns here.
     */
    private void OpenChangePasswordActivity() {
        Intent intent = new Intent(getActivity(), ChangePassword.class);
        startActivity(intent);
    }

    /**
     * Builds the language picker and stores it in mDialog. Each button sends the update for its
     * language and then closes the picker. A request is sent even when the chosen language matches
     * the current one.
     */
    private void Select_Language_Dialogue() {

        String language = SharedPreferencesUtils.getAppLanguage(getActivity());

        mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_language);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mSetLanguageArTV = (TextView) mDialog.findViewById(R.id.id_select_language_ar_tv);
        TextView mSetLanguageEnTv = (TextView) mDialog.findViewById(R.id.id_select_language_en_tv);

        Button mSetLanguageArBtn = (Button) mDialog.findViewById(R.id.id_select_language_ar_btn);
        Button mSetLanguageEnBtn = (Button) mDialog.findViewById(R.id.id_select_language_en_btn);


        mSetLanguageArTV.setTypeface(custom_font_bold);
        mSetLanguageEnTv.setTypeface(custom_font_bold);

        mSetLanguageArBtn.setTypeface(custom_font_bold);
        mSetLanguageEnBtn.setTypeface(custom_font_bold);

        mSetLanguageArBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is queued before dismiss, so closing the dialog does not cancel it,
                // and its reply still arrives.
                callLanguage("ar");
                mDialog.dismiss();

            }
        });
        mSetLanguageEnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callLanguage("en");
                mDialog.dismiss();
            }
        });


        mDialog.setCancelable(true);
        mDialog.show();
    }

    /**
     * Switches the locale to Arabic only when the current locale string differs from "ar". The
     * compare uses the whole locale string, so a current locale of "ar_EG" does not equal "ar" and
     * the switch still runs.
     */
    private void Swithch_to_Arabic() {
        String currentLocale = getResources().getConfiguration().locale.toString();
        String change_to_lang = "ar";

        if (!currentLocale.equals(change_to_lang)) {
            Configuration config = new Configuration();
            // The new Locale becomes the JVM default and is copied into a fresh Configuration that
            // carries only this locale.
            Locale locale = new Locale(change_to_lang);
            Locale.setDefault(locale);
            config.locale = locale;
            // The fragment calls its own onConfigurationChanged directly. That call applies the
            // configuration and triggers recreation; the system takes no part here.
            onConfigurationChanged(config);
        }
    }

    /**
     * English version of the locale switch. For example, a current locale of "en_US" differs from
     * "en", so the switch runs and the host is recreated.
     */
    private void Swithch_to_English() {
        String currentLocale = getResources().getConfiguration().locale.toString();
        String change_to_lang = "en";

        if (!currentLocale.equals(change_to_lang)) {
            Configuration config = new Configuration();
            Locale locale = new Locale(change_to_lang);
            Locale.setDefault(locale);
            config.locale = locale;
            onConfigurationChanged(config);
        }
    }

    /**
     * Runs both from the language switch above and when the framework reports a real configuration
     * change to this fragment. In both cases the fragment removes itself and asks the host to
     * recreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() != null) {

            // Updates the resources of the activity's base context, which hold the locale and
            // display metrics, so that strings loaded after this use the new locale.
            getActivity().getBaseContext().getResources().updateConfiguration(newConfig, getActivity().getBaseContext().getResources().getDisplayMetrics());

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // commitAllowingStateLoss lets the removal go ahead even after the activity has saved
            // its state, at the cost that the removal may not be kept if that saved state is
            // restored.
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            if (mMenuCommunicator != null) {
                // Recreation is requested first, and then the shared static NAVIGATE_TO is set to
                // "show_settings". Both happen only when the communicator is set.
                mMenuCommunicator.Recreate();
                Constants.NAVIGATE_TO = "show_settings";
            }
        }
    }

    /**
     * Routes text changes from one field to that field's typing style. The view passed in fixes
     * which field this watcher serves.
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
         * After every change the field switches to its floating_red typing style, which also
         * clears that field's error flag once the text is non-blank.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.id_email_edt:
                    CallEmailDefaultStyle();
                    break;

                case R.id.id_first_name_edt:
                    CallFirstNameDefaultStyle();
                    break;

                case R.id.id_last_name_edt:
                    CallLastNameDefaultStyle();
                    break;
            }
        }
    }

    /**
     * Adds new watchers on each resume; onPause removes them, so each field has one watcher at a
     * time. It also sets the language label and text direction from the stored language.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Watchers are created here rather than in onActivityCreated, so the initial setText calls
        // there never reach them.
        mFirstNameWatcher = new MyTextWatcher(mFirstNameEdt);
        mLastNameWatcher = new MyTextWatcher(mLastNameEdt);
        mEmailWatcher = new MyTextWatcher(mEmailEdt);
        mFirstNameEdt.addTextChangedListener(mFirstNameWatcher);
        mLastNameEdt.addTextChangedListener(mLastNameWatcher);
        mEmailEdt.addTextChangedListener(mEmailWatcher);

        String language = SharedPreferencesUtils.getAppLanguage(getActivity());
        // Only a stored value of exactly "ar" gives Arabic and right-to-left fields. A null value
        // or any other value gives English and left-to-right.
        if (language != null && language.equals("ar")) {
            mLanguageTv.setText(getString(R.string.arabic));
            mFirstNameEdt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mFirstNameEdt.setTextDirection(View.TEXT_DIRECTION_RTL);

            mLastNameEdt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mLastNameEdt.setTextDirection(View.TEXT_DIRECTION_RTL);

            mEmailEdt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mEmailEdt.setTextDirection(View.TEXT_DIRECTION_RTL);

        } else {
            mLanguageTv.setText(getString(R.string.english));
            mFirstNameEdt.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mFirstNameEdt.setTextDirection(View.TEXT_DIRECTION_LTR);

            mLastNameEdt.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mLastNameEdt.setTextDirection(View.TEXT_DIRECTION_LTR);

            mEmailEdt.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            mEmailEdt.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
    }

    /**
     * Removes the watchers that onResume added, so each resume starts with one per field.
     */
    @Override
    public void onPause() {
        super.onPause();
        mFirstNameEdt.removeTextChangedListener(mFirstNameWatcher);
        mLastNameEdt.removeTextChangedListener(mLastNameWatcher);
        mEmailEdt.removeTextChangedListener(mEmailWatcher);
    }
}
