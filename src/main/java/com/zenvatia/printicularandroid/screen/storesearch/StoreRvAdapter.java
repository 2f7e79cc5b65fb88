/*
 * Backs the store search list. It binds one row per Store, in list order, and, when the
 * more-stores option is on, one extra trailing row whose button asks the StoreListener to confirm
 * loading more. Tapping a store row reports that row's position to the listener; the position is
 * kept as the row's tag. The map side calls highlightSelectedMarkerStore to shade the row whose
 * address matches a marker's snippet and to scroll to it, using the RecyclerView that is held
 * weakly once the adapter is attached. Each row shows an index label, the distance in the current
 * country's unit, the pickup time and badges.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.Marker;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ItemStoreBinding;
import com.zenvatia.printicularandroid.databinding.ItemStoreMoreBinding;
import com.zenvatia.printicularandroid.screen.placeorder.PlaceOrderActivity;
import com.zenvatia.printicularandroid.settings.CountryInfo;
import com.zenvatia.printicularandroid.util.AddressUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;

import java.lang.ref.WeakReference;
import java.util.List;

class StoreRvAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private static final int STORE_ITEM_VIEW = 0;
    private static final int MORE_STORE_VIEW = 1;

    /**
     * Labels for positions 0 to 25; getIndexHeaderString switches to numbers after these.
     */
    private String[] mIndexStrings = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N"
            ,"O","P","Q","R","S","T","U","V","W","X","Y","Z"};

    /**
     * This will store a weak reference to that RecyclerView Because
     * If that RecyclerView is removed, we should not keep a strong reference to it
     * This reference will be useful when use the methods of that RecyclerView
     */
    private WeakReference<RecyclerView> mAttachedRv;
    private StoreListener mStoreListener;
    private List<Store> mStores;
    /**
     * Compared by id to decide which row shows the favourite badge. It may be null, and onClick
     * replaces it with the tapped store.
     */
    private Store mFavStore;
    /**
     * Row shaded grey in bindStoreViewHolder; it stays -1, so no row is shaded, until a marker
     * matches a store.
     */
    private int mSelectedMarkerStorePosition = -1;
    /**
     * When true, getItemCount adds one row past the stores for the more-stores button.
     */
    private boolean mShowMoreStoreOption;

    interface StoreListener {

        /**
         * Confirm with the user whether more stores should be shown.
         */
        void confirmToShowMoreStores();

        /**
         * Notify the store at the given position from the list as selected.
         */
        void storeSelected(int storePosition);
    }

    StoreRvAdapter(List<Store> stores, Store favStore, boolean showMoreStoreOption, StoreListener storeListener) {
        mStores = stores;
        mFavStore = favStore;
        mShowMoreStoreOption = showMoreStoreOption;
        mStoreListener = storeListener;
    }

    /**
     * For example, with three stores and the option on, the count is 4 and position 3 is the
     * more-stores row.
     */
    @Override
    public int getItemCount() {
        if (mShowMoreStoreOption) {
            return mStores.size() + 1;
        }
        return mStores.size();
    }

    /**
     * Any position at or past the store list size is the more-stores row, which exists only when
     * mShowMoreStoreOption adds it to the count.
     */
    @Override
    public int getItemViewType(int position) {
        return position < mStores.size() ? STORE_ITEM_VIEW : MORE_STORE_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Held weakly so the adapter does not keep a detached RecyclerView alive;
        // highlightSelectedMarkerStore checks for null before it scrolls.
        mAttachedRv = new WeakReference<>(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return viewType == STORE_ITEM_VIEW ?
                new StoreViewHolder(ItemStoreBinding.inflate(mInflater, parent, false)) :
                new MoreStoreViewHolder(ItemStoreMoreBinding.inflate(mInflater, parent, false));
    }

    /**
     * Positions 0 to 25 map to A to Z. From 26 on, the label is a number counting from 1, so
     * position 26 gives "1" and position 30 gives "5".
     */
    private String getIndexHeaderString(int position) {
        if (position < 26) {
            return mIndexStrings[position];
        } else {
            return Integer.toString(position - 25);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StoreViewHolder) {
            bindStoreViewHolder((StoreViewHolder) holder, position);
        } else if (holder instanceof MoreStoreViewHolder) {
            bindMoreStoreViewHolder((MoreStoreViewHolder) holder);
        }
    }

    private void bindStoreViewHolder(StoreViewHolder holder, int position) {
        Store store = mStores.get(position);
        holder.mTvLetterHeader.setText(getIndexHeaderString(position));
        holder.mTvStoreName.setText(store.getName());
        holder.mTvAddress.setText(store.getAddress());
        holder.mTvCityStatePostcode.setText(AddressUtils.INSTANCE.getStoreCityStatePostCodeString(store));
        setStoreItemViewDistance(store, holder);
        setStoreItemViewEta(store, holder);
        setStoreItemViewBadge(store, holder);
        holder.mLlItem.setOnClickListener(this);
        // onClick reads this position tag back, so it must be set on the same view that receives
        // the click listener.
        holder.mLlItem.setTag(position);
        // The divider is hidden only on the last row of the whole list. With two stores and no
        // more-stores row, position 1 hides it. When the more-stores row is present, the count is
        // the store count plus one, so every store row keeps its divider.
        holder.mViewDivider.setVisibility(
                getItemCount() == (position + 1) ? View.GONE : View.VISIBLE);
        if (position == mSelectedMarkerStorePosition) {
            holder.mLlItem.setBackgroundColor(ContextCompat.getColor(
                    holder.mLlItem.getContext(), R.color.material_grey_200));
        } else {
            // Cleared explicitly because a recycled view may still carry the highlight from the
            // position it showed before.
            holder.mLlItem.setBackground(null);
        }
        // The arrow shows only when the list holds exactly one store.
        if (mStores.size() == 1) {
            holder.mIvArrow.setVisibility(View.VISIBLE);
        } else {
            holder.mIvArrow.setVisibility(View.GONE);
        }
    }

    private void setStoreItemViewEta(Store store, final StoreViewHolder holder) {
        String etaString = getPickUpTimeString(holder.itemView.getContext(), store);
        if (TextUtils.isEmpty(etaString)) {
            holder.mTvPickupEta.setVisibility(View.GONE);
        } else {
            holder.mTvPickupEta.setVisibility(View.VISIBLE);
            holder.mTvPickupEta.setText(etaString);
        }
    }

    /**
     * QUICK and SLOW map to fixed strings. Any other non-null type gives an empty string, which
     * setStoreItemViewEta hides.
     */
    private String getPickUpTimeString(Context context, Store store) {
        Store.FulfillmentType fulfillmentType = store.getFulfillmentType();
        if (fulfillmentType != null) {
            switch (fulfillmentType) {
                case QUICK:
                    return context.getString(R.string.store_pick_up_info_quick);
                case SLOW:
                    return context.getString(R.string.store_pick_up_info_slow);
                default:
                    return "";
            }
        } else {
            // No fulfillment type: derive the pickup time from the store itself
            return PlaceOrderActivity.pickupParse(context, store).toString();
        }
    }

    private void setStoreItemViewDistance(Store store, final StoreViewHolder holder) {
        CountryInfo.DistanceUnit unit = GeneralUtils.getCurrentCountry(holder.itemView.getContext())
                .getCountryInfo().getDistanceUnit();

        // The store's distance is treated as miles. It is converted, and the unit label swapped,
        // only when the current country uses KILOMETER.
        Double distance = store.getDistance();
        String distanceUnit = holder.itemView.getContext().getString(R.string.distance_away_from_store_mile);
        if (unit == CountryInfo.DistanceUnit.KILOMETER) {
            distance = GeneralUtils.mileToKM(distance);
            distanceUnit = holder.itemView.getContext().getString(R.string.distance_away_from_store_km);
        }
        // Formatted with the current locale, so the two decimals use that locale's separator; for
        // example, 1.5 becomes 1.50 or 1,50.
        String distanceString =
                String.format(GeneralUtils.getCurrentLocale(holder.itemView.getContext()), "%.2f", distance);
        holder.mTvDistance.setText(String.format("%s %s", distanceString, distanceUnit));
    }

    private void setStoreItemViewBadge(Store store, final StoreViewHolder holder) {
        // The one-hour badge depends only on the print service id being 15; any other id hides it.
        if (store.getPrintServiceId().intValue() == 15) {
            holder.mViewOneHourBadge.setVisibility(View.VISIBLE);
        } else {
            holder.mViewOneHourBadge.setVisibility(View.GONE);
        }

        // The favourite match compares store ids, not object identity, and needs mFavStore to be
        // non-null.
        if (mFavStore != null &&
                store.getId().equals(mFavStore.getId())) {
            holder.mViewFavourBadge.setVisibility(View.VISIBLE);
        } else {
            holder.mViewFavourBadge.setVisibility(View.GONE);
        }
    }

    private void bindMoreStoreViewHolder(MoreStoreViewHolder holder) {
        // The click listener is attached again on each bind; the button only forwards the request
        // to the listener.
        holder.mBtnMoreStore.setOnClickListener(v -> mStoreListener.confirmToShowMoreStores());
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position set in bindStoreViewHolder. After the listener is told, the
        // tapped store becomes mFavStore, but no rebind is requested here, so badges change only
        // when rows are next bound.
        int position = (Integer) v.getTag();
        mStoreListener.storeSelected(position);
        mFavStore = mStores.get(position);
    }

    /**
     * Compares the marker snippet with each store's address and takes the first match. If nothing
     * matches, the previously highlighted position is kept. notifyDataSetChanged then rebinds
     * every row, which clears the old shading and draws the new one.
     */
    void highlightSelectedMarkerStore(Marker marker) {
        String markerSnippet = marker.getSnippet();
        for (Store store : mStores) {
            if (store.getAddress().equals(markerSnippet)) {
                mSelectedMarkerStorePosition = mStores.indexOf(store);
                break;
            }
        }
        notifyDataSetChanged();

        // Make the store visible, otherwise it is not so convenient to know
        // which one is the current highlighted store.
        if (mAttachedRv != null && mAttachedRv.get() != null) {
            mAttachedRv.get().smoothScrollToPosition(mSelectedMarkerStorePosition);
        }
    }

    /**
     * Caches the row's views from the binding so that binds do not look them up again. The two
     * badge fields hold the root views of the included badge layouts.
     */
    static class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView mTvLetterHeader;
        TextView mTvStoreName;
        TextView mTvPickupEta;
        TextView mTvDistance;
        TextView mTvAddress;
        TextView mTvCityStatePostcode;
        View mViewDivider;
        LinearLayout mLlItem;
        ImageView mIvArrow;
        View mViewOneHourBadge;
        View mViewFavourBadge;

        StoreViewHolder(ItemStoreBinding itemStoreBinding) {
            super(itemStoreBinding.getRoot());
            this.mTvLetterHeader = itemStoreBinding.tvLetterHeader;
            this.mTvStoreName = itemStoreBinding.tvStoreName;
            this.mTvPickupEta = itemStoreBinding.tvPickupEta;
            this.mTvDistance = itemStoreBinding.tvDistance;
            this.mTvAddress = itemStoreBinding.tvAddress;
            this.mTvCityStatePostcode = itemStoreBinding.tvCityStatePostcode;
            this.mViewDivider = itemStoreBinding.viewDivider;
            this.mLlItem = itemStoreBinding.llItem;
            this.mIvArrow = itemStoreBinding.ivArrow;
            this.mViewOneHourBadge = itemStoreBinding.viewOneHourBadge.getRoot();
            this.mViewFavourBadge = itemStoreBinding.viewFavourBadge.getRoot();
        }
    }

    /**
     * Holds only the button of the trailing more-stores row; bindMoreStoreViewHolder wires its
     * click.
     */
    static class MoreStoreViewHolder extends RecyclerView.ViewHolder {
        Button mBtnMoreStore;

        MoreStoreViewHolder(ItemStoreMoreBinding itemStoreMoreBinding) {
            super(itemStoreMoreBinding.getRoot());
            this.mBtnMoreStore = itemStoreMoreBinding.btnMoreStore;
        }
    }
}
