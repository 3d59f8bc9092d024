/*
 * Runs an introduction screen that first asks for Arabic or English in a modal dialog and then
 * shows four intro pages in one container, moved through by flinging. Picking a language applies
 * the locale to the base resources, stores it through SharedPreferencesUtils and recreates the
 * activity. onDestroy then marks onboarding complete, so later instances skip the dialog and
 * reapply the stored language in onCreate. Each page change replaces the container fragment and
 * pushes a back stack entry named by its tag. MoveRight and MoveLeft read the top entry's name to
 * step forward or backward around a ring of the four pages.
 */
package com.zalterel.passenger.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.zalterel.passenger.R;
import com.zalterel.passenger.adapters.IntroductionAdapter;
import com.zalterel.passenger.constants.FragmentActivityTags;
import com.zalterel.passenger.controllers.IntroCommunicator;
import com.zalterel.passenger.fragments.ChauffeurServicesFragment;
import com.zalterel.passenger.fragments.EasyBookingsFragment;
import com.zalterel.passenger.fragments.EasyPaymentFragment;
import com.zalterel.passenger.fragments.LuxuryServicesFragment;
import com.zalterel.passenger.utils.SharedPreferencesUtils;

import java.util.Locale;

/**
 * Acts as its own gesture listener: onTouchEvent hands each touch to gestureDetector, which calls
 * back onFling, onScroll and the other listener methods below.
 */
public class IntroActivity extends FragmentActivity implements IntroCommunicator, GestureDetector.OnGestureListener {

    private Typeface custom_font_normal;
    private Typeface custom_font_bold;
    private Typeface custom_font_pro_bold;
    /**
     * Set only in onConfigurationChanged, just before recreate(). Each new instance therefore
     * starts with it false, so the condition in Select_Language_Dialogue holds whenever onCreate
     * calls it.
     */
    private boolean isLanguageSelected=false;
    private ViewPager viewPager;
    private IntroductionAdapter mAdapter;

    /**
     * Kept as a field so onDestroy can tell whether the language dialog is still open. It stays
     * null when onboarding was already complete and the dialog was never built.
     */
    private Dialog mDialog;
    private SharedPreferences mAppData;

    /**
     * Built in onCreate with this activity as the listener; onTouchEvent depends on it being set
     * before the first touch arrives.
     */
    GestureDetector gestureDetector;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_intro_activity);
        // The fonts must load before Select_Language_Dialogue runs, because that method puts
        // custom_font_bold on the dialog's views; calling it first would pass a null typeface.
        custom_font_pro_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Bold.ttf");
        custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro_Medium.ttf");
        custom_font_normal = Typeface.createFromAsset(getAssets(), "fonts/Relish_Pro.ttf");
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IntroActivity.this);

        // This flag is true once onboarding has completed, so the dialog only appears while it is
        // still false. onDestroy sets it true unless the dialog is still open.
        boolean onboardingCompleted = prefs.getBoolean(getString(R.string.COMPLETED_ONBOARDING_PREF_NAME), false);
        if (!onboardingCompleted){
            Select_Language_Dialogue();
        }
        else {
            // Reapplies the language code stored by onConfigurationChanged, such as "ar", to the
            // default locale and the base resources. This runs before the first page is inflated,
            // so that page's strings come out in the stored language.
            String savedLanguage = SharedPreferencesUtils.getAppLanguage(this);
            Locale locale = new Locale(savedLanguage);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }




        gestureDetector = new GestureDetector(this,this);


        // Loads the first page without animation and so gives the back stack its first entry,
        // which MoveRight and MoveLeft rely on.
        showLuxuryServicesFragmentWithoutAnimaion();



    }

    private void Select_Language_Dialogue() {

        if (SharedPreferencesUtils.getAppLanguage(IntroActivity.this) == null || !isLanguageSelected) {

            mDialog = new Dialog(IntroActivity.this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.custom_language);
            // The transparent window background lets the custom_language layout's own shape show
            // instead of the default dialog frame.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView Text_Arabic = mDialog.findViewById(R.id.id_select_language_ar_tv);
            TextView Text_English = mDialog.findViewById(R.id.id_select_language_en_tv);
            Button Btn_Arabic = mDialog.findViewById(R.id.id_select_language_ar_btn);
            Button Btn_English = mDialog.findViewById(R.id.id_select_language_en_btn);

            Text_Arabic.setTypeface(custom_font_bold);
            Text_English.setTypeface(custom_font_bold);
            Btn_Arabic.setTypeface(custom_font_bold);
            Btn_English.setTypeface(custom_font_bold);

            Btn_Arabic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The dialog is dismissed in this handler, before the recreated instance
                    // replaces this one. onDestroy then finds it closed and records onboarding as
                    // complete.
                    Swithch_to_Arabic();

                    mDialog.dismiss();
                }
            });
            Btn_English.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Swithch_to_English();

                    mDialog.dismiss();

                }
            });




            // Back presses and outside touches cannot close the dialog, so one of the two buttons
            // is the only way out.
            mDialog.setCancelable(false);

            mDialog.show();
        }
    }


    private void Swithch_to_English() {

        // The whole locale string is compared. For example, a current locale of "en_US" does not
        // equal "en", so the code switches to Locale("en") and later stores "en". If the locale is
        // exactly "en", nothing is applied or stored and the click only closes the dialog.
        String currentLanguage = getResources().getConfiguration().locale.toString();
        boolean isEnglish = currentLanguage.equals("en");
        if (!isEnglish) {
            Configuration config = new Configuration();
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            config.locale = locale;
            onConfigurationChanged(config);
        }

    }

    private void Swithch_to_Arabic() {

        // Same as Swithch_to_English, with "ar": any current locale whose string is not exactly
        // "ar" is replaced and recreated.
        String currentLanguage = getResources().getConfiguration().locale.toString();
        boolean isArabic = currentLanguage.equals("ar");
        if (!isArabic) {
            Configuration config = new Configuration();
            Locale locale = new Locale("ar");
            Locale.setDefault(locale);
            config.locale = locale;
            onConfigurationChanged(config);
        }
    }

    /**
     * The switch methods call this directly with a Configuration that holds only the new locale.
     * It writes that locale into the base resources, reads it back for storage, and recreates the
     * activity so every view inflates again with strings in the new language.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        // The stored value is the toString of the locale just applied, for example "ar", which is
        // what onCreate later passes back to new Locale.
        SharedPreferencesUtils.setAppLanguage(this,getResources().getConfiguration().locale.toString());
        isLanguageSelected = true;
        recreate();
    }
    private void showLuxuryServicesFragmentWithoutAnimaion() {

        // Adding this first page to the back stack matters: MoveRight and MoveLeft find the
        // showing page only by reading the top back stack entry's name.
        LuxuryServicesFragment luxuryServicesFragment = new LuxuryServicesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, luxuryServicesFragment, FragmentActivityTags.LuxuryServicesFragment);
        transaction.addToBackStack(FragmentActivityTags.LuxuryServicesFragment);
        transaction.commit();
    }

    @Override
    public void showLuxuryServicesFragment() {

        LuxuryServicesFragment luxuryServicesFragment = new LuxuryServicesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four resources fill enter, exit, popEnter and popExit in that order. Forward moves
        // use enter and exit for the incoming and outgoing pages.
        transaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.popenter,R.anim.popexit);
        transaction.replace(R.id.container_body, luxuryServicesFragment, FragmentActivityTags.LuxuryServicesFragment);
        transaction.addToBackStack(FragmentActivityTags.LuxuryServicesFragment);
        transaction.commit();
    }

    @Override
    public void showLuxuryServicesFragmentExit() {

        LuxuryServicesFragment luxuryServicesFragment = new LuxuryServicesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The Exit variants swap the pairs, so a move made with replace plays the pop animations
        // and looks like stepping backward. It is still a new back stack entry, not a pop.
        transaction.setCustomAnimations(R.anim.popenter,R.anim.popexit,R.anim.enter,R.anim.exit);
        transaction.replace(R.id.container_body, luxuryServicesFragment, FragmentActivityTags.LuxuryServicesFragment);
        transaction.addToBackStack(FragmentActivityTags.LuxuryServicesFragment);
        transaction.commit();
    }

    @Override
    public void showChauffeurServicesFragment() {

        // Each call creates a fresh fragment instance, so a page does not keep its view state
        // between visits. The other show methods follow the same pattern with their own tags.
        ChauffeurServicesFragment chauffeurServicesFragment = new ChauffeurServicesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.popenter,R.anim.popexit);
        transaction.replace(R.id.container_body, chauffeurServicesFragment, FragmentActivityTags.ChauffeurServicesFragment);
        transaction.addToBackStack(FragmentActivityTags.ChauffeurServicesFragment);
        transaction.commit();
    }

    @Override
    public void showChauffeurServicesFragmentExit() {

        ChauffeurServicesFragment chauffeurServicesFragment = new ChauffeurServicesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.popenter,R.anim.popexit,R.anim.enter,R.anim.exit);
        transaction.replace(R.id.container_body, chauffeurServicesFragment, FragmentActivityTags.ChauffeurServicesFragment);
        transaction.addToBackStack(FragmentActivityTags.ChauffeurServicesFragment);
        transaction.commit();
    }

    @Override
    public void showEasyBookingsFragment() {

        EasyBookingsFragment easyBookingsFragment = new EasyBookingsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.popenter,R.anim.popexit);
        transaction.replace(R.id.container_body, easyBookingsFragment, FragmentActivityTags.EasyBookingsFragment);
        transaction.addToBackStack(FragmentActivityTags.EasyBookingsFragment);
        transaction.commit();
    }

    @Override
    public void showEasyBookingsFragmentExit() {

        EasyBookingsFragment easyBookingsFragment = new EasyBookingsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.popenter,R.anim.popexit,R.anim.enter,R.anim.exit);
        transaction.replace(R.id.container_body, easyBookingsFragment, FragmentActivityTags.EasyBookingsFragment);
        transaction.addToBackStack(FragmentActivityTags.EasyBookingsFragment);
        transaction.commit();
    }

    @Override
    public void showEasyPaymentFragment() {

        EasyPaymentFragment easyPaymentFragment = new EasyPaymentFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.popenter,R.anim.popexit);
        transaction.replace(R.id.container_body, easyPaymentFragment, FragmentActivityTags.EasyPaymentFragment);
        transaction.addToBackStack(FragmentActivityTags.EasyPaymentFragment);
        transaction.commit();
    }

    @Override
    public void showEasyPaymentFragmentExit() {

        EasyPaymentFragment easyPaymentFragment = new EasyPaymentFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.popenter,R.anim.popexit,R.anim.enter,R.anim.exit);
        transaction.replace(R.id.container_body, easyPaymentFragment, FragmentActivityTags.EasyPaymentFragment);
        transaction.addToBackStack(FragmentActivityTags.EasyPaymentFragment);
        transaction.commit();
    }


    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {


        // The non-short-circuit | evaluates both comparisons, which is harmless because neither
        // dereferences an event. A null event is reported as consumed.
        if ( downEvent == null | moveEvent == null )
        {
            return true;
        }

        // Check for vertical swipe
        if( downEvent.getY() - moveEvent.getY() > 50 )
        {
            return true;
        }
        else if ( moveEvent.getY() - downEvent.getY() > 50 )
        {
            return true;
        }

        // Check for horizontal swipe
        if ( downEvent.getX() - moveEvent.getX() > 50 )
        {
            return true;
        }
        else if ( moveEvent.getX() - downEvent.getX() > 50 )
        {
            return true;
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {

        // As in onScroll, the first event can be null.
        if ( downEvent == null || upEvent == null )
        {
            return false;
        }

        // Check for swipe up to the left
        if( (downEvent.getY() - upEvent.getY() > 50)  && (downEvent.getX() - upEvent.getX()) > 1 )
        {
            MoveRight();

            return true;
        }
        // Check for swipe up to the right
        if( (downEvent.getY() - upEvent.getY() > 50)   && (upEvent.getX()- downEvent.getX()) > 1 )
        {
            MoveLeft();

            return true;
        }
        // Check for swipe down to the left
        if( (upEvent.getY() - downEvent.getY() > 50)   && (downEvent.getX() - upEvent.getX()) > 1 )
        {
            MoveRight();

            return true;
        }
        // Check for swipe down to the right
        if( (upEvent.getY() - downEvent.getY() > 50) && (upEvent.getX() - downEvent.getX()) > 1 )
        {
            MoveLeft();

            return true;
        }

        // Check for horizontal swipe
        if ( downEvent.getX() - upEvent.getX() > 1 )
        {
            MoveRight();


            return true;
        }
        else if ( upEvent.getX() - downEvent.getX() > 1 )
        {

            MoveLeft();

            return true;
        }

        return true;
    }

    /**
     * Steps forward around the ring: luxury, chauffeur, easy bookings, easy payment, then back to
     * luxury. The back stack must hold at least one entry, which the first page supplies. A top
     * name outside the four tags changes nothing.
     */
    private void MoveRight(){

        String topFrag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

        if (topFrag != null) {

            if (topFrag.equals(FragmentActivityTags.LuxuryServicesFragment)){

                showChauffeurServicesFragment();

            }else if (topFrag.equals(FragmentActivityTags.ChauffeurServicesFragment)){

                showEasyBookingsFragment();
            }else if (topFrag.equals(FragmentActivityTags.EasyBookingsFragment)){

                showEasyPaymentFragment();
            }else if (topFrag.equals(FragmentActivityTags.EasyPaymentFragment)){

                showLuxuryServicesFragment();
            }

        }
    }

    /**
     * Steps backward around the same ring, using the Exit variants so the animation plays in
     * reverse. For example, from the luxury page it wraps around to easy payment.
     */
    private void MoveLeft(){
        String topFrag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        if (topFrag != null) {

            if (topFrag.equals(FragmentActivityTags.LuxuryServicesFragment)){

                showEasyPaymentFragmentExit();

            }else if (topFrag.equals(FragmentActivityTags.ChauffeurServicesFragment)){

                showLuxuryServicesFragmentExit();
            }else if (topFrag.equals(FragmentActivityTags.EasyBookingsFragment)){

                showChauffeurServicesFragmentExit();
            }else if (topFrag.equals(FragmentActivityTags.EasyPaymentFragment)) {

                showEasyBookingsFragmentExit();
            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches reach this method only when no child view consumes them, and the detector's
        // result is returned as the handled flag.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity instead of popping pages, so Back leaves the intro however many
        // page entries the back stack holds.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A language dialog still open means no language was picked: it is closed with this
        // instance, and onboarding stays incomplete so that the next instance asks again.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            return;
        }

        // The application context reads the same default preferences file that onCreate reads
        // through the activity.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final SharedPreferences.Editor editor = prefs.edit();

        // This runs on any other destroy, including the recreate() after a language is picked.
        editor.putBoolean(getString(R.string.COMPLETED_ONBOARDING_PREF_NAME), true);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a new instance's onCreate already reads the flag as true.
        editor.apply();
    }
}
