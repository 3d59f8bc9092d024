/*
 * Supplies the day view with a single fixed sample event whatever month is requested, and shows a
 * toast with the tapped time when an empty slot is clicked.
 */
package com.zalterel.passenger.activities;

import android.widget.Toast;

import com.alamkanak.weekview.WeekViewEvent;
import com.zalterel.passenger.R;
import com.zalterel.passenger.utils.CustomWeekView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BasicActivityOfDayView extends BaseActivityOfDayView{

    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // Populate the week view with some events.
        List<WeekViewEvent> events = new ArrayList<>();

        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm", Locale.US);
        Date date=new Date();
        Date date2=new Date();
        try {
            date=simpleDateFormat.parse("02:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2=simpleDateFormat.parse("04:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Cloning keeps the sets below from changing the shared selected date; fields not set
        // here, such as seconds and time zone, carry over from it.
        Calendar startTime=(Calendar) CustomWeekView.getSelectedDate().clone();
        startTime.set(Calendar.DAY_OF_MONTH, 15);
        startTime.set(Calendar.HOUR_OF_DAY, 2);
        startTime.set(Calendar.MINUTE, 0);
        // Calendar.MONTH is 0-based, so 5 means June.
        startTime.set(Calendar.MONTH, 5);
        startTime.set(Calendar.YEAR, 2017);
        // The end time is built on a copy so startTime stays unchanged: 02:00 plus 1 hour plus 30
        // minutes gives 03:30.
        Calendar endTime = (Calendar) startTime.clone();
        endTime.add(Calendar.HOUR_OF_DAY, 1);
        endTime.add(Calendar.MINUTE, 30);
        // The title is derived by getEventTitle from startTime, and the id is fixed at 1 because
        // only one event is ever returned per call.
        WeekViewEvent event = new WeekViewEvent(1, getEventTitle(startTime), startTime, endTime);
        event.setColor(getResources().getColor(R.color.green));
        events.add(event);

        return events;
    }


    @Override
    public void onEmptyViewClicked(Calendar time) {
        Toast.makeText(this, "onEmptyViewClicked: " + time.getTime(), Toast.LENGTH_SHORT).show();
    }
}
