/*
 * Carries a payment-confirmation reply as status, message and content strings, offering getters
 * only, so nothing here changes them.
 */
package com.zalterel.passenger.model;

/**
 * The reply of a reservation's payment confirmation.
 */
public class ConfirmReservationModel {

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
