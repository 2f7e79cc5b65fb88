/*
 * Pairs a view that is told whether account deletion succeeded or failed with a presenter that
 * checks login and deletes by email.
 */
package com.zenvatia.printicularandroid.screen.deleteaccount

import com.zenvatia.printicularandroid.core.BaseView

interface DeleteAccountContract {

    interface View : BaseView {
        fun onDeleteAccountFailure(code: String?, message: String?)
        fun onDeleteAccountSuccess()
        fun updateEmail()
    }

    interface Presenter {
        fun subscribe(view: View)
        fun unsubscribe()
        fun isLoggedIn(): Boolean
        fun deleteAccount(email: String)
    }
}
