package com.zalterel.passenger.fragments;

import androidx.fragment.app.Fragment;

/**
 * The user's reservations. (Skeleton: its screen comes with its own issue.)
 */
public class ReservationHistoryFragment extends Fragment {
}
