/*
 * Fans every analytics call out to a list of AnalyticsInterface backends. A FirebaseAnalyticsImpl
 * always comes first, followed by any extra implementations passed to the constructor, in their
 * iteration order. The constructor initializes every backend with the application before any log
 * call can reach them. Each other method loops over the same list and forwards its arguments
 * unchanged, so every backend receives every call in list order. An exception thrown by one
 * backend ends the loop, and the later backends miss that call.
 */
package com.zenvatia.printicularandroid.analytics

import android.app.Application
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface.Category
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface.PermissionStatus
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface.SubCategory
import com.galvaren.printicularsdk.model.jsonapi.base.IOrder
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.DialogData
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.CountrySettings

class AnalyticsTracker(application: Application, extraAnalyticsInterface: Collection<AnalyticsInterface>) : AnalyticsInterface {

    /**
     * Holds the backends in call order. It is filled only during construction, so its contents
     * stay fixed afterwards.
     */
    private val analyticsObjects: MutableList<AnalyticsInterface> = ArrayList()

    init {
        // Firebase is added first, so it is always initialized and logged to before any extra
        // backend.
        analyticsObjects.add(FirebaseAnalyticsImpl())

        // An empty collection leaves Firebase as the only backend.
        if (extraAnalyticsInterface.isNotEmpty()) {
            analyticsObjects.addAll(extraAnalyticsInterface)
        }

        // Runs only after the list is complete, so the extra backends are initialized too. Calling
        // it before addAll would leave them uninitialized.
        init(application)
    }

    override fun init(application: Application?) {
        // A null application is ignored, and no backend is initialized. Calling init again with an
        // application re-runs init on every backend.
        if (application != null) {
            for (ai in analyticsObjects) {
                ai.init(application)
            }
        }
    }

    override fun logPurchase(printicularOrder: PrinticularOrder?, order: IOrder?, countrySettings: CountrySettings?, selectedCategory: CategoryListItem?) {
        for (ai in analyticsObjects) {
            ai.logPurchase(printicularOrder, order, countrySettings, selectedCategory)
        }
    }

    override fun logAddToCart(product: IProduct) {
        for (ai in analyticsObjects) {
            ai.logAddToCart(product)
        }
    }

    override fun logRemoveFromCart(product: IProduct?) {
        for (ai in analyticsObjects) {
            ai.logRemoveFromCart(product)
        }
    }

    override fun logScreen(screenName: String?) {
        for (ai in analyticsObjects) {
            ai.logScreen(screenName)
        }
    }

    /**
     * Forwards the overload that has no error fields, and each backend decides how to fill them.
     * FirebaseAnalyticsImpl passes nulls.
     */
    override fun logEvent(
        category: Category?,
        subCategory: SubCategory?,
        action: String,
        label: String?,
        value: Int?,
        parameters: Map<String, String>?
    ) {

        for (ai in analyticsObjects) {
            ai.logEvent(category, subCategory, action, label, value, parameters)
        }
    }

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
        for (ai in analyticsObjects) {
            ai.logEvent(category, subCategory, action, label, value, errorCode, errorMessage, parameters)
        }
    }

    /**
     * Forwarded unchanged. FirebaseAnalyticsImpl turns it into a DEBUG/ERROR event.
     */
    override fun logError(
        action: String,
        label: String?,
        value: Int?,
        errorCode: String?,
        errorMessage: String?
    ) {
        for (ai in analyticsObjects) {
            ai.logError(action, label, value, errorCode, errorMessage)
        }
    }

    override fun logSelectCountry(countryCode: String?) {
        for (ai in analyticsObjects) {
            ai.logSelectCountry(countryCode)
        }
    }

    override fun logPhotoCountGroup(group: String) {
        for (ai in analyticsObjects) {
            ai.logPhotoCountGroup(group)
        }
    }

    override fun logNotificationStatus(status: PermissionStatus) {
        for (ai in analyticsObjects) {
            ai.logNotificationStatus(status)
        }
    }

    override fun logSearch(searchTerm: String?) {
        for (ai in analyticsObjects) {
            ai.logSearch(searchTerm)
        }
    }

    override fun logDialog(data: DialogData) {
        for (ai in analyticsObjects) {
            ai.logDialog(data)
        }
    }

    override fun setUserProperty(name: String, value: String?) {
        for (ai in analyticsObjects) {
            ai.setUserProperty(name, value)
        }
    }

    override fun dismissDialog(data: DialogData) {
        for (ai in analyticsObjects) {
            ai.dismissDialog(data)
        }
    }
}
