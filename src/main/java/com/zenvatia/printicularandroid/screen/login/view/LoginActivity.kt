/*
 * Runs the login screen: it inflates the view binding, builds a presenter around the account SDK,
 * and wires taps to analytics events followed by navigation or login. A login tap reads both
 * fields, shows the loading indicator and calls the presenter inside a coroutine. The presenter
 * answers through the View callbacks: success opens the profile screen, failure shows a warning
 * dialog, and the field-error methods set or clear the TextInputLayout errors on the main
 * dispatcher. The presenter is subscribed in onCreate and onResume and unsubscribed in onPause, so
 * callbacks are tied to the foreground period.
 */
package com.zenvatia.printicularandroid.screen.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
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
import com.zenvatia.printicularandroid.databinding.ActivityLogInBinding
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.forgotpassword.view.ForgotPasswordActivity
import com.zenvatia.printicularandroid.screen.login.LoginContract
import com.zenvatia.printicularandroid.screen.login.presenter.LoginPresenter
import com.zenvatia.printicularandroid.screen.profile.view.ProfileActivity
import com.zenvatia.printicularandroid.screen.register.view.RegisterActivity
import com.zenvatia.printicularandroid.util.HtmlUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginActivity : DynamicLinkActivityKotlin(), LoginContract.View, BaseCoroutine,
    AlwaysReadyActivity {
    /**
     * Passed as the screen name to the login failure dialog.
     */
    override fun getAnalyticsName(): String {
        return "LoginActivity"
    }

    private lateinit var layoutEmail: TextInputLayout
    private lateinit var layoutPassword: TextInputLayout
    private lateinit var editTextEmail: TextInputEditText
    private lateinit var editTextPassword: TextInputEditText
    private lateinit var buttonLogin: Button
    private lateinit var textViewRegister: TextView
    private lateinit var textViewForgotPassword: TextView
    private lateinit var buttonShowHidePassword: ImageButton
    private lateinit var toolbar: Toolbar
    private lateinit var binding: ActivityLogInBinding
    private lateinit var presenter: LoginContract.Presenter


    companion object {
        /**
         * Intent extra key; when the launching intent carries it, onResume shows its value as an
         * error message.
         */
        const val ERROR_MESSAGE = "error message"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContentView and initViews, because both read lateinit fields that
        // this assigns; reading one earlier throws UninitializedPropertyAccessException.
        bindViews()
        setContentView(binding.root)

        initPresenters()
        initViews()
        presenter.subscribe(this)
    }

    private fun bindViews() {
        binding = ActivityLogInBinding.inflate(layoutInflater)

        layoutEmail = binding.layoutLoginEmail
        layoutPassword = binding.layoutLoginPassword
        editTextEmail = binding.editTextLoginEmail
        editTextPassword = binding.editTextLoginPassword
        buttonLogin = binding.buttonLogin
        textViewRegister = binding.textViewRegister
        textViewForgotPassword = binding.textViewForgetPassword
        buttonShowHidePassword = binding.imageButtonShowHidePassword
        toolbar = binding.layoutToolbar.toolbar
    }

    private fun initPresenters() {
        // The SDK is created over a shared preferences file opened in MODE_PRIVATE, so only this
        // app's UID can read it.
        presenter = LoginPresenter(
            UserAccountSdk.getInstance(
                this
                    .getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)
            )
        )
    }

    private fun initViews() {
        buttonLogin.setOnClickListener {
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.ACCOUNT,
                "tap_login_button"
            )
            onLoginClicked()
        }

        textViewRegister.setOnClickListener {
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.NAVIGATION,
                "tap_sign_up"
            )
            onRegisterClicked()
        }

        buttonShowHidePassword.setOnClickListener {
            // The cursor position is saved first because changing transformationMethod moves the
            // cursor; with the cursor at 5 in an 8-character password, it goes back to 5. A value
            // of -1 means no selection, so restoring is skipped.
            val selectionEnd: Int = editTextPassword.selectionEnd
            // Selected means the password is shown: HideReturnsTransformationMethod shows the
            // plain text, and PasswordTransformationMethod masks it.
            buttonShowHidePassword.isSelected = !buttonShowHidePassword.isSelected
            if (buttonShowHidePassword.isSelected) {
                editTextPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                editTextPassword.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            if (selectionEnd >= 0) {
                editTextPassword.setSelection(selectionEnd)
            }
        }

        // Any IME action on the password field runs the login button's listener, so the tap
        // analytics event is logged too. The listener returns callOnClick's result, which is true
        // when a click listener is set, so the action is consumed.
        editTextPassword.setOnEditorActionListener { _, _, _ ->
            buttonLogin.callOnClick()
        }

        textViewForgotPassword.setOnClickListener {
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.NAVIGATION,
                "tap_forgot_password"
            )
            val intent = Intent(this, ForgotPasswordActivity::class.java)
            startActivity(intent)
        }
        // LinkMovementMethod makes links inside the HTML-derived text respond to taps, in addition
        // to the view's own click listener.
        textViewRegister.movementMethod = LinkMovementMethod.getInstance()
        textViewRegister.text =
            HtmlUtils.compatFromString(getString(R.string.dont_have_an_account))

        setSupportActionBar(toolbar)
        // Shows the toolbar's up arrow; this class does not handle that tap itself.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
        val intent = intent
        // Checked on every resume, so the message shows again each time the activity returns while
        // the extra stays in its intent.
        if (intent.hasExtra(ERROR_MESSAGE)) {
            showErrorMessage(intent.getStringExtra(ERROR_MESSAGE))
        }
    }

    override fun onPause() {
        presenter.unsubscribe()
        super.onPause()
    }

    override fun onLoginRequestSuccess() {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "login_succeed"
        )

        // UI work is moved to the main dispatcher because this callback may run on the coroutine
        // that performed the login. finish only marks the activity to close, so the profile
        // activity is still started afterwards.
        launch(Dispatchers.Main) {
            hideLoading()
            finish()
            startActivity(Intent(this@LoginActivity, ProfileActivity::class.java))
        }
    }

    /**
     * Unlike the other callbacks, this one changes the UI without switching dispatcher, so it must
     * be called on the main thread.
     */
    override fun onLoginRequestFailure(code: String?, message: String?, errorTitle: String?) {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            action = "login_fail",
            errorCode = code,
            errorMessage = message
        )
        hideLoading()
        showErrorDialog(
            message, title = errorTitle, dialogType = DialogType.WARNING,
            screenName = getAnalyticsName()
        )
    }

    override fun onLoginClicked() {
        // Both fields are read on the UI thread before the coroutine starts, so later edits do not
        // change the submitted values.
        val email = editTextEmail.editableText.toString()
        val password = editTextPassword.editableText.toString()
        showLoading()
        // Uses the coroutine context that BaseCoroutine supplies. The loading indicator stays up
        // until one of the result callbacks hides it.
        this.launch {
            presenter.login(email, password)
        }
    }

    override fun onRegisterClicked() {
        val intent = Intent(this, RegisterActivity::class.java)
        startActivity(intent)
    }

    override fun showErrorOnEmail() {
        launch(Dispatchers.Main) {
            // Enabling the error first reserves the layout's error area, then the message is set
            // into it.
            layoutEmail.isErrorEnabled = true
            layoutEmail.error = getString(R.string.incorrect_email_format)
        }

    }

    override fun showErrorOnPassword() {
        launch(Dispatchers.Main) {
            layoutPassword.isErrorEnabled = true
            layoutPassword.error = getString(R.string.password_is_blank)
        }

    }

    override fun hideErrorOnEmail() {
        launch(Dispatchers.Main) {
            // Disabling the error and setting an empty message clears the error text and its
            // reserved space under the field.
            layoutEmail.isErrorEnabled = false
            layoutEmail.error = ""
        }

    }

    override fun hideErrorOnPassword() {
        launch(Dispatchers.Main) {
            // Same clearing as the email field, applied to the password layout.
            layoutPassword.isErrorEnabled = false
            layoutPassword.error = ""
        }

    }
}
