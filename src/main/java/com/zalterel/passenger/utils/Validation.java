/*
 * Static checks for form input (email, ten-digit mobile number, password length and name) that
 * return false for empty input via Utils.isStringEmpty. A text watcher clears an EditText whose
 * text begins with a space or a newline.
 */
package com.zalterel.passenger.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class Validation {

    //This function is written to validate email address
    public static boolean isValidEmail(Activity activity, String email) {
        if (Utils.isStringEmpty(email))
            return false;
        else if (!(email.trim().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")))
            return false;
        else
            return true;
    }

    //This function is written to validate mobile number
    public static boolean isValidMobileNumber(Activity activity, String mobile) {
        if (Utils.isStringEmpty(mobile))
            return false;
        else if (!(mobile.trim().matches("[0-9]{10}")))
            return false;
        else
            return true;
    }

    // Password length must be between 6 and 15 characters
    private static boolean isValidPassword(String password) {
        if (Utils.isStringEmpty(password)) {
            return false;
        } else if (password.length() >= 6 && password.length() <= 15) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isValidLength(String text, int minLength) {
        boolean isEmpty = Utils.isStringEmpty(text);
        if (isEmpty)
            return false;
        else if (text.length() < minLength)
            return false;
        else
            return true;
    }

    // This function is written to validate password; the length bounds are fixed at 6 to 15
    public static boolean isValidPassword(Activity activity, String password, int minLength) {
        if (Utils.isStringEmpty(password)) {
            return false;
        } else if (password.length() >= 6 && password.length() <= 15) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isValidName(Activity activity, String name) {

        if (Utils.isStringEmpty(name)) {
            return false;
        } else if (!(name.trim().matches("^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$"))) {
            return false;
        } else {
            return true;
        }
    }

    public static void spaceValidation(EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text fires onTextChanged again with an empty string, which starts
                // with neither character, so the watcher does not loop.
                if(s.toString().startsWith(" "))
                {
                    editText.setText("");
                }
                else if(s.toString().startsWith("\n"))
                {
                    editText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
