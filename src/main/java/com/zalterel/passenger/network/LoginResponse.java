/*
 * Gson maps the reply's capitalised keys onto lowercase fields through @SerializedName. @Expose
 * only matters to a Gson built to skip fields without it. Content holds the profile and the
 * session details. ReservationPayment.confirm reads the mobile number and code from Content to
 * build signed-in URLs, so a stored user must have Content set.
 */
package com.zalterel.passenger.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The stored user: the reply of login, register or verify user.
 */
public class LoginResponse {

    /**
     * Status is kept as the text the reply gives, not as a number.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Content")
    @Expose
    private Content content;

    public String getStatus() {
        return status;
    }

    /**
     * Setters exist on both levels, so a stored user can be built or changed in code as well as
     * parsed.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {

        /**
         * The mobile number is the path segment after the base URL and before Code in signed-in
         * URLs, as ReservationPayment.confirm builds them.
         */
        @SerializedName("MobileNo")
        @Expose
        private String mobileNo;
        /**
         * The session code, the second path segment of every signed-in call.
         */
        @SerializedName("Code")
        @Expose
        private String code;
        @SerializedName("FirstName")
        @Expose
        private String firstName;
        @SerializedName("LastName")
        @Expose
        private String lastName;
        @SerializedName("Email")
        @Expose
        private String email;
        /**
         * This is the user's language setting as stored on the server.
         */
        @SerializedName("ApplicationLanguage")
        @Expose
        private String applicationLanguage;
        /**
         * The field uses the Boolean wrapper, so a reply that omits the key leaves it null, which
         * is distinct from false.
         */
        @SerializedName("MobileNoConfirmed")
        @Expose
        private Boolean mobileNoConfirmed;

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getApplicationLanguage() {
            return applicationLanguage;
        }

        public void setApplicationLanguage(String applicationLanguage) {
            this.applicationLanguage = applicationLanguage;
        }

        public Boolean getMobileNoConfirmed() {
            return mobileNoConfirmed;
        }

        public void setMobileNoConfirmed(Boolean mobileNoConfirmed) {
            this.mobileNoConfirmed = mobileNoConfirmed;
        }
    }
}
