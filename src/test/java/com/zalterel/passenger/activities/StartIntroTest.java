/*
 * Checks SplashActivity's routing and IntroActivity's walkthrough under Robolectric, advancing the
 * main looper's clock by hand so the splash delay and the page animations can be timed. Routing
 * depends on stored state. That state is the user kept through App and flags in the default
 * SharedPreferences: skipping the intro, having chosen a language, showing the register screen.
 * setUp logs out first. Tests write flags with commit() before building the activity that reads
 * them. intro(), fling(), label() and assertRevealed() drive the four pages through touch events
 * on the activity and read the current page's label.
 */
package com.zalterel.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.zalterel.passenger.R;
import com.zalterel.passenger.TestSupport;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.custom_Views.MutableForegroundColorSpan;
import com.zalterel.passenger.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

/**
 * Launch and routing (SplashActivity) and the intro walkthrough (IntroActivity and its four pages).
 */
@RunWith(RobolectricTestRunner.class)
public class StartIntroTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        // The flags the screens read live in the default preferences, keyed by string resources.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Logs out first, so routing starts with no user stored.
        App.logout(context);
    }

    @Test
    public void splashSendsNewcomersToIntroUntilSkippedThenToLogin() {
        assertEquals(IntroActivity.class.getName(), routeFromSplash());
        // commit() writes synchronously, so the next splash already sees the flag.
        prefs.edit().putBoolean(context.getString(R.string.SKIP_INTRODUCTION_SCREEN), true).commit();
        assertEquals(LoginBaseActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void splashSendsOnlyConfirmedUsersToMain() {
        // A sign-in stores a confirmed user, which splash sends straight to the main screen.
        TestSupport.signIn(context, "00966511000001", "secret1");
        assertEquals(MainActivity.class.getName(), routeFromSplash());

        // The register reply, stored as RegisterFragment does: the number is not confirmed yet.
        App.setUser(TestSupport.post(TestSupport.server().baseUrl() + "/api/v1/passenger/register?culture=en&ui-culture=en",
                "MobileNo", "00966511000002", "Password", "secret1", "ConfirmPassword", "secret1",
                "Email", "a@mail.example", "FirstName", "A", "LastName", "B", "ApplicationLanguage", "en",
                "ApplicationType", "2", "ApplicationToken", "t"), context);
        // An unconfirmed user goes to the intro, just as when no user is stored.
        assertEquals(IntroActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void splashRoutesOnceWhenTheUserComesBackDuringTheDelay() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Stopped 500 ms into the delay, the splash then starts nothing during two more seconds in
        // the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // After coming back, one route arrives within 1100 ms and no second one follows.
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(IntroActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void swipingCyclesTheFourPagesEachRevealingItsLabel() {
        IntroActivity intro = intro(true);
        assertRevealed(intro, R.string.luxury_services);
        fling(intro, -1);
        assertRevealed(intro, R.string.chauffeur_services);
        fling(intro, -1);
        assertRevealed(intro, R.string.easybooking);
        fling(intro, -1);
        assertRevealed(intro, R.string.easy_payment);
        fling(intro, -1);
        assertRevealed(intro, R.string.luxury_services);
        fling(intro, 1);
        assertRevealed(intro, R.string.easy_payment);

        // a fling whose down the screen never saw (no first event) turns no page
        intro = intro(true);
        long t = SystemClock.uptimeMillis();
        // The same path as fling(intro, -1), but opening with ACTION_MOVE where ACTION_DOWN would
        // be.
        intro.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 840, 900, 0));
        intro.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 540, 900, 0));
        intro.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 240, 900, 0));
        assertRevealed(intro, R.string.luxury_services);
    }

    @Test
    public void skipRemembersTheIntroAndGetStartedDoesNot() {
        IntroActivity intro = intro(true);
        // Get Started opens the login screen without storing SKIP_INTRODUCTION_SCREEN, so the next
        // launch still routes to the intro.
        intro.findViewById(R.id.id_getStarted_btn).performClick();
        assertEquals(LoginBaseActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertFalse(prefs.getBoolean(context.getString(R.string.SKIP_INTRODUCTION_SCREEN), false));

        intro = intro(true);
        fling(intro, -1);
        // Skip, pressed from the second page here, stores the flag as well as opening the login
        // screen.
        intro.findViewById(R.id.id_skip_tv).performClick();
        assertEquals(LoginBaseActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertTrue(prefs.getBoolean(context.getString(R.string.SKIP_INTRODUCTION_SCREEN), false));
    }

    @Test
    public void languageChooserSwitchesTheAppBeforeItsLayoutsInflate() {
        // With this flag false, building the intro shows the language chooser.
        prefs.edit().putBoolean(context.getString(R.string.COMPLETED_ONBOARDING_PREF_NAME), false).commit();
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        Dialog first = ShadowDialog.getLatestDialog();
        // a rotation before the choice asks again
        intro.recreate();
        // Recreating doesn't mark the choice made; the rebuilt activity shows a new chooser
        // dialog.
        assertFalse(prefs.getBoolean(context.getString(R.string.COMPLETED_ONBOARDING_PREF_NAME), false));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotSame(first, chooser);
        assertTrue(chooser.isShowing());
        chooser.findViewById(R.id.id_select_language_ar_btn).performClick();
        // Idling runs whatever the click left queued on the main looper before the language is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ar", SharedPreferencesUtils.getAppLanguage(context));
        assertFalse(chooser.isShowing());
        // The intro comes back in Arabic, without asking again.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale("ar"));
        // A context with an Arabic configuration yields the expected strings independently of how
        // the app applies its locale.
        Context arabic = context.createConfigurationContext(config);
        assertEquals(arabic.getString(R.string.luxury_services), label(intro.get()).getText().toString());
        // No new chooser is showing after the switch.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        prefs.edit().putBoolean(context.getString(R.string.SHOW_REGISTER_SCREEN), true).commit();
        // The login screen built next is in Arabic too, so the choice holds beyond the intro.
        Activity login = Robolectric.buildActivity(LoginBaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView loginBtn = login.findViewById(R.id.id_login_btn);
        assertEquals(arabic.getString(R.string.login), loginBtn.getText().toString());
    }

    private String routeFromSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The route comes between 900 and 1100 ms: nothing has started at 900, one has at 1100,
        // and the splash is finishing by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return next.getComponent().getClassName();
    }

    private IntroActivity intro(boolean languageChosen) {
        // The flag is written before the activity is built: true skips the language chooser.
        prefs.edit().putBoolean(context.getString(R.string.COMPLETED_ONBOARDING_PREF_NAME), languageChosen).commit();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Idling runs tasks the activity queued while being set up.
        shadowOf(Looper.getMainLooper()).idle();
        return intro;
    }

    /** A horizontal fling across the screen: -1 towards the left (next page), 1 towards the right. */
    private void fling(IntroActivity intro, int direction) {
        long t = SystemClock.uptimeMillis();
        // x0 starts 300 px off the 540 px centre against the direction: -1 gives 840, 540, 240 and
        // 1 gives 240, 540, 840, so 600 px in 20 ms at a fixed y of 900.
        float x0 = 540 - direction * 300;
        intro.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 900, 0));
        intro.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x0 + direction * 300, 900, 0));
        intro.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x0 + direction * 600, 900, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView label(IntroActivity intro) {
        // The current page is the fragment in container_body, and its label is id_secret_label.
        return intro.getSupportFragmentManager().findFragmentById(R.id.container_body).getView().findViewById(R.id.id_secret_label);
    }

    /** After the page's animations the label shows its text with every letter fully opaque. */
    private void assertRevealed(IntroActivity intro, int labelId) {
        // Five seconds of looper time lets the page's animations run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TextView label = label(intro);
        assertEquals(context.getString(labelId), label.getText().toString());
        Spanned text = (Spanned) label.getText();
        MutableForegroundColorSpan[] letters = text.getSpans(0, text.length(), MutableForegroundColorSpan.class);
        // One MutableForegroundColorSpan per character means each letter is coloured on its own.
        assertEquals(text.length(), letters.length);
        for (MutableForegroundColorSpan letter : letters) {
            // Revealed means each span's alpha has reached the alpha of the label's own text
            // colour.
            assertEquals(Color.alpha(label.getCurrentTextColor()), Color.alpha(letter.getColor()));
        }
    }
}
