/*
 * Robolectric tests that drive LoginBaseActivity's fragments the way a user would: they type into
 * views, click buttons, then check which fragment is on top, the alert text, the stored user and
 * the SMS the server recorded. setUp logs the app out and open picks the first-start or normal
 * launch. Replies from the server come back asynchronously, so awaitAlert and next wait on them
 * with TestSupport.idleUntil. Accounts a test does not exercise through the UI are seeded over
 * HTTP with register, login or TestSupport.signIn, and each test uses its own mobile number so SMS
 * lookups by number see only its own messages.
 */
package com.zalterel.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zalterel.passenger.R;
import com.zalterel.passenger.TestSupport;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.fragments.ForgotPasswordFragment;
import com.zalterel.passenger.fragments.LoginFragment;
import com.zalterel.passenger.fragments.OTPFragment;
import com.zalterel.passenger.fragments.RegisterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The account jobs in LoginBaseActivity (register, confirm mobile, log in, Google sign-in, forgot
 * password) against the stand-in server, and the activity's first-start and back-stack rules.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Path prefix appended to the server base URL by the register and login helpers.
     */
    private static final String PASSENGER = "/api/v1/passenger/";

    private Context context;
    private ActivityController<LoginBaseActivity> controller;
    private LoginBaseActivity activity;

    @Before
    public void setUp() {
        // Starts the server first, so its URL is already set when the activity builds any request.
        TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        // Clears any user left by an earlier test, so every test begins logged out.
        App.logout(context);
    }

    @Test
    public void registerAndTheIssuedCodeOpenMainWhichKeepsTheUserConfirmed() {
        open(true);
        assertTrue(top() instanceof RegisterFragment);
        fillRegister("512000001", "secret1", "secret1");
        // The form is submitted without ticking id_terms_cb, so this test relies on opening and
        // closing the terms dialog to count as accepting the terms.
        click(R.id.id_terms_ll);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_close_img).performClick();
        click(R.id.id_register_btn);
        TestSupport.idleUntil(() -> top() instanceof OTPFragment);
        // Right after registering, the stored user exists but is not yet confirmed.
        assertFalse(App.getUser(context).getContent().getMobileNoConfirmed());

        // The form takes "512000001", but the SMS is looked up under "00966512000001", which is
        // the form the app sends.
        type(R.id.id_verification_edt, code("00966512000001"));
        click(R.id.id_submit_btn);
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The home screen's verify call stores the confirmed user, so the next start goes to Main.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        TestSupport.idleUntil(() -> App.getUser(context).getContent().getMobileNoConfirmed());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper clock by one second, so a start that SplashActivity has delayed gets
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerMarksTheFirstBlankFieldThenAsksForTheTerms() {
        open(true);
        // Each click marks only the first blank field, in the order mobile, first name, last name.
        // Filling one moves the mark to the next.
        click(R.id.id_register_btn);
        assertMarked(R.id.id_mobileno_tv, R.string.enter_mobile_number);
        type(R.id.id_mobileno_edt, "512000002");
        click(R.id.id_register_btn);
        assertMarked(R.id.id_firstname_tv, R.string.enter_first_name);
        type(R.id.id_first_name_edt, "Sara");
        click(R.id.id_register_btn);
        assertMarked(R.id.id_lastname_tv, R.string.enter_last_name);

        fillRegister("512000002", "secret1", "secret1");
        click(R.id.id_register_btn);
        assertEquals(context.getString(R.string.you_should_accept_terms), alert());
        // No SMS recorded for the number shows the register request never reached the server while
        // the terms were unaccepted.
        assertNull(TestSupport.server().store().lastSms("00966512000002"));
    }

    @Test
    public void registerShowsTheServersRefusal() {
        open(true);
        // Mismatched passwords get past the form's own checks. The alert therefore carries the
        // server's wording, and no user is stored.
        fillRegister("512000003", "secret1", "secret2");
        click(R.id.id_terms_cb);
        click(R.id.id_register_btn);
        assertEquals("The passwords do not match.", awaitAlert());
        assertTrue(top() instanceof RegisterFragment);
        assertNull(App.getUser(context));
    }

    @Test
    public void otpShowsTheServersMessageForAWrongCodeAndResendIssuesANewOne() {
        String mobile = "00966512000004";
        register(mobile);
        // The number is registered over HTTP but never confirmed, so logging in through the UI
        // leads to OTPFragment rather than Main.
        App.setUser(login(mobile, "secret1"), context);
        open(false);
        type(R.id.id_mobileno_edt, "512000004");
        type(R.id.id_password_edt, "secret1");
        click(R.id.id_login_btn);
        TestSupport.idleUntil(() -> top() instanceof OTPFragment);

        String first = code(mobile);
        // A wrong code that cannot equal the real one: "0000" unless the real code is "0000", in
        // which case "1111".
        type(R.id.id_verification_edt, first.equals("0000") ? "1111" : "0000");
        click(R.id.id_submit_btn);
        assertEquals("The confirmation code is not correct.", awaitAlert());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(R.id.id_resend_btn);
        assertEquals("A new confirmation code was sent by SMS to " + mobile + ".", awaitAlert());
        String second = code(mobile);
        // Resending issues a different code, and the first one is refused afterwards.
        assertNotEquals(first, second);
        type(R.id.id_verification_edt, first);
        click(R.id.id_submit_btn);
        assertEquals("The confirmation code is not correct.", awaitAlert());
        type(R.id.id_verification_edt, second);
        click(R.id.id_submit_btn);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loginStoresAConfirmedUserAndOpensMain() {
        // signIn leaves a confirmed account behind. Logging out means the login screen starts with
        // no stored user.
        TestSupport.signIn(context, "00966512000005", "secret1");
        App.logout(context);
        open(false);
        type(R.id.id_mobileno_edt, "512000005");
        type(R.id.id_password_edt, "secret1");
        click(R.id.id_login_btn);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("00966512000005", App.getUser(context).getContent().getMobileNo());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginMarksBlankFieldsAndShowsTheServersMessageForAWrongPassword() {
        TestSupport.signIn(context, "00966512000006", "secret1");
        App.logout(context);
        open(false);
        click(R.id.id_login_btn);
        assertMarked(R.id.id_mobileno_tv, R.string.enter_mobile_number);
        type(R.id.id_mobileno_edt, "512000006");
        click(R.id.id_login_btn);
        assertMarked(R.id.id_password_tv, R.string.enter_password);

        type(R.id.id_password_edt, "wrong99");
        click(R.id.id_login_btn);
        assertEquals("The mobile number or password is incorrect.", awaitAlert());
        assertNull(App.getUser(context));
        assertTrue(top() instanceof LoginFragment);
    }

    @Test
    public void loginShowsAFailedPushTokenWithTheProgressHidden() {
        // Swaps in a FirebaseInstanceId whose token task fails, so login stops at the token step
        // and shows that error.
        ReflectionHelpers.setStaticField(FirebaseInstanceId.class, "instance", new FirebaseInstanceId() {
            @Override
            public Task<InstanceIdResult> getInstanceId() {
                return Tasks.forException(new IllegalStateException("no push service"));
            }
        });
        try {
            open(false);
            type(R.id.id_mobileno_edt, "512000008");
            type(R.id.id_password_edt, "secret1");
            click(R.id.id_login_btn);
            assertEquals(context.getString(R.string.unable_to_get_fcm_token), alert());
            // No dialog still showing holds the progress text view, which means the progress
            // dialog was closed when the error came.
            assertTrue(ShadowDialog.getShownDialogs().stream()
                    .noneMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.id_progress_tv) != null));
        } finally {
            // Reset in finally, so a failing assertion cannot leave the failing instance in place
            // for later tests.
            ReflectionHelpers.setStaticField(FirebaseInstanceId.class, "instance", null);
        }
    }

    @Test
    public void aTokenOrReplyThatComesAfterTheScreenClosedIsDropped() {
        TestSupport.signIn(context, "00966512000009", "secret1");
        App.logout(context);
        open(false);
        type(R.id.id_mobileno_edt, "512000009");
        type(R.id.id_password_edt, "secret1");
        // Clicked without idling, so the push-token callback has not run yet when the activity is
        // destroyed.
        top().getView().findViewById(R.id.id_login_btn).performClick();
        controller.pause().stop().destroy(); // before the push token comes
        shadowOf(Looper.getMainLooper()).idle();

        open(false);
        type(R.id.id_mobileno_edt, "512000009");
        type(R.id.id_password_edt, "secret1");
        // Second case: the token arrives, but the login request is held until the screen has
        // closed.
        closeBeforeTheReply(() -> click(R.id.id_login_btn));
        assertNull(shadowOf(activity).getNextStartedActivity());

        register("00966512000010");
        open(false);
        type(R.id.id_mobileno_edt, "512000010");
        type(R.id.id_password_edt, "secret1");
        click(R.id.id_login_btn);
        TestSupport.idleUntil(() -> top() instanceof OTPFragment);
        type(R.id.id_verification_edt, code("00966512000010"));
        // Third case: the OTP submit reply arrives after the screen has closed.
        closeBeforeTheReply(() -> top().getView().findViewById(R.id.id_submit_btn).performClick());
        // No started activity shows the late reply opened nothing on a destroyed screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void googleAccountOpensRegisterPrefilledAndAFailedSignInShowsItsMessage() {
        open(false);
        click(R.id.btn_google);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.getAction());
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled Google result shows an alert whose text contains "cancelled".
        assertTrue(alert().contains("cancelled"));

        click(R.id.btn_google);
        signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A successful result carrying these extras should open RegisterFragment with the name and
        // email filled in.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "sara@mail.example")
                .putExtra(GoogleSignIn.EXTRA_GIVEN_NAME, "Sara")
                .putExtra(GoogleSignIn.EXTRA_FAMILY_NAME, "Adel"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof RegisterFragment);
        assertEquals("Sara", text(R.id.id_first_name_edt));
        assertEquals("Adel", text(R.id.id_last_name_edt));
        assertEquals("sara@mail.example", text(R.id.id_email_edt));
    }

    @Test
    public void forgotPasswordRefusesAnEmptyNumberAndAnswersAKnownOne() {
        TestSupport.signIn(context, "00966512000007", "secret1");
        App.logout(context);
        open(false);
        click(R.id.id_forgotpassword_tv);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof ForgotPasswordFragment);
        click(R.id.id_reset_btn);
        assertMarked(R.id.id_mobileno_tv, R.string.enter_mobile_number);

        type(R.id.id_mobileno_edt, "512000007");
        click(R.id.id_reset_btn);
        assertEquals("A new password was sent by SMS to 00966512000007.", awaitAlert());
        // The greedy ".* " removes everything up to the last space, so "Your new password is ab12"
        // leaves "ab12".
        String password = TestSupport.server().store().lastSms("00966512000007").replaceAll(".* ", "");
        // A reply containing "Status":1 means the server accepted the password sent by SMS.
        assertTrue(login("00966512000007", password).contains("\"Status\":1"));
    }

    @Test
    public void registerShowsOnceOverLoginStaysThroughRecreationAndBackPopsToLoginThenCloses() {
        open(true);
        assertTrue(top() instanceof RegisterFragment);
        // After recreation RegisterFragment is still on top, so the restored state does not add a
        // second copy or fall back to Login.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof RegisterFragment);
        // Back from Register goes to Login, back from Forgot Password also returns to Login, and
        // back from Login finishes the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof LoginFragment);
        click(R.id.id_forgotpassword_tv);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof LoginFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A fresh launch without open() resetting the preference opens on LoginFragment, so the
        // register screen shows only on the first start.
        activity = Robolectric.buildActivity(LoginBaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof LoginFragment);
    }

    private void open(boolean firstStart) {
        // SHOW_REGISTER_SCREEN true means register is skipped. commit() writes synchronously, so
        // the activity reads the new value in onCreate.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.SHOW_REGISTER_SCREEN), !firstStart).commit();
        controller = Robolectric.buildActivity(LoginBaseActivity.class).setup();
        activity = controller.get();
        // Runs the fragment transactions posted during setup, so top() already sees the first
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the app's requests while send runs, closes the screen, then lets the reply come. */
    private void closeBeforeTheReply(Runnable send) {
        // The app's own Volley queue, so the requests the screen sends land in this queue.
        RequestQueue queue = App.getRequestQueue(context);
        // A one-element array lets the listener lambda set the flag.
        boolean[] replied = {false};
        queue.addRequestFinishedListener(request -> replied[0] = true);
        // Stopping the queue parks the request that send() adds. Destroying the screen before
        // start() means the reply reaches a closed activity.
        queue.stop();
        send.run();
        controller.pause().stop().destroy();
        queue.start();
        // Waits until the held request has finished and the main-thread work it posted has run.
        TestSupport.idleUntil(() -> replied[0]);
    }

    private Fragment top() {
        // The fragment in container_body is the screen currently shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private void type(int id, String text) {
        ((EditText) top().getView().findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) top().getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        top().getView().findViewById(id).performClick();
        // Runs the work the click posted. Replies from the network need awaitAlert or next
        // instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fillRegister(String digits, String password, String confirm) {
        type(R.id.id_mobileno_edt, digits);
        type(R.id.id_first_name_edt, "Sara");
        type(R.id.id_last_name_edt, "Adel");
        type(R.id.id_email_edt, "sara@mail.example");
        type(R.id.id_password_edt, password);
        type(R.id.id_confirm_password_edt, confirm);
    }

    /** The field's label shows the error text in red. */
    private void assertMarked(int labelId, int errorText) {
        TextView label = top().getView().findViewById(labelId);
        assertEquals(context.getString(errorText), label.getText().toString());
        // A marked label shows the error text and is also coloured app_red.
        assertEquals(context.getColor(R.color.app_red), label.getCurrentTextColor());
    }

    private String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.id_alert_tv);
        // Returns null when there is no dialog, no alert text view, or the dialog is no longer
        // showing. That lets awaitAlert wait for a fresh alert.
        return message == null || !dialog.isShowing() ? null : message.getText().toString();
    }

    /** Waits for the server's answer shown in an alert, and closes the alert. */
    private String awaitAlert() {
        TestSupport.idleUntil(() -> alert() != null);
        String text = alert();
        // Closing the alert means the next alert() call sees only a later dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_ok_btn).performClick();
        return text;
    }

    private Intent next() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so the one that ends the wait is kept in the
        // array rather than fetched again.
        TestSupport.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String code(String mobile) {
        // Needs an SMS to exist for the number. It returns the first standalone four-digit group
        // in it.
        return TestSupport.server().store().lastSms(mobile).replaceAll("(?s).*?\\b(\\d{4})\\b.*", "$1");
    }

    private static void register(String mobile) {
        // Registers over HTTP without confirming, so the account stays unconfirmed until the UI
        // enters its code.
        TestSupport.post(TestSupport.server().baseUrl() + PASSENGER + "register?culture=en&ui-culture=en", "MobileNo", mobile,
                "Password", "secret1", "ConfirmPassword", "secret1", "Email", "a@mail.example", "FirstName", "A",
                "LastName", "B", "ApplicationLanguage", "en", "ApplicationType", "2", "ApplicationToken", "t");
    }

    private static String login(String mobile, String password) {
        // Returns the raw JSON reply. Its status field is checked as text by the callers.
        return TestSupport.post(TestSupport.server().baseUrl() + PASSENGER + "login/?culture=en&ui-culture=en",
                "MobileNo", mobile, "Password", password, "ApplicationType", "2", "ApplicationToken", "t");
    }
}
