/*
 * Binds one store row for the presenter. Each setter or show/hide method changes text, visibility
 * or background on a view cached from ItemStoreBinding at construction. The getters give the
 * presenter strings, the locale and the distance unit taken from the row's context, so it can
 * format rows without Android resources.
 */
package com.zenvatia.printicularandroid.screen.storesearch.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemStoreBinding
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchContract
import com.zenvatia.printicularandroid.settings.CountryInfo
import com.zenvatia.printicularandroid.util.GeneralUtils
import java.util.Locale

class StoreSearchViewHolder(binding: ItemStoreBinding) : RecyclerView.ViewHolder(binding.root),
    StoreSearchContract.StoreSearchViewHolder {

    /**
     * Views are looked up once per holder, and recycling reuses them for many stores.
     */
    private val textViewLetterHeader: TextView = binding.tvLetterHeader
    private val textViewStoreName: TextView = binding.tvStoreName
    private val textViewPickupEstimatedArrival: TextView = binding.tvPickupEta
    private val textViewDistance: TextView = binding.tvDistance
    private val textViewAddress: TextView = binding.tvAddress
    private val textViewCityStatePostcode: TextView = binding.tvCityStatePostcode
    private val viewDivider: View = binding.viewDivider
    private val linearLayoutItem: LinearLayout = binding.llItem
    private val imageViewArrow: ImageView = binding.ivArrow
    /**
     * The one-hour badge is an included layout, so its root is the view that is shown or hidden.
     */
    private val viewOneHourBadge: FrameLayout = binding.viewOneHourBadge.root
    private val viewFavourBadge: TextView = binding.viewFavourBadge

    /**
     * Text and visibility are set separately. Because rows are recycled, the presenter has to set
     * each visibility on every bind, or a row keeps the last store's state.
     */
    override fun setLetterHeaderText(text: String) {
        this.textViewLetterHeader.text = text
    }

    override fun setStoreName(name: String) {
        this.textViewStoreName.text = name
    }

    override fun setAddress(address: String) {
        this.textViewAddress.text = address
    }

    override fun setCityStatePostcode(postCode: String) {
        this.textViewCityStatePostcode.text = postCode
    }

    override fun setLinearLayoutClickListener(listener: View.OnClickListener) {
        this.linearLayoutItem.setOnClickListener(listener)
    }

    /**
     * The tag holds the row position, so one shared click listener can tell which store was
     * tapped.
     */
    override fun setLinearLayoutTag(position: Int) {
        this.linearLayoutItem.tag = position
    }

    override fun showDivider() {
        this.viewDivider.visibility = View.VISIBLE
    }

    override fun hideDivider() {
        // GONE also removes the view's space, so the row shrinks instead of leaving a blank gap.
        this.viewDivider.visibility = View.GONE
    }

    /**
     * color is a color resource id, resolved through ContextCompat, not a raw ARGB value.
     */
    override fun setLinearLayoutBackgroundColor(color: Int) {
        this.linearLayoutItem.setBackgroundColor(
            ContextCompat.getColor(linearLayoutItem.context, color)
        )
    }

    override fun clearLinearLayoutBackground() {
        // Clearing removes any highlight a recycled row kept from an earlier store.
        this.linearLayoutItem.background = null
    }

    override fun showArrow() {
        this.imageViewArrow.visibility = View.VISIBLE
    }

    override fun hideArrow() {
        this.imageViewArrow.visibility = View.GONE
    }

    override fun showLetterHeader() {
        this.textViewLetterHeader.visibility = View.VISIBLE
    }

    override fun hideLetterHeader() {
        this.textViewLetterHeader.visibility = View.GONE
    }

    override fun showPickUpEstimatedArrival() {
        this.textViewPickupEstimatedArrival.visibility = View.VISIBLE
    }

    override fun hidePickUpEstimatedArrival() {
        this.textViewPickupEstimatedArrival.visibility = View.GONE
    }

    override fun setPickUpEstimatedArrivalText(text: String) {
        this.textViewPickupEstimatedArrival.text = text
    }

    override fun setDistanceFormat(distance: String, distanceString: String) {
        // Joins the number and the unit text with one space; for example "2.5" and "km" give "2.5
        // km".
        val result = String.format("%s %s", distance, distanceString)
        this.textViewDistance.text = result
    }

    override fun showOneHourBadge() {
        this.viewOneHourBadge.visibility = View.VISIBLE
    }

    override fun hideOneHourBadge() {
        this.viewOneHourBadge.visibility = View.GONE
    }

    override fun showFavouriteBadge() {
        this.viewFavourBadge.visibility = View.VISIBLE
    }

    override fun hideFavouriteBadge() {
        this.viewFavourBadge.visibility = View.GONE
    }

    override fun getDistanceUnit(): CountryInfo.DistanceUnit {
        // The unit comes from the current country's settings, and it decides which of the two
        // distance strings below the presenter uses.
        return itemView.context.getCurrentCountry().countryInfo.distanceUnit
    }

    override fun getDistanceInMile(): String {
        return itemView.context.getString(R.string.distance_away_from_store_mile)
    }

    override fun getDistanceInKm(): String {
        return itemView.context.getString(R.string.distance_away_from_store_km)
    }

    override fun getCurrentLocale(): Locale {
        return GeneralUtils.getCurrentLocale(itemView.context)
    }

    override fun getQuickPickUpMessage(): String {
        return itemView.context.getString(R.string.store_pick_up_info_quick)
    }

    override fun getSlowPickUpMessage(): String {
        return itemView.context.getString(R.string.store_pick_up_info_slow)
    }

    override fun getPickupParseString(store: IStore): String {
        // Delegates to GeneralUtils.pickupParse for this store and returns its result as text.
        return GeneralUtils.pickupParse(itemView.context, store).toString()
    }
}
