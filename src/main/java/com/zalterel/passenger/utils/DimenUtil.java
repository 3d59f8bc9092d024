/*
 * Converts sp and dp values to pixels using the context's display metrics, and sizes a navigation
 * drawer from the screen width. drawerWidthAndHeaderHt relies on convertDpToPixel to turn fixed dp
 * limits into pixels before comparing them with the screen width. getDeviceDimen reports the
 * activity display's size as a width-by-height string.
 */
package com.zalterel.passenger.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.zalterel.passenger.R;

public class DimenUtil {
    public static final int DEFAULT_ACTION_BAR_HEIGHT_DP = 56;

    // Convert sp values to pixels
    public static float SpToPixels(Context context, float sp) {
        Resources r = context.getResources();
        return sp * r.getDisplayMetrics().scaledDensity;
    }

    public static float getScreenDensity(Context context) {
        Resources r = context.getResources();
        return r.getDisplayMetrics().density;
    }

    // Convert dp values to pixel
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline, so 56 dp on a 480 dpi screen gives 56 *
        // 3 = 168 px; callers that cast the result to int drop any fraction.
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static int[] drawerWidthAndHeaderHt(Context context) {
        int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        TypedValue tv = new TypedValue();

        int actionBarHeight = (int) convertDpToPixel(DEFAULT_ACTION_BAR_HEIGHT_DP, context);

        int defaultABHt = actionBarHeight;

        // The theme's actionBarSize replaces the 56 dp default only when the attribute resolves,
        // and the max below still keeps the larger of the two.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }

        int navDrawerMaxWidth = (int) convertDpToPixel(320, context);
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            navDrawerMaxWidth = (int) convertDpToPixel(400, context);
        }
        Log.d("Drawer", "pixels - actionBarHeight : " + actionBarHeight + " defaultABHt : " + defaultABHt + " navDrawerMaxWidth = " + navDrawerMaxWidth);

        actionBarHeight = Math.max(actionBarHeight, defaultABHt);
        // The drawer leaves one action-bar height of screen uncovered and is capped at 320 dp, or
        // 400 dp on tablets: a 1080 px wide, 480 dpi screen gives min(1080 - 168, 960) = 912 px,
        // and a 16:9 header of 912 * 9 / 16 = 513 px.
        int drawerWidth = Math.min((deviceWidth - actionBarHeight), navDrawerMaxWidth);
        int drawerHeaderHeight = drawerWidth * 9 / 16;

        int[] widthAndHeaderHt = new int[2];
        widthAndHeaderHt[0] = drawerWidth;
        widthAndHeaderHt[1] = drawerHeaderHeight;

        Log.d("Drawer", "pixels - drawerWidth = " + drawerWidth + " drawerHeaderHeight = " + drawerHeaderHeight
                + " actionBarHeightMax = " + actionBarHeight);
        return widthAndHeaderHt;
    }

    public static String getDeviceDimen(Activity mActivity)
    {
        //Get the dimensions of the screen in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        return width + "x" + height;
    }
}
