/*
 * Callback contract through which screens pass back the chosen pickup and drop locations, hourly
 * rate and vehicle, and ask for exit, restart, restart for editing a reservation, or refresh.
 * Coordinates travel as strings.
 */
package com.zalterel.passenger.controllers;

import com.zalterel.passenger.model.NewLimosineListModel;

public interface DataCommunicator {
    void UpdatePickupLocation(String pickup_location, String pickuplat, String pickuplong);

    void UpdateDropLocation(String drop_location, String droplat, String droplong);

    void UpdateHourRate(String hour_rate);

    void UpdateLimoDetails(NewLimosineListModel.ContentBean.RowsBean rowsBean);

    void OnExit();

    void OnRestartActivity();

    void OnRestartActivityForEditReservation(int reservation_id,NewLimosineListModel.ContentBean.RowsBean rowsBean);

    void OnRefresh();
}
