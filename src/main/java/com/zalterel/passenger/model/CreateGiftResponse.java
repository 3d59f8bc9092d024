/*
 * Models a gift reply as nested objects: the top level holds status, message and content, and
 * content wraps payment information with a gift code and an amount.
 */
package com.zalterel.passenger.model;

/**
 * The reply of CreateGift and UpdateGift: the gift's code and the amount still to pay.
 */
public class CreateGiftResponse {

    private String Status;
    private String Message;
    private ContentBean Content;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * Returns null when Content was never assigned, so callers reaching PaymentInformation should
     * check first.
     */
    public ContentBean getContent() {
        return Content;
    }

    public static class ContentBean {

        private PaymentInformationBean PaymentInformation;

        public PaymentInformationBean getPaymentInformation() {
            return PaymentInformation;
        }

        public static class PaymentInformationBean {

            private String GiftCode;
            /**
             * Kept as a double, so amounts may carry binary rounding.
             */
            private double Amount;

            public String getGiftCode() {
                return GiftCode;
            }

            public double getAmount() {
                return Amount;
            }
        }
    }
}
