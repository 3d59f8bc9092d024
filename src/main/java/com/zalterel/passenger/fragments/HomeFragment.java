/*
 * Shows a paged list of limousines for the signed-in passenger and opens the chosen one for
 * booking. On start it reads optional gift and edit arguments, loads page 1 into LimoListAdapter,
 * and attaches a scroll listener that fetches later pages one at a time. currentPage, TOTAL_PAGES,
 * isLoading and isLastPage are shared between that listener and the two request callbacks.
 * VerifyUserInfo checks the stored account against the server at the same time. Any response with
 * status 0 logs the user out and restarts the app at the intro or login screen, and a tapped row
 * comes back through SelectedLimo and starts LimoSelectionActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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
import com.zalterel.passenger.activities.LimoSelectionActivity;
import com.zalterel.passenger.activities.LoginBaseActivity;
import com.zalterel.passenger.activities.MakeReservationActivity;
import com.zalterel.passenger.adapters.LimoListAdapter;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.controllers.DataCommunicator;
import com.zalterel.passenger.controllers.MenuCommunicator;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.model.LimosineListResponse;
import com.zalterel.passenger.model.NewLimosineListModel;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.utils.PaginationScrollListener;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements DataCommunicator, LimoListAdapter.CommunicateToFragment {

    private static final String TAG = HomeFragment.class.getName();
    /**
     * Pages are numbered from 1. CallPagination resets currentPage to this value, and the first
     * request asks for it.
     */
    private static final int PAGE_START = 1;
    private View rootView;

    private MenuCommunicator mMenuCommunicator;
    private static DataCommunicator mUpdateInterface;
    private TextView mTitleTv, mTitleSelectTv, mTitleLimoTv, mCarFirstNameTv1,
            mCarLastNameTv1, mCarFirstNameTv2, mCarLastNameTv2;
    private RecyclerView mRecyclerView;
    /**
     * Copied from the arguments and passed unchanged to LimoSelectionActivity. It stays null when
     * the fragment has no arguments.
     */
    private String isFromGift;
    private LinearLayoutManager mLinearLayoutManager;
    private LimoListAdapter mLimoListAdapter;
    private ImageView backBtn;
    private CardView mStretchLimoCV, mGrandLimoCV;
    private boolean isCloseOnResume = false;
    /**
     * Also taken from the arguments and forwarded. It is 0 when the arguments or the key are
     * absent, because both the int field default and Bundle.getInt give 0.
     */
    private int editPosition;
    private Progress mProgress;
    private MakeReservationActivity mMakeReservationActivity;
    private Typeface custom_font_pro_bold, custom_font_bold;
    private LimoSelectionActivity mLimoSelectionActivity;
    /**
     * True from the moment a next page is scheduled until its response or failure is handled. It
     * is exposed to the scroll listener through isLoading().
     */
    private boolean isLoading = false;
    /**
     * Set when the page just loaded is the last one the server reports, or when a later page comes
     * back empty. It is exposed through isLastPage().
     */
    private boolean isLastPage = false;
    /**
     * Overwritten with the server's pagesCount on each successful page, and 1 until then.
     */
    private int TOTAL_PAGES = 1;
    /**
     * Number of the page most recently requested. loadMoreItems increments it before fetching, and
     * failed or offline fetches step it back by one.
     */
    private int currentPage = PAGE_START;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.limo_list_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDataFromBundle();

        // The host activity must implement MenuCommunicator, or this cast throws
        // ClassCastException. OnRefresh uses the same reference later.
        mMenuCommunicator = (MenuCommunicator) getActivity();
        mMenuCommunicator.hideSettingMenu();

        // Created before CallPagination because CallFirstLimoList shows it right away.
        mProgress = new Progress(getActivity());
        mTitleSelectTv = (TextView) rootView.findViewById(R.id.id_title_select_tv);
        mTitleLimoTv = (TextView) rootView.findViewById(R.id.id_title_limo_tv);
        // Both faces are loaded from assets. custom_font_bold is also reused by showAlert.
        custom_font_pro_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Medium.ttf");
        mTitleSelectTv.setTypeface(custom_font_bold);
        mTitleLimoTv.setTypeface(custom_font_bold);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.id_limo_list_rv);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Starts empty, and rows arrive through clear and addAll in the request callbacks. Taps
        // come back through SelectedLimo because this fragment registers itself as the adapter's
        // listener.
        mLimoListAdapter = new LimoListAdapter(getActivity(), null, null);
        mRecyclerView.setAdapter(mLimoListAdapter);
        mLimoListAdapter.setCommunicateInterfaceListener(this);

        // Must run after the adapter and layout manager exist, since the scroll listener and the
        // response callbacks use both.
        CallPagination();

        // A MakeReservationActivity is constructed directly and given this fragment through
        // setCommunicateHomeFragment.
        mMakeReservationActivity = new MakeReservationActivity();
        mMakeReservationActivity.setCommunicateHomeFragment(this);
        // Runs alongside the first page request, and its result can log the user out independently
        // of the list.
        VerifyUserInfo();

    }

    /**
     * Resets the paging state to page 1, requests that page, then attaches the listener that
     * drives later pages. Example with pagesCount 3: page 1 loads and gets a loading footer. The
     * first scroll to the end sets currentPage to 2 and fetches it a second later. Page 3 then
     * finds 3 < 3 false and sets isLastPage.
     */
    private void CallPagination() {
            isLoading = false;
            isLastPage = false;
            currentPage = PAGE_START;
            CallFirstLimoList(currentPage);

            mRecyclerView.addOnScrollListener(new PaginationScrollListener(mLinearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    // Set before the delayed fetch so that isLoading() reports true during the
                    // one-second wait and while the request runs.
                    isLoading = true;
                    currentPage += 1;

                    // The next page is requested one second after the end of the list is reached,
                    // if the screen is still attached by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null)
                                CallNextLimoList(currentPage);
                        }
                    }, 1000);
                }

                @Override
                public int getTotalPageCount() {
                    // Returns the latest count from the server, so the value changes as pages
                    // arrive.
                    return TOTAL_PAGES;
                }

                @Override
                public boolean isLastPage() {
                    return isLastPage;
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }
            });


    }

    /**
     * Loads the given page and replaces whatever the adapter holds. Without a connection it shows
     * an alert and sends nothing.
     */
    private void CallFirstLimoList(final int currentPageNumber) {
        if (Utils.isInternetConnected(getActivity())) {
            showProgressBar();
            String language = SharedPreferencesUtils.getAppLanguage(getActivity());
            // Assumes a stored user, because the mobile number and code from App.getUser become
            // path segments of the request.
            final LoginResponse loginResponse = App.getUser(getActivity());
            // For page 1 the URL ends in /limosine/list/1?culture=en&ui-culture= followed by the
            // saved app language. Only ui-culture varies; culture is always en.
            String url = Constants.GET_BASE_URL() + loginResponse.getContent().getMobileNo() + "/" + loginResponse.getContent().getCode() + "/limosine/list/" + currentPageNumber + "?culture=en&ui-culture=" + language;
            Log.e(TAG, url);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.e(TAG, "CallFirstLimoList  - " + response);
                                // Gson maps the whole body onto NewLimosineListModel. Malformed
                                // JSON throws and lands in the catch below.
                                NewLimosineListModel limosineListModel = new Gson().fromJson(response, NewLimosineListModel.class);
                                if (limosineListModel != null) {
                                    // Status 0 is treated as an invalid session and takes the
                                    // logout branch. Any other status counts as success.
                                    if (limosineListModel.getStatus() != 0) {
                                        // An empty first page leaves the list as it was and only
                                        // stops the progress dialog.
                                        if (limosineListModel.getContent().getRows().size() > 0) {
                                            if (limosineListModel != null) {
                                                if (limosineListModel.getContent().getRows().size() > 0) {
                                                    // Clearing before adding means a repeated request
                                                    // for page 1 replaces the rows instead of
                                                    // duplicating them.
                                                    mLimoListAdapter.clear();
                                                    mLimoListAdapter.addAll(limosineListModel.getContent().getRows());

                                                    hideProgressBar();
                                                    isLoading = false;

                                                    // The count comes from this response. With
                                                    // pagesCount 1 and page 1, the list is final and no
                                                    // footer is added. With pagesCount 4, a footer marks
                                                    // that more pages remain.
                                                    TOTAL_PAGES = limosineListModel.getContent().getPagesCount();
                                                    if (currentPageNumber < TOTAL_PAGES) {
                                                        mLimoListAdapter.addLoadingFooter();
                                                    } else {
                                                        isLastPage = true;
                                                    }

                                                }
                                            }
                                        } else {
                                            hideProgressBar();
                                        }
                                    } else {
                                        Intent i;
                                        // LuxuryServicesFragment writes this flag when the user
                                        // skips the introduction. Without the flag, the user is
                                        // sent back to IntroActivity instead of the login screen.
                                        boolean isSkipDone = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                                        if (!isSkipDone) {
                                            i = new Intent(getActivity(), IntroActivity.class);
                                        }
                                        else {
                                            i = new Intent(getActivity(), LoginBaseActivity.class);
                                        }
                                        App.logout(getActivity());
                                        Log.e(TAG, "CallFirstLimoList  - Logged Out");
                                        // CLEAR_TASK together with NEW_TASK removes the existing
                                        // activities of the task, so back cannot return to this
                                        // screen.
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                        getActivity().finish();
                                    }
                                } else {
                                    hideProgressBar();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after every outcome of the try block, including a parse
                            // exception, so the dialog is stopped after any response.
                            hideProgressBar();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failure stops the dialog first. The toast is skipped when the fragment is
                    // no longer attached.
                    hideProgressBar();
                    if (getActivity() != null && error != null) {
                        if (error.getMessage() != null) {
                            // Errors whose message mentions ConnectException get the connectivity
                            // text. Every other failure, including one without a message, gets the
                            // generic text.
                            if (error.getMessage().contains("ConnectException"))
                                Utils.showToast(getActivity(), getString(R.string.please_check_internet_connection));
                            else
                                Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                        } else
                            Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                    }
                }
            });
            // Sets a timeout of 100000 ms per attempt, with Volley's default retry count and
            // backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Volley delivers responses on the main thread, which is why the callbacks can touch
            // views and the adapter directly.
            RequestQueue requestQueue = App.getRequestQueue(getActivity());
            Log.e("request param", stringRequest.toString());
            requestQueue.add(stringRequest);
        } else
            showAlert(getString(R.string.please_check_internet_connection));
    }

    /**
     * Loads a later page and appends it to the adapter. It never starts the progress dialog; while
     * the request runs, the list shows the loading footer added after the previous page.
     */
    private void CallNextLimoList(final int currentPageNumber)
    {
        if (Utils.isInternetConnected(getActivity())) {
            String language = SharedPreferencesUtils.getAppLanguage(getActivity());
            final LoginResponse loginResponse = App.getUser(getActivity());
            String url = Constants.GET_BASE_URL() + loginResponse.getContent().getMobileNo() + "/" + loginResponse.getContent().getCode() + "/limosine/list/" + currentPageNumber + "?culture=en&ui-culture=" + language;
            Log.e(TAG, url);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.e(TAG, "CallNextLimoList  - " + response);
                                NewLimosineListModel limosineListModel = new Gson().fromJson(response, NewLimosineListModel.class);
                                if (limosineListModel != null) {
                                    if (limosineListModel.getStatus() != 0) {
                                        if (limosineListModel.getContent().getRows().size() > 0) {
                                            if (limosineListModel != null) {
                                                if (limosineListModel.getContent().getRows().size() > 0) {
                                                    // isLoading is cleared and the footer removed before
                                                    // appending. This keeps the new rows after the
                                                    // existing ones and lets the footer be re-added at
                                                    // the very end.
                                                    isLoading = false;
                                                    mLimoListAdapter.removeLoadingFooter();

                                                    mLimoListAdapter.addAll(limosineListModel.getContent().getRows());

                                                    // Example: page 2 of pagesCount 3 re-adds the
                                                    // footer, while page 3 of 3 sets isLastPage and
                                                    // leaves the list without one.
                                                    TOTAL_PAGES = limosineListModel.getContent().getPagesCount();
                                                    if (currentPageNumber < TOTAL_PAGES) {
                                                        mLimoListAdapter.addLoadingFooter();
                                                    } else {
                                                        isLastPage = true;
                                                    }

                                                }
                                            }
                                        } else {
                                            // An empty later page ends the list.
                                            isLoading = false;
                                            isLastPage = true;
                                            mLimoListAdapter.removeLoadingFooter();
                                            hideProgressBar();
                                        }
                                    } else {
                                        Intent i;
                                        // Same invalid-session handling as in CallFirstLimoList:
                                        // the screen chosen depends on the skip-introduction flag.
                                        boolean isSkipDone = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                                        if (!isSkipDone) {
                                            i = new Intent(getActivity(), IntroActivity.class);
                                        }
                                        else {
                                            i = new Intent(getActivity(), LoginBaseActivity.class);
                                        }
                                        App.logout(getActivity());
                                        Log.e(TAG, "CallNextLimoList  - Logged Out");
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                        getActivity().finish();
                                    }
                                } else {
                                    hideProgressBar();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            hideProgressBar();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressBar();
                    // The same page is asked for again on the next scroll.
                    isLoading = false;
                    // Example: if page 3 fails, currentPage goes back to 2, and the next
                    // loadMoreItems increments it to 3 again.
                    currentPage = currentPageNumber - 1;
                    if (getActivity() != null && error != null) {
                        if (error.getMessage() != null) {
                            if (error.getMessage().contains("ConnectException"))
                                Utils.showToast(getActivity(), getString(R.string.please_check_internet_connection));
                            else
                                Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                        } else
                            Utils.showToast(getActivity(), getString(R.string.something_went_wrong));
                    }
                }
            });
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue requestQueue = App.getRequestQueue(getActivity());
            Log.e("request param", stringRequest.toString());
            requestQueue.add(stringRequest);
        } else {
            // As after a failed request, the same page is asked for again on the next scroll.
            isLoading = false;
            currentPage = currentPageNumber - 1;
            showAlert(getString(R.string.please_check_internet_connection));
        }
    }


    /**
     * Checks the stored account against the server and, when the server accepts it, stores the
     * response as the user data. Without a connection it does nothing, and a network error is
     * ignored.
     */
    private void VerifyUserInfo() {
        if (Utils.isInternetConnected(getActivity())) {
            String language = SharedPreferencesUtils.getAppLanguage(getActivity());
            final LoginResponse loginResponse = App.getUser(getActivity());
            // Uses VERIFY_USER_INFO instead of the base URL, followed by the same mobile number
            // and code path segments as the list requests.
            String url = Constants.VERIFY_USER_INFO + loginResponse.getContent().getMobileNo() + "/" + loginResponse.getContent().getCode() + "?culture=en&ui-culture=" + language;
            Log.e(TAG, "VerifyUserInfo - " + url);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Stops the shared progress dialog, which may still be showing for the
                            // first page request.
                            hideProgressBar();
                            try {
                                JSONObject json = new JSONObject(response);
                                // Both keys are required. A missing key throws JSONException,
                                // which is printed and otherwise ignored.
                                String status = json.getString("Status");
                                String message = json.getString("Message");
                                // Status "0" logs the user out the same way as an invalid list
                                // response, "1" saves the response, and any other value changes
                                // nothing.
                                if (status.equals("0")) {
                                    if (getActivity() != null) {
                                        Intent i;
                                        boolean isSkipDone = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                                        if (!isSkipDone) {
                                            i = new Intent(getActivity(), IntroActivity.class);
                                        }
                                        else {
                                            i = new Intent(getActivity(), LoginBaseActivity.class);
                                        }
                                        App.logout(getActivity());
                                        Log.e(TAG, "VerifyUserInfo - Logged Out");
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                        getActivity().finish();
                                    }
                                } else if (status.equalsIgnoreCase("1")) {
                                    // The raw response string is handed to App.setUser as the new
                                    // user data.
                                    App.setUser(response, getActivity());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueue requestQueue = App.getRequestQueue(getActivity());
            requestQueue.add(stringRequest);
        }

    }


    /**
     * Reads isFromGift and editPosition from the arguments. With no arguments, both keep their
     * defaults of null and 0.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromGift = bundle.getString("isFromGift");
            editPosition = bundle.getInt("editPosition");
            Log.e("isFromGift", isFromGift);
        }
    }

    /**
     * Splits the descriptions of the first two rows into their first and second words. Each of
     * those descriptions needs at least one space, or words[1] throws
     * ArrayIndexOutOfBoundsException. Rows after index 1 are not examined.
     */
    private void getCarNames(final LimosineListResponse limosineListResponse) {
        if (limosineListResponse != null) {
            if (limosineListResponse.getContent().getRows().size() > 0) {
                for (int i = 0; i < limosineListResponse.getContent().getRows().size(); i++) {
                    if (i == 0) {
                        String text = ((LimosineListResponse.ContentBean.RowsBean) limosineListResponse.getContent().getRows().get(i)).getDescription();
                        String[] words = text.split(" ");
                        String firstWord = words[0];
                        String secondWord = words[1];

                    } else if (i == 1) {
                        String text = ((LimosineListResponse.ContentBean.RowsBean) limosineListResponse.getContent().getRows().get(i)).getDescription();
                        String[] words = text.split(" ");
                        String firstWord = words[0];
                        String secondWord = words[1];
                    }
                }
            }
        }
    }

    /**
     * Opens LimoSelectionActivity for a tapped row. The adapter position goes in as limo_type and
     * the row as limo_response, and the gift and edit values from the arguments are passed
     * through.
     */
    private void OpenSelectedLimo(int position, NewLimosineListModel.ContentBean.RowsBean row) {

        Intent mIntent = new Intent(getActivity(), LimoSelectionActivity.class);
        mIntent.putExtra("limo_type", position);
        mIntent.putExtra("limo_response", row);
        mIntent.putExtra("editPosition", editPosition);
        mIntent.putExtra("isFromGift", isFromGift);
        startActivity(mIntent);
    }

    /**
     * Shows a titleless dialog with the message and an OK button that dismisses it.
     * setCancelable(true) also lets the back key close it.
     */
    private void showAlert(String message) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        // The window background is made transparent so that only the custom_alert layout itself is
        // drawn.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        final TextView alertText = (TextView) mDialog.findViewById(R.id.id_alert_tv);
        alertText.setText(message);
        Button button = (Button) mDialog.findViewById(R.id.id_ok_btn);

        alertText.setTypeface(custom_font_bold);
        button.setTypeface(custom_font_bold);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.setCancelable(true);
        mDialog.show();

        // Sizes the dialog after show(): full screen width in pixels, with height wrapping the
        // content.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        mDialog.getWindow().setLayout(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Only CallFirstLimoList starts the dialog, but both request paths and VerifyUserInfo stop it.
     */
    public void showProgressBar() {
        mProgress.startProgress(getString(R.string.loading));
    }

    public void hideProgressBar() {

        mProgress.stopProgress();

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Delegates the refresh to the host activity's Recreate through the MenuCommunicator obtained
     * in onActivityCreated.
     */
    @Override
    public void OnRefresh() {
        mMenuCommunicator.Recreate();
    }



    /**
     * These DataCommunicator callbacks have no effect here. Of this interface, only OnRefresh is
     * acted on.
     */
    @Override
    public void UpdateLimoDetails(NewLimosineListModel.ContentBean.RowsBean response) {

    }

    @Override
    public void OnRestartActivity() {

    }

    @Override
    public void UpdateDropLocation(String newDrop, String dropLat, String dropLongitude) {

    }

    @Override
    public void OnRestartActivityForEditReservation(int p, NewLimosineListModel.ContentBean.RowsBean response) {

    }

    @Override
    public void OnExit() {

    }

    @Override
    public void UpdatePickupLocation(String newPickup, String pickupLat, String pickupLong) {

    }

    @Override
    public void UpdateHourRate(String hourRate) {

    }


    /**
     * LimoListAdapter calls this when a row is chosen, and it forwards the position and row to
     * OpenSelectedLimo.
     */
    @Override
    public void SelectedLimo(int position, NewLimosineListModel.ContentBean.RowsBean row) {
        OpenSelectedLimo(position, row);
    }
}
