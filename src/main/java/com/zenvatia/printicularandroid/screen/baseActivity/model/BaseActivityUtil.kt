/*
 * Implements the presenter's helper contract against an Android Context. It answers the country
 * and first-launch checks, exposes the files directory and the fixed sticker and gift products of
 * the app-wide order, starts image preloading and saves the chosen country. Product lists and SDK
 * errors are not returned to a caller. Instead they are pushed into the shared PublishProcessor as
 * Notification values, so subscribers of that processor receive both through one stream.
 */
package com.zenvatia.printicularandroid.screen.baseActivity.model

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.extensions.setHasSelectedCountry
import com.zenvatia.printicularandroid.extensions.setSelectedCountryCode
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.baseActivity.BaseActivityContract
import com.zenvatia.printicularandroid.screen.maintenance.view.MaintenanceActivity
import com.zenvatia.printicularandroid.service.imagepreloader.ImagePreloader
import com.zenvatia.printicularandroid.service.imagepreloader.PreloadType
import com.zenvatia.printicularandroid.settings.CountryInfo
import com.zenvatia.printicularandroid.util.FirstTimeDialogUtils
import com.zenvatia.printicularandroid.util.FixedProductUtils
import io.reactivex.Notification
import io.reactivex.processors.PublishProcessor

/**
 * The context is used as a plain Context and also, in preloadImages, as an Activity, so it must be
 * an Activity whenever that method is called.
 */
class BaseActivityUtil(private val context: Context, private val productProcessor: PublishProcessor<Notification<List<IProduct>>>) : BaseActivityContract.BaseUtil {
    /**
     * True only when the SDK reports maintenance and the current screen is not already
     * MaintenanceActivity, so the maintenance screen is not opened on top of itself.
     */
    override fun checkMaintenanceActivity(printicularSdkError: PrinticularSdkError): Boolean
            = printicularSdkError.isInMaintenanceMode && context !is MaintenanceActivity

    override fun needSouthAfricanPrivacy(): Boolean = context.getCurrentCountry().countryInfo == CountryInfo.ZA && !FirstTimeDialogUtils.hasShownSouthAfricanPrivacyDialog(context)

    override fun showSouthAfricanPrivacyDialog(privacyUrl: String) {
        FirstTimeDialogUtils.getSouthAfricanPrivacyDialog(context, Uri.parse(privacyUrl)).show()
    }

    override fun getFilesDir(): String = context.filesDir.path

    override fun getStickerProducts(): List<IProduct> = FixedProductUtils.getStickerProducts(PrinticularApplication.getPrinticularOrder())

    override fun getGiftProducts(): List<IProduct>? = FixedProductUtils.getGiftProducts(PrinticularApplication.getPrinticularOrder())

    override fun preloadImages(imagePreloader: ImagePreloader, printicularOrder: PrinticularOrder, preloadType: PreloadType) {
        // The first lambda yields the selected region's print services with null entries dropped,
        // or null when the region has no service list; the second lambda does nothing.
        imagePreloader.preloadImages((context as Activity), preloadType, {
            val clientRegionPrintServices = printicularOrder.selectedRegion.clientRegionPrintServices
            if (clientRegionPrintServices != null) {
                clientRegionPrintServices
                        .mapNotNullTo(ArrayList(), { it.printService })
            } else {
                null
            }
        }, { Unit })

    }

    override fun notifyPrinticularError(printicularSdkError: PrinticularSdkError) {
        // The error goes out as an onNext carrying an error Notification, so the processor itself
        // does not terminate and later product lists can still be emitted.
        productProcessor.onNext(Notification.createOnError(printicularSdkError))
    }

    override fun notifyCreateStickerProduct(stickerProducts: List<IProduct>) {
        productProcessor.onNext(Notification.createOnNext(stickerProducts))
    }

    override fun notifyCreateGiftProduct(giftProducts: List<IProduct>) {
        productProcessor.onNext(Notification.createOnNext(giftProducts))
    }

    override fun saveSelectedCountry(countryCode: String?) {
        context.setSelectedCountryCode(countryCode)
        context.setHasSelectedCountry(true)
    }

}
