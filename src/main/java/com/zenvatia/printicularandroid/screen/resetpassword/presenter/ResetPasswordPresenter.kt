/*
 * Resets a user's password through the account SDK and reports the result to the subscribed view.
 * Every report goes through a nullable view reference, so results that arrive after unsubscribe
 * are dropped. When the two passwords differ, the method returns before any SDK call.
 */
package com.zenvatia.printicularandroid.screen.resetpassword.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.resetpassword.ResetPasswordContract

class ResetPasswordPresenter(private val sdk: UserAccountSdk) : ResetPasswordContract.Presenter {

    private var view: ResetPasswordContract.View? = null

    override fun subscribe(view: ResetPasswordContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    override fun isLoggedIn(): Boolean {
        return sdk.isLoggedIn()
    }

    override suspend fun resetPassword(
        token: String,
        password: String,
        passwordConfirm: String
    ) {
        // Uses exact string equality, so "abc" and "abc " count as a mismatch.
        if (password != passwordConfirm) {
            view?.showErrorMessage(R.string.passwords_do_not_match)
            return
        }

        sdk.resetPassword(token, password, object : PrinticularCallback<ClientUser?> {
            override fun onSuccess(data: ClientUser?) {
                // A null user, or a token that is null, empty or only whitespace, counts as a
                // failure and is reported with empty strings rather than nulls.
                if (data == null || data.token.isNullOrBlank()) {
                    // No usable token returned
                    view?.onResetFailure("", "")
                } else {
                    // The token is stored before the view is told, so the new session exists when
                    // onResetSuccess runs.
                    sdk.setUserAccountToken(data.token)
                    view?.onResetSuccess()
                }
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.onResetFailure(error?.code, error?.msg)
            }
        })
    }
}
