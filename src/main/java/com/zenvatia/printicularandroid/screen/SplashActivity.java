/*
 * Launch screen that settles the user's country, reloads any saved order, then opens the first
 * real screen. onCreate uses the stored country code if there is one, otherwise one from the SIM
 * or mobile network, otherwise an IP lookup that falls back to a default country; each of these
 * paths ends in reloadCart. reloadCart starts the order-retainer worker and completes when the
 * broadcast receiver reports the load. goToFirstScreen then opens a screen chosen by local
 * configuration and finishes this activity. A push token is fetched and registered with the server
 * alongside this flow, and all subscriptions share one CompositeDisposable that onStop clears.
 */
package com.zenvatia.printicularandroid.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationTokenRegister;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface;
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker;
import com.zenvatia.printicularandroid.extensions.ContextExtensionsKt;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.screen.choosecategory.model.CategoryScreenVariant;
import com.zenvatia.printicularandroid.screen.choosecategory.view.ChooseCategoryActivity;
import com.zenvatia.printicularandroid.service.ipapi.IpToLocation;
import com.zenvatia.printicularandroid.service.ipapi.IpToLocationServiceInitializer;
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerBroadcastReceiver;
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerWorker;
import com.zenvatia.printicularandroid.settings.CountrySettings;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.FileUtilKotlin;
import com.zenvatia.printicularandroid.util.GeneralUtils;
import com.zenvatia.printicularandroid.util.configuration.LocalConfigurationSettings;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class SplashActivity extends AppCompatActivity {


    static {
        // Runs once when the class loads, before any instance inflates a layout, so AppCompat can
        // load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Receives the cart-loaded broadcast and runs whatever callback reloadCart last set on it. It
     * is registered in onResume and unregistered in onPause, so it only hears broadcasts while
     * this screen is resumed.
     */
    private OrderRetainerBroadcastReceiver cartLoadedReceiver;

    private static final boolean shouldShowSkipAndAnimation = false;

    private AnalyticsTracker mTracker;
    /**
     * Owns every subscription this screen starts, including the reloadCart started later from the
     * IP lookup's doFinally.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Catch orphaned/bad tasks
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            // A launcher MAIN intent that arrives while the task already has another root activity
            // is dropped, and the user goes back to the existing task. When finish() runs in
            // onCreate, Android skips onResume, onPause and onStop, so those methods never see the
            // null receiver or disposable.
            finish();
            return;
        }

        // These are created before any country path runs, because reloadCart and the lifecycle
        // methods both depend on them.
        cartLoadedReceiver = new OrderRetainerBroadcastReceiver();
        mCompositeDisposable = new CompositeDisposable();

        mTracker = ((PrinticularApplication) getApplication()).getAnalyticsTracker();

        // Clear file cache
        FileUtilKotlin.INSTANCE.clearFile(this, "PRINTICULAR_SINGLETON");

        // Runs on its own; the token result does not affect the country or cart steps below.
        registerFirebasePushToken();

        final String countryCode = ContextExtensionsKt.getCountryCode(this);
        // A stored country code skips detection entirely, and reloadCart alone leads to the first
        // screen.
        if (countryCode != null) {
            mCompositeDisposable.add(reloadCart()
                .subscribe());
            return;
        }

        // Second source of the country. A code found here is logged, recorded as the selected
        // country and stored before the cart reloads.
        final String countryCodeBySimAndMobileNetwork = GeneralUtils.INSTANCE.getCountryCodeBySimAndMobileNetwork(this, mTracker);
        if (countryCodeBySimAndMobileNetwork != null) {
            mTracker.logEvent(
                AnalyticsInterface.Category.DEBUG,
                AnalyticsInterface.SubCategory.INFO,
                "country_code_by_SIM",
                countryCodeBySimAndMobileNetwork,
                null,
                null);
            mTracker.logSelectCountry(countryCodeBySimAndMobileNetwork);
            ContextExtensionsKt.setUsersCountryCode(this, countryCodeBySimAndMobileNetwork);
            mCompositeDisposable.add(reloadCart()
                    .subscribe());
            return;
        }

        // Last resort is an IP lookup. Both handlers are empty because the work happens in
        // doOnNext, doOnError and doFinally. The empty error consumer keeps a failed lookup away
        // from RxJava's global error handler.
        mCompositeDisposable.add(getUserCountryByIpCall()
            .subscribeOn(Schedulers.io())
            .subscribe(ipToLocation -> { }, throwable -> { }));
    }

    private void onFirstScreenClick(View view) {
        goToFirstScreen();
    }

    private static void showProgressMax(Group progressGroup, ProgressBar progressBar, Integer progressMax) throws Exception {
        if (progressMax > 0) {
            progressGroup.setVisibility(View.VISIBLE);
            progressBar.setMax(progressMax);
        }
    }

    private static void advanceProgress(ProgressBar progressBar) {
        progressBar.setProgress(progressBar.getProgress() + 1);
    }

    @Override
    protected void onPause() {
        // Unregisters from the same application context used in onResume, so the two calls stay
        // balanced across each pause and resume.
        getApplicationContext().unregisterReceiver(cartLoadedReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The application context is used on both sides of the pairing. The exported flag is
        // passed because ContextCompat requires an explicit export choice when a receiver is
        // registered.
        ContextCompat.registerReceiver(
                getApplicationContext(),
                cartLoadedReceiver,
                OrderRetainerBroadcastReceiver.Companion.getFILTER(),
                ContextCompat.RECEIVER_EXPORTED
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear() disposes the current subscriptions but leaves the container usable, so later add
        // calls still work. Disposing a pending reloadCart fires its doFinally, and
        // goToFirstScreen runs then as well.
        mCompositeDisposable.clear();
    }

    /**
     * Country lookup by public IP. The item is taken as the country, and the cart reload always
     * follows through doFinally.
     */
    private Flowable<IpToLocation> getUserCountryByIpCall() {
        return IpToLocationServiceInitializer
                .INSTANCE
                .getInterface()
                .location()
                .subscribeOn(Schedulers.io())
                .doOnNext(ipToLocation -> {
                    // Runs on an io thread, so the country is logged and stored off the main
                    // thread.
                    final String countryCode = ipToLocation.getCountryCode();
                    mTracker.logEvent(
                        AnalyticsInterface.Category.DEBUG,
                        AnalyticsInterface.SubCategory.INFO,
                        "country_code_by_IP",
                        countryCode,
                        null,
                        null);
                    mTracker.logSelectCountry(countryCode);
                    ContextExtensionsKt.setUsersCountryCode(this, countryCode);
                })
                .doOnError(throwable -> {
                    // A failed lookup stores the default country instead, so a country code is set
                    // before reloadCart runs on either outcome.
                    throwable.printStackTrace();
                    mTracker.logError("unable_to_get_user_country_by_ip_call", "Unable to get user country by ip to location call", null, null, null);
                    setDefaultCountry();
                })
                .doFinally(() -> mCompositeDisposable.add(reloadCart()
                    .subscribeOn(Schedulers.io())
                    .subscribe()))
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    private Completable reloadCart() {
        return Completable
            .create(emitter -> {
                // The completion callback is set before the worker starts, so a broadcast that
                // arrives quickly still finds it. Each call replaces the previous callback on the
                // shared receiver.
                cartLoadedReceiver.setOnComplete(emitter::onComplete);
                // Completable.create routes an exception thrown here to onError, which the
                // doOnError below logs.
                OrderRetainerWorker.Companion.orderRetainerLoad(getApplicationContext());
            })
            .doOnError(throwable -> mTracker.logError("order_load_failed", "Unable to load a previously cached order",
                null, null, ErrorUtils.INSTANCE.getErrorFromThrowable(throwable)))
            .doFinally(this::goToFirstScreen);
    }

    /**
     * Takes the default country from CountrySettings, records it as the selected country and
     * stores it as the user's country.
     */
    private void setDefaultCountry() {
        final String countryCode = CountrySettings.Companion
            .getDefaultCountryEnum()
            .getCountryInfo()
            .getCountryCode();
        mTracker.logSelectCountry(countryCode);
        ContextExtensionsKt.setUsersCountryCode(this, countryCode);
    }

    private void goToFirstScreen() {
        // The variant decides the next screen. For example, NONE is logged as "none" and opens
        // AddPhotosActivity, and any other value opens ChooseCategoryActivity.
        final CategoryScreenVariant categoryScreenVariant = LocalConfigurationSettings
                .INSTANCE.getCategoryScreenVariant(this);

        mTracker.logEvent(AnalyticsInterface.Category.CONFIGURATION, AnalyticsInterface.SubCategory.LOCAL_CONFIG,
                "category_screen_variant", categoryScreenVariant.name().toLowerCase(), null, null);

        startActivity(categoryScreenVariant == CategoryScreenVariant.NONE
                ? new Intent(this, AddPhotosActivity.class)
                : new Intent(this, ChooseCategoryActivity.class));
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void animateLogo() {
        final ImageView imageLogo = findViewById(R.id.img_logo);
        final ScaleAnimation expanse = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final ScaleAnimation return_to_default = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expanse.setDuration(400);
        return_to_default.setDuration(400);
        imageLogo.setAnimation(expanse);
        expanse.start();
        expanse.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageLogo.setAnimation(return_to_default);
                return_to_default.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return_to_default.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageLogo.setAnimation(expanse);
                expanse.start();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void registerFirebasePushToken() {
        FirebaseMessaging.getInstance()
            .getToken()
            .addOnCompleteListener(task -> {
                try {
                    // getResult throws when the task failed, and the catch below absorbs that
                    // exception.
                    String fcmToken = task.getResult();
                    // The token is sent to the server only when the task succeeded and the token
                    // is non-null.
                    if (task.isSuccessful() && fcmToken != null) {
                        Timber.i("Get FirebaseInstanceId: " + fcmToken);

                        // Register to server
                        PrinticularSDK.shared(getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE))
                                .registerPushNotification(fcmToken, new PrinticularCallback<PushNotificationTokenRegister>() {
                                    @Override
                                    public void onSuccess(PushNotificationTokenRegister response) {
                                        Timber.i("Register FirebaseInstanceId successfully");
                                    }

                                    @Override
                                    public void onFailure(PrinticularSdkError error) {
                                        final String msg = "Register FirebaseInstanceId failed, " + error.getMsg();
                                        Timber.w(msg);

                                        // The failure message goes in as the error detail, with
                                        // the other fields left null.
                                        mTracker.logError("register_fcm_error", null, null, null, msg);
                                    }
                                });

                    } else {
                        final String errorMsg = "Get FirebaseInstanceId failed, " + task.getException();
                        Timber.w(errorMsg);
                        mTracker.logError("get_fcm_error", null, null, null, errorMsg);
                    }
                } catch (Exception ex) {
                    // Any exception in this listener is printed and not rethrown, so token
                    // problems never interrupt the splash flow.
                    ex.printStackTrace();
                }

            });
    }
}
