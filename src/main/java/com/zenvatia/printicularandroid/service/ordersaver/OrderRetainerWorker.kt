/*
 * Runs one cart-persistence action in the background, chosen by a string in the work input,
 * against a SharedPreferences-backed retainer. Callers enqueue work through the companion helpers.
 * Saving reads the application's current order. Loading merges the stored items into that order
 * and sends ACTION_COMPLETE whether it loads, expires or fails. Retainer errors are printed and
 * become a failed Result, and a missing or unknown action also fails.
 */
package com.zenvatia.printicularandroid.service.ordersaver

import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import io.reactivex.Single

class OrderRetainerWorker(appContext : Context, workerParams : WorkerParameters) :
    RxWorker(appContext, workerParams) {

    private lateinit var orderRetainer: OrderRetainer

    override fun createWork(): Single<Result> {
        // The retainer is rebuilt on every run from the app's analytics tracker and the private
        // "Cart" preferences; it must be assigned before save, load or clear use it.
        orderRetainer = SharedPreferencesOrderRetainer(
            (applicationContext as PrinticularApplication).analyticsTracker!!,
            applicationContext.getSharedPreferences("Cart", Context.MODE_PRIVATE)
        )

        return when (inputData.getString(ACTION_INPUT_KEY)) {
            ACTION_SAVE_CART -> save()
            ACTION_LOAD_CART -> load()
            ACTION_CLEAR_CART -> clear()
            else -> Single.just(Result.failure())
        }
    }

    /**
     * Saves the order the application holds when the work runs, not when the work was enqueued.
     */
    private fun save() : Single<Result> = orderRetainer.saveOrder(PrinticularApplication.getPrinticularOrder()!!)
        .toSingle { Result.success() }
        .onErrorReturn {
            printError(it)
            return@onErrorReturn Result.failure()
        }

    private fun load() : Single<Result> {
        val now = System.currentTimeMillis()

        // Stored data older than MAX_RETENTION_TIME_MILLIS (432,000,000 ms) is cleared instead of
        // loaded; for example, a save six days ago exceeds the limit. clear() maps errors to a
        // failed Result rather than emitting them, so doOnSuccess still sends the broadcast.
        if (now - orderRetainer.lastSaveTimestamp() > MAX_RETENTION_TIME_MILLIS) {
            return clear()
                .doOnSuccess {
                    sendCompleteBroadcast()
                }
        }

        // The complete broadcast is sent after merging and also on error, including an error
        // thrown while merging, so listeners hear back either way.
        return orderRetainer.loadOrder(applicationContext)
            .doOnSuccess { setOrderItemsAndComplete(it) }
            .doOnError { sendCompleteBroadcast() }
            .map { Result.success() }
            .onErrorReturn {
                printError(it)
                return@onErrorReturn Result.failure()
            }

    }

    private fun clear() : Single<Result> = orderRetainer.clearOrder()
        .toSingle { Result.success() }
        .onErrorReturn {
            printError(it)
            return@onErrorReturn Result.failure()
        }

    /**
     * Only photo-first items are checked against the order as it stood before this load, and they
     * are matched by original photo id. Items of any other type are added without a duplicate
     * check.
     */
    private fun setOrderItemsAndComplete(orderItems: List<V2OrderItem>) {
        val existingOrderItems = PrinticularApplication.getPrinticularOrder().v2OrderItems

        // Skip photo items whose original photo is already in the current order
        val finalOrderItems = orderItems.filter { item ->
            !existingOrderItems.any { existingItem ->
                item is PhotoFirstOrderItem && existingItem is PhotoFirstOrderItem && item.originalPhoto.id == existingItem.originalPhoto.id
            }
        }

        // Appends to the shared application order in place, before the broadcast tells receivers
        // the merge is done.
        PrinticularApplication.getPrinticularOrder().v2OrderItems.addAll(finalOrderItems)

        sendCompleteBroadcast()
    }

    private fun sendCompleteBroadcast() {
        val intent = Intent().also {
            it.action = ACTION_COMPLETE
        }
        applicationContext.sendBroadcast(intent)
    }

    private fun printError(error: Throwable) {
        error.printStackTrace()
    }

    companion object {
        const val TAG = "OrderRetainerWorker"
        // Five days
        const val MAX_RETENTION_TIME_MILLIS = 24L * 60 * 60 * 1000 * 5
        const val ACTION_INPUT_KEY = "com.zenvatia.printicularandroid.service.ordersaver.action_input_key"
        const val ACTION_COMPLETE = "com.zenvatia.printicularandroid.service.ordersaver.action_complete"
        const val ACTION_IMAGE_COUNT_KNOWN = "com.zenvatia.printicularandroid.service.ordersaver.action_image_count_known"
        const val ACTION_IMAGE_CHECKED = "com.zenvatia.printicularandroid.service.ordersaver.action_image_checked"
        const val ACTION_SAVE_CART = "com.zenvatia.printicularandroid.service.ordersaver.action_save"
        const val ACTION_LOAD_CART = "com.zenvatia.printicularandroid.service.ordersaver.action_load"
        const val ACTION_CLEAR_CART = "com.zenvatia.printicularandroid.service.ordersaver.action_clear"

        /**
         * Each helper only enqueues work. Results arrive through the worker's Result and, for
         * loads, through the ACTION_COMPLETE broadcast.
         */
        fun orderRetainerSave(applicationContext: Context) = startOrderRetainerWork(applicationContext,
            ACTION_SAVE_CART)
        fun orderRetainerLoad(applicationContext: Context) = startOrderRetainerWork(applicationContext,
            ACTION_LOAD_CART)
        fun orderRetainerClear(applicationContext: Context) = startOrderRetainerWork(applicationContext,
            ACTION_CLEAR_CART)

        /**
         * All actions share one unique name and are appended, so a new save, load or clear
         * request runs after any retainer work that is pending or running.
         */
        private fun startOrderRetainerWork(applicationContext: Context, action: String) {
            // With APPEND_OR_REPLACE, if earlier work in the chain failed or was cancelled, the
            // new request starts a fresh chain instead of inheriting that failure.
            WorkManager.getInstance(applicationContext).enqueueUniqueWork(
                TAG,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                OneTimeWorkRequest.Builder(OrderRetainerWorker::class.java)
                    .setInputData(Data.Builder().putString(
                        ACTION_INPUT_KEY,
                        action
                    ).build())
                    .build())
        }
    }
}
