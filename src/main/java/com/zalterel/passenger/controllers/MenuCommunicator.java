/*
 * Callbacks through which menu screens ask the host to switch fragments, show or hide the
 * settings, contacts and gift menus, show a rating dialogue, recreate itself, and report
 * validation success or a settings field click.
 */
package com.zalterel.passenger.controllers;

import android.content.Context;

import com.zalterel.passenger.model.NewLimosineListModel;

public interface MenuCommunicator {
    void showHomeFragment(String isFromGift, int editPosition);

    void showSettingMenu();

    void hideSettingMenu();

    void showContactsMenu();

    void showGiftMenu();

    void showReservationHistoryFragment(String history, boolean rateDrive, String referenceNo, boolean isEditReservation, int editPosition, NewLimosineListModel.ContentBean.RowsBean selectedLimo);

    void showSendGiftMenu();

    void showSendGift();

    void showRatingDialogue(Context context);

    void Recreate();

    void MenuValidationSuccess();

    void OnClickSettingsEditText();
}
