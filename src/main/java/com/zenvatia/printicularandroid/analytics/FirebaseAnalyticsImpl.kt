/*
 * Sends app analytics to Firebase Analytics as GA4 events and user properties. init must run
 * first, because it sets the FirebaseAnalytics instance and the two SharedPreferences that the
 * other methods read. Those fields are lateinit, so any method that reads one before init throws.
 * Most calls funnel into the eight-argument logEvent, which builds a Bundle from the ga4_* keys,
 * adds caller parameters and the selected category, and logs an event named by the action.
 * logPurchase and logSearch build standard Firebase purchase and search events directly, while the
 * country, photo count, notification and setUserProperty methods write user properties.
 */
package com.zenvatia.printicularandroid.analytics

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface.Category
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface.PermissionStatus
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface.SubCategory
import com.galvaren.printicularsdk.model.jsonapi.base.ILineItem
import com.galvaren.printicularsdk.model.jsonapi.base.IOrder
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.CategoryRepository
import com.zenvatia.printicularandroid.model.DialogData
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.util.GeneralUtils
import java.util.Locale

class FirebaseAnalyticsImpl : AnalyticsInterface {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var userDetailsSharedPreferences: SharedPreferences
    /**
     * Both preference files are read on every logEvent call to look up the selected category.
     */
    private lateinit var generalSharedPreferences: SharedPreferences

    companion object {
        /**
         * Custom parameter keys used alongside Firebase's standard Param names. Each one is put
         * into a bundle only when its value is non-null.
         */
        private const val GA4_CATEGORY = "ga4_category"
        private const val GA4_SUBCATEGORY = "ga4_subcategory"
        private const val GA4_LABEL = "ga4_label"
        private const val GA4_VALUE = "ga4_value"
        private const val GA4_ERROR_CODE = "ga4_error_code"
        private const val GA4_ERROR_MESSAGE = "ga4_error_message"

        private const val GA4_SELECTED_CATEGORY = "ga4_selected_category"
        private const val GA4_UPFRONT_CHARGE = "ga4_upfront_charge"
    }

    override fun init(application: Application?) {
        // A null application returns early and leaves the lateinit fields unset, so later calls
        // that use them throw UninitializedPropertyAccessException.
        if (application == null) {
            return
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(application)
        generalSharedPreferences = application.getSharedPreferences("General", Context.MODE_PRIVATE)
        userDetailsSharedPreferences =
            application.getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE)
    }

    override fun logPurchase(printicularOrder: PrinticularOrder?, order: IOrder?, countrySettings: CountrySettings?, selectedCategory: CategoryListItem?) {
        // A null order is reported as a DEBUG/ERROR event, with the action
        // null_order_when_logging_purchase and the label "order is null". No purchase is sent in
        // that case.
        if (order == null) {
            logError( "null_order_when_logging_purchase", "order is null", null, null, null)
            return
        }
        val largeItemArrayList = ArrayList<Bundle>()
        // A null lineItems list returns silently without any event. An empty list still sends a
        // purchase event with no items.
        val lineItems: List<ILineItem> = order.lineItems ?: return
        for (item in lineItems) {
            val product = item.product
            val largeItem = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, product?.id)
                putString(FirebaseAnalytics.Param.ITEM_NAME, product?.shortDescription)
                // Brand, affiliation and location appear only when a PrinticularOrder is given. A
                // null store skips affiliation and location.
                printicularOrder?.let {
                    putString(FirebaseAnalytics.Param.ITEM_BRAND, printicularOrder.printService?.displayName)
                    printicularOrder.store?.apply {
                        putString(FirebaseAnalytics.Param.AFFILIATION, this.name)
                        putString(FirebaseAnalytics.Param.LOCATION_ID, this.id)
                    }
                }
                putLong(FirebaseAnalytics.Param.QUANTITY, item.quantity.toLong())

                // Matches this line item's product against the print service catalog by id to find
                // its category. Catalog entries with a null id never match. If several entries
                // share the id, later matches overwrite the earlier category values in the same
                // bundle.
                val products = printicularOrder?.printService?.products
                for (currentProduct in products.orEmpty()) {
                    if (currentProduct.id != null && currentProduct.id == product?.id) {
                        val category = CategoryRepository.getCategory(currentProduct.categoryId)
                        // Categories 4 and 5 come from the selected category, not the product.
                        // Category 5 is left out when it is null.
                        if (selectedCategory != null) {
                            val categoryFour = CategoryRepository.getCategoryFourValue(selectedCategory)
                            val categoryFive = CategoryRepository.getCategoryFiveValue(selectedCategory)
                            putString(FirebaseAnalytics.Param.ITEM_CATEGORY4, categoryFour)
                            categoryFive?.apply {
                                putString(FirebaseAnalytics.Param.ITEM_CATEGORY5, categoryFive)
                            }
                        }
                        category?.apply {
                            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, this.categoryName)
                        }
                    }
                }
                // If reading unitPrice throws NumberFormatException, the stack trace is printed
                // and the item is still added, just without a PRICE entry.
                try {
                    putDouble(FirebaseAnalytics.Param.PRICE, item.unitPrice)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            largeItemArrayList.add(largeItem)
        }

        // Missing total, tax, freight and service fee are sent as 0.0 rather than left out. For
        // example, an order with total 12.5 and no freight sends VALUE 12.5 and SHIPPING 0.0.
        val params = Bundle().apply {
            putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, largeItemArrayList)
            putString(FirebaseAnalytics.Param.TRANSACTION_ID, order.id)
            putDouble(FirebaseAnalytics.Param.VALUE, order.total?.toDouble() ?: 0.0)
            putDouble(FirebaseAnalytics.Param.TAX, order.taxTotal?.toDouble() ?: 0.0)
            putDouble(FirebaseAnalytics.Param.SHIPPING, order.freight?.toDouble() ?: 0.0)
            putString(FirebaseAnalytics.Param.CURRENCY, order.currency)

            // The coupon key is added only when the order has a coupon code.
            order.couponCode?.apply {
                putString(FirebaseAnalytics.Param.COUPON, this)
            }

            // The service fee goes under a custom key, not a standard Firebase parameter.
            putDouble(GA4_UPFRONT_CHARGE, order.serviceFee?.toDouble() ?: 0.0)
        }

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params)
    }

    override fun logScreen(screenName: String?) {
        // For GA4 we don't use this
    }

    /**
     * Cart changes become ordinary USER_INTERACTION/CART events labelled with the product name. No
     * standard Firebase cart event is sent.
     */
    override fun logAddToCart(product: IProduct) {
        logEvent(
            Category.USER_INTERACTION,
            SubCategory.CART,
            "add_product_to_cart",
            product.name,
            null,
            null)
    }

    override fun logRemoveFromCart(product: IProduct?) {
        logEvent(
            Category.USER_INTERACTION,
            SubCategory.CART,
            "remove_product_from_cart",
            product?.name,
            null,
            null,
            )
    }

    /**
     * Central event builder. The six-argument overload, logError, logDialog, dismissDialog and the
     * cart methods all end up here.
     */
    override fun logEvent(
        category: Category?,
        subCategory: SubCategory?,
        action: String,
        label: String?,
        value: Int?,
        errorCode: String?,
        errorMessage: String?,
        parameters: Map<String, String>?
    ) {
        Log.i("GAV4", "logEvent [$category > $subCategory] $action: $label $value $errorCode $errorMessage")

        // Each optional field is put only when non-null, so an absent value adds no key at all.
        val params = Bundle().apply {
            category?.apply {
                putString(GA4_CATEGORY, category.tag)
            }
            subCategory?.apply {
                putString(GA4_SUBCATEGORY, subCategory.tag)
            }
            label?.apply {
                putString(GA4_LABEL, label)
            }
            value?.apply {
                putInt(GA4_VALUE, value)
            }
            errorCode?.apply {
                putString(GA4_ERROR_CODE, errorCode)
            }
            errorMessage?.apply {
                putString(GA4_ERROR_MESSAGE, errorMessage)
            }
            // Caller parameters are put after the ga4_* fields. A key equal to one of those
            // fields, such as ga4_label, replaces the value set above.
            parameters?.let {
                for (entry in parameters.entries) {
                    putString(entry.key, entry.value)
                }
            }

            // Looked up on every call and put last, so it overwrites any caller parameter named
            // ga4_selected_category. When it is null, no such key is added.
            val selectedCategory = GeneralUtils.getSelectedCategory(
                generalSharedPreferences,
                userDetailsSharedPreferences
            )
            Log.i("GAV4", "selectedCategory: $selectedCategory")

            selectedCategory?.apply {
                putString(GA4_SELECTED_CATEGORY, selectedCategory.categoryName)
            }
        }

        // The action string becomes the Firebase event name. For example, logAddToCart sends an
        // event named add_product_to_cart.
        firebaseAnalytics.logEvent(action, params)
    }

    override fun logEvent(
        category: Category?,
        subCategory: SubCategory?,
        action: String,
        label: String?,
        value: Int?,
        parameters: Map<String, String>?
    ) {
        // Shorter overload that passes null for both error fields.
        logEvent(category, subCategory, action, label, value, null, null, parameters)
    }

    override fun logError(
        action: String,
        label: String?,
        value: Int?,
        errorCode: String?,
        errorMessage: String?
    ) {
        // Errors are ordinary events, tagged DEBUG/ERROR and named by the action.
        logEvent(
            Category.DEBUG,
            SubCategory.ERROR,
            action,
            label,
            value,
            errorCode,
            errorMessage,
            null)
    }

    override fun logSelectCountry(countryCode: String?) {
        // Sets ga4_location to the lowercased enum name of the CountrySettings entry whose country
        // code matches, ignoring case. A null or unknown code sets nothing. If several entries
        // match, each one writes in turn and the last one wins.
        for (countrySetting in CountrySettings.values()) {
            if (countrySetting.countryInfo.countryCode.equals(countryCode, ignoreCase = true)) {
                firebaseAnalytics.setUserProperty(
                    "ga4_location",
                    countrySetting.name.lowercase(Locale.getDefault())
                )
            }
        }
    }

    override fun logPhotoCountGroup(group: String) {
        Log.i("GAV4", "logPhotoCountGroup: $group")
        // The group string is stored as given, with no mapping.
        firebaseAnalytics.setUserProperty(
            "ga4_total_photo_count",
            group
        )
    }

    override fun logNotificationStatus(status: PermissionStatus) {
        Log.i("GAV4", "logNotificationStatus: $status")
        // Stores the enum constant's name in lowercase.
        firebaseAnalytics.setUserProperty("user_notif_status", status.name.lowercase(Locale.getDefault()))
    }

    override fun logSearch(searchTerm: String?) {
        // A standard Firebase SEARCH event without the ga4_* fields or the selected category. A
        // null term is put as a null value.
        val params = Bundle().apply {
            putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, params)
    }

    override fun logDialog(data: DialogData) {
        // The event name comes from the dialog type. For example, a type whose toString is LOADING
        // gives displayed_loading_dialog. Kotlin's lowercase() here does not depend on the device
        // locale.
        logEvent(
            Category.USER_INTERACTION,
            SubCategory.NAVIGATION,
            "displayed_${data.dialogType.toString().lowercase()}_dialog",
            data.dialogMessage,
            null,
            data.errorCode,
            data.errorMessage,
            null)
    }

    override fun setUserProperty(name: String, value: String?) {
        firebaseAnalytics.setUserProperty(name, value)
    }

    override fun dismissDialog(data: DialogData) {
        // The event name is the same whatever the dialog type. The label holds the elapsed
        // milliseconds since dialogDisplayTime; for example, a dialog shown at 1000 and dismissed
        // at 3500 reports 2500.
        logEvent(
            Category.USER_INTERACTION,
            SubCategory.NAVIGATION,
            "dismissed_loading_dialog",
            "User waited ${System.currentTimeMillis() - data.dialogDisplayTime} milliseconds for ${data.apiCallName} to dismiss",
            null,
            null,
            null,
            null)
    }
}
