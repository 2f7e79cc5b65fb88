/*
 * Pairs a presenter that attaches, detaches and reports login state with a view that can send the
 * user back to login.
 */
package com.zenvatia.printicularandroid.screen.vieworders

import com.zenvatia.printicularandroid.core.BaseView

interface ViewOrdersContract {
    interface Presenter {
        fun subscribe(view: View)
        fun unsubscribe()
        fun isLoggedIn() : Boolean
    }

    interface View : BaseView{
        fun revertToLoginScreen()
    }
}
