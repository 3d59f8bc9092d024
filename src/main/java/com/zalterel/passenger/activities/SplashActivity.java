/*
 * Holds the launch screen for one second and then routes the user. A stored "userdetails" string
 * whose user has a confirmed mobile number leads to MainActivity. Otherwise the
 * SKIP_INTRODUCTION_SCREEN preference picks IntroActivity when it is false or unset, and
 * LoginBaseActivity when it is true. One Runnable on a Handler does the routing: onPause removes
 * it and onResume posts it again, so it fires only after a full second in the foreground, and
 * every branch finishes this screen.
 */
package com.zalterel.passenger.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.zalterel.passenger.R;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SplashActivity extends AppCompatActivity {
    private Handler handler;
    private Runnable splashRunnable;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        handler = new Handler();
        // Define the code block to be executed
        splashRunnable = new Runnable() {
            @Override
            public void run() {

                // Utils.isStringEmpty decides whether a login is stored; with no stored details
                // the routing falls to the intro-or-login branch.
                String userDetails = SharedPreferencesUtils.getInstance(getApplicationContext()).getString("userdetails", "");

                if (!Utils.isStringEmpty(userDetails)) {

                    // Reached only when details are stored. App.getUser must then return a user
                    // with content, because both are dereferenced.
                    final LoginResponse userLogin = App.getUser(SplashActivity.this);
                    // An unconfirmed number is routed exactly as if no user were stored.
                    if (userLogin.getContent().getMobileNoConfirmed()) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        // CLEAR_TOP removes any activities above an existing MainActivity in the
                        // task before it is shown.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        boolean skipIntro = sharedPreferences.getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);

                        if (!skipIntro) {
                            Intent intent = new Intent(SplashActivity.this, IntroActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(SplashActivity.this, LoginBaseActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }

                } else {
                    boolean skipIntro = sharedPreferences.getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);

                    if (!skipIntro) {
                        Intent intent = new Intent(SplashActivity.this, IntroActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, LoginBaseActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };

        // Delay in milliseconds; onResume posts the Runnable again with the same 1000.
        int splashTime = 1000;

        // Execute the code block after the specified delay
        handler.postDelayed(splashRunnable, splashTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause removed the pending routing, so it is posted again here; removing it first keeps
        // the one posted by onCreate from running twice.
        handler.removeCallbacks(splashRunnable);
        handler.postDelayed(splashRunnable, 1000);
    }

    @Override
    protected void onPause() {
        // Remove the pending executions when the activity is paused
        handler.removeCallbacks(splashRunnable);
        super.onPause();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
