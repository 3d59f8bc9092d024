/*
 * Shows the signed-in user's limousines as a paged list and opens or returns the one tapped.
 * onCreate attaches an adapter over mLimoRows, then CallPagination resets the paging fields, loads
 * page 1 through CallFirstLimoList and registers a scroll listener whose loadMoreItems bumps
 * currentPage and, one second later, calls CallNextLimoList. Both loaders parse the reply with
 * Gson, store pagesCount in TOTAL_PAGES and add a loading footer while pages remain. A status of 0
 * logs the user out and restarts the task at intro or login. VerifyUserInfo runs beside the first
 * load and refreshes or clears the stored user the same way.
 */
package com.zalterel.passenger.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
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
import com.zalterel.passenger.utils.RecyclerTouchListener;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NewLimoListActivity extends AppCompatActivity {

     private static final String TAG = NewLimoListActivity.class.getCanonicalName();

    private ImageView backBtn;
    private Progress mProgress;
    private TextView mTitleSelectTv,mTitleLimoTv,mTitleTv;
    private RecyclerView mRecyclerView;
    private CardView mGrandLimoCV,mStretchLimoCV;
    private Typeface custom_font_bold,custom_font_pro_bold;
    /**
     * Holds the most recently parsed page and is overwritten by every reply from either loader;
     * VerifyUserInfo tests it for null.
     */
    private NewLimosineListModel mNewLimosineListModel;
    private LimoSelectionActivity mLimoSelectionActivity;
    private MakeReservationActivity mMakeReservationActivity;
    private boolean isCloseOnResume=false;

    private static DataCommunicator mUpdateInterface;
    private MenuCommunicator mMenuCommunicator;
    /**
     * Set from the launching Intent's "isFromGift" extra and stays null when the Intent has no
     * extras. "EditReservation", in any case, makes a tap hand the row back; any other value is
     * passed on to LimoSelectionActivity.
     */
    private String isFromGift;
    private TextView mCarFirstNameTv1,mCarFirstNameTv2,mCarLastNameTv1,mCarLastNameTv2;
    private LimoListAdapter mLimoListAdapter;
    /** The adapter's own rows: every page loaded so far, and the loading footer last while it shows. */
    private List<NewLimosineListModel.ContentBean.RowsBean> mLimoRows = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Pages are numbered from 1 in the list URL.
     */
    private static final int PAGE_START = 1;
    /**
     * Set true by loadMoreItems before its delay. It is cleared when a page with rows arrives, or
     * when a next-page request fails or finds no connection.
     */
    private boolean isLoading = false;
    /**
     * Set once a reply's page number reaches its pagesCount; only CallPagination sets it back to
     * false.
     */
    private boolean isLastPage = false;
    /**
     * Starts at 1 and is replaced by pagesCount from every reply that has rows.
     */
    private int TOTAL_PAGES = 1;
    /**
     * Holds the page most recently asked for by the scroll listener. CallNextLimoList steps it
     * back by one on failure, so the next trigger repeats the same page.
     */
    private int currentPage = PAGE_START;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.limo_list_layout);

        // Runs before any view is set up, so isFromGift already holds its mode by the time a tap
        // can arrive.
        getDataFromBundle();

        backBtn =findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mProgress = new Progress(this);
        mTitleSelectTv =findViewById(R.id.id_title_select_tv);
        mTitleLimoTv =findViewById(R.id.id_title_limo_tv);
        custom_font_pro_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Bold.ttf");
        // custom_font_bold holds the Medium face, and showAlert uses it too. It has to be loaded
        // before CallPagination, because an offline first load calls showAlert straight away.
        custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Medium.ttf");
        mTitleSelectTv.setTypeface(custom_font_bold);
        mTitleLimoTv.setTypeface(custom_font_bold);

        mRecyclerView=findViewById(R.id.id_limo_list_rv);
        mLinearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The adapter must exist before CallPagination, because its response handlers call clear,
        // addAll and the footer methods on it.
        mLimoListAdapter = new LimoListAdapter(this, mLimoRows,null);
        mRecyclerView.setAdapter(mLimoListAdapter);

        // The page-1 request is asynchronous, so the list stays empty until its reply is handled.
        CallPagination();

        // Goes into the same queue as the page-1 request, and either reply may be handled first.
        VerifyUserInfo();

        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The row is read from the adapter's rows, so position indexes every page loaded so
                // far; the loading footer has no car card and opens nothing.
                if (view.findViewById(R.id.id_limo_cv) != null) {
                    OpenSelectedLimo(position,mLimoRows.get(position));
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    /**
     * Called once from onCreate. Each call resets paging to page 1 and registers one more scroll
     * listener.
     */
    private void CallPagination(){
        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;
        CallFirstLimoList(PAGE_START);

        mRecyclerView.addOnScrollListener(new PaginationScrollListener(mLinearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the delay, so isLoading reads true for the whole wait as well as the
                // request.
                isLoading = true;
                // Example: after page 1 has loaded this becomes 2, and page 2 is requested when
                // the Runnable fires.
                currentPage += 1;

                // wait briefly before requesting the next page
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // currentPage is read when the Runnable runs, a second after posting, and
                        // not when it was posted.
                        CallNextLimoList(currentPage);
                    }
                }, 1000);
            }

            // Each of these three overrides returns the field's current value, so the listener
            // always sees live paging state.
            @Override
            public int getTotalPageCount() {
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
     * Loads the page given, which is always PAGE_START here, and replaces everything the adapter
     * holds. When offline it only shows an alert and leaves the paging fields as CallPagination
     * set them.
     */
    private void CallFirstLimoList(final int mCurrentPage){

        if (Utils.isInternetConnected(NewLimoListActivity.this)){
            // Every path through the response listener and the error listener hides this progress
            // again.
            showProgressBar();
            String mCurrentLocale = SharedPreferencesUtils.getAppLanguage(NewLimoListActivity.this);
            final LoginResponse loginDetails = App.getUser(NewLimoListActivity.this);
            // The URL is base + mobile number + "/" + code + "/limosine/list/" + page. culture is
            // fixed to en and ui-culture comes from the saved app language. App.getUser has to
            // return a user with content here, because both fields are dereferenced.
            String url = Constants.GET_BASE_URL()
                    + loginDetails.getContent().getMobileNo() +
                    "/" + loginDetails.getContent().getCode() + "/limosine" + "/list/" + mCurrentPage + "?culture=en" + "&ui-culture=" + mCurrentLocale;

            Log.e(TAG, url);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                Log.e("limolist :",response);
                                Gson gson=new Gson();
                                mNewLimosineListModel=gson.fromJson(response, NewLimosineListModel.class);
                                if(mNewLimosineListModel!=null)
                                {
                                    // A status of 0 from the list endpoint is handled as a lost
                                    // session: the user is logged out and the task restarts at
                                    // intro or login.
                                    if(mNewLimosineListModel.getStatus()!=0) {
                                        // A missing content or rows object throws here, and the
                                        // catch below handles it. A non-zero status with no rows
                                        // only ends the progress, leaving TOTAL_PAGES as it was
                                        // and isLastPage false.
                                        if (mNewLimosineListModel.getContent().getRows().size() > 0) {

                                            if(mNewLimosineListModel!=null && mNewLimosineListModel.getContent().getRows().size()>0) {

                                                // Clearing before addAll keeps a reload from
                                                // appending page 1 to rows already shown.
                                                mLimoListAdapter.clear();
                                                mLimoListAdapter.addAll(mNewLimosineListModel.getContent().getRows());

                                                hideProgressBar();
                                                isLoading = false;
                                                // Example: pagesCount 3 on page 1 gives 1 < 3, so
                                                // the footer is added and scrolling can load more.
                                                // pagesCount 1 gives 1 < 1 false, so the first page
                                                // is also the last and no footer is added.
                                                TOTAL_PAGES = mNewLimosineListModel.getContent().getPagesCount();
                                                if (mCurrentPage < TOTAL_PAGES) {
                                                    mLimoListAdapter.addLoadingFooter();
                                                }else{
                                                    isLastPage = true;
                                                }
                                            }



                                        } else
                                        {
                                            hideProgressBar();
                                        }
                                    }else{

                                        SharedPreferences sharedPreferences =
                                                PreferenceManager.getDefaultSharedPreferences(NewLimoListActivity.this);
                                        // If the preference was never set it defaults to false, so
                                        // the user is sent to IntroActivity.
                                        boolean skipIntro = sharedPreferences.getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);

                                        Intent intent;

                                        if (!skipIntro) {
                                            intent = new Intent(NewLimoListActivity.this, IntroActivity.class);
                                        } else {
                                            intent = new Intent(NewLimoListActivity.this, LoginBaseActivity.class);
                                        }

                                        // Logs out before the next screen starts, so that screen
                                        // begins without a stored user.
                                        App.logout(NewLimoListActivity.this);

                                        // CLEAR_TASK together with NEW_TASK removes every activity
                                        // in the task, so Back cannot return to this list.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }

                                }else
                                {
                                    hideProgressBar();
                                }

                            } catch (Exception e) {
                                // A parse failure is only printed, and the hide below still runs.
                                e.printStackTrace();
                            }
                            // Runs after every branch, including those that have already hidden
                            // the progress.
                            hideProgressBar();

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressBar();
                            // Chooses the toast from the message text. A message containing
                            // "ConnectException" gets the connection toast; any other message, or
                            // no message, gets the generic one. A null error shows no toast at
                            // all.
                            if (error!=null) {
                                if (error.getMessage() != null) {

                                    if (error.getMessage().contains("ConnectException")) {
                                        Utils.showToast(NewLimoListActivity.this, getString(R.string.please_check_internet_connection));
                                    } else {
                                        Utils.showToast(NewLimoListActivity.this, getString(R.string.something_went_wrong));

                                    }
                                } else {
                                    Utils.showToast(NewLimoListActivity.this, getString(R.string.something_went_wrong));
                                }
                            }
                        }
                    });

            // Initial timeout of 100000 ms, which is 100 seconds, with Volley's default retry
            // count and backoff multiplier. The other two requests use the same policy.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The app's one RequestQueue serves every call.
            RequestQueue requestQueue = App.getRequestQueue(NewLimoListActivity.this);

            Log.e("request param", stringRequest.toString());

            requestQueue.add(stringRequest);
        }
        else{
            showAlert(getString(R.string.please_check_internet_connection));
        }
    }

    /**
     * Fetches a later page and appends its rows. The URL is built as in CallFirstLimoList, with
     * mCurrentPage as its page; a failed request leaves that page to be asked for again.
     */
    private void CallNextLimoList(final int mCurrentPage){

        if (Utils.isInternetConnected(NewLimoListActivity.this)){
            String mCurrentLocale = SharedPreferencesUtils.getAppLanguage(NewLimoListActivity.this);
            final LoginResponse loginDetails = App.getUser(NewLimoListActivity.this);
            String url = Constants.GET_BASE_URL()
                    + loginDetails.getContent().getMobileNo() +
                    "/" + loginDetails.getContent().getCode() + "/limosine" + "/list/" + mCurrentPage + "?culture=en" + "&ui-culture=" + mCurrentLocale;

            Log.e(TAG, url);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                Log.e("limolist :",response);
                                Gson gson=new Gson();
                                mNewLimosineListModel=gson.fromJson(response, NewLimosineListModel.class);
                                if(mNewLimosineListModel!=null)
                                {
                                    if(mNewLimosineListModel.getStatus()!=0) {
                                        if (mNewLimosineListModel.getContent().getRows().size() > 0) {

                                            if(mNewLimosineListModel!=null && mNewLimosineListModel.getContent().getRows().size()>0) {
                                                isLoading = false;

                                                // The footer is removed before appending, so the new
                                                // rows follow the previous page directly; it is
                                                // added back below only while pages remain.
                                                mLimoListAdapter.removeLoadingFooter();

                                                mLimoListAdapter.addAll(mNewLimosineListModel.getContent().getRows());

                                                // Example: a request for page 3 with pagesCount 3
                                                // gives 3 < 3 false, so isLastPage is set and no
                                                // footer is added.
                                                TOTAL_PAGES = mNewLimosineListModel.getContent().getPagesCount();
                                                if (mCurrentPage < TOTAL_PAGES) {
                                                    mLimoListAdapter.addLoadingFooter();
                                                }else{
                                                    isLastPage = true;
                                                }
                                            }



                                        } else
                                        {
                                            // When a page comes back with no rows, isLoading stays
                                            // true and the footer stays in place.
                                            hideProgressBar();
                                        }
                                    }else{

                                        SharedPreferences sharedPreferences =
                                                PreferenceManager.getDefaultSharedPreferences(NewLimoListActivity.this);
                                        boolean skipIntro = sharedPreferences.getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);

                                        Intent intent;

                                        if (!skipIntro) {
                                            intent = new Intent(NewLimoListActivity.this, IntroActivity.class);
                                        } else {
                                            intent = new Intent(NewLimoListActivity.this, LoginBaseActivity.class);
                                        }

                                        App.logout(NewLimoListActivity.this);

                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }

                                }else
                                {
                                    hideProgressBar();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            hideProgressBar();

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgressBar();
                            // The next scroll asks for this page again.
                            isLoading = false;
                            currentPage -= 1;
                            if (error!=null) {
                                if (error.getMessage() != null) {

                                    if (error.getMessage().contains("ConnectException")) {
                                        Utils.showToast(NewLimoListActivity.this, getString(R.string.please_check_internet_connection));
                                    } else {
                                        Utils.showToast(NewLimoListActivity.this, getString(R.string.something_went_wrong));

                                    }
                                } else {
                                    Utils.showToast(NewLimoListActivity.this, getString(R.string.something_went_wrong));
                                }
                            }
                        }
                    });

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestQueue requestQueue = App.getRequestQueue(NewLimoListActivity.this);

            Log.e("request param", stringRequest.toString());

            requestQueue.add(stringRequest);
        }
        else{
            // Offline, the next scroll asks for this page again.
            isLoading = false;
            currentPage -= 1;
            showAlert(getString(R.string.please_check_internet_connection));
        }
    }

    /**
     * Checks the account at VERIFY_USER_INFO. Status "1" hands the raw reply to App.setUser, and
     * "0" logs out and restarts the task. Any other status, a failed request or no connection
     * leaves the stored user as it is.
     */
    private void VerifyUserInfo() {
        if (Utils.isInternetConnected(NewLimoListActivity.this)) {
            String mCurrentLocale = SharedPreferencesUtils.getAppLanguage(NewLimoListActivity.this);

            final LoginResponse loginDetails = App.getUser(NewLimoListActivity.this);

            // Built from the same mobile number and code as the list URL, without the limosine and
            // page parts.
            String url = Constants.VERIFY_USER_INFO
                    + loginDetails.getContent().getMobileNo() +
                    "/" + loginDetails.getContent().getCode() + "?culture=en" + "&ui-culture=" + mCurrentLocale;

            Log.d("VerifyUserInfo", url);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // The progress shown by CallFirstLimoList is ended by the list's own response.
                    if (mNewLimosineListModel != null) {
                        hideProgressBar();
                    }

                    try {

                        JSONObject response_obj = new JSONObject(response);
                        // If Status or Message is missing, a JSONException is thrown and only
                        // printed, so the stored user stays unchanged.
                        String status = response_obj.getString("Status");
                        String message = response_obj.getString("Message");

                        if (status.equals("0")) {

                            SharedPreferences sharedPreferences =
                                    PreferenceManager.getDefaultSharedPreferences(NewLimoListActivity.this);
                            boolean skipIntro = sharedPreferences.getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);

                            Intent intent;

                            if (!skipIntro) {
                                intent = new Intent(NewLimoListActivity.this, IntroActivity.class);
                            } else {
                                intent = new Intent(NewLimoListActivity.this, LoginBaseActivity.class);
                            }

                            App.logout(NewLimoListActivity.this);

                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();

                        } else
                        {

                            if (status.equalsIgnoreCase("1")) {

                                // The whole response string goes to App.setUser, not only its
                                // content object.
                                App.setUser(response, NewLimoListActivity.this);

                            }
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

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestQueue requestQueue = App.getRequestQueue(NewLimoListActivity.this);

            requestQueue.add(stringRequest);
        }

    }

    /**
     * Reads the extra only when the Intent carries a bundle; otherwise isFromGift stays null,
     * which OpenSelectedLimo treats as the normal path.
     */
    private void getDataFromBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromGift= bundle.getString("isFromGift");

            Log.e("isFromGift",isFromGift);

        }
    }

    private void getCarNames(LimosineListResponse aListResponse) {
        if (aListResponse != null && aListResponse.getContent().getRows().size() > 0) {
            for (int i = 0; i < aListResponse.getContent().getRows().size(); i++) {
                if (i == 0) {
                    String carnames = aListResponse.getContent().getRows().get(i).getDescription();
                    // split(" ") breaks at single spaces. A description with fewer than two words
                    // throws ArrayIndexOutOfBoundsException on the second index.
                    String[] splitCarNames = carnames.split(" ");
                    String mName1 = splitCarNames[0];
                    String mName2 = splitCarNames[1];
                } else if (i == 1) {
                    String carnames = aListResponse.getContent().getRows().get(i).getDescription();
                    String[] splitCarNames = carnames.split(" ");
                    String mName1 = splitCarNames[0];
                    String mName2 = splitCarNames[1];
                }
            }
        }
    }

    /**
     * Stores the listener in the static field, so it outlives this instance and every
     * NewLimoListActivity shares it.
     */
    public void setInterfaceListener(DataCommunicator aUpdateInterface) {
        mUpdateInterface = aUpdateInterface;
    }

    /**
     * In edit-reservation mode with a listener set, the row goes back through UpdateLimoDetails
     * and this screen closes; with no listener the tap does nothing. Any other mode, null
     * included, opens LimoSelectionActivity.
     */
    private void OpenSelectedLimo(int position,NewLimosineListModel.ContentBean.RowsBean mLimoResponse) {

            if (isFromGift != null && (isFromGift.equalsIgnoreCase("EditReservation"))) {
                if (mUpdateInterface != null) {

                    mUpdateInterface.UpdateLimoDetails(mLimoResponse);

                    onBackPressed();
                }
            }

            else {
                Intent intent = new Intent(NewLimoListActivity.this, LimoSelectionActivity.class);
                intent.putExtra("limo_type",position);
                // The row object itself is put in the extras, so RowsBean has to be Serializable
                // or Parcelable for this putExtra to compile. The list position is sent as
                // limo_type.
                intent.putExtra("limo_response", mLimoResponse);
                intent.putExtra("isFromGift", isFromGift);

                startActivity(intent);
            }


    }

    /**
     * Builds a titleless dialog from custom_alert with a transparent window background. The OK
     * button and a tap outside both dismiss it.
     */
    private void showAlert(String msg){
        final Dialog mDialog = new Dialog(this,R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView aMessageTV = (TextView) mDialog.findViewById(R.id.id_alert_tv);
        aMessageTV.setText(msg);
        final Button aBtnOK =mDialog.findViewById(R.id.id_ok_btn);

        aMessageTV.setTypeface(custom_font_bold);
        aBtnOK.setTypeface(custom_font_bold);

        aBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setCancelable(true);
        mDialog.show();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Widens the window to the full display width once the dialog is showing, with the height
        // following its content.
        mDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the Progress view with the R.string.loading text; only CallFirstLimoList starts it.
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
     * Wraps the base context with ViewPump, so layout inflation in this activity passes through
     * ViewPump's interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
