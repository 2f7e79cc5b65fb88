package com.zenvatia.printicularandroid.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.galvaren.printicularsdk.api.utils.PrinticularErrorUtils
import com.google.android.material.snackbar.Snackbar
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.extensions.isAvailable
import com.zenvatia.printicularandroid.model.DialogData
import com.zenvatia.printicularandroid.model.DialogType

/**
 * Shows errors to the user (snackbars and dialogs), checks the network connection and turns
 * thrown errors into messages. Every dialog shown here is logged to the tracker.
 */
object ErrorUtils {

    /** Shows [message] in a snackbar on [view]; a blank message shows the general error text. */
    @JvmStatic
    fun displaySnackBar(context: Context?, view: View?, message: String?) {
        // With no view to attach it to, no snackbar is shown.
        if (view == null) return
        // A null or blank message falls back to the general error text, read from the given
        // context or else from the view's.
        val text = message?.takeIf { it.isNotBlank() }
            ?: (context ?: view.context)?.getString(R.string.error_general)
            ?: return
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show()
    }

    @JvmStatic
    fun displaySnackBar(view: View?, message: String?) {
        displaySnackBar(view?.context, view, message)
    }

    @JvmStatic
    fun displaySnackBar(view: View?, @StringRes messageResId: Int) {
        if (view == null) return
        Snackbar.make(view, messageResId, Snackbar.LENGTH_LONG).show()
    }

    /** A snackbar that stays until dismissed, with a settings action running [onSettingsClick]. */
    @JvmStatic
    fun displaySnackBarWithSettingsAction(view: View?, @StringRes messageResId: Int, onSettingsClick: View.OnClickListener) {
        if (view == null) return
        Snackbar.make(view, messageResId, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.settings, onSettingsClick)
            .show()
    }

    /**
     * Shows a dialog titled by [dialogType] with [message] and an OK button that runs [listener].
     * The error message and codes are not shown; they go to the tracker with the dialog.
     */
    @JvmStatic
    fun displayGeneralErrorDialog(
        context: Context,
        message: String?,
        listener: MaterialDialog.SingleButtonCallback?,
        tracker: AnalyticsTracker?,
        dialogType: DialogType,
        errorMessage: String? = null,
        httpErrorCode: String? = null,
        autoPilotErrorCode: String? = null
    ) {
        // When context.isAvailable is false, nothing is shown and nothing is logged.
        if (!context.isAvailable) return
        val text = message?.takeIf { it.isNotBlank() } ?: context.getString(R.string.error_general)
        // The dialog is titled with the dialog type's toString.
        val builder = MaterialDialog.Builder(context)
            .title(dialogType.toString())
            .content(text)
            .positiveText(R.string.btn_ok)
            .cancelable(listener == null)
        listener?.let { builder.onPositive(it) }
        builder.build().show()

        // Logged after the dialog is shown, with the text actually shown. When both codes are
        // given, the HTTP code fills the one code slot and the auto-pilot code is dropped.
        tracker?.logDialog(
            DialogData(
                System.currentTimeMillis(),
                dialogType,
                text,
                errorMessage,
                httpErrorCode ?: autoPilotErrorCode,
                null
            )
        )
    }

    @JvmStatic
    fun displayGeneralErrorDialog(
        context: Context,
        message: String?,
        tracker: AnalyticsTracker?,
        dialogType: DialogType,
        errorMessage: String? = null,
        httpErrorCode: String? = null,
        autoPilotErrorCode: String? = null
    ) {
        displayGeneralErrorDialog(context, message, null, tracker, dialogType, errorMessage, httpErrorCode, autoPilotErrorCode)
    }

    @JvmStatic
    fun displayGeneralErrorDialog(
        context: Context,
        @StringRes messageResId: Int,
        tracker: AnalyticsTracker?,
        dialogType: DialogType,
        errorMessage: String?,
        httpErrorCode: String?,
        autoPilotErrorCode: String?
    ) {
        // The resource is resolved here; a blank string would still fall back to the general error
        // text.
        displayGeneralErrorDialog(context, context.getString(messageResId), null, tracker, dialogType,
            errorMessage, httpErrorCode, autoPilotErrorCode)
    }

    /** Whether the device has a network that reaches the internet. */
    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        // No context, or no connectivity service, counts as not connected.
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // When there is no active network or no capabilities for it, the answer falls to the older
        // activeNetworkInfo check below.
        val network = connectivityManager.activeNetwork
        if (network != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if (capabilities != null) {
                // NET_CAPABILITY_INTERNET means the network is meant to reach the internet, not
                // that it has been validated.
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        }
        @Suppress("DEPRECATION")
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /** Tells the user there is no network connection. */
    @JvmStatic
    fun displayNetworkConnectionDialog(context: Context, tracker: AnalyticsTracker?) {
        if (!context.isAvailable) return
        val title = context.getString(R.string.ncd_title)
        MaterialDialog.Builder(context)
            .content(title)
            .positiveText(R.string.btn_ok)
            .build()
            .show()
        // Logged as an ERROR with only the shown text, and no codes.
        tracker?.logDialog(DialogData(System.currentTimeMillis(), DialogType.ERROR, title, null, null, null))
    }

    /**
     * Returns true when the network is connected; otherwise shows the no-connection dialog and
     * returns false.
     */
    @JvmStatic
    @JvmOverloads
    fun checkNetworkAndDisplayErrorDialogIfNeeded(context: Context, tracker: AnalyticsTracker? = null): Boolean {
        if (isNetworkConnected(context)) return true
        displayNetworkConnectionDialog(context, tracker)
        return false
    }

    /**
     * A message for any error, mapped as the SDK maps it: server errors give the server's detail,
     * network failures and other throwables their own message.
     */
    @JvmStatic
    fun getErrorFromThrowable(throwable: Throwable?): String {
        // Null gets a fixed text without going through the SDK.
        if (throwable == null) return "Unknown error"
        val sdkError = PrinticularErrorUtils.createSdkError(throwable)
        // The SDK message comes first, then its title, then the throwable's own text. A code is
        // put in front, so code 404 with message "Not found" gives "404: Not found".
        val message = sdkError.msg ?: sdkError.errorTitle ?: throwable.toString()
        return if (sdkError.code != null) "${sdkError.code}: $message" else message
    }

    /** The order's total quantity and a line item's quantity are both over their limits. */
    @JvmStatic
    fun displayTotalAndPerLineItemQuantityErrorDialog(context: Context, tracker: AnalyticsTracker?, totalQuantityLimit: Int, perLineItemQuantityLimit: Int) {
        // The quantity warnings pass no listener, so these dialogs stay cancelable. The limits
        // reach the format as strings.
        displayGeneralErrorDialog(context,
            context.getString(R.string.error_total_qty_n_line_items_exceeds_limit, totalQuantityLimit.toString(), perLineItemQuantityLimit.toString()),
            tracker, DialogType.WARNING)
    }

    /** The order's total quantity is [excessQuantity] over [totalQuantityLimit]. */
    @JvmStatic
    fun displayTotalQuantityErrorDialog(context: Context, tracker: AnalyticsTracker?, totalQuantityLimit: Int, excessQuantity: Int) {
        displayGeneralErrorDialog(context,
            context.getString(R.string.error_total_qty_exceeds_limit, totalQuantityLimit.toString(), excessQuantity.toString()),
            tracker, DialogType.WARNING)
    }

    /** A line item's quantity is over [perLineItemQuantityLimit]. */
    @JvmStatic
    fun displayPerLineItemQuantityErrorDialog(context: Context, tracker: AnalyticsTracker?, perLineItemQuantityLimit: Int) {
        displayGeneralErrorDialog(context,
            context.getString(R.string.error_line_items_exceeds_limit, perLineItemQuantityLimit.toString()),
            tracker, DialogType.WARNING)
    }
}
