/*
 * Specialises the shared verification screen for the registration flow. It builds a
 * RegistrationVerificationPresenter over the UserAccountSdk instance taken from the same private
 * preferences file name the password-reset screen uses. Each verify or resend result logs an
 * account analytics event under a fixed event name, then shows an error or the email snackbar. On
 * success it opens RegisterConfirmActivity with the email and token and closes this screen. The
 * resend button starts the presenter's suspend call in a coroutine. Both resend and the snackbar
 * depend on the inherited emailAddress being non-null.
 */
package com.zenvatia.printicularandroid.screen.verification.view

import android.content.Context
import android.content.Intent
import com.google.android.material.snackbar.Snackbar
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.screen.registerconfirm.view.RegisterConfirmActivity
import com.zenvatia.printicularandroid.screen.verification.presenter.RegistrationVerificationPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegistrationVerificationActivity : VerificationActivity() {
    /**
     * Sets the inherited presenter field before onResendClicked or the base screen call into it.
     */
    override fun initPresenter() {
        val sdk = UserAccountSdk.getInstance(
            getSharedPreferences(
                "com.galvaren.printicular",
                Context.MODE_PRIVATE
            )
        )
        presenter = RegistrationVerificationPresenter(sdk)
    }

    override fun onVerifySuccess(token: String) {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "verify_code_succeed",
            null,
            null
        )
        // Starting the next screen is dispatched to the main dispatcher so the activity calls run
        // on the main thread.
        launch(Dispatchers.Main) {
            val intent = Intent(this@RegistrationVerificationActivity, RegisterConfirmActivity::class.java)
            // The next screen gets the email under "email_address" and the verification token
            // under "token".
            intent.putExtra("email_address", emailAddress)
            intent.putExtra("token", token)
            // finish is called before startActivity so the user cannot go back to this
            // verification screen from the confirm screen.
            finish()
            startActivity(intent)
        }
    }

    override fun onVerifyFail(code: String?, message: String?) {
        // The event records the SDK error code and message alongside the fixed event name; both
        // may be null.
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "verify_code_fail",
            null,
            null,
            code,
            message
        )
        showErrorMessage(message)
    }

    override fun onResendSuccess() {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "resend_verification_code_succeed",
            null,
            null
        )
        // A null emailAddress ends the method after logging, so no snackbar appears.
        showEmailSnackBar(emailAddress ?: return)
    }

    override fun onResendFail(code: String?, message: String?) {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "resend_verification_code_fail",
            null,
            null,
            code,
            message
        )
        showErrorMessage(message)
    }

    override fun showEmailSnackBar(email: String) {
        val activity = this
        // The snackbar uses the root view of the window and a long duration, and its action lets
        // the user pick an email app.
        Snackbar.make(
            window.decorView.rootView,
            R.string.forgot_password_snack_bar_message,
            Snackbar.LENGTH_LONG
        )
            .setAction(R.string.open_email) {
                // The intent matches the main entry of apps in the email category, and NEW_TASK
                // starts the chosen app in its own task.
                val emailAppIntent =
                    Intent(Intent.ACTION_MAIN).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addCategory(
                        Intent.CATEGORY_APP_EMAIL
                    )
                activity.startActivity(
                    Intent.createChooser(
                        emailAppIntent,
                        activity.getString(R.string.select_email_client)
                    )
                )
            }
            .show()
    }

    override fun onResendClicked() {
        // The email is copied to a non-null local before the coroutine captures it, and a null
        // address means no request is sent.
        val emailAddress = emailAddress ?: return
        launch { presenter.resendVerificationCode(emailAddress) }
    }

    /**
     * The fixed screen name identifies this screen to analytics.
     */
    override fun getAnalyticsName(): String {
        return "RegistrationVerificationActivity"
    }

}
