/*
 * Defines the login screen's view and presenter pair: the presenter validates credentials and
 * signs in, then drives the view through field-error toggles and a success or failure callback.
 */
package com.zenvatia.printicularandroid.screen.login

import com.zenvatia.printicularandroid.core.BaseView

interface LoginContract {

    interface View : BaseView {

        fun onLoginClicked()

        fun onRegisterClicked()

        fun onLoginRequestSuccess()

        fun showErrorOnEmail()

        fun hideErrorOnEmail()

        fun showErrorOnPassword()

        fun hideErrorOnPassword()

        fun onLoginRequestFailure(code: String?, message: String?, errorTitle: String?)

    }

    interface Presenter {

        suspend fun login(email: String?, password: String?)

        fun subscribe(view: View)

        fun unsubscribe()

    }
}
