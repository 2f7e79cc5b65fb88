/*
 * Declares the register screen's view, which shows or hides an email error and receives the
 * request outcome, and its presenter, which checks and submits an email.
 */
package com.zenvatia.printicularandroid.screen.register

import com.zenvatia.printicularandroid.core.BaseView

interface RegisterContract {

    interface View : BaseView {
        fun showErrorOnEmail()
        fun hideErrorOnEmail()
        fun onRegisterRequestSuccess()
        fun onRegisterRequestFailure(code: String?, message: String?, title: String?)
        fun onRegisterClick()
    }

    interface Presenter {
        suspend fun register(email: String)

        fun subscribe(view: View)

        fun unsubscribe()
    }
}
