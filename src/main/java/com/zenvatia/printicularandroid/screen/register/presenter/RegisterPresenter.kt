/*
 * Checks an email locally and, only when it passes, asks UserAccountSdk to register it, passing
 * the callback outcome on to the subscribed view.
 */
package com.zenvatia.printicularandroid.screen.register.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountRegistrationResponse
import com.zenvatia.printicularandroid.extensions.isValidEmailAddress
import com.zenvatia.printicularandroid.screen.register.RegisterContract

class RegisterPresenter(private val sdk: UserAccountSdk) : RegisterContract.Presenter {

    /**
     * Public and nullable; null after unsubscribe, which turns every callback into a no-op.
     */
    var view: RegisterContract.View? = null

    override suspend fun register(email: String) {

        // An invalid address shows the email error and returns before any SDK request is made.
        if (!email.isValidEmailAddress()) {
            view?.showErrorOnEmail()
            return
        }
        // Clearing here removes an error shown by an earlier invalid attempt.
        view?.hideErrorOnEmail()

        sdk.register(email, object : PrinticularCallback<AccountRegistrationResponse> {

            // Success is reported even when the response is null, and the response itself is not
            // passed on.
            override fun onSuccess(response: AccountRegistrationResponse?) {
                view?.onRegisterRequestSuccess()
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.onRegisterRequestFailure(error?.code, error?.msg, error?.errorTitle)

            }
        })

    }

    override fun subscribe(view: RegisterContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

}
