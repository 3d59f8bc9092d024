/*
 * Drives MakeReservationActivity under Robolectric against the HTTP server from TestSupport. Every
 * test is signed in as one rider, and setUp builds that rider's REST prefix. The helpers follow
 * the screen in the order it needs. open() builds the booking screen. openDay() picks a date and
 * builds the day schedule it starts. pickStart() takes a free hour there. setDuration() and
 * reserve() fill the rest and submit, and alert() reads the reply. Outcomes are checked on screen
 * and in the server's upcoming list, where upcoming() finds the row by date. MainActivity
 * instances go through main() so that close() can destroy them.
 */
package com.zalterel.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alamkanak.weekview.WeekViewEvent;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.payfort.fort.android.sdk.base.PaidPayment;
import com.shawnlin.numberpicker.NumberPicker;
import com.zalterel.passenger.R;
import com.zalterel.passenger.TestSupport;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.constants.FragmentActivityTags;
import com.zalterel.passenger.model.NewLimosineListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Booking a car against the stand-in server: from Select, from a gift, and the rules it rests on. The days are
 * three weeks ahead, clear of the other tests' bookings.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeReservationActivityTest {

    /**
     * Mobile number every test books as; it is also the gift's recipient and the value the gift
     * booking must prefill.
     */
    private static final String RIDER = "00966500000201";
    private Context context;
    /**
     * REST prefix for the signed-in rider, ending in a slash so paths append directly; it embeds
     * the Code from the sign-in reply, so it is rebuilt on each sign-in.
     */
    private String session;
    /**
     * The current booking screen; open() replaces it, and openDay(), setDuration(), reserve() and
     * text() all act on whichever is current.
     */
    private MakeReservationActivity booking;
    /**
     * Every MainActivity built through main(), kept as controllers so close() can drive each one
     * through destroy.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestSupport.server();
        JsonObject user = TestSupport.signIn(context, RIDER, "secret1").getAsJsonObject("Content");
        session = TestSupport.server().baseUrl() + "/api/v1/passenger/" + RIDER + "/" + user.get("Code").getAsString() + "/";
    }

    @Test
    public void bookingFromSelectLandsOnHistoryAwaitingPayment() {
        MainActivity main = main(new Intent(context, MainActivity.class));
        // Waits until MainActivity has stored the app settings before fetching the cars and
        // starting the selection screen.
        TestSupport.idleUntil(() -> App.getSettings(context) != null);
        NewLimosineListModel.ContentBean.RowsBean car = new Gson().fromJson(TestSupport.get(session + "limosine/list"),
                NewLimosineListModel.class).getContent().getRows().get(0);
        LimoSelectionActivity selection = Robolectric.buildActivity(LimoSelectionActivity.class,
                new Intent(context, LimoSelectionActivity.class).putExtra("limo_response", car)).setup().get();
        selection.findViewById(R.id.id_select_btn).performClick();
        // Selecting the car starts the booking screen; that intent becomes the activity under
        // test, and the wait ends once it shows the car's description.
        open(shadowOf(selection).getNextStartedActivity());
        TestSupport.idleUntil(() -> text(R.id.id_limo_name_tv).equals(car.getDescription()));

        pickStart(openDay(21), 10);
        setDuration(2, 1);
        reserve("Hotel Rosewood", "King Khalid Airport");

        // PaidPayment.install is not called in this test, so the reservation is made but its
        // payment fails with this message.
        assertEquals("The payment could not be completed: no payment service can be reached.", alert());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_ok_btn).performClick();
        // Confirming this alert finishes the booking, selection and main screens; main then starts
        // a fresh MainActivity showing the reservation history.
        assertTrue(booking.isFinishing() && selection.isFinishing() && main.isFinishing());
        MainActivity restarted = main(shadowOf(main).getNextStartedActivity());
        assertNotNull(restarted.getSupportFragmentManager().findFragmentByTag(FragmentActivityTags.ReservationHistoryFragment));
        TestSupport.idleUntil(() -> ((RecyclerView) restarted.findViewById(R.id.id_reservation_list_rv)).getAdapter().getItemCount() > 0);
        JsonObject row = upcoming(21);
        // Status 1 is what the unpaid booking keeps; the paid cases below expect 2.
        assertEquals(1, row.get("Status").getAsInt());
        // StartDate is the picked date plus the hour from the day view, so hour 10 is stored as
        // 10:00.
        assertEquals(day(21) + " 10:00", row.get("StartDate").getAsString());
        assertEquals("Hotel Rosewood", row.get("OriginAddress").getAsString());
    }

    @Test
    public void paidPaymentConfirmsTheReservation() {
        open(new Intent(context, MakeReservationActivity.class).putExtra("limoId", "5"));
        pickStart(openDay(22), 14);
        setDuration(1, 0);
        // Makes the next payment succeed; reset() sits in finally so a failed assertion can't
        // leave it installed for later tests.
        PaidPayment.install("FORT-77");
        try {
            reserve("Home", "Office");
            assertTrue(alert().startsWith("Payment received."));
        } finally {
            PaidPayment.reset();
        }
        assertEquals(2, upcoming(22).get("Status").getAsInt());
    }

    @Test
    public void giftBookingIsPaidByTheGift() {
        // A second passenger signs in to buy the gift, which makes that passenger the app's stored
        // user.
        JsonObject sender = TestSupport.signIn(context, "00966500000202", "secret2").getAsJsonObject("Content");
        String senderSession = TestSupport.server().baseUrl() + "/api/v1/passenger/00966500000202/" + sender.get("Code").getAsString() + "/";
        // CreateGift takes the recipient, the car and a duration; 0.3:00:00 comes back as 3 Hours
        // on screen and 03:00:00 in the row. The gift code is read from
        // Content.PaymentInformation.
        String code = JsonParser.parseString(TestSupport.post(senderSession + "Reservation/CreateGift", "ToMobileNo", RIDER,
                "LimosineId", "2", "Duration", "0.3:00:00", "PromotionCode", "")).getAsJsonObject()
                .getAsJsonObject("Content").getAsJsonObject("PaymentInformation").get("GiftCode").getAsString();
        TestSupport.get(senderSession + "reservation/ConfirmGiftPayment/F1/" + code);
        // Signs the rider in again, so the stored user and session belong to the rider rather than
        // the sender.
        setUp();

        // MainActivity starts with mode 2 and the gift code; the test waits for its submit button,
        // then for the activity it starts, since both appear asynchronously.
        MainActivity main = main(new Intent(context, MainActivity.class).putExtra("mode", "2").putExtra("giftcode", code));
        TestSupport.idleUntil(() -> main.findViewById(R.id.id_submit_btn) != null);
        main.findViewById(R.id.id_submit_btn).performClick();
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        open(shadowOf(main).getNextStartedActivity());
        assertEquals(RIDER, text(R.id.id_mobile_edt));
        // The duration comes with the gift, so no setDuration call follows.
        assertEquals("3 Hours ", text(R.id.id_duration_tv));

        pickStart(openDay(23), 9);
        reserve("Home", "Riyadh Front");

        // The closing alert names the gift code, and its OK button finishes both the booking and
        // the main screen.
        assertTrue(alert().contains(code));
        ShadowDialog.getLatestDialog().findViewById(R.id.id_ok_btn).performClick();
        assertTrue(booking.isFinishing() && main.isFinishing());
        JsonObject row = upcoming(23);
        assertEquals(2, row.get("Status").getAsInt());
        assertEquals("03:00:00", row.get("Duration").getAsString());
    }

    @Test
    public void takenAndCleanUpSlotsAreRefused() {
        // Books this car from 10:00 for 2 hours straight on the server (%20 is the encoded space
        // between date and time), so the day shows 10 as reserved and 12 as clean-up.
        TestSupport.post(session + "reservation/reserve/?LimosineId=3&Duration=2:00:00&Name=A&MobileNo=" + RIDER
                + "&Day=" + day(24) + "%2010:00&OriginCoordinates=a&DestinationCoordinates=b");
        open(new Intent(context, MakeReservationActivity.class).putExtra("limoId", "3"));
        AsynchronousActivityOfDayView dayView = openDay(24);

        dayView.onEventClick(event(R.string.reserved, 10), new RectF());
        assertEquals(context.getString(R.string.msg_already_reserved), alert());
        dayView.onEventClick(event(R.string.limousine_clean_up_time, 12), new RectF());
        assertEquals(context.getString(R.string.msg_slot_clean_up_time), alert());

        // the start-time picker, moved from a free slot onto 11:00 (reserved) and 12:00 (clean-up)
        dayView.onEventClick(event(R.string.available, 9), new RectF());
        setStartPicker(11);
        assertEquals(context.getString(R.string.selected_time_reserved), alert());
        dayView.onEventClick(event(R.string.available, 9), new RectF());
        setStartPicker(12);
        assertEquals(context.getString(R.string.selected_time_cleanuptime), alert());
        // Both refused picks leave the start time unset.
        assertEquals("", text(R.id.id_start_time_tv));

        // a free start whose end and clean-up reach the booking: the server refuses, its message shows
        pickStart(dayView, 8);
        // 8:00 plus 2 hours ends at 10:00, when the booking starts, and the 30 minutes of clean-up
        // overlap it; the day view accepts 8 but the server refuses.
        setDuration(2, 0);
        reserve("Home", "Office");
        assertEquals("The limousine is not free at this time (each booking is followed by 30 minutes of clean-up).", alert());
    }

    @Test
    public void missingStartOrDurationIsAskedFor() {
        open(new Intent(context, MakeReservationActivity.class).putExtra("limoId", "4"));
        // The day view is closed without a slot chosen, so no start time is set.
        openDay(25).finish();
        // Neither start nor duration is set here, and the start time is asked for first.
        reserve("Home", "Office");
        assertEquals(context.getString(R.string.please_select_start_time), alert());

        pickStart(openDay(25), 15);
        reserve("Home", "Office");
        assertEquals(context.getString(R.string.please_select_duration), alert());
        // A refused reservation leaves the booking screen open.
        assertFalse(booking.isFinishing());
    }

    private void open(Intent intent) {
        booking = Robolectric.buildActivity(MakeReservationActivity.class, intent).setup().get();
    }

    /**
     * Counts days from today and formats with Locale.US for ASCII digits in yyyy-MM-dd, the prefix
     * StartDate values begin with; day(21) is three weeks ahead.
     */
    private static String day(int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /** Picks the date in the date dialog; the day schedule opens once the server answers. */
    private AsynchronousActivityOfDayView openDay(int daysAhead) {
        booking.findViewById(R.id.id_date_tv).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        // Calendar months are zero-based, as updateDate expects, so the fields pass straight
        // through.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> shadowOf(booking).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(AsynchronousActivityOfDayView.class, shadowOf(booking).getNextStartedActivity()).setup().get();
    }

    private WeekViewEvent event(int name, int hour) {
        // ScheduleList is a static field on Constants; a slot matches on its label text
        // (available, reserved or clean-up) and its start hour.
        for (WeekViewEvent event : Constants.ScheduleList) {
            if (event.getName().equals(context.getString(name)) && event.getStartTime().get(Calendar.HOUR_OF_DAY) == hour) {
                return event;
            }
        }
        // A missing slot fails with its label and hour rather than a later null.
        throw new AssertionError("no event " + context.getString(name) + " at " + hour);
    }

    private void pickStart(AsynchronousActivityOfDayView dayView, int hour) {
        // A free slot opens the start-time dialog; its set button accepts that hour and must
        // finish the day view.
        dayView.onEventClick(event(R.string.available, hour), new RectF());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_set_start_time_btn).performClick();
        assertTrue(dayView.isFinishing());
    }

    private void setStartPicker(int hour) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.hour_picker)).setValue(hour > 12 ? hour - 12 : hour);
        ((NumberPicker) picker.findViewById(R.id.id_am_pm_picker)).setValue(hour >= 12 ? 1 : 0);
        picker.findViewById(R.id.id_set_start_time_btn).performClick();
    }

    private void setDuration(int hours, int halfHours) {
        booking.findViewById(R.id.id_duration_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.hour_picker)).setValue(hours);
        ((NumberPicker) dialog.findViewById(R.id.minute_picker)).setValue(halfHours);
        dialog.findViewById(R.id.tv_Set).performClick();
    }

    private void reserve(String pickup, String drop) {
        ((EditText) booking.findViewById(R.id.id_pickup_edt)).setText(pickup);
        ((EditText) booking.findViewById(R.id.id_drop_edt)).setText(drop);
        booking.findViewById(R.id.id_reserve_btn).performClick();
    }

    private String text(int id) {
        return ((TextView) booking.findViewById(id)).getText().toString();
    }

    /** The text of the alert showing now, once the replies before it have arrived. */
    private static String alert() {
        // Only a showing dialog that has id_alert_tv ends the wait, so a date or time dialog still
        // on top doesn't count.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_alert_tv) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_alert_tv)).getText().toString();
    }

    /** The rider's upcoming reservation on that day. */
    private JsonObject upcoming(int daysAhead) {
        // Reads page 1 of the rider's upcoming list; if two bookings share a day, the first listed
        // is returned.
        for (JsonElement row : JsonParser.parseString(TestSupport.get(session + "Reservation/ListUpcoming/1")).getAsJsonObject()
                .getAsJsonObject("Content").getAsJsonArray("Rows")) {
            if (row.getAsJsonObject().get("StartDate").getAsString().startsWith(day(daysAhead))) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no reservation on " + day(daysAhead));
    }

    private MainActivity main(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mains.add(controller);
        return controller.get();
    }

    @After
    public void close() {
        // NAVIGATE_TO is a static field that outlives the test, so it is emptied for the next one.
        Constants.NAVIGATE_TO = "";
        // destroying stops the main screen's rate timer (its state is static)
        for (ActivityController<MainActivity> controller : mains) {
            controller.pause().stop().destroy();
        }
    }
}
