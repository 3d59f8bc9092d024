/*
 * Shows the signed-in user's reservations in a paged RecyclerView and runs the per-reservation
 * actions against the reservation API. onActivityCreated reads the arguments, wires the tabs and a
 * PaginationScrollListener, and then CallReservationListAPI loads page 1; later pages come from
 * loadMoreItems through getReservationList. Every server call goes through CallReservationAPI,
 * which builds the user-specific URL and hands the reply to a listener; cancel, change of car and
 * payment confirmation share HandleReply, which reloads the list on success. The scroll listener
 * and the list reply share isLoading, isLastPage, currentPage and TOTAL_PAGES, and the adapter
 * works directly on mReservationList.
 */
package com.zalterel.passenger.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.zalterel.passenger.R;
import com.zalterel.passenger.activities.IntroActivity;
import com.zalterel.passenger.activities.LoginBaseActivity;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.controllers.MenuCommunicator;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.model.ConfirmReservationModel;
import com.zalterel.passenger.model.NewLimosineListModel;
import com.zalterel.passenger.model.RatingResponse;
import com.zalterel.passenger.model.RequestOnlinePaymentModel;
import com.zalterel.passenger.model.ReservationListResponse;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.utils.PaginationScrollListener;
import com.zalterel.passenger.utils.ReservationPayment;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The user's reservations, upcoming or past, page by page. Upcoming ones can be cancelled, moved
 * to another car or paid; completed ones can be rated. MainActivity opens it with the arguments
 * "history" ("History" shows the past list first), "ShowRatingDialogue" with
 * "ReservationReferenceNo", "isRateDrive", and "ShowEditReservation" with "EditPosition" and
 * "SelectedLimo" when the car selection started by Change car comes back.
 */
public class ReservationHistoryFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = ReservationHistoryFragment.class.getName();
    // Index of the first page requested from the server
    private static final int PAGE_START = 1;
    /**
     * Kept from onCreateView because the views are looked up later, in onActivityCreated.
     */
    private View rootView;
    private MenuCommunicator mMenuCommunicator;
    /**
     * One dialog object serves every call of this screen and the payment, so hideProgressBar
     * closes whatever showProgressBar opened.
     */
    private Progress mProgress;
    private Typeface custom_font_pro_bold, custom_font_bold, custom_font_normal;
    private Button mUpcomingBtn, mHistoryBtn;
    private TextView mRateHintTv, mEmptyTv;
    private RecyclerView mReservationRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private ReservationListAdapter mReservationListAdapter;
    /**
     * Backing list for the adapter. While more pages follow, its last element is a blank RowsBean
     * marking the loading footer.
     */
    private List<ReservationListResponse.ContentBean.RowsBean> mReservationList = new ArrayList<>();

    /**
     * "History" while the past reservations are shown, "" for the upcoming ones.
     */
    private String mHistory = "";
    /**
     * Read from the arguments; ShowPendingEdit clears isShowEditReservation once the change dialog
     * has been shown or can no longer be shown.
     */
    private boolean isShowRatingDialogue, isRateDrive, isShowEditReservation;
    private String mReservationReferenceNo;
    /**
     * Adapter position, in the upcoming list, of the reservation whose car is being changed; it
     * may lie on a page that has not loaded yet.
     */
    private int mEditPosition;
    private NewLimosineListModel.ContentBean.RowsBean mSelectedLimo;

    /**
     * The payment under way, for the payment screen's result.
     */
    private ReservationPayment mPayment;

    // Indicates if footer ProgressBar is shown (i.e. next page is loading)
    private boolean isLoading = false;
    // If current page is the last page (Pagination will stop after this page load)
    private boolean isLastPage = false;
    // total no. of pages, as reported by the server
    private int TOTAL_PAGES = 1;
    // indicates the current page which Pagination is fetching.
    private int currentPage = PAGE_START;

    public ReservationHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_reservation_history, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs first because mHistory, isRateDrive and the pending-edit flags decide what the
        // views and the first request show.
        getDataFromBundle();

        // The host activity must implement MenuCommunicator, or this cast throws
        // ClassCastException.
        mMenuCommunicator = (MenuCommunicator) getActivity();
        mMenuCommunicator.hideSettingMenu();
        // Created here, before any request, because CallReservationAPI and the payment both use
        // it.
        mProgress = new Progress(getActivity());

        mUpcomingBtn = (Button) rootView.findViewById(R.id.id_upcoming_btn);
        mHistoryBtn = (Button) rootView.findViewById(R.id.id_history_btn);
        mRateHintTv = (TextView) rootView.findViewById(R.id.id_rate_hint_tv);
        mEmptyTv = (TextView) rootView.findViewById(R.id.id_reservation_list_empty_tv);
        mUpcomingBtn.setOnClickListener(this);
        mHistoryBtn.setOnClickListener(this);

        // Loaded once and reused by every row and dialog; the adapter's holders read these fields,
        // so they must be set before the first bind.
        custom_font_pro_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro.ttf");
        mUpcomingBtn.setTypeface(custom_font_bold);
        mHistoryBtn.setTypeface(custom_font_bold);
        mRateHintTv.setTypeface(custom_font_bold);
        mEmptyTv.setTypeface(custom_font_pro_bold);

        // From the rating dialog's "Rate drive": the user picks a completed reservation below.
        mRateHintTv.setVisibility(isRateDrive ? View.VISIBLE : View.GONE);

        mReservationRecyclerView = (RecyclerView) rootView.findViewById(R.id.id_reservation_list_rv);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mReservationRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Set up before CallReservationListAPI so that the first reply has an adapter to fill.
        mReservationListAdapter = new ReservationListAdapter();
        mReservationRecyclerView.setAdapter(mReservationListAdapter);

        // One listener for both lists; CallReservationListAPI resets the flags it reads.
        mReservationRecyclerView.addOnScrollListener(new PaginationScrollListener(mLinearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the delay so scroll events during the wait do not request the same
                // page again.
                isLoading = true;
                // The page number moves forward now, and the delayed runnable reads currentPage
                // only when it runs.
                currentPage++;

                // short delay before loading the next page
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This path always asks for page 2 or later, so no progress dialog opens;
                        // only page 1 requests, made through CallReservationListAPI, show it.
                        getReservationList(currentPage);
                    }
                }, 1000);
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                // Set by a reply whose page number reaches the page count, and reset for each new
                // list.
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // Loads page 1 of the list that the arguments chose; the rating dialog below can open
        // before that reply arrives.
        CallReservationListAPI();

        // Notification mode 4 names the reservation to rate.
        if (isShowRatingDialogue && !Utils.isStringEmpty(mReservationReferenceNo))
            showRateDriveDialogue(mReservationReferenceNo);
    }

    /**
     * Arguments are optional. Without them the upcoming list is shown.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys leave the defaults: the upcoming list, no rating dialog and no pending
            // edit.
            mHistory = bundle.getString("history", "");
            isShowRatingDialogue = bundle.getBoolean("ShowRatingDialogue");
            mReservationReferenceNo = bundle.getString("ReservationReferenceNo");
            isRateDrive = bundle.getBoolean("isRateDrive");
            isShowEditReservation = bundle.getBoolean("ShowEditReservation");
            mEditPosition = bundle.getInt("EditPosition");
            // Null when absent; ShowPendingEdit then drops the pending edit without showing a
            // dialog.
            mSelectedLimo = (NewLimosineListModel.ContentBean.RowsBean) bundle.getSerializable("SelectedLimo");
        }
    }

    private boolean isHistory() {
        // Compared to the literal, so any other value of mHistory means the upcoming list.
        return "History".equals(mHistory);
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab already shown does nothing, which keeps the list and its scroll
        // position.
        switch (v.getId()) {
            case R.id.id_upcoming_btn:
                if (isHistory()) {
                    mHistory = "";
                    CallReservationListAPI();
                }
                break;
            case R.id.id_history_btn:
                if (!isHistory()) {
                    mHistory = "History";
                    CallReservationListAPI();
                }
                break;
        }
    }

    /**
     * Resets paging and loads page 1 of the list the tabs select. Also used to refresh after a
     * cancel, a change of car or a payment.
     */
    private void CallReservationListAPI() {
        // The tab highlight follows mHistory, which onClick has already switched.
        mUpcomingBtn.setSelected(!isHistory());
        mHistoryBtn.setSelected(isHistory());
        // Paging restarts for the new list; the scroll listener reads these same fields.
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;
        getReservationList(currentPage);
    }

    /**
     * Page 1 replaces the rows, with the progress dialog; a later page replaces the loading
     * footer. The URL is base + mobile + "/" + code + "/Reservation/ListUpcoming/" (or
     * ListHistory) + page + "?culture=en&ui-culture=" + app language.
     */
    private void getReservationList(final int page_number) {
        // The empty text stays hidden while a list is asked for
        if (Utils.isInternetConnected(getActivity()))
            mEmptyTv.setVisibility(View.GONE);
        // For example, page 2 of the past list gives "/Reservation/ListHistory/2".
        String path = "/Reservation/" + (isHistory() ? "ListHistory/" : "ListUpcoming/") + page_number;
        // The progress dialog is asked for only for page 1; later pages show the footer row
        // instead.
        CallReservationAPI(Request.Method.GET, path, null, page_number == PAGE_START, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ReservationListResponse mReservationListResponse = new Gson().fromJson(response, ReservationListResponse.class);
                    if (mReservationListResponse != null) {
                        // Status 0 signs the user out instead of showing the list, and a reply
                        // with null Content is treated as an error whose Message is shown.
                        if (mReservationListResponse.getStatus() == 0) {
                            Logout();
                        } else if (mReservationListResponse.getContent() == null) {
                            showAlert(mReservationListResponse.getMessage());
                        } else {
                            List<ReservationListResponse.ContentBean.RowsBean> results = mReservationListResponse.getContent().getRows();
                            // Page 1 drops every old row and any footer; a later page only takes
                            // away the footer, so its rows append below the earlier ones.
                            if (page_number == PAGE_START)
                                mReservationListAdapter.clear();
                            else
                                mReservationListAdapter.removeLoadingFooter();
                            mReservationListAdapter.addAll(results);
                            // Cleared only after a reply with Content, which lets the scroll
                            // listener ask for the next page.
                            isLoading = false;

                            // A footer is added only while page_number is below the
                            // reported page count.
                            TOTAL_PAGES = mReservationListResponse.getContent().getPagesCount();
                            // Worked example: with a page count of 3, pages 1 and 2 get a footer
                            // and page 3 sets isLastPage; a count of 0 or 1 sets it on page 1.
                            if (page_number < TOTAL_PAGES)
                                mReservationListAdapter.addLoadingFooter();
                            else
                                isLastPage = true;

                            // The size includes the footer entry if one was just added.
                            boolean isEmpty = mReservationList.size() == 0;
                            mEmptyTv.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                            mReservationRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                            // Called after every page, so an EditPosition on a later page is
                            // reached once scrolling loads that page.
                            ShowPendingEdit();
                        }
                    }
                } catch (Exception e) {
                    // A reply that fails to parse, or any exception while filling the list, is
                    // only printed.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * After the car selection started by Change car, shows the change for the reservation at
     * EditPosition of the upcoming list once the page holding it has arrived.
     */
    private void ShowPendingEdit() {
        // Nothing to do unless a change of car is pending and the upcoming list is shown.
        if (!isShowEditReservation || isHistory())
            return;
        // Worked example: 10 rows plus the footer give a size of 11 and rows of 10. EditPosition 4
        // shows the dialog now, EditPosition 12 waits for a later page, and if the last page comes
        // without reaching it the pending edit is dropped.
        int rows = mReservationList.size() - (mReservationListAdapter.isLoadingAdded ? 1 : 0);
        if (mEditPosition < rows) {
            isShowEditReservation = false;
            if (mSelectedLimo != null)
                showEditReservationDialogue(mReservationList.get(mEditPosition), mSelectedLimo);
        } else if (isLastPage) {
            isShowEditReservation = false;
        }
    }

    /**
     * Status 0 from any call: the stored user is dropped and the intro (or login, once the intro
     * was skipped) starts in a new task.
     */
    private void Logout() {
        Intent intent;
        // SKIP_INTRODUCTION_SCREEN in the default preferences chooses between intro and login;
        // when it was never set it reads false and the intro starts.
        if (!PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false)) {
            intent = new Intent(getActivity(), IntroActivity.class);
        } else {
            intent = new Intent(getActivity(), LoginBaseActivity.class);
        }
        // Only the stored user is removed; the other preferences stay.
        App.logout(getActivity());
        // CLEAR_TASK together with NEW_TASK empties the task, so Back cannot return to this screen
        // after sign-out.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    public void showProgressBar() {
        // Uses getString, so the fragment must be attached when this is called.
        mProgress.startProgress(getString(R.string.loading));
    }

    public void hideProgressBar() {
        mProgress.stopProgress();
    }

    /**
     * Shows a one-button alert with the given text, stretched to the screen width.
     */
    private void showAlert(String message_str) {
        // A null message, such as from a reply without Message, falls back to the generic error
        // text.
        if (message_str == null)
            message_str = getString(R.string.something_went_wrong);
        final Dialog mDialog = new Dialog(getActivity(), R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        // The transparent window background lets the layout's own background show.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView message = (TextView) mDialog.findViewById(R.id.id_alert_tv);
        message.setText(message_str);
        Button okBtn = (Button) mDialog.findViewById(R.id.id_ok_btn);
        message.setTypeface(custom_font_bold);
        okBtn.setTypeface(custom_font_bold);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Back or a tap outside also closes the alert.
        mDialog.setCancelable(true);
        mDialog.show();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Set after show(), on the window that is now showing, to the full screen width.
        mDialog.getWindow().setLayout(dm.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Yes sends the cancel request and then closes the dialog. No only closes it.
     */
    private void CancelConfirmationAlert(final ReservationListResponse.ContentBean.RowsBean reservation) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.confirmation_alert);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView message = (TextView) mDialog.findViewById(R.id.id_alert_tv);
        message.setText(getString(R.string.are_you_sure_want_to_cancel_the_reservation));
        Button yesBtn = (Button) mDialog.findViewById(R.id.id_yes_btn);
        Button noBtn = (Button) mDialog.findViewById(R.id.id_no_btn);
        message.setTypeface(custom_font_bold);
        yesBtn.setTypeface(custom_font_bold);
        noBtn.setTypeface(custom_font_bold);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog closes, and its reply reaches mActionReply
                // later.
                CallCancelReservationAPI(reservation);
                mDialog.dismiss();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setCancelable(true);
        mDialog.show();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mDialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The reply of cancel, change of car and payment confirmation: Status "1" shows Content and
     * reloads the list, "0" logs out, anything else shows Message.
     */
    private void HandleReply(String Status, String Message, String Content) {
        // Status is compared as text and must not be null.
        if (Status.equals("0")) {
            Logout();
        } else if (Status.equals("1")) {
            // Success shows Content, not Message, and reloads page 1 of the current tab so that
            // the change appears in the list.
            showAlert(Content);
            CallReservationListAPI();
        } else {
            showAlert(Message);
        }
    }

    /**
     * The reply of cancel and change of car, its Status/Message/Content handed to HandleReply.
     */
    private final Response.Listener<String> mActionReply = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                // getString throws when Status is missing, so such a reply is only printed;
                // optString falls back to null, which showAlert replaces with the generic text.
                HandleReply(jsonObj.getString("Status"), jsonObj.optString("Message", null), jsonObj.optString("Content", null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * GET base + mobile + "/" + code + "/Reservation/CancelReservation/" + reference number.
     */
    private void CallCancelReservationAPI(ReservationListResponse.ContentBean.RowsBean reservation) {
        // For example, a reference R100 gives "/Reservation/CancelReservation/R100".
        String path = "/Reservation/CancelReservation/" + reservation.getReferenceNumber();
        CallReservationAPI(Request.Method.GET, path, null, true, mActionReply);
    }

    /**
     * POST base + mobile + "/" + code + "/Reservation/EditReservation/" + reference number with
     * the form field LimosineId.
     */
    private void CallEditReservationAPI(ReservationListResponse.ContentBean.RowsBean reservation, NewLimosineListModel.ContentBean.RowsBean limo) {
        Map<String, String> params = new HashMap<>();
        // The only form field sent; the path names the reservation.
        params.put("LimosineId", limo.getId());
        CallReservationAPI(Request.Method.POST, "/Reservation/EditReservation/" + reservation.getReferenceNumber(), params, true, mActionReply);
    }

    /**
     * Sends one reservation call (path after the user's mobile and code, with the form fields
     * params, or null) and hands the reply to onReply. The progress dialog shows while it runs
     * when showProgress is set; without a connection only an alert shows.
     */
    private void CallReservationAPI(int method, String path, final Map<String, String> params, boolean showProgress, final Response.Listener<String> onReply) {
        try {
            if (Utils.isInternetConnected(getActivity())) {
                if (showProgress)
                    showProgressBar();
                String language = SharedPreferencesUtils.getAppLanguage(getActivity());
                LoginResponse mUser = App.getUser(getActivity());
                // culture is fixed to en while ui-culture follows the app language. With no stored
                // user, getUser returns null, this line throws and the catch below prints it, so
                // nothing is sent.
                String url = Constants.GET_BASE_URL() + mUser.getContent().getMobileNo() + "/" + mUser.getContent().getCode() + path + "?culture=en&ui-culture=" + language;
                Log.e("CallReservationAPI", url);
                StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden on every reply, including later pages that never opened it.
                        hideProgressBar();
                        onReply.onResponse(response);
                        Log.e("reservation reply  :", response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressBar();
                        // A failed request shows only a toast and onReply is not called.
                        Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                    }
                }) {
                    // Volley reads these as the form body of a POST; GET calls pass null.
                    @Override
                    protected Map<String, String> getParams() {
                        return params;
                    }
                };
                // 100000 ms, that is 100 s per attempt, with Volley's default retry count and
                // backoff.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // The shared queue from App rather than a new queue per call.
                RequestQueue requestQueue = App.getRequestQueue(getActivity());
                requestQueue.add(stringRequest);
            } else {
                // Without a connection no progress dialog was opened, so there is none to close.
                showAlert(getString(R.string.please_check_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reservation with the newly selected car; Change sends it, Keep only closes the dialog.
     */
    private void showEditReservationDialogue(final ReservationListResponse.ContentBean.RowsBean reservation, final NewLimosineListModel.ContentBean.RowsBean limo) {
        // Built like showAlert's dialog: no title, a transparent window, and full width set after
        // show().
        final Dialog mDialog = new Dialog(getActivity(), R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialogue_edit_reservation);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mTitleTv = (TextView) mDialog.findViewById(R.id.id_edit_title_tv);
        TextView mStartDateTv = (TextView) mDialog.findViewById(R.id.id_edit_start_date_tv);
        TextView mDurationTv = (TextView) mDialog.findViewById(R.id.id_edit_duration_tv);
        TextView mCurrentCarTv = (TextView) mDialog.findViewById(R.id.id_edit_current_car_tv);
        TextView mNewCarTv = (TextView) mDialog.findViewById(R.id.id_edit_new_car_tv);
        Button mKeepBtn = (Button) mDialog.findViewById(R.id.id_edit_keep_btn);
        Button mConfirmBtn = (Button) mDialog.findViewById(R.id.id_edit_confirm_btn);

        // The car names follow the app language, with "ar" picking the Arabic description.
        boolean isArabic = "ar".equals(SharedPreferencesUtils.getAppLanguage(getActivity()));
        mTitleTv.setText(getString(R.string.change_car_of_reservation, ArabicDigits(reservation.getReferenceNumber())));
        mStartDateTv.setText(getString(R.string.start_date_colon) + ArabicDigits(ChangeDateFormat(reservation.getStartDate())));
        mDurationTv.setText(getString(R.string.duration_colon) + ArabicDigits(FormatDuration(reservation.getDuration())));
        mCurrentCarTv.setText(getString(R.string.current_car_colon) + (isArabic ? reservation.getReservedLimosine().getDescription_Arabic() : reservation.getReservedLimosine().getDescription()));
        mNewCarTv.setText(getString(R.string.new_car_colon) + (isArabic ? limo.getDescription_Arabic() : limo.getDescription()));

        mTitleTv.setTypeface(custom_font_pro_bold);
        mStartDateTv.setTypeface(custom_font_bold);
        mDurationTv.setTypeface(custom_font_bold);
        mCurrentCarTv.setTypeface(custom_font_bold);
        mNewCarTv.setTypeface(custom_font_bold);
        mKeepBtn.setTypeface(custom_font_bold);
        mConfirmBtn.setTypeface(custom_font_bold);

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog closes; on success HandleReply reloads the
                // list.
                CallEditReservationAPI(reservation, limo);
                mDialog.dismiss();
            }
        });
        mKeepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setCancelable(true);
        mDialog.show();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mDialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Driver and car, 1 to 5 stars each, with comments. Submit sends them; the dialog closes once
     * the server took the rating.
     */
    private void showRateDriveDialogue(final String referenceNo) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialogue_rate_drive);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView mTitleTv = (TextView) mDialog.findViewById(R.id.id_rate_title_tv);
        TextView mDriverRateTv = (TextView) mDialog.findViewById(R.id.id_driver_rate_tv);
        TextView mLimoRateTv = (TextView) mDialog.findViewById(R.id.id_limo_rate_tv);
        // Final so that the Submit listener can read the stars and comments at the moment of the
        // tap.
        final RatingBar mDriverRb = (RatingBar) mDialog.findViewById(R.id.id_driver_rb);
        final RatingBar mLimoRb = (RatingBar) mDialog.findViewById(R.id.id_limo_rb);
        final EditText mDriverCommentsEdt = (EditText) mDialog.findViewById(R.id.id_driver_comments_edt);
        final EditText mLimoCommentsEdt = (EditText) mDialog.findViewById(R.id.id_limo_comments_edt);
        Button mSubmitBtn = (Button) mDialog.findViewById(R.id.id_submit_rate_btn);

        mTitleTv.setText(getString(R.string.rate_reservation, ArabicDigits(referenceNo)));
        mTitleTv.setTypeface(custom_font_pro_bold);
        mDriverRateTv.setTypeface(custom_font_bold);
        mLimoRateTv.setTypeface(custom_font_bold);
        mDriverCommentsEdt.setTypeface(custom_font_normal);
        mLimoCommentsEdt.setTypeface(custom_font_normal);
        mSubmitBtn.setTypeface(custom_font_bold);

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ratings are cast to int, so a half star is dropped (3.5 sends 3), and the
                // comments are trimmed.
                CallRateReservationAPI(referenceNo, (int) mDriverRb.getRating(), mDriverCommentsEdt.getText().toString().trim(),
                        (int) mLimoRb.getRating(), mLimoCommentsEdt.getText().toString().trim(), mDialog);
            }
        });

        mDialog.setCancelable(true);
        mDialog.show();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mDialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * POST base + mobile + "/" + code + "/Reservation/RateReservation/" + reference number with
     * DriverRate, DriverRateComments, LimosineRate, LimosineRateComments; the reply is a
     * RatingResponse.
     */
    private void CallRateReservationAPI(String referenceNo, int driverRate, String driverComments, int limoRate, String limoComments, final Dialog mRateDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("DriverRate", String.valueOf(driverRate));
        params.put("DriverRateComments", driverComments);
        params.put("LimosineRate", String.valueOf(limoRate));
        params.put("LimosineRateComments", limoComments);
        // The progress dialog shows while the rating is sent; the rating dialog stays open behind
        // it.
        CallReservationAPI(Request.Method.POST, "/Reservation/RateReservation/" + referenceNo, params, true, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    RatingResponse mRatingResponse = new Gson().fromJson(response, RatingResponse.class);
                    // A null Status throws here and is only printed.
                    if (mRatingResponse.getStatus().equals("0")) {
                        Logout();
                    } else {
                        // On any status other than 1 the dialog stays open so the user can send
                        // again; Message is shown in both cases.
                        if (mRatingResponse.getStatus().equals("1"))
                            mRateDialog.dismiss();
                        showAlert(mRatingResponse.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * GET base + mobile + "/" + code + "/Reservation/RequestOnlinePayment/" + reference number;
     * the amount due then goes to the payment screen.
     */
    private void CallRequestOnlinePaymentAPI(ReservationListResponse.ContentBean.RowsBean results) {
        // Requesting the payment is a call of its own; the gateway opens only after a reply with
        // Status 1.
        CallReservationAPI(Request.Method.GET, "/Reservation/RequestOnlinePayment/" + results.getReferenceNumber(), null, true, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    RequestOnlinePaymentModel mPaymentModel = new Gson().fromJson(response, RequestOnlinePaymentModel.class);
                    if (mPaymentModel.getStatus().equals("0")) {
                        Logout();
                    } else if (mPaymentModel.getStatus().equals("1")) {
                        // The reference number and the amount come from the reply, not from the
                        // tapped row.
                        CallPayFort(String.valueOf(mPaymentModel.getContent().getReferenceNumber()), mPaymentModel.getContent().getPaymentInformation().getAmount());
                    } else {
                        showAlert(mPaymentModel.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pays the reservation through ReservationPayment; its messages show in this screen's alerts,
     * and a confirmed payment reloads the list.
     */
    private void CallPayFort(String referenceNo, double mPaymentAmount) {
        // A new ReservationPayment replaces any earlier one, so activity results go to the latest
        // payment.
        mPayment = new ReservationPayment(getActivity(), mProgress, referenceNo, new ReservationPayment.PaymentListener() {
            @Override
            public void onTokenRefused(String message) {
                showAlert(message);
            }

            @Override
            public void onPaymentCancelled() {
                // The reservation stays awaiting payment, with its Pay button
            }

            @Override
            public void onPaymentFailed(String message) {
                showAlert(message);
            }

            @Override
            public void onPaymentSuccess(Map<String, Object> fortResponseMap) {
                // The gateway's fort_id from the result map is the value the confirmation sends.
                CallConfirmReservationPayment(String.valueOf(fortResponseMap.get("fort_id")));
            }

            @Override
            public void onPaymentConfirmed(ConfirmReservationModel reply) {
                // A null reply shows nothing and leaves the list as it is.
                if (reply != null) {
                    HandleReply(reply.getStatus(), reply.getMessage(), reply.getContent());
                }
            }
        });
        // No card is kept from an earlier payment here
        mPayment.pay(mPaymentAmount, "customer@mail.example", null);
    }

    /**
     * Checks the connection itself because it runs from the payment callback, not through
     * CallReservationAPI.
     */
    private void CallConfirmReservationPayment(String mFortId) {
        try {
            if (Utils.isInternetConnected(getActivity())) {
                // The confirmation reply arrives in onPaymentConfirmed.
                mPayment.confirm(mFortId);
            } else {
                showAlert(getString(R.string.please_check_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MainActivity passes every activity result here; the payment screen's goes to the payment
     * under way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until the first Pay tap, so results that come before then are ignored.
        if (mPayment != null) {
            mPayment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * In Arabic, digits become Arabic-Indic digits and AM/PM Arabic letters, as in the other
     * lists.
     */
    private String ArabicDigits(String text) {
        // Null text, and any language other than "ar", come back unchanged.
        if (text == null || !"ar".equals(SharedPreferencesUtils.getAppLanguage(getActivity())))
            return text;
        return text.replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").
                replaceAll("4", "٤").replaceAll("5", "٥").replaceAll("6", "٦").
                replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠").
                replaceAll("AM", "ص").replaceAll("PM", "م");
    }

    /**
     * Converts "yyyy-MM-dd HH:mm" to "dd MMM yyyy - h:mm a"; text that does not parse is returned
     * as it is.
     */
    private String ChangeDateFormat(String date) {
        try {
            // Locale.US keeps parsing, the English month and AM/PM the same whatever the device
            // locale, which ArabicDigits relies on to find "AM" and "PM".
            Date convertedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date);
            return new SimpleDateFormat("dd MMM yyyy - h:mm a", Locale.US).format(convertedDate);
        } catch (Exception e) {
            // A null date makes parse throw, so null is returned as well.
            return date;
        }
    }

    /**
     * Duration "d.hh:mm:ss" or "hh:mm:ss" as days, hours and minutes ("1.02:30:00" gives
     * "1 Day 2 Hours 30 Minutes"); seconds are not shown. Anything else is returned as it is.
     */
    private String FormatDuration(String duration) {
        try {
            String[] daysAndTime = duration.split("\\.");
            // Without a dot there are no days; for example, "02:30:00" gives 0 days, 2 hours and
            // 30 minutes.
            int days = daysAndTime.length > 1 ? Integer.parseInt(daysAndTime[0]) : 0;
            String[] timeParts = daysAndTime[daysAndTime.length - 1].split(":");
            int hours = Integer.parseInt(timeParts[0]);
            // A value with fewer than two colon-separated parts throws here and is returned as it
            // is.
            int minutes = Integer.parseInt(timeParts[1]);
            // 0 is for nothing, 1 for the singular and the rest for the plural
            String formattedTime = (days == 1 ? days + getString(R.string.day) : (days > 1 ? days + getString(R.string.days) : ""))
                    + (hours == 1 ? hours + getString(R.string.hour) : (hours > 1 ? hours + getString(R.string.hours) : ""))
                    + (minutes == 1 ? minutes + getString(R.string.minute) : (minutes > 1 ? minutes + getString(R.string.minutes) : ""));
            // When all three are zero, as in "00:00:45", nothing is built and the raw duration is
            // shown instead.
            return formattedTime.equals("") ? duration : formattedTime.trim();
        } catch (Exception e) {
            return duration;
        }
    }

    /**
     * Reservation rows and one trailing loading footer, over the fragment's mReservationList.
     */
    private class ReservationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // view types for the pagination footer
        private static final int ITEM = 0;
        private static final int LOADING = 1;
        /**
         * True while the last list element is the blank footer entry.
         */
        private boolean isLoadingAdded = false;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
            // The footer row gets the progress layout and every other row gets the reservation
            // card.
            if (viewType == LOADING)
                return new LoadingVH(mLayoutInflater.inflate(R.layout.item_progress, parent, false));
            return new ReservationHolder(mLayoutInflater.inflate(R.layout.item_reservation, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The footer has nothing to bind.
            if (getItemViewType(position) != ITEM)
                return;
            try {
                ReservationHolder mReservationVH = (ReservationHolder) holder;
                // reservation and position are final so the click listeners below capture them for
                // this bind.
                final ReservationListResponse.ContentBean.RowsBean reservation = mReservationList.get(position);
                String language = SharedPreferencesUtils.getAppLanguage(getActivity());

                // The last word goes to the last-name view and the others, each followed by a
                // space, to the first-name view.
                String carDescription = "ar".equals(language) ? reservation.getReservedLimosine().getDescription_Arabic() : reservation.getReservedLimosine().getDescription();
                // Example: "A B C" puts "A B " in the first-name view and "C" in the last-name
                // view; a one-word name leaves the first-name view empty.
                String[] carName = carDescription.split(" ");
                // Cleared first because holders are reused and the loop appends to whatever the
                // view already holds.
                mReservationVH.mCarFirstName.setText("");
                for (int index = 0; index < carName.length; index++) {
                    if (index == carName.length - 1) {
                        mReservationVH.mCarLastName.setText(carName[index]);
                    } else {
                        String firstName = mReservationVH.mCarFirstName.getText().toString();
                        mReservationVH.mCarFirstName.setText(firstName + carName[index] + " ");
                    }
                }

                mReservationVH.mReference.setText(getString(R.string.reference_no_colon) + ArabicDigits(reservation.getReferenceNumber()));
                mReservationVH.mStartDate.setText(getString(R.string.start_date_colon) + ArabicDigits(ChangeDateFormat(reservation.getStartDate())));
                mReservationVH.mFrom.setText(getString(R.string.from_colon) + reservation.getOriginAddress());
                mReservationVH.mTo.setText(getString(R.string.to_colon) + reservation.getDestinationAddress());
                mReservationVH.mDuration.setText(getString(R.string.duration_colon) + ArabicDigits(FormatDuration(reservation.getDuration())));
                mReservationVH.mStatus.setText(getString(R.string.status_colon) + reservation.getStatusLabel());
                mReservationVH.mAmount.setText(getString(R.string.amount_colon) + ArabicDigits(reservation.getAmount()) + getString(R.string.sar));

                // Upcoming: pay while awaiting payment (Status 1), change car, cancel. History:
                // rate a completed drive (Status 4).
                boolean isHistory = isHistory();
                mReservationVH.mPayBtn.setVisibility(!isHistory && reservation.getStatus() == 1 ? View.VISIBLE : View.GONE);
                // Change car and Cancel show on every upcoming row, whatever its status.
                mReservationVH.mChangeCarBtn.setVisibility(!isHistory ? View.VISIBLE : View.GONE);
                mReservationVH.mCancelBtn.setVisibility(!isHistory ? View.VISIBLE : View.GONE);
                mReservationVH.mRateBtn.setVisibility(isHistory && reservation.getStatus() == 4 ? View.VISIBLE : View.GONE);

                // Each bind sets new listeners, replacing those of the row the holder showed
                // before.
                mReservationVH.mPayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallRequestOnlinePaymentAPI(reservation);
                    }
                });
                mReservationVH.mChangeCarBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The car selection comes back to this screen with ShowEditReservation,
                        // EditPosition and SelectedLimo.
                        ((MenuCommunicator) getActivity()).showHomeFragment("EditReservation", position);
                    }
                });
                mReservationVH.mCancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelConfirmationAlert(reservation);
                    }
                });
                mReservationVH.mRateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRateDriveDialogue(reservation.getReferenceNumber());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the footer entry when one is present.
            return mReservationList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: 10 rows plus the footer give a size of 11, so position 10 is LOADING and
            // positions 0 to 9 are ITEM.
            return (isLoadingAdded && position == mReservationList.size() - 1) ? LOADING : ITEM;
        }

        /**
         * Appends a blank RowsBean as the footer entry.
         */
        private void addLoadingFooter() {
            isLoadingAdded = true;
            // The blank entry is never bound, since onBindViewHolder returns early for the footer
            // type.
            mReservationList.add(new ReservationListResponse.ContentBean.RowsBean());
            notifyItemInserted(mReservationList.size() - 1);
        }

        private void removeLoadingFooter() {
            // Guarded by the flag so that a page arriving when no footer is present does not
            // remove a real row.
            if (isLoadingAdded) {
                isLoadingAdded = false;
                int position = mReservationList.size() - 1;
                mReservationList.remove(position);
                notifyItemRemoved(position);
            }
        }

        private void addAll(List<ReservationListResponse.ContentBean.RowsBean> results) {
            // start is the first new index: 0 after a page-1 clear, or the index the removed
            // footer held for a later page.
            int start = mReservationList.size();
            mReservationList.addAll(results);
            notifyItemRangeInserted(start, results.size());
        }

        private void clear() {
            isLoadingAdded = false;
            mReservationList.clear();
            // A full refresh, since every position changes.
            notifyDataSetChanged();
        }

        private class ReservationHolder extends RecyclerView.ViewHolder {
            TextView mCarFirstName, mCarLastName, mReference, mStartDate, mFrom, mTo, mDuration, mStatus, mAmount;
            Button mPayBtn, mChangeCarBtn, mCancelBtn, mRateBtn;

            private ReservationHolder(View view) {
                super(view);
                mCarFirstName = view.findViewById(R.id.id_carfirstname_tv);
                mCarLastName = view.findViewById(R.id.id_carlastname_tv);
                mReference = view.findViewById(R.id.id_reference_tv);
                mStartDate = view.findViewById(R.id.id_start_date_tv);
                mFrom = view.findViewById(R.id.id_from_tv);
                mTo = view.findViewById(R.id.id_to_tv);
                mDuration = view.findViewById(R.id.id_duration_tv);
                mStatus = view.findViewById(R.id.id_status_tv);
                mAmount = view.findViewById(R.id.id_amount_tv);
                mPayBtn = view.findViewById(R.id.id_pay_btn);
                mChangeCarBtn = view.findViewById(R.id.id_change_car_btn);
                mCancelBtn = view.findViewById(R.id.id_cancel_btn);
                mRateBtn = view.findViewById(R.id.id_rate_btn);

                // The buttons fit in this array because Button extends TextView.
                TextView[] mTextViews = {mCarFirstName, mCarLastName, mReference, mStartDate, mFrom, mTo, mDuration, mStatus, mAmount, mPayBtn, mChangeCarBtn, mCancelBtn, mRateBtn};
                for (TextView mTextView : mTextViews)
                    mTextView.setTypeface(custom_font_bold);
            }
        }

        private class LoadingVH extends RecyclerView.ViewHolder {

            private LoadingVH(View itemView) {
                super(itemView);
            }
        }
    }
}
