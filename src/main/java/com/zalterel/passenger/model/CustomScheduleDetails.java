package com.zalterel.passenger.model;

/**
 * One start time the day schedule offers, as the start-time picker writes it ("h m a" with an
 * unpadded minute, e.g. "1 5 PM"), with what blocks it: Reserved 1 booked, 2 clean-up time.
 */
public class CustomScheduleDetails {

    private String APITime;
    private int Reserved;
    private boolean CleaningTime;
    private boolean BookingNotAvailable;

    public String getAPITime() {
        return APITime;
    }

    public void setAPITime(String APITime) {
        this.APITime = APITime;
    }

    public int getReserved() {
        return Reserved;
    }

    public void setReserved(int Reserved) {
        this.Reserved = Reserved;
    }

    public boolean isCleaningTime() {
        return CleaningTime;
    }

    public void setCleaningTime(boolean CleaningTime) {
        this.CleaningTime = CleaningTime;
    }

    public boolean isBookingNotAvailable() {
        return BookingNotAvailable;
    }

    public void setBookingNotAvailable(boolean BookingNotAvailable) {
        this.BookingNotAvailable = BookingNotAvailable;
    }
}
