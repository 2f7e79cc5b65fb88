/*
 * Sends the app's analytics events to the Facebook App Events SDK. It turns each
 * AnalyticsInterface call into an event name plus a Bundle of string and int parameters. All calls
 * share one AppEventsLogger, which init must create before any other method runs; otherwise the
 * lateinit field throws UninitializedPropertyAccessException. Purchases and searches use the SDK's
 * standard event names and parameter keys, while the other events use the string keys in the
 * companion object.
 */
package com.zenvatia.printicularandroid.analytics

import android.app.Application
import android.os.Bundle
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.galvaren.printicularsdk.model.jsonapi.base.IOrder
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.DialogData
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.CountrySettings
import java.math.BigDecimal
import java.util.Currency

class MetaAnalytics: AnalyticsInterface {
    /**
     * Assigned only in init. The logging methods read it directly, so calling any of them before
     * init fails.
     */
    private lateinit var eventLogger: AppEventsLogger

    override fun init(application: Application?) {
        // With a null application the logger stays unassigned, so every later logging call would
        // throw.
        application?.apply {
            eventLogger = AppEventsLogger.newLogger(this.baseContext)
        } ?: return
    }
    /**
     * Logs nothing when order is null. The other three arguments are not used for this event.
     */
    override fun logPurchase(printicularOrder: PrinticularOrder?, order: IOrder?, countrySettings: CountrySettings?, selectedCategory: CategoryListItem?) {
        order?.apply {
            // Adds up quantities over all line items, treating a null quantity as 0. For example,
            // quantities 2, null and 3 give 5, and a null lineItems list gives 0.
            var numberOfItems = 0
            this.lineItems?.forEach { lineItem ->
                numberOfItems += lineItem.quantity ?: 0
            }
            val parameter = Bundle()
            parameter.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numberOfItems.toString())
            parameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, ORDER)
            // Falls back to "USD" when the order has no currency. Currency.getInstance throws
            // IllegalArgumentException for a code that is not ISO 4217.
            val currencyCode = this.currency ?: "USD"
            parameter.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currencyCode)
            val currency = Currency.getInstance(currencyCode)
            // The order total is parsed as a decimal string; a value that is not numeric makes
            // BigDecimal throw NumberFormatException.
            val total = this.total?.let {
                BigDecimal(it)
            }
            eventLogger.logPurchase(total, currency, parameter)
        } ?: return
    }
    override fun setUserProperty(name: String, value: String?) {
    }

    override fun logNotificationStatus(status: AnalyticsInterface.PermissionStatus) {
    }

    override fun logPhotoCountGroup(group: String) {
    }

    /**
     * Adds no custom parameters, so the event carries only category, sub_category, the product
     * name as label, and value 0.
     */
    override fun logAddToCart(product: IProduct) {
        this.logEvent(AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.CART,
            "add_product_to_cart",
            product.name,
            null,
            null)

    }

    override fun logRemoveFromCart(product: IProduct?) {
        logEvent(AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.CART,
            "remove_product_from_cart",
            product?.name,
            null,
            null)
    }

    override fun logScreen(screenName: String?) {
        val params = Bundle()
        // A null screen name is stored as an empty string, so the screen_name key is always
        // present.
        params.putString(SCREEN_NAME_KEY,screenName ?: "")
        eventLogger.logEvent(EVENT_CATEGORY_VIEW_SCREEN,params)
    }

    override fun logDialog(data: DialogData) {
        // The action name includes the dialog type's lowercased toString. A type printing as ERROR
        // gives "displayed_error_dialog". The error code is sent as a string.
        this.logEvent(AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.NAVIGATION,
            "displayed_${data.dialogType.toString().lowercase()}_dialog",
            data.dialogMessage,
            null,
            data.errorCode?.toString(),
            data.errorMessage,
            null
        )
    }

    override fun dismissDialog(data: DialogData) {
        this.logEvent(AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.NAVIGATION,
            "dismissed_loading_dialog",
            "User waited ${System.currentTimeMillis() - data.dialogDisplayTime} milliseconds for {name of api call} to dismiss",
            null,
            null,
            null,
            null
        )
    }

    /**
     * A null value is sent as 0. Entries in parameters are written after the standard keys, so a
     * custom key such as "label" overwrites the standard one.
     */
    override fun logEvent(category: AnalyticsInterface.Category?,
                          subCategory: AnalyticsInterface.SubCategory?,
                          action: String,
                          label: String?,
                          value: Int?,
                          parameters: Map<String, String>?) {
        val params = Bundle()
        params.putString(CATEGORY,category?.name)
        params.putString(SUB_CATEGORY,subCategory?.name)
        params.putString(LABEL,label)
        params.putInt(VALUE,value ?: 0)
        parameters?.forEach {
            params.putString(it.key,it.value)
        }
        eventLogger.logEvent(action,params)
    }

    /**
     * Builds the same standard keys as the six-argument version and adds error_code and
     * error_message.
     */
    override fun logEvent(category: AnalyticsInterface.Category?,
                          subCategory: AnalyticsInterface.SubCategory?,
                          action: String,
                          label: String?,
                          value: Int?,
                          errorCode: String?,
                          errorMessage: String?,
                          parameters: Map<String, String>?) {
        val params = Bundle()
        params.putString(CATEGORY,category?.name)
        params.putString(SUB_CATEGORY,subCategory?.name)
        params.putString(LABEL,label)
        params.putInt(VALUE,value ?: 0)
        params.putString(ERROR_CODE,errorCode)
        params.putString(ERROR_MESSAGE,errorMessage)
        eventLogger.logEvent(action,params)
    }

    /**
     * Always tags the event with the fixed error category and sets no sub_category.
     */
    override fun logError(
        action: String,
        label: String?,
        value: Int?,
        errorCode: String?,
        errorMessage: String?
    ) {
        val params = Bundle()
        params.putString(CATEGORY,ERROR_CATEGORY)
        params.putString(LABEL,label)
        params.putInt(VALUE,value ?: 0)
        params.putString(ERROR_CODE,errorCode)
        params.putString(ERROR_MESSAGE,errorMessage)
        eventLogger.logEvent(action,params)
    }

    override fun logSelectCountry(countryCode: String?) {
        // Logs the matched country's display name for the first setting whose code matches
        // ignoring case, then returns. When countryCode is null or nothing matches, no event is
        // sent.
        for (countrySetting in CountrySettings.values()) {
            if (countrySetting.countryInfo.countryCode.equals(countryCode, ignoreCase = true)) {
                val params = Bundle()
                params.putString(COUNTRY,countrySetting.countryInfo.name)
                eventLogger.logEvent(SELECT_COUNTRY,params)
                return
            }
        }
    }

    /**
     * Uses the SDK's standard search event so the term lands in its predefined search-string
     * parameter.
     */
    override fun logSearch(searchTerm: String?) {
        val params = Bundle()
        params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING,searchTerm)
        eventLogger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED,params)
    }

    companion object {
        private const val SCREEN_NAME_KEY = "screen_name"
        private const val EVENT_CATEGORY_VIEW_SCREEN = "SCREEN"
        private const val CATEGORY = "category"
        private const val SUB_CATEGORY = "sub_category"
        private const val LABEL = "label"
        private const val VALUE = "value"
        private const val ERROR_CATEGORY = "error_category"
        private const val ERROR_CODE = "error_code"
        private const val ERROR_MESSAGE = "error_message"
        private const val COUNTRY = "country"
        private const val SELECT_COUNTRY = "select_country"
        private const val ORDER = "order"
    }
}
