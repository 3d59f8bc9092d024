/*
 * Drives the reservation screen through MainActivity under Robolectric. Each test first creates
 * bookings by posting straight to the test server, then opens the screen and checks the rows,
 * dialogs and replies a user would see. signIn stores the session's mobile number and code, and
 * every reservation URL is built from them, so signIn must run before url, book or bookCompleted.
 * The helpers wait with TestSupport.idleUntil until a view or dialog exists and only then click
 * it. Each test signs in its own mobile number, so a list count of one means only that test's
 * booking.
 */
package com.zalterel.passenger.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.payfort.fort.android.sdk.base.PaidPayment;
import com.zalterel.passenger.R;
import com.zalterel.passenger.TestSupport;
import com.zalterel.passenger.activities.IntroActivity;
import com.zalterel.passenger.activities.LimoSelectionActivity;
import com.zalterel.passenger.activities.MainActivity;
import com.zalterel.passenger.application.App;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The reservation screen's jobs, run as a user runs them in MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReservationHistoryFragmentTest {

    /**
     * The same pattern formats the Day sent with a booking and parses the
     * ApproximateDestinationReatchTime that comes back, so both must use minutes precision.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /**
     * Server-echoed mobile number and session code from the last signIn; until signIn runs they
     * are null, and url would build a path containing "null".
     */
    private String m, c;

    private void signIn(String mobile) {
        // The URLs use the MobileNo returned in Content, not the argument, so any reformatting the
        // server does is carried through.
        JsonObject content = TestSupport.signIn(RuntimeEnvironment.getApplication(), mobile, "secret1").getAsJsonObject("Content");
        m = content.get("MobileNo").getAsString();
        c = content.get("Code").getAsString();
    }

    private String url(String action) {
        // Every reservation action shares the prefix passenger/{mobile}/{code}/Reservation/ and an
        // English culture query, so the replies carry the English messages the tests compare word
        // for word.
        return TestSupport.server().baseUrl() + "/api/v1/passenger/" + m + "/" + c + "/Reservation/" + action + "?culture=en&ui-culture=en";
    }

    /** Books one hour from `from` (or later) on the first free car, counting down from car 7; returns the reply's Content. */
    private JsonObject book(LocalDateTime from) {
        // Seventy tries cover ten time slots of seven cars. i % 7 picks car 7 down to car 1, and i
        // / 7 moves the slot two hours on. For example, i = 0 is car 7 at from, i = 6 is car 1 at
        // from, i = 7 is car 7 at from plus 2h, and i = 69 is car 1 at from plus 18h.
        for (int i = 0; i < 70; i++) {
            JsonObject reply = JsonParser.parseString(TestSupport.post(url("reserve/"), "LimosineId", String.valueOf(7 - i % 7),
                    "Duration", "1:00:00", "Name", "Sara", "MobileNo", m, "Day", from.plusHours(2L * (i / 7)).format(DAY),
                    "OriginCoordinates", "Airport", "DestinationCoordinates", "Hotel")).getAsJsonObject();
            // Only Status 1 counts as booked; any other status moves on to the next car or slot.
            if (reply.get("Status").getAsInt() == 1) {
                return reply.getAsJsonObject("Content");
            }
        }
        // Reached only when all seventy attempts were refused.
        throw new AssertionError("no free car");
    }

    private String bookAhead(int days) {
        // Days are counted from the server store's clock, not the device clock, so an earlier
        // advanceClock also moves this start point.
        return book(TestSupport.server().store().now().plusDays(days)).get("ReferenceNumber").getAsString();
    }

    /** A reservation paid and then ended: Completed, in the history list. */
    private String bookCompleted() {
        // Booked 90 minutes ahead of the server clock, so the jump to the trip's end below stays
        // short.
        JsonObject booked = book(TestSupport.server().store().now().plusMinutes(90));
        String ref = booked.get("ReferenceNumber").getAsString();
        // Confirms payment directly on the server, passing the reference prefixed with F as the
        // first path part and the bare reference as the second.
        TestSupport.get(url("ConfirmReservationPayment/F" + ref + "/" + ref));
        LocalDateTime end = LocalDateTime.parse(booked.get("ApproximateDestinationReatchTime").getAsString(), DAY);
        // Moves the server clock to one minute past the expected arrival. For example, now 10:00
        // and arrival 11:30 gives an advance of 1h31m, after which the trip counts as ended and so
        // lands in history as Completed.
        TestSupport.server().store().advanceClock(Duration.between(TestSupport.server().store().now(), end).plusMinutes(1));
        return ref;
    }

    private static MainActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the returned activity is
        // already showing.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static MainActivity openWithMode(String mode, String referenceNo) {
        // In these tests mode "1" is followed by the reservation list, and mode "4" with a
        // reference by the rating dialog for that reservation.
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("mode", mode)
                .putExtra("ReservationReferenceNo", referenceNo));
    }

    /** The list's rows once `count` items (rows and a loading footer) are laid out. */
    private static RecyclerView list(MainActivity a, int count) {
        // Waits until the adapter holds exactly `count` items and at least one child is laid out.
        // When more pages remain, the count includes a loading footer: five rows show as six.
        TestSupport.idleUntil(() -> {
            RecyclerView rv = a.findViewById(R.id.id_reservation_list_rv);
            return rv != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0;
        });
        // The view is looked up again here because the RecyclerView found inside the lambda is
        // local to it.
        return a.findViewById(R.id.id_reservation_list_rv);
    }

    private static View row(RecyclerView rv, int position) {
        // findViewByPosition returns null until that position has been laid out, so the test idles
        // until it exists.
        TestSupport.idleUntil(() -> rv.getLayoutManager().findViewByPosition(position) != null);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches shown dialogs from newest to oldest and skips dismissed ones, so an alert over an
     * open rating dialog is told apart by its view id; returns null when none matches.
     */
    private static Dialog shown(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static Dialog await(int id) {
        TestSupport.idleUntil(() -> shown(id) != null);
        return shown(id);
    }

    /** Reads and closes the next one-button alert. */
    private static String alert() {
        // A one-button alert is recognised by its OK button.
        Dialog d = await(R.id.id_ok_btn);
        String message = text(d.getWindow().getDecorView(), R.id.id_alert_tv);
        // Closing it stops the next alert() call from finding the same dialog again.
        d.findViewById(R.id.id_ok_btn).performClick();
        return message;
    }

    private static Dialog rateDialog(int driverStars, int limoStars) {
        // Ratings are set directly on the bars, which lets a test send an out-of-range 0.
        Dialog d = await(R.id.id_submit_rate_btn);
        ((RatingBar) d.findViewById(R.id.id_driver_rb)).setRating(driverStars);
        ((RatingBar) d.findViewById(R.id.id_limo_rb)).setRating(limoStars);
        ((EditText) d.findViewById(R.id.id_driver_comments_edt)).setText("On time");
        ((EditText) d.findViewById(R.id.id_limo_comments_edt)).setText("Clean");
        // The dialog is returned so the caller can check whether it stayed open after the server's
        // reply.
        d.findViewById(R.id.id_submit_rate_btn).performClick();
        return d;
    }

    private static void confirmCancel(View row) {
        // Cancelling asks for confirmation first; the question text is checked before yes is
        // tapped.
        row.findViewById(R.id.id_cancel_btn).performClick();
        Dialog d = await(R.id.id_yes_btn);
        assertEquals("Are you sure you want to cancel the reservation?", text(d.getWindow().getDecorView(), R.id.id_alert_tv));
        d.findViewById(R.id.id_yes_btn).performClick();
    }

    @Test
    public void listShowsEachReservationAndTheOtherTabSaysWhenEmpty() {
        signIn("00966500010001");
        String ref = bookAhead(3);
        MainActivity a = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Drawer position 1 opens the reservation list on its upcoming tab.
        a.onDrawerItemSelected(null, 1);

        View row = row(list(a, 1), 0);
        assertEquals("Reference no: " + ref, text(row, R.id.id_reference_tv));
        // Day, three-letter month and four-digit year, then a 12-hour time with AM or PM.
        assertTrue(text(row, R.id.id_start_date_tv).matches("Start: \\d\\d \\w{3} \\d{4} - \\d{1,2}:\\d\\d [AP]M"));
        assertEquals("From: Airport", text(row, R.id.id_from_tv));
        assertEquals("To: Hotel", text(row, R.id.id_to_tv));
        assertEquals("Duration: 1 Hour", text(row, R.id.id_duration_tv));
        assertEquals("Status: Awaiting payment", text(row, R.id.id_status_tv));
        // A whole or decimal amount followed by SAR.
        assertTrue(text(row, R.id.id_amount_tv).matches("Amount: \\d+(\\.\\d+)? SAR"));
        // Only non-empty is checked, because which car was free decides the name.
        assertTrue(text(row, R.id.id_carlastname_tv).length() > 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_pay_btn).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.id_rate_btn).getVisibility());

        // The history tab is empty because the only booking is still upcoming.
        a.findViewById(R.id.id_history_btn).performClick();
        TestSupport.idleUntil(() -> a.findViewById(R.id.id_reservation_list_empty_tv).getVisibility() == View.VISIBLE);
        assertEquals("No reservations found.", text(a.getWindow().getDecorView(), R.id.id_reservation_list_empty_tv));
    }

    @Test
    public void cancelAfterConfirmationShowsTheAnswerAndRefreshes() {
        signIn("00966500010002");
        String ref = bookAhead(4);
        MainActivity a = openWithMode("1", "");
        confirmCancel(row(list(a, 1), 0));

        assertEquals("Reservation " + ref + " was cancelled.", alert());
        // After the cancel alert the upcoming tab reloads empty, and the reservation reappears
        // under history as Cancelled.
        TestSupport.idleUntil(() -> a.findViewById(R.id.id_reservation_list_empty_tv).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.id_history_btn).performClick();
        View row = row(list(a, 1), 0);
        assertEquals("Status: Cancelled", text(row, R.id.id_status_tv));
        assertEquals(View.GONE, row.findViewById(R.id.id_rate_btn).getVisibility());
    }

    @Test
    public void changeCarRunsTheSelectionLoopAndSendsTheEdit() {
        signIn("00966500010003");
        // Forty days ahead at hour 9, keeping the current minutes.
        String ref = book(TestSupport.server().store().now().plusDays(40).withHour(9)).get("ReferenceNumber").getAsString();
        MainActivity a = openWithMode("1", "");
        row(list(a, 1), 0).findViewById(R.id.id_change_car_btn).performClick();

        // HomeFragment, opened for "EditReservation", lists the cars; the user picks the first (car 1).
        TestSupport.idleUntil(() -> a.findViewById(R.id.id_limo_list_rv) != null
                && ((RecyclerView) a.findViewById(R.id.id_limo_list_rv)).getLayoutManager().findViewByPosition(0) != null);
        RecyclerView cars = a.findViewById(R.id.id_limo_list_rv);
        // Tapping a car card starts LimoSelectionActivity. Robolectric records that intent instead
        // of launching it, so the test builds the activity from the recorded intent.
        cars.getLayoutManager().findViewByPosition(0).findViewById(R.id.id_limo_cv).performClick();
        Intent selection = shadowOf(a).getNextStartedActivity();
        LimoSelectionActivity s = Robolectric.buildActivity(LimoSelectionActivity.class, selection).setup().get();
        s.findViewById(R.id.id_select_btn).performClick();

        // MainActivity restarts itself and opens this screen with the edit.
        MainActivity restarted = open(shadowOf(a).getNextStartedActivity());
        // The edit confirmation appears on the restarted activity, not the original one.
        Dialog edit = await(R.id.id_edit_confirm_btn);
        View editView = edit.getWindow().getDecorView();
        assertEquals("Change the car of reservation " + ref, text(editView, R.id.id_edit_title_tv));
        // The new car name is read by stripping the label prefix; the row later shows it as first
        // name and last name joined with no space.
        String newCar = text(editView, R.id.id_edit_new_car_tv).replace("New car: ", "");
        edit.findViewById(R.id.id_edit_confirm_btn).performClick();

        assertTrue(alert().startsWith("Reservation " + ref + " now uses the " + newCar));
        RecyclerView rv = list(restarted, 1);
        // The row is fetched again on each poll because the refreshed list can rebind a different
        // view at position 0.
        TestSupport.idleUntil(() -> (text(row(rv, 0), R.id.id_carfirstname_tv) + text(row(rv, 0), R.id.id_carlastname_tv)).equals(newCar));
    }

    @Test
    public void rateDriveFromTheRatingDialogRatesACompletedReservation() {
        signIn("00966500010004");
        bookCompleted();
        MainActivity a = openWithMode("1", "");
        // The rating prompt is opened directly with the activity as its context.
        a.showRatingDialogue(a);
        // Its rate-drive choice opens the list with the rating hint.
        await(R.id.tv_rate_drive).findViewById(R.id.tv_rate_drive).performClick();

        View row = row(list(a, 1), 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_rate_hint_tv).getVisibility());
        assertEquals("Status: Completed", text(row, R.id.id_status_tv));
        row.findViewById(R.id.id_rate_btn).performClick();
        Dialog rating = rateDialog(4, 5);

        assertEquals("Thank you for your rating.", alert());
        // A successful rating closes the dialog; a refused one can leave it open.
        assertFalse(rating.isShowing());
    }

    @Test
    public void payConfirmsThePaymentWhenTheProviderAnswersPaid() {
        signIn("00966500010005");
        String ref = bookAhead(5);
        MainActivity a = openWithMode("1", "");
        // A paid answer keyed by "FORT" plus the reference is installed before the tap. The
        // finally block resets it, so a failed assertion cannot leak it into other tests, such as
        // the unpaid one.
        PaidPayment.install("FORT" + ref);
        try {
            row(list(a, 1), 0).findViewById(R.id.id_pay_btn).performClick();
            assertEquals("Payment received. Reservation " + ref + " is confirmed.", alert());
        } finally {
            PaidPayment.reset();
        }
        // After confirmation the list reloads. The row turns Confirmed and its pay button is
        // hidden.
        RecyclerView rv = list(a, 1);
        TestSupport.idleUntil(() -> text(row(rv, 0), R.id.id_status_tv).equals("Status: Confirmed"));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.id_pay_btn).getVisibility());
    }

    @Test
    public void listPagesFiveAtATime() {
        signIn("00966500010006");
        // Seven bookings, ten to sixteen days ahead.
        for (int i = 0; i < 7; i++) {
            bookAhead(10 + i);
        }
        MainActivity a = openWithMode("1", "");
        RecyclerView rv = list(a, 6); // five rows and the loading footer
        // Scrolling to the footer at position 5 asks for the next page; idling two seconds lets
        // the request and the layout finish.
        rv.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Seven items means all seven rows and no footer, because no page is left.
        list(a, 7);
    }

    @Test
    public void refusedCancelAndRatingsShowTheServersAnswerAndStatusZeroLogsOut() {
        signIn("00966500010007");
        String upcoming = bookAhead(6);
        MainActivity a = openWithMode("1", "");
        View row = row(list(a, 1), 0);
        // Cancelled on the server after the row is shown, so the app still offers Cancel and the
        // server refuses it.
        TestSupport.get(url("CancelReservation/" + upcoming)); // cancelled meanwhile
        confirmCancel(row);
        assertEquals("This reservation can no longer be cancelled.", alert());

        // The rating dialog is opened for a reservation that is still upcoming, which the server
        // refuses.
        openWithMode("4", upcoming);
        Dialog refused = rateDialog(5, 5);
        assertEquals("Only completed reservations can be rated.", alert());
        // Dismissed by hand so a later search cannot pick up this dialog.
        refused.dismiss();

        String completed = bookCompleted();
        openWithMode("4", completed);
        // A driver rating of 0 is out of range; the dialog stays open after the refusal.
        Dialog rating = rateDialog(0, 3);
        assertEquals("Rates must be from 1 to 5.", alert());
        assertTrue(rating.isShowing());
        rating.dismiss();
        // Rated directly on the server first, so the app's attempt meets an already-rated
        // reservation.
        TestSupport.post(url("RateReservation/" + completed), "DriverRate", "2", "LimosineRate", "3");
        openWithMode("4", completed);
        rateDialog(2, 3);
        assertEquals("This reservation was already rated.", alert());

        // Ending the session on the server makes the next list load fail. The app then clears the
        // stored user and starts IntroActivity.
        TestSupport.get(TestSupport.server().baseUrl() + "/api/v1/passenger/logout/" + m + "/" + c + "?culture=en&ui-culture=en");
        MainActivity loggedOut = openWithMode("1", "");
        TestSupport.idleUntil(() -> App.getUser(loggedOut) == null);
        assertEquals(IntroActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidPaymentShowsTheProvidersMessageAndStaysAwaitingPayment() {
        signIn("00966500010008");
        bookAhead(7);
        MainActivity a = openWithMode("1", "");
        row(list(a, 1), 0).findViewById(R.id.id_pay_btn).performClick();

        assertEquals("The payment could not be completed: no payment service can be reached.", alert());
        MainActivity again = openWithMode("1", "");
        assertEquals("Status: Awaiting payment", text(row(list(again, 1), 0), R.id.id_status_tv));
    }
}
