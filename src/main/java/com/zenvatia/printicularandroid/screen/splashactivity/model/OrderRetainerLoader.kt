/*
 * Starts loading the retained order through OrderRetainerWorker with the held Context; reloadCart
 * calls it only after registering the callback it waits on.
 */
package com.zenvatia.printicularandroid.screen.splashactivity.model

import android.content.Context
import com.zenvatia.printicularandroid.screen.splashactivity.SplashActivityContract
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerWorker

class OrderRetainerLoader(private val context: Context) : SplashActivityContract.OrderRetainerLoader {

    override fun loadPreviousOrder() {
        OrderRetainerWorker.orderRetainerLoad(context)
    }
}
