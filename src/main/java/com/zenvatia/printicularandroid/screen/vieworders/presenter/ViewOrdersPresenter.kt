/*
 * Answers the login check straight from the account SDK and keeps the attached view only between
 * subscribe and unsubscribe, holding null at other times.
 */
package com.zenvatia.printicularandroid.screen.vieworders.presenter

import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.screen.vieworders.ViewOrdersContract

class ViewOrdersPresenter(val sdk: UserAccountSdk) : ViewOrdersContract.Presenter {

    private var view: ViewOrdersContract.View? = null

    override fun isLoggedIn(): Boolean {
        return sdk.isLoggedIn
    }

    override fun subscribe(view: ViewOrdersContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }
}
