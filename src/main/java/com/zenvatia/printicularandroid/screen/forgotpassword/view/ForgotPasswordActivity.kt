/*
 * Hosts the forgot-password screen. Tapping the button or the keyboard action logs an analytics
 * event and asks the presenter to send a reset code for the typed email. On success,
 * onResetPasswordSuccess opens the verification screen with that email and closes this one. On
 * failure, onResetPasswordFail logs the error and shows a warning dialog. The presenter is
 * attached in onCreate and onResume and detached in onPause, so outcomes arriving while paused are
 * not delivered.
 */
package com.zenvatia.printicularandroid.screen.forgotpassword.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityForgotPasswordBinding
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.forgotpassword.ForgotPasswordContract
import com.zenvatia.printicularandroid.screen.forgotpassword.presenter.ForgotPasswordPresenter
import com.zenvatia.printicularandroid.screen.verification.view.ForgotPasswordVerificationActivity
import androidx.appcompat.widget.Toolbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ForgotPasswordActivity : DynamicLinkActivityKotlin(), ForgotPasswordContract.View, BaseCoroutine, AlwaysReadyActivity {

    lateinit var presenter: ForgotPasswordContract.Presenter

    private lateinit var binding: ActivityForgotPasswordBinding
    private lateinit var toolbar: Toolbar
    private lateinit var layoutEmail: TextInputLayout
    lateinit var editTextEmail: TextInputEditText
    private lateinit var buttonResetPassword: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated first because setContentView and initViews both read it.
        // Creating the presenter after the click listener is set works because the listener reads
        // the presenter only when tapped.
        bindViews()
        setContentView(binding.root)
        initViews()
        initPresenter()
        presenter.subscribe(this)
    }

    private fun bindViews() {
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        editTextEmail = binding.editTextRegisterEmail
        layoutEmail = binding.layoutResetEmail
        buttonResetPassword = binding.buttonResetPassword
        toolbar = binding.layoutToolbar.toolbar
    }

    override fun onResume() {
        super.onResume()
        // Reattaches after onPause cleared the view. On first start this repeats the onCreate
        // subscribe, which only reassigns the same view.
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    private fun initViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        buttonResetPassword.setOnClickListener {
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.ACCOUNT, "tap_send_verification_code_button", null, null)
            // hideKeyboard runs after resetPassword returns. The outcome comes back through
            // onResetPasswordSuccess or onResetPasswordFail, not as a return value.
            launch { presenter.resetPassword(editTextEmail.text.toString()); hideKeyboard() }
        }
        // The keyboard action submits the form like the reset button does
        editTextEmail.setOnEditorActionListener { _, _, _ ->
            buttonResetPassword.callOnClick()
        }
    }

    private fun initPresenter() {
        val sdk = UserAccountSdk.getInstance(
            getSharedPreferences(
                "com.galvaren.printicular",
                Context.MODE_PRIVATE
            )
        )
        presenter = ForgotPasswordPresenter(sdk)
    }

    override fun onResetPasswordSuccess() {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "send_verification_code_succeed",
            null,
            null
        )
        // Reading the field and starting activities are done on the main dispatcher, whatever
        // thread the SDK callback calls this from.
        launch(Dispatchers.Main) {
            // An empty string is passed if the field has no editable text.
            val email = editTextEmail.editableText?.toString() ?: ""
            val intent = Intent(this@ForgotPasswordActivity, ForgotPasswordVerificationActivity::class.java)
            intent.putExtra("email_address", email)
            // Finishing removes this screen from the back stack, so going back from verification
            // does not return here.
            finish()
            startActivity(intent)
        }
    }

    override fun getAnalyticsName(): String
        = "ResetPasswordActivity"

    override fun onResetPasswordFail(code: String?, message: String?, title: String?) {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ACCOUNT,
            "send_verification_code_fail",
            null,
            null,
            errorCode = code,
            errorMessage = message
        )

        // The message and title come straight from the SDK error and may be null.
        showErrorDialog(message, title, DialogType.WARNING, getAnalyticsName(), null, null, null)
    }

}
