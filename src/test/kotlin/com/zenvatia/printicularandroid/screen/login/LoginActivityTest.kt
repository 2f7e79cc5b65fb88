/*
 * Drives the app's account screens under Robolectric against the server that AppHost provides.
 * Each test fills in a screen's bound views, clicks, and takes the next Activity from
 * AppHost.nextActivity. Accounts can be set up directly through UserAccountSdk (account,
 * loggedIn), using the code the server recorded for the email. Results are checked three ways: the
 * class of the next screen, texts in dialogs or views, and the SDK's isLoggedIn.
 */
package com.zenvatia.printicularandroid.screen.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountRegistrationResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountVerifyCodeResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ActivityChangePasswordBinding
import com.zenvatia.printicularandroid.databinding.ActivityDeleteAccountBinding
import com.zenvatia.printicularandroid.databinding.ActivityForgotPasswordBinding
import com.zenvatia.printicularandroid.databinding.ActivityLogInBinding
import com.zenvatia.printicularandroid.databinding.ActivityProfileBinding
import com.zenvatia.printicularandroid.databinding.ActivityRegisterBinding
import com.zenvatia.printicularandroid.databinding.ActivityRegisterConfirmBinding
import com.zenvatia.printicularandroid.databinding.ActivityResetPasswordBinding
import com.zenvatia.printicularandroid.databinding.ActivitySettingsBinding
import com.zenvatia.printicularandroid.databinding.ActivityVerifyBinding
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.host.AppHost.call
import com.zenvatia.printicularandroid.screen.choosecategory2.ChooseCategory2Activity
import com.zenvatia.printicularandroid.screen.forgotpassword.view.ForgotPasswordActivity
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
import com.zenvatia.printicularandroid.screen.profile.view.ProfileActivity
import com.zenvatia.printicularandroid.screen.register.view.RegisterActivity
import com.zenvatia.printicularandroid.screen.registerconfirm.view.RegisterConfirmActivity
import com.zenvatia.printicularandroid.screen.resetpassword.view.ResetPasswordActivity
import com.zenvatia.printicularandroid.screen.settings.view.SettingsActivity
import com.zenvatia.printicularandroid.screen.verification.view.ForgotPasswordVerificationActivity
import com.zenvatia.printicularandroid.screen.verification.view.RegistrationVerificationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The login screen as a person uses it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Makes sure the server is running before the first test of the class.
            AppHost.server()
        }
    }

    /**
     * Looked up again at each use instead of kept in a field, so each read goes through the
     * current Robolectric Application's preferences.
     */
    private fun accounts() = UserAccountSdk.getInstance(
        RuntimeEnvironment.getApplication().getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE))

    /** An account on the server, made as the SDK makes it (register, emailed code, password). */
    private fun account(email: String, password: String) {
        val accounts = accounts()
        // call passes the SDK a callback (it) and returns the answer, which later steps use
        // (verified.token).
        call<AccountRegistrationResponse> { accounts.register(email, it) }
        // The code is read back from the server by email instead of being typed by a user.
        val verified = call<AccountVerifyCodeResponse> { accounts.verifyCode(AppHost.server().lastCodeFor(email), email, true, it) }
        call<ClientUser> { accounts.registerConfirm(verified.token, password, it) }
        // Leaves the account on the server with no session in the SDK; loggedIn logs in again when
        // a test needs a session.
        accounts.logout()
    }

    private fun loggedIn(email: String, password: String) {
        account(email, password)
        call<ClientUser> { accounts().login(email, password, it) }
    }

    /**
     * The first child of android.R.id.content is the root view set by setContentView, which is
     * what the generated bindings bind to.
     */
    private fun content(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    private fun loginScreen(): Pair<Activity, ActivityLogInBinding> {
        val app = RuntimeEnvironment.getApplication()
        // screens the earlier steps asked for are not this screen's answer
        while (shadowOf(app).nextStartedActivity != null) continue
        val activity = AppHost.launch(Intent(app, LoginActivity::class.java))
        return activity to ActivityLogInBinding.bind(content(activity))
    }

    /** Logs in on the login screen; the screen it goes on to. */
    private fun loginAs(email: String, password: String): Activity? {
        val (_, login) = loginScreen()
        login.editTextLoginEmail.setText(email)
        login.editTextLoginPassword.setText(password)
        login.buttonLogin.performClick()
        // Null when nextActivity sees no screen started while it waits.
        return AppHost.nextActivity()
    }

    private fun enterCode(verify: Activity, code: String) = ActivityVerifyBinding.bind(content(verify)).apply {
        listOf(editTextCode1, editTextCode2, editTextCode3, editTextCode4, editTextCode5, editTextCode6)
            .forEachIndexed { i, box -> box.setText(code.substring(i, i + 1)) }
        buttonNext.performClick()
    }

    @Test
    fun accountIsRegisteredOnTheScreensThenLogsIn() {
        val email = "screens@example.com"
        val (_, login) = loginScreen()
        login.textViewRegister.performClick()
        // The !! fails the test at once if the click started no screen.
        val register = AppHost.nextActivity()!!
        // The Activity's toString is the failure message, so a failure names the screen that did
        // open.
        assertTrue(register.toString(), register is RegisterActivity)
        ActivityRegisterBinding.bind(content(register)).apply {
            editTextRegisterEmail.setText(email)
            buttonRegister.performClick()
        }
        val verify = AppHost.nextActivity()!!
        assertTrue(verify.toString(), verify is RegistrationVerificationActivity)
        // Reads the code that clicking Register just sent, which is the last one kept for this
        // email.
        enterCode(verify, AppHost.server().lastCodeFor(email))
        val confirm = AppHost.nextActivity()!!
        assertTrue(confirm.toString(), confirm is RegisterConfirmActivity)
        ActivityRegisterConfirmBinding.bind(content(confirm)).apply {
            // The email typed two screens earlier must reach the confirm screen.
            assertEquals(email, editTextRegisterEmail.text.toString())
            editTextRegisterPassword.setText("secret-2")
            editTextRegisterPasswordConfirm.setText("secret-2")
            buttonRegister.performClick()
        }
        val profile = AppHost.nextActivity()
        assertTrue(profile.toString(), profile is ProfileActivity)

        // Logs out through the SDK, not a screen, so the login below starts logged out and must
        // reach the server with the new password.
        accounts().logout()
        assertFalse(accounts().isLoggedIn)
        val next = loginAs(email, "secret-2")
        assertTrue(next.toString(), next is ProfileActivity)
        assertTrue(accounts().isLoggedIn)
    }

    /**
     * Returns the non-blank texts of every TextView in the latest dialog's view tree, depth first.
     * Returns an empty list when no dialog has been shown or it has no window.
     */
    private fun dialogTexts(): List<String> {
        val found = mutableListOf<String>()
        fun walk(view: View) {
            if (view is TextView && view.text.isNotBlank()) found.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        ShadowDialog.getLatestDialog()?.window?.decorView?.let { walk(it) }
        return found
    }

    private fun assertLoginRefused(email: String, password: String) {
        val (_, binding) = loginScreen()
        binding.editTextLoginEmail.setText(email)
        binding.editTextLoginPassword.setText(password)
        binding.buttonLogin.performClick()
        // Waits until the refusal message appears in a dialog; it must be the server's text, not
        // one of the screen's own.
        assertTrue(AppHost.settleUntil { "The email address or password is wrong." in dialogTexts() })
        assertFalse(accounts().isLoggedIn)
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        account("wrong@example.com", "secret-1")
        // The account exists with secret-1, so only the password is wrong.
        assertLoginRefused("wrong@example.com", "not-it")
    }

    @Test
    fun profileIsSavedAndPasswordChangedThenLogsOut() {
        val email = "profile@example.com"
        loggedIn(email, "secret-1")
        // The session from loggedIn lets the profile screen load the account, as the email check
        // below shows.
        val profile = AppHost.launch(Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java))
        val screen = ActivityProfileBinding.bind(content(profile))
        assertEquals(email, screen.editTextProfileEmail.text.toString())
        screen.editTextProfileName.setText("Ada Lovelace")
        screen.editTextProfilePhoneNumber.setText("0412 345 678")
        screen.buttonUpdateProfile.performClick()
        // The expected text comes from the app's resources, so the check follows the app's string.
        assertTrue(AppHost.settleUntil { profile.getString(R.string.successfully_updated_account) in AppHost.texts(profile) })

        screen.buttonChangePassword.performClick()
        val change = AppHost.nextActivity()!!
        ActivityChangePasswordBinding.bind(content(change)).apply {
            editTextResetPassword.setText("secret-new")
            editTextResetPasswordConfirm.setText("secret-new")
            buttonChangePassword.performClick()
        }
        // The change-password screen finishes itself once the new password is accepted.
        assertTrue(AppHost.settleUntil { change.isFinishing })

        screen.buttonLogOut.performClick()
        // Checked without waiting: Log out finishes the profile screen at once.
        assertTrue(profile.isFinishing)
        assertFalse(accounts().isLoggedIn)
        // The old password must now be refused.
        assertLoginRefused(email, "secret-1")
        // the server's account, as its login answers it, shown on the profile
        val back = ActivityProfileBinding.bind(content(loginAs(email, "secret-new")!!))
        assertEquals("Ada Lovelace", back.editTextProfileName.text.toString())
        assertEquals("0412 345 678", back.editTextProfilePhoneNumber.text.toString())
    }

    @Test
    fun forgottenPasswordIsResetWithTheEmailedCode() {
        val email = "forgot@example.com"
        account(email, "secret-1")
        // Opens the forgot-password screen from the link on the login screen.
        loginScreen().second.textViewForgetPassword.performClick()
        val forgot = AppHost.nextActivity()!!
        assertTrue(forgot.toString(), forgot is ForgotPasswordActivity)
        ActivityForgotPasswordBinding.bind(content(forgot)).apply {
            editTextRegisterEmail.setText(email)
            buttonResetPassword.performClick()
        }
        val verify = AppHost.nextActivity()!!
        assertTrue(verify.toString(), verify is ForgotPasswordVerificationActivity)
        enterCode(verify, AppHost.server().lastCodeFor(email))
        val reset = AppHost.nextActivity()!!
        assertTrue(reset.toString(), reset is ResetPasswordActivity)
        ActivityResetPasswordBinding.bind(content(reset)).apply {
            editTextResetPassword.setText("secret-3")
            editTextResetPasswordConfirm.setText("secret-3")
            buttonReset.performClick()
        }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var first: Intent? = null
        // Waits for a started intent, not an Activity. The lambda stores it in first so its
        // component class can be checked without launching that screen.
        assertTrue(AppHost.settleUntil { first = app.nextStartedActivity; first != null })
        assertEquals(ChooseCategory2Activity::class.java.name, first!!.component!!.className)
        // A completed reset leaves the SDK logged in.
        assertTrue(accounts().isLoggedIn)

        accounts().logout()
        assertLoginRefused(email, "secret-1")
        // After the reset, only the new password reaches the profile screen.
        assertTrue(loginAs(email, "secret-3") is ProfileActivity)
    }

    @Test
    fun deletedAccountCanNoLongerLogIn() {
        val email = "delete@example.com"
        loggedIn(email, "secret-1")
        val settings = AppHost.launch(Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java))
        ActivitySettingsBinding.bind(content(settings)).siDeleteAccount.apply {
            // Visibility is checked first because performClick runs the listener on a hidden view
            // too.
            assertEquals(View.VISIBLE, visibility)
            performClick()
        }
        val delete = AppHost.nextActivity()!!
        ActivityDeleteAccountBinding.bind(content(delete)).apply {
            // The delete screen shows the logged-in email; the test then types the same address
            // into the confirmation field.
            assertEquals(email, editTextEmail.text.toString())
            editTextConfirmEmail.setText(email)
            buttonDeleteAccount.performClick()
        }
        assertTrue(AppHost.settleUntil { delete.isFinishing })
        assertFalse(accounts().isLoggedIn)
        // The deleted account's old password is refused like any wrong login.
        assertLoginRefused(email, "secret-1")
    }

    @Test
    fun emptyEmailShowsTheScreensMessageAndSendsNothing() {
        val (activity, binding) = loginScreen()
        binding.editTextLoginPassword.setText("secret-1")
        binding.buttonLogin.performClick()
        // A fixed wait instead of settleUntil, because the test checks that nothing arrives; a
        // condition could be met before a late dialog.
        AppHost.settle(1500)
        // The field error comes from the screen's own check on the empty email.
        assertEquals(activity.getString(R.string.incorrect_email_format), binding.layoutLoginEmail.error.toString())
        // only the loading dialog came, and it is gone again: no error dialog from a server
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        // No screen may start within the 500 passed here.
        assertNull(AppHost.nextActivity(500))
        assertFalse(accounts().isLoggedIn)
    }
}
