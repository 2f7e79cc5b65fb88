/*
 * Fills in one order row: the number, the date, the price, the thumbnail and a status text with a
 * matching icon and color. OrderListRecyclerViewAdapter calls these setters in onBindViewHolder.
 * The private view fields below are initialized in declaration order when the holder is built, so
 * they are set before any setter can run. Images and icons are loaded through Glide into the row's
 * ImageViews.
 */
package com.zenvatia.printicularandroid.screen.orderlist.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemOrderListItemBinding
import com.zenvatia.printicularandroid.screen.orderlist.OrderListContract
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Locale

class OrderListViewHolder(binding: ItemOrderListItemBinding) :
    RecyclerView.ViewHolder(binding.root), OrderListContract.ListView {

    companion object {
        /**
         * Target pattern for the displayed date, formatted in the device's default locale.
         */
        const val DEFAULT_DATE_FORMAT = "dd MMM yyyy"
    }

    /**
     * The status icon, which showFailedStatus and hideFailedStatus also tint.
     */
    private val icon: ImageView = binding.imageViewOrderStatusLogo

    override fun setOrderNumber(orderNumber: String) {
        orderNumberTextView.text = itemView.context.getString(R.string.order_list_number, orderNumber)
    }

    private val orderNumberTextView: TextView = binding.textViewOrderNumber

    override fun setDateOfOrder(dateString: String) {
        var formattedDate: String = ""
        // Incoming strings are parsed with a numeric-offset pattern, which is why a "Z" is
        // rewritten as "+00:00" before parsing.
        val originalFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        val targetFormat = SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault())

        try {
            val date: Any =
                originalFormat.parse(if (dateString.contains("Z")) dateString.replace(
                    "Z",
                    "+00:00"
                ) else dateString) ?: ""
            formattedDate = targetFormat.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if (formattedDate.isNotBlank()) {
            dateTextView.text = formattedDate
        }
    }

    private val dateTextView: TextView = binding.textViewOrderDate

    /**
     * The placeholder drawable is shown while the image is loading.
     */
    override fun setThumbnail(url: String?) {
        GlideApp.with(itemView)
            .load(url)
            .centerCrop()
            .placeholder(R.drawable.ic_img_placeholder_stack)
            .into(thumbnailImageView)
    }

    private val thumbnailImageView: ImageView = binding.imageViewOrderListThumbnail

    override fun setPrice(price: Double, currency: Currency) {
        // The currency symbol is followed by exactly two decimals, such as "$12.50" for USD and
        // 12.5. The separator follows the default locale.
        val priceString = String.format("%s%.2f", currency.symbol, price)
        priceTextView.text = priceString
    }

    private val priceTextView: TextView = binding.textViewOrderPrice

    override fun setOrderStatus(stringRes: Int) {
        orderStatusTextView.text = itemView.context.getString(stringRes)
    }

    /**
     * Colors both the status text and the icon tint red.
     */
    override fun showFailedStatus() {
        orderStatusTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.material_red_900))
        icon.setColorFilter(ContextCompat.getColor(itemView.context, R.color.material_red_900))
    }

    /**
     * Restores the accent color on the status text and the icon tint, undoing showFailedStatus.
     */
    override fun hideFailedStatus() {
        orderStatusTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
        icon.setColorFilter(ContextCompat.getColor(itemView.context, R.color.colorAccent))
    }

    override fun setOnItemClickListener(onClickListener: View.OnClickListener) {
        itemView.setOnClickListener(onClickListener)
    }

    override fun showBeingProcessedIcon() {
        showIcon(R.drawable.ic_inprogress)
    }

    override fun showPickUpIcon() {
        showIcon(R.drawable.ic_pin)
    }

    override fun showDeliveryIcon() {
        showIcon(R.drawable.ic_delivery)
    }

    override fun showFailedIcon() {
        showIcon(R.drawable.ic_failed)
    }

    /**
     * Icons are loaded through Glide rather than set directly.
     */
    private fun showIcon(@DrawableRes drawableRes: Int) {
        GlideApp.with(itemView).load(drawableRes).into(icon)
    }

    private val orderStatusTextView: TextView = binding.textViewOrderStatus
}
