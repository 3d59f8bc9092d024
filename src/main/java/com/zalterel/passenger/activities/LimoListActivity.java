/*
 * Screen with two limousine cards that loads the car list from the server and, on a tap, passes
 * the chosen car either to LimoSelectionActivity or to a registered listener. onCreate binds the
 * views and fonts, then sends two GET requests on the app's shared Volley queue: the list fetch
 * and a check of the stored user. The raw list JSON in responseLimo marks the list as loaded. A
 * tap before that sends a new fetch, and that fetch's response then opens the tapped card. A
 * server status of "0" or a missing stored user logs out and restarts at the intro or login
 * screen, and the isFromGift extra decides between the reservation-edit listener and the selection
 * screen.
 */
package com.zalterel.passenger.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.zalterel.passenger.R;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.controllers.DataCommunicator;
import com.zalterel.passenger.controllers.MenuCommunicator;
import com.zalterel.passenger.customviews.Progress;
import com.zalterel.passenger.model.LimosineListResponse;
import com.zalterel.passenger.model.NewLimosineListModel;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.zalterel.passenger.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

@Deprecated
public class LimoListActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = LimoListActivity.class.getName();
    /**
     * Parsed form of the latest list response; it is read for its status and passed to
     * getCarNames.
     */
    private LimosineListResponse mLimosineListResponse;
    private LimoSelectionActivity mLimoSelectionActivity;
    private MakeReservationActivity mMakeReservationActivity;
    private TextView mTitleTv, mTitleSelectTv, mTitleLimoTv, mCarFirstNameTv1, mCarLastNameTv1, mCarFirstNameTv2, mCarLastNameTv2;
    private Typeface custom_font_bold, custom_font_pro_bold;
    private CardView mGrandLimoCV, mStretchLimoCV;
    private MenuCommunicator mMenuCommunicator;
    /**
     * Raw JSON of the latest list response, null until the first one arrives. onClick and
     * VerifyUserInfo test it to learn whether the list is loaded, and getLimoRow parses it again
     * into NewLimosineListModel.
     */
    private String responseLimo = null;
    private ImageView backBtn;
    private Progress mProgress;
    private boolean isCloseOnResume = false;

    /**
     * Copied from the "isFromGift" extra and stays null without extras. Only "EditReservation"
     * (any case) routes a tap to the listener; any other value is forwarded unchanged to
     * LimoSelectionActivity.
     */
    private String isFromGift;
    /**
     * Static, so the listener set through any instance is shared by the whole class and kept until
     * replaced.
     */
    private static DataCommunicator mUpdateInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.limo_list_layout);
        getDataFromBundle();
        backBtn = findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must exist before getLimoList(0) below, which calls showProgressBar on it.
        mProgress = new Progress(this);
        mTitleSelectTv = findViewById(R.id.id_title_select_tv);
        mTitleLimoTv = findViewById(R.id.id_title_limo_tv);
        mGrandLimoCV = findViewById(R.id.id_grandlimo_cv);
        mStretchLimoCV = findViewById(R.id.id_stretchlimo_cv);
        mGrandLimoCV.setOnClickListener(this);
        mStretchLimoCV.setOnClickListener(this);
        mCarFirstNameTv1 = findViewById(R.id.id_limofirstname_tv);
        mCarLastNameTv1 = findViewById(R.id.id_limolastname_tv);
        mCarFirstNameTv2 = findViewById(R.id.id_carfirstname_tv_2);
        mCarLastNameTv2 = findViewById(R.id.id_carlastname_tv_2);

        // custom_font_bold has to be loaded before getLimoList runs, because the offline branch
        // opens showAlert, which applies it to the dialog's text and button.
        custom_font_pro_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Medium.ttf");
        mTitleSelectTv.setTypeface(custom_font_bold);
        mTitleLimoTv.setTypeface(custom_font_bold);
        mCarFirstNameTv1.setTypeface(custom_font_bold);
        mCarLastNameTv1.setTypeface(custom_font_bold);
        mCarFirstNameTv2.setTypeface(custom_font_bold);
        mCarLastNameTv2.setTypeface(custom_font_bold);
        // Type 0 only fetches and stores the list; the response handler opens a card only for
        // types 1 and 2, so nothing opens until a tap.
        getLimoList(0);
        VerifyUserInfo();
    }

    /**
     * Checks the stored user against the server and logs out on status "0". It runs alongside
     * getLimoList; both go through the app's one Volley queue.
     */
    private void VerifyUserInfo() {
        // Offline the check is skipped without a message; getLimoList shows the offline alert.
        if (Utils.isInternetConnected(this)) {
            String language = SharedPreferencesUtils.getAppLanguage(LimoListActivity.this);

            LoginResponse user = App.getUser(LimoListActivity.this);
            // Without a stored user there is nothing to verify; getLimoList handles the logout
            if (user == null) {
                return;
            }
            // Mobile number and code are path segments; culture is fixed to "en", and ui-culture
            // comes from the stored app language.
            String URL = Constants.VERIFY_USER_INFO + user.getContent().getMobileNo() + "/"
                    + user.getContent().getCode() + "?culture=" + "en" + "&ui-culture=" + language;
            Log.d("VerifyUserInfo", URL);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The progress shown by getLimoList is ended by the list's own response.
                                if (responseLimo != null) {
                                    hideProgressBar();
                                }
                                JSONObject jsonObject = new JSONObject(response);
                                String Status = jsonObject.getString("Status");
                                String Message = jsonObject.getString("Message");

                                // Status "0" gets the same handling as a "0" list response in
                                // getLimoList: the session is ended and the task restarted.
                                if (Status.equals("0")) {

                                    Intent intent;
                                    // If the introduction was never marked as skipped the user
                                    // lands on IntroActivity, otherwise on LoginBaseActivity.
                                    boolean isSkip = PreferenceManager.getDefaultSharedPreferences(LimoListActivity.this)
                                            .getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                                    if (!isSkip) {
                                        intent = new Intent(LimoListActivity.this, IntroActivity.class);
                                    } else {
                                        intent = new Intent(LimoListActivity.this, LoginBaseActivity.class);
                                    }

                                    App.logout(LimoListActivity.this);
                                    // CLEAR_TASK together with NEW_TASK empties the back stack, so
                                    // Back cannot return to this screen after logout.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                } else if (Status.equalsIgnoreCase("1")) {
                                    // Status "1" stores the whole response as the current user;
                                    // any other status leaves the stored user as it is.
                                    App.setUser(response, LimoListActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                // Failures of the check are ignored here; only the list request shows error
                // toasts.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
            };
            // Timeout 100000 ms with one retry; a backoff multiplier of 1.0 adds the current
            // timeout, so the retry waits up to 200000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    100000,
                    1,
                    1.0f));
            RequestQueue requestQueue = App.getRequestQueue(this);
            requestQueue.add(stringRequest);
        }
    }

    private void getDataFromBundle() {
        //getting data from previous page

        Bundle mExtras = getIntent().getExtras();
        if (mExtras != null) {
            isFromGift = mExtras.getString("isFromGift");
            Log.e("isFromGift", isFromGift);
        }
    }

    /**
     * Only the first two rows are read, and each description is split on spaces into a first and
     * second word; a description without a space has an empty second word.
     */
    private void getCarNames(LimosineListResponse mLimosineListResponse) {
        if (mLimosineListResponse != null) {
            if (mLimosineListResponse.getContent().getRows().size() > 0) {
                for (int i = 0; i < mLimosineListResponse.getContent().getRows().size(); i++) {
                    if (i == 0) {
                        String name = mLimosineListResponse.getContent().getRows().get(i).getDescription();
                        String[] nameCar = name.split(" ");
                        String firstName = nameCar[0];
                        String lastName = nameCar.length > 1 ? nameCar[1] : "";
                    } else if (i == 1) {
                        String name = mLimosineListResponse.getContent().getRows().get(i).getDescription();
                        String[] nameCar = name.split(" ");
                        String firstName = nameCar[0];
                        String lastName = nameCar.length > 1 ? nameCar[1] : "";
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Example: a tap on the grand limo before the list has arrived sends VerifyUserInfo and
        // getLimoList(1), and that fetch's success then calls callLimoOne, so the tap still opens
        // the card.
        switch (v.getId()) {
            case R.id.id_grandlimo_cv:
                if (responseLimo != null) {
                    callLimoOne();
                } else {
                    VerifyUserInfo();
                    getLimoList(1);
                }
                break;
            case R.id.id_stretchlimo_cv:
                if (responseLimo != null) {
                    callLimoTwo();
                } else {
                    VerifyUserInfo();
                    getLimoList(2);
                }
                break;
        }
    }

    /**
     * Replaces the shared static listener; in "EditReservation" mode a tap sends its row here
     * instead of starting a screen.
     */
    public void setInterfaceListener(DataCommunicator mDataInterface) {
        LimoListActivity.mUpdateInterface = mDataInterface;
    }

    /**
     * The listed car at index (0 for the grand limo card, 1 for the stretch limo card) as a row of
     * the list the other screens take; null when the list is shorter.
     */
    private NewLimosineListModel.ContentBean.RowsBean getLimoRow(int index) {
        // Parses responseLimo again on every call, so it must be non-null; onClick and the list
        // response both call this only after it is set. Example: with one row, index 0 returns it
        // and index 1 returns null.
        List<NewLimosineListModel.ContentBean.RowsBean> rows = new Gson().fromJson(responseLimo, NewLimosineListModel.class).getContent().getRows();
        return index < rows.size() ? rows.get(index) : null;
    }

    private void callLimoTwo() {
        // When editing a reservation, the chosen car goes to the registered listener and the
        // screen goes back. With no listener, the tap does nothing.
        if (isFromGift != null && isFromGift.equalsIgnoreCase("EditReservation")) {
            if (mUpdateInterface != null) {
                mUpdateInterface.UpdateLimoDetails(getLimoRow(1));
                onBackPressed();
            }
        } else {
            // The car's row and limo_type 2 are passed on, so LimoSelectionActivity does not
            // need to fetch the list again.
            Intent mLimoTwoIntent = new Intent(LimoListActivity.this, LimoSelectionActivity.class);
            mLimoTwoIntent.putExtra("limo_type", 2);
            mLimoTwoIntent.putExtra("limo_response", getLimoRow(1));
            mLimoTwoIntent.putExtra("isFromGift", isFromGift);
            startActivity(mLimoTwoIntent);
        }

    }

    /**
     * Same routing as callLimoTwo, with row 0 and limo_type 1 for the grand limo card.
     */
    private void callLimoOne() {
        if (isFromGift != null && isFromGift.equalsIgnoreCase("EditReservation")) {
            if (mUpdateInterface != null) {
                mUpdateInterface.UpdateLimoDetails(getLimoRow(0));
                onBackPressed();
            }
        } else {
            Intent mLimoOneIntent = new Intent(LimoListActivity.this, LimoSelectionActivity.class);
            mLimoOneIntent.putExtra("limo_type", 1);
            mLimoOneIntent.putExtra("limo_response", getLimoRow(0));
            mLimoOneIntent.putExtra("isFromGift", isFromGift);
            startActivity(mLimoOneIntent);
        }
    }

    private void getLimoList(final int limo_type) {
        if (Utils.isInternetConnected(this)) {
            // Shown before the user is checked. The response and error listeners hide it; the
            // branch without a user finishes the activity instead.
            showProgressBar();
            String language = SharedPreferencesUtils.getAppLanguage(LimoListActivity.this);

            LoginResponse user = App.getUser(LimoListActivity.this);
            if (user != null) {
                // Same path scheme as VerifyUserInfo: base URL, mobile number, code, then
                // "limosine/list", with culture fixed to "en".
                String URL = Constants.GET_BASE_URL() + user.getContent().getMobileNo() + "/" + user.getContent().getCode() + "/limosine/list?culture=" + "en" + "&ui-culture=" + language;
                Log.e(TAG, URL);

                StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.e("limolist :", response);

                                    // Assigned before parsing, so from here on card taps use this
                                    // text directly instead of fetching again.
                                    responseLimo = response;
                                    Gson gson = new Gson();
                                    mLimosineListResponse = gson.fromJson(response, LimosineListResponse.class);

                                    // Any status other than "0" counts as success.
                                    if (!mLimosineListResponse.getStatus().equals("0")) {
                                        getCarNames(mLimosineListResponse);

                                        // limo_type 1 or 2 comes from a tap made while the list
                                        // was missing; the stored response now lets that card
                                        // open.
                                        if (limo_type == 1) {
                                            callLimoOne();
                                        } else if (limo_type == 2) {
                                            callLimoTwo();
                                        }

                                    } else {
                                        Intent intent;
                                        boolean isSkip = PreferenceManager.getDefaultSharedPreferences(LimoListActivity.this)
                                                .getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                                        if (!isSkip) {
                                            intent = new Intent(LimoListActivity.this, IntroActivity.class);
                                        } else {
                                            intent = new Intent(LimoListActivity.this, LoginBaseActivity.class);
                                        }

                                        App.logout(LimoListActivity.this);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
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
                        // An error message containing "ConnectException" gets the connection
                        // toast; any other message, or none, gets the generic one. A null error
                        // only hides the progress.
                        if (error != null) {
                            if (error.getMessage() != null) {
                                if (error.getMessage().contains("ConnectException")) {
                                    Utils.showToast(LimoListActivity.this, getString(R.string.please_check_internet_connection));
                                } else {
                                    Utils.showToast(LimoListActivity.this, getString(R.string.something_went_wrong));
                                }
                            } else {
                                Utils.showToast(LimoListActivity.this, getString(R.string.something_went_wrong));
                            }
                        }
                    }
                });
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        100000,
                        1,
                        1.0f));
                RequestQueue requestQueue = App.getRequestQueue(LimoListActivity.this);
                Log.e("request param", stringRequest.toString());
                requestQueue.add(stringRequest);
            } else {
                // No stored user: the same logout and restart as a status "0" response.
                Intent intent;
                boolean isSkip = PreferenceManager.getDefaultSharedPreferences(LimoListActivity.this)
                        .getBoolean(getString(R.string.SKIP_INTRODUCTION_SCREEN), false);
                if (!isSkip) {
                    intent = new Intent(LimoListActivity.this, IntroActivity.class);
                } else {
                    intent = new Intent(LimoListActivity.this, LoginBaseActivity.class);
                }

                App.logout(LimoListActivity.this);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

        } else {
            // No request is sent and no progress shown; since responseLimo stays null, a later
            // card tap calls getLimoList again.
            showAlert(getString(R.string.please_check_internet_connection));
        }
    }

    private void showAlert(String text) {
        // Title-less dialog with a transparent window background, so only the custom_alert layout
        // is drawn.
        final Dialog mDialog = new Dialog(this, R.style.AlertAnimation);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_alert);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView mAlertTv = mDialog.findViewById(R.id.id_alert_tv);
        mAlertTv.setText(text);
        Button mOkBtn = mDialog.findViewById(R.id.id_ok_btn);
        mAlertTv.setTypeface(custom_font_bold);
        mOkBtn.setTypeface(custom_font_bold);
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // Dismissed by the OK button, by Back or by a touch outside.
        mDialog.setCancelable(true);
        mDialog.show();
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        // Set after show() so the window is sized after it is shown, at full screen width with
        // height wrapping the content.
        mDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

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

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated by this activity pass through its
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
