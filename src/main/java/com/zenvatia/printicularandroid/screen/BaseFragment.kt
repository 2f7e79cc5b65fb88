/*
 * Gives screen fragments shared access to the SDK, a network check and the application's analytics
 * tracker, all through the fragment's current context. The SDK getter calls requireContext, so it
 * throws while the fragment is detached, whereas the network flag and tracker fall back to false
 * and null.
 */
package com.zenvatia.printicularandroid.screen

import android.content.Context
import androidx.fragment.app.Fragment
import com.galvaren.printicularsdk.PrinticularSDK
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.util.ErrorUtils

abstract class BaseFragment : Fragment(), BaseCoroutine {

    protected val sdk: PrinticularSDK
        get() = PrinticularSDK.shared(requireContext().getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE))

    /**
     * Reads false while detached rather than throwing, so it is safe to read from callbacks that
     * outlive the view.
     */
    protected val isNetworkAvailable: Boolean
        get() = context?.let {
            ErrorUtils.isNetworkConnected(requireContext())
        } ?: false

    /**
     * Takes an explicit context so callers can check connectivity when the fragment's own context
     * may be gone.
     */
    protected fun isNetworkAvailable(context: Context): Boolean {
        return ErrorUtils.isNetworkConnected(context)
    }

    /**
     * Assumes the application context is a PrinticularApplication; null while detached.
     */
    protected val tracker: AnalyticsTracker?
        get() = context?.let {
            (it.applicationContext as PrinticularApplication).analyticsTracker
        }

    /**
     * Each log helper does nothing when the tracker is null, so events raised after detach are
     * dropped.
     */
    protected fun logError(action: String, description: String?, value: Int?, errorCode: String?, errorMessage: String?) {
        tracker?.logError(action, description, value, errorCode, errorMessage)
    }

    protected fun logEvent(category: AnalyticsInterface.Category, subcategory: AnalyticsInterface.SubCategory, action: String, description: String?, value: Int?) {
        tracker?.logEvent(category, subcategory, action, description, value)
    }

    protected fun logPhotoCountGroup(group: String) {
        tracker?.logPhotoCountGroup(group)
    }

    protected fun logNotificationStatus(status: AnalyticsInterface.PermissionStatus) {
        tracker?.logNotificationStatus(status)
    }

}
