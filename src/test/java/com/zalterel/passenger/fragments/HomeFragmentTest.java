/*
 * Builds MainActivity under Robolectric and checks the home car list. It covers the first page,
 * loading later pages when the list is scrolled to its footer, VerifyUserInfo replacing the stored
 * user, and logging out on a Status 0 reply. setUp signs in a new mobile number for each test, so
 * renames and ended sessions on the server stay with that test. Helpers change server state with
 * direct requests, start the screen with startHome(), and read rows from the RecyclerView. A row
 * must be scrolled into view and bound before its views can be read.
 */
package com.zalterel.passenger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonObject;
import com.zalterel.passenger.R;
import com.zalterel.passenger.TestSupport;
import com.zalterel.passenger.activities.IntroActivity;
import com.zalterel.passenger.activities.LoginBaseActivity;
import com.zalterel.passenger.activities.MainActivity;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The home list of cars as MainActivity shows it, against the stand-in server (7 cars, 5 a page).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Static counter that gives each test a distinct number through %02d: 0 gives 00966508080000,
     * then ...01, and so on.
     */
    private static int next = 0;
    private Context context;
    private String mobile;
    /**
     * The sign-in reply; its Content.Code is the session code the server checks.
     */
    private JsonObject login;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        mobile = "009665080800" + String.format("%02d", next++);
        login = TestSupport.signIn(context, mobile, "secret1");
    }

    @After
    public void tearDown() {
        // Puts the default locale back to English after a test may have changed it, as the switch
        // to Arabic can.
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void firstPageShowsEachCarWithItsLogoAndSplitNameInTheAppLanguage() {
        startHome();
        assertEquals(6, list.getAdapter().getItemCount()); // 5 cars + the loading footer
        // A row splits the description before its last word, the first part keeping its trailing
        // space.
        assertEquals("Chrysler 300 ", text(0, R.id.id_limofirstname_tv));
        assertEquals("Stretch", text(0, R.id.id_limolastname_tv));
        // Each logo must be a loaded image, differing from the limo_car placeholder and from the
        // next car's logo.
        int logo0 = logoPixel(0), logo1 = logoPixel(1);
        int placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.limo_car).getPixel(0, 0);
        assertNotEquals(placeholder, logo0);
        assertNotEquals(logo0, logo1);

        // in Arabic the Arabic description is split the same way
        SharedPreferencesUtils.setAppLanguage(context, "ar");
        startHome();
        assertEquals("كرايسلر 300 ", text(0, R.id.id_limofirstname_tv));
        assertEquals("ستريتش", text(0, R.id.id_limolastname_tv));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() {
        // Waiting for the new name shows VerifyUserInfo has answered, so its stored reply cannot
        // later overwrite the user this test edits below.
        renameOnServer("Lina");
        startHome();
        TestSupport.idleUntil(() -> "Lina".equals(App.getUser(context).getContent().getFirstName()));
        // the next page fails, offline and then with an error reply: the next scroll asks for it again
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the page request fails and a dialog shows; it is dismissed and
        // the network restored.
        shadowOf(network).setActiveNetworkInfo(null);
        scrollToEnd();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(network).setActiveNetworkInfo(online);
        String user = SharedPreferencesUtils.getInstance(context).getString("userdetails", "");
        String code = App.getUser(context).getContent().getCode();
        // Appending /unknown to the stored code sends the next page request to a path that gets an
        // error reply, which shows the something_went_wrong toast.
        App.setUser(user.replace(code, code + "/unknown"), context);
        // Scrolling back to the top first makes reaching the end again a new scroll the list acts
        // on.
        scrollTo(0);
        scrollToEnd();
        TestSupport.idleUntil(() -> context.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        App.setUser(user, context);
        scrollTo(0);
        scrollToEnd();
        // Seven items means both pages are in (5 cars, then 2) and the footer is gone.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 7);
        // the footer went, page 2 came after page 1, and the last page asks for nothing more
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Only bound rows have view holders, so each row is scrolled into view before it is
            // read.
            scrollTo(i);
            names.add(text(i, R.id.id_limofirstname_tv) + text(i, R.id.id_limolastname_tv));
        }
        assertEquals("[Chrysler 300 Stretch, Cadillac Escalade Stretch, Lincoln Navigator Stretch, Mercedes-Benz S-Class,"
                + " Rolls-Royce Phantom, Hummer H2 Stretch, BMW 7 Series]", names.toString());
        scrollToEnd();
        // Past the last page, a further scroll to the end with three seconds to run loads nothing.
        idleFor(3);
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void verifyUserInfoStoresTheServersUser() {
        String code = login.getAsJsonObject("Content").get("Code").getAsString();
        renameOnServer("Mona");
        // The stored user keeps the sign-in name until the home screen's check brings the
        // server's, with the code unchanged.
        assertEquals("Sara", App.getUser(context).getContent().getFirstName());
        startHome();
        TestSupport.idleUntil(() -> "Mona".equals(App.getUser(context).getContent().getFirstName()));
        assertEquals(code, App.getUser(context).getContent().getCode());
    }

    @Test
    public void statusZeroLogsOutToTheIntroOrTheLogin() {
        // the session ended before the home screen opens: intro while it was never skipped
        endSession();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> App.getUser(context) == null);
        assertLoggedOutTo(IntroActivity.class);

        // ... the login once the intro was skipped
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.SKIP_INTRODUCTION_SCREEN), true).commit();
        // Each part signs in again, since the previous one ended the session and cleared the user.
        TestSupport.signIn(context, mobile, "secret1");
        endSession();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> App.getUser(context) == null);
        assertLoggedOutTo(LoginBaseActivity.class);

        // the session ends while the list is open (VerifyUserInfo answered): the next page answers Status 0
        TestSupport.signIn(context, mobile, "secret1");
        renameOnServer("Lina");
        startHome();
        TestSupport.idleUntil(() -> "Lina".equals(App.getUser(context).getContent().getFirstName()));
        endSession();
        // Reaching the footer asks for page 2 with the ended session.
        scrollToEnd();
        TestSupport.idleUntil(() -> App.getUser(context) == null);
        assertLoggedOutTo(LoginBaseActivity.class);
    }

    private void startHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.id_limo_list_rv);
        // Waits until the adapter is set and holds a row, either a car or the footer.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    private void renameOnServer(String firstName) {
        // Takes the code from the stored user, so a user must be stored; last name and email are
        // fixed.
        TestSupport.post(TestSupport.server().baseUrl() + "/api/v1/passenger/update?culture=en&ui-culture=en", "MobileNo", mobile,
                "code", App.getUser(context).getContent().getCode(), "FirstName", firstName, "LastName", "Adel", "Email", "rider@mail.example");
    }

    private void endSession() {
        // Ends the session on the server only; the app keeps its stored user until a reply says
        // Status 0.
        TestSupport.get(TestSupport.server().baseUrl() + "/api/v1/passenger/logout/" + mobile + "/"
                + App.getUser(context).getContent().getCode() + "?culture=en&ui-culture=en");
    }

    private void assertLoggedOutTo(Class<?> screen) {
        // the list and VerifyUserInfo may both answer Status 0: each starts the same screen
        Intent started = shadowOf(main).getNextStartedActivity();
        do {
            assertEquals(screen.getName(), started.getComponent().getClassName());
            // Each start must carry FLAG_ACTIVITY_CLEAR_TASK, so back cannot return to the home
            // screen.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        } while ((started = shadowOf(main).getNextStartedActivity()) != null);
        assertTrue(main.isFinishing());
    }

    private void scrollToEnd() {
        // While more pages remain the last position is the loading footer; one second lets its
        // request run.
        scrollTo(list.getAdapter().getItemCount() - 1);
        idleFor(1);
    }

    private void scrollTo(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The centre pixel of the row's image once its Glide load is over. */
    private int logoPixel(int position) {
        ImageView logo = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.id_limo_img);
        // Glide keeps its request in this view tag; waiting for it to complete keeps the
        // placeholder from being read.
        TestSupport.idleUntil(() -> ((Request) logo.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
        return ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(10, 10);
    }
}
