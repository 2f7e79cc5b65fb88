/*
 * Declares the two sides of the profile screen. The View is driven with validation errors, request
 * outcomes and navigation to maintenance or login. The Presenter loads and saves the user account.
 * The view must be passed to subscribe before any result can reach it, and unsubscribe detaches
 * it.
 */
package com.zenvatia.printicularandroid.screen.profile

import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.core.BaseView

interface ProfileContract {

    interface View : BaseView {

        //Change profile view
        fun updateUpdateDetails()
        fun showNameErrorMessage(stringRes: Int)
        fun showPhoneErrorMessage(stringRes: Int)
        fun showEmailErrorMessage(stringRes: Int)

        //Update Profile View
        fun onUpdateUserFailure(code: String?, message: String?)
        fun onUpdateUserSuccess(user: ClientUser)

        //Get Profile View
        fun onGetUserRequestSuccess(user: ClientUser)
        fun onGetUserRequestFailure(error: String?)

        fun goToMaintenanceScreen(errorTitle: String, errorMessage: String)
        fun revertToLoginScreen(errorMessage: String)
    }

    /**
     * Outcomes of updateUser and getUser arrive through the View callbacks, not as return values
     * of these suspend calls.
     */
    interface Presenter {

        suspend fun updateUser(name: String, phoneNumber: String, emailAddress: String)

        suspend fun getUser()

        fun logout()

        fun isLoggedIn(): Boolean

        fun subscribe(view: View)

        fun unsubscribe()

    }

}
