/*
 * Lets a logged-in user delete their account after retyping their email address to confirm it. The
 * activity builds its views from the binding, creates a presenter around the user-account SDK
 * instance, subscribes it on create and on every resume, and unsubscribes it on pause. Tapping the
 * button checks that both email fields match, shows loading and calls presenter.deleteAccount
 * inside a coroutine. The outcome comes back through the View callbacks onDeleteAccountSuccess or
 * onDeleteAccountFailure. Each logs an analytics event, then switches to the main dispatcher to
 * hide loading and either finish the screen or show the error.
 */
package com.zenvatia.printicularandroid.screen.deleteaccount.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityDeleteAccountBinding
import com.zenvatia.printicularandroid.screen.deleteaccount.DeleteAccountContract
import com.zenvatia.printicularandroid.screen.deleteaccount.presenter.DeleteAccountPresenter
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.util.UserAccountUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteAccountActivity : DynamicLinkActivityKotlin(), DeleteAccountContract.View, BaseCoroutine,
    AlwaysReadyActivity {

    private lateinit var binding: ActivityDeleteAccountBinding
    private lateinit var presenter: DeleteAccountContract.Presenter
    private lateinit var toolbar: Toolbar
    private lateinit var emailEditText: TextInputEditText
    private lateinit var confirmEmailAddressLayout: TextInputLayout
    private lateinit var confirmEmailEditText: TextInputEditText
    private lateinit var deleteAccountButton: Button
    private lateinit var deleteAccountWarningMsgText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeleteAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        initPresenter()
        presenter.subscribe(this@DeleteAccountActivity)
    }

    override fun onResume() {
        super.onResume()
        // onPause unsubscribes, so the presenter must be subscribed again on each resume. The
        // email field is then refilled from the stored user.
        presenter.subscribe(this@DeleteAccountActivity)
        updateEmail()
    }

    override fun onPause() {
        super.onPause()

        // Drop the stored token once the account is no longer logged in
        if (!presenter.isLoggedIn()) {
            UserAccountUtils.deleteToken(this@DeleteAccountActivity)
        }
        presenter.unsubscribe()
    }

    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        emailEditText = binding.editTextEmail
        confirmEmailAddressLayout = binding.layoutConfirmEmailAddress
        confirmEmailEditText = binding.editTextConfirmEmail
        // The keyboard's editor action takes the same path as a button tap. The lambda returns
        // callOnClick's result, which is true once the click listener below is attached, so the
        // action counts as handled. deleteAccountButton is assigned later in this method, but the
        // lambda only reads it when an action fires, after initViews has finished.
        confirmEmailEditText.setOnEditorActionListener { _, _, _ ->
            deleteAccountButton.callOnClick()
        }
        confirmEmailEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Clears the mismatch error set in onDeleteAccountClick as soon as the user edits
                // the confirmation field.
                confirmEmailAddressLayout.error = null
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        deleteAccountButton = binding.buttonDeleteAccount
        deleteAccountButton.setOnClickListener { onDeleteAccountClick() }

        deleteAccountWarningMsgText = binding.textDeleteYourAccountWarningMsg
        // The warning string resource is a format template, and the app name is filled in as its
        // first argument.
        val deleteYourAccountWarningMsg =
            String.format(
                getString(R.string.delete_your_account_warning_msg),
                getString(R.string.app_name)
            )
        deleteAccountWarningMsgText.text = deleteYourAccountWarningMsg
    }

    private fun onDeleteAccountClick() {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "tap_delete_account_button", null, null
        )
        val email: String = emailEditText.editableText.toString()
        if (email != confirmEmailEditText.editableText.toString()) {
            confirmEmailAddressLayout.error = getString(R.string.email_addresses_do_not_match)
            return
        }

        // Loading is shown before the coroutine starts, and both outcome callbacks hide it again.
        showLoading()

        launch {
            presenter.deleteAccount(email)
        }
    }

    override fun getAnalyticsName(): String? {
        return "DeleteAccount"
    }

    override fun updateEmail() {
        // If the SDK holds no client user, this returns early and leaves the field as it is.
        val clientUser: ClientUser =
            UserAccountSdk.getInstance(getSharedPreferences("com.galvaren.printicular", MODE_PRIVATE)).clientUser
                ?: return
        emailEditText.setText(clientUser.emailAddress)
    }

    private fun initPresenter() {
        // Uses the same preferences name as updateEmail, so the presenter and the email lookup
        // read the same SDK state.
        presenter = DeleteAccountPresenter(
            UserAccountSdk.getInstance(
                getSharedPreferences(
                    "com.galvaren.printicular", MODE_PRIVATE
                )
            )
        )
    }

    override fun onDeleteAccountSuccess() {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "delete_account_succeed", null, null
        )

        // UI work is dispatched to Main, so it runs on the main thread whichever thread the
        // callback comes from. finish() only runs after loading is hidden.
        launch(Dispatchers.Main) {
            hideLoading()

            finish()
        }
    }

    /**
     * code and message may be null. Both are passed unchanged to the analytics event, and message
     * is also passed to showErrorMessage.
     */
    override fun onDeleteAccountFailure(code: String?, message: String?) {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "delete_account_fail", null, null, code, message
        )

        launch(Dispatchers.Main) {
            hideLoading()

            showErrorMessage(message)
        }
    }
}
