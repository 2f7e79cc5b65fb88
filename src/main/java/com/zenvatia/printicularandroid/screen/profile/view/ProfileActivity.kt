/*
 * Shows the signed-in account's name, email and phone in editable fields, and lets the user save
 * changes, log out, change password or open past orders. onCreate inflates the binding, builds the
 * presenter, wires the views and subscribes. onResume subscribes again, fills the fields from the
 * SDK's cached user and, when logged in, launches a fresh fetch. The presenter answers through the
 * On… callbacks, which switch to Dispatchers.Main to hide the spinner and then refresh the fields
 * or show an error. Saving checks the email and then the name locally; only after both pass does
 * it show loading and launch presenter.updateUser.
 */
package com.zenvatia.printicularandroid.screen.profile.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityProfileBinding
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.screen.changepassword.view.ChangePasswordActivity
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
import com.zenvatia.printicularandroid.screen.profile.ProfileContract
import com.zenvatia.printicularandroid.screen.profile.presenter.ProfilePresenter
import com.zenvatia.printicularandroid.screen.vieworders.view.ViewOrdersActivity
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.UserAccountUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileActivity : DynamicLinkActivityKotlin(), ProfileContract.View, BaseCoroutine,
    AlwaysReadyActivity {

    /**
     * Set in initPresenter. It must exist before subscribe is called in onCreate and before any
     * button listener can run.
     */
    private lateinit var presenter: ProfileContract.Presenter

    private lateinit var binding: ActivityProfileBinding

    private lateinit var editTextName: TextInputEditText
    private lateinit var layoutName: TextInputLayout
    private lateinit var editTextEmail: TextInputEditText
    private lateinit var layoutEmail: TextInputLayout
    private lateinit var editTextPhone: TextInputEditText
    private lateinit var layoutPhone: TextInputLayout

    private lateinit var buttonUpdate: Button
    private lateinit var buttonLogOut: Button
    private lateinit var buttonChangePassword: Button
    private lateinit var buttonViewOrders: Button

    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before initView, because every view field is read from it.
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initPresenter()
        initView()
        presenter.subscribe(this)
    }

    /**
     * The fields are first filled from the cached user, so they show something before the network
     * fetch finishes; onGetUserRequestSuccess then overwrites them with the fetched data.
     */
    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
        updateUpdateDetails()
        // With no login, no fetch is made, and the fields keep whatever the cache supplied, or
        // stay empty.
        if (presenter.isLoggedIn()) {
            launch { presenter.getUser() }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the subscribe in onResume, so the presenter holds the view only while the
        // screen is in the foreground.
        presenter.unsubscribe()
    }

    private fun initView() {
        // Input Name
        editTextName = binding.editTextProfileName
        layoutName = binding.layoutProfileName
        // Input Email address
        editTextEmail = binding.editTextProfileEmail
        layoutEmail = binding.layoutProfileEmail
        // Phone Number
        editTextPhone = binding.editTextProfilePhoneNumber
        layoutPhone = binding.layoutProfilePhoneNumber

        buttonUpdate = binding.buttonUpdateProfile
        buttonUpdate.setOnClickListener {
            // The event is logged on every tap, including taps that then fail local validation.
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.ACCOUNT,
                "tap_update_your_details_button"
            )
            updateUserOnClick()
        }


        buttonLogOut = binding.buttonLogOut
        buttonLogOut.setOnClickListener {
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.ACCOUNT,
                "tap_logout_button"
            )
            // The screen closes right after logout and starts no other activity.
            presenter.logout()
            finish()
        }

        buttonChangePassword = binding.buttonChangePassword
        buttonChangePassword.setOnClickListener {
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.NAVIGATION,
                "tap_change_password_button"
            )
            startActivity(Intent(this, ChangePasswordActivity::class.java))
        }

        buttonViewOrders = binding.buttonViewOrders
        buttonViewOrders.setOnClickListener {
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.NAVIGATION,
                "tap_view_previous_orders_button"
            )
            startActivity(Intent(this, ViewOrdersActivity::class.java))
        }

        // Setup toolbar
        toolbar = binding.layoutToolbar.toolbar
        setSupportActionBar(toolbar)
        // Shows the toolbar's up arrow.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The SDK is opened on the same private preferences file that updateUpdateDetails reads. The
     * presenter and the cached-user lookup therefore see the same stored account.
     */
    private fun initPresenter() {
        presenter = ProfilePresenter(
            (UserAccountSdk.getInstance(
                getSharedPreferences(
                    "com.galvaren.printicular",
                    Context.MODE_PRIVATE
                )
            ))
        )
    }

    override fun onUpdateUserSuccess(user: ClientUser) {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "update_profile_succeed"
        )
        // View changes run on the main dispatcher, whatever thread the presenter calls back on.
        // The spinner is hidden before the fields and snackbar change.
        launch(Dispatchers.Main) {
            hideLoading()
            updateUserView(user)
            Snackbar.make(
                buttonUpdate, R.string.successfully_updated_account, Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Both the code and the message go to analytics, but only the message is shown to the user.
     */
    override fun onUpdateUserFailure(code: String?, message: String?) {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "update_profile_fail",
            errorCode = code,
            errorMessage = message
        )
        launch(Dispatchers.Main) {
            hideLoading()
            showErrorMessage(message)
        }
    }

    /**
     * Hides the spinner and refreshes the fields with the fetched user. This replaces the cached
     * values shown in onResume.
     */
    override fun onGetUserRequestSuccess(user: ClientUser) {
        launch(Dispatchers.Main) {
            hideLoading()
            updateUserView(user)
        }
    }

    override fun onGetUserRequestFailure(error: String?) {
        launch(Dispatchers.Main) {
            hideLoading()
            showErrorMessage(error)
        }
    }

    /**
     * Reads the cached account directly from the SDK rather than through the presenter, so it
     * makes no network call.
     */
    override fun updateUpdateDetails() {
        val userSdk = UserAccountSdk.getInstance(
            getSharedPreferences(
                "com.galvaren.printicular",
                Context.MODE_PRIVATE
            )
        )
        // With no cached user, the method returns early and the fields stay as they are.
        val user = userSdk.clientUser ?: return
        editTextName.setText(user.name)
        editTextEmail.setText(user.emailAddress)
        editTextPhone.setText(user.phoneNumber)
    }

    /**
     * Each field error is shown twice: inline on the field's layout and as a warning dialog built
     * from the same string.
     */
    override fun showNameErrorMessage(stringRes: Int) {
        // Show name error
        launch(Dispatchers.Main) {
            layoutName.isErrorEnabled = true
            val error = getString(stringRes)
            layoutName.error = error
            // Display Error Dialog
            ErrorUtils.displayGeneralErrorDialog(
                this@ProfileActivity,
                error,
                tracker,
                DialogType.WARNING
            )
        }
    }

    override fun showEmailErrorMessage(stringRes: Int) {
        // Show email error
        launch(Dispatchers.Main) {
            layoutEmail.isErrorEnabled = true
            val error = getString(stringRes)
            layoutEmail.error = error
            // Display Error Dialog
            ErrorUtils.displayGeneralErrorDialog(
                this@ProfileActivity,
                error,
                tracker,
                DialogType.WARNING
            )
        }
    }

    override fun showPhoneErrorMessage(stringRes: Int) {
        // Show phone error
        launch(Dispatchers.Main) {
            layoutPhone.isErrorEnabled = true
            val error = getString(stringRes)
            layoutPhone.error = error
            // Display Error Dialog
            ErrorUtils.displayGeneralErrorDialog(
                this@ProfileActivity,
                error,
                tracker,
                DialogType.WARNING
            )
        }
    }

    /**
     * Fixed screen name handed to the analytics tracker.
     */
    override fun getAnalyticsName(): String? {
        return "ProfileActivity"
    }

    /**
     * Uses the same field mapping as updateUpdateDetails, but takes the user from a presenter
     * callback instead of the cache.
     */
    private fun updateUserView(clientUser: ClientUser) {
        editTextName.setText(clientUser.name)
        editTextEmail.setText(clientUser.emailAddress)
        editTextPhone.setText(clientUser.phoneNumber)
    }

    private fun updateUserOnClick() {
        // Clears errors left from the previous attempt, so a field the user has since corrected
        // loses its message.
        layoutName.isErrorEnabled = false
        layoutEmail.isErrorEnabled = false
        layoutPhone.isErrorEnabled = false
        // editableText can be null, so each value falls back to an empty string. The blank checks
        // below then catch it.
        val name = editTextName.editableText?.toString() ?: ""
        val email = editTextEmail.editableText?.toString() ?: ""
        val phone = editTextPhone.editableText?.toString() ?: ""

        // Validate the email first, then the name; show an error on the first failure
        if (email.isNullOrBlank() || UserAccountUtils.isNotValidEmail(email)) {
            // Enabled here ahead of showEmailErrorMessage, which enables it again inside its
            // coroutine.
            layoutEmail.isErrorEnabled = true
            showEmailErrorMessage(R.string.error_non_valid_email_address)
            return
        }

        if (name.isNullOrBlank() || name.split(" ").isNullOrEmpty()) {
            layoutName.isErrorEnabled = true
            showNameErrorMessage(R.string.error_enter_first_and_last_name)
            return
        }

        // The spinner shown here is hidden by onUpdateUserSuccess or onUpdateUserFailure,
        // whichever the presenter calls.
        showLoading()
        hideKeyboard()
        // The phone number is sent as entered, even when empty, since no local check covers it.
        launch { presenter.updateUser(name, phone, email) }
    }

    /**
     * This screen is finished first, then login opens with the message stored under the "error
     * message" extra key.
     */
    override fun revertToLoginScreen(errorMessage: String) {
        finish()
        val intent = Intent(this , LoginActivity::class.java)
        intent.putExtra("error message", errorMessage)
        startActivity(intent)
    }
}
