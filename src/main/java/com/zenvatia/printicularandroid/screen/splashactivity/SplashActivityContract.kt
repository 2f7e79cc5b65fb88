/*
 * Declares the splash screen's MVP contract: a View that can animate the logo and leave for the
 * first screen, a Presenter that picks the user's country and restores a cached cart, and three
 * model interfaces the presenter holds as properties. The presenter gets the view through
 * subscribe and drops it through unsubscribe.
 */
package com.zenvatia.printicularandroid.screen.splashactivity

import com.galvaren.printicularsdk.PrinticularSDK
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.service.ipapi.IpToLocation
import io.reactivex.Completable
import io.reactivex.Flowable

interface SplashActivityContract {

    interface CountryInfoSaver {

        fun saveCountryInfo(countryCode: String)

        /**
         * A null result makes the presenter fall back to the SIM lookup, and then to the IP
         * lookup.
         */
        fun getSavedCountryCode(): String?

        fun getCountryCodeBySimAndMobileNetwork(tracker: AnalyticsTracker): String?
    }

    interface FileClearer {

        fun clearFile()
    }

    interface OrderRetainerLoader {

        fun loadPreviousOrder()
    }

    interface View {

        fun goToFirstScreen()

        fun animateLogo()
    }

    interface Presenter {

        val countryInfoSaver: CountryInfoSaver

        val printicularSdk: PrinticularSDK

        val fileClearer: FileClearer

        val orderRetainer: OrderRetainerLoader

        fun subscribe(view: View)

        fun unsubscribe()

        fun setDefaultCountry()

        fun selectCountryCode()

        fun getSavedCountry()

        fun getCountryCodeBySimAndMobileNetwork(countryCode: String)

        fun getCountryCodeByIpLocation()

        fun getUserCountryByIpCall(): Flowable<IpToLocation>

        fun reloadCart(): Completable

        fun fileClear()

        fun clearingCompositeDisposable()

        fun registerFirebasePushToken()

        fun onSkipClicked()
    }
}
