/*
 * Persists the app-wide cart order through an OrderRetainer backed by the private "Cart"
 * SharedPreferences file, running each request as an RxJava chain held in one CompositeDisposable.
 * Callers start the service with a save, load or clear action, and onStartCommand dispatches to
 * the matching method. Each completion path calls stop, which disposes pending work and stops the
 * service. Loading either merges stored items into the live order from PrinticularApplication or,
 * if the last save is too old, wipes the store; either way it then broadcasts ACTION_COMPLETE for
 * listeners.
 */
package com.zenvatia.printicularandroid.service.ordersaver;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.model.PrinticularOrder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.zenvatia.printicularandroid.util.SharePreferenceKeys.CART_KEY;

/**
 * Service for saving/loading PrinticularOrders asynchronously.
 * <p>
 * Run using an intent with ACTION_SAVE_CART, ACTION_LOAD_CART and ACTION_CLEAR_CART.
 */
public final class OrderRetentionService extends Service {

    /**
     * Saved carts older than this are discarded on load: 5 days is 5 × 24 × 3600 × 1000 =
     * 432,000,000 ms.
     */
    public static final long MAX_RETENTION_TIME_MILLIS =
            TimeUnit.MILLISECONDS.convert(5, TimeUnit.DAYS);

    /**
     * Broadcast action sent by sendCompleteBroadcast once a load, or the clear of an expired cart,
     * ends.
     */
    public static final String ACTION_COMPLETE =
            "com.zenvatia.printicularandroid.service.ordersaver.action_complete";
    public static final String ACTION_IMAGE_CHECKED =
            "com.zenvatia.printicularandroid.service.ordersaver.action_image_checked";
    public static final String ACTION_IMAGE_COUNT_KNOWN =
            "com.zenvatia.printicularandroid.service.ordersaver.action_image_count_known";

    /**
     * Intent actions recognised by onStartCommand; any other action, or none, starts no work.
     */
    public static final String ACTION_SAVE_CART =
            "com.zenvatia.printicularandroid.service.ordersaver.action_save";
    public static final String ACTION_LOAD_CART =
            "com.zenvatia.printicularandroid.service.ordersaver.action_load";
    public static final String ACTION_CLEAR_CART =
            "com.zenvatia.printicularandroid.service.ordersaver.action_clear";

    /**
     * Assigned in onCreate, so it is only usable once the service has been created; every action
     * goes through it.
     */
    private OrderRetainer orderRetainer;
    /**
     * Collects the subscriptions of running chains so stop and onDestroy can dispose them
     * together.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so a bind attempt fails with this exception.
        throw new UnsupportedOperationException(
                "Not a bindable service."
        );
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsTracker analyticsTracker =
                ((PrinticularApplication) getApplication()).getAnalyticsTracker();
        SharedPreferences preferences = getSharedPreferences(CART_KEY, MODE_PRIVATE);
        orderRetainer = new PrefsOrderRetainer(analyticsTracker, preferences);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android may pass a null intent when it restarts the service; with no action there is
        // nothing to run.
        if (intent == null) return super.onStartCommand(null, flags, startId);

        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case (ACTION_SAVE_CART):
                    save();
                    break;
                case (ACTION_LOAD_CART):
                    load();
                    break;
                case (ACTION_CLEAR_CART):
                    clear();
                    break;
                default:
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposable.clear();
    }

    /**
     * Writes the current global order; doFinally stops the service whether the save succeeds or
     * fails, and no completion broadcast is sent.
     */
    private void save() {
        disposable.add(
                orderRetainer.saveOrder(PrinticularApplication.getPrinticularOrder())
                        .doOnError(this::printError)
                        .doFinally(this::stop)
                        .subscribe()
        );
    }

    private void load() {
        // Strict comparison: a save exactly 432,000,000 ms old still loads, while one 6 days old
        // (518,400,000 ms) is cleared instead and only the completion broadcast follows.
        if ((System.currentTimeMillis() - orderRetainer.getLastSaveTimestamp()) >
                MAX_RETENTION_TIME_MILLIS) {
            disposable.add(
                    orderRetainer.clearOrder()
                            .doOnComplete(this::sendCompleteBroadcast)
                            .doOnError(this::printError)
                            .subscribe()
            );
            return;
        }
        // doFinally broadcasts completion and stops the service after success or error, so
        // listeners hear back even when loading fails.
        disposable.add(
                orderRetainer.loadOrder(OrderRetentionService.this)
                        .doOnSuccess(this::setOrderItemsAndComplete)
                        .doOnError(this::printError)
                        .doFinally(this::sendCompleteBroadcast)
                        .subscribe()
        );
    }

    /**
     * Wipes the stored order; the service stops once the clear completes.
     */
    private void clear() {
        disposable.add(
                orderRetainer.clearOrder()
                        .doOnComplete(this::stop)
                        .doOnError(this::printError)
                        .subscribe()
        );
    }

    /**
     * Appends loaded items whose original photo id is not already in the live order, keeping items
     * added since the save. Example: the cart holds photo A and the store returns A and B, so only
     * B is appended.
     */
    private void setOrderItemsAndComplete(List<OrderItem> orderItems) {
        final List<OrderItem> currentOrderItems =
                PrinticularApplication.getPrinticularOrder().getOrderItems();

        // Matches are collected first and added after the scan, so two loaded items sharing a
        // photo id absent from the cart are both added.
        List<OrderItem> orderItemsToAdd = new ArrayList<>();
        for (OrderItem item : orderItems) {
            boolean itemAlreadyInCart = false;
            for (OrderItem currentOrderItem : currentOrderItems) {
                if (item
                        .getOriginalPhoto()
                        .getId()
                        .equals(currentOrderItem.getOriginalPhoto().getId())) {
                    itemAlreadyInCart = true;
                    break;
                }
            }
            if (!itemAlreadyInCart) {
                orderItemsToAdd.add(item);
            }
        }

        PrinticularApplication.getPrinticularOrder().getOrderItems().addAll(orderItemsToAdd);

        sendCompleteBroadcast();
    }

    /**
     * Notifies listeners with a plain broadcast, then stops the service.
     */
    private void sendCompleteBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ACTION_COMPLETE);
        sendBroadcast(intent);

        stop();
    }

    private void printError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Clearing disposes any remaining chains before stopSelf ends the service.
     */
    private void stop() {
        disposable.clear();
        stopSelf();
    }
}
