/*
 * Keeps one order's items in SharedPreferences as a JSON array under "Order", with the save time
 * under "LastSaveTimestamp". Save, load and clear are exposed as Rx types that do nothing until
 * subscribed and then run on the IO scheduler. Loading parses the items, broadcasts how many there
 * are, and checks each photo with a PhotoValidator. It sends one broadcast per checked photo and
 * emits only the accessible items.
 */
package com.zenvatia.printicularandroid.service.ordersaver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.service.ordersaver.validation.PhotoKitPhotoValidator;
import com.zenvatia.printicularandroid.service.ordersaver.validation.PhotoValidator;
import com.zenvatia.printicularandroid.service.ordersaver.validation.ValidatedPhoto;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PrefsOrderRetainer implements OrderRetainer {

    /**
     * Extra key for the item count in the count-known broadcast; package-visible so receivers in
     * this package can read it.
     */
    static final String IMAGE_COUNT = "image_count";
    private final SharedPreferences prefs;
    private final Gson gson;
    private final AnalyticsTracker tracker;

    PrefsOrderRetainer(final AnalyticsTracker tracker, final SharedPreferences prefs) {
        // Fields whose name contains "lineItems" are dropped. The strategy is registered for
        // serialization only, so fromJson still fills such fields if the stored JSON has them.
        ExclusionStrategy strategy = new ExclusionStrategy() {

            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getName().contains("lineItems");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }

        };
        this.prefs = prefs;
        this.gson = new GsonBuilder().addSerializationExclusionStrategy(strategy).create();
        this.tracker = tracker;
    }

    @Override
    public Completable saveOrder(final PrinticularOrder order) {
        return Completable.create((CompletableEmitter emitter) -> {
            if (order == null) {
                tracker.logError("cache_order", "Attempted to save a null order.", null, null, null);
                emitter.onError(new NullPointerException("Attempted to save a null order."));
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            List<OrderItem> orderItems = order.getOrderItems();
            String orderString = gson.toJson(orderItems);
            if (orderString == null) {
                tracker.logError("cache_order", "Could not serialize order to JSON.", null, null,
                        null);
                emitter.onError(new NullPointerException("Could not serialize order to JSON."));
            }
            editor.putString("Order", orderString);
            // The timestamp is rewritten on each save, and clearOrder leaves it in place, so
            // getLastSaveTimestamp keeps returning the last save time after a clear.
            editor.putLong("LastSaveTimestamp", System.currentTimeMillis());
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so onComplete can fire before the file is written.
            editor.apply();
            emitter.onComplete();
            tracker.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO,
                    "cache_order", "Order cached successfully", Integer.valueOf(1));
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<List<OrderItem>> loadOrder(Context context) {
        return Single.create((SingleEmitter<List<OrderItem>> emitter) -> {
            // An absent key means nothing was saved, or clearOrder ran since; this is reported as
            // IllegalStateException rather than as an empty list.
            String orderString = prefs.getString("Order", null);
            if (orderString == null) {
                tracker.logError("cache_order", "No order saved.", null, null, null);
                emitter.onError(new IllegalStateException("No order saved."));
                return;
            }
            OrderItem[] orderItems = gson.fromJson(orderString, OrderItem[].class);
            if (orderItems == null) {
                tracker.logError("cache_order", "Could not deserialize order from JSON.", null,
                        null, null);
                emitter.onError(new NullPointerException("Could not deserialize order from JSON."));
                return;
            }

            // The count goes out before any photo is checked, so a receiver knows the total first;
            // three stored items give a count of 3, then three checked broadcasts.
            sendImageCountKnownBroadcast(context, orderItems.length);
            // The inner Single is subscribed manually; if validation throws, the error is passed
            // on to the outer Single.
            validateLoadedImages(context, new ArrayList<>(Arrays.asList(orderItems)))
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess(list -> {
                        tracker.logEvent(AnalyticsInterface.Category.DEBUG,
                                AnalyticsInterface.SubCategory.INFO, "cache_order",
                                "Order loaded successfully", Integer.valueOf(1));
                        emitter.onSuccess(list);
                    }).subscribe(list -> { }, emitter::onError);
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Completable clearOrder() {
        return Completable.create((CompletableEmitter emitter) -> {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("Order");
            editor.apply();
            tracker.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO,
                    "cache_order", "Order cleared successfully", Integer.valueOf(1));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public long getLastSaveTimestamp() {
        // Returns 0 when no order was ever saved.
        return prefs.getLong("LastSaveTimestamp", 0L);
    }

    /**
     * Every item is checked first, in order, and only then replayed through a Flowable. Valid
     * items are rebuilt from their original photo alone, so other fields of the stored item are
     * not carried over. With three items of which one is inaccessible, the Single emits two items;
     * an empty input succeeds with an empty list and sends no checked broadcasts.
     */
    private Single<List<OrderItem>> validateLoadedImages(Context context, List<OrderItem> loadedOrderItems) {
        return Single.create(emitter -> {
            PhotoValidator validator = new PhotoKitPhotoValidator(false);
            List<ValidatedPhoto> checkedItems = new ArrayList<>();
            List<OrderItem> photosToUse = new ArrayList<>();

            for (OrderItem orderItem : loadedOrderItems) {
                checkedItems.add(validator.isPhotoAccessible(orderItem));
            }

            // Send a progress update broadcast with each checked image
            Flowable.fromIterable(checkedItems)
                    .doOnNext(validatedPhoto -> {
                        // Invalid photos are dropped but still produce a checked broadcast;
                        // doFinally on this chain emits photosToUse once the Flowable ends,
                        // whether it completed or failed.
                        if (validatedPhoto.isValid()) {
                            photosToUse.add(new OrderItem(validatedPhoto.getOrderItem().getOriginalPhoto()));
                        }
                        sendImageCheckedBroadcast(context);
                    }).toList().doFinally(() -> emitter.onSuccess(photosToUse)).subscribe();
        });
    }

    /**
     * Both broadcasts are implicit, carrying only an action (and here the count extra), sent
     * through the caller's context.
     */
    private void sendImageCountKnownBroadcast(Context context, final int count) {
        Intent intent = new Intent();
        intent.setAction("com.zenvatia.printicularandroid.service.ordersaver.action_image_count_known");
        intent.putExtra(IMAGE_COUNT, count);
        context.sendBroadcast(intent);
    }

    private void sendImageCheckedBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.zenvatia.printicularandroid.service.ordersaver.action_image_checked");
        context.sendBroadcast(intent);
    }
}
