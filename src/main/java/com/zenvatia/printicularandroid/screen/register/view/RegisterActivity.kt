/*
 * A registration screen that collects an email address and hands it to a presenter backed by the
 * user account SDK. onCreate inflates the layout, wires the views and builds and subscribes a
 * presenter, while each onResume builds and subscribes a fresh one and each onPause unsubscribes.
 * The register button or any keyboard action on the email field runs onRegisterClick, which calls
 * presenter.register inside a coroutine. The RegisterContract.View callbacks then do their UI work
 * on Dispatchers.Main: they show or clear the email error, show a failure dialog, or open the
 * verification screen with the email.
 */
package com.zenvatia.printicularandroid.screen.register.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityRegisterBinding
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.register.RegisterContract
import com.zenvatia.printicularandroid.screen.register.presenter.RegisterPresenter
import com.zenvatia.printicularandroid.screen.verification.view.RegistrationVerificationActivity
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.HtmlUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegisterActivity : DynamicLinkActivityKotlin(), RegisterContract.View, BaseCoroutine, AlwaysReadyActivity {

    companion object {
        /**
         * Intent extra key under which the entered email is passed to
         * RegistrationVerificationActivity, so that screen must read the same key.
         */
        private const val EMAIL = "email_address"
    }

    private lateinit var binding: ActivityRegisterBinding

    private lateinit var editTextEmail: TextInputEditText

    private lateinit var layoutEmail: TextInputLayout

    private lateinit var buttonRegister: Button

    private lateinit var textViewAlreadyHaveAnAccount: TextView

    private lateinit var textViewTermsAndConditions: TextView

    private lateinit var toolbar: Toolbar

    private lateinit var presenter: RegisterContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        initPresenter()
        // Subscribing needs the presenter that initPresenter has just assigned, so the two calls
        // cannot swap order.
        presenter.subscribe(this)
    }

    override fun onResume() {
        super.onResume()

        // Every resume replaces the presenter with a new RegisterPresenter and subscribes it,
        // paired with the unsubscribe in onPause.
        initPresenter()
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()

        presenter.unsubscribe()
    }

    private fun initViews() {
        editTextEmail = binding.editTextRegisterEmail
        layoutEmail = binding.layoutRegisterEmail

        buttonRegister = binding.buttonRegister
        textViewAlreadyHaveAnAccount = binding.textViewLogIn.apply {
            setOnClickListener {
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.NAVIGATION,
                    "tap_login_button"
                )
                // The log-in link goes back to the previous screen instead of starting a new one.
                onBackPressed()
            }
        }
        textViewTermsAndConditions = binding.textViewTermsAndConditions

        toolbar = binding.layoutToolbar.toolbar

        // Link back to log in
        textViewAlreadyHaveAnAccount.movementMethod = LinkMovementMethod.getInstance()
        // Without LinkMovementMethod, links in the HTML string would be shown but would not
        // respond to taps.
        textViewAlreadyHaveAnAccount.text = HtmlUtils.compatFromString(getString(R.string.already_have_an_account))

        // Terms and conditions url
        val termsUrl = ClientPrintServiceUtils.getTermsUrl(BaseActivityKotlin.sPrinticularOrder)
        val privacyUrl = ClientPrintServiceUtils.getPrivacyUrl(BaseActivityKotlin.sPrinticularOrder)
        // The text needs both URLs, so a null or blank value for either one hides it, for example
        // termsUrl = "" gives GONE.
        if (termsUrl.isNullOrBlank() || privacyUrl.isNullOrBlank()) {
            textViewTermsAndConditions.visibility = View.GONE
        } else {
            textViewTermsAndConditions.apply {
                visibility = View.VISIBLE
                movementMethod = LinkMovementMethod.getInstance()
                // The format arguments fill the string's placeholders in order: app name, terms
                // URL, then privacy URL.
                text = HtmlUtils.compatFromString(
                    getString(
                        R.string.terms_and_conditions_text,
                        getString(R.string.app_name),
                        termsUrl,
                        privacyUrl
                    )
                )
                setOnClickListener { }
            }
        }

        layoutEmail.isEnabled = true
        editTextEmail.isEnabled = true

        // Buttons
        buttonRegister.apply {
            setText(R.string.button_register)
            setOnClickListener {
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.ACCOUNT,
                    "tap_register_button"
                )
                this@RegisterActivity.onRegisterClick()
            }
        }

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Every editor action on the email field, whatever its actionId, starts registration, and
        // returning true marks the event as handled.
        editTextEmail.setOnEditorActionListener { view, actionId, event ->
            this@RegisterActivity.onRegisterClick()
            true
        }
    }

    private fun initPresenter() {
        // The SDK is built from the private shared preferences file "com.galvaren.printicular".
        val userAccountSdk = UserAccountSdk.getInstance(getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE))
        presenter = RegisterPresenter(userAccountSdk)
    }

    override fun onRegisterClick() {
        hideKeyboard()
        // The email is read inside the coroutine, so it is the text present when the coroutine
        // runs.
        launch {
            val email: String = editTextEmail.editableText.toString()
            presenter.register(email)
        }
    }

    override fun onRegisterRequestSuccess() {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "register_succeed"
        )
        launch(Dispatchers.Main) {
            // If the editable text is null, an empty string is passed as the email.
            val email = editTextEmail.editableText?.toString() ?: ""
            val intent = Intent(this@RegisterActivity, RegistrationVerificationActivity::class.java)
            intent.putExtra(EMAIL, email)
            // Calling finish before startActivity removes this screen from the back stack, so Back
            // from the verification screen does not return here.
            finish()
            startActivity(intent)
        }
    }

    override fun onRegisterRequestFailure(code: String?, message: String?, title: String?) {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "register_fail",
            errorMessage = message,
            errorCode = code
        )
        launch(Dispatchers.Main) {
            // The dialog gets the WARNING type and this screen's analytics name, and the loading
            // indicator is hidden after the dialog is shown.
            showErrorDialog(message, title, DialogType.WARNING, getAnalyticsName(), null, null, null)
            hideLoading()
        }
    }

    override fun showErrorOnEmail() {
        launch(Dispatchers.Main) {
            // Enabling error mode before setting the message makes TextInputLayout show the format
            // warning under the field.
            layoutEmail.isErrorEnabled = true
            layoutEmail.error = getString(R.string.incorrect_email_format)
        }
    }

    override fun hideErrorOnEmail() {
        launch(Dispatchers.Main) {
            layoutEmail.isErrorEnabled = false
            // Turning error mode off and emptying the message removes the warning shown by
            // showErrorOnEmail.
            layoutEmail.error = ""
        }
    }

    /**
     * Fixed screen name, also passed into the failure dialog in onRegisterRequestFailure.
     */
    override fun getAnalyticsName(): String {
        return "RegisterActivity"
    }
}
