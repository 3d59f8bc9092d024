/*
 * Shows a static FAQ screen inflated from fragment_faq, and asks the host activity to hide its
 * settings menu once that activity exists.
 */
package com.zalterel.passenger.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalterel.passenger.R;
import com.zalterel.passenger.controllers.MenuCommunicator;

public class FAQFragment extends Fragment {
    private MenuCommunicator mMenuCommunicator;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement MenuCommunicator, or this cast throws
        // ClassCastException; hideSettingMenu runs each time the activity is created.
        mMenuCommunicator= (MenuCommunicator) getActivity();
        mMenuCommunicator.hideSettingMenu();

    }

}
