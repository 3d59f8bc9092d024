/*
 * The reply nests Content, then Result, then ScheduleDays, then each day's Reservations, and the
 * data of interest lies only at the innermost level. That level alone has setters and two extra
 * 12-hour fields, so the parsed reservations can be rewritten in place with display text before
 * they are shown.
 */
package com.zalterel.passenger.model;

import java.util.List;

/**
 * The day schedule of one limousine: its booked spans (Reserved 1) and the clean-up spans after
 * them (Reserved 2), with times as "H:mm".
 */
public class GetScheduleResponse {

    private String Status;
    private String Message;
    private ContentBean Content;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public ContentBean getContent() {
        return Content;
    }

    public static class ContentBean {

        private ResultBean Result;

        public ResultBean getResult() {
            return Result;
        }

        public static class ResultBean {

            /**
             * This holds one entry per schedule day, and each entry carries that day's reservation
             * spans.
             */
            private List<ScheduleDaysBean> ScheduleDays;

            public List<ScheduleDaysBean> getScheduleDays() {
                return ScheduleDays;
            }

            public static class ScheduleDaysBean {

                /**
                 * These spans are the booked spans and the clean-up spans, told apart by Reserved.
                 */
                private List<ReservationsBean> Reservations;

                public List<ReservationsBean> getReservations() {
                    return Reservations;
                }

                public static class ReservationsBean {

                    /**
                     * The time uses "H:mm" with no leading zero on the hour. For example "13:05"
                     * becomes "1 5 PM" in the 12-hour field below, because the minutes there are
                     * also unpadded.
                     */
                    private String StartTime;
                    private String EndTime;
                    /**
                     * Reserved is kept as a number, not a flag, because the reply gives more than
                     * one kind of span; see the class comment for the values.
                     */
                    private int Reserved;
                    /**
                     * Not in the reply: filled by the app as "h m a", e.g. "1 5 PM".
                     */
                    private String StartTime12HourFormat;
                    /**
                     * This is the end-time counterpart of StartTime12HourFormat. It is filled the
                     * same way and is likewise absent from the reply.
                     */
                    private String EndTime12HourFormat;

                    public String getStartTime() {
                        return StartTime;
                    }

                    /**
                     * The setters on this level let the app write converted times back into the
                     * same objects it later displays.
                     */
                    public void setStartTime(String StartTime) {
                        this.StartTime = StartTime;
                    }

                    public String getEndTime() {
                        return EndTime;
                    }

                    public void setEndTime(String EndTime) {
                        this.EndTime = EndTime;
                    }

                    public int getReserved() {
                        return Reserved;
                    }

                    public void setReserved(int Reserved) {
                        this.Reserved = Reserved;
                    }

                    public String getStartTime12HourFormat() {
                        return StartTime12HourFormat;
                    }

                    public void setStartTime12HourFormat(String StartTime12HourFormat) {
                        this.StartTime12HourFormat = StartTime12HourFormat;
                    }

                    public String getEndTime12HourFormat() {
                        return EndTime12HourFormat;
                    }

                    public void setEndTime12HourFormat(String EndTime12HourFormat) {
                        this.EndTime12HourFormat = EndTime12HourFormat;
                    }
                }
            }
        }
    }
}
