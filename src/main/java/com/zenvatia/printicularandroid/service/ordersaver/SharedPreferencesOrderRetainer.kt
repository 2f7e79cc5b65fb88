/*
 * Caches an order's v2 items as JSON in SharedPreferences and restores them later. saveOrder
 * writes order.v2OrderItems under "Order" and the save time under "LastSaveTimestamp". loadOrder
 * reads that JSON back as PhotoFirstOrderItem entries, broadcasts how many there are, then runs
 * them through validateLoadedImages, which checks each photo and broadcasts once per item checked.
 * clearOrder removes only the "Order" key, so lastSaveTimestamp keeps returning the previous save
 * time afterwards. Each Rx source runs on the io scheduler, and nothing is read or written until
 * the caller subscribes.
 */
package com.zenvatia.printicularandroid.service.ordersaver

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface.Category.DEBUG
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface.SubCategory.INFO
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.service.ordersaver.validation.PhotoKitPhotoValidator

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SharedPreferencesOrderRetainer constructor(
    private val tracker: AnalyticsTracker,
    private val prefs: SharedPreferences
) : OrderRetainer {
    // Line items are left out of the cached order JSON.
    private val gson: Gson = GsonBuilder()
        .addSerializationExclusionStrategy(object : ExclusionStrategy {
            // Matching is by substring and ignores case, so a field such as "orderLineItems" is
            // skipped at any nesting depth; it is registered only for serialization, so reading
            // JSON back is unaffected.
            override fun shouldSkipField(field: FieldAttributes): Boolean {
                return field.name.contains("lineItems", ignoreCase = true)
            }

            // No whole class is excluded; filtering is per field only.
            override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                return false
            }

        })
        .create()

    /**
     * The edit uses apply(), which updates the in-memory preferences at once and writes to disk
     * later, so completion means the write was queued, not that it reached disk.
     */
    override fun saveOrder(order: PrinticularOrder): Completable = Completable
        .create { emitter ->
            gson.toJson(order.v2OrderItems)?.let { orderString ->
                prefs.edit().apply {
                    putString("Order", orderString)
                    // Written in the same edit as the order, so the two values change together;
                    // the value is milliseconds since the epoch.
                    putLong("LastSaveTimestamp", System.currentTimeMillis())
                    apply()
                }
                emitter.onComplete()
                tracker.logEvent(DEBUG, INFO, "cache_order", "Order cached successfully", 1)
            }
        }
        .subscribeOn(Schedulers.io())
        .doOnError { tracker.logError("cache_order", "Error saving order to shared preferences", null, null, it.message) }

    /**
     * Emits only the items that pass validation, so the list can be shorter than the count
     * broadcast first: three cached items with one inaccessible photo broadcast 3 and emit a list
     * of 2.
     */
    override fun loadOrder(context: Context): Single<List<V2OrderItem>> {
        return Single.create<List<V2OrderItem>> { emitter ->
            val orderJson = prefs.getString("Order", null)
            when {
                // The key is missing if no order was ever saved or after clearOrder, and the
                // Single then fails with IllegalStateException.
                orderJson == null -> {
                    tracker.logError("cache_order", "No order saved.", null, null, null)
                    emitter.onError(IllegalStateException("No order saved."))
                }
                else -> {
                    // Always parsed as PhotoFirstOrderItem entries, whatever item types were
                    // saved; a null result goes to the run branch below.
                    gson.fromJson(orderJson, Array<PhotoFirstOrderItem>::class.java)
                        ?.let {
                            // The total is sent before validation begins, ahead of the one
                            // image_checked broadcast per item that follows.
                            sendImageCountKnownBroadcast(context, it.size)

                            // The inner Single is subscribed here, and its result is forwarded to
                            // the outer emitter.
                            validateLoadedImages(context, it.toList())
                                .subscribeOn(Schedulers.io())
                                .doOnSuccess {
                                    tracker.logEvent(DEBUG, INFO, "cache_order", "Order loaded successfully", 1)
                                    emitter.onSuccess(it)
                                }
                                .subscribe()
                        }
                        ?: run {
                            tracker.logError("cache_order", "Could not deserialize order from JSON.", null, null, null)
                            // Signalled as NullPointerException, which keeps it apart from the
                            // IllegalStateException of the no-order case.
                            emitter.onError(NullPointerException("Could not deserialize order from JSON."))
                        }
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun clearOrder(): Completable {
        return Completable.create { emitter ->
            prefs.edit().apply {
                remove("Order")
                apply()
            }
            tracker.logEvent(DEBUG, INFO, "cache_order", "Order cleared successfully", 1)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Returns 0 when no save has ever been recorded.
     */
    override fun lastSaveTimestamp(): Long {
        return prefs.getLong("LastSaveTimestamp", 0L)
    }

    /**
     * Remote checks are off, so only photos reporting isLocalPhoto can pass. The map runs eagerly,
     * so every accessibility check finishes before the first image_checked broadcast is sent.
     */
    private fun validateLoadedImages(context: Context, orderItems: List<V2OrderItem>): Single<List<V2OrderItem>> {
        return Single.create<List<V2OrderItem>> { emitter ->
            val validator = PhotoKitPhotoValidator(false)
            val validatedOrderItems = orderItems.map { validator.isPhotoAccessible(it) }
            val validatedItems = mutableListOf<V2OrderItem>()
            // doFinally emits the collected list once the Flowable ends, so an empty input yields
            // an empty list.
            Flowable.fromIterable(validatedOrderItems)
                .doOnNext {
                    if (it.isValid) {
                        if (it.orderItem is PhotoFirstOrderItem) {
                            // A passing item is rebuilt from its originalPhoto only.
                            validatedItems.add(PhotoFirstOrderItem(it.orderItem.originalPhoto))
                        }
                    }
                    // Sent for every item, valid or not, so the number of these broadcasts equals
                    // the count broadcast earlier.
                    sendImageCheckedBroadcast(context)
                }
                .toList()
                .doFinally { emitter.onSuccess(validatedItems) }
                .subscribe()
        }
    }

    /**
     * The intent carries only an action and the count extra, with no explicit target component.
     */
    private fun sendImageCountKnownBroadcast(context: Context, imageCount: Int) {
        context.sendBroadcast(
            Intent().apply {
                action = "com.zenvatia.printicularandroid.service.ordersaver.action_image_count_known"
                putExtra(IMAGE_COUNT, imageCount)
            }
        )
    }

    private fun sendImageCheckedBroadcast(context: Context) {
        context.sendBroadcast(
            Intent().apply {
                action = "com.zenvatia.printicularandroid.service.ordersaver.action_image_checked"
            }
        )
    }

    companion object {
        /**
         * Extra key for the total in the count-known broadcast.
         */
        const val IMAGE_COUNT: String = "image_count"
    }
}
