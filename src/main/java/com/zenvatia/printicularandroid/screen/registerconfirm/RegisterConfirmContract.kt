/*
 * Defines how the registration-confirmation screen and its presenter talk: the presenter is bound
 * with subscribe, checks and sends the passwords through registerConfirm, and reports results back
 * through the view callbacks.
 */
package com.zenvatia.printicularandroid.screen.registerconfirm

import com.zenvatia.printicularandroid.core.BaseView

interface RegisterConfirmContract {
    interface View : BaseView {
        fun showPasswordErrorMessage(stringRes: Int)

        fun onRegisterClick()

        fun onRegisterConfirmRequestSuccess()

        fun onRegisterConfirmRequestFail(code: String?, message: String?)
    }

    interface Presenter {

        fun subscribe(view: View)

        fun unsubscribe()

        suspend fun registerConfirm(
            email: String,
            password: String,
            passwordConfirm: String,
            token: String
        )
    }
}
