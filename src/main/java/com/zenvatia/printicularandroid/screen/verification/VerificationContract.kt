/*
 * Defines the two-way contract for the code-verification screen: the view takes user actions and
 * verify or resend outcomes, while the presenter, once subscribe has attached a view, runs the
 * suspend verify and resend requests.
 */
package com.zenvatia.printicularandroid.screen.verification

import com.zenvatia.printicularandroid.core.BaseView

interface VerificationContract {
    interface View : BaseView {
        fun showEmailSnackBar(email: String)
        fun onNextClicked()
        fun onResendClicked()
        fun onVerifySuccess(token: String)
        fun onVerifyFail(code: String?, message: String?)
        fun onResendSuccess()
        fun onResendFail(code: String?, message: String?)
    }

    interface Presenter {
        fun subscribe(view: View)
        fun unsubscribe()
        suspend fun sendVerifyCode(code: String, email: String)
        suspend fun resendVerificationCode(email: String)
    }
}
