package com.zalterel.passenger.controllers;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterel.passenger.R;
import com.zalterel.passenger.utils.DimenUtil;
import com.zalterel.passenger.utils.RecyclerTouchListener;

/**
 * The navigation drawer of MainActivity, declared in activity_home_new. Its list holds the screens
 * in the order of MainActivity.displayView's positions. A tap hands the position to the listener
 * and closes the drawer, since MainActivity does not close it.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Index = drawer position: 0 home, 1 reservation history, 2 gift, 3 rate us, 4 settings,
     * 5 contact us.
     */
    private static final int[] TITLES = {R.string.nav_home, R.string.nav_reservation_history, R.string.gift,
            R.string.nav_rate_us, R.string.settings, R.string.contact_us};
    private static final int[] ICONS = {R.drawable.ic_nav_home, R.drawable.ic_nav_history, R.drawable.ic_nav_gift,
            R.drawable.ic_nav_rate, R.drawable.ic_nav_settings, R.drawable.ic_nav_contact};

    private View rootView;
    private View containerView;
    private RecyclerView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private Typeface custom_font_bold;
    private FragmentDrawerListener drawerListener;

    public FragmentDrawer() {
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        custom_font_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Relish_Pro_Medium.ttf");

        // {drawerWidth, headerHeight}: the width is applied in setUp, once the view is in the layout.
        rootView.findViewById(R.id.id_nav_header_tv).getLayoutParams().height = DimenUtil.drawerWidthAndHeaderHt(getActivity())[1];

        mDrawerList = rootView.findViewById(R.id.id_drawer_list);
        mDrawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDrawerList.setAdapter(new NavigationDrawerAdapter());
        mDrawerList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mDrawerList, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (drawerListener != null) {
                    drawerListener.onDrawerItemSelected(view, position);
                }
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        return rootView;
    }

    /**
     * fragmentId is the id of the <fragment> tag, which its view carries. The toggle puts the
     * drawer icon on the toolbar and opens or closes the drawer when it is tapped.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        containerView.getLayoutParams().width = DimenUtil.drawerWidthAndHeaderHt(getActivity())[0];
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // The icon follows the drawer state only after the layout has restored it.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    private class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation_drawer, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            holder.mTitleTv.setText(TITLES[position]);
            holder.mTitleTv.setTypeface(custom_font_bold);
            holder.mIconImg.setImageResource(ICONS[position]);
        }

        @Override
        public int getItemCount() {
            return TITLES.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView mTitleTv;
            private ImageView mIconImg;

            MyViewHolder(View itemView) {
                super(itemView);
                mTitleTv = itemView.findViewById(R.id.id_nav_title_tv);
                mIconImg = itemView.findViewById(R.id.id_nav_icon_img);
            }
        }
    }
}
