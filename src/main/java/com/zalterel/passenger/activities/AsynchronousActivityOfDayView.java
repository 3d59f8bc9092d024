/*
 * Supplies the day view with events from the shared schedule list held in Constants. For each
 * requested month it returns only the events that start or end in that month. Tapping an empty
 * area just shows a toast with the tapped time.
 */
package com.zalterel.passenger.activities;

import android.widget.Toast;

import com.alamkanak.weekview.WeekViewEvent;
import com.zalterel.passenger.constants.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AsynchronousActivityOfDayView extends BaseActivityOfDayView{
    private List<WeekViewEvent> events=new ArrayList<>();
    boolean calledNetwork=false;
    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        List<WeekViewEvent> matchedEvents=new ArrayList<>();
        events = Constants.ScheduleList;
        for (WeekViewEvent event:
                events) {
            if(eventMatches(event, newYear, newMonth)) matchedEvents.add(event);
        }

        return matchedEvents;
    }
    /**
     * newMonth is 1-based while Calendar.MONTH is 0-based, hence month - 1: a request for month 3
     * matches events whose start or end has Calendar.MONTH 2 (March).
     */
    private boolean eventMatches(WeekViewEvent event, int year, int month) {
        return (event.getStartTime().get(Calendar.YEAR) == year && event.getStartTime().get(Calendar.MONTH) == month - 1)
                || (event.getEndTime().get(Calendar.YEAR) == year && event.getEndTime().get(Calendar.MONTH) == month - 1);
    }
    @Override
    public void onEmptyViewClicked(Calendar time) {
        Toast.makeText(this, "onEmptyViewClicked: " + time.getTime(), Toast.LENGTH_SHORT).show();
    }
}
