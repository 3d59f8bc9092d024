/*
 * Callbacks for switching among the register, login, forgot-password and OTP screens.
 */
package com.zalterel.passenger.controllers;

import android.os.Bundle;

public interface UserAccountCommunicator {

    void showRegisterFragment(Bundle data);

    void showLoginFragment();

    void showForgotPasswordFragment();

    void showOTPFragment(String mobileNo);
}
