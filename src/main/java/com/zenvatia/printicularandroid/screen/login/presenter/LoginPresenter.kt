/*
 * Validates an email and password, then signs in through the user account SDK and reports the
 * result to the subscribed view. The SDK is called only when both fields pass. A successful
 * response counts only if it carries a non-blank token, and that token is stored in the SDK before
 * the view is told of success. Every view call is null-safe, so results that arrive after
 * unsubscribe are dropped.
 */
package com.zenvatia.printicularandroid.screen.login.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.screen.login.LoginContract
import com.zenvatia.printicularandroid.util.UserAccountUtils

class LoginPresenter(private val sdk: UserAccountSdk) : LoginContract.Presenter {
    private var view: LoginContract.View? = null

    override suspend fun login(email: String?, password: String?) {
        // This is a flag rather than an early return so that the password is still checked and
        // both field errors can show together.
        var isInputInvalid = false
        if (UserAccountUtils.isNotValidEmail(email)) {
            isInputInvalid = true
            view?.showErrorOnEmail()
        } else {
            view?.hideErrorOnEmail()
        }

        if (password.isNullOrBlank()) {
            isInputInvalid = true
            view?.showErrorOnPassword()
        } else {
            view?.hideErrorOnPassword()
        }

        if (isInputInvalid) {
            view?.hideLoading()
        } else {
            sdk.login(email, password, object: PrinticularCallback<ClientUser?> {
                override fun onSuccess(data: ClientUser?) {
                    // Null data, a null token and a blank token all become a failure with no code,
                    // message or title.
                    data?.token?.let { token ->
                        if (token.isNotBlank()) {
                            sdk.setUserAccountToken(data.token)
                            view?.onLoginRequestSuccess()
                        } else {
                            view?.onLoginRequestFailure(null, null, null)
                        }
                    } ?: kotlin.run {
                        view?.onLoginRequestFailure(null, null, null)
                    }
                }

                override fun onFailure(error: PrinticularSdkError?) {
                    view?.onLoginRequestFailure(error?.code, error?.msg, error?.errorTitle)
                }
            })
        }
    }

    override fun subscribe(view: LoginContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }
}
