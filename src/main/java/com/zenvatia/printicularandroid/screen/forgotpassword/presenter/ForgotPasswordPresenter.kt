/*
 * Sends a reset-password request for an email to the user-account SDK and passes the outcome to
 * the attached view. The view is set by subscribe and cleared by unsubscribe, so results arriving
 * while no view is attached are dropped.
 */
package com.zenvatia.printicularandroid.screen.forgotpassword.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountForgotResponse
import com.zenvatia.printicularandroid.screen.forgotpassword.ForgotPasswordContract

class ForgotPasswordPresenter(
    private val sdk: UserAccountSdk
) : ForgotPasswordContract.Presenter {

    /**
     * Null whenever no view is subscribed, and both SDK callbacks reach it only through a safe
     * call.
     */
    var view: ForgotPasswordContract.View? = null

    override fun subscribe(view: ForgotPasswordContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override suspend fun resetPassword(email: String) {
        sdk.sendResetPasswordCode(email, object : PrinticularCallback<AccountForgotResponse> {
            override fun onSuccess(account: AccountForgotResponse) {
                view?.onResetPasswordSuccess()
            }

            // A null error still reports failure, with code, message and title all null.
            override fun onFailure(error: PrinticularSdkError?) {
                view?.onResetPasswordFail(
                    error?.code,
                    error?.msg,
                    error?.errorTitle
                )
            }
        })
    }
}
