/*
 * An introduction page that, each time it resumes, shows the easy-booking heading and text in two
 * SecretTextView widgets, then after two seconds changes them to the easy-payment heading and
 * text. onActivityCreated gathers the views, strings and fonts that the onResume animation needs.
 * The get-started button and the skip link both start the login screen and finish the host
 * activity. Only skip also stores a flag in the default shared preferences.
 */
package com.zalterel.passenger.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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

public class EasyPaymentFragment extends Fragment implements View.OnClickListener
{
    private View rootView;
    private TextView mSkipTv;
    private Button mGetStartedBtn;
    private SecretTextView mSecretTextViewLabel,mSecretTextViewContent,secretTextView;
    private String mLabelEasyPayment,mContentEasyPayment,mContentEasyBooking,mLabelEasyBooking;

    /**
     * A public no-argument constructor lets the system recreate this fragment when its activity is
     * rebuilt.
     */
    public EasyPaymentFragment() {
     // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here, because the fragment framework adds the returned view to
        // the container.
        rootView = inflater.inflate(R.layout.layout_easypayment,container,false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSkipTv = (TextView)rootView.findViewById(R.id.id_skip_tv);
        mSkipTv.setOnClickListener(this);

        // The easy-booking pair is shown first and the easy-payment pair after the delay. Both are
        // read once here.
        mLabelEasyBooking = getString(R.string.easybooking);
        mContentEasyBooking = getString(R.string.easybooking_content);

        mLabelEasyPayment = getString(R.string.easy_payment);
        mContentEasyPayment = getString(R.string.easy_payment_content);

        mGetStartedBtn = (Button) rootView.findViewById(R.id.id_getStarted_btn);
        mGetStartedBtn.setOnClickListener(this);

        mSecretTextViewLabel = (SecretTextView)rootView.findViewById(R.id.id_secret_label);
        mSecretTextViewContent = (SecretTextView)rootView.findViewById(R.id.id_secret_content);

        // The medium face is applied to the animated texts, and the bold face to the button and
        // skip link.
        Typeface custom_font= Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Medium.ttf");
        Typeface custom_font_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Bold.ttf");
        mGetStartedBtn.setTypeface(custom_font_bold);
        mSkipTv.setTypeface(custom_font_bold);
        mSecretTextViewLabel.setTypeface(custom_font);
        mSecretTextViewContent.setTypeface(custom_font);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reruns the sequence, starting again from the easy-booking texts.
        callAnimationText();

    }


    private void callAnimationText() {


        mSecretTextViewLabel.setText(mLabelEasyBooking);
        mSecretTextViewContent.setText(mContentEasyBooking);
        // Setting the not-visible state before toggle() gives the first toggle a fixed starting
        // point on every run. The delayed block sets the visible state before toggling the payment
        // texts.
        mSecretTextViewLabel.setIsVisible(false);
        mSecretTextViewContent.setIsVisible(false);
        mSecretTextViewLabel.toggle();
        mSecretTextViewContent.toggle();

        // A Handler created without a Looper uses the current thread's, here the main thread's, so
        // the two-second callback runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // A null activity means the fragment was detached during the delay, so the text
                // change is skipped.
                if(getActivity()!=null)
                {
                    // Since the callback is already on the main thread, runOnUiThread runs this
                    // block straight away.
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            mSecretTextViewLabel.setText(mLabelEasyPayment);
                            mSecretTextViewContent.setText(mContentEasyPayment);
                            mSecretTextViewLabel.setIsVisible(true);
                            mSecretTextViewContent.setIsVisible(true);
                            mSecretTextViewLabel.toggle();
                            mSecretTextViewContent.toggle();
                        }
                    });
                }
            }
        }, 2000);

    }

   @Override
   public void onClick(View v)
   {
        switch (v.getId())
        {
            // Get started opens login without recording the skip flag.
            case R.id.id_getStarted_btn :
            {
                startNewActivity(LoginBaseActivity.class);
                break;
            }

            case R.id.id_skip_tv : {

            OnSkipPressed();
            }
            break;
        }

   }

    public void startNewActivity(Class mClass)
    {
        startActivity(new Intent(getActivity(), mClass));
        // Finishing the host activity takes it off the back stack, so pressing back on the login
        // screen does not return to this page.
        getActivity().finish();
    }

    private void OnSkipPressed()
    {
        // The flag is stored under the key from the SKIP_INTRODUCTION_SCREEN string resource.
        // apply() commits it in the background before the switch to login, without blocking it.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), true);
        editor.apply();
        startNewActivity(LoginBaseActivity.class);
    }
}
