/*
 * Connects the profile view to UserAccountSdk. updateUser and getUser start SDK requests whose
 * callbacks turn each outcome into a view call, while logout and isLoggedIn pass straight to the
 * SDK. The only state is the subscribed view, reached through null-safe calls, so a result that
 * arrives after unsubscribe is dropped.
 */
package com.zenvatia.printicularandroid.screen.profile.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.screen.profile.ProfileContract

class ProfilePresenter(
    private val sdk: UserAccountSdk
) : ProfileContract.Presenter {

    private var view: ProfileContract.View? = null

    override suspend fun updateUser(name: String, phoneNumber: String, emailAddress: String) {
        // The SDK takes name, email, phone, which differs from this method's parameter order.
        sdk.postAccount(name, emailAddress, phoneNumber, object : PrinticularCallback<ClientUser> {

            override fun onSuccess(clientUser: ClientUser?) {
                // A success without a user body is reported as an update failure with an empty
                // code.
                if (clientUser == null) {
                    view?.onUpdateUserFailure("", "clientUser is null")
                } else {
                    view?.onUpdateUserSuccess(clientUser)
                }
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.onUpdateUserFailure(error?.code, error?.msg)
                // Checked after the failure is reported; if the SDK no longer counts the session
                // as logged in, the view is also sent to login, with an empty message when the
                // error has none.
                if (!sdk.isLoggedIn) {
                    view?.revertToLoginScreen(error?.message ?: "")
                }
            }
        })
    }

    override suspend fun getUser() {
        sdk.getAccount(object : PrinticularCallback<ClientUser> {

            override fun onSuccess(clientUser: ClientUser?) {
                if (clientUser == null) {
                    view?.onGetUserRequestFailure(null)
                } else {
                    view?.onGetUserRequestSuccess(clientUser)
                }
            }

            override fun onFailure(error: PrinticularSdkError?) {
                view?.onUpdateUserFailure(error?.code, error?.msg)
                // Maintenance mode is checked first, so a maintenance error never triggers the
                // login redirect.
                if (error != null && error.isInMaintenanceMode) {
                    view?.goToMaintenanceScreen(error.errorTitle, error.message ?: "")
                } else if (!sdk.isLoggedIn) {
                    view?.revertToLoginScreen(error?.message ?: "")
                }
            }
        })
    }

    override fun logout() {
        sdk.logout()
    }

    override fun isLoggedIn(): Boolean {
        return sdk.isLoggedIn
    }

    override fun subscribe(view: ProfileContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }
}
