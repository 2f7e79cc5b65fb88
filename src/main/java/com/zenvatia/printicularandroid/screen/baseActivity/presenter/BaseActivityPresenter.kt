/*
 * Coordinates start-up work for the base screen: fetching the client configuration for a country,
 * checking the app version against a server blacklist, pruning order items with invalid photos,
 * downloading template fonts and tracking session age in SharedPreferences. Results of the client
 * call land on the shared PrinticularOrder and are pushed to whichever view is attached. If no
 * view is attached, the update is deferred until subscribe. Platform work is delegated to the
 * injected BaseUtil, and the view is reached only through the nullable field that subscribe sets
 * and unsubscribe clears.
 */
package com.zenvatia.printicularandroid.screen.baseActivity.presenter

import android.content.SharedPreferences
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.V2Client
import com.galvaren.printicularsdk.model.jsonapi.base.IFont
import com.galvaren.printicularsdk.model.jsonapi.base.IVersion
import com.galvaren.printicularsdk.utils.downloadFont
import com.galvaren.printicularsdk.utils.getFontPath
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.extensions.getCountryCode
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem
import com.zenvatia.printicularandroid.screen.baseActivity.BaseActivityContract
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.service.imagepreloader.ImagePreloader
import com.zenvatia.printicularandroid.service.imagepreloader.PreloadType
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import java.io.File
import java.util.regex.Pattern

class BaseActivityPresenter(val printicularOrder: PrinticularOrder, val sharedPreferences: SharedPreferences,
                            val printicularSdk: PrinticularSDK, val tracker: AnalyticsTracker,
                            val imagePreloader: ImagePreloader,
                            val baseService: BaseActivityContract.BaseUtil) : BaseActivityContract.Presenter {
    private var view: BaseActivityContract.View? = null
    /**
     * Set when the client call finishes with no view attached; subscribe then replays the settings
     * save and button refresh once and clears the flag.
     */
    private var updateViewAfterClientCall = false
    override fun subscribe(view: BaseActivityContract.View) {
        this.view = view
        if (updateViewAfterClientCall) {
            this.view?.savePrintServiceSettings()
            this.view?.updateProgressButtons()
            updateViewAfterClientCall = false
        }
    }

    override fun unsubscribe() {
        this.view = null
    }

    override fun getPrintServiceIfNeed(slug: String?, countryCode: String?, cacheDir: String?) {
        // The client is fetched only once per order; when it is already set, nothing is requested
        // and no callback runs.
        if (printicularOrder.client == null) {
            // Product types requested together with the client
            printicularSdk.getClientByCountry(slug, countryCode, "null,card,folded-card,template-card,photo-poster,wg-canvas,wg-poster,sticker,gift,photo-mugs,glass-stein,art-print,price-variant-f,price-variant-g,price-variant-h,price-variant-i,price-variant-j,coasters,photo-book,photo-calendar,photo-book-client-supplied-cover,photo-book-window-cover,zombie,ai-transform", object : PrinticularCallback<V2Client> {
                override fun onSuccess(v2Client: V2Client?) {
                    // A response is applied only if no region is chosen yet or the requested
                    // country still equals the selected region's country, so a reply for a country
                    // the user has since left is dropped; a null client is ignored.
                    if (printicularOrder.selectedRegion?.getCountryCode() == null || countryCode == printicularOrder.selectedRegion?.getCountryCode()) {
                        v2Client?.let {
                            printicularOrder.client = it
                            // Selecting the client's default region replaces any earlier
                            // selection, and the country saved next comes from this region, not
                            // from the countryCode argument.
                            printicularOrder.selectedRegion = it.defaultRegion

                            baseService.saveSelectedCountry(printicularOrder.selectedRegion?.getCountryCode())
                            view?.let {
                                it.savePrintServiceSettings()
                                it.updateProgressButtons()
                            } ?: {
                                updateViewAfterClientCall = true
                            }()
                            // These steps follow the region assignment because the image
                            // preloaders and the privacy check read
                            // printicularOrder.selectedRegion.
                            downloadFonts(it.templateFonts ?: emptyList())
                            baseService.preloadImages(imagePreloader, printicularOrder, PreloadType.PRODUCT_CATEGORY)
                            baseService.preloadImages(imagePreloader, printicularOrder, PreloadType.PRODUCT)
                            showSouthAfricanPrivacyDialogIfApplicable()
                            sharedPreferences.edit().putString("s3_bucket", it.uploadBucket).apply()
                        }
                    }
                }

                override fun onFailure(printicularSdkError: PrinticularSdkError?) {
                    // Every failure is logged, but only a non-null error is forwarded to the
                    // product stream and may redirect to the maintenance screen, with an empty
                    // message when the error has none.
                    tracker.logError("initial_v2client_call_failed", null, null, printicularSdkError?.code, printicularSdkError?.msg)
                    printicularSdkError?.let {
                        baseService.notifyPrinticularError(it)
                        if (baseService.checkMaintenanceActivity(it)) {
                            view?.goToMaintenanceScreen(it.errorTitle, it.msg ?: "")
                        }
                    }
                }
            })
        }
    }

    override fun showSouthAfricanPrivacyDialogIfApplicable() {
        if (baseService.needSouthAfricanPrivacy()) {
            val selectedRegion = printicularOrder.selectedRegion
            val isDeliverable = selectedRegion?.isDeliveryAvailable == true
            val isPickupable =  selectedRegion?.isPickupAvailable == true
            // When the region supports exactly one of delivery or pickup, that mode's default
            // service becomes the order's print service so the privacy URL can be resolved from
            // it; with both or neither available, the current print service is kept.
            when {
                isDeliverable && !isPickupable && selectedRegion?.defaultDeliveryPrintService != null ->
                    printicularOrder.printService = selectedRegion?.defaultDeliveryPrintService?.printService
                isPickupable && !isDeliverable && selectedRegion?.defaultPickupPrintService != null ->
                    printicularOrder.printService = selectedRegion?.defaultPickupPrintService?.printService
            }
            val privacyUrl = ClientPrintServiceUtils.getPrivacyUrl(printicularOrder)
            if (!privacyUrl.isNullOrEmpty()) {
                baseService.showSouthAfricanPrivacyDialog(privacyUrl)
            }
        }
    }

    override fun isAppBlacklisted() {
        printicularSdk.getVersionBlacklist(object : PrinticularCallback<IVersion> {
            override fun onSuccess(version: IVersion) {
                // Each entry is a regular expression; the first one that matches shows the dialog
                // and stops the loop, so the dialog appears at most once per response.
                for (blacklistedVersion in version.blacklist) {
                    if (isVersionBlacklisted(blacklistedVersion)) {
                        view?.showBlacklistDialog()
                        break
                    }
                }
            }

            override fun onFailure(printicularSdkError: PrinticularSdkError) {
                tracker.logError("failed_to_get_version_blacklist", null, null, printicularSdkError.code, printicularSdkError.msg)
            }

        })
    }

    private fun isVersionBlacklisted(regexString: String?): Boolean {
        val regex = Pattern.compile(regexString)
        // The app's own version name
        val matched = regex.matcher("20.7.1")
        return matched.matches()
    }

    override fun removeInvalidPhotos(): Boolean {
        var anyItemRemoved = false
        // Works on the order held in BaseActivityKotlin.sPrinticularOrder rather than the injected
        // printicularOrder; removal goes through the iterator so the list can change while it is
        // walked.
        BaseActivityKotlin.sPrinticularOrder.v2OrderItems?.let {
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                when (val next = iterator.next()) {
                    is PhotoFirstOrderItem -> {
                        if (!next.originalPhoto.isValid) {
                            iterator.remove()
                            anyItemRemoved = true
                        }
                    }
                    is ProductFirstOrderItem -> {
                        // A product-first item is dropped if any photo of its first line item is
                        // invalid; other line items are not checked.
                        if (next.lineItems.first().photos.any {
                            !it.isValid
                        }) {
                            iterator.remove()
                            anyItemRemoved = true
                        }
                    }
                }
            }
        }
        return anyItemRemoved
    }

    override fun downloadFonts(fonts: List<IFont>) {
        val path = baseService.getFilesDir()
        fonts.forEach {
            // A font file that exists and is non-empty is reused and marked available; a missing
            // or zero-length file is downloaded again.
            if (File(it.getFontPath(path)).exists() && File(it.getFontPath(path)).length() > 0) {
                it.localPath = it.getFontPath(path)
                it.setIsAvailable(true)
            } else {
                downloadFont(it, path)
            }
        }
    }

    override fun downloadFont(font: IFont, path: String) {
        font.downloadFont(path, printicularSdk)
    }

    override fun saveTimeStamp() {
        with(sharedPreferences.edit()) {
            putLong("TimeStamp", System.currentTimeMillis())
            apply()
        }
    }

    override fun doesTimeStampExceedTimeLimit(): Boolean {
        val currentTime = System.currentTimeMillis()
        val sessionTime = sharedPreferences.getLong("TimeStamp", 0)
        // Zero means no timestamp was ever saved, which counts as an expired session.
        if (sessionTime == 0L) {
            return true
        }

        // SESSION_LENGTH is 30 × 60 × 1000 = 1,800,000 ms, i.e. 30 minutes, so a timestamp saved
        // at 1,000,000 ms counts as expired from a current time of 2,800,001 ms on.
        return (currentTime - sessionTime) > SESSION_LENGTH
    }

    companion object {
        const val SESSION_LENGTH = 30 * 60 * 1000
    }
}
