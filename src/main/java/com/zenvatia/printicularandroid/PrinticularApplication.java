package com.zenvatia.printicularandroid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.galvaren.printicularsdk.api.PrinticularSdkException;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.sdk.Sdk;
import com.galvaren.printicularsdk.sdk.SdkInitializer;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.util.coil.CoilUtils;
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Notification;
import io.reactivex.processors.PublishProcessor;
import timber.log.Timber;

/**
 * Holds the order being built and the app-wide services: the SDK settings, the analytics tracker,
 * remote configuration and the image loader. Flavors extend it to add their own trackers.
 */
public class PrinticularApplication extends Application {

    /**
     * The SDK reads its client data from this preferences file, as every PrinticularSDK.shared
     * caller does.
     */
    private static final String SDK_PREFERENCES = "com.galvaren.printicular";
    private static final String GENERAL_PREFERENCES = "General";

    /**
     * The order shared by every screen, worker and service; replaced by resetOrder.
     */
    public static PrinticularOrder printicularOrder;

    /**
     * Products loaded for the current print services, pushed by the base activity and read by the
     * product grid.
     */
    public PublishProcessor<Notification<List<IProduct>>> mProductProcessor = PublishProcessor.create();

    /**
     * Emits once the remote configuration fetch has finished, with true when new values were
     * activated.
     */
    public PublishProcessor<Boolean> mOnFirebaseUpdatedProcessor = PublishProcessor.create();

    private AnalyticsTracker mAnalyticsTracker;

    private Runnable mDeepLinkListener;

    @Override
    public void onCreate() {
        // The base call comes first so the Application context is ready before the SDK,
        // preferences and trackers below read it.
        super.onCreate();
        Timber.plant(new Timber.DebugTree());

        // The order is created before the SDK and trackers start, so screens find one once
        // onCreate returns. restorePrinticularOrder can still replace it, including with null.
        printicularOrder = new PrinticularOrder();

        initializeSdk();

        // By default the extra trackers are an empty array, which gives an empty list here. A
        // flavor override runs before its own constructor fields are read, so it should not rely
        // on them.
        mAnalyticsTracker = new AnalyticsTracker(this, Arrays.asList(getExtraAnalyticsInterface()));

        CoilUtils.INSTANCE.initImageLoader();

        fetchRemoteConfig();
    }

    /**
     * The client key and app name come from resources and the version from the package, so the
     * SDK is set up without code changes.
     */
    private void initializeSdk() {
        // The version stays null when package info cannot be read, and the SDK is then given a
        // null version.
        String appVersion = null;
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Unable to read the app version");
        }

        try {
            Sdk.initialize(new SdkInitializer(
                    getSharedPreferences(SDK_PREFERENCES, Context.MODE_PRIVATE),
                    this,
                    getString(R.string.app_name),
                    appVersion,
                    getString(R.string.printicular_client_key),
                    false,
                    false,
                    false));
        } catch (PrinticularSdkException e) {
            // A failure is only logged. Startup goes on with the SDK not initialized.
            Timber.e(e, "Unable to initialize the SDK");
        }
    }

    /**
     * Until the fetch completes the getters return the values already activated.
     */
    private void fetchRemoteConfig() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task -> {
            // This is true only when the fetch succeeded and new values were activated. A
            // successful fetch with nothing new gives false and logs nothing.
            boolean activated = task.isSuccessful() && Boolean.TRUE.equals(task.getResult());
            if (activated) {
                // New values are logged again the next time they are read.
                FirebaseSettings.INSTANCE.resetLoggingStatus();
            } else if (!task.isSuccessful()) {
                Timber.w(task.getException(), "Remote config fetch failed");
            }
            // This emits after every completion, failed or not. A PublishProcessor keeps no value,
            // so a subscriber that arrives later never sees it.
            mOnFirebaseUpdatedProcessor.onNext(activated);
        });
    }

    /**
     * Trackers added by a flavor next to Firebase analytics; none by default.
     */
    protected AnalyticsInterface[] getExtraAnalyticsInterface() {
        return new AnalyticsInterface[0];
    }

    public AnalyticsTracker getAnalyticsTracker() {
        return mAnalyticsTracker;
    }

    public SharedPreferences getGeneralSharedPreferences() {
        return getSharedPreferences(GENERAL_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static PrinticularOrder getPrinticularOrder() {
        return printicularOrder;
    }

    /**
     * Puts back an order read from a saved file after the process was recreated.
     */
    public static void restorePrinticularOrder(PrinticularOrder order) {
        printicularOrder = order;
    }

    /**
     * Starts a new, empty order; screens pick it up in their next onCreate.
     */
    public void resetOrder() {
        printicularOrder = new PrinticularOrder();
    }

    /**
     * A promotion is looked for until one has been loaded for the current order.
     */
    public boolean checkForPromo() {
        // A null order counts as having no promo loaded yet.
        return printicularOrder == null || !printicularOrder.getHasLoadedPromo();
    }

    /**
     * The listener runs on the main thread each time a deep link arrives while it is subscribed.
     */
    public void subscribeForDeepLink(Runnable listener) {
        // Only one listener is held. Subscribing again replaces the previous one.
        mDeepLinkListener = listener;
    }

    public void unsubscribeForDeepLink() {
        mDeepLinkListener = null;
    }

    /**
     * Called by a flavor once a deep link's data has been copied onto the order.
     */
    protected void onDeepLinkReceived() {
        // The listener is read when the post runs, not when it is queued. Unsubscribing in between
        // drops that call.
        new Handler(Looper.getMainLooper()).post(() -> {
            Runnable listener = mDeepLinkListener;
            if (listener != null) {
                listener.run();
            }
        });
    }
}
