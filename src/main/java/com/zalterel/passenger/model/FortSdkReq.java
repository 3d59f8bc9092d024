/*
 * Carries the values ReservationPayment.pay sets before it asks the payment API for an SDK token.
 * The class has only setters, so nothing in the app reads the values back.
 */
package com.zalterel.passenger.model;

/**
 * The payment API's SDK_TOKEN request; the field names are the API's keys.
 */
public class FortSdkReq {

    private String service_command;
    private String merchant_identifier;
    private String access_code;
    /**
     * This is the SHA-256 hex digest that ReservationPayment.getSignature builds from the other
     * values. It must use the same language and device id that are set in this request.
     */
    private String signature;
    private String language;
    private String device_id;

    public void setService_command(String service_command) {
        this.service_command = service_command;
    }

    public void setMerchant_identifier(String merchant_identifier) {
        this.merchant_identifier = merchant_identifier;
    }

    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
