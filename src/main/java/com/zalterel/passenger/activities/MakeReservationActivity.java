/*
 * Lets a signed-in user book one limousine, whose id comes in the starting Intent, and then
 * finishes the booking by redeeming a gift or by taking a payment. onCreate fills the name and
 * mobile from the saved user and loads the car's name and rate. Picking a date downloads that
 * day's schedule into Constants.ScheduleList and the day view's slots, then opens
 * AsynchronousActivityOfDayView, which calls updateStartTime back. Validate checks the fields in a
 * fixed order before CallReserve. A successful reserve leads to CallRedeemGift, CallPayFort or a
 * final alert, and every end goes through OnBookingDone, which uses the static communicators.
 */
package com.zalterel.passenger.activities;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.alamkanak.weekview.WeekViewEvent;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.zalterel.passenger.R;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.constants.FragmentActivityTags;
import com.zalterel.passenger.controllers.ApiClient;
import com.zalterel.passenger.controllers.ApiInterface;
import com.zalterel.passenger.controllers.DataCommunicator;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.model.ConfirmReservationModel;
import com.zalterel.passenger.model.CustomScheduleDetails;
import com.zalterel.passenger.model.GetScheduleResponse;
import com.zalterel.passenger.model.NewLimosineListModel;
import com.zalterel.passenger.model.ReserveResponseModel;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.network.SystemSettings;
import com.zalterel.passenger.utils.ReservationPayment;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;
import com.shawnlin.numberpicker.NumberPicker;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Books a limousine: date, start time from the day schedule, duration (fixed by a redeemed gift),
 * pickup and drop-off places, passenger name and mobile; then reserve, redeem the gift or pay.
 * The setters are called on throwaway instances, so the listeners are static.
 */
public class MakeReservationActivity extends AppCompatActivity implements View.OnClickListener,
        BaseActivityOfDayView.UpdateStartTimeInterface {

    /**
     * Prefix for every Log line this screen writes, such as the full request URL in CallUserAPI.
     */
    private static final String TAG = MakeReservationActivity.class.getName();
    /**
     * Static, so a setter called on any instance of this class fills it for every later screen.
     * OnBookingDone uses it to restart the main screen when it is not null.
     */
    private static DataCommunicator mMainActivity;
    private static DataCommunicator mHomeFragment;
    private static DataCommunicator mLimoSelectionActivity;

    private TextView mTitleTv, mLimoNameTv, mHourlyRateTv, mDateTv, mStartTimeTv, mDurationTv;
    private EditText mPickupEdt, mDropEdt, mNameEdt, mMobileEdt;
    private Button mReserveBtn;
    private ImageView backBtn;
    private Typeface custom_font_bold, custom_font_normal, custom_font_pro_bold;
    private Progress mProgress;

    /**
     * Path segment of the schedule request and the first argument of the reserve call; it also
     * picks the matching row in the limousine list.
     */
    private String mLimoId;
    /**
     * Set only by getDataFromBundle. When true, the duration picker stays closed and a successful
     * reserve is settled by CallRedeemGift instead of a payment.
     */
    private boolean isFromGift = false;
    private String mGiftCode;
    /**
     * "yyyy-MM-dd" of the chosen day, "HH:mm" of the chosen start and the .NET TimeSpan text of the
     * duration; empty until chosen.
     */
    private String mDate = "", mStartTime = "", mDurationForApi = "";
    /**
     * Last choice of the duration pickers, put back when the dialog opens again. The minutes
     * picker holds an index: 0 means 0 minutes and 1 means 30.
     */
    private int mHour = 1, mMinutesIndex = 0;
    /**
     * Reference the reserve reply returns; the gift redemption path and the payment both need it,
     * so it must be set before either of them runs.
     */
    private String mReferenceNumber;

    /**
     * The payment under way, for the payment screen's result; "token_name" in Prefs keeps the card.
     */
    private ReservationPayment mPayment;
    /**
     * Name of the SharedPreferences file where a successful payment saves "token_name", which the
     * next pay call passes back in.
     */
    private String Prefs = "MyPreference";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_reservation);

        // Made before any request, because CallUserAPI, CallReserve and the payment all show and
        // hide this same spinner.
        mProgress = new Progress(MakeReservationActivity.this);
        backBtn = findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTitleTv = findViewById(R.id.id_title_tv);
        mLimoNameTv = findViewById(R.id.id_limo_name_tv);
        mHourlyRateTv = findViewById(R.id.id_hourly_rate_tv);
        mDateTv = findViewById(R.id.id_date_tv);
        mStartTimeTv = findViewById(R.id.id_start_time_tv);
        mDurationTv = findViewById(R.id.id_duration_tv);
        mPickupEdt = findViewById(R.id.id_pickup_edt);
        mDropEdt = findViewById(R.id.id_drop_edt);
        mNameEdt = findViewById(R.id.id_name_edt);
        mMobileEdt = findViewById(R.id.id_mobile_edt);
        mReserveBtn = findViewById(R.id.id_reserve_btn);
        mDateTv.setOnClickListener(this);
        mStartTimeTv.setOnClickListener(this);
        mDurationTv.setOnClickListener(this);
        mReserveBtn.setOnClickListener(this);

        //Assigning fonts to the views
        custom_font_pro_bold = Typeface.createFromAsset(this.getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(this.getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(this.getAssets(), "fonts/Relish_Pro.ttf");
        mTitleTv.setTypeface(custom_font_bold);
        mLimoNameTv.setTypeface(custom_font_bold);
        mHourlyRateTv.setTypeface(custom_font_normal);
        mDateTv.setTypeface(custom_font_bold);
        mStartTimeTv.setTypeface(custom_font_bold);
        mDurationTv.setTypeface(custom_font_bold);
        mPickupEdt.setTypeface(custom_font_bold);
        mDropEdt.setTypeface(custom_font_bold);
        mNameEdt.setTypeface(custom_font_bold);
        mMobileEdt.setTypeface(custom_font_bold);
        mReserveBtn.setTypeface(custom_font_bold);

        // Must run before CallLimoList, because that reply is matched against the mLimoId read
        // here.
        getDataFromBundle(getIntent().getExtras());

        // The day view hands the chosen start time to this activity (a static listener there,
        // cleared in onDestroy).
        new AsynchronousActivityOfDayView().setUpdateStartTimeInterfaceListener(this);

        // Runs once per creation; its reply only fills the name and rate labels and never blocks
        // booking.
        CallLimoList();
    }

    /**
     * "limoId" always; "GiftBundle" only for a redeemed gift, which fixes the duration and the
     * mobile number.
     */
    private void getDataFromBundle(Bundle bundle) {
        // The saved user's name and mobile are the defaults; a gift bundle replaces the mobile
        // just below.
        LoginResponse mLoginResponseModel = App.getUser(this);
        mNameEdt.setText(mLoginResponseModel.getContent().getFirstName() + " " + mLoginResponseModel.getContent().getLastName());
        mMobileEdt.setText(mLoginResponseModel.getContent().getMobileNo());
        if (bundle != null) {
            mLimoId = bundle.getString("limoId");
            Bundle mGiftBundle = bundle.getBundle("GiftBundle");
            if (mGiftBundle != null && mGiftBundle.getBoolean("IsFromGift", false)) {
                isFromGift = true;
                mGiftCode = mGiftBundle.getString("GiftCode");
                mDurationForApi = mGiftBundle.getString("GiftDuration");
                mMobileEdt.setText(mGiftBundle.getString("GiftMobileNumber"));
                try {
                    // TimeSpan text "[d.]hh:mm:ss"
                    String[] parts = mDurationForApi.split(":");
                    // Example: "1.02:30:00" gives parts[0] "1.02", so mDays is 1 and mHourPart
                    // "02". The label then gets 26 hours and 30 minutes.
                    String mHourPart = parts[0];
                    int mDays = 0;
                    if (mHourPart.contains(".")) {
                        mDays = Integer.parseInt(mHourPart.split("\\.")[0]);
                        mHourPart = mHourPart.split("\\.")[1];
                    }
                    mDurationTv.setText(getDurationText(mDays * 24 + Integer.parseInt(mHourPart), Integer.parseInt(parts[1])));
                } catch (Exception e) {
                    // If the text has an unexpected form, the label shows the raw duration text;
                    // mDurationForApi is sent to the server unchanged either way.
                    mDurationTv.setText(mDurationForApi);
                }
            }
        }
    }

    private String getDurationText(int hours, int minutes) {
        // Uses the plural word when hours is above 1, so 0 and 1 take the singular. The minutes
        // part is added only when it is above 0: 2 and 0 give "2" plus the hours word.
        String mText = "" + hours + (hours > 1 ? getString(R.string.hours) : getString(R.string.hour));
        if (minutes > 0) {
            mText = mText + minutes + getString(R.string.minutes);
        }
        return mText;
    }

    @Override
    public void onClick(View v) {
        // Each tap target leads to a different step: the date opens the picker, the start time
        // fetches the schedule, and the button runs the validation.
        switch (v.getId()) {
            case R.id.id_date_tv:
                showDatePicker();
                break;
            case R.id.id_start_time_tv:
                // The schedule request needs a day, so without a date there is nothing to fetch.
                if (mDate.equals("")) {
                    showAlert(getString(R.string.please_select_date), false);
                } else {
                    CallDaySchedule();
                }
                break;
            case R.id.id_duration_tv:
                // A gift fixes the duration
                if (!isFromGift) {
                    showDurationPicker();
                }
                break;
            case R.id.id_reserve_btn:
                Validate();
                break;
        }
    }

    //Fetch the selected limousine from the unpaged list to show its name and hourly rate (no spinner: the
    //other requests of this screen use it)
    private void CallLimoList() {
        // When there is no connection, the user only gets an alert and the name and rate labels
        // keep their layout text.
        if (Utils.isInternetConnected(this)) {
            final String mLanguage = SharedPreferencesUtils.getAppLanguage(this);
            CallUserAPI("/limosine/list", false, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        NewLimosineListModel limosineListModel = new Gson().fromJson(response, NewLimosineListModel.class);
                        // A status of 0 means the session is no longer valid, so the user is
                        // logged out.
                        if (limosineListModel.getStatus() == 0) {
                            Logout();
                        } else if (limosineListModel.getContent() != null) {
                            for (NewLimosineListModel.ContentBean.RowsBean mRow : limosineListModel.getContent().getRows()) {
                                // Every row whose id matches mLimoId writes the labels, so a later
                                // match would replace an earlier one. The Arabic description is
                                // used for any language other than "en".
                                if (mRow.getId().equals(mLimoId)) {
                                    mLimoNameTv.setText(mLanguage.equals("en") ? mRow.getDescription() : mRow.getDescription_Arabic());
                                    mHourlyRateTv.setText(mRow.getHourlyRate() + getString(R.string.sar));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            showAlert(getString(R.string.please_check_internet_connection), false);
        }
    }

    /**
     * Sends one GET to base + mobile + "/" + code (each encoded) + path + "?culture=en&ui-culture=" + app language
     * and hands the reply to onReply. The progress dialog shows while it runs when showProgress is
     * set; a failed request shows a toast.
     */
    private void CallUserAPI(String path, final boolean showProgress, final com.android.volley.Response.Listener<String> onReply) {
        // The spinner is shown only when asked for, so the two reply paths below hide it only in
        // that case too.
        if (showProgress) {
            showProgressBar(getString(R.string.loading));
        }
        String mLanguage = SharedPreferencesUtils.getAppLanguage(this);
        LoginResponse mLoginResponseModel = App.getUser(this);
        // Example: the path "/limosine/list" with app language "ar" ends in
        // "/limosine/list?culture=en&ui-culture=ar". Uri.encode escapes characters such as "+" in
        // the mobile number, so "+123" becomes "%2B123".
        String url = Constants.GET_BASE_URL() + Uri.encode(mLoginResponseModel.getContent().getMobileNo()) + "/" +
                Uri.encode(mLoginResponseModel.getContent().getCode()) + path + "?culture=en&ui-culture=" + mLanguage;
        Log.e(TAG + "CallUserAPI", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (showProgress) {
                            hideProgressBar();
                        }
                        // A reply that arrives is always handed on, whatever its status; each
                        // caller reads the status and decides for itself.
                        onReply.onResponse(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showProgress) {
                    hideProgressBar();
                }
                Utils.showToast(MakeReservationActivity.this, getString(R.string.something_went_wrong));
            }
        });
        // Allows a 100-second timeout with one retry. Volley grows the timeout of that retry by
        // the 1.0 multiplier, so it doubles.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        RequestQueue queue = App.getRequestQueue(this);
        queue.add(stringRequest);
    }

    private void showDatePicker() {
        Calendar mCalendar = Calendar.getInstance();
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar mSelected = Calendar.getInstance();
                mSelected.set(year, month, dayOfMonth);
                // mDate, in "yyyy-MM-dd" with a US locale, is what the schedule path and the
                // reserve start time use. The label gets a separate display form, such as "Mon
                // 05/06/2024".
                mDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mSelected.getTime());
                mDateTv.setText(new SimpleDateFormat("E dd/MM/yyyy", Locale.US).format(mSelected.getTime()));
                // A start time belongs to the day it was chosen on
                mStartTime = "";
                mStartTimeTv.setText("");
                // The schedule is fetched right away, so choosing a date leads straight to the day
                // view.
                CallDaySchedule();
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        // The lower bound sits one second before now, so past days can't be picked while today
        // can.
        mDatePickerDialog.getDatePicker().setMinDate(mCalendar.getTimeInMillis() - 1000);
        mDatePickerDialog.show();
    }

    //Fetch the limousine's schedule of the chosen day, then open the day view on it
    private void CallDaySchedule() {
        if (Utils.isInternetConnected(this)) {
            // Example path: "/schedule/getdayschedule/<limoId>/2024-06-05". The spinner shows,
            // because the day view opens only after this reply.
            CallUserAPI("/schedule/getdayschedule/" + mLimoId + "/" + mDate, true, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        GetScheduleResponse mGetScheduleResponse = new Gson().fromJson(response, GetScheduleResponse.class);
                        String mStatus = mGetScheduleResponse.getStatus();
                        // Status "0" logs out and "1" is success. Any other status shows the
                        // server's message, or a toast when there is none.
                        if (mStatus.equals("0")) {
                            Logout();
                        } else if (mStatus.equals("1")) {
                            // Only the first schedule day is read, since the request asked for one
                            // date. The shared schedule must be filled before the day view starts,
                            // because that view reads it.
                            UpdateSchedule(mGetScheduleResponse.getContent().getResult().getScheduleDays().get(0).getReservations());
                            Intent mIntent = new Intent(MakeReservationActivity.this, AsynchronousActivityOfDayView.class);
                            mIntent.putExtra("date", mDate);
                            mIntent.putExtra("dateInUI", mDateTv.getText().toString());
                            startActivity(mIntent);
                        } else if (mGetScheduleResponse.getMessage() != null) {
                            showAlert(mGetScheduleResponse.getMessage(), false);
                        } else {
                            Utils.showToast(MakeReservationActivity.this, getString(R.string.something_went_wrong));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            showAlert(getString(R.string.please_check_internet_connection), false);
        }
    }

    /**
     * Fills Constants.ScheduleList with the day's blocked spans (reserved, clean-up time, and the
     * time before now + MinimumReservationMinutes) and a free event per start slot (every 30
     * minutes); and the day view's start slots with what blocks each.
     */
    private void UpdateSchedule(List<GetScheduleResponse.ContentBean.ResultBean.ScheduleDaysBean.ReservationsBean> mReservationList) throws Exception {
        // Reservation times come as "H:mm" and are joined to mDate, so "2024-06-05 9:30" parses on
        // the chosen day in local time.
        SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.US);
        // Form of a slot's time for the day view, such as "1 30 PM" for 13:30.
        SimpleDateFormat mApiTimeFormat = new SimpleDateFormat("h m a", Locale.US);
        List<WeekViewEvent> mEvents = new ArrayList<>();
        ArrayList<CustomScheduleDetails> mDetails = new ArrayList<>();
        List<Calendar[]> mSpans = new ArrayList<>();
        // Event ids start at 1 and increase across the blocked, unavailable and free events, so no
        // two events of one day share an id.
        long mId = 1;

        // A reserved value of 1 is labelled as a reservation and any other value as clean-up time,
        // each with its own colour.
        for (GetScheduleResponse.ContentBean.ResultBean.ScheduleDaysBean.ReservationsBean mReservation : mReservationList) {
            Calendar mStart = Calendar.getInstance();
            mStart.setTime(mTimeFormat.parse(mDate + " " + mReservation.getStartTime()));
            Calendar mEnd = Calendar.getInstance();
            mEnd.setTime(mTimeFormat.parse(mDate + " " + mReservation.getEndTime()));
            WeekViewEvent mEvent = new WeekViewEvent(mId++, mReservation.getReserved() == 1 ? getString(R.string.reserved)
                    : getString(R.string.limousine_clean_up_time), mStart, mEnd);
            mEvent.setColor(getResources().getColor(mReservation.getReserved() == 1 ? R.color.app_red : R.color.floating_red));
            mEvents.add(mEvent);
            // mSpans has the same order as mReservationList, so index j of one matches index j of
            // the other in the slot loop below.
            mSpans.add(new Calendar[]{mStart, mEnd});
        }

        // Bookings start at least MinimumReservationMinutes from now (none known: from now)
        Calendar mEarliest = Calendar.getInstance();
        SystemSettings mSettings = App.getSettings(this);
        if (mSettings != null && mSettings.getMinimumReservationMinutes() != null) {
            mEarliest.add(Calendar.MINUTE, Integer.parseInt(mSettings.getMinimumReservationMinutes()));
        }
        Calendar mDayStart = Calendar.getInstance();
        mDayStart.setTime(mTimeFormat.parse(mDate + " 0:00"));
        // Blocks the part of the day before mEarliest. Example: now 14:10 with 60 minimum minutes
        // gives 15:10, so 0:00–15:10 is greyed out. For a later day, mEarliest is before its
        // midnight and nothing is added.
        if (mEarliest.after(mDayStart)) {
            Calendar mEnd = (Calendar) mDayStart.clone();
            mEnd.add(Calendar.DATE, 1);
            // If mEarliest falls past this day, the grey block stops at next midnight, so the
            // whole day shows as unavailable.
            if (mEarliest.before(mEnd)) {
                mEnd = (Calendar) mEarliest.clone();
            }
            WeekViewEvent mEvent = new WeekViewEvent(mId++, getString(R.string.booking_not_available), mDayStart, mEnd);
            mEvent.setColor(getResources().getColor(R.color.hint_color));
            mEvents.add(mEvent);
        }

        // 48 slots of 30 minutes cover the day from 0:00 to 23:30.
        for (int i = 0; i < 48; i++) {
            Calendar mSlot = (Calendar) mDayStart.clone();
            mSlot.add(Calendar.MINUTE, i * 30);
            CustomScheduleDetails mDetail = new CustomScheduleDetails();
            mDetail.setAPITime(mApiTimeFormat.format(mSlot.getTime()));
            for (int j = 0; j < mSpans.size(); j++) {
                // A slot is inside a span when start ≤ slot < end, so for 10:00–11:00 the 10:30
                // slot is blocked and the 11:00 slot is not. Once a span with value 1 has claimed
                // a slot, a later clean-up span can't replace it.
                if (!mSlot.before(mSpans.get(j)[0]) && mSlot.before(mSpans.get(j)[1]) && mDetail.getReserved() != 1) {
                    mDetail.setReserved(mReservationList.get(j).getReserved());
                    mDetail.setCleaningTime(mReservationList.get(j).getReserved() == 2);
                }
            }
            // Example: with mEarliest at 15:10, the slots up to 15:00 are marked unavailable and
            // 15:30 is the first that can be free.
            mDetail.setBookingNotAvailable(mSlot.before(mEarliest));
            // Only a slot that is neither reserved nor too early gets a green 30-minute event.
            if (mDetail.getReserved() == 0 && !mDetail.isBookingNotAvailable()) {
                Calendar mEnd = (Calendar) mSlot.clone();
                mEnd.add(Calendar.MINUTE, 30);
                WeekViewEvent mEvent = new WeekViewEvent(mId++, getString(R.string.available), mSlot, mEnd);
                mEvent.setColor(getResources().getColor(R.color.green));
                mEvents.add(mEvent);
            }
            mDetails.add(mDetail);
        }
        // Both outputs are static: the events go to the shared list and the slot details to the
        // day view, before that view is started.
        Constants.ScheduleList = mEvents;
        BaseActivityOfDayView.setUpdateScheduleData(mDetails);
    }

    /**
     * The start time chosen in the day view, "HH:mm".
     */
    @Override
    public void updateStartTime(String startingTime) {
        mStartTime = startingTime;
        try {
            // Turns the day view's 24-hour text into 12-hour text, so "14:30" shows as "2:30 PM".
            // If parsing fails, the raw text is shown; mStartTime keeps the "HH:mm" form either
            // way.
            Date mTime = new SimpleDateFormat("HH:mm", Locale.US).parse(startingTime);
            mStartTimeTv.setText(new SimpleDateFormat("h:mm a", Locale.US).format(mTime));
        } catch (Exception e) {
            mStartTimeTv.setText(startingTime);
        }
    }

    //Show the dialog for selecting the duration in hours and minutes
    private void showDurationPicker() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_duration);

        final NumberPicker hour_picker = (NumberPicker) dialog.findViewById(R.id.hour_picker);
        final NumberPicker minute_picker = (NumberPicker) dialog.findViewById(R.id.minute_picker);
        TextView id_hour_tv = (TextView) dialog.findViewById(R.id.id_hour_tv);
        TextView id_minutes_tv = (TextView) dialog.findViewById(R.id.id_minutes_tv);
        Button tvSet = (Button) dialog.findViewById(R.id.tv_Set);

        id_hour_tv.setTypeface(custom_font_bold);
        id_minutes_tv.setTypeface(custom_font_bold);
        tvSet.setTypeface(custom_font_bold);
        hour_picker.setTypeface(custom_font_bold);
        minute_picker.setTypeface(custom_font_bold);
        // The pickers reopen on the previous choice: 1 hour and index 0 (0 minutes) the first
        // time.
        hour_picker.setValue(mHour);
        minute_picker.setValue(mMinutesIndex);
        String language = SharedPreferencesUtils.getAppLanguage(this);
        // Both languages show the same two choices, at index 0 and index 1.
        if (language != null && language.equals("ar")) {
            minute_picker.setDisplayedValues(new String[]{"٠", "٣٠"});
        } else {
            minute_picker.setDisplayedValues(new String[]{"0", "30"});
        }
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHour = hour_picker.getValue();
                mMinutesIndex = minute_picker.getValue();
                // Index 1 gives 30 minutes and index 0 gives 0.
                String mMinutes = mMinutesIndex > 0 ? "30" : "0";
                // A full day goes as one day, so 24 hours and 30 minutes is "1.00:30:00". Fewer
                // hours keep a zero day, so 3 hours and 30 minutes is "0.3:30:00".
                if (mHour == 24) {
                    mDurationForApi = "1.00:" + mMinutes + ":00";
                } else {
                    mDurationForApi = "0." + mHour + ":" + mMinutes + ":00";
                }
                mDurationTv.setText(getDurationText(mHour, Integer.parseInt(mMinutes)));
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    //Validating all the fields; the first missing one is told in an alert
    private void Validate() {
        // The checks run in order and stop at the first missing value, so only one alert shows at
        // a time. Blank text after trimming counts as missing.
        if (mDate.equals("")) {
            showAlert(getString(R.string.please_select_date), false);
        } else if (mStartTime.equals("")) {
            showAlert(getString(R.string.please_select_start_time), false);
        } else if (mDurationForApi == null || mDurationForApi.equals("")) {
            showAlert(getString(R.string.please_select_duration), false);
        } else if (mPickupEdt.getText().toString().trim().equals("")) {
            showAlert(getString(R.string.please_enter_pickup_location), false);
        } else if (mDropEdt.getText().toString().trim().equals("")) {
            showAlert(getString(R.string.please_enter_drop_location), false);
        } else if (mNameEdt.getText().toString().trim().equals("")) {
            showAlert(getString(R.string.please_enter_name), false);
        } else if (mMobileEdt.getText().toString().trim().equals("")) {
            showAlert(getString(R.string.please_enter_mobile_number), false);
        } else if (Utils.isInternetConnected(this)) {
            CallReserve();
        } else {
            showAlert(getString(R.string.please_check_internet_connection), false);
        }
    }

    //Call the reserve api
    private void CallReserve() {
        showProgressBar(getString(R.string.loading));
        LoginResponse mLoginResponseModel = App.getUser(this);
        ApiInterface apiService = ApiClient.getReserveURL(mLoginResponseModel.getContent().getMobileNo(),
                mLoginResponseModel.getContent().getCode()).create(ApiInterface.class);
        // The start is sent as mDate and mStartTime joined by a space, such as "2024-06-05 14:30".
        // The text fields are trimmed, just as Validate checked them.
        Call<ReserveResponseModel> call = apiService.callReserve(mLimoId, mDurationForApi, mNameEdt.getText().toString().trim(),
                mMobileEdt.getText().toString().trim(), mDate + " " + mStartTime, mPickupEdt.getText().toString().trim(),
                mDropEdt.getText().toString().trim());
        call.enqueue(new Callback<ReserveResponseModel>() {
            @Override
            public void onResponse(Call<ReserveResponseModel> call, retrofit2.Response<ReserveResponseModel> response) {
                hideProgressBar();
                ReserveResponseModel mReserveResponse = response.body();
                // A missing body, for example from a non-success HTTP reply, gets the generic
                // toast.
                if (mReserveResponse == null) {
                    Utils.showToast(MakeReservationActivity.this, getString(R.string.something_went_wrong));
                } else if (mReserveResponse.getStatus().equals("0")) {
                    Logout();
                } else if (mReserveResponse.getStatus().equals("1")) {
                    // The reference number is stored before any next step, because the gift
                    // redemption and the payment both read the field.
                    mReferenceNumber = mReserveResponse.getContent().getReferenceNumber();
                    double mAmount = mReserveResponse.getContent().getPaymentInformation().getAmount();
                    // A gift wins over the amount; otherwise a positive amount starts a payment
                    // and zero ends the booking through the alert's OK button.
                    if (isFromGift) {
                        CallRedeemGift();
                    } else if (mAmount > 0) {
                        CallPayFort(mAmount);
                    } else {
                        // Passing true makes the alert close the screen through OnBookingDone when
                        // OK is pressed.
                        showAlert(mReserveResponse.getMessage(), true);
                    }
                } else if (mReserveResponse.getMessage() != null) {
                    showAlert(mReserveResponse.getMessage(), false);
                } else {
                    Utils.showToast(MakeReservationActivity.this, getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<ReserveResponseModel> call, Throwable t) {
                hideProgressBar();
                Utils.showToast(MakeReservationActivity.this, getString(R.string.something_went_wrong));
            }
        });
    }

    //The gift pays the new reservation
    private void CallRedeemGift() {
        CallUserAPI("/Reservation/RedeemGift/" + mGiftCode + "/" + mReferenceNumber, true, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "0" is handled apart; every other status shows the server
                    // message as a final alert.
                    if (jsonObject.getString("Status").equals("0")) {
                        Logout();
                    } else {
                        // Redeemed or not, the reservation is made: its state shows in the history
                        showAlert(jsonObject.getString("Message"), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //Pay the new reservation; the screen's own alerts tell how it ended
    private void CallPayFort(double mPaymentAmount) {
        // The listener runs this screen's alerts for each outcome. mPayment is kept so
        // onActivityResult can pass the payment screen's result on to it.
        mPayment = new ReservationPayment(this, mProgress, mReferenceNumber, new ReservationPayment.PaymentListener() {
            @Override
            public void onTokenRefused(String message) {
                // The reservation stays awaiting payment
                if (message != null) {
                    showAlert(message, true);
                }
            }

            @Override
            public void onPaymentCancelled() {
                // The reservation stays awaiting payment
                OnBookingDone();
            }

            @Override
            public void onPaymentFailed(String message) {
                // The reservation stays awaiting payment
                showAlert(message != null ? message : getString(R.string.something_went_wrong), true);
            }

            @Override
            public void onPaymentSuccess(Map<String, Object> fortResponseMap) {
                // The saved card token is kept for the next pay call. It is saved only when the
                // reply carries one.
                Object mTokenName = fortResponseMap.get("token_name");
                if (mTokenName != null) {
                    getSharedPreferences(Prefs, 0).edit().putString("token_name", mTokenName.toString()).apply();
                }
                // Confirms the reservation with the reply's "fort_id". The confirm outcome then
                // comes back through onPaymentConfirmed.
                mPayment.confirm(fortResponseMap.get("fort_id").toString());
            }

            @Override
            public void onPaymentConfirmed(ConfirmReservationModel reply) {
                if (reply == null) {
                    Utils.showToast(MakeReservationActivity.this, getString(R.string.something_went_wrong));
                } else if (reply.getStatus().equals("0")) {
                    Logout();
                } else {
                    showAlert(reply.getMessage(), true);
                }
            }
        });
        // Passes the stored "token_name", or null when none is saved, together with the user's
        // email.
        mPayment.pay(mPaymentAmount, App.getUser(this).getContent().getEmail(), getSharedPreferences(Prefs, 0).getString("token_name", null));
    }

    /**
     * The reservation is made (paid or not): main screen opens the reservation history, the car
     * screen closes, and so does this one.
     */
    private void OnBookingDone() {
        // OnRestartActivity restarts MainActivity, and its HomeFragment with it, so HomeFragment's
        // OnRefresh (which recreates MainActivity too) is not called as well.
        Constants.NAVIGATE_TO = FragmentActivityTags.ReservationHistoryFragment;
        // Each communicator is called only when a setter has filled it, so the order here is
        // restart main, close car selection, close this screen.
        if (mMainActivity != null) {
            mMainActivity.OnRestartActivity();
        }
        // Closes the car selection screen, so going back doesn't return to it.
        if (mLimoSelectionActivity != null) {
            mLimoSelectionActivity.OnExit();
        }
        // Closes this screen last, after the other screens have been told.
        finish();
    }

    //The session is over: log out and start again at intro or login
    private void Logout() {
        Intent mainIntent;
        // Users who have not passed the introduction start again at IntroActivity; all others go
        // to the login screen.
        if (!PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false)) {
            mainIntent = new Intent(this, IntroActivity.class);
        } else {
            mainIntent = new Intent(this, LoginBaseActivity.class);
        }
        App.logout(this);
        // The two flags start the next screen in a new task and clear the old one, so back can't
        // return to a screen of the ended session.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        finish();
    }

    private void showAlert(String mMessage, final boolean isBookingDone) {
        final Dialog mDialog = new Dialog(this, R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mAlertMessageTv = (TextView) mDialog.findViewById(R.id.id_alert_tv);
        mAlertMessageTv.setText(mMessage);
        Button ok_btn = (Button) mDialog.findViewById(R.id.id_ok_btn);
        mAlertMessageTv.setTypeface(custom_font_bold);
        ok_btn.setTypeface(custom_font_bold);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (isBookingDone) {
                    OnBookingDone();
                }
            }
        });
        // An alert that ends the booking can't be dismissed with back or by tapping outside, so
        // OK, and with it OnBookingDone, is the only way out.
        mDialog.setCancelable(!isBookingDone);
        mDialog.show();
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // The size is set after show() and makes the dialog as wide as the screen, with its height
        // following its content.
        mDialog.getWindow().setLayout(displayMetrics.widthPixels, ActionBar.LayoutParams.WRAP_CONTENT);
    }

    public void showProgressBar(String message) {
        mProgress.startProgress(message);
    }

    public void hideProgressBar() {
        mProgress.stopProgress();
    }

    @Override
    protected void onDestroy() {
        // Clears the day view's static listener, so it no longer points at this screen after it is
        // destroyed.
        new AsynchronousActivityOfDayView().setUpdateStartTimeInterfaceListener(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // mPayment is null until a payment has started, so any earlier result is passed only to
        // the superclass.
        if (mPayment != null) {
            //Forward the payment screen result to the PayFort callback manager
            mPayment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    //Wrap the context so fonts are applied globally
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * These setters write static fields, so calling one on any instance, even a throwaway one,
     * sets it for the next screen of this class.
     */
    public void setCommunicateMainActivity(DataCommunicator mainActivity) {
        mMainActivity = mainActivity;
    }

    public void setCommunicateHomeFragment(DataCommunicator homeFragment) {
        mHomeFragment = homeFragment;
    }

    public void setCloseLimoSelectionActivity(DataCommunicator limoSelectionActivity) {
        mLimoSelectionActivity = limoSelectionActivity;
    }
}
