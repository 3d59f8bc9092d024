/*
 * Holds the reply to a profile update: a string Status and Message around a ContentBean whose
 * contact, name, language and balance fields are all strings. Fields are only stored and returned;
 * nothing validates or converts them.
 */
package com.zalterel.passenger.model;

public class UpdateResponse {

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
     * Static nested, so it can be built without an outer UpdateResponse instance.
     */
    public static class ContentBean {

        private String MobileNo;

        private String FirstName;
        private String LastName;
        private String ApplicationLanguage;
        private String Email;
        /**
         * Stored as a string, so any arithmetic needs parsing by the caller, which must handle
         * null and non-numeric text.
         */
        private String Balance;
        public String getEmail() {
            return Email;
        }

        /**
         * The parameter is lowercase, so the bare assignment reaches the field without this;
         * renaming the parameter to match the field would make it assign to itself.
         */
        public void setEmail(String email) {
            Email = email;
        }

        public String getBalance() {
            return Balance;
        }

        public void setBalance(String balance) {
            Balance = balance;
        }


        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String MobileNo) {
            this.MobileNo = MobileNo;
        }

        public String getFirstName() {
            return FirstName;
        }

        public void setFirstName(String FirstName) {
            this.FirstName = FirstName;
        }

        public String getLastName() {
            return LastName;
        }

        public void setLastName(String LastName) {
            this.LastName = LastName;
        }

        public String getApplicationLanguage() {
            return ApplicationLanguage;
        }

        public void setApplicationLanguage(String ApplicationLanguage) {
            this.ApplicationLanguage = ApplicationLanguage;
        }
    }
}
