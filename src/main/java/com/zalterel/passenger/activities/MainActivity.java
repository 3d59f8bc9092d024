/*
 * Hosts the passenger app's main screen: a toolbar, a navigation drawer and one frame (R.id.frame)
 * into which the home, reservation history, gift, settings, FAQ and contact-us fragments are
 * swapped, each pushed on the back stack under its tag. At creation it applies the saved language,
 * wires the drawer and picks a first screen from the static Constants.NAVIGATE_TO or the intent's
 * "mode" extra, then requests system settings. Fragments and other screens call back through the
 * communicator interfaces to switch fragments, set toolbar icons and title, or restart the
 * activity, with Constants fields carrying the target across a restart. The rating dialog can
 * start a 30-minute reminder that reopens it.
 */
package com.zalterel.passenger.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zalterel.passenger.R;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.constants.FragmentActivityTags;
import com.zalterel.passenger.controllers.ApiClient;
import com.zalterel.passenger.controllers.DataCommunicator;
import com.zalterel.passenger.controllers.FragmentDrawer;
import com.zalterel.passenger.controllers.MenuCommunicator;
import com.zalterel.passenger.controllers.TimerListener;
import com.zalterel.passenger.controllers.UserAccountCommunicator;
import com.zalterel.passenger.fragments.ContactUsFragment;
import com.zalterel.passenger.fragments.FAQFragment;
import com.zalterel.passenger.fragments.GiftFragment;
import com.zalterel.passenger.fragments.HomeFragment;
import com.zalterel.passenger.fragments.ReservationHistoryFragment;
import com.zalterel.passenger.fragments.SettingsFragment;
import com.zalterel.passenger.model.NewLimosineListModel;
import com.zalterel.passenger.utils.RateTimer;
import com.zalterel.passenger.utils.SharedPreferencesUtils;
import com.payfort.fort.android.sdk.base.FortSdk;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Locale;

public class MainActivity extends AppCompatActivity implements UserAccountCommunicator, MenuCommunicator, View.OnClickListener, FragmentDrawer.FragmentDrawerListener, TimerListener, DataCommunicator {
    private static final String TAG = MainActivity.class.getName();
    /**
     * Tag of the fragment most recently shown by a show method; displayView compares against it to
     * avoid replacing a screen with itself. It starts as "", so the first drawer selection always
     * goes through.
     */
    private String mCurrentFragment = "";
    public Toolbar mToolbar;
    private FragmentDrawer drawerFragment;
    private TextView mTitleTextView;
    private ImageView mEditImg;
    private ImageView mDoneImg;
    /**
     * Loaded from assets in onCreate; the bold faces style the toolbar title and the rating
     * dialog's labels.
     */
    private Typeface custom_font_bold, custom_font_normal, custom_font_pro_bold;
    private HomeFragment mHomeFragment;
    private ImageView mTitleImg;
    private Animation animBounce;
    /**
     * Pending rating reminder, replaced by each StartRateTimer call and dismissed in onDestroy.
     */
    private RateTimer mRateTimer;
    /**
     * Created in StartRateTimer on the calling thread's Looper; onTimerExpired posts the dialog
     * work to it, so it must exist before any timer fires.
     */
    private Handler mTimerUpdateHandler;
    /**
     * Created with new rather than launched; these instances only receive this activity as their
     * callback listener.
     */
    private MakeReservationActivity mMakeReservationActivity;
    private LimoSelectionActivity mLimoSelectionActivity;
    private SendGiftActivity mSendGiftActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so the layout inflates with resources for the chosen locale.
        setLanguage();

        setContentView(R.layout.activity_home_new);
        FortSdk.getDeviceId(getApplicationContext());
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The drawer fragment is declared in the layout and found by id; setUp ties it to the
        // DrawerLayout and toolbar, and the listener routes item taps to onDrawerItemSelected.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
        drawerFragment.setDrawerListener(this);

        mEditImg = findViewById(R.id.id_edit_img);
        mDoneImg = findViewById(R.id.id_done_img);
        mTitleImg = findViewById(R.id.id_title_img);
        mEditImg.setOnClickListener(this);
        mDoneImg.setOnClickListener(this);
        mTitleTextView = findViewById(R.id.id_settings_tv);
        custom_font_pro_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro.ttf");

        mTitleTextView.setTypeface(custom_font_bold);


        // A non-empty Constants.NAVIGATE_TO takes priority over the launch intent's "mode" extra.
        // NavigateTo clears it on every matched branch, so the jump happens only once. A
        // recreated activity keeps its restored back stack and does not route the intent again.
        if (Constants.NAVIGATE_TO.equals("")) {
            if (savedInstanceState == null)
                NotificationIntent(getIntent());
        } else
            NavigateTo();

        mLimoSelectionActivity = new LimoSelectionActivity();
        mLimoSelectionActivity.setCommunicateInterfaceListener(this);

        mSendGiftActivity = new SendGiftActivity();
        mSendGiftActivity.setCommunicateInterfaceListener(this);

        mMakeReservationActivity = new MakeReservationActivity();
        mMakeReservationActivity.setCommunicateMainActivity(this);
        // Sent on every creation, including restarts from OnRestartActivity, and runs
        // asynchronously, so the screen is shown before settings arrive.
        getSystemSetting();
    }

    /**
     * Maps the value of Constants.NAVIGATE_TO, compared ignoring case, to a screen plus toolbar
     * state. An empty or unknown value falls to the last branch, which shows home with the logo
     * instead of a text title and leaves the value untouched; NotificationIntent relies on this as
     * its default screen.
     */
    private void NavigateTo() {
        // Matched against a literal string, not a FragmentActivityTags constant, so callers must
        // set exactly this text (case aside).
        if (Constants.NAVIGATE_TO.equalsIgnoreCase("show_settings")) {
            showSettingsFragmentWithoutAnim();
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleImg.setVisibility(View.GONE);
            Constants.NAVIGATE_TO = "";
        } else if (Constants.NAVIGATE_TO.equalsIgnoreCase(FragmentActivityTags.ReservationHistoryFragment)) {
            showReservationHistoryFragment("", false, "", false, 0, null);
            Constants.NAVIGATE_TO = "";
        } else if (Constants.NAVIGATE_TO.equalsIgnoreCase(FragmentActivityTags.EditReservationDialogue)) {
            // Reads the edit target that OnRestartActivityForEditReservation stored in Constants
            // before restarting, so those fields must be set before NAVIGATE_TO takes this value.
            showReservationHistoryFragment("", false, "", Constants.isEditReservation, Constants.editPosition, Constants.selectedLimo);
            Constants.NAVIGATE_TO = "";
        } else if (Constants.NAVIGATE_TO.equalsIgnoreCase(FragmentActivityTags.SendGiftActivity)) {
            // "Gift" reaches HomeFragment as its isFromGift argument; the toolbar then shows the
            // logo with both action icons hidden but still taking space.
            showHomeFragment("Gift", 0);
            mTitleTextView.setVisibility(View.GONE);
            mTitleImg.setVisibility(View.VISIBLE);
            mEditImg.setVisibility(View.INVISIBLE);
            mDoneImg.setVisibility(View.INVISIBLE);
            Constants.NAVIGATE_TO = "";
        } else {
            showHomeFragment("", 0);
            mTitleTextView.setVisibility(View.GONE);
            mTitleImg.setVisibility(View.VISIBLE);
            mEditImg.setVisibility(View.INVISIBLE);
            mDoneImg.setVisibility(View.INVISIBLE);
        }
    }

    private void setLanguage() {
        // Any stored value other than "en" selects Arabic.
        if (SharedPreferencesUtils.getAppLanguage(this).equals("en")) {
            Swithch_to_English();
        } else {
            Swithch_to_Arabic();
        }
    }

    private void Swithch_to_Arabic() {
        // Locale.toString() includes the country, so a device locale of "ar_SA" fails the equality
        // check and Arabic is still reapplied; only a bare "ar" skips it.
        String lang = getResources().getConfiguration().locale.toString();
        if (!lang.equals("ar")) {
            // A fresh Configuration carries only the locale; onConfigurationChanged then pushes it
            // into the base context's resources along with the current display metrics.
            Configuration config = new Configuration();
            Locale locale = new Locale("ar");
            Locale.setDefault(locale);
            config.locale = locale;
            onConfigurationChanged(config);
        }
    }

    private void Swithch_to_English() {
        String lang = getResources().getConfiguration().locale.toString();
        // As in the Arabic case, "en_US" differs from "en", so English is applied again rather
        // than skipped.
        if (!lang.equals("en")) {
            Configuration config = new Configuration();
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            config.locale = locale;
            onConfigurationChanged(config);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Resources resource = getBaseContext().getResources();
        DisplayMetrics metrics = resource.getDisplayMetrics();
        resource.updateConfiguration(configuration, metrics);


    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Back closes an open drawer first; otherwise it acts on the name of the top back-stack entry.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (fm.getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
                String name = backStackEntry.getName();
                // From any top-level section the whole stack is dropped and a fresh home pushed.
                // Example: stack [Home, Settings] has Settings on top, so it becomes [Home] rather
                // than popping back through earlier sections.
                if (name.equals(FragmentActivityTags.GiftFragment) || name.equals(FragmentActivityTags.ReservationHistoryFragment) || name.equals(FragmentActivityTags.FAQFragment) || name.equals(FragmentActivityTags.SettingsFragment) || name.equals(FragmentActivityTags.ContactUsFragment)) {
                    popFullBackStackAndShowHome();
                } else if (name.equals(FragmentActivityTags.SendGift)) {
                    showGiftFragment(null);
                } else if (name.equals(FragmentActivityTags.HomeFragment)) {
                    // Home sits on the back stack itself, so back from home finishes the activity
                    // instead of popping, whatever lies beneath it.
                    finish();
                } else {
                    fm.popBackStack();
                }
            } else {
                // Empty back stack: default behaviour, which finishes the activity.
                super.onBackPressed();
            }
        }
    }

    private void popFullBackStackAndShowHome() {
        FragmentManager fm = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the new home transaction
        // then leaves exactly one Home entry.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showHomeFragment("", 0);
    }

    private void showFAQFragment() {
        FAQFragment fragment = new FAQFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The first two animations play on this forward replace; popenter and popexit play when
        // the entry is popped.
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.popenter, R.anim.popexit);
        fragmentTransaction.replace(R.id.frame, fragment, FragmentActivityTags.FAQFragment);
        fragmentTransaction.addToBackStack(FragmentActivityTags.FAQFragment);
        fragmentTransaction.commit();
        mCurrentFragment = FragmentActivityTags.FAQFragment;
    }

    private void showContactUsFragment() {
        ContactUsFragment fragment = new ContactUsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.popenter, R.anim.popexit);
        fragmentTransaction.replace(R.id.frame, fragment, FragmentActivityTags.ContactUsFragment);
        fragmentTransaction.addToBackStack(FragmentActivityTags.ContactUsFragment);
        fragmentTransaction.commit();
        mCurrentFragment = FragmentActivityTags.ContactUsFragment;
    }


    private void showGiftFragment(String pGiftCode) {
        GiftFragment fragment = new GiftFragment();
        // The gift code argument is attached only when given; the drawer and back handling pass
        // null, and notification mode "2" passes the intent's "giftcode" extra.
        if (pGiftCode != null) {
            Bundle mBundle = new Bundle();
            mBundle.putString("giftcode", pGiftCode);
            fragment.setArguments(mBundle);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.popenter, R.anim.popexit);
        fragmentTransaction.replace(R.id.frame, fragment, FragmentActivityTags.GiftFragment);
        fragmentTransaction.addToBackStack(FragmentActivityTags.GiftFragment);
        fragmentTransaction.commit();
        mCurrentFragment = FragmentActivityTags.GiftFragment;
    }

    private void showSendGiftWithoutAnim() {
        startActivity(new Intent(MainActivity.this, SendGiftActivity.class));
    }

    @Override
    public void showSendGift() {
        startActivity(new Intent(MainActivity.this, SendGiftActivity.class));
    }

    @Override
    public void showReservationHistoryFragment(String history, boolean rateDrive, String ReservationReferenceNo, boolean isEditReservation, int editPosition, NewLimosineListModel.ContentBean.RowsBean pLimosineListDetails) {
        ReservationHistoryFragment fragment = new ReservationHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("history", history);
        bundle.putBoolean("ShowRatingDialogue", rateDrive);
        bundle.putString("ReservationReferenceNo", ReservationReferenceNo);
        bundle.putBoolean("ShowEditReservation", isEditReservation);
        bundle.putInt("EditPosition", editPosition);
        bundle.putSerializable("SelectedLimo", pLimosineListDetails);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.popenter, R.anim.popexit);
        fragmentTransaction.replace(R.id.frame, fragment, FragmentActivityTags.ReservationHistoryFragment);
        fragmentTransaction.addToBackStack(FragmentActivityTags.ReservationHistoryFragment);
        fragmentTransaction.commit();
        mCurrentFragment = FragmentActivityTags.ReservationHistoryFragment;
    }

    /**
     * Same screen with no transition animation; it passes "isRateDrive" instead of the edit keys,
     * used by notification mode "1" and the rating dialog's rate-drive action.
     */
    private void showReservationHistoryFragmentWithoutAnim(String history, boolean rateDrive, String ReservationReferenceNo, boolean isRateDrive) {
        ReservationHistoryFragment fragment = new ReservationHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("history", history);
        bundle.putBoolean("ShowRatingDialogue", rateDrive);
        bundle.putString("ReservationReferenceNo", ReservationReferenceNo);
        bundle.putBoolean("isRateDrive", isRateDrive);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment, FragmentActivityTags.ReservationHistoryFragment);
        fragmentTransaction.addToBackStack(FragmentActivityTags.ReservationHistoryFragment);
        fragmentTransaction.commit();
        mCurrentFragment = FragmentActivityTags.ReservationHistoryFragment;
    }


    private void showSettingsFragment() {
        SettingsFragment fragment = new SettingsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.popenter, R.anim.popexit);
        fragmentTransaction.replace(R.id.frame, fragment, FragmentActivityTags.SettingsFragment);
        fragmentTransaction.addToBackStack(FragmentActivityTags.SettingsFragment);
        fragmentTransaction.commit();
        mCurrentFragment = FragmentActivityTags.SettingsFragment;
    }

    /**
     * Variant with no slide animation, used when NavigateTo lands on settings right after a
     * restart.
     */
    private void showSettingsFragmentWithoutAnim() {
        SettingsFragment fragment = new SettingsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment, FragmentActivityTags.SettingsFragment);
        fragmentTransaction.addToBackStack(FragmentActivityTags.SettingsFragment);
        fragmentTransaction.commit();
        mCurrentFragment = FragmentActivityTags.SettingsFragment;
    }

    @Override
    public void showHomeFragment(String isFromGift, int editPosition) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("isFromGift", isFromGift);
        bundle.putInt("editPosition", editPosition);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.popenter, R.anim.popexit);
        fragmentTransaction.replace(R.id.frame, fragment, FragmentActivityTags.HomeFragment);
        fragmentTransaction.addToBackStack(FragmentActivityTags.HomeFragment);
        fragmentTransaction.commit();
        mCurrentFragment = FragmentActivityTags.HomeFragment;

    }

    @Override
    public void showLoginFragment() {

    }

    @Override
    public void showOTPFragment(String pData) {

    }

    @Override
    public void showRegisterFragment(Bundle pData) {

    }

    @Override
    public void showForgotPasswordFragment() {

    }

    @Override
    public void showRatingDialogue(Context context) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialogue_rating);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView mRateZalteRel = dialog.findViewById(R.id.id_rate_zalterel_tv);
            TextView mRemindMeLater = dialog.findViewById(R.id.tv_remind_me_later);
            TextView mRateDrive = dialog.findViewById(R.id.tv_rate_drive);
            TextView mRateApp = dialog.findViewById(R.id.tv_rate_app);
            mRateZalteRel.setTypeface(custom_font_pro_bold);
            mRateApp.setTypeface(custom_font_pro_bold);
            mRemindMeLater.setTypeface(custom_font_bold);
            mRateDrive.setTypeface(custom_font_bold);
            // Remind me later schedules the dialog to reappear through the rate timer.
            mRemindMeLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartRateTimer();
                    dialog.dismiss();
                }
            });

            mRateApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoPlayStoreLink();
                    dialog.dismiss();
                }
            });

            mRateDrive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rate drive opens reservation history with isRateDrive set, with no
                    // animation.
                    showReservationHistoryFragmentWithoutAnim("History", false, "", true);
                    dialog.dismiss();
                }
            });


            // Outside taps do not dismiss, so the dialog closes through its buttons or back.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void StartRateTimer() {
        // An earlier reminder still pending is replaced, so onDestroy's dismiss reaches every timer.
        if (mRateTimer != null) {
            mRateTimer.dismiss();
        }
        mTimerUpdateHandler = new Handler();
        // 1000 × 60 × 30 = 1,800,000 ms, thirty minutes; this activity is the TimerListener, so
        // expiry calls onTimerExpired.
        mRateTimer = new RateTimer(getApplicationContext(), this, ((1000 * 60 * 30)));
        mRateTimer.start();
    }

    private void GotoPlayStoreLink() {
        // The market: scheme targets an installed store app; if no activity handles it,
        // ActivityNotFoundException leads to the web URL for the same package.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen off the history stack once the user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void getSystemSetting() {
        // GET of the system settings; the raw response string is handed to App.setSettings, and a
        // failed request is ignored, leaving any earlier settings as they were.
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, ApiClient.HOST + "/api/v1/systemsettings/get",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("system setting response", response);
                        App.setSettings(response, MainActivity.this);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
        };
        // 100,000 ms (100 seconds) per attempt, with Volley's default retry count and backoff
        // multiplier.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = App.getRequestQueue(this);
        Log.e("request param", mStringRequest.toString());
        requestQueue.add(mStringRequest);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes every view inflation of this activity through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Interface methods for communicating with fragment
     */
    @Override
    public void UpdatePickupLocation(String pPickupLocation, String pLatitude, String pLongitude) {

    }

    @Override
    public void UpdateDropLocation(String pDropLocation, String pLatitude, String pLongitude) {

    }

    @Override
    public void UpdateLimoDetails(NewLimosineListModel.ContentBean.RowsBean pLimosineListDetails) {

    }

    @Override
    public void UpdateHourRate(String pHourRate) {

    }

    @Override
    public void OnRefresh() {
    }

    @Override
    public void OnExit() {

    }


    /**
     * Forwards the toolbar edit tap to the SettingsFragment found by tag; the top entry's name is
     * only checked for null, not matched to settings.
     */
    public void OnClickMenuEdit() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
        String name = backStackEntry.getName();
        if (name != null) {
            // Looked up by tag, so nothing happens when no settings fragment is attached.
            SettingsFragment fragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag(FragmentActivityTags.SettingsFragment);
            if (fragment != null) {
                fragment.OnClickMenuEdit();
            }
        }
    }

    public void OnClickMenuDone() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
        String name = backStackEntry.getName();
        if (name != null) {
            SettingsFragment fragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag(FragmentActivityTags.SettingsFragment);
            if (fragment != null) {
                fragment.OnClickMenuDone();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Edit tap: after forwarding, the edit icon is removed and done stays invisible until
            // a settings field is tapped (OnClickSettingsEditText).
            case R.id.id_edit_img:
                OnClickMenuEdit();
                mEditImg.setVisibility(View.GONE);
                mDoneImg.setVisibility(View.INVISIBLE);
                break;
            case R.id.id_done_img:
                // Done tap only forwards; the icons switch back when the fragment reports
                // MenuValidationSuccess.
                OnClickMenuDone();
                break;
        }
    }

    @Override
    public void OnClickSettingsEditText() {
        // A settings field was tapped: show done in place of edit.
        mEditImg.setVisibility(View.GONE);
        mDoneImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void MenuValidationSuccess() {
        // Settings input passed validation: back to the edit icon with done removed from the
        // layout.
        mEditImg.setVisibility(View.VISIBLE);
        mDoneImg.setVisibility(View.GONE);
    }

    @Override
    public void Recreate() {
        recreate();
    }

    @Override
    public void showSettingMenu() {
        // Each show*Menu swaps the logo for a text title and sets the action icons; only the
        // settings variant shows the edit icon.
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
        mEditImg.setVisibility(View.VISIBLE);
        mDoneImg.setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.settings);
    }

    @Override
    public void showGiftMenu() {
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
        mEditImg.setVisibility(View.INVISIBLE);
        mDoneImg.setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.gift);
    }

    @Override
    public void showSendGiftMenu() {
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
        mEditImg.setVisibility(View.INVISIBLE);
        mDoneImg.setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.send_gift);
    }

    @Override
    public void showContactsMenu() {
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
        mEditImg.setVisibility(View.INVISIBLE);
        mDoneImg.setVisibility(View.INVISIBLE);
        mTitleTextView.setText(R.string.contact_us);
    }

    @Override
    public void hideSettingMenu() {
        // Restores the logo and hides both action icons; INVISIBLE keeps their space in the
        // toolbar.
        mTitleTextView.setVisibility(View.GONE);
        mTitleImg.setVisibility(View.VISIBLE);
        mEditImg.setVisibility(View.INVISIBLE);
        mDoneImg.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every result to the ReservationHistoryFragment found by tag, whether or not it is
        // on top, then calls super so fragment-level dispatch still happens.
        FragmentManager fm = getSupportFragmentManager();
        FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
        String name = backStackEntry.getName();
        if (name != null) {
            ReservationHistoryFragment fragment = (ReservationHistoryFragment) getSupportFragmentManager().findFragmentByTag(FragmentActivityTags.ReservationHistoryFragment);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        Log.d("resultCode", "" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Navigation Drawer item selected
    @Override
    public void onDrawerItemSelected(View view, int position) {
        displayView(position);
    }

    private void displayView(int position) {
        // Drawer positions: 0 home, 1 reservation history, 2 gift, 3 rating dialog, 4 settings, 5
        // contact us. Each screen is skipped when already current, e.g. mCurrentFragment equal to
        // the gift tag makes position 2 do nothing; the rating dialog opens every time.
        switch (position) {
            case 0:
                if (!mCurrentFragment.equals(FragmentActivityTags.HomeFragment))
                    showHomeFragment("", position);
                break;
            case 1:
                if (!mCurrentFragment.equals(FragmentActivityTags.ReservationHistoryFragment))
                    showReservationHistoryFragment("", false, "", false, 0, null);
                break;
            case 2:
                if (!mCurrentFragment.equals(FragmentActivityTags.GiftFragment))
                    showGiftFragment(null);
                break;
            case 3:
                showRatingDialogue(MainActivity.this);
                break;
            case 4:
                if (!mCurrentFragment.equals(FragmentActivityTags.SettingsFragment))
                    showSettingsFragment();
                break;
            case 5:
                if (!mCurrentFragment.equals(FragmentActivityTags.ContactUsFragment))
                    showContactUsFragment();
                break;

            default:
                break;
        }
    }

    @Override
    public void onTimerExpired() {
        // Posting to the Handler from StartRateTimer shows the dialog on that handler's thread,
        // whichever thread RateTimer reports on.
        mTimerUpdateHandler.post(new TimerUpdateRunnable());
    }

    @Override
    public void OnRestartActivityForEditReservation(int pEditPosition, NewLimosineListModel.ContentBean.RowsBean pLimo) {
        // The edit target goes into static Constants because the activity is recreated; the new
        // instance sees a non-empty NAVIGATE_TO in onCreate and NavigateTo's edit branch reads
        // these fields.
        Constants.NAVIGATE_TO = FragmentActivityTags.EditReservationDialogue;
        Constants.isEditReservation = true;
        Constants.editPosition = pEditPosition;
        Constants.selectedLimo = pLimo;
        // The current intent is reused, so the restarted activity gets the same extras; finish
        // runs before the launch so only the new instance remains.
        final Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public void OnRestartActivity() {

        // Without a NAVIGATE_TO target the new instance has no saved state and routes this intent
        // again, e.g. a "mode" of "4" reopens history with the rating dialog.
        final Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("MainActivity", "onDestroy()");
        // Dismissing the pending reminder keeps it from reopening the dialog after this activity
        // is gone; any failure there is printed and ignored.
        try {
            if (mRateTimer != null) {
                mRateTimer.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        NotificationIntent(intent);
    }

    private void NotificationIntent(Intent intent) {
        super.onNewIntent(intent);

        // Modes: "1" history without animation, "2" gift screen with the intent's gift code, "3"
        // default screen plus the gift list activity on top, "4" history with the rating dialog
        // for the given reservation reference; a missing, empty or other mode falls back to
        // NavigateTo.
        String mNotificationMode = intent.getStringExtra("mode");

        if (mNotificationMode != null && !"".equals(mNotificationMode)) {
            if (mNotificationMode.equals("1")) {
                showReservationHistoryFragmentWithoutAnim("", false, "", false);
            } else if (mNotificationMode.equals("2")) {
                showGiftFragment(intent.getStringExtra("giftcode"));
            } else if (mNotificationMode.equals("3")) {
                // NavigateTo first puts a fragment in the frame so a screen remains under
                // GiftListActivity when the user returns; from onCreate NAVIGATE_TO is empty here,
                // so that screen is home.
                NavigateTo();
                startActivity(new Intent(MainActivity.this, GiftListActivity.class));
            } else if (mNotificationMode.equals("4")) {
                showReservationHistoryFragment("History", true, intent.getStringExtra("ReservationReferenceNo"), false, 0, null);
            } else {
                NavigateTo();
            }
        } else {
            NavigateTo();
        }
    }

    /**
     * Runs on the timer handler's thread; wraps the dialog call so an exception is printed rather
     * than thrown from the posted task.
     */
    private class TimerUpdateRunnable implements Runnable {
        @Override
        public void run() {
            try {
                showRatingDialogue(MainActivity.this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
