/*
 * Drives code verification for the password-reset flow. It checks the entered code locally, sends
 * it to UserAccountSdk.verifyCode with false as the third argument, and turns the SDK callback
 * into onVerifySuccess or onVerifyFail on the attached view. Resending asks the SDK to send a new
 * reset-password code. Results reach the screen only while a view is subscribed; after unsubscribe
 * they are dropped through the null view.
 */
package com.zenvatia.printicularandroid.screen.verification.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountForgotResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountVerifyCodeResponse
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.verification.VerificationContract

class ForgotPasswordVerificationPresenter(
    private val sdk: UserAccountSdk
) : VerificationContract.Presenter {

    /**
     * Nullable, so callbacks that arrive after unsubscribe are ignored through the safe calls.
     */
    var view: VerificationContract.View? = null

    override fun subscribe(view: VerificationContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override suspend fun sendVerifyCode(code: String, email: String) {
        // A blank code such as "" or "   " is rejected here, and the SDK is not called.
        if (code.isBlank()) {
            view?.showErrorMessage(R.string.error_blank_verification_code)
        } else {
            sdk.verifyCode(code, email, false, object : PrinticularCallback<AccountVerifyCodeResponse> {
                override fun onSuccess(response: AccountVerifyCodeResponse?) {
                    // A null response, or one whose isSuccess is false, counts as a failure with
                    // no error code or message.
                    if (response != null && response.isSuccess) {
                        view?.onVerifySuccess(response.token)
                    } else {
                        view?.onVerifyFail(null, null)
                    }
                }

                override fun onFailure(error: PrinticularSdkError?) {
                    // Code and message are passed on as they are, and both are null when error is
                    // null.
                    view?.onVerifyFail(error?.code, error?.msg)
                }
            })
        }
    }

    override suspend fun resendVerificationCode(email: String) {
        sdk.sendResetPasswordCode(email, object : PrinticularCallback<AccountForgotResponse> {
            override fun onSuccess(response: AccountForgotResponse?) {
                // The response is not inspected; any success callback counts as a completed
                // resend.
                view?.onResendSuccess()
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.onResendFail(error?.code, error?.msg)
            }
        })
    }

}
