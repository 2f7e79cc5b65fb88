/*
 * Lets a user set a new password using a token taken from the launching intent's "token" extra.
 * onCreate inflates the binding, wires the views and builds the presenter. onResume subscribes the
 * presenter and checks and saves the token; onPause deletes the saved token unless the presenter
 * reports a login, then unsubscribes. Tapping reset passes the token and both field texts to the
 * presenter, and the View callbacks onResetSuccess and onResetFailure then hide loading and either
 * open the first screen or show the error.
 */
package com.zenvatia.printicularandroid.screen.resetpassword.view

import android.content.Context
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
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
import com.zenvatia.printicularandroid.databinding.ActivityResetPasswordBinding
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.resetpassword.ResetPasswordContract
import com.zenvatia.printicularandroid.screen.resetpassword.presenter.ResetPasswordPresenter
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.UserAccountUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Activity for the reset password screen.
 */
class ResetPasswordActivity : DynamicLinkActivityKotlin(), ResetPasswordContract.View, BaseCoroutine, AlwaysReadyActivity {
    /**
     * Created in initPresenter, which must run before any subscribe or click handler touches it.
     */
    lateinit var presenter: ResetPasswordContract.Presenter
    private lateinit var toolbar: Toolbar
    private lateinit var textInputLayoutPassword: TextInputLayout
    lateinit var textInputEditTextPassword: TextInputEditText
    private lateinit var buttonShowHidePassword: ImageButton
    private lateinit var textInputLayoutConfirm: TextInputLayout
    lateinit var textInputEditTextConfirm: TextInputEditText
    private lateinit var buttonShowHideConfirm: ImageButton
    private lateinit var buttonResetPassword: Button
    private lateinit var binding: ActivityResetPasswordBinding

    companion object {
        const val TOKEN = "token"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        initPresenter()
        // On first launch onResume follows and calls subscribe again, so subscribe runs twice
        // before the first unsubscribe.
        presenter.subscribe(this)
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
        // A missing extra becomes an empty string, so handleToken shows the error dialog instead
        // of saving anything.
        handleToken(getToken() ?: "")
    }

    override fun onPause() {
        super.onPause()
        // The saved token is kept only while the presenter reports a logged-in user; otherwise
        // leaving the screen removes it, and onResume saves it again from the intent.
        if (!presenter.isLoggedIn()) {
            UserAccountUtils.deleteToken(this)
        }
        presenter.unsubscribe()
    }

    override fun getAnalyticsName(): String {
        return "ResetPassword"
    }

    /**
     * Initialise views in screen.
     */
    private fun initViews() {
        toolbar = binding.layoutToolbar.toolbar
        this.setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        textInputLayoutPassword = binding.layoutResetPassword
        textInputEditTextPassword = binding.editTextResetPassword
        buttonShowHidePassword = binding.imageButtonShowHidePassword
        textInputLayoutConfirm = binding.layoutResetPasswordConfirm
        textInputEditTextConfirm = binding.editTextResetPasswordConfirm
        buttonShowHideConfirm = binding.imageButtonShowHidePasswordConfirm
        buttonResetPassword = binding.buttonReset
        // Any editor action on the confirm field acts as a tap on reset. The lambda returns
        // callOnClick's result, which is true when a click listener is attached, so the action
        // counts as handled.
        textInputEditTextConfirm.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            buttonResetPassword.callOnClick()
        }
        )
        // Both toggle buttons share this listener and both flip their selected state together, so
        // the two fields always show or hide their text as a pair.
        val showHideButtonClickListener = View.OnClickListener {
            // The caret positions are read before the transformation change so they can be put
            // back afterwards; selectionEnd is -1 when there is no selection, which the checks
            // below skip.
            val startPasswordPosition = textInputEditTextPassword.selectionEnd
            val startConfirmPosition = textInputEditTextConfirm.selectionEnd
            buttonShowHidePassword.isSelected = !buttonShowHidePassword.isSelected
            buttonShowHideConfirm.isSelected = !buttonShowHideConfirm.isSelected
            // Selected means plain text is shown, and unselected means the text is masked.
            if (buttonShowHidePassword.isSelected) {
                textInputEditTextPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                textInputEditTextConfirm.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                textInputEditTextPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                textInputEditTextConfirm.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            if (startPasswordPosition >= 0) {
                textInputEditTextPassword.setSelection(startPasswordPosition)
            }
            if (startConfirmPosition >= 0) {
                textInputEditTextConfirm.setSelection(startConfirmPosition)
            }
        }
        buttonShowHidePassword.setOnClickListener(showHideButtonClickListener)
        buttonShowHideConfirm.setOnClickListener(showHideButtonClickListener)
        buttonResetPassword.setOnClickListener {
            tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.ACCOUNT, "tap_change_password_button")
            hideKeyboard()
            // The token is read again from the intent at tap time rather than taken from the saved
            // copy.
            launch {
                val token = getToken() ?: ""
                presenter.resetPassword(
                    token,
                    textInputEditTextPassword.text.toString(),
                    textInputEditTextConfirm.text.toString()
                )
            }
        }
    }

    /**
     * Initialising presenter.
     */
    private fun initPresenter() {
        // The SDK instance is obtained from these private preferences and handed to the presenter.
        val sharedPreferences = getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)
        val userAccountSdk = UserAccountSdk.getInstance(sharedPreferences)
        presenter = ResetPasswordPresenter(userAccountSdk)
    }

    override fun onResetSuccess() {
        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.ACCOUNT, "change_password_succeed")
        // Hiding the loading view and opening the first screen touch the UI, so they run on the
        // main dispatcher.
        launch(Dispatchers.Main) {
            hideLoading()
            launchFirstScreen()
        }
    }

    override fun onResetFailure(code: String?, message: String?) {
        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.ACCOUNT, "change_password_fail", errorMessage = message, errorCode = code)
        // The error message may be null; it is passed to showErrorMessage unchanged after loading
        // is hidden.
        launch(Dispatchers.Main) {
            hideLoading()
            showErrorMessage(message)
        }
    }

    override fun handleToken(token: String) {
        // Blank also covers whitespace-only values such as " ", which are rejected the same way as
        // an empty token.
        if (token.isBlank()) {
            ErrorUtils.displayGeneralErrorDialog(this, getString(R.string.error_invalid_response), tracker, DialogType.WARNING, null, null, null)
            return
        }
        UserAccountUtils.saveToken(this, token)
    }

    fun getToken(): String? {
        // With no intent, or no "token" extra, the result is null.
        val intent = intent ?: return null
        return intent.getStringExtra(TOKEN)
    }

}
