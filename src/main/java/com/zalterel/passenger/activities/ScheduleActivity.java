/*
 * Shows the schedule layout and, when it is created, a spinner ProgressDialog that is dismissed
 * only in onDestroy. Its UserAccountCommunicator callbacks do nothing, and showProgressBar starts
 * the separate Progress view.
 */
package com.zalterel.passenger.activities;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalterel.passenger.R;
import com.zalterel.passenger.controllers.UserAccountCommunicator;
import com.zalterel.passenger.customviews.Progress;

public class ScheduleActivity extends AppCompatActivity implements UserAccountCommunicator {

    private Progress mProgress;
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity_layout);
        mProgress = new Progress(this);

        progress = new ProgressDialog(this);
        progress.setMessage("Signing........");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progress.show(); // Show the progress bar
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog's window is not left attached to the
        // destroyed activity.
        progress.dismiss();
        super.onDestroy();
    }

    @Override
    public void showLoginFragment() {

    }

    @Override
    public void showForgotPasswordFragment() {

    }

    @Override
    public void showOTPFragment(String mPassengerId) {

    }

    @Override
    public void showRegisterFragment(Bundle values) {

    }

    public void showProgressBar() {
        mProgress.startProgress(getString(R.string.loading));
    }
}
