/*
 * A contact page whose six rows each open an outside app: the phone dialer with the helpline
 * number, an e-mail composer through a chooser, or a browser on one of four social pages. On
 * creation it tells the host activity to show its contacts menu, looks up the rows and labels,
 * wires row clicks to onClick and applies fonts. onClick maps the clicked row's id to one helper.
 * Only the e-mail helper reports a failure to the user, through the custom dialog in showAlert,
 * while the dial helper prints and swallows any error.
 */
package com.zalterel.passenger.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalterel.passenger.R;
import com.zalterel.passenger.controllers.MenuCommunicator;
import com.zalterel.passenger.customviews.Progress;

/**
 * <p>
 * This fragment shows the ways to contact support: phone, e-mail and social media pages
 */
public class ContactUsFragment extends Fragment implements View.OnClickListener
{
    private Progress mProgress;
    private Typeface custom_font_normal, custom_font_bold, custom_font_pro_bold;
    private View rootView;
    private MenuCommunicator mMenuCommunicator;
    private TextView mCallTv, mEmailTv, mFacebookTv, mInstagramTv, mTwitterTv, mLinkedinTv;
    private LinearLayout mCallLl, mEmailLl, mFacebookLl, mInstagramLl, mTwitterLl, mLinkedinLl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The host activity must implement MenuCommunicator, or this cast throws
        // ClassCastException.
        mMenuCommunicator = (MenuCommunicator) getActivity();
        mMenuCommunicator.showContactsMenu();
        mProgress = new Progress(getActivity());

        mCallTv = (TextView) rootView.findViewById(R.id.id_call_tv);
        mEmailTv = (TextView) rootView.findViewById(R.id.id_email_tv);
        mFacebookTv = (TextView) rootView.findViewById(R.id.id_facebook_tv);
        mInstagramTv = (TextView) rootView.findViewById(R.id.id_instagram_tv);
        mTwitterTv = (TextView) rootView.findViewById(R.id.id_twitter_tv);
        mLinkedinTv = (TextView) rootView.findViewById(R.id.id_linkedin_tv);

        mCallLl = (LinearLayout) rootView.findViewById(R.id.id_call_ll);
        mEmailLl = (LinearLayout) rootView.findViewById(R.id.id_email_ll);
        mFacebookLl = (LinearLayout) rootView.findViewById(R.id.id_facebook_ll);
        mInstagramLl = (LinearLayout) rootView.findViewById(R.id.id_instagram_ll);
        mTwitterLl = (LinearLayout) rootView.findViewById(R.id.id_twitter_ll);
        mLinkedinLl = (LinearLayout) rootView.findViewById(R.id.id_linkedin_ll);

        // Clicks are set on the whole row layouts rather than on the labels, so onClick matches
        // the _ll ids.
        mCallLl.setOnClickListener(this);
        mEmailLl.setOnClickListener(this);
        mFacebookLl.setOnClickListener(this);
        mInstagramLl.setOnClickListener(this);
        mTwitterLl.setOnClickListener(this);
        mLinkedinLl.setOnClickListener(this);

        custom_font_pro_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Bold.ttf");
        // Despite its name, custom_font_bold holds the medium face. It is what the labels and
        // showAlert use.
        custom_font_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro.ttf");

        mCallTv.setTypeface(custom_font_bold);
        mEmailTv.setTypeface(custom_font_bold);
        mFacebookTv.setTypeface(custom_font_bold);
        mInstagramTv.setTypeface(custom_font_bold);
        mTwitterTv.setTypeface(custom_font_bold);
        mLinkedinTv.setTypeface(custom_font_bold);
    }

    @Override
    public void onClick(View v)
    {
        // An id not listed here matches no case and nothing happens.
        switch (v.getId())
        {
            case R.id.id_call_ll:
            {
                CallHelpline();
                break;
            }

            case R.id.id_email_ll:
            {
                CallEmail();
                break;
            }

            case R.id.id_facebook_ll:
            {
                CallFacebook();
                break;
            }

            case R.id.id_instagram_ll:
            {
                CallInstagram();
                break;
            }

            case R.id.id_twitter_ll:
            {
                CallTwitter();
                break;
            }

            case R.id.id_linkedin_ll:
            {
                CallLinkedin();
                break;
            }
        }
    }

    private void CallFacebook()
    {
        // ACTION_VIEW on an https address lets the system open whichever installed app handles the
        // link, usually a browser.
        Intent browserIntent = new Intent( Intent.ACTION_VIEW , Uri.parse("https://www.facebook.com/example.company/"));
        startActivity( browserIntent );
    }

    private void CallInstagram()
    {
        Intent browserIntent = new Intent( Intent.ACTION_VIEW , Uri.parse("https://www.instagram.com/example.company/"));
        startActivity( browserIntent );
    }

    private void CallTwitter()
    {
        Intent browserIntent = new Intent( Intent.ACTION_VIEW , Uri.parse("https://twitter.com/example_company"));
        startActivity( browserIntent );
    }

    private void CallLinkedin()
    {
        Intent browserIntent = new Intent( Intent.ACTION_VIEW , Uri.parse("https://www.linkedin.com/company-beta/00000000/"));
        startActivity( browserIntent );
    }

    private void CallEmail()
    {
        // EXTRA_EMAIL expects an array of addresses, so the single support address is wrapped in a
        // one-element array.
        String[] to = {getString(R.string.info_master_limo_com)};
        Uri data = Uri.parse("mailto:");
        Intent sendIntent = new Intent(Intent.ACTION_SEND, data);
        // The message/rfc822 type narrows the candidates to apps that handle e-mail messages.
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.enquiry));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            // The user picks a mail app from the chooser. If starting it throws
            // ActivityNotFoundException, an alert explains that no e-mail client is installed
            // instead of the app crashing.
            startActivity(Intent.createChooser(sendIntent, getString(R.string.choose_email_client)));
        } catch (ActivityNotFoundException ex) {
            showAlert(getString(R.string.no_email_client_installed));
        }
    }

    private void CallHelpline()
    {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in. The user still places
            // the call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "+15555550100"));
            startActivity(intent);
        }
        catch (Exception e)
        {
            // A failure here is only printed, and the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button alert built from the custom_alert layout. It reads custom_font_bold, so
     * it must not run before onActivityCreated has loaded the fonts.
     */
    private void showAlert(String alertMsg) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.AlertAnimation);
        // The window accepts feature requests only until content is added, so this must come
        // before setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Before setContentView()
        mDialog.setContentView(R.layout.custom_alert); // xml layout for this dialog
        // A transparent window background drops the default dialog frame, so only the layout's own
        // background shows.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mAlertText = (TextView) mDialog.findViewById(R.id.id_alert_tv);
        mAlertText.setText(alertMsg);

        Button okbtn = (Button) mDialog.findViewById(R.id.id_ok_btn);
        mAlertText.setTypeface(custom_font_bold);
        okbtn.setTypeface(custom_font_bold);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Besides the OK button, the back key also closes the alert.
        mDialog.setCancelable(true);

        mDialog.show(); // Dialog box

        // Setting width for alert dialog
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // The width is the full screen width in pixels and the height wraps the content. For
        // example, a 1080-pixel-wide display gives a dialog 1080 pixels wide and as tall as its
        // text and button.
        mDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
