/*
 * Supplies the store search list with row data and handles row clicks. bindView fills a view
 * holder with name, address, distance, pickup estimate and favourite badge, and shades the row at
 * the selected marker position. highlightSelectedMarkerStore sets that position from a map
 * marker's address. onClick reports the tapped position to the store listener and makes that store
 * the favourite.
 */
package com.zenvatia.printicularandroid.screen.storesearch.presenter

import android.view.View

import com.galvaren.printicularsdk.model.jsonapi.FulfillmentType
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchContract
import com.zenvatia.printicularandroid.settings.CountryInfo
import com.zenvatia.printicularandroid.util.AddressUtils
import com.zenvatia.printicularandroid.util.GeneralUtils

class ListPresenter(override val stores: List<IStore>, override var favouriteStore: IStore?, override val storeListener: StoreSearchContract.StoreListener)
    : StoreSearchContract.ListPresenter, View.OnClickListener {

    /**
     * Index of the row shaded for the selected map marker; -1 means none, so no row matches in
     * bindView.
     */
    private var selectedMarkerStorePosition = -1

    override fun getItemCount(): Int {
        return stores.size
    }

    override fun bindView(holder: StoreSearchContract.StoreSearchViewHolder, position: Int) {
        val store = stores[position]

        holder.hideLetterHeader()

        holder.setStoreName(store.name.orEmpty())

        holder.setAddress(store.line1.orEmpty())

        AddressUtils.getStoreCityStatePostCodeString(store)?.let { holder.setCityStatePostcode(it) }

        setStoreItemViewDistance(store, holder)

        setStoreItemViewEta(getPickUpTimeString(store, holder), holder)

        setStoreItemViewBadge(store, favouriteStore, holder)

        // One listener serves every row, and the position tag lets onClick recover which store was
        // tapped.
        holder.setLinearLayoutClickListener(this)
        holder.setLinearLayoutTag(position)

        if (getItemCount() == position + 1) holder.hideDivider() else holder.showDivider()

        if (position == selectedMarkerStorePosition) {
            holder.setLinearLayoutBackgroundColor(R.color.material_grey_200)
        } else {
            holder.clearLinearLayoutBackground()
        }

        if (stores.size == 1) {
            holder.showArrow()
        } else {
            holder.hideArrow()
        }
    }

    // Letters A-Z for the first 26 positions, then numbers starting at 1
    override fun getIndexHeaderString(position: Int): String {
        // For example, position 0 gives 65 and so 'A', position 25 gives 'Z', and position 26
        // gives "1".
        return if (position < 26) ((65 + position).toChar()).toString() else (position - 25).toString()
    }

    override fun setStoreItemViewEta(pickUpTimeString: String, holder: StoreSearchContract.StoreSearchViewHolder) {
        if (pickUpTimeString.isEmpty()) {
            holder.hidePickUpEstimatedArrival()
        } else {
            holder.showPickUpEstimatedArrival()
            holder.setPickUpEstimatedArrivalText(pickUpTimeString)
        }
    }

    override fun setStoreItemViewDistance(store: IStore, holder: StoreSearchContract.StoreSearchViewHolder) {
        val distanceUnit = holder.getDistanceUnit()
        var distance = store.distance
        var formatString = holder.getDistanceInMile()

        // Store distances are in miles; for kilometre units the value is converted, with a missing
        // distance counted as 0.0.
        if (distanceUnit == CountryInfo.DistanceUnit.KILOMETER) {
            distance = GeneralUtils.mileToKm(distance ?: 0.0)
            formatString = holder.getDistanceInKm()
        }

        // Two decimals in the holder's locale, so 1.5 shows as 1.50 or 1,50 depending on the
        // decimal separator.
        val formattedDistance = String.format(holder.getCurrentLocale(), "%.2f", distance)

        holder.setDistanceFormat(formattedDistance, formatString)
    }

    override fun setStoreItemViewBadge(store: IStore, favStore: IStore?, holder: StoreSearchContract.StoreSearchViewHolder) {
        // The one-hour badge is always hidden here; only the favourite badge depends on the store,
        // matched by id.
        holder.hideOneHourBadge()

        if (favStore != null && store.id == favStore.id) {
            holder.showFavouriteBadge()
        } else {
            holder.hideFavouriteBadge()
        }
    }

    override fun getPickUpTimeString(store: IStore, holder: StoreSearchContract.StoreSearchViewHolder): String {
        val pickUpTimeString: String
        val fulfillmentType = store.fulfillmentType

        if (fulfillmentType != null) {
            // QUICK and SLOW use the holder's messages and fall back to the parsed pickup string
            // only when that message is null; other types give an empty string, which hides the
            // estimate in setStoreItemViewEta.
            pickUpTimeString = when (fulfillmentType) {
                FulfillmentType.QUICK -> holder.getQuickPickUpMessage()
                FulfillmentType.SLOW -> holder.getSlowPickUpMessage()
                else -> ""
            } ?: holder.getPickupParseString(store)
        } else {
            pickUpTimeString = holder.getPickupParseString(store)
        }

        return pickUpTimeString
    }

    override fun highlightSelectedMarkerStore(address: String): Int {
        // The first store whose line1 equals the address is chosen; if none matches, the previous
        // position is kept and returned.
        stores.find { it.line1 == address }?.let { selectedMarkerStorePosition = stores.indexOf(it) }

        return selectedMarkerStorePosition
    }

    override fun onClick(v: View?) {
        val position = v?.getTag() as Int

        // The listener is told before favouriteStore changes, and the tapped store gets the
        // favourite badge when rows are next bound.
        storeListener.storeSelected(position)

        favouriteStore = stores[position]
    }
}
