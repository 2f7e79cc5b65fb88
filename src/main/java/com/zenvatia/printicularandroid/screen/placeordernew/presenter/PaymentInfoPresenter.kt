/*
 * Keeps the payment info view from subscribe until unsubscribe sets it back to null; nothing else
 * is done with the view.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class PaymentInfoPresenter : PlaceOrderNewContract.PaymentInfoPresenter {

    private var view: PlaceOrderNewContract.PaymentInfoView? = null

    override fun subscribe(view: PlaceOrderNewContract.PaymentInfoView) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

}
