/*
 * Checks a new password against its confirmation, then passes it to the account SDK and relays the
 * SDK's callback result to the currently subscribed view. The view reference is set by subscribe
 * and cleared by unsubscribe. Because every view call is a safe call, a result that arrives after
 * unsubscribe is silently dropped.
 */
package com.zenvatia.printicularandroid.screen.changepassword.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.changepassword.ChangePasswordContract

class ChangePasswordPresenter(private val sdk: UserAccountSdk) : ChangePasswordContract.Presenter {
    private var view: ChangePasswordContract.View? = null

    override fun subscribe(view: ChangePasswordContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    override fun isLoggedIn(): Boolean {
        return sdk.isLoggedIn
    }

    override suspend fun changePassword(password: String, passwordConfirm: String) {
        // A mismatch is reported at once as a string resource error, and the SDK is never called.
        if (password != passwordConfirm) {
            view?.showErrorMessage(R.string.passwords_do_not_match)
            return
        }
        sdk.changePassword(password, object : PrinticularCallback<ClientUser?> {
            override fun onSuccess(bean: ClientUser?) {
                when (bean) {
                    // A successful call that returns no user is still treated as a failure, with
                    // no message and no title.
                    null -> {
                        view?.onPasswordChangeFailure(null, null)
                    }
                    else -> {
                        view?.onPasswordChangeSuccess()
                    }
                }
            }

            override fun onFailure(e: PrinticularSdkError?) {
                // When the error object itself is null, both the message and the title reach the
                // view as null.
                view?.onPasswordChangeFailure(e?.msg, e?.errorTitle)
            }
        })
    }
}
