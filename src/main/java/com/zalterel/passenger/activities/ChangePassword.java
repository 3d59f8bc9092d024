/*
 * Runs the signed-in user's password change screen. It has three password fields, each paired with
 * a floating label, an underline view and a lock icon. Focus listeners, text watchers and the
 * save-time checks all restyle those trios and share three error flags. Validate sets a flag when
 * a field is blank, the focus listeners keep a field red while its flag is set, and the watchers
 * clear it once the field has text. When all fields are filled and a connection is reported,
 * callChangePassword posts the form. The server's status then decides between logging out, a
 * success dialog that leaves the screen, or an error message.
 */
package com.zalterel.passenger.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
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
import com.zalterel.passenger.R;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.model.ChangePasswordModel;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class ChangePassword extends AppCompatActivity implements View.OnClickListener {

    /*Widgets*/
    private TextView mTitleTv,mOldPasswordTv,mPasswordTv,mConfirmPasswordTv;
    /**
     * The three inputs, in screen order: old, new and confirmation. Each one has a matching label
     * TextView and underline View.
     */
    private EditText mOldPasswordEdt,mPasswordEdt,mConfirmPasswordEdt;
    /**
     * Kept as fields so that onPause can remove the exact watcher instances that onResume added.
     */
    private TextWatcher mOldPasswordWatcher,mPasswordWatcher,mConfirmPasswordWatcher;
    private ImageView backBtn;
    private Button mSaveBtn;
    /**
     * Thin underline views under each input. Their background color is the main visual cue for the
     * normal, focused and error states.
     */
    private View mOldPasswordViewLine,mPasswordViewLine,mConfirmPasswordViewLine;
    /**
     * Loaded once in onCreate and reused later, including by both alert dialogs. A dialog shown
     * before onCreate finishes would get null typefaces.
     */
    private Typeface custom_font_pro_bold;
    private Typeface custom_font_bold;
    private Typeface custom_font_normal;
    /**
     * Built in onCreate and used only through showProgressBar and hideProgressBar around the
     * network call.
     */
    private Progress mProgress;
    /**
     * One flag per field, set by Validate when that field is blank at save time. While a flag is
     * true, every focus change redraws the field in the red error style. Only the matching
     * Call…DefaultStyle method clears it, when the field becomes non-blank.
     */
    private boolean isOldPasswordError=false,isPasswordError=false,isConfirmPasswordError=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // Created before any view lookup so the progress helper is ready before the first save
        // tap.
        mProgress=new Progress(this);
        mTitleTv=findViewById(R.id.id_title_tv);
        backBtn=(ImageView)findViewById(R.id.iv_back);
        // Back arrow uses its own listener, so the activity's onClick only has to handle the save
        // button.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mSaveBtn=(Button)findViewById(R.id.id_save_btn);
        // The activity itself handles this click, and onClick routes it to Validate by view id.
        mSaveBtn.setOnClickListener(this);

        mOldPasswordTv=(TextView)findViewById(R.id.id_old_password_tv);
        mPasswordTv=(TextView)findViewById(R.id.id_password_tv);
        mConfirmPasswordTv=(TextView)findViewById(R.id.id_confirmpassword_tv);

        mOldPasswordEdt=(EditText)findViewById(R.id.id_old_password_edt);
        mPasswordEdt=(EditText)findViewById(R.id.id_password_edt);
        mConfirmPasswordEdt=(EditText)findViewById(R.id.id_confirm_password_edt);

        mOldPasswordViewLine=(View)findViewById(R.id.id_old_password_view_line);
        mPasswordViewLine=(View)findViewById(R.id.id_password_view_line);
        mConfirmPasswordViewLine=(View)findViewById(R.id.id_confirmpassword_view_line);


        // The pro bold face is loaded but only the medium and regular faces are applied in this
        // class.
        custom_font_pro_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro.ttf");

        mOldPasswordEdt.setTypeface(custom_font_bold);
        mPasswordEdt.setTypeface(custom_font_bold);
        mConfirmPasswordEdt.setTypeface(custom_font_bold);
        mTitleTv.setTypeface(custom_font_bold);
        mSaveBtn.setTypeface(custom_font_bold);

        mOldPasswordTv.setTypeface(custom_font_normal);
        mPasswordTv.setTypeface(custom_font_normal);
        mConfirmPasswordTv.setTypeface(custom_font_normal);

        // Puts each field in its resting style before any listener exists. The label is hidden
        // when the field is blank or whitespace only, and both the label and the typed text are
        // white.
        setOldPasswordNotFocus();
        setPasswordNotFocus();
        setConfirmPasswordNotFocus();

        // Four states are drawn here. Focused with an error gives the red error text and red icon.
        // Focused without an error turns the line, label and icon floating_red, keeping the
        // current caption. Unfocused with an error stays red. Unfocused without an error restores
        // the caption in hint color, a white line and the plain lock, showing the label only if
        // the text is non-blank.
        mOldPasswordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // The error flag wins over focus, so a field flagged by Validate stays red
                    // whether or not it is focused until typing clears the flag.
                    if(isOldPasswordError) {
                        mOldPasswordTv.setText(getString(R.string.enter_old_password));
                        mOldPasswordTv.setVisibility(View.VISIBLE);
                        mOldPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mOldPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
                        mOldPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }else {
                        mOldPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mOldPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_floating_red );
                        mOldPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }
                }else {
                    if(isOldPasswordError) {

                        mOldPasswordTv.setText(getString(R.string.enter_old_password));
                        mOldPasswordTv.setVisibility(View.VISIBLE);

                        mOldPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mOldPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
                        mOldPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }else {
                        // Trimmed before the test, so a field holding only spaces, such as "   ",
                        // counts as empty and its label is hidden.
                        if(!mOldPasswordEdt.getText().toString().trim().equals("")) {
                            mOldPasswordTv.setVisibility(View.VISIBLE);
                        }else {
                            mOldPasswordTv.setVisibility(View.INVISIBLE);
                        }
                        mOldPasswordTv.setText(getString(R.string.old_password_caps));
                        mOldPasswordTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mOldPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock );
                        mOldPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }
                }
            }
        });
        // Same branches as the old-password input's listener, attached to its underline. Whichever
        // of the two views changes focus, the old-password trio is redrawn the same way.
        mOldPasswordViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(isOldPasswordError) {
                        mOldPasswordTv.setText(getString(R.string.enter_old_password));
                        mOldPasswordTv.setVisibility(View.VISIBLE);
                        mOldPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mOldPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
                        mOldPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }else {
                        mOldPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mOldPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_floating_red );
                        mOldPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }
                }else {
                    if(isOldPasswordError) {
                        mOldPasswordTv.setText(getString(R.string.enter_old_password));
                        mOldPasswordTv.setVisibility(View.VISIBLE);
                        mOldPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mOldPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
                        mOldPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }else {
                        if(!mOldPasswordEdt.getText().toString().trim().equals("")) {
                            mOldPasswordTv.setVisibility(View.VISIBLE);
                        }else {
                            mOldPasswordTv.setVisibility(View.INVISIBLE);
                        }
                        mOldPasswordTv.setText(getString(R.string.old_password_caps));
                        mOldPasswordTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mOldPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock );
                        mOldPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }
                }
            }
        });
        // New-password version of the four-state focus styling, driven by isPasswordError.
        mPasswordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(isPasswordError) {
                        // Passes the resource id straight to setText. This gives the same text as
                        // the getString calls used in the other branches.
                        mPasswordTv.setText(R.string.enter_new_password);
                        mPasswordTv.setVisibility(View.VISIBLE);
                        mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }else {
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_floating_red );
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }
                }else {
                    if(isPasswordError) {
                        mPasswordTv.setText(getString(R.string.enter_new_password));
                        mPasswordTv.setVisibility(View.VISIBLE);
                        mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }else {
                        if(!mPasswordEdt.getText().toString().trim().equals("")) {
                        mPasswordTv.setVisibility(View.VISIBLE);
                        }else {
                            mPasswordTv.setVisibility(View.INVISIBLE);
                        }
                        mPasswordTv.setText(getString(R.string.new_password_caps));
                        mPasswordTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock );
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }
                }
            }
        });
        // Mirrors the new-password input's listener for its underline view, so both paths render
        // identically.
        mPasswordViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(isPasswordError) {
                        mPasswordTv.setText(getString(R.string.enter_new_password));
                        mPasswordTv.setVisibility(View.VISIBLE);
                        mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }else {
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_floating_red );
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }
                }else {
                    if(isPasswordError) {
                        mPasswordTv.setText(getString(R.string.enter_new_password));
                        mPasswordTv.setVisibility(View.VISIBLE);
                        mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }else {
                        if(!mPasswordEdt.getText().toString().trim().equals("")) {
                            mPasswordTv.setVisibility(View.VISIBLE);
                        }else {
                            mPasswordTv.setVisibility(View.INVISIBLE);
                        }
                        mPasswordTv.setText(getString(R.string.new_password_caps));
                        mPasswordTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock );
                        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }
                }
            }
        });
        // Confirmation version of the four-state focus styling, driven by isConfirmPasswordError.
        mConfirmPasswordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(isConfirmPasswordError) {
                        mConfirmPasswordTv.setText(getString(R.string.enter_confirm_password));
                        mConfirmPasswordTv.setVisibility(View.VISIBLE);
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }else {
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_floating_red );
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }
                }else {
                    if(isConfirmPasswordError) {
                        mConfirmPasswordTv.setText(getString(R.string.enter_confirm_password));
                        mConfirmPasswordTv.setVisibility(View.VISIBLE);
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }else {
                        if(!mConfirmPasswordEdt.getText().toString().trim().equals("")) {
                            mConfirmPasswordTv.setVisibility(View.VISIBLE);
                        }else {
                            mConfirmPasswordTv.setVisibility(View.INVISIBLE);
                        }
                        mConfirmPasswordTv.setText(getString(R.string.confirm_password_caps));
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock );
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }
                }
            }
        });
        // Mirrors the confirmation input's listener for its underline view.
        mConfirmPasswordViewLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(isConfirmPasswordError) {
                        mConfirmPasswordTv.setText(getString(R.string.enter_confirm_password));
                        mConfirmPasswordTv.setVisibility(View.VISIBLE);
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }else {
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_floating_red );
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }
                }else {
                    if(isConfirmPasswordError) {
                        mConfirmPasswordTv.setText(getString(R.string.enter_confirm_password));
                        mConfirmPasswordTv.setVisibility(View.VISIBLE);
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }else {
                        if(!mConfirmPasswordEdt.getText().toString().trim().equals("")) {
                            mConfirmPasswordTv.setVisibility(View.VISIBLE);
                        }else {
                            mConfirmPasswordTv.setVisibility(View.INVISIBLE);
                        }
                        mConfirmPasswordTv.setText(getString(R.string.confirm_password_caps));
                        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.hint_color));
                        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));
                        Drawable img = getResources().getDrawable( R.drawable.ic_lock );
                        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
                    }
                }
            }
        });
    }


    /**
     * Resting style used only from onCreate. Unlike the focus-lost branch, it colors the label
     * white instead of hint_color, and it also sets the typed text color to white.
     */
    private void setConfirmPasswordNotFocus(){
        if(!mConfirmPasswordEdt.getText().toString().trim().equals("")) {
            mConfirmPasswordTv.setVisibility(View.VISIBLE);
        }else {
            mConfirmPasswordTv.setVisibility(View.INVISIBLE);
        }
        mConfirmPasswordTv.setText(getString(R.string.confirm_password_caps));
        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.white));
        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable img = getResources().getDrawable( R.drawable.ic_lock );
        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
        mConfirmPasswordEdt.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * New-password counterpart of the initial resting style. The label is visible only when the
     * field already has non-blank text.
     */
    private void setPasswordNotFocus(){

        if(!mPasswordEdt.getText().toString().trim().equals("")) {
            mPasswordTv.setVisibility(View.VISIBLE);
        }else {
            mPasswordTv.setVisibility(View.INVISIBLE);
        }

        mPasswordTv.setText(getString(R.string.new_password_caps));
        mPasswordTv.setTextColor(getResources().getColor(R.color.white));
        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable img = getResources().getDrawable( R.drawable.ic_lock );
        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
        mPasswordEdt.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * Old-password counterpart of the initial resting style, called first of the three in
     * onCreate.
     */
    private void setOldPasswordNotFocus(){
        if(!mOldPasswordEdt.getText().toString().trim().equals("")) {
            mOldPasswordTv.setVisibility(View.VISIBLE);
        }else {
            mOldPasswordTv.setVisibility(View.INVISIBLE);
        }
        mOldPasswordTv.setText(getString(R.string.old_password_caps));
        mOldPasswordTv.setTextColor(getResources().getColor(R.color.white));
        mOldPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.white));
        Drawable img = getResources().getDrawable( R.drawable.ic_lock );
        mOldPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
        mOldPasswordEdt.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Wraps the base context with ViewPump before anything is inflated, so every view created by
     * setContentView passes through ViewPump's inflation interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Only the save button is registered with this listener; any other id falls through with no
     * action.
     */
    @Override
    public void onClick(View v) {

        int id=v.getId();
        if(id==R.id.id_save_btn){
            Validate();
        }

    }

    /**
     * Checks the fields in order and stops at the first blank one, so one tap flags at most one
     * field. For example, with the old password filled and the other two empty, only the new field
     * turns red and shakes, and isPasswordError becomes true while isConfirmPasswordError keeps
     * its old value. Only blankness is checked; the new and confirmation values are sent as typed.
     */
    private void Validate(){

        // Blank means empty after trimming, but the untrimmed text is what callChangePassword
        // sends. With " abc ", this check passes and the spaces are submitted.
        if(mOldPasswordEdt.getText().toString().trim().equals("")){
            mOldPasswordTv.setText(getString(R.string.enter_old_password));
            mOldPasswordTv.setVisibility(View.VISIBLE);
            mOldPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
            mOldPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
            Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
            mOldPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);

            // The shake starts before the flag is set. Both happen on the UI thread, so the flag
            // is in place before any later focus event reads it.
            AnimateOldPassword();
            isOldPasswordError=true;
        }else{
            // Cleared as soon as this field passes, so a field fixed since the previous tap drops
            // its error style on its next focus change.
            isOldPasswordError=false;
            if(mPasswordEdt.getText().toString().trim().equals("")){

                mPasswordTv.setText(getString(R.string.enter_new_password));
                mPasswordTv.setVisibility(View.VISIBLE);

                mPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
                mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);

                AnimatePassword();
                isPasswordError=true;
            }else{
                isPasswordError=false;
                if(mConfirmPasswordEdt.getText().toString().trim().equals("")){
                    mConfirmPasswordTv.setText(getString(R.string.enter_confirm_password));
                    mConfirmPasswordTv.setVisibility(View.VISIBLE);
                    mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.app_red));
                    mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.app_red));
                    Drawable img = getResources().getDrawable( R.drawable.ic_lock_app_red );
                    mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);

                    AnimateConfirmPassword();
                    isConfirmPasswordError=true;
                }else{
                    isConfirmPasswordError=false;
                    // Reached only when all three fields are non-blank. Whether a request is sent
                    // or the connection alert is shown then depends on Utils.isInternetConnected.
                    if(!isOldPasswordError&&!isPasswordError){
                        if(Utils.isInternetConnected(ChangePassword.this)){
                            callChangePassword();
                        }else{
                            showAlert(getString(R.string.please_check_internet_connection));
                        }
                    }
                }

            }
        }
    }

    /**
     * Shakes the old password's label, input and underline together, each with 70 ms per cycle and
     * a repeat count of 5. The views are looked up by id again, which gives the same views held in
     * the fields.
     */
    private void AnimateOldPassword(){
        /*Animations*/
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(findViewById(R.id.id_old_password_tv));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(findViewById(R.id.id_old_password_edt));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(findViewById(R.id.id_old_password_view_line));

    }
    /**
     * Same three-view shake for the new-password trio, called by Validate when that field is
     * blank.
     */
    private void AnimatePassword(){
        /*Animations*/
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(findViewById(R.id.id_password_tv));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(findViewById(R.id.id_password_edt));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(findViewById(R.id.id_password_view_line));

    }
    /**
     * Same three-view shake for the confirmation trio. The ids mix spellings (confirmpassword
     * versus confirm_password), matching those used in onCreate.
     */
    private void AnimateConfirmPassword(){
        /*Animations*/
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(findViewById(R.id.id_confirmpassword_tv));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(findViewById(R.id.id_confirm_password_edt));
        YoYo.with(Techniques.Shake)
                .duration(70)
                .repeat(5)
                .playOn(findViewById(R.id.id_confirmpassword_view_line));

    }

    //To Start Progress Bar
    public void showProgressBar(){
        // Shows the progress helper with the updating caption. It is called once at the start of
        // callChangePassword and stays up until a response or error arrives.
        mProgress.startProgress(getString(R.string.updating));
    }
    //To Hide Progress Bar
    public void hideProgressBar(){
        // Hides the progress helper. The response paths can call this more than once for one
        // request.
        mProgress.stopProgress();
    }
    /**
     * Generic message dialog built from the custom_alert layout. The window background is made
     * transparent so only the layout's own drawing shows. setLayout runs after show(), once the
     * window exists, to stretch the dialog to the full screen width with its height wrapping the
     * content.
     */
    private void showAlert(String message){
        final Dialog mDialog = new Dialog(this,R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView mAlertTv =(TextView)mDialog.findViewById(R.id.id_alert_tv);
        mAlertTv.setText(message);
        Button mOkBtn=(Button)mDialog.findViewById(R.id.id_ok_btn);
        mAlertTv.setTypeface(custom_font_bold);
        mOkBtn.setTypeface(custom_font_bold);

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Cancelable, so back or an outside tap dismisses it just like the OK button.
        mDialog.setCancelable(true);
        mDialog.show();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        mDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Same dialog as showAlert, except that OK also calls onBackPressed, which leaves this screen
     * after a successful change. Cancelling with back or an outside tap only closes the dialog and
     * keeps the screen open.
     */
    private void showSuccessAlert(String message){
        final Dialog mDialog = new Dialog(this,R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView mAlertTv =(TextView)mDialog.findViewById(R.id.id_alert_tv);
        mAlertTv.setText(message);

        Button mOkBtn=(Button)mDialog.findViewById(R.id.id_ok_btn);

        mAlertTv.setTypeface(custom_font_bold);
        mOkBtn.setTypeface(custom_font_bold);


        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                onBackPressed();
            }
        });
        mDialog.setCancelable(true);
        mDialog.show();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        mDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows progress first, then reads the stored language and the saved login to get the mobile
     * number and code. The typed passwords are copied into final locals for the form body, and the
     * POST is queued. Any exception while building or queuing hides the progress and only prints a
     * stack trace, with no message to the user.
     */
    private void callChangePassword(){
        try{
            showProgressBar();
            final String lang= SharedPreferencesUtils.getAppLanguage(ChangePassword.this);
            LoginResponse loginResponse= App.getUser(ChangePassword.this);
            // The mobile number and code come from the saved login response, not from the screen,
            // so a user must be stored before this screen can submit.
            final String mMobileNo=loginResponse.getContent().getMobileNo();
            final String mCode=loginResponse.getContent().getCode();
            // Values are captured now, so edits made while the request is in flight do not change
            // what getParams sends.
            final String mOldPassword=mOldPasswordEdt.getText().toString();
            final String mNewPassword=mPasswordEdt.getText().toString();
            final String mConfirmPassword=mConfirmPasswordEdt.getText().toString();
            // culture is fixed to en while ui-culture follows the saved app language. For lang
            // "fr", the query becomes ?culture=en&ui-culture=fr.
            String url= Constants.CHANGE_PASSWORD_URL+"?culture=en&ui-culture="+lang;
            StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Hidden first on every delivered response, so each branch below starts with
                    // the progress gone.
                    hideProgressBar();
                    // Logs the full response body at error level under a login tag.
                    Log.e("Login Response :",response);
                    try{
                        if(response!=null){
                            // A body that is not valid JSON, or a model with no status, throws
                            // here or at the status comparison. The catch below takes it and shows
                            // the generic error; the progress was already hidden on entry.
                            ChangePasswordModel changePasswordModel = new Gson().fromJson(response,ChangePasswordModel.class);
                            String status=changePasswordModel.getStatus();
                            String message=changePasswordModel.getMessage();
                            // Status "0" ends the session. The next screen is chosen from the
                            // preference before App.logout runs. CLEAR_TASK together with NEW_TASK
                            // empties the back stack, so back cannot return here, and finish
                            // closes this activity as well.
                            if(status.equals("0")){
                                Intent intent ;
                                // The key is a string resource. When the preference was never
                                // written, the default false sends the user to IntroActivity
                                // rather than LoginBaseActivity.
                                boolean skipIntro = PreferenceManager.getDefaultSharedPreferences(ChangePassword.this).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                                if(!skipIntro) {
                                    intent = new Intent(ChangePassword.this, IntroActivity.class);
                                }else {
                                    intent = new Intent(ChangePassword.this, LoginBaseActivity.class);
                                }
                                App.logout(ChangePassword.this);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }else if(status.equalsIgnoreCase("1")){
                                showSuccessAlert(getString(R.string.password_changed_successfully));
                            }else {
                                // Any other status shows the server's message in a dialog, or a
                                // generic toast when the model has no message.
                                if(message!=null) {
                                    showAlert(message);
                                }else {
                                    Utils.showToast(ChangePassword.this,getString(R.string.something_went_wrong));
                                }
                            }
                        }else{
                            // A null body only hides the progress again, with nothing shown to the
                            // user.
                            hideProgressBar();
                        }
                    }catch (Exception e){
                        hideProgressBar();
                        e.printStackTrace();
                        Utils.showToast(ChangePassword.this,getString(R.string.something_went_wrong));
                    }
                }
            }, new Response.ErrorListener() {
                // Network failures, timeouts, and non-2xx replies all end here
                // with one generic toast. The server's message is not shown on this path.
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressBar();
                    Toast.makeText(ChangePassword.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }){
                // Volley calls this when building the POST body and form-encodes the map. The key
                // names and their casing are sent exactly as written here.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("MobileNo", mMobileNo);
                    params.put("code", mCode);
                    params.put("OldPassword", mOldPassword);
                    params.put("NewPassword", mNewPassword);
                    params.put("ConfirmNewPassword", mConfirmPassword);
                    return params;
                }
            };
            // Volley reads this as a 100000 ms timeout and no retry: a POST that times out is not
            // sent again, as a second change would find the old password already replaced.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1.0f));
            // Queued on the app-wide request queue. Both callbacks run on the main thread, which
            // is why they can touch views directly.
            App.getRequestQueue(ChangePassword.this).add(stringRequest);
        }catch (Exception e){
            hideProgressBar();
            e.printStackTrace();
        }

    }


    /**
     * Watchers are added in onResume, not onCreate, so they are not fired by any text restored
     * while the activity is being created. onPause removes them again.
     */
    @Override
    protected void onResume() {
        // New watcher instances are created on every resume and replace the references kept for
        // onPause.
        super.onResume();
        mOldPasswordWatcher=new MyTextWatcher(mOldPasswordEdt);
        mPasswordWatcher=new MyTextWatcher(mPasswordEdt);
        mConfirmPasswordWatcher=new MyTextWatcher(mConfirmPasswordEdt);
        mOldPasswordEdt.addTextChangedListener(mOldPasswordWatcher);
        mPasswordEdt.addTextChangedListener(mPasswordWatcher);
        mConfirmPasswordEdt.addTextChangedListener(mConfirmPasswordWatcher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the same instances that onResume added keeps a pause and resume cycle from
        // stacking a second watcher on each field.
        mOldPasswordEdt.removeTextChangedListener(mOldPasswordWatcher);
        mPasswordEdt.removeTextChangedListener(mPasswordWatcher);
        mConfirmPasswordEdt.removeTextChangedListener(mConfirmPasswordWatcher);
    }

    /**
     * Each watcher is bound to one input, and afterTextChanged picks that input's restyle method
     * by view id. The before and on-change hooks are empty, so all work happens after the text has
     * changed.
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
            // An id outside the three inputs matches no case, and the watcher does nothing.
            switch (view.getId()) {
                case R.id.id_old_password_edt:
                    CallOldPasswordDefaultStyle();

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

    /**
     * Runs on every edit of the old-password field. It always applies the focused floating_red
     * look and resets the label to its caption, replacing any error text. The error flag is
     * cleared only when the text is non-blank after trimming. For example, after Validate flags
     * this field, typing "a" clears the flag, so the next focus loss draws the normal style
     * instead of red.
     */
    private void CallOldPasswordDefaultStyle(){
        if(!mOldPasswordEdt.getText().toString().trim().equals("")) {
            mOldPasswordTv.setVisibility(View.VISIBLE);
            isOldPasswordError=false;
        }else {
            mOldPasswordTv.setVisibility(View.INVISIBLE);
        }
        Drawable img = getResources().getDrawable( R.drawable.ic_lock_floating_red );
        mOldPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
        mOldPasswordTv.setText(getString(R.string.old_password_caps));
        mOldPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));
        mOldPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));

    }
    /**
     * Confirmation counterpart of the per-edit restyle. Entering text clears
     * isConfirmPasswordError, while a blank result leaves the flag unchanged and hides the label.
     */
    private void CallConfirmPasswordDefaultStyle(){
        if(!mConfirmPasswordEdt.getText().toString().trim().equals("")) {
            mConfirmPasswordTv.setVisibility(View.VISIBLE);
            isConfirmPasswordError=false;
        }else {
            mConfirmPasswordTv.setVisibility(View.INVISIBLE);
        }
        Drawable img = getResources().getDrawable( R.drawable.ic_lock_floating_red );
        mConfirmPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
        mConfirmPasswordTv.setText(getString(R.string.confirm_password_caps));
        mConfirmPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));
        mConfirmPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));

    }
    /**
     * New-password counterpart of the per-edit restyle. It clears isPasswordError only once the
     * field has non-blank text, and every edit resets the label caption and the floating_red
     * accents.
     */
    private void CallPasswordDefaultStyle(){
        if(!mPasswordEdt.getText().toString().trim().equals("")) {
            mPasswordTv.setVisibility(View.VISIBLE);
            isPasswordError=false;
        }else {
            mPasswordTv.setVisibility(View.INVISIBLE);
        }
        Drawable img = getResources().getDrawable( R.drawable.ic_lock_floating_red );
        mPasswordEdt.setCompoundDrawablesRelativeWithIntrinsicBounds( img, null, null, null);
        mPasswordTv.setText(getString(R.string.new_password_caps));
        mPasswordTv.setTextColor(getResources().getColor(R.color.floating_red));
        mPasswordViewLine.setBackgroundColor(getResources().getColor(R.color.floating_red));

    }
}
