/*
 * Shows one limo from the launching intent: its name split over two title views, its passenger
 * count and hourly rate (in Arabic-Indic digits when the app language is Arabic), and a cover-flow
 * pager built from its image URLs. onCreate binds views and fonts, then getDataFromBundle fills
 * the text and calls getDownloadUrl, which builds the image URLs and hands them to
 * InitialiseAdapter. The select button routes by the "isFromGift" extra to gift sending, to an
 * edit-reservation callback held in a static DataCommunicator, or to a new reservation. The
 * activity registers itself so that MakeReservationActivity can close it through OnExit.
 */
package com.zalterel.passenger.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalterel.passenger.R;
import com.zalterel.passenger.adapters.LimoAdapter;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.controllers.DataCommunicator;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.fragments.OverlapFragment;
import com.zalterel.passenger.model.NewLimosineListModel;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.utils.SharedPreferencesUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

public class LimoSelectionActivity extends AppCompatActivity implements DataCommunicator {

    private LimoAdapter adapter;
    public int[] limoImages;
    private ScrollView mScrollView;
    private LinearLayout mLimoDetailsLl;
    private String mHourlyRate;
    private String mNoofPassenger;
    /**
     * isFromGift holds the caller's mode: "Gift", "EditReservation", or anything else (including
     * null) for a normal booking.
     */
    private String isFromGift, mLimoID;
    private Button mSelectBtn;
    private ImageView backBtn;
    private String mLimoName, mImageUrl;

    private MakeReservationActivity mMakeReservationActivity;
    /**
     * Read from the "editPosition" extra, which is 0 when absent because Bundle.getInt defaults to
     * 0, and passed back unchanged in the edit flow.
     */
    private int editPosition;
    /**
     * One full download URL per limo file, in the model's file order; getDownloadUrl appends to it
     * and never clears it.
     */
    private List<String> mLimoLogoList = new ArrayList<>();
    private TextView mCarTitleTv, mLimoTitleTv, mNoofPassengerLabelTv, mNoofPassengerValueTv, mHourlyRateLabelTv, mHourlyRateValueTv, mSafetyTv, mProfessionalTv, mAmbienceTv, titleBar;
    private Typeface custom_font_pro_bold, custom_font_bold, custom_font_normal;
    private LinearLayout mLimoImagesLl;

    /**
     * Static, so it is shared by every instance of this activity and outlives each of them; it is
     * consulted only in the edit-reservation case.
     */
    private static DataCommunicator mUpdateInterface;

    private Progress mProgress;
    private Handler mShowProgressHandler, mHandler;
    /**
     * The model deserialized from the "limo_response" extra; the gift and edit flows pass this
     * object on.
     */
    private NewLimosineListModel.ContentBean.RowsBean selectedLimo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_limo_selection);

        mLimoImagesLl = findViewById(R.id.id_images_ll);
        mLimoDetailsLl = findViewById(R.id.id_limodetails_ll);
        mProgress = new Progress(LimoSelectionActivity.this);
        mScrollView = findViewById(R.id.id_limodetail_sv);

        mSelectBtn = findViewById(R.id.id_select_btn);

        backBtn = findViewById(R.id.iv_back);


        mNoofPassengerLabelTv = findViewById(R.id.id_noofpassenger_label_tv);
        mNoofPassengerValueTv = findViewById(R.id.id_noofpassenger_value_tv);
        mHourlyRateLabelTv = findViewById(R.id.id_hourlyrate_label_tv);
        mHourlyRateValueTv = findViewById(R.id.id_hourlyrate_value_tv);

        mSafetyTv = findViewById(R.id.id_safety_tv);
        mProfessionalTv = findViewById(R.id.id_professional_tv);
        mAmbienceTv = findViewById(R.id.id_ambience_tv);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gift flow forwards the whole limo model and finishes, so pressing back from
                // the gift screen does not return here.
                if (isFromGift != null && isFromGift.equalsIgnoreCase("Gift")) {
                    Intent intent = new Intent(LimoSelectionActivity.this, SendGiftActivity.class);
                    intent.putExtra("SelectedLimo", selectedLimo);
                    startActivity(intent);
                    finish();
                } else if (isFromGift != null && isFromGift.equalsIgnoreCase("EditReservation")) {
                    if (mUpdateInterface != null) {
                        mUpdateInterface.OnRestartActivityForEditReservation(editPosition, selectedLimo);
                        finish();
                    }
                } else {
                    // A normal booking passes only the limo ID and leaves this activity running
                    // underneath; it is closed later through OnExit.
                    Intent intent = new Intent(LimoSelectionActivity.this, MakeReservationActivity.class);
                    intent.putExtra("limoId", mLimoID);
                    startActivity(intent);
                }
            }
        });

        mCarTitleTv = findViewById(R.id.id_title_tv);
        mLimoTitleTv = findViewById(R.id.id_title_limo_tv);

        custom_font_pro_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro.ttf");

        // All titles, values and the button use the medium-weight font.
        mCarTitleTv.setTypeface(custom_font_bold);
        mLimoTitleTv.setTypeface(custom_font_bold);

        mNoofPassengerLabelTv.setTypeface(custom_font_bold);
        mNoofPassengerValueTv.setTypeface(custom_font_bold);
        mHourlyRateLabelTv.setTypeface(custom_font_bold);
        mHourlyRateValueTv.setTypeface(custom_font_bold);

        mSafetyTv.setTypeface(custom_font_bold);
        mProfessionalTv.setTypeface(custom_font_bold);
        mAmbienceTv.setTypeface(custom_font_bold);
        mSelectBtn.setTypeface(custom_font_bold);

        // Must run after the views and fonts are set up, because it writes into the title and
        // value views and builds the pager.
        getDataFromBundle(getIntent().getExtras());

        // Hands this activity to MakeReservationActivity as a DataCommunicator; OnExit is what
        // finishes it here. onDestroy takes it back.
        mMakeReservationActivity = new MakeReservationActivity();
        mMakeReservationActivity.setCloseLimoSelectionActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made at the end of onCreate.
        mMakeReservationActivity.setCloseLimoSelectionActivity(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void OnExit() {
        this.finish();
    }

    /**
     * Stores the listener in the static field, so it stays in effect for later instances too until
     * it is replaced.
     */
    public void setCommunicateInterfaceListener(DataCommunicator listener) {
        mUpdateInterface = listener;
    }

    /**
     * Fills the labels from the intent. Any exception, such as a missing extra or model field, is
     * printed, and the remaining label setup is skipped.
     */
    private void getDataFromBundle(Bundle mBundle) {

        try {

            String mLanguage = SharedPreferencesUtils.getAppLanguage(this);

            if (mBundle != null) {

                isFromGift = mBundle.getString("isFromGift");

                // The limo is read from the intent itself rather than from mBundle, although both
                // hold the same extras.
                selectedLimo = (NewLimosineListModel.ContentBean.RowsBean) getIntent().getSerializableExtra("limo_response");
                editPosition = mBundle.getInt("editPosition");
                int limoType = mBundle.getInt("limo_type");
                mLimoID = selectedLimo.getId();
                mNoofPassenger = String.valueOf(selectedLimo.getNumberOfPassengers());
                mHourlyRate = selectedLimo.getHourlyRate();

                // Language "en" picks the English description; any other stored value picks the
                // Arabic one.
                if (mLanguage.equals("en")) {
                    mLimoName = selectedLimo.getDescription();
                } else {
                    mLimoName = selectedLimo.getDescription_Arabic();
                }

                // The image URLs and the pager are built only when extras are present.
                getDownloadUrl(selectedLimo);

            }


            // last word goes to the limo title, the rest to the car title
            String name[];
            // For example, "Stretch Hummer H2" gives a car title of "Stretch Hummer " (with a
            // trailing space) and a limo title of "H2"; a one-word name leaves the car title
            // empty.
            name = mLimoName.split(" ");
            // Cleared first because the loop appends to the view's current text.
            mCarTitleTv.setText("");
            for (int i = 0; i < name.length; i++) {
                if (i == name.length - 1) {
                    mLimoTitleTv.setText(name[i]);
                } else {
                    String s = mCarTitleTv.getText().toString();
                    mCarTitleTv.setText(s + name[i] + " ");
                }
            }

            // Only "ar" triggers the digit conversion; a null language is checked here and goes to
            // the plain branch.
            if (mLanguage != null && mLanguage.equals("ar")) {

                // Each ASCII digit is mapped to its Arabic-Indic counterpart, one digit per call.
                // For example, "12" becomes "١٢". Characters that are not digits are kept, so a
                // rate of "150.5" becomes "١٥٠.٥".
                mNoofPassenger = mNoofPassenger.replaceAll("1", "١");
                mNoofPassenger = mNoofPassenger.replaceAll("2", "٢");
                mNoofPassenger = mNoofPassenger.replaceAll("3", "٣");
                mNoofPassenger = mNoofPassenger.replaceAll("4", "٤");
                mNoofPassenger = mNoofPassenger.replaceAll("5", "٥");
                mNoofPassenger = mNoofPassenger.replaceAll("6", "٦");
                mNoofPassenger = mNoofPassenger.replaceAll("7", "٧");
                mNoofPassenger = mNoofPassenger.replaceAll("8", "٨");
                mNoofPassenger = mNoofPassenger.replaceAll("9", "٩");
                mNoofPassenger = mNoofPassenger.replaceAll("0", "٠");

                mHourlyRate = mHourlyRate.replaceAll("1", "١");
                mHourlyRate = mHourlyRate.replaceAll("2", "٢");
                mHourlyRate = mHourlyRate.replaceAll("3", "٣");
                mHourlyRate = mHourlyRate.replaceAll("4", "٤");
                mHourlyRate = mHourlyRate.replaceAll("5", "٥");
                mHourlyRate = mHourlyRate.replaceAll("6", "٦");
                mHourlyRate = mHourlyRate.replaceAll("7", "٧");
                mHourlyRate = mHourlyRate.replaceAll("8", "٨");
                mHourlyRate = mHourlyRate.replaceAll("9", "٩");
                mHourlyRate = mHourlyRate.replaceAll("0", "٠");

                mNoofPassengerValueTv.setText(mNoofPassenger);
                // Both branches append the R.string.sar text to the rate; they differ only in the
                // digits already converted above.
                mHourlyRateValueTv.setText(mHourlyRate + getString(R.string.sar));
            } else {
                mNoofPassengerValueTv.setText(mNoofPassenger);
                mHourlyRateValueTv.setText(mHourlyRate + getString(R.string.sar));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one download URL per file attached to the limo and then builds the pager from the
     * resulting list.
     */
    private void getDownloadUrl(NewLimosineListModel.ContentBean.RowsBean limo) {

        LoginResponse user = App.getUser(this);

        // The base URL carries the logged-in user's mobile number and code as query parameters and
        // ends in "ID=", so each file ID is appended directly; file ID "42" ends the URL with
        // "&ID=42".
        mImageUrl = Constants.GET_NEW_BASE_URL() + "Files/Download?MobileNo=" + user.getContent().getMobileNo() + "&code=" + user.getContent().getCode() + "&ID=";

        for (int i = 0; i < limo.getLimosineFiles().size(); i++) {

            String fileId = limo.getLimosineFiles().get(i).getId();
            mLimoLogoList.add(mImageUrl + fileId);
        }
        // Called after every URL has been added, because the adapter takes this list as its page
        // source.
        InitialiseAdapter(mLimoLogoList);

    }

    private void InitialiseAdapter(List<String> mLimoLogoList) {

        PagerContainer mContainer = findViewById(R.id.pager_container);

        // Overlap lets neighbouring pages show at the sides of the current one, which the
        // cover-flow transform below relies on.
        mContainer.setOverlapEnabled(true);

        ViewPager pager = mContainer.getViewPager();

        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mLimoLogoList);
        // Setting the offscreen limit to the page count keeps every page's fragment alive, so none
        // is recreated while swiping.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        pager.setAdapter(pagerAdapter);

        // Applies the cover-flow transform with scale 0.3, a Y rotation of 50 degrees, the
        // dimension-resource margin and no extra space between pages.
        new CoverFlow.Builder()
                .with(pager)
                .scale(0.3f)
                .pagerMargin(getResources().getDimensionPixelSize(R.dimen.overlap_pager_margin))
                .spaceSize(0f)
                .rotationY(50f)
                .build();


        // Posted so it runs after the pager has laid out and created page 0's fragment, so getView
        // returns its view. It then raises that page's elevation to 8, drawing it above the
        // overlapping neighbours.
        pager.post(new Runnable() {
            @Override
            public void run() {
                ViewCompat.setElevation(((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView(), 8.0f);
            }
        });
    }


    /**
     * Supplies one OverlapFragment per image URL, created by the fragment manager on demand.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<String> mLimoLogoList = new ArrayList<>();

        public MyFragmentPagerAdapter(FragmentManager fm, List<String> mLimoLogoList) {
            super(fm);
            this.mLimoLogoList = mLimoLogoList;
        }

        @Override
        public Fragment getItem(int position) {

            // With a null or empty list, it makes a single page with a null URL. This matches
            // getCount returning 1, so the pager never has zero pages.
            if (mLimoLogoList != null && mLimoLogoList.size() > 0)
                return OverlapFragment.newInstance(LimoSelectionActivity.this, mLimoLogoList.get(position));
            else
                return OverlapFragment.newInstance(LimoSelectionActivity.this, null);
        }

        @Override
        public int getCount() {

            if (mLimoLogoList != null && mLimoLogoList.size() > 0) {

                return mLimoLogoList.size();
            } else {
                return 1;
            }
        }
    }

    /**
     * Of the DataCommunicator callbacks, only OnExit acts in this activity; this and the following
     * callbacks are empty.
     */
    @Override
    public void UpdatePickupLocation(String LocationName, String lat, String lng) {

    }

    @Override
    public void UpdateDropLocation(String LocationName, String lat, String lng) {

    }

    @Override
    public void UpdateHourRate(String mHourRate) {

    }

    @Override
    public void OnRefresh() {

    }

    @Override
    public void OnRestartActivity() {

    }

    @Override
    public void OnRestartActivityForEditReservation(int editPosition, NewLimosineListModel.ContentBean.RowsBean selectedLimo) {

    }

    @Override
    public void UpdateLimoDetails(NewLimosineListModel.ContentBean.RowsBean mSelectedLimo) {

    }


    /**
     * Shows the Progress overlay with the R.string.loading text; hideProgressBar stops it.
     */
    public void showProgressBar() {
        mProgress.startProgress(getString(R.string.loading));
    }

    public void hideProgressBar() {
        mProgress.stopProgress();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump, so the inflation of this activity's views passes
        // through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
