/*
 * Runs the settings tasks from a fresh sign-in per test against the test server. setUp signs in a
 * new mobile number, opens MainActivity, selects drawer position 4 and waits for the profile form.
 * Tests tap through profile editing, the language choice, logout and ChangePassword. They check
 * the alert shown, the user stored through App.getUser, and what the server kept, by calling login
 * or VerifyUserInfo directly. The validation tests pause ShadowChoreographer, so the shake
 * animation moves only as the main looper's clock is idled.
 */
package com.zalterel.passenger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hbb20.CountryCodePicker;
import com.zalterel.passenger.R;
import com.zalterel.passenger.TestSupport;
import com.zalterel.passenger.activities.ChangePassword;
import com.zalterel.passenger.activities.IntroActivity;
import com.zalterel.passenger.activities.LoginBaseActivity;
import com.zalterel.passenger.activities.MainActivity;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Issue 12: the settings jobs (profile, language, logout, password) from a signed-in start, with settings opened
 * through MainActivity's drawer position 4, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Counter used to give each setUp its own mobile number: the first gets suffix 100, the next
     * 101.
     */
    private static int count;
    /**
     * The field initializer already calls TestSupport.server(), so the server is running before
     * setUp.
     */
    private final String passenger = TestSupport.server().baseUrl() + "/api/v1/passenger/";
    private String mobile;
    private String session;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.server();
        // For example, count 0 gives 00966500012100.
        mobile = "00966500012" + (100 + count++);
        // The session Code is kept for the VerifyUserInfo and logout URLs.
        session = TestSupport.signIn(RuntimeEnvironment.getApplication(), mobile, "secret1")
                .getAsJsonObject("Content").get("Code").getAsString();
        // the user's finger: taps do not move focus by themselves, as on a touch screen
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onDrawerItemSelected(null, 4);
        // Waits until the settings profile form has been added.
        TestSupport.idleUntil(() -> main.findViewById(R.id.id_first_name_edt) != null);
    }

    @Test
    public void editProfileSendsUpdateAndStoresTheServersAnswer() {
        EditText first = main.findViewById(R.id.id_first_name_edt);
        assertEquals("Sara", first.getText().toString());
        // Fields stay disabled until edit is tapped.
        assertFalse(first.isEnabled());
        startEditing();
        assertTrue(first.isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_done_img).getVisibility());
        // The leading space must be trimmed before saving, because the checks below expect the
        // bare name.
        first.setText(" Mona");
        main.findViewById(R.id.id_done_img).performClick();

        assertEquals(main.getString(R.string.update_success), waitAlert());
        assertEquals("Mona", App.getUser(main).getContent().getFirstName());
        assertFalse(first.isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_edit_img).getVisibility());
        // A fresh server login shows the name was kept on the server, not only locally.
        assertEquals("Mona", login("secret1").getAsJsonObject("Content").get("FirstName").getAsString());
        // Switching to another drawer item and back rebuilds settings, which must then show the
        // saved name.
        main.onDrawerItemSelected(null, 0);
        main.onDrawerItemSelected(null, 4);
        TestSupport.idleUntil(() -> "Mona".equals(text(main, R.id.id_first_name_edt)));
    }

    @Test
    public void changeLanguageToArabicShowsTheAppInArabic() {
        main.findViewById(R.id.id_changelanguage_ll).performClick();
        // Choosing Arabic restarts the activity, so the test waits for a different resumed
        // MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_select_language_ar_btn).performClick();
        TestSupport.idleUntil(() -> resumed() != null && resumed() != main);
        MainActivity arabic = (MainActivity) resumed();

        assertEquals("ar", SharedPreferencesUtils.getAppLanguage(arabic));
        assertEquals("ar", login("secret1").getAsJsonObject("Content").get("ApplicationLanguage").getAsString());
        assertEquals("الإعدادات", text(arabic, R.id.id_settings_tv));
        assertEquals("العربية", text(arabic, R.id.id_language_tv));
        // Back leaves settings for the car list, whose names come from the server in Arabic.
        arabic.onBackPressed();
        TestSupport.idleUntil(() -> {
            RecyclerView list = arabic.findViewById(R.id.id_limo_list_rv);
            return list != null && list.getChildCount() > 0;
        });
        assertTrue(text(arabic, R.id.id_limolastname_tv).matches("\\p{InArabic}+"));
        // A newly built login screen also shows the country picker in Arabic.
        Activity login = Robolectric.buildActivity(LoginBaseActivity.class).setup().get();
        CountryCodePicker picker = login.findViewById(R.id.id_ccp_library);
        assertTrue(picker.getSelectedCountryName(), picker.getSelectedCountryName().matches("[\\p{InArabic} ]+"));
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToIntro() {
        main.findViewById(R.id.id_logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_yes_btn).performClick();
        assertEquals(main.getString(R.string.thanks_for_using_zalterel), waitAlert());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_ok_btn).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(App.getUser(main));
        // VerifyUserInfo with the old session code now answers Status 0.
        assertEquals(0, status(TestSupport.get(passenger + "VerifyUserInfo/" + mobile + "/" + session + "?culture=en&ui-culture=en")));
    }

    @Test
    public void aLogoutReplyThatComesAfterLeavingSettingsIsDropped() {
        // A reference to the settings fragment is kept so the test can later check that it has
        // been detached.
        Fragment settings = main.getSupportFragmentManager().findFragmentById(R.id.frame);
        RequestQueue queue = App.getRequestQueue(main);
        boolean[] replied = {false};
        // The flag turns true once any finished request's URL contains /logout/; |= keeps it true
        // afterwards.
        queue.addRequestFinishedListener(request -> replied[0] |= request.getUrl().contains("/logout/"));
        // Stopping the queue holds the logout request until the settings screen has been left.
        queue.stop();
        main.findViewById(R.id.id_logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_yes_btn).performClick();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A null activity shows the fragment is detached before the reply arrives.
        assertNull(settings.getActivity());

        // Restarting lets the delayed reply finish. The session must still end on the server even
        // though settings is gone.
        queue.start();
        TestSupport.idleUntil(() -> replied[0]);
        assertEquals(0, status(TestSupport.get(passenger + "VerifyUserInfo/" + mobile + "/" + session + "?culture=en&ui-culture=en")));
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAndTheNewOneLogsIn() {
        ChangePassword screen = openChangePassword();
        // A wrong old password is refused with the server's message.
        type(screen, "wrong11", "secret2", "secret2");
        assertEquals("The current password is not correct.", waitAlert());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_ok_btn).performClick();
        type(screen, "secret1", "secret2", "secret2");
        assertEquals(screen.getString(R.string.password_changed_successfully), waitAlert());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_ok_btn).performClick();

        assertTrue(screen.isFinishing());
        // Login answers Status 1 with the new password and 2 with the old one.
        assertEquals(1, status(login("secret2").toString()));
        assertEquals(2, status(login("secret1").toString()));
    }

    @Test
    public void profileDoneMarksAndShakesTheFirstBlankFieldAndSendsNothing() {
        // Paused frames let assertMarked step the shake animation by hand.
        ShadowChoreographer.setPaused(true);
        startEditing();
        // Each row holds a field, its label and the prompt that label should show when the field
        // is blank.
        int[][] rows = {
                {R.id.id_first_name_edt, R.id.id_firstname_tv, R.string.enter_first_name},
                {R.id.id_last_name_edt, R.id.id_lastname_tv, R.string.enter_last_name},
                {R.id.id_email_edt, R.id.id_email_tv, R.string.enter_email}};
        for (int[] row : rows) {
            ((EditText) main.findViewById(row[0])).setText("  ");
            main.findViewById(R.id.id_done_img).performClick();
            assertMarked(main, row[0], row[1], row[2]);
            ((EditText) main.findViewById(row[0])).setText("Nour");
        }
        // No alert is showing, so no server answer arrived, and the stored name is unchanged.
        assertNull(alert());
        assertEquals("Sara", App.getUser(main).getContent().getFirstName());
    }

    @Test
    public void passwordSaveMarksAndShakesTheFirstBlankFieldAndSendsNothing() {
        ChangePassword screen = openChangePassword();
        ShadowChoreographer.setPaused(true);
        int[][] rows = {
                {R.id.id_old_password_edt, R.id.id_old_password_tv, R.string.enter_old_password},
                {R.id.id_password_edt, R.id.id_password_tv, R.string.enter_new_password},
                {R.id.id_confirm_password_edt, R.id.id_confirmpassword_tv, R.string.enter_confirm_password}};
        for (int[] row : rows) {
            ((EditText) screen.findViewById(row[0])).setText(" ");
            screen.findViewById(R.id.id_save_btn).performClick();
            assertMarked(screen, row[0], row[1], row[2]);
            ((EditText) screen.findViewById(row[0])).setText("secret1");
        }
        assertNull(alert());
    }

    @Test
    public void profileShowsTheServersRefusalAndAnEndedSessionLogsOut() {
        startEditing();
        ((EditText) main.findViewById(R.id.id_email_edt)).setText("mona.mail.example");
        main.findViewById(R.id.id_done_img).performClick();
        assertEquals("The email address is not valid.", waitAlert());
        assertEquals("rider@mail.example", App.getUser(main).getContent().getEmail());

        ShadowDialog.getLatestDialog().findViewById(R.id.id_ok_btn).performClick();
        // The session is ended on the server, so the next save finds it gone, clears the user and
        // returns to IntroActivity.
        TestSupport.get(passenger + "logout/" + mobile + "/" + session + "?culture=en&ui-culture=en");
        ((EditText) main.findViewById(R.id.id_email_edt)).setText("mona@mail.example");
        main.findViewById(R.id.id_done_img).performClick();
        TestSupport.idleUntil(() -> App.getUser(main) == null);
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordShowsTheServersRefusalOfAConfirmationThatDiffers() {
        ChangePassword screen = openChangePassword();
        type(screen, "secret1", "secret2", "secret3");
        assertEquals("The passwords do not match.", waitAlert());
        assertEquals(2, status(login("secret2").toString()));
    }

    /** Edit, then a tap into the first field (done shows only once a field has focus). */
    private void startEditing() {
        main.findViewById(R.id.id_edit_img).performClick();
        // In touch mode a tap does not move focus, so focus is requested explicitly to make the
        // done icon appear.
        main.findViewById(R.id.id_first_name_edt).requestFocus();
    }

    private ChangePassword openChangePassword() {
        main.findViewById(R.id.id_changepassword_ll).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangePassword.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChangePassword.class, intent).setup().get();
    }

    private static void type(ChangePassword screen, String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.id_old_password_edt)).setText(old);
        ((EditText) screen.findViewById(R.id.id_password_edt)).setText(fresh);
        ((EditText) screen.findViewById(R.id.id_confirm_password_edt)).setText(confirm);
        screen.findViewById(R.id.id_save_btn).performClick();
    }

    /** The red label with its prompt, and the row shaking (frames run only as the clock moves: ShadowChoreographer paused). */
    private static void assertMarked(Activity screen, int field, int label, int prompt) {
        // Checks the label's prompt text and red colour. It then idles up to six 15 ms steps,
        // about 90 ms, until the field has moved sideways. A final second of idling lets the shake
        // end, so the next check starts from rest.
        TextView tv = screen.findViewById(label);
        assertEquals(screen.getString(prompt), tv.getText().toString());
        assertEquals(screen.getColor(R.color.app_red), tv.getCurrentTextColor());
        boolean shaken = false;
        for (int frame = 0; frame < 6 && !shaken; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
            shaken = screen.findViewById(field).getTranslationX() != 0f;
        }
        assertTrue("shakes", shaken);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private JsonObject login(String password) {
        // Logs in directly on the server to read what it stored, without going through the app.
        return JsonParser.parseString(TestSupport.post(passenger + "login/?culture=en&ui-culture=en", "MobileNo", mobile,
                "Password", password, "ApplicationType", "2", "ApplicationToken", "t")).getAsJsonObject();
    }

    /**
     * Reads the top-level Status of a JSON reply.
     */
    private static int status(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().get("Status").getAsInt();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Activity resumed() {
        // The first resumed MainActivity reported by the lifecycle monitor, or null when none is
        // resumed.
        return ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).stream()
                .filter(a -> a instanceof MainActivity).findFirst().orElse(null);
    }

    /** The text of the app's alert when one is showing over the screen, else null. */
    private static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog, when it is not showing, or when it has no alert text view,
        // as with the language picker.
        TextView tv = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.id_alert_tv);
        return tv == null ? null : tv.getText().toString();
    }

    private static String waitAlert() {
        // Polls until an alert appears and returns its text without closing it; tests tap OK
        // themselves.
        TestSupport.idleUntil(() -> alert() != null);
        return alert();
    }
}
