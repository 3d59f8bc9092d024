package com.zalterel.passenger.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.zalterel.passenger.controllers.DataCommunicator;

/**
 * Books a limousine. (Skeleton: its screen comes with its own issue.) The setters are called on
 * throwaway instances, so the listeners are static.
 */
public class MakeReservationActivity extends AppCompatActivity {

    private static DataCommunicator mMainActivity;
    private static DataCommunicator mHomeFragment;
    private static DataCommunicator mLimoSelectionActivity;

    public void setCommunicateMainActivity(DataCommunicator mainActivity) {
        mMainActivity = mainActivity;
    }

    public void setCommunicateHomeFragment(DataCommunicator homeFragment) {
        mHomeFragment = homeFragment;
    }

    public void setCloseLimoSelectionActivity(DataCommunicator limoSelectionActivity) {
        mLimoSelectionActivity = limoSelectionActivity;
    }
}
