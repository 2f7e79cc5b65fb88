/*
 * Specialises the shared verification screen for the password-reset flow. It builds a
 * ForgotPasswordVerificationPresenter over the UserAccountSdk instance taken from a private
 * preferences file, then reacts to the presenter's results. Each result first logs an account
 * analytics event. It then shows an error, shows the check-email snackbar, or on success opens
 * ResetPasswordActivity with the email and token and closes itself. The resend button runs the
 * presenter's suspend call in a coroutine, and the inherited emailAddress must be non-null for a
 * resend or the snackbar to happen.
 */
package com.zenvatia.printicularandroid.screen.verification.view

import android.content.Context
import android.content.Intent
import com.google.android.material.snackbar.Snackbar
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.screen.resetpassword.view.ResetPasswordActivity
import com.zenvatia.printicularandroid.screen.verification.presenter.ForgotPasswordVerificationPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ForgotPasswordVerificationActivity : VerificationActivity() {
    /**
     * Sets the inherited presenter that onResendClicked calls into.
     */
    override fun initPresenter() {
        val sdk = UserAccountSdk.getInstance(getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE))
        presenter = ForgotPasswordVerificationPresenter(sdk)
    }

    override fun onVerifySuccess(token: String) {
        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.ACCOUNT, "verify_code_succeed", null, null)
        // Navigation runs on the main dispatcher so the activity calls happen on the main thread.
        launch(Dispatchers.Main) {
            val intent = Intent(this@ForgotPasswordVerificationActivity, ResetPasswordActivity::class.java)
            intent.putExtra("email_address", emailAddress)
            intent.putExtra("token", token)
            // finish comes before startActivity so this screen is not left on the back stack
            // behind the reset screen.
            finish()
            startActivity(intent)
        }
    }

    override fun onVerifyFail(code: String?, message: String?) {
        // Failure events carry the SDK error code and message as extra arguments, unlike the
        // success events.
        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.ACCOUNT, "verify_code_fail", null, null, code, message)
        showErrorMessage(message)
    }

    override fun onResendSuccess() {
        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.ACCOUNT, "resend_verification_code_succeed", null, null)
        // When emailAddress is null, the method returns without showing the snackbar.
        showEmailSnackBar(emailAddress ?: return)
    }

    override fun onResendFail(code: String?, message: String?) {
        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.ACCOUNT, "resend_verification_code_fail", null, null, code, message)
        showErrorMessage(message)
    }

    override fun showEmailSnackBar(email: String) {
        val activity = this
        // The snackbar is attached to the window's root view and stays up for a long duration, and
        // its action opens a chooser of email apps.
        Snackbar.make(
            window.decorView.rootView,
            R.string.check_email,
            Snackbar.LENGTH_LONG
        )
            .setAction(R.string.open_email) {
                // ACTION_MAIN with CATEGORY_APP_EMAIL matches the main entry of email apps, and
                // NEW_TASK opens the chosen app in its own task.
                val emailAppIntent = Intent(Intent.ACTION_MAIN).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addCategory(Intent.CATEGORY_APP_EMAIL)
                activity.startActivity(Intent.createChooser(emailAppIntent, activity.getString(R.string.select_email_client)))
            }
            .show()
    }

    override fun onResendClicked() {
        // The local copy gives the coroutine a non-null email, and a null address skips the resend
        // entirely.
        val emailAddress = emailAddress ?: return
        launch { presenter.resendVerificationCode(emailAddress) }
    }

    /**
     * The fixed screen name identifies this screen to analytics.
     */
    override fun getAnalyticsName(): String {
        return "ForgotPasswordVerificationActivity"
    }

}
