/*
 * Decides whether to show a one-time welcome promo dialog and a one-time privacy dialog, builds
 * each with MaterialDialog, and records in the application's generalSharedPreferences that it was
 * shown. The promo path runs in order: shouldShowShowDialog, then getDialog, then showShowDialog,
 * which shows the dialog and clears the "FirstTimeOpen" flag. The privacy path checks
 * hasShownSouthAfricanPrivacyDialog, then calls getSouthAfricanPrivacyDialog, which sets its flag
 * as soon as the dialog is built.
 */
package com.zenvatia.printicularandroid.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.ContentRepository
import com.zenvatia.printicularandroid.ui.PromoDialogViewHolder

object FirstTimeDialogUtils {
    /**
     * Returns true only when the configured content string is non-empty and "FirstTimeOpen" is
     * still true; a missing key reads as true, so a fresh install qualifies.
     */
    fun shouldShowShowDialog(context: Context): Boolean {
        val configContent = context.getString(R.string.dialog_first_time_content)
        val emptyDialogConfig = TextUtils.isEmpty(configContent)
        // The cast throws ClassCastException if the application context is not a
        // PrinticularApplication; every method here depends on it.
        val generalSharedPreferences = (context.applicationContext as PrinticularApplication).generalSharedPreferences
        val firstTimeOpen = generalSharedPreferences.getBoolean("FirstTimeOpen", true)
        return !emptyDialogConfig && firstTimeOpen
    }

    fun getDialog(context: Context): MaterialDialog {
        val contentRepository = ContentRepository()
        val appConfig = contentRepository.getFirstTimeDialogContent(context)

        // Set up content view holder
        var dialog: MaterialDialog? = null
        val contentViewHolder = PromoDialogViewHolder()
        contentViewHolder.initPromoDialog(context, appConfig) { dialog?.dismiss() }
        contentViewHolder.setImage(R.drawable.img_promo_first_time, context)

        // Set up Dialog
        dialog = MaterialDialog.Builder(context)
                .customView(contentViewHolder.view, false)
                .backgroundColorRes(R.color.colorTransparent)
                .cancelable(true)
                .build()

        return dialog
    }

    /**
     * Showing and clearing the flag happen together, so later calls to shouldShowShowDialog return
     * false; apply() writes asynchronously.
     */
    fun showShowDialog(context: Context, dialog: MaterialDialog) {
        dialog.show()
        val generalSharedPreferences = (context.applicationContext as PrinticularApplication).generalSharedPreferences
        generalSharedPreferences.edit().putBoolean("FirstTimeOpen", false).apply()
    }

    fun hasShownSouthAfricanPrivacyDialog(context: Context): Boolean {
        return (context.applicationContext as PrinticularApplication).generalSharedPreferences.getBoolean("SouthAfricanPrivacyDialog", false)
    }

    fun getSouthAfricanPrivacyDialog(context: Context, privacyUrl: Uri): MaterialDialog {
        // The flag is set when the dialog is built, not when it is shown, so
        // hasShownSouthAfricanPrivacyDialog returns true even if the caller never shows it.
        FirstTimeDialogUtils.setHasShownAfricanPrivacyDialog(context)

        return MaterialDialog.Builder(context)
                .title(R.string.south_africa_dialog_title)
                .content(R.string.south_africa_dialog_body)
                .negativeText(R.string.privacy_policy)
                .positiveText(R.string.okay_got_it)
                .onNegative { _, _ ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, privacyUrl))
                }
                .build()
    }

    fun setHasShownAfricanPrivacyDialog(context: Context) {
        (context.applicationContext as PrinticularApplication).generalSharedPreferences.edit().putBoolean("SouthAfricanPrivacyDialog", true).apply()
    }
}
