/*
 * Shows the signed-in user's gifts in a paged, swipeable list fetched with Volley, and lets each
 * gift be resent, edited or cancelled. onCreate builds the views and the adapter, then
 * CallGiftListAPI loads page 1 through getFirstGiftList and attaches a scroll listener that asks
 * getNextGiftList for each later page one second after it triggers. The activity and its inner
 * adapter share one list, mGiftList, whose last element is a blank placeholder row while more
 * pages remain. isLoading, isLastPage, currentPage and totalPages carry the paging state between
 * the scroll listener and the response handlers. A status of 0 in any of the three server replies
 * logs the user out and restarts the task at the intro or login screen.
 */
package com.zalterel.passenger.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.zalterel.passenger.R;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.customviews.VerticalSpaceItemDecoration;
import com.zalterel.passenger.model.GiftListResponse;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.utils.PaginationScrollListener;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;
import com.tubb.smrv.SwipeMenuLayout;
import com.tubb.smrv.SwipeMenuRecyclerView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements CommunicationToActivity so that a call to OnRefresh reloads the whole list from page
 * 1. Implements View.OnClickListener with an empty body.
 */
public class GiftListActivity extends AppCompatActivity implements View.OnClickListener, SendGiftActivity.CommunicationToActivity {

    private ImageView backBtn;
    private TextView mTitleTv, mEmptyTv;
    /**
     * Loaded once in onCreate. custom_font_bold is also applied to the text and buttons of every
     * dialog this activity builds.
     */
    private Typeface custom_font_pro_bold, custom_font_bold, custom_font_normal;
    /**
     * One list serves both the activity and GiftListAdapter. The adapter reads and changes this
     * field directly, and CallGiftCancelAPI removes from it as well. While the footer is present,
     * the last element is a blank RowsBean, so the size can be one more than the number of real
     * gifts.
     */
    private List<GiftListResponse.ContentBean.RowsBean> mGiftList = new ArrayList<>();
    /**
     * Blocking loading indicator. getFirstGiftList and CallGiftCancelAPI start it through
     * showProgressBar, and their response and error handlers stop it.
     */
    private Progress mProgress;
    /**
     * Holds the GiftHolder bound most recently. Each ITEM bind in onBindViewHolder overwrites it
     * before filling that row.
     */
    private GiftListAdapter.GiftHolder mGiftVH;
    /**
     * Assigned in CallGiftEdit, where this activity registers itself as the object's communication
     * listener.
     */
    private SendGiftActivity mSendGiftActivity;
    private SwipeMenuRecyclerView mGiftRecyclerView;
    private LinearLayoutManager mGiftLinearLayoutManager;
    private GiftListAdapter mGiftListAdapter;
    // Index of the first page requested from the server
    private static final int PAGE_START = 1;

    // Indicates if footer ProgressBar is shown (i.e. next page is loading)
    private boolean isLoading = false;

    // If current page is the last page (Pagination will stop after this page load)
    private boolean isLastPage = false;

    // total no. of pages, as reported by the server
    private int totalPages = 1;

    // indicates the current page which Pagination is fetching.
    private int currentPage = PAGE_START;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_list_layout);

        // Created before any request, because getFirstGiftList calls showProgressBar as soon as it
        // runs.
        mProgress = new Progress(this);
        mTitleTv = findViewById(R.id.id_title_tv);
        mEmptyTv = findViewById(R.id.id_gift_list_empty_tv);

        backBtn = findViewById(R.id.iv_back);
        // The back arrow has its own listener, so it does not depend on the activity's empty
        // onClick.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The fonts are loaded before CallGiftListAPI runs. showAlert applies custom_font_bold,
        // and the offline branch of getFirstGiftList can open that alert straight away.
        custom_font_pro_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro.ttf");
        mTitleTv.setTypeface(custom_font_bold);
        mEmptyTv.setTypeface(custom_font_pro_bold);

        mGiftRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.id_giftlist_rv);
        // Passes 1 as the spacing value to VerticalSpaceItemDecoration, which applies it between
        // rows.
        mGiftRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(1));
        mGiftLinearLayoutManager = new LinearLayoutManager(GiftListActivity.this, RecyclerView.VERTICAL, false);
        mGiftRecyclerView.setLayoutManager(mGiftLinearLayoutManager);
        // Bounce interpolators for opening and closing the swipe menu. onBindViewHolder copies
        // them onto each row's SwipeMenuLayout, so every row animates the same way as the
        // recycler.
        mGiftRecyclerView.setOpenInterpolator(new BounceInterpolator());
        mGiftRecyclerView.setCloseInterpolator(new BounceInterpolator());

        // Passing null keeps the activity's initially empty mGiftList as the backing list, because
        // the constructor replaces that field only for a non-null argument. The constructor also
        // builds the logo URL prefix from the stored user, so a user must be available here.
        mGiftListAdapter = new GiftListAdapter(GiftListActivity.this, null);
        mGiftRecyclerView.setAdapter(mGiftListAdapter);

        // Paging starts only after the adapter is attached, because both response handlers add
        // rows through mGiftListAdapter.
        CallGiftListAPI();
    }

    /**
     * Resets the paging fields to page 1, requests that page and registers the listener that
     * drives later pages. Runs from onCreate and again from OnRefresh. On a refresh, the
     * first-page response clears the adapter before adding rows, so the old rows are replaced
     * rather than appended to.
     */
    private void CallGiftListAPI() {
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;

        // Requested before the listener is registered. The footer and isLastPage are decided when
        // this response arrives.
        getFirstGiftList(currentPage);

        // The overrides below give the listener the activity's own fields, so the flags changed by
        // the response handlers are the ones it reads on the next scroll.
        mGiftRecyclerView.addOnScrollListener(new PaginationScrollListener(mGiftLinearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the delay so scroll events during the wait do not request the same
                // page again. getNextGiftList clears it; on a failure it also steps the page back.
                isLoading = true;
                // Advanced at trigger time so the delayed runnable reads the new value. Example:
                // after page 1 has loaded, the first trigger moves currentPage to 2, and one
                // second later getNextGiftList asks for page 2.
                currentPage++;

                // short delay before loading the next page
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads currentPage when the 1000 ms delay ends, not when the runnable was
                        // posted. The failure paths of getNextGiftList lower it again, so the next
                        // trigger repeats the page that failed.
                        getNextGiftList(currentPage);
                    }
                }, 1000);
            }

            @Override
            public int getTotalPageCount() {
                // Holds the pagesCount from the latest successful list response. Stays at 1 until
                // the first one arrives.
                return totalPages;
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
     * Empty body, so a click delivered to the activity as listener does nothing.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Wraps the base context with ViewPump, so layout inflation in this activity passes through
     * ViewPump's interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Loads page_number as the first page and replaces whatever rows the adapter holds. Shows the
     * progress view while the request runs. On success it fills the adapter, reads the server's
     * page count, and then either appends the footer placeholder or marks the last page. Offline,
     * it only shows an alert; no request is sent and the paging fields stay as CallGiftListAPI set
     * them.
     */
    private void getFirstGiftList(int page_number) {
        try {
            // Stores "GiftList" in the shared static Constants.Reservation_Type before the
            // request. getNextGiftList stores the same value.
            Constants.Reservation_Type = "GiftList";
            if (Utils.isInternetConnected(GiftListActivity.this)) {
                // Hidden before loading, so an empty-state message from an earlier load does not
                // stay visible under the progress view.
                mEmptyTv.setVisibility(View.GONE);
                showProgressBar();
                String CurrentAppLanguage = SharedPreferencesUtils.getAppLanguage(GiftListActivity.this);
                // The URL puts the user's mobile number and code in path segments, followed by
                // Reservation/ListGift and the page number. It sends culture=en and the stored app
                // language as ui-culture.
                LoginResponse mUser = App.getUser(GiftListActivity.this);
                // Request a string response from the provided URL.
                String url = Constants.GET_BASE_URL() + mUser.getContent().getMobileNo() + "/" + mUser.getContent().getCode() + "/Reservation/ListGift/" + page_number + "?culture=en&ui-culture=" + CurrentAppLanguage;
                Log.e("getGiftList", "page " + page_number);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Gson returns null for an empty body, and the null check below then
                            // only hides the progress view. Malformed JSON throws and ends in the
                            // catch, which shows the generic error toast.
                            GiftListResponse mGiftListResponse = new Gson().fromJson(response, GiftListResponse.class);
                            if (mGiftListResponse != null) {
                                // Any non-zero status is handled as a valid session. Status 0
                                // falls through to the logout branch.
                                if (mGiftListResponse.getStatus() != 0) {
                                    if (mGiftListResponse.getContent().getRows().size() > 0) {

                                        // manage progress view
                                        List<GiftListResponse.ContentBean.RowsBean> results = mGiftListResponse.getContent().getRows();
                                        // Makes the list visible again, since an earlier empty
                                        // result may have hidden it.
                                        mGiftRecyclerView.setVisibility(View.VISIBLE);
                                        mEmptyTv.setVisibility(View.GONE);
                                        // Clearing first is what lets a refresh replace the list
                                        // instead of growing it. clear also resets isLoadingAdded,
                                        // so a footer flag left from before cannot make a real
                                        // last row show as LOADING.
                                        mGiftListAdapter.clear();
                                        mGiftListAdapter.addAll(results);
                                        hideProgressBar();

                                        isLoading = false;
                                        // Example: pagesCount 3 on page 1 gives 1 < 3, so a footer
                                        // placeholder is appended and scrolling can load page 2.
                                        // pagesCount 1 sets isLastPage and adds no footer.
                                        totalPages = mGiftListResponse.getContent().getPagesCount();
                                        if (page_number < totalPages)
                                            mGiftListAdapter.addLoadingFooter();
                                        else
                                            isLastPage = true;
                                    } else {
                                        // An empty first page shows the empty-state text and hides
                                        // the list.
                                        hideProgressBar();
                                        mEmptyTv.setVisibility(View.VISIBLE);
                                        mGiftRecyclerView.setVisibility(View.GONE);
                                    }
                                } else { // Status = 0
                                    // Status 0 ends the session. The target is the intro screen
                                    // unless the skip-introduction preference is true; in that
                                    // case it is the login screen. The preference defaults to
                                    // false when it was never stored.
                                    Intent mIntent = null;
                                    boolean mSkipIntro = PreferenceManager.getDefaultSharedPreferences(GiftListActivity.this).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                                    if (!mSkipIntro)
                                        mIntent = new Intent(GiftListActivity.this, IntroActivity.class);
                                    else
                                        mIntent = new Intent(GiftListActivity.this, LoginBaseActivity.class);

                                    // App.logout runs before the new screen starts. CLEAR_TASK
                                    // together with NEW_TASK removes every activity in the current
                                    // task, so Back cannot return here, and finish closes this
                                    // activity.
                                    App.logout(GiftListActivity.this);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(mIntent);
                                    finish();
                                }
                            } else
                                hideProgressBar();
                        } catch (Exception e) {
                            // Any exception while reading the reply ends here, including one from
                            // a reply whose content or rows are missing. The progress view is
                            // hidden and a generic error toast is shown.
                            hideProgressBar();
                            Toast.makeText(GiftListActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                        // Logs the raw body after all the branches above, including after a logout
                        // has started.
                        Log.e("upcoming reservation  :", response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error hides the progress view and shows the generic
                        // toast. The paging fields keep the page-1 values that CallGiftListAPI
                        // set.
                        hideProgressBar();
                        Toast.makeText(GiftListActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                });
                // Sets a 100000 ms (100 s) initial timeout with Volley's default retry count and
                // backoff multiplier, so a slow list request waits much longer than the library
                // default before it fails.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // Sent through the shared queue returned by App.getRequestQueue.
                RequestQueue requestQueue = App.getRequestQueue(GiftListActivity.this);
                requestQueue.add(stringRequest);
            } else {
                showAlert(getString(R.string.please_check_internet_connection));
            }

        } catch (Exception e) {
            // Only prints exceptions thrown while the request is being built, such as one from
            // reading the stored user.
            e.printStackTrace();
        }
    }

    /**
     * Shows the Progress view with the loading text. Each response and error path of the callers
     * ends it through hideProgressBar.
     */
    public void showProgressBar() {
        mProgress.startProgress(getString(R.string.loading));
    }

    public void hideProgressBar() {
        mProgress.stopProgress();
    }

    /**
     * Builds a one-button message dialog from custom_alert with a transparent window background,
     * so only the layout's own drawing shows. OK closes it, and because it is cancelable, Back
     * closes it too.
     */
    private void showAlert(String message_str) {
        Dialog mDialog = new Dialog(GiftListActivity.this, R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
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

        mDialog.setCancelable(true);
        mDialog.show();

        // The width comes from the display metrics in pixels and the height wraps the content.
        // Example: on a display 1080 pixels wide, the dialog window is 1080 pixels wide.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;

        // dialog spans the full screen width
        mDialog.getWindow().setLayout(mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Loads a later page and appends it after the rows already shown. No progress dialog is
     * started here, because the footer row (inflated from item_progress) is already at the end of
     * the list; hideProgressBar is still called on success. The offline branch, the error listener
     * and the reply's exception handler each clear isLoading and decrement currentPage.
     */
    private void getNextGiftList(int page_number) {
        try {
            Constants.Reservation_Type = "GiftList";
            if (Utils.isInternetConnected(GiftListActivity.this)) {
                // manage progress view
                mEmptyTv.setVisibility(View.GONE);

                // The URL is built the same way as in getFirstGiftList; only the page number
                // differs.
                String CurrentAppLanguage = SharedPreferencesUtils.getAppLanguage(GiftListActivity.this);
                LoginResponse mUser = App.getUser(GiftListActivity.this);
                // Request a string response from the provided URL.
                String url = Constants.GET_BASE_URL() + mUser.getContent().getMobileNo() + "/" + mUser.getContent().getCode() + "/Reservation/ListGift/" + page_number + "?culture=en&ui-culture=" + CurrentAppLanguage;
                Log.e("getGiftList", "page " + page_number);
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            GiftListResponse mGiftListResponse = new Gson().fromJson(response, GiftListResponse.class);
                            if (mGiftListResponse != null) {
                                if (mGiftListResponse.getStatus() != 0) {
                                    if (mGiftListResponse.getContent().getRows().size() > 0) {

                                        // Rows from this page are appended to mGiftList without
                                        // clearing it first.
                                        List<GiftListResponse.ContentBean.RowsBean> results = mGiftListResponse.getContent().getRows();
                                        mGiftRecyclerView.setVisibility(View.VISIBLE);
                                        mEmptyTv.setVisibility(View.GONE);

                                        // Cleared before the rows are added, so the listener can
                                        // start the next page once this one is in place.
                                        isLoading = false;
                                        // The footer placeholder is removed before the new rows
                                        // are appended, which keeps it out of the middle of the
                                        // list. A new footer is added after them below if more
                                        // pages remain.
                                        mGiftListAdapter.removeLoadingFooter();
                                        mGiftListAdapter.addAll(results);
                                        hideProgressBar();

                                        // Example: with pagesCount 3, page 2 adds a fresh footer.
                                        // Page 3 gives 3 < 3 as false, so isLastPage is set and
                                        // loading stops.
                                        totalPages = mGiftListResponse.getContent().getPagesCount();
                                        if (page_number < totalPages)
                                            mGiftListAdapter.addLoadingFooter();
                                        else
                                            isLastPage = true;
                                    } else {
                                        hideProgressBar();
                                        // An empty later page ends paging; the gifts already shown stay.
                                        isLoading = false;
                                        // Marks the end of paging, so the listener stops asking
                                        // for pages after an empty one.
                                        isLastPage = true;
                                        mGiftListAdapter.removeLoadingFooter();
                                        // Checked after the footer is removed, so only real rows
                                        // count. The list is empty here only if no earlier page
                                        // left rows in it.
                                        if (mGiftList.isEmpty()) {
                                            mEmptyTv.setVisibility(View.VISIBLE);
                                            mGiftRecyclerView.setVisibility(View.GONE);
                                        }
                                    }
                                } else { // Status = 0
                                    // Same logout path as in getFirstGiftList: intro or login
                                    // screen, in a fresh task.
                                    Intent mIntent = null;
                                    boolean mSkipIntro = PreferenceManager.getDefaultSharedPreferences(GiftListActivity.this).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                                    if (!mSkipIntro)
                                        mIntent = new Intent(GiftListActivity.this, IntroActivity.class);
                                    else
                                        mIntent = new Intent(GiftListActivity.this, LoginBaseActivity.class);

                                    App.logout(GiftListActivity.this);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(mIntent);
                                    finish();
                                }
                            } else
                                hideProgressBar();
                        } catch (Exception e) {
                            // Rolls back to the page before the failed one. Example: if page 3
                            // fails, currentPage returns to 2, so the next trigger's increment
                            // requests page 3 again.
                            isLoading = false;
                            currentPage--;
                            e.printStackTrace();
                        }
                        Log.e("upcoming reservation  :", response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The page is asked for again on the next scroll.
                        isLoading = false;
                        // Decremented so that the next trigger's increment asks for the page that
                        // failed. The footer row stays in place, so the list still ends in the
                        // loading row.
                        currentPage--;
                        hideProgressBar();
                        Toast.makeText(GiftListActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                });
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                RequestQueue requestQueue = App.getRequestQueue(GiftListActivity.this);
                requestQueue.add(stringRequest);
            } else {
                // Offline, nothing is sent, so the page number that loadMoreItems advanced is
                // undone before the alert is shown.
                isLoading = false;
                currentPage--;
                showAlert(getString(R.string.please_check_internet_connection));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached through CommunicationToActivity. Reloads from page 1 through CallGiftListAPI, which
     * resets the paging fields; the adapter is cleared when the first-page reply arrives.
     */
    @Override
    public void OnRefresh() {
        CallGiftListAPI();
    }

    /**
     * Adapter over the activity's mGiftList with two view types: gift rows and one trailing
     * loading footer. Every change goes through add, addAll, remove, clear or the footer methods.
     * Each of these calls the matching notifyItem method, so the RecyclerView animates single
     * inserts and removals.
     */
    private class GiftListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Tag for this adapter's log lines; it is the adapter's canonical class name.
         */
        private String TAG = GiftListAdapter.class.getCanonicalName();

        private Context mContext;
        private String mImageUrl;
        private boolean empty;

        // view types for the pagination footer
        private static final int ITEM = 0;
        /**
         * ITEM and LOADING are the only values getItemViewType returns, and onCreateViewHolder
         * switches on them.
         */
        private static final int LOADING = 1;
        /**
         * True while the last element of mGiftList is the blank footer placeholder.
         * addLoadingFooter sets it; removeLoadingFooter and clear reset it.
         */
        private boolean isLoadingAdded = false;

        /**
         * Compared only in swipeEnableByViewType. Their values coincide with ITEM and LOADING.
         */
        private static final int VIEW_TYPE_ENABLE = 0;
        private static final int VIEW_TYPE_DISABLE = 1;

        /**
         * Replaces the activity's list only when a non-null list is passed, then builds the logo
         * URL prefix, which needs the stored user.
         */
        private GiftListAdapter(Context mContext, List<GiftListResponse.ContentBean.RowsBean> mGiftList) {
            this.mContext = mContext;
            if (mGiftList != null)
                GiftListActivity.this.mGiftList = mGiftList;

            getDownloadUrl();
        }

        /**
         * Builds the prefix for logo downloads from the stored user's mobile number and code. The
         * prefix ends with an empty ID parameter, so onBindViewHolder can append a row's LimoLogo
         * value directly. Example: LimoLogo "abc" gives prefix + "abc".
         */
        private void getDownloadUrl() {
            LoginResponse mUser = App.getUser(mContext);
            mImageUrl = Constants.GET_NEW_BASE_URL() + "Files/Download?MobileNo=" + mUser.getContent().getMobileNo() + "&code=" + mUser.getContent().getCode() + "&ID=";
        }

        /**
         * Returns a GiftHolder for ITEM and a LoadingVH over item_progress for LOADING. Any other
         * type would leave the holder null, but getItemViewType returns only these two.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());

            switch (viewType) {
                case ITEM:
                    viewHolder = getViewHolder(parent, mLayoutInflater);
                    break;
                case LOADING:
                    View loadingView = mLayoutInflater.inflate(R.layout.item_progress, parent, false);
                    viewHolder = new LoadingVH(loadingView);
                    break;
            }
            return viewHolder;
        }

        /**
         * Wraps gift_edit_cancel in a GiftHolder. onBindViewHolder casts the row's root view to
         * SwipeMenuLayout, so that layout's root must be one.
         */
        private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
            View giftRowView = inflater.inflate(R.layout.gift_edit_cancel, parent, false);
            return new GiftHolder(giftRowView);
        }

        /**
         * Fills a gift row from its RowsBean: button listeners, logo, split car name, status,
         * code, mobile number, localized duration and amount. The whole ITEM branch runs inside
         * one try, so an exception part of the way through is printed and binding stops at that
         * field.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Read before the type check. At the footer position this returns the blank
            // placeholder bean, which the LOADING branch ignores.
            final GiftListResponse.ContentBean.RowsBean results = mGiftList.get(position);
            switch (getItemViewType(position)) {
                case ITEM:
                    try {
                        mGiftVH = (GiftHolder) holder; // initialize here so we can access it further
                        SwipeMenuLayout mSwipeMenuLayout = (SwipeMenuLayout) mGiftVH.itemView;
                        // An empty click listener on the row root, so taps on the root itself do
                        // nothing.
                        mSwipeMenuLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        final String status = results.getStatus();


                        // Resend is shown when the status is "1" or null and hidden for any other
                        // value. Both branches set the visibility, so a recycled holder never
                        // keeps the previous row's state.
                        if (status != null && !status.equals("1")) {
                            mGiftVH.mResendView.setVisibility(View.GONE);

                        } else {
                            mGiftVH.mResendView.setVisibility(View.VISIBLE);

                        }
                        // Listeners are attached again on each bind, so they capture this row's
                        // bean and position rather than those of an earlier row the holder showed.
                        mGiftVH.mResendView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CallGiftResend(results, position);
                            }
                        });
                        mGiftVH.mEditView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CallGiftEdit(results, position);
                            }
                        });

                        mGiftVH.mCancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CancelConfirmationAlert(getResources().getString(R.string.are_you_sure_want_to_cancel_the_gift), results, position);
                            }
                        });

                        // A row without a logo shows the default car image.
                        String limoLogo = results.getReservedLimosine().getLimoLogo();

                        // With a logo, Glide loads prefix + LimoLogo, shows limo_car until the
                        // image arrives, and caches it on disk. Without one, Glide loads the
                        // bundled limo_car image.
                        if (limoLogo != null) {
                            String imageUrl = mImageUrl + limoLogo;
                            Log.e(TAG, "LimoLogo - " + limoLogo);
                            Glide.with(mContext).load(imageUrl).placeholder(R.drawable.limo_car).diskCacheStrategy(DiskCacheStrategy.ALL).into(mGiftVH.mLimoLogo);
                        } else {
                            Glide.with(mContext).load(R.drawable.limo_car).into(mGiftVH.mLimoLogo);
                        }

                        String str_Car_Description;
                        int index;
                        String cur_lang = SharedPreferencesUtils.getAppLanguage(mContext);

                        // Uses the English description when the language is "en" and the Arabic
                        // description for every other language value.
                        str_Car_Description = (cur_lang.equals("en") ? results.getReservedLimosine().getDescription() : results.getReservedLimosine().getDescription_Arabic());
                        // Splits on single spaces. The last word goes to mCarLastName; every
                        // earlier word, each followed by a space, goes to mCarFirstName. Example:
                        // "Grand Limo XL" gives "Grand Limo " and "XL". A one-word description
                        // leaves the first name empty.
                        String[] carName = str_Car_Description.split(" ");
                        // Reset first because the loop appends to this view's current text, which
                        // a recycled holder would otherwise carry over.
                        mGiftVH.mCarFirstName.setText("");

                        for (index = 0; index < carName.length; index++) {
                            if (index == carName.length - 1) {
                                mGiftVH.mCarLastName.setText(carName[index]);
                            } else {
                                String firstName = mGiftVH.mCarFirstName.getText().toString();
                                mGiftVH.mCarFirstName.setText(firstName + carName[index] + " ");
                            }
                        }

                        String mobileNo = String.valueOf(results.getToMobileNo());
                        String statusLbl = results.getStatusLabel();

                        // For Arabic, each ASCII digit becomes the matching Arabic-Indic digit,
                        // and AM, PM and Noon become Arabic markers. Example: "10 AM" becomes "١٠
                        // ص". The same replacement chain is repeated below for the duration and
                        // the amount.
                        if (cur_lang != null && cur_lang.equals("ar")) {
                            statusLbl = statusLbl.replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").
                                    replaceAll("4", "٤").replaceAll("5", "٥").replaceAll("6", "٦").
                                    replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠").
                                    replaceAll("AM", "ص").replaceAll("PM", "م").replaceAll("Noon", "١٢ م");
                        }
                        mGiftVH.mGiftCodeValue.setText(results.getCode());
                        mGiftVH.mStatusValue.setText(statusLbl);
                        mGiftVH.mMobileNoValue.setText(mobileNo);

                        // handle duration logic here
                        String[] totalHrsArr;
                        // formattedTime stays empty unless one of the forms below parses, and the
                        // empty value selects the raw-duration fallback further down.
                        String totalTime = "";
                        String formattedTime = "";
                        String durationToSet = "";

                        // A dot in the value selects the days form "d.hh:mm:ss"; a value without
                        // one is read as "hh:mm:ss". Example: "2.05:30:00" gives days 2, hours 5
                        // and minutes 30. The text is then 2 + days string, 5 + hours string and
                        // 30 + minutes string; seconds are not shown.
                        String duration = results.getDuration();
                        totalHrsArr = duration.split("\\.");
                        if (totalHrsArr.length > 1) {
                            // Integer.parseInt throws for non-digit text, which ends binding in
                            // the surrounding catch.
                            int days = Integer.parseInt(totalHrsArr[0]);

                            // 0 is for nothing and 1 is for day and rest are for days
                            String dayFormat = days == 1 ? days + mContext.getString(R.string.day) : (days > 1 ? days + mContext.getString(R.string.days) : "");

                            String[] arrTime;
                            arrTime = totalHrsArr[1].split(":");
                            // Only a three-part time after the dot is converted. Otherwise
                            // totalTime stays empty and only the day part is shown; for example
                            // "3.12" shows just 3 + days string.
                            if (arrTime.length == 3) {
                                int hours = Integer.parseInt(arrTime[0]);
                                int minutes = Integer.parseInt(arrTime[1]);
                                int seconds = Integer.parseInt(arrTime[2]);

                                // 0 is for nothing and 1 is for hour and rest are for hours
                                String hoursFormat = hours == 1 ? hours + mContext.getString(R.string.hour) : (hours > 1 ? hours + mContext.getString(R.string.hours) : "");
                                // 0 is for nothing and 1 is for minute and rest are for minutes
                                String MinutesFormat = minutes == 1 ? minutes + mContext.getString(R.string.minute) : (minutes > 1 ? minutes + mContext.getString(R.string.minutes) : "");

                                totalTime = hoursFormat + MinutesFormat;
                            }
                            // When days is 0, dayFormat is empty, so "0.02:00:00" shows only 2 +
                            // hours string.
                            formattedTime = dayFormat + totalTime;
                        } else {
                            String[] arrTime;
                            // Without days, a three-part value is read as hours, minutes and
                            // seconds. Example: "01:45:00" gives 1 + hour string + 45 + minutes
                            // string.
                            arrTime = duration.split(":");
                            if (arrTime.length == 3) {
                                int hours = Integer.parseInt(arrTime[0]);
                                int minutes = Integer.parseInt(arrTime[1]);
                                int seconds = Integer.parseInt(arrTime[2]);

                                // 0 is for nothing and 1 is for hour and rest are for hours
                                String hoursFormat = hours == 1 ? hours + mContext.getString(R.string.hour) : (hours > 1 ? hours + mContext.getString(R.string.hours) : "");
                                // 0 is for nothing and 1 is for minute and rest are for minutes
                                String MinutesFormat = minutes == 1 ? minutes + mContext.getString(R.string.minute) : (minutes > 1 ? minutes + mContext.getString(R.string.minutes) : "");

                                formattedTime = hoursFormat + MinutesFormat;
                            }
                        }

                        // An empty result falls back to the raw duration string. Examples:
                        // "00:00:20", where hours and minutes are both 0, or "45", which has no
                        // colons.
                        if (formattedTime.equals("")) {
                            durationToSet = results.getDuration();
                            if (cur_lang != null && cur_lang.equals("ar")) {
                                durationToSet = durationToSet.replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").
                                        replaceAll("4", "٤").replaceAll("5", "٥").replaceAll("6", "٦").
                                        replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠").
                                        replaceAll("AM", "ص").replaceAll("PM", "م").replaceAll("Noon", "١٢ م");
                            }
                            mGiftVH.mDurationValue.setText(durationToSet);
                        } else {
                            durationToSet = formattedTime;
                            if (cur_lang != null && cur_lang.equals("ar")) {
                                durationToSet = durationToSet.replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").
                                        replaceAll("4", "٤").replaceAll("5", "٥").replaceAll("6", "٦").
                                        replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠").
                                        replaceAll("AM", "ص").replaceAll("PM", "م").replaceAll("Noon", "١٢ م");
                            }
                            mGiftVH.mDurationValue.setText(durationToSet);
                        }

                        // The amount line is filled only when the server sends an amount. The sar
                        // string is appended after the localized number.
                        if (results.getAmountDue() != null) {
                            String AmountDue = results.getAmountDue();
                            if (cur_lang != null && cur_lang.equals("ar")) {
                                AmountDue = AmountDue.replaceAll("1", "١").replaceAll("2", "٢").replaceAll("3", "٣").
                                        replaceAll("4", "٤").replaceAll("5", "٥").replaceAll("6", "٦").
                                        replaceAll("7", "٧").replaceAll("8", "٨").replaceAll("9", "٩").replaceAll("0", "٠").
                                        replaceAll("AM", "ص").replaceAll("PM", "م").replaceAll("Noon", "١٢ م");
                            }
                            mGiftVH.mAmountValue.setText(AmountDue + mContext.getString(R.string.sar));
                        }

                        // Every gift row can be swiped and uses the recycler's bounce
                        // interpolators set in onCreate.
                        mSwipeMenuLayout.setSwipeEnable(true);
                        mSwipeMenuLayout.setOpenInterpolator(mGiftRecyclerView.getOpenInterpolator());
                        mSwipeMenuLayout.setCloseInterpolator(mGiftRecyclerView.getCloseInterpolator());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // The footer row has no data to bind.
                case LOADING:
                    //Do Nothing
                    break;
            }
        }

        /**
         * Converts a "yyyy-MM-dd'T'HH:mm:ss" timestamp into "dd MMM yyyy - h:mm a" with US-locale
         * month names and AM/PM. Input that Utils.isStringEmpty rejects returns an empty string.
         * So does input that fails to parse, because the ParseException is caught and outputText
         * keeps its initial value.
         */
        private String ChangeDateFormat(String date) {
            if (Utils.isStringEmpty(date))
                return "";
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy - h:mm a", Locale.US);
            Date convertedDate = null;
            String outputText = "";
            try {
                convertedDate = inputFormat.parse(date);
                outputText = outputFormat.format(convertedDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return outputText;
        }

        /**
         * The id equals the position, so a row's id changes whenever a row before it is inserted
         * or removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Counts the footer placeholder when it is present, because it is a real element of
         * mGiftList.
         */
        @Override
        public int getItemCount() {
            return (mGiftList == null) ? 0 : mGiftList.size();
        }

        /**
         * Returns false only for VIEW_TYPE_DISABLE. VIEW_TYPE_ENABLE and any other value return
         * true.
         */
        private boolean swipeEnableByViewType(int viewType) {
            if (viewType == VIEW_TYPE_ENABLE) {
                return true;
            }
            if (viewType == VIEW_TYPE_DISABLE) {
                return false;
            }
            return true;
        }

        /**
         * Only the last position can be the footer. It is LOADING while isLoadingAdded is set and
         * ITEM otherwise, so once the flag is cleared a real last row is bound as a gift.
         */
        @Override
        public int getItemViewType(int position) {
            if (position != mGiftList.size() - 1) {
                return ITEM;
            }
            return (isLoadingAdded && position == mGiftList.size() - 1) ? LOADING : ITEM;
        }

        /**
         * Appends a blank RowsBean to hold the footer's place. The flag is set first, so
         * getItemViewType already reports LOADING when the insert is notified.
         */
        public void addLoadingFooter() {
            isLoadingAdded = true;
            add(new GiftListResponse.ContentBean.RowsBean());
        }

        /**
         * Removes the last element only when a footer was added, clearing the flag first. getItem
         * returns null for an empty list, and in that case nothing is removed.
         */
        public void removeLoadingFooter() {
            if (isLoadingAdded) {
                isLoadingAdded = false;
                int position = mGiftList.size() - 1;
                GiftListResponse.ContentBean.RowsBean item = getItem(position);
                if (item != null) {
                    mGiftList.remove(position);
                    notifyItemRemoved(position);
                }
            }
        }

        /**
         * Adds rows one at a time, so each insert is notified separately at the end of the list.
         */
        private void addAll(List<GiftListResponse.ContentBean.RowsBean> rows) {
            for (GiftListResponse.ContentBean.RowsBean result : rows) {
                add(result);
            }
        }

        /**
         * Appends and notifies the insert at the new last index. Example: with 10 elements, the
         * new row becomes index 10.
         */
        public void add(GiftListResponse.ContentBean.RowsBean r) {
            mGiftList.add(r);
            notifyItemInserted(mGiftList.size() - 1);
        }

        /**
         * True only when mGiftList has no elements. A lone footer placeholder counts as one
         * element.
         */
        public boolean isEmpty() {
            return getItemCount() == 0;
        }

        /**
         * Clears the footer flag, then removes the first element until none remain, notifying each
         * removal. Each removal goes through remove, which finds the element again with indexOf.
         */
        private void clear() {
            isLoadingAdded = false;
            while (getItemCount() > 0) {
                remove(getItem(0));
            }
        }

        /**
         * Removes the first element that equals r under RowsBean's equals. Does nothing when
         * indexOf returns -1.
         */
        private void remove(GiftListResponse.ContentBean.RowsBean r) {
            int position = mGiftList.indexOf(r);
            if (position > -1) {
                mGiftList.remove(position);
                notifyItemRemoved(position);
            }
        }

        /**
         * Returns null instead of throwing for an index outside the list, and prints the
         * exception. removeLoadingFooter relies on this when the list is empty.
         */
        private GiftListResponse.ContentBean.RowsBean getItem(int position) {
            GiftListResponse.ContentBean.RowsBean mData = null;
            try {
                mData = mGiftList.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mData;
        }

        /**
         * Holds one gift row's views. Tapping the summary area (mDefaultViewLl) opens or closes
         * the detail area and flips the arrow; tapping the detail area closes it.
         */
        private class GiftHolder extends RecyclerView.ViewHolder {
            ImageView mLimoLogo;
            TextView mCarFirstName;
            TextView mCarLastName;
            ImageView mArrowImage;
            TextView mGiftCodeLabel;
            TextView mGiftCodeValue;
            TextView mStatusLabel;
            TextView mStatusValue;
            TextView mMobileNoLabel;
            TextView mMobileNoValue;
            TextView mDurationLabel;
            TextView mDurationValue;
            TextView mAmountLabel;
            TextView mAmountValue;
            LinearLayout mDefaultViewLl, mDetailedViewLl;
            Typeface custom_font_pro_bold, custom_font_bold, custom_font_normal;
            public ImageView mCarImage;
            View mResendView, mEditView, mCancelView;

            /**
             * Finds every view once per holder, so binding only sets values and listeners.
             */
            private GiftHolder(View view) {
                super(view);

                mResendView = view.findViewById(R.id.id_resend_tv);
                mEditView = view.findViewById(R.id.id_edit_tv);
                mCancelView = view.findViewById(R.id.id_cancel_tv);

                mLimoLogo = view.findViewById(R.id.id_limo_logo);
                mCarFirstName = view.findViewById(R.id.id_carfirstname_tv);
                mCarLastName = view.findViewById(R.id.id_carlastname_tv);
                mArrowImage = view.findViewById(R.id.id_arrow_img);
                mGiftCodeLabel = view.findViewById(R.id.id_gift_code_label_tv);
                mGiftCodeValue = view.findViewById(R.id.id_gift_code_value_tv);
                mStatusLabel = view.findViewById(R.id.id_status_label_tv);
                mStatusValue = view.findViewById(R.id.id_status_value_tv);
                mMobileNoLabel = view.findViewById(R.id.id_mobile_no_label_tv);
                mMobileNoValue = view.findViewById(R.id.id_mobile_no_value_tv);
                mDurationLabel = view.findViewById(R.id.id_duration_label_tv);
                mDurationValue = view.findViewById(R.id.id_duration_value_tv);
                mAmountLabel = view.findViewById(R.id.id_amount_label_tv);
                mAmountValue = view.findViewById(R.id.id_amount_value_tv);

                mDefaultViewLl = view.findViewById(R.id.id_defaultview_ll);
                mDetailedViewLl = view.findViewById(R.id.id_detailedview_ll);

                // The arrow drawables are looked up by name when clicked, so the resources must
                // keep the names ic_arrow_down and ic_arrow_up; getIdentifier returns 0 for a name
                // it cannot find.
                mDefaultViewLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDetailedViewLl.getVisibility() == View.VISIBLE) {
                            mDetailedViewLl.setVisibility(View.GONE);
                            int drawableResourceId = mContext.getResources().getIdentifier("drawable/ic_arrow_down", null, mContext.getPackageName());
                            Drawable drawable = ContextCompat.getDrawable(mContext, drawableResourceId);
                            mArrowImage.setImageDrawable(drawable);

                        } else {
                            mDetailedViewLl.setVisibility(View.VISIBLE);
                            int drawableResourceId = mContext.getResources().getIdentifier("drawable/ic_arrow_up", null, mContext.getPackageName());
                            Drawable drawable = ContextCompat.getDrawable(mContext, drawableResourceId);
                            mArrowImage.setImageDrawable(drawable);
                        }
                    }
                });

                // Tapping anywhere in the opened details closes them and restores the down arrow.
                mDetailedViewLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDetailedViewLl.setVisibility(View.GONE);

                        int drawableResourceId = mContext.getResources().getIdentifier("drawable/ic_arrow_down", null, mContext.getPackageName());
                        Drawable drawable = ContextCompat.getDrawable(mContext, drawableResourceId);
                        mArrowImage.setImageDrawable(drawable);
                    }
                });

                // Each holder loads its own copies of the three fonts from assets; only
                // custom_font_bold is applied here.
                custom_font_pro_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Relish_Pro_Bold.ttf");
                custom_font_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Relish_Pro_Medium.ttf");
                custom_font_normal = Typeface.createFromAsset(mContext.getAssets(), "fonts/Relish_Pro.ttf");

                mCarFirstName.setTypeface(custom_font_bold);
                mCarLastName.setTypeface(custom_font_bold);
                mGiftCodeLabel.setTypeface(custom_font_bold);
                mGiftCodeValue.setTypeface(custom_font_bold);
                mMobileNoLabel.setTypeface(custom_font_bold);
                mMobileNoValue.setTypeface(custom_font_bold);
                mStatusLabel.setTypeface(custom_font_bold);
                mStatusValue.setTypeface(custom_font_bold);
                mDurationLabel.setTypeface(custom_font_bold);
                mDurationValue.setTypeface(custom_font_bold);
                mAmountLabel.setTypeface(custom_font_bold);
                mAmountValue.setTypeface(custom_font_bold);
            }
        }

        /**
         * Holder for the footer row; it binds nothing.
         */
        private class LoadingVH extends RecyclerView.ViewHolder {

            private LoadingVH(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Offers two ways to share a gift. Each button closes the dialog and starts ShareGiftActivity
     * with the gift code, the sender's mobile number and full name, and a GiftType: "Surprise" for
     * the first button, "Known" for the second.
     */
    private void CallGiftResend(final GiftListResponse.ContentBean.RowsBean results, final int position) {
        Dialog mDialog = new Dialog(GiftListActivity.this, R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.gift_type_layout);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView message = (TextView) mDialog.findViewById(R.id.id_select_language_en_tv);
        Button surpriseBtn = (Button) mDialog.findViewById(R.id.id_select_language_en_btn);
        Button knownBtn = (Button) mDialog.findViewById(R.id.id_select_language_ar_btn);

        message.setTypeface(custom_font_bold);
        surpriseBtn.setTypeface(custom_font_bold);
        knownBtn.setTypeface(custom_font_bold);
        LoginResponse mUser = App.getUser(GiftListActivity.this);
        final String mSenderMobileNumber = mUser.getContent().getMobileNo();
        // The sender's name is the first and last name joined by one space, read from the stored
        // user when the dialog is built.
        final String mSenderName = mUser.getContent().getFirstName() + " " + mUser.getContent().getLastName();

        surpriseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent mIntent = new Intent(GiftListActivity.this, ShareGiftActivity.class);
                mIntent.putExtra("GiftCode", results.getCode());
                mIntent.putExtra("SenderMobileNumber", mSenderMobileNumber);
                mIntent.putExtra("SenderName", mSenderName);
                mIntent.putExtra("GiftType", "Surprise");
                startActivity(mIntent);
            }
        });
        knownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent mIntent = new Intent(GiftListActivity.this, ShareGiftActivity.class);
                mIntent.putExtra("GiftCode", results.getCode());
                mIntent.putExtra("SenderMobileNumber", mSenderMobileNumber);
                mIntent.putExtra("SenderName", mSenderName);
                mIntent.putExtra("GiftType", "Known");
                startActivity(mIntent);
            }
        });

        mDialog.setCancelable(true);
        mDialog.show();
    }

    /**
     * Opens SendGiftActivity to edit a gift. The row is serialized to JSON with Gson and passed as
     * gift_response, together with isFromGiftList set to true. Before that, a SendGiftActivity
     * object is given this activity as its communication listener.
     */
    private void CallGiftEdit(GiftListResponse.ContentBean.RowsBean results, int position) {
        mSendGiftActivity = new SendGiftActivity();
        mSendGiftActivity.setCommunicationListener(this);
        Gson gson = new Gson();
        String giftObjectString = gson.toJson(results, GiftListResponse.ContentBean.RowsBean.class);
        Intent mIntent = new Intent(this, SendGiftActivity.class);
        mIntent.putExtra("gift_response", giftObjectString);
        mIntent.putExtra("isFromGiftList", true);
        startActivity(mIntent);

    }

    /**
     * Asks for confirmation before a cancel. Yes starts CallGiftCancelAPI for the row and position
     * captured when the row was bound, then closes the dialog. No and Back only close it.
     */
    private void CancelConfirmationAlert(String message_str, final GiftListResponse.ContentBean.RowsBean results, final int position) {
        Dialog mDialog = new Dialog(GiftListActivity.this, R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.confirmation_alert);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView message = (TextView) mDialog.findViewById(R.id.id_alert_tv);
        message.setText(message_str);
        Button yesBtn = (Button) mDialog.findViewById(R.id.id_yes_btn);
        Button noBtn = (Button) mDialog.findViewById(R.id.id_no_btn);

        message.setTypeface(custom_font_bold);
        yesBtn.setTypeface(custom_font_bold);
        noBtn.setTypeface(custom_font_bold);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallGiftCancelAPI(results, position);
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

        // Same full-width layout as showAlert, applied after show.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;

        // dialog spans the full screen width
        mDialog.getWindow().setLayout(mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Cancels one gift by code with a GET to Reservation/CancelGift and reads the reply as raw
     * JSON. Status "1" shows the server's Content text and removes the row; another non-zero
     * status shows Message; "0" logs out like the list requests. getString throws when a key is
     * missing, so a reply without Status or Message ends in the catch.
     */
    private void CallGiftCancelAPI(GiftListResponse.ContentBean.RowsBean results, final int position) {
        try {
            if (Utils.isInternetConnected(GiftListActivity.this)) {
                showProgressBar();
                String CurrentAppLanguage = SharedPreferencesUtils.getAppLanguage(GiftListActivity.this);
                LoginResponse mUser = App.getUser(GiftListActivity.this);
                // Request a string response from the provided URL.
                String url = Constants.GET_BASE_URL() + mUser.getContent().getMobileNo() + "/" + mUser.getContent().getCode() + "/Reservation/CancelGift/" + results.getCode() + "?culture=en&ui-culture=" + CurrentAppLanguage;
                Log.e("CallGiftCancelAPI", "gift " + results.getCode());

                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden first, so every branch below, including the logout, starts with
                        // the progress view gone.
                        hideProgressBar();
                        try {
                            if (response != null) {
                                JSONObject jsonObj = new JSONObject(response);
                                String Status = jsonObj.getString("Status");
                                String Message = jsonObj.getString("Message");

                                // Status is compared as a string. getString converts a numeric
                                // Status such as 1 or 0 to its text, so numbers match too.
                                if (!Status.equals("0")) {
                                    if (Status.equalsIgnoreCase("1")) {
                                        String Content = jsonObj.getString("Content");
                                        showAlert(Content);
                                        // Removes the row at the position captured when it was
                                        // bound, then redraws every row with notifyDataSetChanged.
                                        // When no rows remain only the list is hidden; the
                                        // empty-state text is not shown here.
                                        mGiftList.remove(position);
                                        mGiftListAdapter.notifyDataSetChanged();

                                        if (mGiftList.size() == 0)
                                            mGiftRecyclerView.setVisibility(View.GONE);
                                    } else {
                                        // Any non-zero status other than "1" shows the server's
                                        // Message in the one-button alert.
                                        if (Message != null)
                                            showAlert(Message);
                                        else
                                            Utils.showToast(GiftListActivity.this, getString(R.string.something_went_wrong));
                                    }
                                } else { // Status = 0
                                    // Same logout path as the list requests: intro or login
                                    // screen, in a fresh task.
                                    Intent mIntent = null;
                                    boolean mSkipIntro = PreferenceManager.getDefaultSharedPreferences(GiftListActivity.this).getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                                    if (!mSkipIntro) {
                                        mIntent = new Intent(GiftListActivity.this, IntroActivity.class);
                                    } else {
                                        mIntent = new Intent(GiftListActivity.this, LoginBaseActivity.class);
                                    }
                                    App.logout(GiftListActivity.this);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(mIntent);
                                    finish();

                                }
                            } else
                                hideProgressBar();
                        } catch (Exception e) {
                            hideProgressBar();
                            e.printStackTrace();
                        }

                        Log.e("Cancel Gift  :", response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressBar();
                        Toast.makeText(GiftListActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    }
                });
                // Same 100 s timeout and default retry settings as the list requests.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                RequestQueue requestQueue = App.getRequestQueue(GiftListActivity.this);
                requestQueue.add(stringRequest);
            } else {
                // Offline, no cancel request is sent and the row stays in the list.
                showAlert(getString(R.string.please_check_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
