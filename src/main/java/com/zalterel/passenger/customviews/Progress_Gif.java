/*
 * Shows a modal dialog that plays the loading drawable in a GifImageView and closes it on request.
 * startProgress stores a new dialog in a field that stopProgress reads, so each start should be
 * paired with a stop before the next.
 */
package com.zalterel.passenger.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.zalterel.passenger.R;
import com.zalterel.passenger.custom_Views.GifImageView;

public class Progress_Gif
{
    private Dialog mProgressDialog;
    private GifImageView mGifImageView;

    private Context mContext;

    public Progress_Gif(FragmentActivity context)
    {
        this.mContext = context;
    }

    public void startProgress(String progressText)
    {
        try {
            mProgressDialog = new Dialog(mContext);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Before setContentView()
            mProgressDialog.setContentView(R.layout.gif_loading_layout); // xml layout for this dialog
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The image view is looked up only after setContentView, because before that the
            // dialog has no content to search.
            mGifImageView = (GifImageView) mProgressDialog.findViewById(R.id.id_GifImageView);
            mGifImageView.setGifImageResource(R.drawable.loading);
            // Unlike the text-only loading dialog, this one can be closed by touching outside or
            // pressing back, so callers cannot rely on it staying up until stopProgress.
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }
        catch (Exception e)
        {
            // Failures are printed and swallowed, and no dialog appears.
            e.printStackTrace();
        }
    }

    public void stopProgress()
    {
        try {

            // Guards a stop that arrives before any start.
            if (mProgressDialog != null) {

                mProgressDialog.dismiss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
