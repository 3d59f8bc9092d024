/*
 * Holds the reply to a gift lookup. Status and Message give the outcome, and Content carries the
 * gift's code, its limousine, its duration and the recipient's mobile number.
 */
package com.zalterel.passenger.model;

/**
 * A gift looked up by its code for redemption.
 */
public class GetGiftResponse {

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

        private String Code;
        private String ReservedLimosineId;
        /**
         * A TimeSpan text such as "0.02:30:00".
         */
        private String Duration;
        /**
         * The recipient is stored with the international 00 prefix, in the same form the gift list
         * returns.
         */
        private String ToMobileNo;

        public String getCode() {
            return Code;
        }

        public String getReservedLimosineId() {
            return ReservedLimosineId;
        }

        public String getDuration() {
            return Duration;
        }

        public String getToMobileNo() {
            return ToMobileNo;
        }
    }
}
