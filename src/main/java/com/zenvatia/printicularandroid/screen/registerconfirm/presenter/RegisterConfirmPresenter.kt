/*
 * Checks the new password locally and, if it passes, asks the user-account SDK to confirm
 * registration with the token. It then passes success or failure to the view that is currently
 * subscribed. The view is held only between subscribe and unsubscribe, so SDK callbacks that
 * arrive after unsubscribe are dropped by the null-safe calls.
 */
package com.zenvatia.printicularandroid.screen.registerconfirm.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.screen.registerconfirm.RegisterConfirmContract

class RegisterConfirmPresenter(
    private val sdk: UserAccountSdk,
    private val screenName: String
) : RegisterConfirmContract.Presenter {

    var view: RegisterConfirmContract.View? = null

    override suspend fun registerConfirm(
        email: String,
        password: String,
        passwordConfirm: String,
        token: String
    ) {
        // A blank password or any case-sensitive mismatch with the confirmation, such as "Abc1"
        // versus "abc1", stops here without calling the SDK, and the email argument is never used.
        if (password.isBlank() || !password.equals(passwordConfirm, ignoreCase = false)) {
            view?.showPasswordErrorMessage(R.string.error_invalid_passwords_given)
        } else {
            sdk.registerConfirm(token, password, object : PrinticularCallback<ClientUser> {
                override fun onSuccess(data: ClientUser?) {
                    view?.onRegisterConfirmRequestSuccess()
                }

                override fun onFailure(error: PrinticularSdkError?) {
                    // On failure the view gets the raw code and message and also a generic error
                    // dialog; every field may be null when the SDK passes no error object.
                    view?.onRegisterConfirmRequestFail(error?.code, error?.msg)
                    view?.showErrorDialog(
                        message = error?.msg,
                        title = error?.errorTitle,
                        dialogType = DialogType.ERROR,
                        screenName = screenName,
                        errorMessage = error?.message,
                        httpErrorCode = error?.status,
                        autoPilotErrorCode = error?.code
                    )
                }
            })
        }
    }

    override fun subscribe(view: RegisterConfirmContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }
}
