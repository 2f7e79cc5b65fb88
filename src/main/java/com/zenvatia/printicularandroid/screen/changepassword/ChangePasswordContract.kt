/*
 * Declares the two sides of the password change screen: the presenter is given a view through
 * subscribe and reports each outcome back through the view's success or failure callback.
 */
package com.zenvatia.printicularandroid.screen.changepassword

import com.zenvatia.printicularandroid.core.BaseView

interface ChangePasswordContract {
    interface View : BaseView {
        fun onPasswordChangeSuccess()
        fun onPasswordChangeFailure(error: String?, title: String?)
    }

    interface Presenter {
        fun subscribe(view: View)
        fun unsubscribe()
        fun isLoggedIn(): Boolean
        suspend fun changePassword(password: String, passwordConfirm: String)
    }
}
