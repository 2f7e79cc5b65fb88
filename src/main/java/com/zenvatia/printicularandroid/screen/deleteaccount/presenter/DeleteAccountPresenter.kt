/*
 * Deletes the user's account through the user account SDK and reports the outcome to the
 * subscribed view. The view is held only between subscribe and unsubscribe, so callbacks that
 * arrive after unsubscribe reach no view.
 */
package com.zenvatia.printicularandroid.screen.deleteaccount.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountDeleteResponse
import com.zenvatia.printicularandroid.screen.deleteaccount.DeleteAccountContract

class DeleteAccountPresenter(private val sdk: UserAccountSdk) : DeleteAccountContract.Presenter {

    private var view: DeleteAccountContract.View? = null

    override fun subscribe(view: DeleteAccountContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    override fun isLoggedIn(): Boolean = sdk.isLoggedIn()

    override fun deleteAccount(email: String) {
        sdk.deleteAccount(email, object : PrinticularCallback<AccountDeleteResponse> {
            override fun onSuccess(response: AccountDeleteResponse?) {
                // A null response and a response not marked successful both count as failure,
                // reported with no code or message.
                if (response?.isSuccess() == true) {
                    // The session is logged out before the view hears of success.
                    sdk.logout()
                    view?.onDeleteAccountSuccess()
                } else {
                    view?.onDeleteAccountFailure(null, null)
                }
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.onDeleteAccountFailure(error?.code, error?.msg)
            }
        })
    }
}
