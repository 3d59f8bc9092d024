/*
 * Shows a modal loading dialog with a caller-supplied message and later closes it. startProgress
 * builds a fresh dialog each time and stores it in a field that stopProgress reads, so each start
 * should be paired with a stop before the next start.
 */
package com.zalterel.passenger.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalterel.passenger.R;

public class Progress {

    private Context mContext;
    /**
     * Holds the most recently shown dialog; it stays null until the first startProgress call.
     */
    private Dialog mProgressDialog;

    public Progress(FragmentActivity context)
    {
        this.mContext=context;
    }

    public void startProgress(String progressText)
    {
        try
        {
            mProgressDialog = new Dialog(mContext);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Before setContentView()
            mProgressDialog.setContentView(R.layout.custom_loading); // xml layout for this dialog
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView progressTextView =(TextView) mProgressDialog.findViewById(R.id.id_progress_tv);
            progressTextView.setText(progressText);
            // Touches outside the dialog do not close it, so it stays up until stopProgress or the
            // back key.
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
        catch (Exception e)
        {
            // Any failure, such as a missing text view, is only printed, so the caller gets no
            // dialog and no error.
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
