/*
 * Reports whether Google Play services are usable on the device. When they are not, it shows the
 * platform's error dialog over the given activity and returns false.
 */
package com.zalterel.passenger.controllers;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

@Deprecated
public class GooglePlayServiceCheck{

    public boolean isGooglePlayInstalled(AppCompatActivity root) {

            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(root);
            if (status != ConnectionResult.SUCCESS) {
                // show the dialog
                GooglePlayServicesUtil.getErrorDialog(status, root, 10).show();
                return false;
            }
            else {
                // Google Play services was found
                return true;
            }
        }
}
