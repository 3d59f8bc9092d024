/*
 * Holds a status, a message and a ContentBean of driver and limousine rating values with their
 * comments, all as plain Strings. Values go in through the setters and come back unchanged through
 * the getters, with no validation or conversion.
 */
package com.zalterel.passenger.model;

/**
 * Unlike NewLimosineListModel, this class does not implement Serializable, so writing it with
 * ObjectOutputStream throws NotSerializableException.
 */
public class RatingResponse {

    private String Status;
    private String Message;
    private ContentBean Content;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public ContentBean getContent() {
        return Content;
    }

    public void setContent(ContentBean Content) {
        this.Content = Content;
    }

    /**
     * Its fields use lower-camel names while the outer class uses capitalised ones; each getter
     * and setter name follows its own field.
     */
    public static class ContentBean {

        private String mobileno;
        private String reservationId;
        private String driverId;
        /**
         * Both rates are Strings, so a numeric comparison or average needs parsing first; nothing
         * here checks their range or that they are numeric.
         */
        private String driverRate;
        private String driverRateComments;
        private String limosineId;
        private String limosineRate;
        private String limosineRateComments;

        public String getMobileno() {
            return mobileno;
        }

        public void setMobileno(String mobileno) {
            this.mobileno = mobileno;
        }

        public String getReservationId() {
            return reservationId;
        }

        public void setReservationId(String reservationId) {
            this.reservationId = reservationId;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public String getDriverRate() {
            return driverRate;
        }

        public void setDriverRate(String driverRate) {
            this.driverRate = driverRate;
        }

        public String getDriverRateComments() {
            return driverRateComments;
        }

        public void setDriverRateComments(String driverRateComments) {
            this.driverRateComments = driverRateComments;
        }

        public String getLimosineId() {
            return limosineId;
        }

        public void setLimosineId(String limosineId) {
            this.limosineId = limosineId;
        }

        public String getLimosineRate() {
            return limosineRate;
        }

        public void setLimosineRate(String limosineRate) {
            this.limosineRate = limosineRate;
        }

        public String getLimosineRateComments() {
            return limosineRateComments;
        }

        public void setLimosineRateComments(String limosineRateComments) {
            this.limosineRateComments = limosineRateComments;
        }
    }
}
