/*
 * Supplies four onboarding pages for a ViewPager, each a layout with a background image and two
 * fading text views (a label and a description) taken from three parallel arrays indexed by page
 * position. instantiateItem inflates a page, keeps its two text views in adapter fields and, for
 * the first page only, starts their fade-in at once. setViews later replays the fade for a given
 * position on whichever page's views were stored last.
 */
package com.zalterel.passenger.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zalterel.passenger.R;
import com.zalterel.passenger.custom_Views.SecretTextView;

public class CustomPagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * The page count comes from this array, so the text and label arrays below must hold at least
     * as many entries, in the same order.
     */
    int[] mImageResources=new int[]{R.drawable.luxury_servies,
            R.drawable.chauffeur_services,
            R.drawable.easybooking,
            R.drawable.easy_payment};
    String[] mTextResources=new String[]{"Velvet Drive fleet with Chrysler 300 touring stretch limos as symbol for new state of the art luxury limousines",
            "Travel alone or with your Friends and Family, it\u2019s always safe with our chauffer services",
            "Velvet Drive pools the luxury and innovation through our mobile Apps booking system",
            "Choose your best way \n VISA-SADAAD-MADA \n Totally secure"};
    final String[] mLabelResources=new String[]{"Luxury services",
            "Chauffeur services",
            "Easy Bookings",
            "Easy Payment"};

    private SecretTextView secretTextView,secretTextViewLabel;

    private Thread mShowingThread;
    private Thread mHidingThread;
    private Handler mShowAnimationTextInHandler;
    private Handler mHideAnimationTextInHandler;


    public CustomPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mImageResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        // The object returned by instantiateItem is the inflated root view itself, so a page
        // matches only when the two are the same instance.
        return view == ((ScrollView) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        // These fields are replaced on every call, so once the pager has built neighbouring pages
        // they point at the views of the last page instantiated, not necessarily the one on
        // screen.
        secretTextViewLabel = (SecretTextView)itemView.findViewById(R.id.tv_faded_label);
        secretTextView = (SecretTextView)itemView.findViewById(R.id.faded_text_text);

        LinearLayout linearCustomBGrnd = (LinearLayout)itemView.findViewById(R.id.linear_pager_item);
        // The font is loaded from assets again for each page created.
        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Relish_Pro_Medium.ttf");
        secretTextViewLabel.setTypeface(custom_font);
        secretTextView.setTypeface(custom_font);
        // Only page 0 animates as soon as it is created; other pages show their text only when
        // setViews is called for them.
        if (position == 0) {
            setViews(position);
        }
        // Context.getDrawable(int) exists from API 21, so older devices take the drawable through
        // Resources instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            linearCustomBGrnd.setBackground(mContext.getDrawable(mImageResources[position]));
        } else {
            linearCustomBGrnd.setBackground(mContext.getResources().getDrawable(mImageResources[position]));
        }

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ScrollView) object);
    }


    public void setViews(int position) {
        // Restarts the fade for the given position on the text views currently stored in the
        // fields.
        callAnimationText(position);
    }


    private void callAnimationText(int position) {
        secretTextView.setText(mTextResources[position]);
        secretTextView.setDuration(3000);
        // Both views are marked hidden before show() so that each fade runs from invisible with
        // the 3000 duration set just above.
        secretTextView.setIsVisible(false);
        secretTextViewLabel.setText(mLabelResources[position]);
        secretTextViewLabel.setDuration(3000);
        secretTextViewLabel.setIsVisible(false);
        secretTextView.show();
        secretTextViewLabel.show();
    }
}
