/*
 * Robolectric tests of MainActivity: drawer navigation with the toolbar title and its edit and
 * done icons, the rate-us dialog and its reminder timer, and recreation. They also cover the
 * contact-us intents, a push notification leading to the gift screen, routing by the "mode" extra,
 * back handling and the fallback from the market link to the web page. start builds the activity
 * and fills the shared controller and activity fields that every helper reads, and close destroys
 * whatever start built last. The screen currently shown is the fragment in R.id.frame, and started
 * activities are read from the application's queue. Drawer rows are tapped with real touch events
 * and the drawer's slide is stepped by hand. The private timer field and the timer's expiry time
 * are reached by reflection so a half-hour reminder can be expired at once.
 */
package com.zalterel.passenger.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalterel.passenger.R;
import com.zalterel.passenger.TestSupport;
import com.zalterel.passenger.controllers.MyFirebaseMessagingService;
import com.zalterel.passenger.fragments.ContactUsFragment;
import com.zalterel.passenger.fragments.GiftFragment;
import com.zalterel.passenger.fragments.HomeFragment;
import com.zalterel.passenger.fragments.ReservationHistoryFragment;
import com.zalterel.passenger.fragments.SettingsFragment;
import com.zalterel.passenger.utils.RateTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The main screen's jobs (drawer, rating dialog, contact us, push notification) and the routing rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by start and used by close, so a test that starts a second screen replaces it, and the
     * earlier one must be torn down by the test itself.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void signIn() {
        // MainActivity needs a signed-in user, so a fresh sign-in precedes every test.
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "00966501112233", "secret1");
    }

    @After
    public void close() {
        // destroying stops a rate timer that is still running (on its own thread)
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void drawerListsTheScreensAndOpensTheTappedOne() {
        // A null intent leaves Robolectric to build the default launch intent.
        start(null);
        ArrayList<View> toggle = new ArrayList<>();
        // The drawer toggle is the toolbar view whose content description is the drawer_open
        // string.
        activity.mToolbar.findViewsWithText(toggle, activity.getString(R.string.drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        settle();
        assertTrue(drawer().isDrawerOpen(Gravity.START));
        RecyclerView list = activity.findViewById(R.id.id_drawer_list);
        // getChildCount counts only rows that are laid out, so all six entries must fit on screen
        // for this list to be complete.
        String[] titles = new String[list.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) list.getChildAt(i).findViewById(R.id.id_nav_title_tv)).getText().toString();
        }
        assertArrayEquals(new String[]{"Home", "Reservation history", "Gift", "Rate us", "Settings", "Contact Us"}, titles);

        // Entry 4 is Settings, and choosing it must also close the drawer.
        tapDrawerEntry(4);
        assertTrue(top() instanceof SettingsFragment);
        assertFalse(drawer().isDrawerOpen(Gravity.START));
        assertEquals("Settings", title().getText().toString());
        assertEquals(View.VISIBLE, title().getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_edit_img).getVisibility());
        // Edit is tapped and a field of the settings screen is focused; the icons are checked only
        // after both steps, with done showing and edit gone.
        activity.findViewById(R.id.id_edit_img).performClick();
        top().getView().findViewById(R.id.id_last_name_edt).requestFocus();
        assertEquals(View.GONE, activity.findViewById(R.id.id_edit_img).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_done_img).getVisibility());
        activity.findViewById(R.id.id_done_img).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_edit_img).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_done_img).getVisibility());

        // On Gift the edit and done icons are INVISIBLE, not GONE as edit was on Settings.
        tapDrawerEntry(2);
        assertTrue(top() instanceof GiftFragment);
        assertEquals("Gift", title().getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_edit_img).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_done_img).getVisibility());

        // Home shows the logo image in place of the title text.
        tapDrawerEntry(0);
        assertTrue(top() instanceof HomeFragment);
        assertEquals(View.GONE, title().getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_title_img).getVisibility());
    }

    @Test
    public void rateUsRemindsWhenTheTimerExpiresAndRatesTheDrive() throws Exception {
        start(null);
        RateTimer timer = remindMeLater();
        Dialog first = ShadowDialog.getLatestDialog();
        // "Remind me later" dismisses the first rating dialog, so a new dialog later shows that
        // the reminder fired.
        assertFalse(first.isShowing());

        // The timer ticks on its own thread, so the test polls until a different dialog from the
        // first one is showing.
        expire(timer);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());

        // "Rate the drive" opens history with "history" set to "History" and the isRateDrive flag
        // set.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rate_drive).performClick();
        idle();
        assertTrue(top() instanceof ReservationHistoryFragment);
        assertEquals("History", top().getArguments().getString("history"));
        assertTrue(top().getArguments().getBoolean("isRateDrive"));
    }

    @Test
    public void eachReminderStopsWithItsScreenOrItsSuccessorAndNoOther() throws Exception {
        start(null);
        RateTimer first = remindMeLater();
        // Asking again replaces the screen's timer and stops the first, so each screen runs at
        // most one reminder.
        RateTimer second = remindMeLater();
        assertFalse(first.isTimerRunning());

        // a second main screen's reminder outlives the first screen
        ActivityController<MainActivity> earlier = controller;
        start(null);
        RateTimer other = remindMeLater();
        Dialog dismissed = ShadowDialog.getLatestDialog();
        // Destroying the first screen stops only its current timer; the second screen's timer must
        // keep running.
        earlier.pause().stop().destroy();
        assertFalse(second.isTimerRunning());
        // The surviving timer still fires and shows a new dialog, which shows that the first
        // screen's teardown left it alone.
        expire(other);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != dismissed && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recreationKeepsTheOpenScreenAndItsBackStack() {
        start(null);
        // Entry 5 is Contact Us; the back stack count of 2 after recreation is the count it had
        // when the screen was left.
        tapDrawerEntry(5);
        controller.recreate();
        activity = controller.get();
        idle();
        assertTrue(top() instanceof ContactUsFragment);
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void contactUsStartsTheCallMailAndSocialPages() {
        start(null);
        tapDrawerEntry(5);
        assertTrue(top() instanceof ContactUsFragment);
        assertEquals("Contact Us", title().getText().toString());

        View screen = top().getView();
        screen.findViewById(R.id.id_call_ll).performClick();
        // Calling opens the dialer with a tel: URI, not a direct call.
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+15555550100", call.getDataString());

        screen.findViewById(R.id.id_email_ll).performClick();
        // Mail is started through a chooser, so the started intent carries the actual send intent
        // in EXTRA_INTENT.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@masterlimo.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The two arrays pair up by index: each link's click must open a view intent for the
        // matching host.
        int[] links = {R.id.id_facebook_ll, R.id.id_instagram_ll, R.id.id_twitter_ll, R.id.id_linkedin_ll};
        String[] hosts = {"www.facebook.com", "www.instagram.com", "twitter.com", "www.linkedin.com"};
        for (int i = 0; i < links.length; i++) {
            screen.findViewById(links[i]).performClick();
            Intent page = nextStarted();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(hosts[i], page.getData().getHost());
        }
    }

    @Test
    public void pushNotificationOpensTheGiftScreenWithItsCode() throws Exception {
        start(null);
        // The intent is shaped the way FCM delivers a data message, and its extras become the
        // message's data keys Title, Body, ClickAction and GiftCode.
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra(RemoteMessage.EXTRA_FROM, "push-sender")
                .putExtra("Title", "A gift for you").putExtra("Body", "Sara sent you a limousine ride")
                .putExtra("ClickAction", "2").putExtra("GiftCode", "GC4711");
        // startCommand hands the message to the service, which posts the notification built from
        // it.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("A gift for you", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sara sent you a limousine ride", notification.extras.getString(Notification.EXTRA_TEXT));

        // Sending the notification's PendingIntent records the activity start on the application,
        // where nextStarted reads it.
        notification.contentIntent.send();
        Intent tap = nextStarted();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // MainActivity is singleTop and on top: the system hands the tap to it
        controller.newIntent(tap);
        // newIntent only queues the switch to the gift screen, and idling runs it.
        idle();
        assertTrue(top() instanceof GiftFragment);
        // The gift code from the message is filled into the gift field.
        assertEquals("GC4711", ((EditText) top().getView().findViewById(R.id.id_gift_edt)).getText().toString());
    }

    @Test
    public void notificationModesRouteToHistoryGiftListAndRating() {
        // Mode "1" at launch opens history with an empty "history" argument and no rating flag.
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("mode", "1"));
        assertTrue(top() instanceof ReservationHistoryFragment);
        assertEquals("", top().getArguments().getString("history"));
        assertFalse(top().getArguments().getBoolean("ShowRatingDialogue"));

        // Mode "3" leaves home on screen and starts GiftListActivity on top of it.
        controller.newIntent(new Intent().putExtra("mode", "3"));
        idle();
        assertTrue(top() instanceof HomeFragment);
        assertEquals(GiftListActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Mode "4" opens history with the rating flag set and passes the reservation reference on.
        controller.newIntent(new Intent().putExtra("mode", "4").putExtra("ReservationReferenceNo", "100001"));
        idle();
        assertTrue(top() instanceof ReservationHistoryFragment);
        assertEquals("History", top().getArguments().getString("history"));
        assertTrue(top().getArguments().getBoolean("ShowRatingDialogue"));
        assertEquals("100001", top().getArguments().getString("ReservationReferenceNo"));

        // A mode the router does not handle falls back to home.
        controller.newIntent(new Intent().putExtra("mode", "9"));
        idle();
        assertTrue(top() instanceof HomeFragment);
    }

    @Test
    public void backClosesTheDrawerThenGoesHomeThenFinishes() {
        start(null);
        drawer().openDrawer(Gravity.START);
        settle();
        // With the drawer open, back closes it and leaves the activity running.
        activity.onBackPressed();
        settle();
        assertFalse(drawer().isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        tapDrawerEntry(1);
        tapDrawerEntry(2);
        // After two entries, one back press returns to home rather than to the previous entry,
        // leaving a single back stack entry.
        activity.onBackPressed();
        idle();
        assertTrue(top() instanceof HomeFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Back on home finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void currentDrawerEntryIsNotReopened() {
        start(null);
        Fragment home = top();
        // Tapping the entry already on screen keeps the same fragment instance and adds nothing to
        // the back stack.
        tapDrawerEntry(0);
        assertSame(home, top());

        tapDrawerEntry(5);
        Fragment contact = top();
        assertNotSame(home, contact);
        tapDrawerEntry(5);
        assertSame(contact, top());
        // Reopening Contact Us left the count unchanged.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void rateTheAppOpensTheMarketOrElseTheWebStorePage() {
        start(null);
        // Entry 3 opens the rating dialog, and "rate the app" first tries the market link for this
        // package.
        tapDrawerEntry(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rate_app).performClick();
        assertEquals("market://details?id=com.zalterel.passenger", nextStarted().getDataString());

        // no app handles market: links, a browser handles the web page
        String web = "http://play.google.com/store/apps/details?id=com.zalterel.passenger";
        // A browser that resolves only the web store URL is registered, so the market link has no
        // handler while the web page does.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "browser.example.Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, which sends the code to its web fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapDrawerEntry(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rate_app).performClick();
        assertEquals(web, nextStarted().getDataString());
    }

    private void start(Intent intent) {
        // setup runs create, start, post-create, resume and visible, and the following idle drains
        // the work those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    /** Rate us, then "remind me later": the timer that this starts. */
    private RateTimer remindMeLater() throws Exception {
        tapDrawerEntry(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_me_later).performClick();
        // The timer is a private field of MainActivity, so reflection is the only way to reach it.
        Field timer = MainActivity.class.getDeclaredField("mRateTimer");
        timer.setAccessible(true);
        return (RateTimer) timer.get(activity);
    }

    /** The timer counts down half an hour in one-second ticks: let it reach its end now. */
    private static void expire(RateTimer timer) throws Exception {
        Field expiry = RateTimer.class.getDeclaredField("mExpiryTime");
        expiry.setAccessible(true);
        // An expiry time of 0 has already passed, so the timer's next tick ends the countdown.
        expiry.setLong(timer, 0L);
    }

    private DrawerLayout drawer() {
        return activity.findViewById(R.id.drawer_layout);
    }

    private Fragment top() {
        // R.id.frame holds the screen that is showing now.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private TextView title() {
        // This view is the toolbar title for every screen, not only for Settings.
        return activity.findViewById(R.id.id_settings_tv);
    }

    private Intent nextStarted() {
        // The application's queue records starts from the activity and from PendingIntents alike,
        // and each read removes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A tap on the drawer row at this position, as a finger makes it (down, up), then the drawer slides. */
    private void tapDrawerEntry(int position) {
        RecyclerView list = activity.findViewById(R.id.id_drawer_list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY place the row's centre in the list's coordinates, including any
        // translation.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // dispatchTouchEvent sends the events through the list's full touch path, as a real finger
        // would.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here frame by frame. */
    private void settle() {
        // Sixty 16 ms steps cover about 960 ms, and each computeScroll lets the drawer advance its
        // slide by that much time.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer().computeScroll();
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
