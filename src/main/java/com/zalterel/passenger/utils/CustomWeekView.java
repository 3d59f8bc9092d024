/*
 * Keeps one selected day for every instance of the view. Each view jumps to that day when it
 * attaches to a window, so UpdateDate has to be called before the calendar is shown.
 */
package com.zalterel.passenger.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.alamkanak.weekview.WeekView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A WeekView that opens on the day given to UpdateDate ("yyyy-MM-dd"; null or unreadable means
 * today).
 */
public class CustomWeekView extends WeekView {

    /**
     * The field is static, so it is shared by every CustomWeekView and outlives each one. It
     * starts at the moment the class is loaded.
     */
    private static Calendar mSelectedDate = Calendar.getInstance();

    public CustomWeekView(Context context) {
        super(context);
    }

    public CustomWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void UpdateDate(String date) {
        Calendar selected = Calendar.getInstance();
        if (date != null) {
            try {
                // Locale.US keeps the parse independent of the device's locale.
                selected.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
            } catch (ParseException e) {
                // On a parse error, selected keeps the current time, so the view opens on today.
                e.printStackTrace();
            }
        }
        // The assignment happens after the parse, so a failed parse or a null date resets the view
        // to today instead of keeping the previous day.
        mSelectedDate = selected;
    }

    public static Calendar getSelectedDate() {
        return mSelectedDate;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The jump happens on attach, not in the constructor, so a date set after inflation but
        // before attachment still takes effect.
        goToDate(mSelectedDate);
    }
}
