/*
 * Hosts the sign-in screens as fragments in one container and applies the stored app language to
 * resources before inflating the layout. Each show method replaces the container content and
 * pushes a back-stack entry named by its FragmentActivityTags value. The login screen is added on
 * first creation; on a first run, onStart layers the register screen over it and records a
 * preference flag, so this happens only once. Back presses pop entries until the login entry is on
 * top, and at that point the activity finishes.
 */
package com.zalterel.passenger.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.zalterel.passenger.R;
import com.zalterel.passenger.constants.FragmentActivityTags;
import com.zalterel.passenger.controllers.UserAccountCommunicator;
import com.zalterel.passenger.fragments.ForgotPasswordFragment;
import com.zalterel.passenger.fragments.LoginFragment;
import com.zalterel.passenger.fragments.OTPFragment;
import com.zalterel.passenger.fragments.RegisterFragment;
import com.zalterel.passenger.utils.SharedPreferencesUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Locale;

public class LoginBaseActivity extends AppCompatActivity implements UserAccountCommunicator {
    /**
     * Default preference store, fetched again on every start.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLanguage();

        setContentView(R.layout.activity_container);

        // On recreation the fragment manager brings back the screens that were showing.
        if (savedInstanceState == null) {
            showLoginFragment();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag reads false only until OnFirstTime writes true. On a first launch the stack
        // becomes Login then Register, and back returns to login.
        boolean registerShown = sharedPreferences.getBoolean(getString(R.string.SHOW_REGISTER_SCREEN), false);
        if (!registerShown) {
            showRegisterFragment(null);
            // The flag is written after the register fragment has been requested, so later starts
            // skip this block.
            OnFirstTime();
        }
    }

    private void OnFirstTime() {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        editor.putBoolean(getString(R.string.SHOW_REGISTER_SCREEN), true);
        // apply writes asynchronously; the value is visible in memory at once for the next
        // onStart.
        editor.apply();
    }

    private void setLanguage() {

        String mLanguage = SharedPreferencesUtils.getAppLanguage(this);
        // "en" selects English; any other stored value, not only "ar", selects Arabic.
        if (mLanguage.equals("en")) {
            Swithch_to_English();
        } else {
            Swithch_to_Arabic();
        }
    }

    private void Swithch_to_English() {
        // The full locale string is compared, so a current locale of "en_US" does not equal "en"
        // and still triggers the switch to plain "en".
        if (!getResources().getConfiguration().locale.toString().equals("en")) {
            Configuration config = new Configuration();
            Locale locale = new Locale("en");
            // setDefault changes the process-wide default locale as well as this activity's
            // resources.
            Locale.setDefault(locale);
            config.locale = locale;
            // Routed through onConfigurationChanged so the base context's resources take the new
            // locale; setLanguage runs before setContentView so the layout inflates with the
            // chosen strings.
            onConfigurationChanged(config);
        }
    }

    private void Swithch_to_Arabic() {
        if (!getResources().getConfiguration().locale.toString().equals("ar")) {
            Configuration config = new Configuration();
            Locale locale = new Locale("ar");
            Locale.setDefault(locale);
            config.locale = locale;
            onConfigurationChanged(config);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
    }


    @Override
    public void showLoginFragment() {
        final LoginFragment fragment = new LoginFragment();

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The login screen uses no custom animations, unlike the other three screens.
        transaction.replace(R.id.container_body, fragment, FragmentActivityTags.Login);
        transaction.addToBackStack(FragmentActivityTags.Login);
        transaction.commit();

    }

    @Override
    public void showForgotPasswordFragment() {
        final ForgotPasswordFragment fragment = new ForgotPasswordFragment();

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // enter and exit play when this screen is shown; popenter and popexit play when its entry
        // is popped by back.
        transaction.setCustomAnimations(
                R.anim.enter,
                R.anim.exit,
                R.anim.popenter,
                R.anim.popexit);
        transaction.replace(R.id.container_body, fragment, FragmentActivityTags.Forgot_Password);
        transaction.addToBackStack(FragmentActivityTags.Forgot_Password);
        transaction.commit();
    }

    @Override
    public void showRegisterFragment(Bundle bundle) {
        final RegisterFragment fragment = new RegisterFragment();
        // onStart passes null here, which leaves the fragment without arguments.
        fragment.setArguments(bundle);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.enter,
                R.anim.exit,
                R.anim.popenter,
                R.anim.popexit);
        transaction.replace(R.id.container_body, fragment, FragmentActivityTags.Register);
        transaction.addToBackStack(FragmentActivityTags.Register);
        transaction.commit();
    }

    @Override
    public void showOTPFragment(String mobileNumber) {
        try {
            final OTPFragment fragment = new OTPFragment();
            Bundle b = new Bundle();
            // The OTP screen receives the number under the key "mobileNumber".
            b.putString("mobileNumber", mobileNumber);
            fragment.setArguments(b);
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.anim.enter,
                    R.anim.exit,
                    R.anim.popenter,
                    R.anim.popexit);
            transaction.replace(R.id.container_body, fragment, FragmentActivityTags.OTP);
            transaction.addToBackStack(FragmentActivityTags.OTP);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Acts on key release only for a tracked, uncanceled back key; returning true consumes the
        // event so default handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.isTracking() && !event.isCanceled()) {
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        try {
            final FragmentManager manager = getSupportFragmentManager();
            final int count = manager.getBackStackEntryCount();
            // For example, with a stack of Login then Register (count 2), the top entry is
            // Register, so back pops it; a second back finds Login on top and finishes.
            if (count > 0) {
                // name of the topmost back stack entry
                final String poppedName = manager.getBackStackEntryAt(count - 1).getName();
                // When the top entry is unnamed, back is ignored. All four show methods name their
                // entries.
                if ("".equals(poppedName) || poppedName == null) {
                    return;
                }
                // Finishing instead of popping the login entry keeps the container from ever being
                // left empty.
                if (poppedName.equals(FragmentActivityTags.Login)) {
                    finish();
                } else {
                    manager.popBackStack();
                }
            } else {
                // With an empty back stack, back closes the activity.
                this.finish();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
