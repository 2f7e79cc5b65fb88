/*
 * Keeps a shipping-option info view between subscribe and unsubscribe and does nothing else with
 * it; after unsubscribe the reference is null.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class ShippingOptionInfoPresenter : PlaceOrderNewContract.ShippingOptionPresenter {

    private var view: PlaceOrderNewContract.ShippingOptionInfoView? = null

    override fun subscribe(view: PlaceOrderNewContract.ShippingOptionInfoView) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

}
