/*
 * Drives the gift screens under Robolectric against the server TestSupport provides. Outcomes are
 * checked both on screen and in the server's data, read back over HTTP. Each test signs a user in,
 * usually sets up gifts straight through the reservation endpoints, then clicks through an
 * activity and runs the main looper until a dialog, row or started intent appears. Payments come
 * back unpaid unless a test calls PaidPayment.install first, and tearDown restores that default.
 */
package com.zalterel.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hbb20.CountryCodePicker;
import com.payfort.fort.android.sdk.base.PaidPayment;
import com.shawnlin.numberpicker.NumberPicker;
import com.tubb.smrv.SwipeMenuLayout;
import com.zalterel.passenger.activities.GiftListActivity;
import com.zalterel.passenger.activities.MainActivity;
import com.zalterel.passenger.activities.MakeReservationActivity;
import com.zalterel.passenger.activities.SendGiftActivity;
import com.zalterel.passenger.activities.ShareGiftActivity;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.model.NewLimosineListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/** The gift jobs: redeem (GiftFragment), buy and send (SendGiftActivity), list and cancel, share. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    /**
     * This is the alert the app shows when a payment does not come back paid, which is what a test
     * sees unless PaidPayment.install ran first.
     */
    private static final String UNPAID = "The payment could not be completed: no payment service can be reached.";
    private Context context;

    @Before
    public void setUp() {
        TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        // These Constants fields are static and outlive a test, so each test resets the gift
        // duration and gift code that an earlier test may have left.
        Constants.DURATION_GIFT = "";
        Constants.GIFT_CODE = null;
    }

    @After
    public void tearDown() {
        // Drops any paid answer and the recorded request, so the next test starts unpaid and
        // cannot read an old amount.
        PaidPayment.reset();
    }

    // ---- redeem ----

    @Test
    public void redeemGiftOpensBookingWithItsCarAndGiftBundle() {
        // One user pays for a two-and-a-half-hour gift of car 3 for a second user. The second user
        // then signs in, so the signed-in user matches the gift's recipient.
        String code = paidGift(user("00966500001101"), "00966500001102", "3", "2:30:00");
        TestSupport.signIn(context, "00966500001102", "secret1");
        // The "mode" extra "2" together with giftcode opens the main screen on the gift form with
        // the code already typed in.
        Intent notification = new Intent(context, MainActivity.class).putExtra("mode", "2").putExtra("giftcode", code);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, notification).setup().get();
        idle();
        assertEquals(code, ((EditText) main.findViewById(R.id.id_gift_edt)).getText().toString());

        main.findViewById(R.id.id_submit_btn).performClick();
        Intent booking = started(main, MakeReservationActivity.class);
        assertEquals("3", booking.getStringExtra("limoId"));
        Bundle gift = booking.getBundleExtra("GiftBundle");
        assertTrue(gift.getBoolean("IsFromGift"));
        assertEquals(code, gift.getString("GiftCode"));
        // The duration was sent as "2:30:00" and comes back padded to "02:30:00", and that is the
        // form the booking screen receives.
        assertEquals("02:30:00", gift.getString("GiftDuration"));
        assertEquals("00966500001102", gift.getString("GiftMobileNumber"));
    }

    @Test
    public void redeemRefusesAnEmptyCodeAndShowsTheServersAnswerToAnUnknownOne() {
        TestSupport.signIn(context, "00966500001201", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("mode", "2")).setup().get();
        idle();
        // An empty code is caught on the device. The label changes to the prompt text, and no
        // alert appears.
        main.findViewById(R.id.id_submit_btn).performClick();
        idle();
        assertEquals(context.getString(R.string.enter_gift_code), ((TextView) main.findViewById(R.id.id_gift_tv)).getText().toString());
        assertNull(alertText());

        ((EditText) main.findViewById(R.id.id_gift_edt)).setText("NOSUCHGIFT");
        main.findViewById(R.id.id_submit_btn).performClick();
        // An unknown code does reach the server. Its message is shown unchanged in the alert, and
        // no booking screen is started.
        TestSupport.idleUntil(() -> alertText() != null);
        assertEquals("No gift has this code.", alertText());
        assertNull(nextStarted(main, MakeReservationActivity.class));
    }

    // ---- buy and send ----

    @Test
    public void sendGiftCreatesItAndThePaymentStandInLeavesItUnpaid() {
        // The form picks 2 hours plus the half-hour step, with a 971 country code and a lowercase
        // promotion code, to see how each value is stored.
        JsonObject me = user("00966500002101");
        SendGiftActivity send = sendGiftFor(me, "1");
        fill(send, 971, "501002102", 2, true, "promo10");
        send.findViewById(R.id.id_proceed_btn).performClick();
        TestSupport.idleUntil(() -> alertText() != null);

        assertEquals(UNPAID, alertText());
        JsonObject gift = gifts(me).get(0).getAsJsonObject();
        assertEquals("00971501002102", gift.get("ToMobileNo").getAsString());
        assertEquals("02:30:00", gift.get("Duration").getAsString());
        assertEquals("PROMO10", gift.get("PromotionCode").getAsString());
        // The full price is 625 SAR before the discount and 562.5 after it, which is stored
        // rounded up as 563.
        assertEquals("563", gift.get("AmountDue").getAsString()); // 250 SAR x 2.5 h, 10 % off
        // Status "1" marks a gift that was created but not paid; the paid tests see "2" and
        // cancellation gives "4".
        assertEquals("1", gift.get("Status").getAsString());

        // the payment screen answers a screen recreated meanwhile (rotation), which has no callback manager
        Robolectric.buildActivity(SendGiftActivity.class).setup().recreate().get().onActivityResult(100, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void paidGiftIsConfirmedWithTheFortIdAndGoesOnToSharing() {
        JsonObject me = user("00966500002201");
        PaidPayment.install("fort-2201");
        SendGiftActivity send = sendGiftFor(me, "1");
        fill(send, 966, "500002202", 1, false, "");
        send.findViewById(R.id.id_proceed_btn).performClick();
        TestSupport.idleUntil(() -> shownDialogWith(R.id.id_select_language_en_btn) != null);

        // One hour of car 1 costs 250 SAR, which is sent as 25000 minor units.
        assertEquals("25000", PaidPayment.lastRequest.get("amount"));
        JsonObject gift = gifts(me).get(0).getAsJsonObject();
        String code = gift.get("Code").getAsString();
        assertEquals("2", gift.get("Status").getAsString());
        // A second confirmation with the same fort_id is answered with Status 1.
        assertEquals(1, status(TestSupport.get(reservation(me, "ConfirmGiftPayment/fort-2201/" + code)))); // same fort_id again
        // The recipient receives an SMS that contains the code once the payment is confirmed.
        assertTrue(TestSupport.server().store().lastSms("00966500002202").contains(code));

        // Choosing English opens sharing for a Surprise gift, flagged so the gift list is shown
        // afterwards.
        shownDialogWith(R.id.id_select_language_en_btn).findViewById(R.id.id_select_language_en_btn).performClick();
        Intent share = started(send, ShareGiftActivity.class);
        assertEquals(code, share.getStringExtra("GiftCode"));
        assertEquals("Surprise", share.getStringExtra("GiftType"));
        assertTrue(share.getBooleanExtra("isShowGiftList", false));
    }

    @Test
    public void amountGoesToPaymentInMinorUnits() throws Exception {
        JsonObject me = user("00966500002301");
        PaidPayment.install("fort-2301");
        SendGiftActivity send = sendGiftFor(me, "1");
        // CallPayFort is private, so the test reaches it by reflection to pay an arbitrary amount
        // without filling in the form.
        Method callPayFort = SendGiftActivity.class.getDeclaredMethod("CallPayFort", double.class);
        callPayFort.setAccessible(true);
        callPayFort.invoke(send, 12.5);
        // The test waits until the paid answer has recorded the request the app sent.
        TestSupport.idleUntil(() -> PaidPayment.lastRequest != null);
        assertEquals("1250", PaidPayment.lastRequest.get("amount")); // 12.5 SAR in halalas
    }

    @Test
    public void sendGiftChecksMobileDurationAndCarFirst() {
        JsonObject me = user("00966500002401");
        // A null carId matches no car in sendGiftFor, so the screen opens with no car selected.
        SendGiftActivity send = sendGiftFor(me, null);
        // With every field empty, only the mobile number is reported, on its label rather than in
        // an alert.
        send.findViewById(R.id.id_proceed_btn).performClick();
        idle();
        assertEquals(context.getString(R.string.enter_mobile_number_asterisk),
                ((TextView) send.findViewById(R.id.id_mobileno_tv)).getText().toString());
        assertNull(alertText());

        ((EditText) send.findViewById(R.id.id_mobileno_edt)).setText("500002402");
        send.findViewById(R.id.id_proceed_btn).performClick();
        // Once the number is filled in, the missing duration is reported in an alert.
        assertEquals(context.getString(R.string.please_select_duration), alertText());

        // With everything but the car filled in, the car is the last thing checked.
        fill(send, 966, "500002402", 3, false, "");
        send.findViewById(R.id.id_proceed_btn).performClick();
        assertEquals(context.getString(R.string.please_select_limo_type), alertText());
        idle();
        // None of the rejected attempts created a gift on the server.
        assertEquals(0, gifts(me).size());
    }

    // ---- list, edit, cancel ----

    @Test
    public void giftListPagesShowsDetailsAndSwipesToEdit() {
        JsonObject me = user("00966500003101");
        // Six gifts fill two pages, five on the first page and one on the second.
        for (int i = 0; i < 6; i++) {
            createGift(me, "0096650000311" + i, "1", "2:00:00");
        }
        GiftListActivity list = Robolectric.buildActivity(GiftListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.id_giftlist_rv);
        TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 6);
        // The sixth item is the loading footer, view type 1, not a gift row.
        assertEquals(1, rows.getAdapter().getItemViewType(5)); // 5 rows of page 1, then the loading footer
        ConnectivityManager network = context.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Going offline before the scroll that brings the footer into view makes the next page's
        // load stop with the connection alert.
        shadowOf(network).setActiveNetworkInfo(null); // offline when page 2 falls due: it is asked for again once online
        rows.scrollToPosition(5);
        // Advancing the looper clock by a second lets delayed work run, which a plain idle would
        // not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(context.getString(R.string.please_check_internet_connection), alertText());
        shownDialogWith(R.id.id_ok_btn).dismiss();
        // Once back online, scrolling away from the footer and back to it asks for page 2 again.
        shadowOf(network).setActiveNetworkInfo(online);
        rows.scrollToPosition(0);
        idle();
        rows.scrollToPosition(5);
        // Each check moves the clock on another second until row 5 shows a gift code.
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return rowCode(rows, 5) != null;
        });
        assertEquals(6, rows.getAdapter().getItemCount()); // page 2 took the footer's place

        rows.scrollToPosition(0);
        idle();
        // Row 0 is brought back on screen before its view is taken, because its earlier view may
        // have been recycled.
        View row = rows.getLayoutManager().findViewByPosition(0);
        View details = row.findViewById(R.id.id_detailedview_ll);
        assertEquals(View.GONE, details.getVisibility());
        // Tapping the summary area toggles the details between hidden and shown.
        row.findViewById(R.id.id_defaultview_ll).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        row.findViewById(R.id.id_defaultview_ll).performClick();
        assertEquals(View.GONE, details.getVisibility());

        // The row view itself is the SwipeMenuLayout. For an unpaid gift, opening it reveals
        // Resend next to Edit.
        swipeOpen((SwipeMenuLayout) row);
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_resend_tv).getVisibility()); // unpaid: Resend shown
        row.findViewById(R.id.id_resend_tv).performClick();
        // Choosing Arabic still opens sharing, this time for a Known gift.
        shownDialogWith(R.id.id_select_language_ar_btn).findViewById(R.id.id_select_language_ar_btn).performClick();
        Intent resend = started(list, ShareGiftActivity.class);
        assertEquals(rowCode(rows, 0), resend.getStringExtra("GiftCode"));
        assertEquals("Known", resend.getStringExtra("GiftType"));
        // Edit passes the row's gift to SendGiftActivity as JSON under gift_response and sets
        // isFromGiftList.
        row.findViewById(R.id.id_edit_tv).performClick();
        Intent edit = started(list, SendGiftActivity.class);
        assertTrue(edit.getBooleanExtra("isFromGiftList", false));
        assertEquals(rowCode(rows, 0), JsonParser.parseString(edit.getStringExtra("gift_response")).getAsJsonObject().get("Code").getAsString());
    }

    @Test
    public void editedPaidGiftIsUpdatedAndTheDifferencePaid() {
        JsonObject me = user("00966500003201");
        // The paid one-hour gift goes to a 971 number, so the edit form has to split the stored
        // number back into a country code and a local part.
        String code = paidGift(me, "00971500003202", "1", "1:00:00");
        GiftListActivity list = Robolectric.buildActivity(GiftListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.id_giftlist_rv);
        TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 1 && rowCode(rows, 0) != null);
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertEquals(View.GONE, row.findViewById(R.id.id_resend_tv).getVisibility()); // paid: no Resend
        row.findViewById(R.id.id_edit_tv).performClick();

        SendGiftActivity send = Robolectric.buildActivity(SendGiftActivity.class, started(list, SendGiftActivity.class)).setup().get();
        assertEquals("500003202", ((EditText) send.findViewById(R.id.id_mobileno_edt)).getText().toString());
        assertEquals("971", ((CountryCodePicker) send.findViewById(R.id.id_ccp_library)).getSelectedCountryCode());
        assertEquals("Chrysler 300 Stretch", ((TextView) send.findViewById(R.id.id_select_limo_tv1)).getText().toString());
        assertEquals("1" + context.getString(R.string.hour), ((TextView) send.findViewById(R.id.id_select_duration_tv1)).getText().toString());

        // The paid answer is installed only now, so only the payment of the difference is answered
        // paid.
        PaidPayment.install("fort-3201");
        send.findViewById(R.id.id_select_duration_tv1).performClick();
        Dialog duration = shownDialogWith(R.id.hour_picker);
        ((NumberPicker) duration.findViewById(R.id.hour_picker)).setValue(2);
        // Raising the duration to 2 hours saves the change first, and the server then asks for the
        // 250 SAR difference.
        duration.findViewById(R.id.tv_Set).performClick();
        send.findViewById(R.id.id_proceed_btn).performClick();
        TestSupport.idleUntil(() -> alertText() != null);
        assertEquals("The changed gift costs 250 SAR more. Please pay the difference.", alertText());
        // The gift already holds the new duration before the difference is paid.
        assertEquals("02:00:00", gifts(me).get(0).getAsJsonObject().get("Duration").getAsString());

        // OK on the alert starts the payment for the difference, sent as 25000. The gift keeps its
        // code and its paid status.
        shownDialogWith(R.id.id_ok_btn).findViewById(R.id.id_ok_btn).performClick();
        TestSupport.idleUntil(() -> shownDialogWith(R.id.id_select_language_en_btn) != null);
        assertEquals("25000", PaidPayment.lastRequest.get("amount"));
        JsonObject gift = gifts(me).get(0).getAsJsonObject();
        assertEquals(code, gift.get("Code").getAsString());
        assertEquals("2", gift.get("Status").getAsString());
    }

    @Test
    public void cancelAsksFirstThenCancelsAndRemovesTheRow() {
        JsonObject me = user("00966500003301");
        String code = paidGift(me, "00966500003302", "4", "1:00:00");
        GiftListActivity list = Robolectric.buildActivity(GiftListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.id_giftlist_rv);
        TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 1 && rowCode(rows, 0) != null);
        View row = rows.getLayoutManager().findViewByPosition(0);

        // Cancel asks for confirmation first, and answering No leaves the gift paid with Status 2.
        row.findViewById(R.id.id_cancel_tv).performClick();
        Dialog confirm = shownDialogWith(R.id.id_no_btn);
        assertEquals(context.getString(R.string.are_you_sure_want_to_cancel_the_gift),
                ((TextView) confirm.findViewById(R.id.id_alert_tv)).getText().toString());
        confirm.findViewById(R.id.id_no_btn).performClick();
        assertEquals("2", gifts(me).get(0).getAsJsonObject().get("Status").getAsString());

        row.findViewById(R.id.id_cancel_tv).performClick();
        // Yes cancels the gift. The alert names the code, the row leaves the list, and ListGift
        // still returns the gift, now with Status 4.
        shownDialogWith(R.id.id_yes_btn).findViewById(R.id.id_yes_btn).performClick();
        TestSupport.idleUntil(() -> alertText() != null);
        assertTrue(alertText().startsWith("Gift " + code + " was cancelled."));
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("4", gifts(me).get(0).getAsJsonObject().get("Status").getAsString());
    }

    @Test
    public void giftListWithoutGiftsSaysSo() {
        // For a user with no gifts, the empty text replaces the list.
        user("00966500003401");
        GiftListActivity list = Robolectric.buildActivity(GiftListActivity.class).setup().get();
        View empty = list.findViewById(R.id.id_gift_list_empty_tv);
        TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.id_giftlist_rv).getVisibility());
    }

    // ---- share ----

    @Test
    public void shareKnownGiftSavesTheCardAndSharesItByEmail() {
        JsonObject me = user("00966500004101");
        String code = createGift(me, "00966500004102", "1", "1:00:00");
        // The sender's number arrives in the 971 international form, and the screen prefills it
        // split into a country code and a local number.
        Intent intent = new Intent(context, ShareGiftActivity.class).putExtra("GiftCode", code)
                .putExtra("SenderMobileNumber", "00971500004101").putExtra("SenderName", "Sara Adel")
                .putExtra("GiftType", "Known").putExtra("isShowGiftList", true);
        ShareGiftActivity share = Robolectric.buildActivity(ShareGiftActivity.class, intent).setup().get();
        assertEquals("500004101", ((EditText) share.findViewById(R.id.id_mobileno_edt)).getText().toString());
        assertEquals("971", ((CountryCodePicker) share.findViewById(R.id.id_ccp_library)).getSelectedCountryCode());
        ((EditText) share.findViewById(R.id.id_mobileno_edt)).setText("");
        ((EditText) share.findViewById(R.id.id_sender_name_edt)).setText(" ");
        share.findViewById(R.id.id_proceed_btn).performClick(); // blank sender fields are marked; no card, nothing sent
        // No card dialog appears, and each blank field's label shows its prompt. A single space
        // counts as blank.
        assertNull(shownDialogWith(R.id.id_email_ll));
        assertEquals(context.getString(R.string.enter_mobile_number), ((TextView) share.findViewById(R.id.id_mobileno_tv)).getText().toString());
        assertEquals(context.getString(R.string.enter_sender_name), ((TextView) share.findViewById(R.id.id_sender_name_tv)).getText().toString());
        ((EditText) share.findViewById(R.id.id_mobileno_edt)).setText("500004101");
        ((EditText) share.findViewById(R.id.id_sender_name_edt)).setText("Aunt Sara");
        ((EditText) share.findViewById(R.id.id_message_edt)).setText("  Enjoy the ride  ");
        // Registering output for image 1 lets the card be saved on this attempt.
        mediaStoreTakesImage(1);
        share.findViewById(R.id.id_proceed_btn).performClick();
        Dialog card = shownDialogWith(R.id.id_email_ll);
        // The sender details reach the server after the card is shown. The message is stored
        // trimmed, and Type "1" goes with a Known gift.
        TestSupport.idleUntil(() -> "Aunt Sara".equals(gifts(me).get(0).getAsJsonObject().get("SenderName").getAsString()));
        JsonObject gift = gifts(me).get(0).getAsJsonObject();
        assertEquals("Enjoy the ride", gift.get("GiftMessage").getAsString());
        assertEquals("1", gift.get("Type").getAsString());

        // Choosing email starts two activities: the mail app with the card attached and the code
        // in the text, then the gift list. After that the share screen finishes.
        card.findViewById(R.id.id_email_ll).performClick();
        Intent email = shadowOf(share).getNextStartedActivity(); // started last, over the gift list
        assertEquals(GiftListActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("com.google.android.gm", email.getPackage());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(code + " "));
        assertNotNull(email.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareSurpriseGiftHidesSenderRowsAndSharesOnWhatsApp() {
        JsonObject me = user("00966500004201");
        String code = createGift(me, "00966500004202", "1", "1:00:00");
        Intent intent = new Intent(context, ShareGiftActivity.class).putExtra("GiftCode", code)
                .putExtra("SenderMobileNumber", "00966500004201").putExtra("SenderName", "Sara Adel")
                .putExtra("GiftType", "Surprise");
        ShareGiftActivity share = Robolectric.buildActivity(ShareGiftActivity.class, intent).setup().get();
        // A Surprise gift hides the sender number and sender name rows.
        assertEquals(View.GONE, share.findViewById(R.id.id_mobileno_ll).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.id_sender_name_ll).getVisibility());
        share.findViewById(R.id.id_proceed_btn).performClick();
        // No output is registered yet, so saving the card as image 1 fails and sharing reports a
        // problem.
        shownDialogWith(R.id.id_email_ll).findViewById(R.id.id_email_ll).performClick(); // the card could not be stored
        assertEquals(context.getString(R.string.there_was_a_problem_in_sharing), alertText());
        shownDialogWith(R.id.id_ok_btn).dismiss();
        // The retry inserts the image as number 2, so number 2 is the one registered.
        mediaStoreTakesImage(2); // the first one was not stored
        share.findViewById(R.id.id_proceed_btn).performClick();
        Dialog card = shownDialogWith(R.id.id_whatsapp_ll);
        // For a Surprise gift the server records Type "2" and keeps the sender name passed in the
        // intent.
        TestSupport.idleUntil(() -> "2".equals(gifts(me).get(0).getAsJsonObject().get("Type").getAsString()));
        assertEquals("Sara Adel", gifts(me).get(0).getAsJsonObject().get("SenderName").getAsString());

        // Sharing through the messaging app sends an image share whose text contains the code.
        card.findViewById(R.id.id_whatsapp_ll).performClick();
        Intent whatsApp = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("image/*", whatsApp.getType());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).contains(code));
    }

    // ---- helpers ----

    /** Signs the user in (stored as the app does) and returns the reply's Content. */
    private JsonObject user(String mobile) {
        return TestSupport.signIn(context, mobile, "secret1").getAsJsonObject("Content");
    }

    /**
     * Builds a signed-in reservation URL, with the mobile number and session code as path segments
     * followed by the action's own path, always in English.
     */
    private String reservation(JsonObject user, String action) {
        return TestSupport.server().baseUrl() + "/api/v1/passenger/" + user.get("MobileNo").getAsString() + "/"
                + user.get("Code").getAsString() + "/Reservation/" + action + "?culture=en&ui-culture=en";
    }

    private String createGift(JsonObject from, String to, String car, String duration) {
        // The gift is sent as key-value pairs, and its new code is read from
        // Content.PaymentInformation.GiftCode.
        String reply = TestSupport.post(reservation(from, "CreateGift"), "ToMobileNo", to, "LimosineId", car, "Duration", duration);
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("Content")
                .getAsJsonObject("PaymentInformation").get("GiftCode").getAsString();
    }

    private String paidGift(JsonObject from, String to, String car, String duration) {
        String code = createGift(from, to, car, duration);
        // The fort_id is "fort-" plus the gift code, which is unique per gift, and the
        // confirmation leaves the gift paid with Status 2.
        TestSupport.get(reservation(from, "ConfirmGiftPayment/fort-" + code + "/" + code));
        return code;
    }

    private static int status(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().get("Status").getAsInt();
    }

    private JsonArray gifts(JsonObject user) {
        // Only page 1 of ListGift is read. Every caller that uses get(0) has at most one gift, so
        // the first row is that gift.
        return JsonParser.parseString(TestSupport.get(reservation(user, "ListGift/1"))).getAsJsonObject()
                .getAsJsonObject("Content").getAsJsonArray("Rows");
    }

    /** SendGiftActivity as the car selection starts it (with "SelectedLimo"), or without a car. */
    private SendGiftActivity sendGiftFor(JsonObject user, String carId) {
        Intent intent = new Intent(context, SendGiftActivity.class);
        String cars = TestSupport.server().baseUrl() + "/api/v1/passenger/" + user.get("MobileNo").getAsString() + "/"
                + user.get("Code").getAsString() + "/limosine/list?culture=en&ui-culture=en";
        // The car list is fetched from the server and the car whose id equals carId is attached. A
        // null carId equals no id, so no SelectedLimo extra is added.
        for (NewLimosineListModel.ContentBean.RowsBean car
                : new Gson().fromJson(TestSupport.get(cars), NewLimosineListModel.class).getContent().getRows()) {
            if (car.getId().equals(carId)) {
                intent.putExtra("SelectedLimo", car);
            }
        }
        return Robolectric.buildActivity(SendGiftActivity.class, intent).setup().get();
    }

    /** Types the recipient and promotion code and picks the duration in the duration dialog. */
    private void fill(SendGiftActivity send, int countryCode, String mobile, int hours, boolean halfHour, String promo) {
        ((CountryCodePicker) send.findViewById(R.id.id_ccp_library)).setCountryForPhoneCode(countryCode);
        ((EditText) send.findViewById(R.id.id_mobileno_edt)).setText(mobile);
        ((EditText) send.findViewById(R.id.id_promo_edt)).setText(promo);
        // The minute picker's value 1 is the half-hour step and 0 is the full hour, so 2 hours
        // with halfHour gives 2:30.
        send.findViewById(R.id.id_select_duration_tv1).performClick();
        Dialog duration = shownDialogWith(R.id.hour_picker);
        ((NumberPicker) duration.findViewById(R.id.hour_picker)).setValue(hours);
        ((NumberPicker) duration.findViewById(R.id.minute_picker)).setValue(halfHour ? 1 : 0);
        duration.findViewById(R.id.tv_Set).performClick();
    }

    /** The host has no media store: let the image inserted (MediaStore.Images.Media.insertImage) as the given number be written. */
    private void mediaStoreTakesImage(int number) {
        // A stream registered at EXTERNAL_CONTENT_URI plus "/" plus the number lets the image
        // write to that insert succeed. Without it the image is not stored.
        shadowOf(context.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + number), new ByteArrayOutputStream());
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog shownDialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The search runs newest first and only among dialogs still showing, so a dismissed dialog
        // with the same view id is passed over. It returns null when none match.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The text of the one-button alert showing, or null. */
    private static String alertText() {
        // Alerts are recognised by their OK button, and their text is read from id_alert_tv.
        Dialog alert = shownDialogWith(R.id.id_ok_btn);
        return alert == null ? null : ((TextView) alert.findViewById(R.id.id_alert_tv)).getText().toString();
    }

    private static Intent nextStarted(Activity activity, Class<?> screen) {
        Intent next;
        // Consumes started intents until one targets the given screen. Intents for other screens,
        // or with no component such as share actions, are discarded on the way, so the order of
        // calls matters.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    private static Intent started(Activity activity, Class<?> screen) {
        Intent[] found = new Intent[1];
        // The array lets the lambda hand the found intent out, and idling repeats until one
        // appears.
        TestSupport.idleUntil(() -> (found[0] = nextStarted(activity, screen)) != null);
        return found[0];
    }

    private static String rowCode(RecyclerView rows, int position) {
        // Returns null while the row is not bound or its code text is still empty, so it also
        // serves as a wait condition.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        TextView code = holder == null ? null : holder.itemView.findViewById(R.id.id_gift_code_value_tv);
        return code == null || code.getText().length() == 0 ? null : code.getText().toString();
    }

    /** Drags the row towards its start until its menu shows, then lets it settle open. */
    private static void swipeOpen(SwipeMenuLayout row) {
        long t = SystemClock.uptimeMillis();
        // For a row 1200 pixels wide, the touch starts at x 1190 and moves left 100 pixels per
        // step, lifting at x 190.
        float y = row.getHeight() / 2f, x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 12f, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - row.getWidth() * 10 / 12f, y, 0));
        // Half a second on the clock lets the layout's settle scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View menu = row.getChildAt(1);
        // A fully open row is scrolled by exactly the menu's width. The menu must also have a
        // non-zero width, so the check cannot pass as 0 equals 0.
        assertEquals(menu.getWidth(), row.getScrollX());
        assertFalse(menu.getWidth() == 0);
    }
}
