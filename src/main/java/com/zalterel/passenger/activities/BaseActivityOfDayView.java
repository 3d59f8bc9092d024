/*
 * Shows one day's schedule in a CustomWeekView and lets the user pick a start time for a booking
 * from it. onCreate reads the date and display-date extras, registers this activity for the week
 * view's click, long-press and month callbacks, installs a date/time interpreter and switches the
 * view to single-day mode. Tapping an event either explains why its slot is blocked or opens a
 * custom hour/minute/AM-PM dialog. The chosen time is checked against the static mBackupDetails
 * list, and for an open slot it goes to the static UpdateStartTimeInterface listener before the
 * screen closes. A Volley request method can also fetch the day's schedule, logging the user out
 * when the server status is "0".
 */
package com.zalterel.passenger.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.alamkanak.weekview.DateTimeInterpreter;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekViewEvent;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.zalterel.passenger.R;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.model.CustomScheduleDetails;
import com.zalterel.passenger.model.GetScheduleResponse;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.utils.CustomWeekView;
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

/**
 * Handles the week view's empty-view click, event click, event long press, empty-view long press
 * and month change callbacks; the long-press and empty-view callbacks have empty bodies.
 */
public class BaseActivityOfDayView extends AppCompatActivity implements CustomWeekView.EmptyViewClickListener,
        CustomWeekView.EventClickListener, MonthLoader.MonthChangeListener, CustomWeekView.EventLongPressListener,
        CustomWeekView.EmptyViewLongPressListener {
    /**
     * Values for mWeekViewType; the menu handler compares against them so that a mode which is
     * already active is not reapplied.
     */
    private static final int TYPE_DAY_VIEW = 1;
    private static final int TYPE_THREE_DAY_VIEW = 2;
    private static final int TYPE_WEEK_VIEW = 3;
    private CustomWeekView mWeekView;
    /**
     * Starts as day view, matching what DayView() applies at the end of onCreate.
     */
    private int mWeekViewType = TYPE_DAY_VIEW;
    /**
     * Handed to the week view by onMonthChange for every month requested; no code in this class
     * adds to it.
     */
    private List<WeekViewEvent> events = new ArrayList<>();
    private Progress mProgress;
    /**
     * Schedule slots that picked times are checked against. Because it is public and static,
     * setUpdateScheduleData replaces the list reference for every instance, and it must be filled
     * before a picker's OK handler runs to find any match.
     */
    public static ArrayList<CustomScheduleDetails> mBackupDetails = new ArrayList<>();
    private static int count=1;
    /**
     * Static, so a listener registered on any instance receives the time; the screen that
     * registered it clears it when destroyed.
     */
    private static UpdateStartTimeInterface mUpdateStartTimeInterface;
    private TextView mLimoTv,mScheduleTv;
    private ImageView mBackImg;
    private Typeface custom_font_pro_bold,custom_font_bold,custom_font_normal;

    /**
     * dateStr comes from the "date" extra and is passed to CustomWeekView.UpdateDate; dateForUI
     * comes from "dateInUI" and is the text the date header shows.
     */
    private String dateStr;
    private String dateForUI;
    private String fromTime;

    /**
     * Hour labels indexed by hour of day, 0 to 23; interpretTime(9) returns "09:00".
     */
    private String[] m24Hour_str = new String[]{"00:00","01:00","02:00","03:00","04:00","05:00","06:00","07:00","08:00","09:00","10:00","11:00","12:00"
            ,"13:00","14:00","15:00","16:00","17:00","18:00","19:00","20:00","21:00","22:00","23:00",};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mProgress = new Progress(this);
        // Both extras stay null when the intent carries no extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dateStr = extras.getString("date");
            dateForUI = extras.getString("dateInUI");
        }

        // Loaded once here and reused by the alert and picker dialogs, so they must be set before
        // either dialog opens.
        custom_font_pro_bold = Typeface.createFromAsset(this.getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(this.getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(this.getAssets(), "fonts/Relish_Pro.ttf");

        mLimoTv = (TextView)findViewById(R.id.id_limo_tv);
        mScheduleTv = (TextView)findViewById(R.id.id_schedule_tv);

        mLimoTv.setTypeface(custom_font_bold);
        mScheduleTv.setTypeface(custom_font_bold);
        mBackImg = (ImageView)findViewById(R.id.id_back_img);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Get a reference for the week view in the layout.
        mWeekView = (CustomWeekView) findViewById(R.id.weekView);
        // The date extra goes to the static CustomWeekView.UpdateDate before any listener is
        // attached or the view type is set.
        CustomWeekView.UpdateDate(dateStr);

        // Set an action when any event is clicked.
        mWeekView.setOnEventClickListener(this);

        // The week view has infinite scrolling horizontally. We have to provide the events of a
        // month every time the month changes on the week view.
        mWeekView.setMonthChangeListener(this);

        // Set long press listener for events.
        mWeekView.setEventLongPressListener(this);

        // Set long press listener for empty view
        mWeekView.setEmptyViewLongPressListener(this);

        // Set EmptyView Click Listener
        mWeekView.setEmptyViewClickListener(this);

        // Set up a date time interpreter to interpret how the date and time will be formatted in
        // the week view.
        setupDateTimeInterpreter(false);

        // Runs last, so the single-day column count and sizes are applied after the interpreter
        // and listeners are in place.
        DayView();
    }

    /**
     * An instance method writing a static field, so the most recent registration from any instance
     * replaces the previous listener.
     */
    public void  setUpdateStartTimeInterfaceListener(UpdateStartTimeInterface mUpdateStartTimeInterface){
        BaseActivityOfDayView.mUpdateStartTimeInterface = mUpdateStartTimeInterface;
    }
    /**
     * Stores the caller's list reference rather than a copy, so later changes the caller makes to
     * that list are seen by the pickers.
     */
    public static void setUpdateScheduleData(ArrayList<CustomScheduleDetails> mDetails){
        mBackupDetails = mDetails;
    }
    /**
     * Same settings as the day-view menu branch: one visible day, an 8dp column gap and 12sp
     * header and event text, each converted to pixels with the current display metrics.
     */
    private void DayView(){
        mWeekViewType = TYPE_DAY_VIEW;
        mWeekView.setNumberOfVisibleDays(1);
        int columnGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        mWeekView.setColumnGap(columnGap);
        mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reinstalls the interpreter before the switch, passing true only when the week-view item
        // was chosen; every other item, including unhandled ones, passes false.
        setupDateTimeInterpreter(item.getItemId() == R.id.action_week_view);

        // Get item selected and deal with it
        switch (item.getItemId()) {
            // Scrolls to today without changing the view type or sizes.
            case R.id.action_today:
                mWeekView.goToToday();
                return true;
            case R.id.action_day_view:
                // Applies the change only when switching from another mode; re-selecting the
                // current mode leaves the checked state and sizes alone but still returns true.
                if (mWeekViewType != TYPE_DAY_VIEW) {
                    item.setChecked(!item.isChecked());
                    mWeekViewType = TYPE_DAY_VIEW;
                    mWeekView.setNumberOfVisibleDays(1);
                    int columnGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                            getResources().getDisplayMetrics());
                    mWeekView.setColumnGap(columnGap);
                    mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                            getResources().getDisplayMetrics()));
                    mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                            getResources().getDisplayMetrics()));
                }
                return true;
            case R.id.action_three_day_view:
                if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
                    item.setChecked(!item.isChecked());
                    mWeekViewType = TYPE_THREE_DAY_VIEW;
                    mWeekView.setNumberOfVisibleDays(3);

                    // Lets change some dimensions to best fit the view.
                    int columnGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                            getResources().getDisplayMetrics());
                    mWeekView.setColumnGap(columnGap);
                    mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                            getResources().getDisplayMetrics()));
                    mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                            getResources().getDisplayMetrics()));
                }
                return true;
            case R.id.action_week_view:
                if (mWeekViewType != TYPE_WEEK_VIEW) {
                    item.setChecked(!item.isChecked());
                    mWeekViewType = TYPE_WEEK_VIEW;
                    // Seven columns need tighter spacing, so the gap drops to 2dp and both text
                    // sizes to 10sp, against 8dp and 12sp in the other two modes.
                    mWeekView.setNumberOfVisibleDays(7);

                    // Lets change some dimensions to best fit the view.
                    int columnGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                            getResources().getDisplayMetrics());
                    mWeekView.setColumnGap(columnGap);
                    mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                            getResources().getDisplayMetrics()));
                    mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                            getResources().getDisplayMetrics()));
                }
                return true;
        }

        // Items outside the four handled ids fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The interpreter returns dateForUI rather than text built from the Calendar it receives, so
     * every day column header shows the date string passed in through the intent.
     */
    private void setupDateTimeInterpreter(final boolean shortDate) {
        mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.US);
                String weekday = weekdayNameFormat.format(date.getTime());
                SimpleDateFormat format = new SimpleDateFormat("E dd/MM/yyyy", Locale.US);

                // All android api level do not have a standard way of getting the first letter of
                // the week day name. Hence we get the first char programmatically.
                if (shortDate)
                    weekday = String.valueOf(weekday.charAt(0));
                format.format(date.getTime());
               String appLanguage = SharedPreferencesUtils.getAppLanguage(BaseActivityOfDayView.this);
                if (appLanguage != null) {
                    // For Arabic, the digits, AM/PM markers, "Noon" and English weekday
                    // abbreviations in dateForUI are replaced with Arabic text; for example "Sun"
                    // becomes "الأحد" and "07" becomes "٠٧". The field itself is overwritten, so
                    // later calls start from the converted string, where nothing is left to
                    // replace and the result stays the same.
                    if(appLanguage.equals("ar")) {

                        dateForUI = dateForUI.replaceAll("1", "١");
                        dateForUI = dateForUI.replaceAll("2", "٢");
                        dateForUI = dateForUI.replaceAll("3", "٣");
                        dateForUI = dateForUI.replaceAll("4", "٤");
                        dateForUI = dateForUI.replaceAll("5", "٥");
                        dateForUI = dateForUI.replaceAll("6", "٦");
                        dateForUI = dateForUI.replaceAll("7", "٧");
                        dateForUI = dateForUI.replaceAll("8", "٨");
                        dateForUI = dateForUI.replaceAll("9", "٩");
                        dateForUI = dateForUI.replaceAll("0", "٠");
                        dateForUI = dateForUI.replaceAll("AM", "ص");
                        dateForUI = dateForUI.replaceAll("PM", "م");
                        // Runs after the digit replacements, so the "١٢" it inserts is already in
                        // Arabic-Indic digits and is not touched again.
                        dateForUI = dateForUI.replaceAll("Noon", "١٢ م");

                        dateForUI = dateForUI.replaceAll("Sun", "الأحد");
                        dateForUI = dateForUI.replaceAll("Mon", "الإثنين");
                        dateForUI = dateForUI.replaceAll("Tue", "الثلاثاء");
                        dateForUI = dateForUI.replaceAll("Wed", "الأربعاء");
                        dateForUI = dateForUI.replaceAll("Thu", "الخميس");
                        dateForUI = dateForUI.replaceAll("Fri", "الجمعة");
                        dateForUI = dateForUI.replaceAll("Sat", "السبت");
                        return dateForUI;
                    }else{
                        // Any other stored language, or none at all, returns dateForUI unchanged.
                        return dateForUI;
                    }
                }else {
                    return dateForUI;
                }
            }

            @Override
            public String interpretTime(int hour) {
                // The hour comes from the week view; the array covers indices 0 to 23.
                return m24Hour_str[hour];
            }
        });
    }

    protected String getEventTitle(Calendar time) {
        // Calendar.MONTH is zero-based, hence the +1; 9:05 on 7 March formats as "Event of 09:05
        // 3/7".
        return String.format("Event of %02d:%02d %s/%d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        // Names are compared with localized resource strings, so a blocked event is recognized
        // only when its name matches that string in the current locale. Any other name opens the
        // picker seeded with the event's start time.
        if(event.getName().equals(getString(R.string.reserved))) {
            showAlert(getString(R.string.msg_already_reserved));
        } else if(event.getName().equals(getString(R.string.limousine_clean_up_time))) {
            showAlert(getString(R.string.msg_slot_clean_up_time));
        } else if(event.getName().equals(getString(R.string.booking_not_available))) {
            showAlert(getString(R.string.msg_booking_not_available));
        } else {
            showToTimePickerNew(getString(R.string.set_start_time),event.getStartTime());
        }
    }

    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
    }

    @Override
    public void onEmptyViewClicked(Calendar time) {
    }

    @Override
    public void onEmptyViewLongPress(Calendar time) {
    }

    public CustomWeekView getWeekView() {
        return mWeekView;
    }

    /**
     * Builds a dialog with hour, minute and AM/PM pickers and seeds them from the calendar's time.
     * On OK it converts the choice back to 24-hour time and checks it against mBackupDetails.
     */
    private void showToTimePickerNew(String title, Calendar calendar){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogue_set_start_time);

        final NumberPicker hourPicker = (NumberPicker)dialog.findViewById(R.id.hour_picker);
        final NumberPicker minPicker = (NumberPicker)dialog.findViewById(R.id.minute_picker);
        final NumberPicker am_pm_Picker = (NumberPicker)dialog.findViewById(R.id.id_am_pm_picker);
        Button okBtn = (Button)dialog.findViewById(R.id.id_set_start_time_btn);

        okBtn.setTypeface(custom_font_bold);
        hourPicker.setTypeface(custom_font_bold);
        minPicker.setTypeface(custom_font_bold);
        am_pm_Picker.setTypeface(custom_font_bold);

        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        // Minutes are not zero-padded here ("14:5"); the "HH:mm" parse below still reads this as
        // 14:05.
        String inputTime = ""+hours+":"+minutes+"";
        try {
            SimpleDateFormat displayTimeFormat = new SimpleDateFormat("h m a", Locale.US);
            SimpleDateFormat outputTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
            Date date24 = outputTimeFormat.parse(inputTime);
            // Worked example: 14:05 formats as "2 5 PM" and splits into hour "2", minute "5" and
            // marker "PM". Midnight, 0:00, becomes "12 0 AM", so the hour picker shows 12.
            String TimeInAmPm = displayTimeFormat.format(date24);
            String[] arr = TimeInAmPm.split(" ");
            String hour_str = arr[0];
            String min_str = arr[1];
            String am_pm = arr[2];

            hourPicker.setValue(Integer.parseInt(hour_str));
            minPicker.setValue(Integer.parseInt(min_str));

            String appLanguage = SharedPreferencesUtils.getAppLanguage(this);
            // Both branches set the same two labels from resources, which puts AM at index 0 and
            // PM at index 1; the lines below and the OK handler rely on that order.
            if(appLanguage != null && appLanguage.equals("ar")){
                am_pm_Picker.setDisplayedValues(new String[]{getString(R.string.AM),getString(R.string.PM)});
            }else {
                am_pm_Picker.setDisplayedValues(new String[]{getString(R.string.AM),getString(R.string.PM)});
            }

            // Hours 12 to 23 select PM (index 1); hours 0 to 11 select AM.
            if(hours>11)
                am_pm_Picker.setValue(1);
            else
                am_pm_Picker.setValue(0);
        }catch (Exception e){
            // A parse failure only prints the stack trace; the pickers keep their layout defaults
            // and the dialog still opens.
            e.printStackTrace();
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String am_pm_str = "";
                // Any value above 0 counts as PM.
                if(am_pm_Picker.getValue()>0)
                    am_pm_str = "PM";
                else
                    am_pm_str = "AM";
                // Worked example: 12, 0 and AM give "12 0 AM", which parses to midnight and
                // formats as "00:00"; 2, 5 and PM give "2 5 PM" and then "14:05".
                String pickedTime = hourPicker.getValue()+" "+minPicker.getValue()+" "+am_pm_str;

                String mInputTime = null;
                try {
                    SimpleDateFormat displayTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
                    SimpleDateFormat outputTimeFormat = new SimpleDateFormat("h m a", Locale.US);
                    Date date24h = outputTimeFormat.parse(pickedTime);
                    mInputTime = displayTimeFormat.format(date24h);

                } catch (Exception e) {
                    // On failure mInputTime stays null, and null is what the listener would
                    // receive for a matching open slot.
                    e.printStackTrace();
                }
                // The comparison below uses the space-separated picker text, not the 24-hour
                // string, so an entry matches only when its getAPITime() equals that text exactly.
                startingTime = pickedTime;
                // Every entry is checked, and each entry whose getAPITime() equals the picked text
                // runs the branch below. If nothing matches, no alert or callback happens and the
                // dialog simply closes.
                for(int i = 0 ; i < mBackupDetails.size(); i ++){
                    CustomScheduleDetails datail = mBackupDetails.get(i);
                    String mServerTime = datail.getAPITime();
                    if (startingTime != null && startingTime.equals(mServerTime)) {
                        int isReserved = datail.getReserved();
                        boolean isNotAvailable = datail.isBookingNotAvailable();
                        String msgString = null;

                        // A reserved value of 1 means reserved and 2 means clean-up time; the
                        // not-available flag is checked only when reserved is neither. For an open
                        // slot, the 24-hour string is sent to the listener and the screen closes
                        // through onBackPressed.
                        if (isReserved == 1) {
                            msgString = getString(R.string.selected_time_reserved);
                            showAlert(msgString);
                        } else if (isReserved == 2) {
                            msgString = getString(R.string.selected_time_cleanuptime);
                            showAlert(msgString);
                        } else if (isNotAvailable) {
                            msgString = getString(R.string.selected_time_booking_not_available);
                            showAlert(msgString);
                        } else {
                            if (mUpdateStartTimeInterface != null) {
                                mUpdateStartTimeInterface.updateStartTime(mInputTime);
                            }
                            onBackPressed();
                        }
                    }
                }
                // Runs whether or not a slot matched or an alert was shown.
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * An alternative picker that uses the platform TimePickerDialog, seeded with the calendar's
     * hour and minute and titled with an inflated custom view; the final false argument selects
     * 12-hour display.
     */
    private void showToTimePicker(String title,Calendar calendar) {
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Stored without padding, so 9 and 5 give "9:5"; the "HH:mm" parse below still
                // reads this as 09:05.
                startingTime = selectedHour + ":" + selectedMinute;
                String mInputTime = null;

                try {
                    SimpleDateFormat displayTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
                    SimpleDateFormat outputTimeFormat = new SimpleDateFormat("h m a", Locale.US);
                    Date date24h = displayTimeFormat.parse(startingTime);
                    // mInputTime holds the "h m a" form ("9 5 AM") and is what getAPITime() is
                    // compared with, while the listener receives the unpadded startingTime.
                    mInputTime = outputTimeFormat.format(date24h);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                for(int i = 0 ; i < mBackupDetails.size(); i ++){
                    CustomScheduleDetails datail = mBackupDetails.get(i);
                    String mServerTime = datail.getAPITime();
                    if (mInputTime != null && mInputTime.equals(mServerTime)) {
                        int isReserved = datail.getReserved();
                        boolean isNotAvailable = datail.isBookingNotAvailable();
                        String msgString = null;

                        if (isReserved == 1) {
                            msgString = getString(R.string.selected_time_reserved);
                            showAlert(msgString);
                        } else if (isReserved == 2) {
                            msgString = getString(R.string.selected_time_cleanuptime);
                            showAlert(msgString);
                        } else if (isNotAvailable) {
                            msgString = getString(R.string.selected_time_booking_not_available);
                            showAlert(msgString);
                        } else {
                            if (mUpdateStartTimeInterface != null) {
                                mUpdateStartTimeInterface.updateStartTime(startingTime);
                            }
                            onBackPressed();
                        }
                    }
                }
            }
        }, hours, minutes, false);

        View mView = getLayoutInflater().inflate(R.layout.starttime_title_layout,null);
        TextView mTitle = (TextView)mView.findViewById(R.id.id_starttime_title);
        mTitle.setText(title);
        mTimePicker.setCustomTitle(mView);
        mTimePicker.show();
    }

    /**
     * The last picked time, written by both pickers: "h m a" text from the custom dialog and "H:m"
     * from TimePickerDialog.
     */
    private String startingTime;
    /**
     * Fetches one day's schedule for the signed-in user, with date and mDate placed in the path as
     * given. Without a connection it shows an alert and sends no request.
     */
    private void getSchedules(String date,String mDate) {
        if (Utils.isInternetConnected(this)) {
            //Getting language and creating url
            showProgressBar();
            String mLanguage = SharedPreferencesUtils.getAppLanguage(this);
            LoginResponse mLoginResponse = App.getUser(this);
            String GET_SCHEDULE_URL;

            // The path embeds the signed-in user's mobile number and code (each encoded) plus both dates; culture
            // is fixed to en while ui-culture follows the app language.
            GET_SCHEDULE_URL = Constants.GET_BASE_URL() + Uri.encode(mLoginResponse.getContent().getMobileNo()) + "/" +
                    "" + Uri.encode(mLoginResponse.getContent().getCode()) + "/schedule/getdayschedule/" + date + "/" + mDate +
                    "?culture=en&ui-culture=" + mLanguage;

            StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, GET_SCHEDULE_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Hides the progress shown before the request on every response path;
                            // the later hideProgressBar calls in the else and catch branches
                            // repeat this.
                            hideProgressBar();
                            try {
                                if (s != null) {
                                    GetScheduleResponse mGetSchedleResponse = new Gson().fromJson(s, GetScheduleResponse.class);
                                    String mStatus = mGetSchedleResponse.getStatus();
                                    String mMessage = mGetSchedleResponse.getMessage();
                                    // Status "0" is treated as an ended session. The user is
                                    // logged out and sent to the intro screen, or straight to
                                    // login once the intro has been skipped; CLEAR_TASK with
                                    // NEW_TASK empties the back stack and finish() closes this
                                    // screen.
                                    if (mStatus.equals("0")) {
                                        Intent intent;
                                        // Checks whether skip introduction screen
                                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseActivityOfDayView.this);
                                        boolean isSkipIntroduction = prefs.getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);

                                        if (!isSkipIntroduction) {
                                            intent = new Intent(BaseActivityOfDayView.this, IntroActivity.class);
                                        } else {
                                            intent = new Intent(BaseActivityOfDayView.this, LoginBaseActivity.class);
                                        }

                                        App.logout(BaseActivityOfDayView.this);

                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();

                                    } else if (mStatus.equalsIgnoreCase("1")) {
                                        // Only the first schedule day is read; an empty list or
                                        // missing content throws, and the outer catch handles it.
                                        List<GetScheduleResponse.ContentBean.ResultBean.ScheduleDaysBean.ReservationsBean> mReservationList =
                                                mGetSchedleResponse.getContent().getResult().getScheduleDays().get(0).getReservations();

                                        for (int i = 0; i < mReservationList.size(); i++) {
                                            String startTime = mReservationList.get(i).getStartTime();
                                            String endTime = mReservationList.get(i).getEndTime();
                                            int isReserved = mReservationList.get(i).getReserved();
                                            try {
                                                // "H:mm" accepts one- or two-digit hours, so "13:30"
                                                // becomes "1 30 PM" for the 12-hour fields.
                                                SimpleDateFormat displayTimeFormat = new SimpleDateFormat("H:mm", Locale.US);
                                                SimpleDateFormat outputTimeFormat = new SimpleDateFormat("h m aa", Locale.US);
                                                Date date24h = displayTimeFormat.parse(startTime);
                                                String formattedDate = outputTimeFormat.format(date24h);
                                                // Each entry is replaced by a new bean carrying the
                                                // original start, end and reserved values plus both
                                                // 12-hour strings; no other field of the original
                                                // bean is copied. If either parse fails, the
                                                // original entry stays in place.
                                                GetScheduleResponse.ContentBean.ResultBean.ScheduleDaysBean.ReservationsBean reservation = new GetScheduleResponse.ContentBean.ResultBean.ScheduleDaysBean.ReservationsBean();
                                                reservation.setStartTime12HourFormat(formattedDate);
                                                reservation.setStartTime(startTime);
                                                reservation.setEndTime(endTime);
                                                reservation.setReserved(isReserved);

                                                // End time in 12-hour format
                                                date24h = displayTimeFormat.parse(endTime);
                                                formattedDate = outputTimeFormat.format(date24h);
                                                reservation.setEndTime12HourFormat(formattedDate);

                                                // Writes into the list held by the response object;
                                                // this class keeps no field pointing at that list.
                                                mReservationList.set(i, reservation);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // Any other status shows the server's message, or a
                                        // generic toast when there is none.
                                        if (mMessage != null)
                                            showAlert(mMessage);
                                        else
                                            Utils.showToast(BaseActivityOfDayView.this, getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    hideProgressBar();
                                }
                            } catch (Exception e) {
                                // Any exception thrown while handling the body, including one from
                                // a null status, hides the progress and prints the trace.
                                hideProgressBar();
                                e.printStackTrace();
                            }
                            // Logs the raw body after every response path.
                            Log.e("GET_DAY_SCHEDULE  :", s);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network and HTTP errors hide the progress and show a long toast.
                    hideProgressBar();
                    Toast.makeText(BaseActivityOfDayView.this, BaseActivityOfDayView.this.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            });

            // Each attempt times out after 100000 ms (100 s), with Volley's default retry count
            // and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The app's one request queue serves every call.
            RequestQueue requestQueue = App.getRequestQueue(this);
            requestQueue.add(stringRequest);
        } else {
            showAlert(getString(R.string.please_check_internet_connection));
        }
    }
    /**
     * Receives the chosen start time. The custom dialog sends "HH:mm" (for example "14:05"), while
     * TimePickerDialog sends unpadded "H:m" (for example "9:5").
     */
    public interface UpdateStartTimeInterface{
        void updateStartTime(String startingTime);
    }


    /**
     * Shows a message in a custom dialog with a transparent window background. After show(), the
     * window is widened to the full screen width with wrap-content height; OK or cancelling
     * dismisses it.
     */
    private void showAlert(String message) {
        final Dialog mDialog = new Dialog(this, R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView messageTv = (TextView) mDialog.findViewById(R.id.id_alert_tv);
        messageTv.setText(message);
        Button okBtn = (Button) mDialog.findViewById(R.id.id_ok_btn);
        messageTv.setTypeface(custom_font_bold);
        okBtn.setTypeface(custom_font_bold);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.setCancelable(true);
        mDialog.show();
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int screen_width = displaymetrics.widthPixels;
        mDialog.getWindow().setLayout(screen_width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Starts the shared Progress with the localized loading text; hideProgressBar stops it.
     */
    public void showProgressBar() {
        mProgress.startProgress(getString(R.string.loading));
    }

    public void hideProgressBar() {
        mProgress.stopProgress();
    }

    /**
     * Every requested year and month receive the same events list.
     */
    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        return events;
    }

    /**
     * Wrapping the base context lets ViewPump intercept view inflation for this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
