/*
 * Settles the user's country on the splash screen, then waits for a cached cart to be restored
 * before sending the view to the first screen. selectCountryCode tries a saved code, then a SIM
 * and mobile network code, then an IP lookup, and saves and logs whichever code it finds. Each
 * path then reaches reloadCart, though the IP path does so only while a view is attached. All
 * subscriptions go into one CompositeDisposable, and view calls made after unsubscribe are
 * skipped.
 */
package com.zenvatia.printicularandroid.screen.splashactivity.presenter

import com.google.firebase.messaging.FirebaseMessaging
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationTokenRegister
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.screen.splashactivity.SplashActivityContract
import com.zenvatia.printicularandroid.screen.splashactivity.model.OrderRetainerLoader
import com.zenvatia.printicularandroid.service.ipapi.IpToLocation
import com.zenvatia.printicularandroid.service.ipapi.IpToLocationServiceInitializer
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerBroadcastReceiver
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.util.ErrorUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class SplashActivityPresenter(
    val tracker: AnalyticsTracker,
    private val compositeDisposable: CompositeDisposable,
    private val cartLoadedReceiver: OrderRetainerBroadcastReceiver,
    override val countryInfoSaver: SplashActivityContract.CountryInfoSaver,
    override val printicularSdk: PrinticularSDK,
    override val fileClearer: SplashActivityContract.FileClearer,
    override val orderRetainer: OrderRetainerLoader
) : SplashActivityContract.Presenter {

    /**
     * Null before subscribe and after unsubscribe; every use goes through ?., so navigation is
     * then a no-op.
     */
    private var view: SplashActivityContract.View? = null

    override fun subscribe(view: SplashActivityContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    /**
     * A non-null country code is logged and saved, while a response without a code saves nothing
     * and sets no default. On error the default country is saved instead, and the error still
     * reaches the subscriber. After either outcome, or on disposal, doFinally starts reloadCart,
     * but only while a view is attached.
     */
    override fun getUserCountryByIpCall(): Flowable<IpToLocation> {
        return IpToLocationServiceInitializer.getInterface().location()
            .subscribeOn(Schedulers.io())
            .doOnNext { res ->

                res.countryCode?.let { code ->
                    tracker.logEvent(
                        AnalyticsInterface.Category.DEBUG,
                        AnalyticsInterface.SubCategory.INFO,
                        "country_code_by_IP",
                        code,
                        null
                    )
                    tracker.logSelectCountry(code)
                    countryInfoSaver.saveCountryInfo(code)
                }
            }
            .doOnError { e: Throwable ->
                e.printStackTrace()

                tracker.logError(
                    "unable_to_get_user_country_by_ip_call",
                    "Unable to get user country by ip to location call",
                    null,
                    null,
                    null
                )

                //set default country if we couldn't get country by ip
                setDefaultCountry()
            }
            .doFinally {
                view?.apply {
                    // This is how the IP path gets to the first screen, since reloadCart's
                    // doFinally navigates; its errors are only logged.
                    compositeDisposable.add(reloadCart().subscribeOn(Schedulers.io()).subscribe({}, { e -> Timber.w(e) }))
                }
            }
            .toFlowable(BackpressureStrategy.BUFFER)
    }

    /**
     * Registers the FCM token with the Printicular SDK only when the task succeeded and returned a
     * non-null token. A failure at either step goes to Timber and to tracker.logError, with the
     * message as the last argument.
     */
    override fun registerFirebasePushToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            try {
                val token: String? = task.result
                if (task.isSuccessful && token != null) {
                    Timber.i("Get FirebaseInstanceId: $token")
                    printicularSdk.registerPushNotification(
                        token,
                        object : PrinticularCallback<PushNotificationTokenRegister> {
                            override fun onSuccess(response: PushNotificationTokenRegister) {
                                Timber.i("Register FirebaseInstanceId successfully")
                            }

                            override fun onFailure(error: PrinticularSdkError) {
                                with("Register FirebaseInstanceId failed, ${error.msg}") {
                                    Timber.w(this)

                                    tracker.logError(
                                        "register_fcm_error",
                                        null,
                                        null,
                                        null,
                                        this
                                    )
                                }
                            }
                        })
                } else {
                    with("Get FirebaseInstanceId failed, ${task.exception}") {
                        Timber.w(this)

                        tracker.logError(
                            "get_fcm_error",
                            null,
                            null,
                            null,
                            this
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called when the IP lookup fails. It logs and saves like the other paths but does not reload
     * the cart itself.
     */
    override fun setDefaultCountry() {
        val countryCode =
            CountrySettings.defaultCountryEnum.countryInfo.countryCode

        tracker.logSelectCountry(countryCode)
        countryInfoSaver.saveCountryInfo(countryCode)
    }

    /**
     * Example: a saved code exists, so the cart only reloads; no saved code but the SIM gives one,
     * so that code is saved; both are null, so the IP call decides.
     */
    override fun selectCountryCode() {
        //We have saved country code
        if (countryInfoSaver.getSavedCountryCode() != null) {
            getSavedCountry()
        } else {
            // Try to get a country code by SIM card
            val simCountryCode =
                countryInfoSaver.getCountryCodeBySimAndMobileNetwork(
                    tracker
                )

            if (simCountryCode != null) {
                //We have country code by SIM card
                getCountryCodeBySimAndMobileNetwork(simCountryCode)
            } else {
                //We do not have country code by SIM card, will try to get by ip
                getCountryCodeByIpLocation()
            }
        }
    }

    /**
     * The code is already stored, so nothing is saved or logged. Without a scheduler, the receiver
     * setup and the order load run on the calling thread.
     */
    override fun getSavedCountry() {
        compositeDisposable.add(
            reloadCart()
                .subscribe({}, { e -> Timber.w(e) })
        )
    }

    override fun getCountryCodeBySimAndMobileNetwork(countryCode: String) {
        tracker.logEvent(
            AnalyticsInterface.Category.DEBUG,
            AnalyticsInterface.SubCategory.INFO,
            "country_code_by_SIM",
            countryCode,
            null
        )

        tracker.logSelectCountry(countryCode)
        countryInfoSaver.saveCountryInfo(countryCode)
        compositeDisposable.add(
            reloadCart()
                .subscribe({}, { e -> Timber.w(e) })
        )
    }

    /**
     * The empty onNext is enough because saving happens in doOnNext; the kept disposable lets
     * clearingCompositeDisposable cancel the call.
     */
    override fun getCountryCodeByIpLocation() {
        compositeDisposable.add(
            getUserCountryByIpCall()
                .subscribeOn(Schedulers.io())
                .subscribe({}, { e -> Timber.w(e) })
        )
    }

    override fun fileClear() {
        fileClearer.clearFile()
    }

    /**
     * clear disposes every held subscription but keeps the container usable for later adds.
     * Disposing a pending reloadCart fires its doFinally, which can still navigate an attached
     * view.
     */
    override fun clearingCompositeDisposable() {
        compositeDisposable.clear()
    }

    /**
     * Will try to wait and to restore the cart via broadcast receiver.
     */
    override fun reloadCart(): Completable {
        // Any error, such as the timeout, is logged as order_load_failed, and doFinally then
        // navigates on completion, error or disposal alike. Example: a callback after 1 s
        // completes normally; no callback within 3 s raises a TimeoutException, which is logged,
        // and the view still moves on.
        return Completable.create { emitter ->

            // Wait for either the on complete or the error callback. If the observable takes
            // more than 3 seconds it will error. Will go to the first screen regardless.

            cartLoadedReceiver.setOnComplete {

                //Complete and go to first screen
                emitter.onComplete()
            }

            // The load starts only after the callback above is set, so a load that finishes at
            // once cannot be missed.
            orderRetainer.loadPreviousOrder()
        }
            .timeout(3, TimeUnit.SECONDS)
            .doOnError { e ->
                tracker.logError(
                    "order_load_failed",
                    "Unable to load a previously cached order",
                    null,
                    null,
                    ErrorUtils.getErrorFromThrowable(e)
                )
            }
            .doFinally {
                view?.goToFirstScreen()
            }
    }

    /**
     * Navigates at once without waiting. A pending reloadCart may still call goToFirstScreen later
     * unless its subscription has been cleared.
     */
    override fun onSkipClicked() {
        view?.goToFirstScreen()
    }
}
