/*
 * Defines the two sides of the forgot-password screen: the view receives reset outcomes, and the
 * presenter attaches to a view and sends reset requests.
 */
package com.zenvatia.printicularandroid.screen.forgotpassword

import com.zenvatia.printicularandroid.core.BaseView

interface ForgotPasswordContract {

    interface View : BaseView {
        fun onResetPasswordSuccess()
        fun onResetPasswordFail(code: String?, message: String?, title: String?)
    }

    interface Presenter {
        fun subscribe(view: View)
        fun unsubscribe()
        suspend fun resetPassword(email: String)
    }
}
