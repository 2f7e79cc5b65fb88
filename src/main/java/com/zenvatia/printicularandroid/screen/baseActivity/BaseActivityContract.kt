/*
 * Declares the contract for a base activity built on a presenter and view pattern, with no
 * behaviour of its own. A Presenter is given a View through subscribe and covers timestamp checks,
 * photo cleanup, blacklist checks, print service loading, font downloads and the privacy dialog.
 * The View exposes dialogs, navigation and other UI actions. BaseUtil collects helpers for image
 * preloading, error reporting, country saving and sticker and gift products.
 */
package com.zenvatia.printicularandroid.screen.baseActivity

import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.V2ClientTemplateTextFont
import com.galvaren.printicularsdk.model.jsonapi.base.IFont
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.core.BaseView
import com.zenvatia.printicularandroid.model.ApiCallName
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.service.imagepreloader.ImagePreloader
import com.zenvatia.printicularandroid.service.imagepreloader.PreloadType

interface BaseActivityContract {

    interface BaseUtil {
        fun preloadImages(
            imagePreloader: ImagePreloader,
            printicularOrder: PrinticularOrder,
            preloadType: PreloadType
        )

        fun notifyPrinticularError(printicularSdkError: PrinticularSdkError)

        fun showSouthAfricanPrivacyDialog(privacyUrl: String)

        fun needSouthAfricanPrivacy(): Boolean

        fun saveSelectedCountry(countryCode: String?)

        fun getFilesDir(): String

        fun notifyCreateStickerProduct(stickerProducts: List<IProduct>)

        fun notifyCreateGiftProduct(giftProducts: List<IProduct>)

        fun getStickerProducts(): List<IProduct>

        /**
         * Unlike getStickerProducts this may return null, so callers must handle that case.
         */
        fun getGiftProducts(): List<IProduct>?

        fun checkMaintenanceActivity(printicularSdkError: PrinticularSdkError): Boolean
    }

    interface Presenter {
        fun subscribe(view: View)
        fun unsubscribe()

        fun doesTimeStampExceedTimeLimit(): Boolean

        fun saveTimeStamp()

        fun removeInvalidPhotos(): Boolean

        fun isAppBlacklisted()

        /**
         * All three parameters are nullable, so implementations must cope with a missing slug,
         * country code or cache path.
         */
        fun getPrintServiceIfNeed(slug: String?, countryCode: String?, cacheDir: String?)

        /**
         * Takes the SDK's IFont, whereas View.downloadFonts takes V2ClientTemplateTextFont.
         */
        fun downloadFonts(fonts: List<IFont>)

        fun downloadFont(font: IFont, path: String)

        fun showSouthAfricanPrivacyDialogIfApplicable()
    }

    interface View : BaseView {
        /**
         * apiCall defaults to null, so callers can show the dialog without naming a call.
         */
        fun showProgressDialog(apiCall: ApiCallName? = null)
        fun dismissDialog()

        fun downloadFonts(fonts: List<V2ClientTemplateTextFont>)
        fun savePrintServiceSettings()
        fun logPrintButtonClicked()
        fun showBlacklistDialog()
        fun updateProgressButtons()

        fun goToMaintenanceScreen(titleText: String, bodyText: String)
        fun hideKeyboard()
    }
}
