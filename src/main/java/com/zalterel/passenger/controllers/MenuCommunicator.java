package com.zalterel.passenger.controllers;

import android.content.Context;

import com.zalterel.passenger.model.NewLimosineListModel;

public interface MenuCommunicator {
    void showHomeFragment(String from, int mReservationId);

    void showSettingMenu();

    void hideSettingMenu();

    void showContactsMenu();

    void showGiftMenu();

    void showReservationHistoryFragment(String Type, boolean isDeleted, String referenceNo, boolean isMutable, int pageState, NewLimosineListModel.ContentBean.RowsBean rowsBean);

    void showSendGiftMenu();

    void showSendGift();

    void showRatingDialogue(Context context);

    void Recreate();

    void MenuValidationSuccess();

    void OnClickSettingsEditText();
}
