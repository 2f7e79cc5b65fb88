/*
 * Lists what a screen must offer its presenter: a loading indicator, inline error text and error
 * dialogs.
 */
package com.zenvatia.printicularandroid.core

import androidx.annotation.StringRes
import com.zenvatia.printicularandroid.model.ApiCallName
import com.zenvatia.printicularandroid.model.DialogType

interface BaseView {
    /**
     * The call name is optional and defaults to null.
     */
    fun showLoading(apiCall: ApiCallName? = null)
    fun hideLoading()
    /**
     * The error text comes as a string resource id, with any extra strings passed through to the
     * implementation.
     */
    fun showErrorMessage(@StringRes stringRes: Int, vararg strings: String)
    fun showErrorMessage(message: String?)
    /**
     * Only the last three error details are optional and default to null.
     */
    fun showErrorDialog(
        message: String?,
        title: String?,
        dialogType: DialogType,
        screenName: String,
        errorMessage: String? = null,
        httpErrorCode: String? = null,
        autoPilotErrorCode: String? = null
    )
}
