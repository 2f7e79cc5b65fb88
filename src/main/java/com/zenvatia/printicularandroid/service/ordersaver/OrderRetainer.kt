/*
 * Contract for persisting a cart order: saving, clearing and loading run asynchronously, loading
 * needs a Context, and the last save time can be queried.
 */
package com.zenvatia.printicularandroid.service.ordersaver

import android.content.Context
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import io.reactivex.Completable
import io.reactivex.Single

interface OrderRetainer {
    fun saveOrder(order: PrinticularOrder): Completable
    fun loadOrder(context: Context): Single<List<V2OrderItem>>
    fun clearOrder(): Completable
    fun lastSaveTimestamp(): Long
}
