/*
 * Holds a mobile-number confirmation reply as three strings (status, message and content), each
 * readable only through a getter.
 */
package com.zalterel.passenger.model;

/**
 * The reply of ConfirmMobileNo and of ResendMobileNoConfirmationCode.
 */
public class ConfirmMobileNo {

    private String Status;
    private String Message;
    private String Content;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public String getContent() {
        return Content;
    }
}
