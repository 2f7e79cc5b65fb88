/*
 * Defines the reset-password screen's contract, in which the presenter must be subscribed to a
 * view for its results to reach that view.
 */
package com.zenvatia.printicularandroid.screen.resetpassword

import com.zenvatia.printicularandroid.core.BaseView

interface ResetPasswordContract {

    interface View : BaseView {
        fun onResetSuccess()
        /**
         * Either argument may be null or empty when no error detail exists.
         */
        fun onResetFailure(code: String?, message: String?)
        fun handleToken(token: String)
    }

    interface Presenter {
        fun subscribe(view: View)
        fun unsubscribe()
        fun isLoggedIn(): Boolean
        suspend fun resetPassword(token: String, password: String, passwordConfirm: String)
    }
}
