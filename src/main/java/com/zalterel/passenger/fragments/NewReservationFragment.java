/*
 * Shows the fragment_new_reservation layout and has no behavior of its own. The empty public
 * constructor lets the framework recreate the fragment, for example after a configuration change.
 */
package com.zalterel.passenger.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalterel.passenger.R;

public class NewReservationFragment extends Fragment {
    public NewReservationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
      return inflater.inflate(R.layout.fragment_new_reservation, container, false);
    }
}
