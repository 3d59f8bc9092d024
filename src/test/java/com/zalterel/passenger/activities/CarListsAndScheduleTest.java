/*
 * Robolectric tests for two car lists and the schedule screen, each run after setUp starts the
 * test server and signs a passenger in. The paged-list test loads page 1, cuts the network so the
 * page-2 request fails with the connection alert, and restores it so the next scroll fetches page
 * 2. It then checks that a further scroll fetches nothing and that a row tap starts the car screen
 * with that row. The two-card test drives one card in booking mode and one in edit mode, where the
 * car goes to a listener instead. The schedule test checks that tearing the screen down hides its
 * spinner.
 */
package com.zalterel.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterel.passenger.R;
import com.zalterel.passenger.TestSupport;
import com.zalterel.passenger.model.NewLimosineListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The older car lists (the paged NewLimoListActivity, the two-card LimoListActivity) and the schedule screen,
 * against the stand-in server (7 cars, 5 a page).
 */
@RunWith(RobolectricTestRunner.class)
public class CarListsAndScheduleTest {

    /**
     * The application context, used to reach system services and string resources.
     */
    private Context context;

    @Before
    public void setUp() {
        // The server must be up before signing in, and the screens below load their car pages from
        // it.
        TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        TestSupport.signIn(context, "00966508082001", "secret1");
    }

    @Test
    public void thePagedListLoadsEachPageOnceAndATapOpensThatRowsCar() {
        NewLimoListActivity screen = Robolectric.buildActivity(NewLimoListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.id_limo_list_rv);
        // Page 1 gives five rows (positions 0 to 4), and the footer takes position 5, hence a
        // count of 6.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 6); // page 1 and the loading footer
        // Position 5 is the footer, so no activity may start from it.
        tap(list, 5); // the footer opens nothing
        assertNull(shadowOf(screen).getNextStartedActivity());

        // offline when page 2 falls due: only the alert; back online, the next scroll asks for it
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored once the offline case has been checked.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the screen's connectivity check sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A second of looper time lets the scheduled page-2 request fall due, and it ends at the
        // alert dialog instead of a request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(context.getString(R.string.please_check_internet_connection),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_alert_tv)).getText().toString());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A small scroll fires the list's scroll listener again, which retries page 2 now that the
        // network is back.
        list.scrollBy(0, -10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Five rows from page 1 plus two from page 2 make 7, and the footer is gone because this
        // page is the last.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 7);
        list.scrollBy(0, 10); // the last page asks for nothing more
        // Three seconds is longer than the one second that was enough for page 2, so a page-3
        // request would have landed by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(7, list.getAdapter().getItemCount());

        // Position 6 is the second and last car of page 2.
        tap(list, 6);
        Intent open = shadowOf(screen).getNextStartedActivity();
        // The tapped row travels to the car screen as a serializable extra under "limo_response".
        assertEquals("BMW 7 Series", ((NewLimosineListModel.ContentBean.RowsBean) open.getSerializableExtra("limo_response")).getDescription());
    }

    @Test
    public void aCardOfTheTwoCardListHandsOnItsCar() {
        // booking: the stretch card opens the car screen with its car
        LimoListActivity booking = Robolectric.buildActivity(LimoListActivity.class).setup().get();
        // The card's click listener is driven directly, without any touch events.
        booking.findViewById(R.id.id_stretchlimo_cv).performClick();
        // The start comes asynchronously after the click, so the test waits with peek, which
        // leaves the intent in place for the read below.
        TestSupport.idleUntil(() -> shadowOf(booking).peekNextStartedActivity() != null);
        Intent open = shadowOf(booking).getNextStartedActivity();
        assertEquals("2", ((NewLimosineListModel.ContentBean.RowsBean) open.getSerializableExtra("limo_response")).getId());

        // editing a reservation: the grand card's car goes to the listener, and the list closes
        NewLimosineListModel.ContentBean.RowsBean[] chosen = new NewLimosineListModel.ContentBean.RowsBean[1];
        // The listener is set through the booking screen but reached by the edit screen built
        // next, so the screens share one listener slot; it is cleared again after the check.
        booking.setInterfaceListener(new LimoSelectionActivity() {
            @Override
            public void UpdateLimoDetails(NewLimosineListModel.ContentBean.RowsBean car) {
                chosen[0] = car;
            }
        });
        // The "isFromGift" extra set to "EditReservation" switches the list to edit mode.
        LimoListActivity edit = Robolectric.buildActivity(LimoListActivity.class,
                new Intent(context, LimoListActivity.class).putExtra("isFromGift", "EditReservation")).setup().get();
        edit.findViewById(R.id.id_grandlimo_cv).performClick();
        // In edit mode the click hands the car on and then finishes the list, so finishing marks
        // the end of that work.
        TestSupport.idleUntil(edit::isFinishing);
        booking.setInterfaceListener(null);
        // The grand card carries car "1", while the stretch card above carried "2".
        assertEquals("1", chosen[0].getId());
    }

    @Test
    public void theScheduleScreensSpinnerGoesWithTheScreen() {
        // setup runs the screen through create, start and resume, and the spinner is shown by
        // then.
        ActivityController<ScheduleActivity> schedule = Robolectric.buildActivity(ScheduleActivity.class).setup();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // Running the full teardown is what must hide the spinner, since a destroyed screen cannot
        // own a showing dialog.
        schedule.pause().stop().destroy();
        assertFalse(spinner.isShowing());
    }

    /** A tap on the list's row at the position, as the screen's row touch listener sees it (the list hands it on). */
    private static void tap(RecyclerView list, int position) {
        // Scrolling brings the row into the laid-out window, and idling runs the layout pass;
        // without it findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The centre of the row, in the list's own coordinates, which is where the list's touch
        // handling looks for a child.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // RecyclerView passes intercepted events to its item touch listeners, so a down followed
        // by an up 50 ms later reads as a tap to the screen's row listener.
        list.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.onInterceptTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs any work the tap posted, such as starting the next activity, before the caller
        // reads the started intent.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
