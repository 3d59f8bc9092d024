/*
 * Tests for the car detail screen: opening it from the home list of a running MainActivity, its
 * image gallery and its Select button. A car is opened by clicking its home row and building the
 * screen from the intent that the click started. Gallery checks find each pager page's cover
 * image, wait for its Glide request to settle, and compare a pixel with the placeholder drawable's
 * pixel. The edit-reservation test relies on static Constants fields that MainActivity reads after
 * restarting, and tearDown resets those fields so they do not carry into the next test. The class
 * also builds the screen straight from a fetched car row and checks that an image that cannot be
 * loaded keeps the placeholder.
 */
package com.zalterel.passenger.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.Request;
import com.google.gson.Gson;
import com.zalterel.passenger.R;
import com.zalterel.passenger.TestSupport;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.constants.FragmentActivityTags;
import com.zalterel.passenger.model.NewLimosineListModel;
import com.zalterel.passenger.network.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opening a car from the home list, its cover-flow gallery and the Select button, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LimoSelectionActivityTest {

    private Context context;
    /**
     * Built lazily by openFromHome, or earlier by a test that must put the home screen into a
     * given mode first.
     */
    private MainActivity main;
    /**
     * A pixel of the placeholder drawable; a cover image showing the same value at the sampled
     * point is taken to still be the placeholder.
     */
    private int placeholder;

    @Before
    public void setUp() {
        TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        // A signed-in user is needed for the car list URL, which is built from the user's mobile
        // number and code.
        TestSupport.signIn(context, "00966508081001", "secret1");
        placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.limo_car).getPixel(0, 0);
    }

    @After
    public void tearDown() {
        // These static fields outlive the activities, so values set by the edit flow would
        // otherwise reroute the next test's MainActivity.
        Constants.NAVIGATE_TO = "";
        Constants.isEditReservation = false;
        Constants.selectedLimo = null;
    }

    @Test
    public void openingACarShowsItsGalleryAndDetailsAndSelectOpensTheBooking() {
        // Home row 1 is the car whose detail screen is checked here: its title split over two
        // views, 14 seats, a rate of 400 and four images.
        LimoSelectionActivity selection = openFromHome(1); // Cadillac Escalade Stretch: 4 images, 14 seats, 400 SAR
        // The first title view keeps a trailing space, which the assertion includes.
        assertEquals("Cadillac Escalade ", ((TextView) selection.findViewById(R.id.id_title_tv)).getText().toString());
        assertEquals("Stretch", ((TextView) selection.findViewById(R.id.id_title_limo_tv)).getText().toString());
        assertEquals("14", ((TextView) selection.findViewById(R.id.id_noofpassenger_value_tv)).getText().toString());
        // The rate is the number followed directly by the currency string, with no space between
        // them.
        assertEquals("400" + context.getString(R.string.sar),
                ((TextView) selection.findViewById(R.id.id_hourlyrate_value_tv)).getText().toString());
        ViewPager pager = selection.findViewById(R.id.id_limo_images_vp);
        // The pager has one page per car image.
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // A complete request that changed the pixel proves that the real image replaced the
            // placeholder, not merely that the load finished.
            assertTrue(loadPage(pager, i).isComplete());
            assertNotEquals(placeholder, pagePixel(pager, i));
        }

        // Select starts the booking screen with the car id in "limoId" but leaves this screen
        // open; it finishes only when OnExit is called.
        selection.findViewById(R.id.id_select_btn).performClick();
        Intent booking = shadowOf(selection).getNextStartedActivity();
        assertEquals(MakeReservationActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("2", booking.getStringExtra("limoId"));
        assertFalse(selection.isFinishing());
        selection.OnExit(); // what MakeReservationActivity calls once booked
        assertTrue(selection.isFinishing());
    }

    @Test
    public void anImageTheServerCannotSendKeepsThePlaceholder() {
        // The list page is fetched directly with the signed-in user's number and code, so the test
        // gets a car row without going through the home list.
        LoginResponse.Content user = App.getUser(context).getContent();
        NewLimosineListModel page = new Gson().fromJson(TestSupport.get(TestSupport.server().baseUrl() + "/api/v1/passenger/"
                + user.getMobileNo() + "/" + user.getCode() + "/limosine/list/1?culture=en&ui-culture=en"), NewLimosineListModel.class);
        NewLimosineListModel.ContentBean.RowsBean car = page.getContent().getRows().get(0);
        // Pointing the second image at an id the server has no file for makes only that page's
        // load fail.
        car.getLimosineFiles().get(1).setId("999");
        // The screen is built straight from an intent carrying the altered row, as the home list
        // would start it.
        LimoSelectionActivity selection = Robolectric.buildActivity(LimoSelectionActivity.class,
                new Intent(context, LimoSelectionActivity.class).putExtra("limo_response", car)).setup().get();
        ViewPager pager = selection.findViewById(R.id.id_limo_images_vp);
        // A request that stopped running without completing has failed, and the cover keeps the
        // placeholder.
        assertFalse(loadPage(pager, 1).isComplete());
        assertEquals(placeholder, pagePixel(pager, 1));
        // The failure stays confined to its own page, and the first image still loads.
        assertTrue(loadPage(pager, 0).isComplete());
    }

    @Test
    public void selectWhileEditingAReservationHandsTheCarBackInsteadOfBooking() {
        startMain();
        // This puts the home screen into edit mode for reservation 3, so Select reports the car
        // back instead of booking.
        main.showHomeFragment("EditReservation", 3);
        // Home row 0 is car "1", which the asserts below find in Constants.selectedLimo.
        LimoSelectionActivity selection = openFromHome(0);
        selection.findViewById(R.id.id_select_btn).performClick();
        assertTrue(selection.isFinishing());
        // no booking: MainActivity restarts itself to open the edit dialog of reservation 3 with the chosen car
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Only the restart was started; no booking screen followed it.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
        // MainActivity passes the target dialog, the reservation position and the car to its
        // restarted self through these static fields.
        assertEquals(FragmentActivityTags.EditReservationDialogue, Constants.NAVIGATE_TO);
        assertEquals(3, Constants.editPosition);
        assertEquals("1", Constants.selectedLimo.getId());

        // with no screen listening, Select does nothing and the car stays open
        new LimoSelectionActivity().setCommunicateInterfaceListener(null);
        // The same intent rebuilds the screen with the same car.
        selection = Robolectric.buildActivity(LimoSelectionActivity.class, selection.getIntent()).setup().get();
        selection.findViewById(R.id.id_select_btn).performClick();
        assertNull(shadowOf(selection).getNextStartedActivity());
        assertFalse(selection.isFinishing());
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the car at the position on the home list and opens the screen it starts. */
    private LimoSelectionActivity openFromHome(int position) {
        // A test that needs the home screen in a given mode starts main itself before calling
        // this.
        if (main == null) {
            startMain();
        }
        // the newest home screen's list (an older one may still be leaving), clicked as soon as the row is laid out
        main.getSupportFragmentManager().executePendingTransactions();
        // The click is made inside the condition, so it fires on the first pass where the row
        // exists; returning true then stops the waiting.
        TestSupport.idleUntil(() -> {
            View home = main.getSupportFragmentManager().findFragmentByTag(FragmentActivityTags.HomeFragment).getView();
            RecyclerView.ViewHolder row = ((RecyclerView) home.findViewById(R.id.id_limo_list_rv)).findViewHolderForAdapterPosition(position);
            if (row != null) {
                row.itemView.findViewById(R.id.id_limo_cv).performClick();
            }
            return row != null;
        });
        // This takes the detail-screen intent off the queue, so later reads of main's started
        // activities see only what came after it.
        Intent open = shadowOf(main).getNextStartedActivity();
        // Building from the started intent does the system's part and opens the screen with the
        // car extra the home row set.
        return Robolectric.buildActivity(LimoSelectionActivity.class, open).setup().get();
    }

    /** The Glide request of the page's image, once it is over. */
    private static Request loadPage(ViewPager pager, int position) {
        ImageView cover = cover(pager, position);
        // Glide keeps the view's current request as a tag under this id; once it stops running it
        // has either completed or failed, which isComplete then tells apart.
        TestSupport.idleUntil(() -> !((Request) cover.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isRunning());
        // The tag is read again after the wait and handed to the caller to check.
        return (Request) cover.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
    }

    private static int pagePixel(ViewPager pager, int position) {
        // This samples the drawable the cover holds now, as a bitmap, at a point ten pixels in
        // from its corner.
        return ((BitmapDrawable) cover(pager, position).getDrawable()).getBitmap().getPixel(10, 10);
    }

    /** The image of the cover-flow page (FragmentPagerAdapter tags its pages by pager id and position). */
    private static ImageView cover(ViewPager pager, int position) {
        // The pager's context is its hosting activity, and its page fragments live in that
        // activity's fragment manager under tags such as "android:switcher:<pager id>:2" for
        // position 2.
        Fragment page = ((FragmentActivity) pager.getContext()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        // The page must already have been created and given a view, or this lookup fails.
        return page.getView().findViewById(R.id.image_cover);
    }
}
