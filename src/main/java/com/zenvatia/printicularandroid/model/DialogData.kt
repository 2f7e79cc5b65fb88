/*
 * Carries a dialog's type, display time and optional message and error details.
 */
package com.zenvatia.printicularandroid.model

data class DialogData(
    val dialogDisplayTime: Long,
    val dialogType: DialogType,
    val dialogMessage: String? = null,
    val errorMessage: String? = null,
    val errorCode: String? = null,
    val apiCallName: String? = null
)
