/*
 * Reports whether the device has a network connection for the place order contract, delegating
 * each call to ErrorUtils.isNetworkConnected with the Context passed in at construction.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.model

import android.content.Context

import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.util.ErrorUtils

/**
 * Provide the network state.
 */
class NetworkStateProvider(private val context: Context) :
                        PlaceOrderNewContract.NetworkStateProvider {
    override fun isConnected(): Boolean {
        return ErrorUtils.isNetworkConnected(context)
    }

}
