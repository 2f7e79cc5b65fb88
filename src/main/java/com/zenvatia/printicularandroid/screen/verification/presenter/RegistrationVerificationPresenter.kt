/*
 * Drives code verification for the registration flow. A non-blank code goes to
 * UserAccountSdk.verifyCode with true as the third argument, and a successful response reaches the
 * view through onVerifySuccess with its token. Every failure is reported through showErrorMessage
 * rather than onVerifyFail, whether it is a blank code, an unsuccessful response or an SDK error.
 * Resending repeats the sdk.register call with the same email.
 */
package com.zenvatia.printicularandroid.screen.verification.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountRegistrationResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountVerifyCodeResponse
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.verification.VerificationContract

class RegistrationVerificationPresenter(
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
        // A blank code such as "" or "   " is rejected locally, and no request is made.
        if (code.isBlank()) {
            view?.showErrorMessage(R.string.error_blank_verification_code)
        } else {
            sdk.verifyCode(code, email, true, object : PrinticularCallback<AccountVerifyCodeResponse> {
                override fun onSuccess(response: AccountVerifyCodeResponse?) {
                    if (response != null && response.isSuccess) {
                        view?.onVerifySuccess(response.token)
                    } else {
                        // A missing or unsuccessful response passes a null message to the view.
                        view?.showErrorMessage(null)
                    }
                }

                override fun onFailure(error: PrinticularSdkError?) {
                    // Only the error message is forwarded to the view, not the error code.
                    view?.showErrorMessage(error?.msg)
                }
            })
        }
    }

    override suspend fun resendVerificationCode(email: String) {
        // Resend is done by sending the registration request again for the email; success goes to
        // onResendSuccess and failure shows the error message.
        sdk.register(email, object : PrinticularCallback<AccountRegistrationResponse> {
            override fun onSuccess(response: AccountRegistrationResponse?) {
                view?.onResendSuccess()
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.showErrorMessage(error?.msg)
            }
        })
    }

}
