/*
 * Turns an order into button styling. It works out a country code, asks ButtonResolver for
 * delivery settings for that country, or pickup settings for that country, print service and
 * store. It then applies the settings' colours, label, logo and store name to plain Android views.
 * The country comes from the order's print service settings and falls back to the user's current
 * country, so every path gets a code. setPickupButton also logs the label and logo it displayed
 * through the analytics tracker; setDeliveryButton logs nothing.
 */
package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.ButtonResolver
import com.zenvatia.printicularandroid.settings.ButtonSettings
import com.zenvatia.printicularandroid.util.PrintServiceUtils

/**
 * Styles the pickup and delivery buttons for the order's country, print service and store
 * (colour, label, logo, store name), as [ButtonResolver] picks their [ButtonSettings].
 */
object ButtonInflater {

    /**
     * getCountrySettingsRespectReorder may return null; the current country from the context is
     * then used instead. Either way the code is read from countryInfo.
     */
    private fun getCountryCode(context: Context, order: PrinticularOrder): String {
        val countrySettings = PrintServiceUtils.getCountrySettingsRespectReorder(context, order)
            ?: context.getCurrentCountry()
        return countrySettings.countryInfo.countryCode
    }

    /**
     * The settings for the order's own print service and store: the delivery settings when
     * [isDelivery], else the pickup settings.
     */
    fun getButtonSettings(context: Context, order: PrinticularOrder, isDelivery: Boolean): ButtonSettings {
        val countryCode = getCountryCode(context, order)
        return if (isDelivery) {
            ButtonResolver.getDeliverySettings(countryCode)
        } else {
            // A missing print service id, or one that is not numeric such as "abc", becomes 0
            // before it reaches ButtonResolver.
            val printServiceId = order.printService?.id?.toIntOrNull() ?: 0
            ButtonResolver.getPickupSettings(countryCode, printServiceId, order.store)
        }
    }

    /**
     * The settings before a store is chosen: for pickup, those of [printServiceId] or else of the
     * selected region's default pickup print service, without a store.
     */
    fun getDefaultButtonSettings(
        context: Context,
        order: PrinticularOrder,
        isDelivery: Boolean,
        printServiceId: Int? = null
    ): ButtonSettings {
        val countryCode = getCountryCode(context, order)
        return if (isDelivery) {
            ButtonResolver.getDeliverySettings(countryCode)
        } else {
            // The id is chosen in this order: the explicit printServiceId, then the selected
            // region's default pickup print service, then 0. For example, with printServiceId null
            // and a region default of "12", the pickup settings for 12 are used. The store passed
            // on is always null.
            val serviceId = printServiceId
                ?: order.selectedRegion?.defaultPickupPrintService?.printService?.id?.toIntOrNull()
                ?: 0
            ButtonResolver.getPickupSettings(countryCode, serviceId, null)
        }
    }

    /**
     * Colours the pickup button and sets its label, logo, store name and chevron.
     * With [defaultList] the default (no store yet) settings are used, else the order's.
     */
    fun setPickupButton(
        context: Context,
        tracker: AnalyticsTracker,
        order: PrinticularOrder,
        button: View,
        textView: TextView,
        logoView: ImageView,
        storeNameView: TextView,
        chevronView: ImageView,
        defaultList: Boolean
    ) {
        // The delivery flag is fixed to false here, so only pickup settings are ever resolved for
        // this button.
        val settings = if (defaultList) getDefaultButtonSettings(context, order, false)
        else getButtonSettings(context, order, false)
        // The text colour is resolved once and reused for the label, the store name and the
        // chevron tint, so all three match.
        val textColor = ContextCompat.getColor(context, settings.textColorRes)

        setBackground(button, ContextCompat.getColor(context, settings.colorRes))
        textView.setText(settings.stringRes)
        textView.setTextColor(textColor)
        setLogo(logoView, settings.logoRes)

        val storeName = order.store?.name
        // The store name shows only when the settings allow it, the default list is not in use and
        // the name has text. A blank name such as " " hides the view with GONE, so it takes no
        // space.
        if (settings.showStoreName && !defaultList && !storeName.isNullOrBlank()) {
            storeNameView.text = storeName
            storeNameView.setTextColor(textColor)
            storeNameView.visibility = View.VISIBLE
        } else {
            storeNameView.visibility = View.GONE
        }
        chevronView.imageTintList = ColorStateList.valueOf(textColor)
        chevronView.visibility = View.VISIBLE

        // Both events go under the DEBUG category. The label is logged as its resolved text, not
        // as a resource id.
        tracker.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO,
            "display_pickup_button_text", context.getString(settings.stringRes), null)
        tracker.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO,
            "display_pickup_button_logo", settings.nameOfLogo, null)
    }

    /** Colours the delivery button and sets its label and logo for the order's country. */
    @Suppress("UNUSED_PARAMETER")
    fun setDeliveryButton(
        context: Context,
        tracker: AnalyticsTracker,
        order: PrinticularOrder,
        button: View,
        textView: TextView,
        logoView: ImageView,
        defaultList: Boolean
    ) {
        // Delivery settings depend only on the country code, so neither the print service nor the
        // store plays a part here.
        val settings = getButtonSettings(context, order, true)
        setBackground(button, ContextCompat.getColor(context, settings.colorRes))
        textView.setText(settings.stringRes)
        textView.setTextColor(ContextCompat.getColor(context, settings.textColorRes))
        setLogo(logoView, settings.logoRes)
    }

    private fun setLogo(logoView: ImageView, logoRes: Int) {
        // A resource id of 0 means there is no logo. The view is then hidden with GONE rather than
        // shown empty.
        if (logoRes == 0) {
            logoView.visibility = View.GONE
        } else {
            logoView.setImageResource(logoRes)
            logoView.visibility = View.VISIBLE
        }
    }

    /** Fills the view's background with [color], keeping the background's shape. */
    fun setBackground(view: View, @ColorInt color: Int) {
        // mutate() gives this view its own drawable state, so changing the colour leaves other
        // views that share the drawable untouched. A GradientDrawable keeps its shape and corners
        // with the new fill, any other drawable is tinted, and a view with no background gets a
        // flat colour.
        when (val background = view.background?.mutate()) {
            null -> view.setBackgroundColor(color)
            is GradientDrawable -> background.setColor(color)
            else -> DrawableCompat.setTint(background, color)
        }
    }
}
