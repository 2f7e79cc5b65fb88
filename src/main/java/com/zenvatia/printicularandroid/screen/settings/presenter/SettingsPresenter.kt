/*
 * Runs the settings screen. It loads client regions, switches the country and print client, wipes
 * stored customer details, and binds and toggles photo-source account rows. The View is held only
 * between subscribe and unsubscribe. Every callback reaches it through view?., so results that
 * arrive after unsubscribe are dropped. A country change runs this way: getRegions fills regions,
 * onNewLocationSelected matches a region by its display name, updates prefs and the order, then
 * fetches the client asynchronously and stores its upload bucket. Account rows are addressed by
 * position into sources.
 */
package com.zenvatia.printicularandroid.screen.settings.presenter

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.V2Client
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion
import com.zenvatia.photokit.models.Source
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.extensions.countryCode
import com.zenvatia.printicularandroid.extensions.setHasSelectedCountry
import com.zenvatia.printicularandroid.extensions.selectedCountryCode
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType
import com.zenvatia.printicularandroid.screen.settings.SettingsContract
import com.zenvatia.printicularandroid.util.PhotoKitUtils

import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * The activity is held weakly, so the presenter does not keep it alive; if it has been collected,
 * onSourceSelected skips login.
 */
class SettingsPresenter(private val activityRef: WeakReference<Activity>,
                        private val tracker: AnalyticsInterface,
                        private val sdk: PrinticularSDK,
                        private val userAccountSdk: UserAccountSdk,
                        private val printicularOrder: PrinticularOrder,
                        override val sources: List<EnumSourceType>) : SettingsContract.Presenter {


    /**
     * Nothing in this class resets it once it is true.
     */
    override var countryChanged = false
    /**
     * Stays null until getClientRegions succeeds with a non-null result.
     */
    override var regions: List<IClientRegion>? = null
    var view: SettingsContract.View? = null

    override fun subscribe(view: SettingsContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    /**
     * A null success result is ignored. A failure is only logged, and any earlier regions are
     * kept.
     */
    override fun getRegions() {
        this.sdk.getClientRegions(object : PrinticularCallback<V2Client> {
            override fun onSuccess(t: V2Client?) {

                t?.let {
                    regions = t.clientRegions
                    view?.setRegionName()
                }
            }

            override fun onFailure(printicularSdkError: PrinticularSdkError?) {

                tracker.logError("get_client_region_call_failed", printicularSdkError?.msg, null, printicularSdkError?.code, printicularSdkError?.msg)
            }
        })
    }

    override fun onNewLocationSelected(context: Context, location: String?, order: PrinticularOrder) {

        // Matched by displayName. If regions is null or nothing matches, both newRegion and
        // countryCode are null.
        val newRegion = regions?.firstOrNull { it.displayName == location }

        val countryCode = newRegion?.countryCode

        // Picking the country that is already stored does nothing, so no tracking or order reset
        // happens.
        if (countryCode == context.selectedCountryCode) {

            return
        }

        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.NAVIGATION, "select_country", newRegion?.name?.lowercase(), null, null)

        countryChanged = true

        tracker.logSelectCountry(countryCode)

        context.selectedCountryCode = countryCode

        context.setHasSelectedCountry(true)

        // The order passed in is reset while its photos are kept. The separate printicularOrder
        // field is updated below.
        order.resetAndKeepPhotos()

        // The client is cleared before the fetch, so the order has no client until onSuccess runs.
        printicularOrder.client = null

        // This is provisional: a successful fetch replaces it with the client's defaultRegion.
        printicularOrder.selectedRegion = newRegion

        view?.setCurrentLocation(location)

        // The third argument is a single comma-separated string built by concatenation. Each
        // joined piece except the last ends with a comma, so entries do not merge.
        this.sdk.getClientByCountry(newRegion?.slug, countryCode, "null,card,folded-card," +
                "template-card,photo-poster,wg-canvas,wg-poster,sticker,gift,photo-mugs,glass-stein,art-print,price-variant-f," +
                "price-variant-g,price-variant-h,price-variant-i,price-variant-j,coasters,photo-book," +
                "photo-calendar,photo-book-client-supplied-cover,photo-book-window-cover,zombie,ai-transform",
                object : PrinticularCallback<V2Client> {
                    override fun onSuccess(t: V2Client?) {

                        t?.let {

                            printicularOrder.client = t
                            printicularOrder.selectedRegion = t.defaultRegion

                            view?.savePrintServiceSettings()

                            // apply() writes asynchronously; the upload bucket is stored under
                            // "s3_bucket" in this prefs file.
                            val prefs = context.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)

                            prefs.edit().putString("s3_bucket", t.uploadBucket).apply()
                        }
                    }

                    override fun onFailure(printicularSdkError: PrinticularSdkError?) {

                        tracker.logError("get_client_call_failed", printicularSdkError?.msg, null, printicularSdkError?.code, printicularSdkError?.msg)
                    }
                })
    }

    /**
     * Passing null to putString removes that key. All ten removals are committed together by a
     * single apply(). After that, the order's address is cleared and the view is refreshed.
     */
    override fun clearSavedDetails(prefs: SharedPreferences) {

        val editor = prefs.edit()
        editor.putString("UserName", null)
        editor.putString("EmailAddress", null)
        editor.putString("PhoneNumber", null)
        editor.putString("AddressLineOne", null)
        editor.putString("AddressLineTwo", null)
        editor.putString("PostCode", null)
        editor.putString("City", null)
        editor.putString("State", null)
        editor.putString("StripeCustomerId", null)
        editor.putString("Last4Digits", null)
        editor.apply()

        printicularOrder.address = null

        view?.setSavedDetails()
    }

    override fun onSourceSelected(context: Context, position: Int) {

        // Throws IndexOutOfBoundsException if position is outside sources.
        val type = sources[position]

        val source = PhotoKitUtils.getSource(type)

        // Login starts only when the source is not logged in. Logged-in rows do nothing here,
        // because logout goes through the row's icon. A null source also does nothing.
        if (source?.isLoggedIn(context) != true) {

            activityRef.get()?.let { activity ->
                source?.let {
                    loginSource(activity, source, position)
                }
            }
        }
    }

    override fun onBindAccountView(view: SettingsContract.AccountView, position: Int) {

        val type = sources[position]

        // Throws ClassCastException if the AccountView is not a RecyclerView.ViewHolder.
        val context = (view as RecyclerView.ViewHolder).itemView.context

        val source = PhotoKitUtils.getSource(type)

        val isLoggedIn = source?.isLoggedIn(context)

        // Turns the enum name into a title: for example, ABC_DEF becomes "abc def" and then "Abc
        // Def".
        val sourceName = type.name.replace("_", " ").lowercase(Locale.getDefault()).split(" ").joinToString(" ") { word ->
            word.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
        }

        view.setIcon(type)
        view.setAccountType(sourceName)

        // isLoggedIn is null when no source exists, and that case is shown as not connected.
        if (isLoggedIn == true) {

            view.showLogoutIcon()

            // The listener captures the position and source from bind time.
            view.setLogoutIconOnClickListener {
                logoutSource(context, source!!, position)
            }

            view.setIconTint(R.color.colorAccent)
            view.setMessageTextStyle(R.style.SettingsItemSubtext_Bold)
            view.setLoginStatus(context.getString(R.string.connected))
        } else {

            view.hideLogoutIcon()
            view.setIconTint(R.color.material_grey_500)
            view.setMessageTextStyle(R.style.SettingsItemSubtext)
            view.setLoginStatus(context.getString(R.string.not_connected))
        }
    }

    /**
     * Tracks the start, then runs the source's login Completable. Its result is observed on the
     * main thread.
     */
    override fun loginSource(activity: Activity, source: Source, position: Int) {

        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.SOCIAL, "social_login_start", source.sourceType.toString().lowercase(), null, null)

        source.login(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // Refreshes only this source's row so it shows the connected state.
                    override fun onComplete() {

                        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.SOCIAL, "social_login_succeed", source.sourceType.toString().lowercase(), null, null)

                        view?.updateAccount(position)
                    }

                    // The error is logged and tracked, and its message, which may be null, is
                    // shown.
                    override fun onError(e: Throwable) {
                        Timber.e(e)


                        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.SOCIAL, "social_login_succeed", source.sourceType.toString().lowercase(), null, null)

                        view?.showError(e.message)
                    }
                })
    }

    override fun logoutSource(context: Context, source: Source, position: Int) {

        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.SOCIAL, "social_logout", source.sourceType.toString().lowercase(), null, null)

        // The logout call is made synchronously. The row refresh follows on the main thread 200 ms
        // later, and it is skipped if the view has been unsubscribed by then.
        source.logOut(context)

        GlobalScope.launch {

            delay(200)

            withContext(Dispatchers.Main) {

                view?.updateAccount(position)
            }
        }
    }

    override fun onTermsSelected() {

        view?.showTermsAndConditions()
    }

    override fun onPrivacySelected() {

        view?.showPrivacyPolicy()
    }

    /**
     * Delegates directly to the user-account SDK.
     */
    override fun isLoggedIntoUserAccount(): Boolean = userAccountSdk.isLoggedIn
}
