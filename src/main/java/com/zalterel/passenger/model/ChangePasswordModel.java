/*
 * Holds a password-change reply's status and message, exposed only through getters without
 * setters.
 */
package com.zalterel.passenger.model;

/**
 * The reply of ChangePassword.
 */
public class ChangePasswordModel {

    private String Status;
    private String Message;

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }
}
