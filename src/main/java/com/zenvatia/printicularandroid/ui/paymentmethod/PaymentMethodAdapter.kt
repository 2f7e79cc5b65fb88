/*
 * Binds each payment configuration to one row and passes the tapped configuration to the optional
 * callback. Every branch sets the text, the icon and the click listener, so a recycled row never
 * keeps a label, logo or listener from an earlier binding.
 */
package com.zenvatia.printicularandroid.ui.paymentmethod

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PaymentConfiguration
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.StripeConfig
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemPaymentMethodBinding

/**
 * If onButtonPress is null, each row still shows, but a tap does nothing.
 */
class PaymentMethodAdapter (private val paymentConfigs: List<PaymentConfiguration>, private val onButtonPress: ((PaymentConfiguration) -> Unit)?) : RecyclerView.Adapter<PaymentMethodViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodViewHolder = PaymentMethodViewHolder(ItemPaymentMethodBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = paymentConfigs.size

    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        // StripeConfig and PayInStoreConfig are bound with their own labels; any other configuration
        // gets a blank row whose click still hands back its own configuration.
        paymentConfigs[position].apply {
            when (this) {
                is StripeConfig -> {
                    // TextUtils.isEmpty treats null as empty, so a missing or empty displayName
                    // falls back to the pay_with_stripe string.
                    if (!TextUtils.isEmpty(this.displayName)) {
                        holder.setButtonText(displayName)
                    } else {
                        holder.setButtonText(R.string.pay_with_stripe)
                    }
                    // A non-blank image is loaded as a URL through Glide; otherwise the bundled
                    // credit-card drawable is shown. An image of only whitespace counts as blank
                    // here, but a displayName of only whitespace is still shown.
                    if (!this.image.isNullOrBlank()) {
                        holder.setButtonIcon(this.image)
                    } else {
                        holder.setButtonIcon(R.drawable.ic_creditcards)
                    }
                    // Inside apply, this is the bound configuration, so the click returns that
                    // entry and not the one bound to the row later.
                    holder.setButtonOnClickListener(View.OnClickListener { onButtonPress?.invoke(this) })
                }
                is PayInStoreConfig -> {
                    holder.setButtonText(R.string.pay_in_store)
                    // Null clears any logo left from an earlier binding.
                    holder.setButtonIcon(null)
                    holder.setButtonOnClickListener(View.OnClickListener { onButtonPress?.invoke(this) })
                }
                else -> {
                    holder.setButtonText("")
                    holder.setButtonIcon(null)
                    holder.setButtonOnClickListener(View.OnClickListener { onButtonPress?.invoke(this) })
                }
            }
        }
    }
}
