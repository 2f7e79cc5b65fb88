/*
 * Hosts the password change screen. It builds a presenter over the account SDK and wires the two
 * password fields and their shared show/hide toggle. On a button press it hands both field values
 * to the presenter inside a coroutine. The presenter answers through onPasswordChangeSuccess or
 * onPasswordChangeFailure, which switch to the main dispatcher before touching the UI, whatever
 * thread the SDK callback uses. The view is subscribed in onCreate and onResume and unsubscribed
 * in onPause.
 */
package com.zenvatia.printicularandroid.screen.changepassword.view

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityChangePasswordBinding
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.screen.changepassword.ChangePasswordContract
import com.zenvatia.printicularandroid.screen.changepassword.presenter.ChangePasswordPresenter
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.util.UserAccountUtils
import androidx.appcompat.widget.Toolbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangePasswordActivity : DynamicLinkActivityKotlin(), ChangePasswordContract.View,
    AlwaysReadyActivity, BaseCoroutine {
    private lateinit var binding: ActivityChangePasswordBinding
    private lateinit var toolbar: Toolbar

    private lateinit var textInputLayoutPassword: TextInputLayout
    lateinit var textInputEditTextPassword: TextInputEditText
    private lateinit var buttonShowHidePassword: ImageButton

    private lateinit var textInputLayoutConfirm: TextInputLayout
    lateinit var textInputEditTextConfirm: TextInputEditText
    private lateinit var buttonShowHideConfirm: ImageButton

    private lateinit var buttonResetPassword: Button

    lateinit var presenter: ChangePasswordContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        // presenter is lateinit, so this must run before the subscribe below and before onPause
        // reads it, or those calls would throw.
        initPresenter()

        // onResume subscribes again right after this; ChangePasswordPresenter simply overwrites
        // the same reference, so the repeat is harmless.
        presenter.subscribe(this)
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        // If the SDK reports no logged-in user when the screen is left, the stored token is
        // deleted before detaching.
        if (!presenter.isLoggedIn()) {
            UserAccountUtils.deleteToken(this)
        }
        // Once detached, any SDK result that arrives while paused is not delivered to this
        // activity.
        presenter.unsubscribe()
    }

    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        textInputLayoutPassword = binding.layoutResetPassword
        textInputEditTextPassword = binding.editTextResetPassword
        buttonShowHidePassword = binding.imageButtonShowHidePassword

        textInputLayoutConfirm = binding.layoutResetPasswordConfirm
        textInputEditTextConfirm = binding.editTextResetPasswordConfirm
        buttonShowHideConfirm = binding.imageButtonShowHidePasswordConfirm

        buttonResetPassword = binding.buttonChangePassword

        // The keyboard action on the confirm field runs the same handler as the change button.
        // callOnClick's boolean becomes the listener's return value, which marks the action as
        // handled.
        textInputEditTextConfirm.setOnEditorActionListener { _, _, _ ->
            buttonResetPassword.callOnClick()
        }

        // Both toggles share one listener that flips both selection states together, so the fields
        // stay shown or masked as a pair while the buttons start in the same state. For example,
        // if both buttons start unselected, a tap on either one selects both and shows both fields
        // as plain text.
        val onShowHidePasswordButtonClick = View.OnClickListener {
            buttonShowHidePassword.isSelected = !buttonShowHidePassword.isSelected
            buttonShowHideConfirm.isSelected = !buttonShowHideConfirm.isSelected

            if (buttonShowHidePassword.isSelected) {
                // HideReturnsTransformationMethod shows the typed characters;
                // PasswordTransformationMethod masks them.
                textInputEditTextPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                textInputEditTextConfirm.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                textInputEditTextPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                textInputEditTextConfirm.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        buttonShowHidePassword.setOnClickListener(onShowHidePasswordButtonClick)
        buttonShowHideConfirm.setOnClickListener(onShowHidePasswordButtonClick)

        buttonResetPassword.setOnClickListener { _ ->
            launch {
                val password = textInputEditTextPassword.text.toString()
                val confirmPassword = textInputEditTextConfirm.text.toString()
                presenter.changePassword(password, confirmPassword)
            }
        }
    }

    private fun initPresenter() {
        // The SDK is obtained over the private shared-preferences file with this name.
        val userAccountSdk = UserAccountSdk.getInstance(getSharedPreferences("com.galvaren.printicular", MODE_PRIVATE))
        presenter = ChangePasswordPresenter(userAccountSdk)
    }

    override fun onPasswordChangeSuccess() {
        launch(Dispatchers.Main) {
            hideLoading()
            finish()
        }
    }

    override fun onPasswordChangeFailure(error: String?, title: String?) {
        launch(Dispatchers.Main) {
            hideLoading()
            // The message is also passed as the last argument, with an empty string when none came
            // back; a null user from the SDK, for example, gives an empty string here.
            showErrorDialog(error, title, DialogType.WARNING, getAnalyticsName(), error ?: "")
        }
    }

    /**
     * This name identifies the screen for analytics and is also passed along with the error
     * dialog.
     */
    override fun getAnalyticsName(): String
        = "ResetPassword"
}
