/*
 * Shows a single cover image. A URL given to newInstance is loaded with Glide, with a car drawable
 * as the placeholder; with no URL, that drawable is shown by itself. The URL travels through the
 * fragment arguments, so it survives recreation, and is read back in onCreate for use in
 * onCreateView.
 */
package com.zalterel.passenger.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalterel.passenger.R;

public class OverlapFragment extends Fragment {
    private static final String TAG = OverlapFragment.class.getCanonicalName();
    static final String Image_Url = "Image_Url";
    private String Url = null;

    /**
     * A null Url sets no arguments at all, so the fragment later falls back to the default
     * drawable.
     */
    public static OverlapFragment newInstance(final Activity activity, final String Url) {
        final OverlapFragment fragment = new OverlapFragment();
        if (Url != null) {
            final Bundle args = new Bundle();
            args.putString(Image_Url, Url);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Url = getArguments().getString(Image_Url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.item_overlap_cover, container, false);
        final ImageView iv = v.findViewById(R.id.image_cover);
        Log.e(TAG, "onCreateView");
        // While detached, no image is loaded and the inflated view is returned with an empty
        // ImageView.
        if (getActivity() != null) {

            if(Url != null){
                // DiskCacheStrategy.ALL caches both the downloaded data and the resized result, so
                // later displays of the same URL skip the network.
                Glide.with(getActivity())
                        .load(Url)
                        .placeholder(R.drawable.limo_car)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv);
            }else{
                Glide.with(getActivity())
                        .load(R.drawable.limo_car)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv);
            }

        }
        return v;
    }
}
