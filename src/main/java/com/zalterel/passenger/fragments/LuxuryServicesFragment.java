/*
 * Shows an introduction screen: two SecretTextView widgets get the luxury-services label and text,
 * and are toggled each time the fragment resumes. Get Started and Skip both open LoginBaseActivity
 * and finish the host activity. Skip first saves SKIP_INTRODUCTION_SCREEN as true, and
 * HomeFragment reads that flag on logout to send the user to login instead of IntroActivity.
 */
package com.zalterel.passenger.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.zalterel.passenger.R;
import com.zalterel.passenger.activities.LoginBaseActivity;
import com.zalterel.passenger.custom_Views.SecretTextView;

public class LuxuryServicesFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private TextView mSkipTv;
    private SecretTextView mSecretTextViewContent, mSecretTextViewLabel;
    private SecretTextView secretTextView;
    private String mLabel;
    private String mContent;
    private Button mGetStartedBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_luxuryservices, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSkipTv = (TextView) rootView.findViewById(R.id.id_skip_tv);
        mSkipTv.setOnClickListener(this);


        // The strings are loaded once here and applied again in callAnimationText on every resume.
        mLabel = getString(R.string.luxury_services);
        mContent = getString(R.string.luxury_services_content);

        mGetStartedBtn = (Button) rootView.findViewById(R.id.id_getStarted_btn);
        mGetStartedBtn.setOnClickListener(this);


        mSecretTextViewLabel = (SecretTextView) rootView.findViewById(R.id.id_secret_label);
        mSecretTextViewContent = (SecretTextView) rootView.findViewById(R.id.id_secret_content);

        Typeface custom_font_medium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Medium.ttf");
        Typeface custom_font_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Bold.ttf");

        mGetStartedBtn.setTypeface(custom_font_bold);
        mSkipTv.setTypeface(custom_font_bold);
        mSecretTextViewLabel.setTypeface(custom_font_medium);
        mSecretTextViewContent.setTypeface(custom_font_medium);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the text toggle each time the screen returns to the foreground, not only on
        // first display.
        callAnimationText();
    }

    private void callAnimationText() {
        mSecretTextViewLabel.setText(mLabel);
        mSecretTextViewContent.setText(mContent);
        mSecretTextViewLabel.setIsVisible(true);
        mSecretTextViewContent.setIsVisible(true);
        mSecretTextViewLabel.toggle();
        mSecretTextViewContent.toggle();
    }

    /**
     * Dispatches by view id. Both ids were registered in onActivityCreated, and any other id is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_getStarted_btn) {
            startNewActivity(LoginBaseActivity.class);
        } else if (id == R.id.id_skip_tv) {
            OnSkipPressed();
        }
    }

    private void OnSkipPressed() {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // the flag is visible before the next screen reads it.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), true);
        editor.apply();
        startNewActivity(LoginBaseActivity.class);
    }

    /**
     * Finishes the host after starting the target, so back from the new screen does not return
     * here.
     */
    public void startNewActivity(Class cls) {
        Intent i = new Intent(getActivity(), cls);
        startActivity(i);
        getActivity().finish();
    }
}
