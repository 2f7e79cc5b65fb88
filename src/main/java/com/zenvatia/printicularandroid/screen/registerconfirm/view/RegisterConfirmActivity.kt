/*
 * Shows the screen where a user finishes registering by choosing and confirming a password for an
 * email address and token passed in the starting intent. The activity shows the email in a locked
 * field and sets up show/hide toggles and the terms links. On a tap of the register button, it
 * hands the email, both passwords and the token to a RegisterConfirmPresenter built over a
 * UserAccountSdk. The overridden View callbacks handle the outcome: success opens ProfileActivity,
 * a password error marks both fields and shows a warning dialog, and a request failure is only
 * logged. The presenter is subscribed in onCreate and onResume, and unsubscribed in onPause.
 */
package com.zenvatia.printicularandroid.screen.registerconfirm.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityRegisterConfirmBinding
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.profile.view.ProfileActivity
import com.zenvatia.printicularandroid.screen.registerconfirm.RegisterConfirmContract
import com.zenvatia.printicularandroid.screen.registerconfirm.presenter.RegisterConfirmPresenter
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.HtmlUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegisterConfirmActivity : DynamicLinkActivityKotlin(), RegisterConfirmContract.View, BaseCoroutine, AlwaysReadyActivity {
    private lateinit var binding: ActivityRegisterConfirmBinding

    private lateinit var presenter: RegisterConfirmContract.Presenter

    /**
     * All of these views are lateinit and assigned only in initView, so any access before onCreate
     * has run throws.
     */
    private lateinit var editTextEmail: TextInputEditText
    private lateinit var layoutEmail: TextInputLayout
    private lateinit var editTextPassword: TextInputEditText
    private lateinit var layoutPassword: TextInputLayout
    private lateinit var editTextPasswordConfirm: TextInputEditText
    private lateinit var layoutPasswordConfirm: TextInputLayout
    private lateinit var buttonShowHidePassword: ImageButton
    private lateinit var buttonShowHidePasswordConfirm: ImageButton
    private lateinit var buttonRegister: Button
    private lateinit var textViewAlreadyHaveAnAccount: TextView
    private lateinit var textViewTermsAndConditions: TextView
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRegisterConfirmBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        // initView runs first, and initPresenter must run before the subscribe call below, because
        // the presenter field is lateinit.
        initView()
        initPresenter()

        presenter.subscribe(this)
    }

    override fun onResume() {
        super.onResume()

        // Re-subscribes after onPause unsubscribed; on first start, subscribe runs here as well as
        // in onCreate.
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    private fun initView() {
        editTextEmail = binding.editTextRegisterEmail
        layoutEmail = binding.layoutRegisterEmail
        editTextPassword = binding.editTextRegisterPassword
        layoutPassword = binding.layoutRegisterPassword
        editTextPasswordConfirm = binding.editTextRegisterPasswordConfirm
        layoutPasswordConfirm = binding.layoutRegisterPasswordConfirm
        buttonRegister = binding.buttonRegister
        textViewAlreadyHaveAnAccount = binding.textViewLogIn
        textViewTermsAndConditions = binding.textViewTermsAndConditions
        buttonShowHidePassword = binding.imageButtonShowHidePassword
        buttonShowHidePasswordConfirm = binding.imageButtonShowHidePasswordConfirm
        toolbar = binding.layoutToolbar.toolbar

        textViewAlreadyHaveAnAccount.setMovementMethod(LinkMovementMethod.getInstance())
        textViewAlreadyHaveAnAccount.setText(HtmlUtils.compatFromString(getString(R.string.already_have_an_account)))

        // Both URLs are derived from the order held statically on BaseActivityKotlin.
        val termsUrl = ClientPrintServiceUtils.getTermsUrl(BaseActivityKotlin.sPrinticularOrder)
        val privacyUrl = ClientPrintServiceUtils.getPrivacyUrl(BaseActivityKotlin.sPrinticularOrder)

        // The terms text is only shown when both links are available
        if (!termsUrl.isNullOrBlank() && !privacyUrl.isNullOrBlank()) {
            textViewTermsAndConditions.setVisibility(View.VISIBLE)
            textViewTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance())
            // The format arguments are the app name, the terms URL and the privacy URL, in that
            // order.
            val termsText = getString(R.string.terms_and_conditions_text, getString(R.string.app_name), termsUrl, privacyUrl)
            textViewTermsAndConditions.setText(HtmlUtils.compatFromString(termsText))
        } else {
            textViewTermsAndConditions.setVisibility(View.GONE)
        }

        // The email field is enabled here, but it is locked again below once it holds the address
        // from the intent.
        layoutEmail.setEnabled(true)
        editTextEmail.setEnabled(true)
        buttonRegister.setText(R.string.button_register)
        buttonRegister.setOnClickListener(View.OnClickListener({
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.ACCOUNT,
                "tap_register_confirm_button",
                null,
                null)
            onRegisterClick()
        }))

        val emailAddress: String? = getEmailAddress()
        // A missing extra leaves the field empty; since the field is then disabled, the user
        // cannot type an address.
        editTextEmail.setText(emailAddress)
        editTextEmail.setEnabled(false)

        // One listener serves both eye buttons and flips both selected states together, so the two
        // password fields switch between masked and plain text as a pair.
        val onClickListener = View.OnClickListener({
            buttonShowHidePassword.setSelected(!buttonShowHidePassword.isSelected())
            buttonShowHidePasswordConfirm.setSelected(!buttonShowHidePasswordConfirm.isSelected())
            if (buttonShowHidePassword.isSelected()) {
                editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                editTextPasswordConfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance())
                editTextPasswordConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            // Moves the cursor to the end of each field after its transformation changes; a null
            // text falls back to position 1.
            editTextPassword.setSelection(if (editTextPassword.getText() != null) editTextPassword.getText()!!.length else 1)
            editTextPasswordConfirm.setSelection(if (editTextPasswordConfirm.getText() != null) editTextPasswordConfirm.getText()!!.length else 1)
        })
        buttonShowHidePassword.setOnClickListener(onClickListener)
        buttonShowHidePasswordConfirm.setOnClickListener(onClickListener)

        setSupportActionBar(toolbar)
        if (getSupportActionBar() != null) {
            getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun initPresenter() {
        // The SDK instance is obtained over this private preferences file.
        val sharedPreferences = getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)
        val userAccountSdk = UserAccountSdk.getInstance(sharedPreferences)
        // The presenter receives the same name this activity reports for analytics.
        presenter = RegisterConfirmPresenter(userAccountSdk, getAnalyticsName())
    }

    override fun onRegisterConfirmRequestSuccess() {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "register_confirm_succeed",
            null,
            null)
        // finish is called before startActivity, so this screen leaves the back stack and Back
        // from the profile does not return here.
        launch(Dispatchers.Main) {
            finish()
            startActivity(Intent(this@RegisterConfirmActivity, ProfileActivity::class.java))
        }
    }

    /**
     * Only an analytics event is logged, with the code and message as extra parameters; the screen
     * itself shows nothing new.
     */
    override fun onRegisterConfirmRequestFail(code: String?, message: String?) {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "register_confirm_fail",
            null,
            null,
            code,
            message)
    }

    override fun onRegisterClick() {
        // Without an email extra the tap does nothing, and no request is made.
        val emailAddress: String = getEmailAddress() ?: return
        launch {
            val password = editTextPassword.getText().toString()
            val passwordConfirm = editTextPasswordConfirm.getText().toString()
            // A missing token is sent as an empty string rather than aborting the request.
            val token = getToken() ?: ""
            // Both passwords are passed unchecked; comparing them is left to the presenter.
            presenter.registerConfirm(emailAddress, password, passwordConfirm, token)
        }
    }

    override fun showPasswordErrorMessage(stringRes: Int) {
        // Logs the resolved message text, so the event carries the same wording the user sees.
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "register_confirm_fail",
            null,
            null,
            null,
            getString(stringRes))
        launch(Dispatchers.Main) {
            layoutPassword.setErrorEnabled(true)
            // Enables the error state on the confirm layout and puts the same message under both
            // password fields. It then shows that message in a warning dialog.
            layoutPasswordConfirm.setErrorEnabled(true).also { layoutPassword.setError(getString(stringRes)) }.also { layoutPasswordConfirm.setError(getString(stringRes)) }.also { ErrorUtils.displayGeneralErrorDialog(this@RegisterConfirmActivity, getString(stringRes), tracker, DialogType.WARNING, null, null, null) }
        }
    }

    private fun getEmailAddress(): String? {
        // Returns null when there is no intent or no extra under EMAIL; onRegisterClick relies on
        // that null to skip the request.
        if (getIntent() == null) {
            return null
        }
        return getIntent().getStringExtra(EMAIL)
    }

    private fun getToken(): String? {
        // Returns null when there is no intent or no extra under TOKEN; the caller then
        // substitutes an empty string.
        if (getIntent() == null) {
            return null
        }
        return getIntent().getStringExtra(TOKEN)
    }

    override fun getAnalyticsName(): String {
        return "RegisterConfirmActivity"
    }

    companion object {
        /**
         * Callers starting this activity must put the email and token under these keys.
         */
        const val EMAIL: String = "email_address"
        const val TOKEN: String = "token"
    }
}
