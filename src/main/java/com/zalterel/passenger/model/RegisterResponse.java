/*
 * Holds a status, a message and a ContentBean of account details, with every value a String that
 * the setters store and the getters return unchanged. It does not implement Serializable.
 */
package com.zalterel.passenger.model;

/**
 * Status is a String here, unlike the int Status of NewLimosineListModel.
 */
public class RegisterResponse {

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
     * All six fields stay null until set, and none is trimmed, validated or checked against the
     * others.
     */
    public static class ContentBean {

        private String MobileNo;
        private String Code;
        private String FirstName;
        private String LastName;
        private String Email;
        /**
         * ApplicationLanguage is free text; nothing here limits it to a known set of values.
         */
        private String ApplicationLanguage;

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String MobileNo) {
            this.MobileNo = MobileNo;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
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

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getApplicationLanguage() {
            return ApplicationLanguage;
        }

        public void setApplicationLanguage(String ApplicationLanguage) {
            this.ApplicationLanguage = ApplicationLanguage;
        }
    }
}
