/*
 * Binds a list of limousine rows into a RecyclerView, with paging support through a loading
 * footer. Each row becomes a card that splits the localized description across two text lines and
 * loads a logo through Glide from a download URL built from the stored user's mobile number and
 * code. The footer is an empty row appended to the same list, and getItemViewType treats the last
 * row as the footer while isLoadingAdded is true, so add, removeLoadingFooter and clear must keep
 * that flag and the list in step. Taps on a card go to the listener the screen registers.
 */
package com.zalterel.passenger.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalterel.passenger.R;
import com.zalterel.passenger.application.App;
import com.zalterel.passenger.constants.Constants;
import com.zalterel.passenger.model.NewLimosineListModel;
import com.zalterel.passenger.network.LoginResponse;
import com.zalterel.passenger.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class LimoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = LimoListAdapter.class.getCanonicalName();
    private Context mContext;
    private boolean empty;
    private LimoListHolder mLimoListVH;
    /**
     * Starts empty so that a null list passed to the constructor still leaves a usable list for
     * add and getItemCount.
     */
    private List<NewLimosineListModel.ContentBean.RowsBean> mLimoList = new ArrayList<>();
    /**
     * Prefix ending in "&ID=", to which a file id is appended; it stays null when no user is
     * stored.
     */
    private String mImageUrl;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True while the last list entry is the placeholder footer row rather than real data.
     */
    private boolean isLoadingAdded = false;
    private String mLanguage;
    private Typeface custom_font_pro_bold,custom_font_bold;
    private static final int VIEW_TYPE_ENABLE = 0;
    private static final int VIEW_TYPE_DISABLE = 1;
    /**
     * Each adapter has its own listener, set by the screen that shows it.
     */
    private CommunicateToFragment mCommunicateToFragment;

    public interface CommunicateToFragment {
        void SelectedLimo(int position, NewLimosineListModel.ContentBean.RowsBean rowsBean);
    }

    public LimoListAdapter(Context context,
                           List<NewLimosineListModel.ContentBean.RowsBean>  limoList,
                           List<String> limoLogoList) {
        mContext = context;
        if (limoList != null) {
            // The caller's list is used as is, not copied, so add, remove and clear also change
            // the list the caller holds.
            mLimoList = limoList;
        }

        getDownloadUrl();
        // Read once here; a language change afterwards is not seen by an adapter that already
        // exists.
        mLanguage = SharedPreferencesUtils.getAppLanguage(mContext);
    }

    private void getDownloadUrl() {
        LoginResponse loginResponse = App.getUser(mContext);
        if (loginResponse != null) {
            // Reads the mobile number and code from the stored login content to build the query
            // string shared by every logo request.
            mImageUrl = Constants.GET_NEW_BASE_URL() + "Files/Download?MobileNo=" + loginResponse.getContent().getMobileNo()
                    + "&code=" + loginResponse.getContent().getCode() + "&ID=";
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // An unknown view type leaves holder null; getItemViewType only returns ITEM or LOADING.
        switch (viewType) {
            case ITEM:
                holder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View viewItem = inflater.inflate(R.layout.item_pagination_progress, parent, false);
                holder = new LoadingVH(viewItem);
                break;
        }
        return holder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        return new LimoListHolder(inflater.inflate(R.layout.item_limo_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row is read before the type check, so the footer position also fetches its empty
        // placeholder row.
        final NewLimosineListModel.ContentBean.RowsBean row = mLimoList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                try {
                    mLimoListVH = (LimoListHolder) holder;
                    String mLimoDescription = "";
                    if (mLanguage.equals("en")) {
                        mLimoDescription = row.getDescription();
                    } else {
                        mLimoDescription = row.getDescription_Arabic();
                    }
                    // A missing description gives empty names, so the reused holder's texts are reset.
                    if (mLimoDescription == null) {
                        mLimoDescription = "";
                    }
                    // The last word goes to the second line, all others to the first
                    String[] parts = mLimoDescription.split(" ");
                    // The first line is built by appending to the view's own text, so it must be
                    // cleared first or words from the holder's previous row would stay in front.
                    mLimoListVH.mLimoFirstName.setText("");
                    for (int p = 0; p < parts.length; p++) {
                       if (p == parts.length - 1) {
                            mLimoListVH.mLimoLastName.setText(parts[p]);
                        } else {
                            String firstLine = mLimoListVH.mLimoFirstName.getText().toString();
                            mLimoListVH.mLimoFirstName.setText(firstLine+parts[p]+" ");
                        }
                    }

                    for(int i=0;i<row.getLimosineFiles().size();i++){
                        // Every logo file with an id starts a load into the same ImageView; Glide
                        // cancels the earlier request on that view, so the last matching logo is
                        // the one shown.
                        if(row.getLimosineFiles().get(i).isIsLogo()){
                            final String id = row.getLimosineFiles().get(i).getId();
                            if (id != null) {
                                String logoUrl = mImageUrl + id;
                                Log.e(TAG, "LimoLogo - " + id);

                                Glide.with(mContext).load(logoUrl)
                                        .placeholder(R.drawable.limo_car)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(mLimoListVH.mLimoImg);
                            }
                        }
                    }

                    mLimoListVH.mLimoCv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCommunicateToFragment != null) {
                                // Position and row are captured at bind time, so the listener
                                // receives the values of the last bind of this holder.
                                mCommunicateToFragment.SelectedLimo(position, row);
                            }
                        }
                    });

                } catch (Exception e) {
                    // An exception, such as one from a null language, ends binding early and leaves
                    // the row partly filled.
                    e.printStackTrace();
                }
                break;
            case LOADING:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The null check covers getItemCount only; the constructor and field initializer already
        // keep mLimoList non-null.
        return mLimoList == null ? 0 : mLimoList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids shift whenever rows are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 real rows plus the footer, size is 11 and only position 10 is LOADING
        // while the flag is set.
        return (position == mLimoList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*=========================================Pagination================================================*/
    public void addLoadingFooter() {
        // The flag is set before add so that the notifyItemInserted triggered by add already sees
        // the new last row as the footer.
        isLoadingAdded = true;
        add(new NewLimosineListModel.ContentBean.RowsBean());
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            // Cleared even when no row can be removed, for instance when the list is already empty
            // and getItem returns null.
            isLoadingAdded = false;

            // The footer is always the last entry, since real rows are only appended through add.
            int position = mLimoList.size() - 1;
            NewLimosineListModel.ContentBean.RowsBean result = getItem(position);

            if (result != null) {
                mLimoList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public void addAll(List<NewLimosineListModel.ContentBean.RowsBean> results) {
        // Each row is inserted and notified one at a time, which also places new rows after any
        // footer still in the list.
        for (NewLimosineListModel.ContentBean.RowsBean result : results) {
            add(result);
        }
    }

    public void add(NewLimosineListModel.ContentBean.RowsBean result) {
        mLimoList.add(result);
        notifyItemInserted(mLimoList.size() - 1);
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void clear() {
        // The flag is reset first so that getItemViewType does not treat a remaining last row as
        // the footer while rows are removed.
        isLoadingAdded = false;
        // Removes the head row one at a time, each with its own removal notice, until the list is
        // empty.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    private void remove(NewLimosineListModel.ContentBean.RowsBean r) {
        // indexOf finds the first entry equal to the row, so with duplicates only the earliest one
        // is removed.
        int position = mLimoList.indexOf(r);
        if (position > -1) {
            mLimoList.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Nullable
    private NewLimosineListModel.ContentBean.RowsBean getItem(int position) {
        try {
            // An out-of-range position is caught and turned into null instead of throwing.
            return mLimoList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /*=========================================Pagination================================================*/

    private class LimoListHolder extends RecyclerView.ViewHolder{
        private TextView mLimoFirstName;
        private TextView mLimoLastName;
        private ImageView mLimoImg;
        private CardView mLimoCv;

        private LimoListHolder(View itemView) {
            super(itemView);
            mLimoFirstName = itemView.findViewById(R.id.id_limofirstname_tv);
            mLimoLastName = itemView.findViewById(R.id.id_limolastname_tv);
            mLimoImg = itemView.findViewById(R.id.id_limo_img);
            mLimoCv = itemView.findViewById(R.id.id_limo_cv);
            // These typeface fields belong to the adapter and are reloaded from assets for each
            // new holder; only the medium face is applied to the two name views.
            custom_font_pro_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Relish_Pro_Bold.ttf");
            custom_font_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Relish_Pro_Medium.ttf");
            mLimoFirstName.setTypeface(custom_font_bold);
            mLimoLastName.setTypeface(custom_font_bold);
        }
    }

    private class LoadingVH extends RecyclerView.ViewHolder {
        private LoadingVH(View itemView) {
            super(itemView);
        }
    }

    public void setCommunicateInterfaceListener(CommunicateToFragment communicateInterfaceListener) {
        // Replaces any previous listener; passing null stops card taps from being forwarded.
        mCommunicateToFragment = communicateInterfaceListener;
    }
}
