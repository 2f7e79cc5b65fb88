/*
 * Shows the order-summary rows in a RecyclerView: line items, savings, freight, subtotal, tax,
 * totals, shipping options, gift certificate, amounts due now or on pickup, and separators. The
 * list presenter owns the rows and decides the count and the view type of each position. The
 * adapter only maps each type to a view holder and hands the holder back to the presenter for
 * binding. setLineItemValues asks the presenter to rebuild its row list. A chosen shipping option
 * is passed to the presenter and then every row is redrawn.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption
import com.zenvatia.printicularandroid.databinding.ItemFreightPlaceOrderNewBinding
import com.zenvatia.printicularandroid.databinding.ItemGiftCertificatePlaceOrderBinding
import com.zenvatia.printicularandroid.databinding.ItemLineItemPlaceOrderNewBinding
import com.zenvatia.printicularandroid.databinding.ItemLineItemSeparatorBinding
import com.zenvatia.printicularandroid.databinding.ItemSavingsPlaceOrderNewBinding
import com.zenvatia.printicularandroid.databinding.ItemShippingOptionInfoBinding
import com.zenvatia.printicularandroid.databinding.ItemTotalPlaceOrderNewBinding
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.DueNowViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.FreightViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.GiftCertificateViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.LineItemViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.PayOnPickupViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.SavingsViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.SeparatorViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.ShippingOptionViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.SubTotalViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.TaxViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.TotalViewHolder

class LineItemAdapter(private val listPresenter: PlaceOrderNewContract.LineItemListPresenter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are the row type codes, and the presenter's getViewType must return these same values.
     * Any other value, including ITEM_VIEW, is handled as a plain line item in both create and
     * bind.
     */
    companion object {
        const val ITEM_VIEW = 0
        const val SAVINGS_VIEW = 1
        const val FREIGHT_VIEW = 2
        const val TOTAL_VIEW = 3
        const val SUBTOTAL_VIEW = 4
        const val TAX_VIEW = 5
        const val SHIPPING_OPTIONS_VIEW = 6
        const val GIFT_CERTIFICATE_VIEW = 7
        const val DUE_NOW_VIEW = 8
        const val PAY_ON_PICKUP_VIEW = 9
        const val SEPARATOR_VIEW = 10
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Several types reuse one layout. Subtotal, tax, pay-on-pickup and plain line items all
        // inflate the line-item binding, and total and due-now share the total binding. They
        // differ only in holder class and in how the presenter binds them.
        return when (viewType) {
            SAVINGS_VIEW -> SavingsViewHolder(ItemSavingsPlaceOrderNewBinding.inflate(inflater, parent, false))
            FREIGHT_VIEW -> FreightViewHolder(ItemFreightPlaceOrderNewBinding.inflate(inflater, parent, false))
            TOTAL_VIEW -> TotalViewHolder(ItemTotalPlaceOrderNewBinding.inflate(inflater, parent, false))
            SUBTOTAL_VIEW -> SubTotalViewHolder(ItemLineItemPlaceOrderNewBinding.inflate(inflater, parent, false))
            TAX_VIEW -> TaxViewHolder(ItemLineItemPlaceOrderNewBinding.inflate(inflater, parent, false))
            // A tapped option is reported along with the number of available shipping methods,
            // which is 0 when that list is null. Every row is then rebound, not just this one.
            SHIPPING_OPTIONS_VIEW -> ShippingOptionViewHolder(
                ItemShippingOptionInfoBinding.inflate(inflater, parent, false)
            ) { shippingOption: IShippingOption ->
                listPresenter.setPrintServiceShippingMethod(
                    shippingOption, ShippingOptionInfoState.availableShippingMethods?.size ?: 0
                )
                notifyDataSetChanged()
            }
            GIFT_CERTIFICATE_VIEW -> GiftCertificateViewHolder(
                ItemGiftCertificatePlaceOrderBinding.inflate(inflater, parent, false)
            )
            DUE_NOW_VIEW -> DueNowViewHolder(ItemTotalPlaceOrderNewBinding.inflate(inflater, parent, false))
            PAY_ON_PICKUP_VIEW -> PayOnPickupViewHolder(ItemLineItemPlaceOrderNewBinding.inflate(inflater, parent, false))
            SEPARATOR_VIEW -> SeparatorViewHolder(ItemLineItemSeparatorBinding.inflate(inflater, parent, false))
            else -> LineItemViewHolder(ItemLineItemPlaceOrderNewBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * This is read from the presenter on every call, so the type for a position follows the
     * presenter's current list.
     */
    override fun getItemViewType(position: Int) = listPresenter.getViewType(position)

    override fun getItemCount() = listPresenter.itemCount()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The switch uses holder.itemViewType instead of asking the presenter again, so each cast
        // matches the holder that onCreateViewHolder built. Only line items also receive the
        // position, and the other row types are bound without it.
        when (holder.itemViewType) {
            SAVINGS_VIEW -> listPresenter.bindToView(holder as SavingsViewHolder)
            FREIGHT_VIEW -> listPresenter.bindToView(holder as FreightViewHolder)
            TOTAL_VIEW -> listPresenter.bindToView(holder as TotalViewHolder)
            SUBTOTAL_VIEW -> listPresenter.bindToView(holder as SubTotalViewHolder)
            TAX_VIEW -> listPresenter.bindToView(holder as TaxViewHolder)
            SHIPPING_OPTIONS_VIEW -> listPresenter.bindToView(holder as ShippingOptionViewHolder)
            GIFT_CERTIFICATE_VIEW -> listPresenter.bindToView(holder as GiftCertificateViewHolder)
            DUE_NOW_VIEW -> listPresenter.bindToView(holder as DueNowViewHolder)
            PAY_ON_PICKUP_VIEW -> listPresenter.bindToView(holder as PayOnPickupViewHolder)
            SEPARATOR_VIEW -> listPresenter.bindToView(holder as SeparatorViewHolder)
            else -> listPresenter.bindToView(holder as LineItemViewHolder, position)
        }
    }

    /**
     * This rebuilds only the presenter's list and does not notify the adapter, so the shown rows
     * change only after a separate notify call.
     */
    fun setLineItemValues() {
        listPresenter.createLineItemRepresentationList()
    }
}
