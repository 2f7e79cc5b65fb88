/*
 * Provides the shared behavior for the app's screens: lifecycle handling around one static order
 * object, loading, error and blacklist dialogs, payment-method routing, photo-count limits,
 * background render and upload work, and full-size image downloads. onCreate refreshes
 * sPrinticularOrder from the application before the presenter is built around it.
 * onSaveInstanceState writes the order to a private file so a recreated activity can read it back.
 * Rendering runs through WorkManager: each render's ID is remembered per line item, and its
 * outcome starts or cancels the upload work. Downloads go through Glide with per-photo retries,
 * and a queue tracks photos not yet saved locally.
 */
package com.zenvatia.printicularandroid.screen.baseActivity.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.V2ClientTemplateTextFont
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.StripeConfig
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.extensions.findEquivalentCategoryListItem
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.extensions.saveToImageFilesDirectory
import com.zenvatia.printicularandroid.model.ApiCallName
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.DialogData
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.adlanding.view.AdLandingActivity
import com.zenvatia.printicularandroid.screen.baseActivity.BaseActivityContract
import com.zenvatia.printicularandroid.screen.baseActivity.model.BaseActivityUtil
import com.zenvatia.printicularandroid.screen.baseActivity.presenter.BaseActivityPresenter
import com.zenvatia.printicularandroid.screen.choosecategory2.ChooseCategory2Activity
import com.zenvatia.printicularandroid.screen.maintenance.view.MaintenanceActivity
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity
import com.zenvatia.printicularandroid.service.imagepreloader.GlideImagePreloader
import com.zenvatia.printicularandroid.service.imagepreloader.ImagePreloader
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerWorker
import com.zenvatia.printicularandroid.service.workmanger.RenderWorker
import com.zenvatia.printicularandroid.service.workmanger.UploadWorker
import com.zenvatia.printicularandroid.ui.paymentmethod.BottomSheetPaymentMethod
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.FileUtilKotlin
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PromoUtils
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Abstract base for activities that acts as the view side of the presenter contract; the launch
 * calls below run in the coroutine scope that BaseCoroutine provides.
 */
abstract class BaseActivityKotlin : AppCompatActivity(), BaseActivityContract.View, BaseCoroutine {
    /**
     * Holds photos whose full-size download has started but not yet succeeded. A photo stays here
     * after it runs out of attempts, until removeItemFromDownloadQueue drops it or retryDownloads
     * starts it again.
     */
    private val downloadQueue: MutableList<Photo> = mutableListOf()
    /**
     * Assigned only in initPresenter, which onCreate skips when the app data is not ready, so it
     * stays uninitialized on that path.
     */
    lateinit var baseActivityPresenter: BaseActivityContract.Presenter

    /**
     * Records whether this class believes `dialog` is on screen; the dialog helpers read it before
     * replacing or dismissing the current dialog.
     */
    protected var isShowingDialog: Boolean = false
    protected lateinit var compositeDisposable: CompositeDisposable
    protected var dialog: MaterialDialog? = null
    /**
     * Analytics record of the dialog last shown; dismissDialog reads its type to decide whether a
     * dismissal is reported.
     */
    protected var dialogData: DialogData? = null
    protected lateinit var imagePreloader: ImagePreloader
    /**
     * Set once in onCreate; false means the screen was finished and the app relaunched.
     */
    protected var isAppReady: Boolean = false
    /**
     * The JVM getter of the isAppReady property is already named isAppReady(), so this function
     * takes the JVM name appReady to avoid a signature clash.
     */
    @JvmName("appReady") protected fun isAppReady() = isAppReady
    protected lateinit var promoUtils: PromoUtils

    /**
     * Maps a line item to the WorkManager ID of its render job, so cancelBackgroundRender can find
     * the job to cancel.
     */
    private val renderWorkerIDs: HashMap<V2LineItem, UUID> = HashMap()

    /**
     * Resolved from the application on first access and reused afterwards.
     */
    val tracker: AnalyticsTracker by lazy { (application as PrinticularApplication).analyticsTracker }

    /**
     * Each access calls PrinticularSDK.shared with the same private preferences file that
     * initPresenter hands to the presenter.
     */
    val sdk: PrinticularSDK get() {
        return PrinticularSDK.shared(getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE))
    }

    /**
     * Default fallback closes this screen and opens the photo picker; subclasses may override it
     * to go elsewhere.
     */
    protected open fun revertToFirstScreen() {
        finish()
        startActivity(Intent(this, AddPhotosActivity::class.java))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Lets initializePrinticularOrder read the order back from this file if the application
        // holds no order when the activity is recreated.
        FileUtilKotlin.writeObjectToFile(this, sPrinticularOrder, KEY_PRINTICULAR_ORDER_SINGLETON)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before initPresenter, which passes the current sPrinticularOrder to the
        // presenter.
        initializePrinticularOrder(savedInstanceState)

        promoUtils = PromoUtils()
        imagePreloader = GlideImagePreloader()

        // Screens marked AlwaysReadyActivity skip the check; every other screen needs a client and
        // a selected region in the order.
        isAppReady = this is AlwaysReadyActivity || isAppDataReady()

        // When data is missing, the app is relaunched and this screen finished before the
        // presenter exists; Android then goes straight to onDestroy, which is why onDestroy checks
        // that the presenter was initialized.
        if (!isAppReady) {
            restartApp()
            finish()
            return
        }

        compositeDisposable = CompositeDisposable()

        initPresenter()
        // onResume subscribes again because onPause and onStop unsubscribe, so the presenter only
        // talks to a visible view.
        baseActivityPresenter.subscribe(this)

        // Get (or refresh) the list of print services
        getCurrentCountry().let { country ->
            baseActivityPresenter.getPrintServiceIfNeed(country.countryInfo.slug, country.countryInfo.countryCode,
                    cacheDir.path)
        }
    }

    override fun onResume() {
        super.onResume()
        // Uses the name each subclass supplies through getAnalyticsName.
        tracker.logScreen(getAnalyticsName())

        baseActivityPresenter.subscribe(this)
        // The presenter's check can lead to showBlacklistDialog being called on this view.
        baseActivityPresenter.isAppBlacklisted()

        updateDefaultProductTemplates()

        // Compares against the time stored by saveTimeStamp in onPause; remote settings are
        // re-logged only once that limit is passed.
        if (baseActivityPresenter.doesTimeStampExceedTimeLimit()) {
            FirebaseSettings.reLogPreviousResults(this)
        }

        // Extra present when the screen is opened from an ad flow; when it is missing or blank,
        // nothing below runs.
        val adFlowCategory = intent.getStringExtra("AdFlowCategory")

        if (!adFlowCategory.isNullOrBlank()) {
            // Only the posters and canvas categories redirect, and never from AdLandingActivity
            // itself, so that screen does not relaunch itself on resume.
            adFlowCategory.findEquivalentCategoryListItem()?.let { category ->
                if ((category == CategoryListItem.POSTERS || category == CategoryListItem.CANVAS) && this !is AdLandingActivity) {
                    launchAdLandingActivity(category.id)
                }
            }
        }
    }

    override fun onPause() {
        // Queues saving of the order each time a screen leaves the foreground.
        OrderRetainerWorker.orderRetainerSave(applicationContext)
        super.onPause()

        // Read back by doesTimeStampExceedTimeLimit in the next onResume.
        baseActivityPresenter.saveTimeStamp()
        baseActivityPresenter.unsubscribe()
    }

    override fun onStop() {
        super.onStop()
        // clear, unlike dispose, leaves the container usable, so subscriptions added after the
        // screen starts again are still tracked.
        compositeDisposable.clear()

        // A dialog still up when the screen stops is dismissed and the flag reset, so the next
        // show starts from a hidden state.
        if (dialog != null && isShowingDialog) {
            dialog?.dismiss()
            isShowingDialog = false
        }

        baseActivityPresenter.unsubscribe()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Guarded because onCreate returns before initPresenter when app data is not ready.
        if (this::baseActivityPresenter.isInitialized) baseActivityPresenter.unsubscribe()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar Up arrow behaves like Back; returning true marks the event as handled.
        onBackPressed()
        return true
    }

    private fun initPresenter() {
        // Same preferences file name the sdk getter uses, so presenter and SDK share stored
        // settings.
        val sharedPreferences = applicationContext.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)
        val util = BaseActivityUtil(this, (application as PrinticularApplication).mProductProcessor)
        baseActivityPresenter = BaseActivityPresenter(sPrinticularOrder, sharedPreferences, sdk, tracker,
                imagePreloader, util)
    }

    fun initializePrinticularOrder(savedInstanceState: Bundle?) {
        // After recreation, the application's order is preferred, and the file written in
        // onSaveInstanceState is read only when the application has none; the result is then
        // handed back to the application.
        if (savedInstanceState != null) {
            sPrinticularOrder =
                    PrinticularApplication.getPrinticularOrder()
                            ?: FileUtilKotlin.readObjectFromFile(this,
                                    KEY_PRINTICULAR_ORDER_SINGLETON) as PrinticularOrder
            PrinticularApplication.restorePrinticularOrder(sPrinticularOrder)
            Timber.i("savedInstanceState is not null, restored printicularOrder")
        }

        // Both paths end by taking the order from the application, so on a fresh start the
        // application's current order is used.
        sPrinticularOrder = PrinticularApplication.getPrinticularOrder()
    }

    fun removeInvalidPhotos(): Boolean {
        // Passes through the presenter's result, which reports its outcome as a Boolean.
        return baseActivityPresenter.removeInvalidPhotos()
    }

    override fun logPrintButtonClicked() {
        // The label is the current print service name, or empty when there is none.
        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.ORDER,
                "tap_print_button", sPrinticularOrder.currentPrintServiceNameOrEmpty, null)
    }

    abstract fun getAnalyticsName(): String?

    open fun isAppDataReady(): Boolean {
        // Either a missing client or a missing selected region makes onCreate restart the app.
        val printicularOrder = PrinticularApplication.getPrinticularOrder()
        if (printicularOrder.client != null && printicularOrder.selectedRegion != null) {
            Timber.i("App is fine")
            return true
        }
        Timber.e("App should restart")
        return false
    }

    protected fun restartApp() {
        // Logged before the order is reset so analytics records why the app restarted.
        tracker.logError("restart_app", "restarting app", null, null, null)
        (application as PrinticularApplication).resetOrder()
        // After the reset, relaunches the package's launch activity with FLAG_ACTIVITY_CLEAR_TASK
        // and the VIEW action.
        val launchIntent = baseContext.packageManager
                .getLaunchIntentForPackage(baseContext.packageName)
        launchIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        launchIntent?.action = Intent.ACTION_VIEW
        startActivity(launchIntent)
    }

    override fun showProgressDialog(apiCall: ApiCallName?) {
        // An existing dialog is dismissed before the new one replaces it, so progress dialogs do
        // not stack; if the flag is set with no dialog object, only the flag is reset.
        if (isShowingDialog) {
            if (dialog != null) {
                dialog?.dismiss()
            } else {
                isShowingDialog = false
            }
        }
        // Indeterminate spinner the user cannot cancel; only dismissDialog or onStop closes it.
        dialog = MaterialDialog.Builder(this)
                .content(R.string.please_wait)
                .progress(true, 0)
                .cancelable(false)
                .build()

        isShowingDialog = true
        dialog?.show()

        // When no call name is passed, apiCall.toString() yields the text "null".
        val data = DialogData(System.currentTimeMillis(), DialogType.LOADING, getString(R.string.please_wait),
                null, null, apiCall.toString())
        dialogData = data
        tracker.logDialog(data)
    }

    override fun dismissDialog() {
        // A dialog tagged KEY_DELIVERY_DIALOG stays open, and dialogData and the flag are left as
        // they were.
        if (dialog != null && dialog?.getTag() != null) {
            if (dialog?.getTag() == KEY_DELIVERY_DIALOG) {
                // Dialogs tagged as delivery stay open
                return
            }
        }

        val currentDialogData = dialogData
        // Only loading dialogs are reported as dismissed, which pairs with the logDialog call in
        // showProgressDialog.
        if (currentDialogData?.dialogType == DialogType.LOADING) {
            tracker.dismissDialog(currentDialogData)
        }
        dialogData = null

        isShowingDialog = false
        dialog?.dismiss()
    }

    override fun hideKeyboard() {
        // Needs the focused view's window token; with nothing focused, no call is made.
        val v = currentFocus
        if (v != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Empty default; subclasses with progress buttons override it.
     */
    override fun updateProgressButtons() {}

    override fun showBlacklistDialog() {
        // Any current dialog is dismissed first. After this block the flag is always false, so the
        // body below always runs.
        if (isShowingDialog) {
            if (dialog != null) {
                dialog?.dismiss()
            }
            isShowingDialog = false
        }
        if (!isShowingDialog) {

            val layoutInflater = LayoutInflater.from(this)

            val layoutInflaterView = layoutInflater.inflate(
                    R.layout.layout_blacklist_version, null)

            layoutInflaterView.findViewById<Button>(R.id.button_okay_got_it).setOnClickListener {
                val appPackageName = packageName
                // The tap only resets the flag and leaves the app; the non-cancelable dialog
                // itself is not dismissed here.
                isShowingDialog = false
                try {
                    // Opens the store app's listing for this package; when no app handles the
                    // market scheme, the ActivityNotFoundException sends the user to the web
                    // listing instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${appPackageName}")))
                } catch (ex: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${appPackageName}")))
                }
            }

            dialog = MaterialDialog.Builder(this).apply {
                positiveColor(R.color.colorAccent)
                // false keeps the custom layout from being wrapped in a scroll view.
                customView(layoutInflaterView, false)
                cancelable(false)
            }.build()

            // Once the activity is finishing, the dialog is built but nothing is logged or shown.
            if (!isFinishing) {
                val data = DialogData(System.currentTimeMillis(), DialogType.ERROR, "Unsupported version",
                        getAnalyticsName(), null, null)
                dialogData = data
                tracker.logDialog(data)
                isShowingDialog = true
                dialog?.show()
            }
        }
    }

    override fun goToMaintenanceScreen(titleText: String, bodyText: String) {
        // The title and body texts travel as extras under the keys "title" and "body".
        val intent = Intent(this, MaintenanceActivity::class.java)
        intent.putExtra("title", titleText)
        intent.putExtra("body", bodyText)
        startActivity(intent)
    }

    override fun showLoading(apiCall: ApiCallName?) {
        // Presenter callbacks may arrive off the main thread; runOnUiThread posts the dialog work
        // to the UI thread, or runs it at once if already there.
        runOnUiThread {
            showProgressDialog(apiCall)
        }
    }

    override fun hideLoading() {
        runOnUiThread {
            dismissDialog()
        }
    }

    override fun showErrorMessage(message: String?) {
        // Runs on Dispatchers.Main in this activity's coroutine scope, with the snackbar anchored
        // to the window's decor view.
        launch(Dispatchers.Main) {
            ErrorUtils.displaySnackBar(this@BaseActivityKotlin, window.decorView, message)
        }
    }

    override fun showErrorMessage(stringRes: Int, vararg strings: String) {
        // Formats the string resource with the vararg values, then reuses the String overload.
        showErrorMessage(getString(stringRes, *strings))
    }

    override fun showErrorDialog(message: String?, title: String?, dialogType: DialogType, screenName: String,
                                 errorMessage: String?, httpErrorCode: String?, autoPilotErrorCode: String?) {
        launch(Dispatchers.Main) {
            // Shown on the main thread; only message, tracker, type and error codes are passed on.
            ErrorUtils.displayGeneralErrorDialog(this@BaseActivityKotlin, message = message, tracker = tracker,
                    dialogType = dialogType, errorMessage = errorMessage, httpErrorCode = httpErrorCode,
                    autoPilotErrorCode = autoPilotErrorCode)
        }
    }

    override fun downloadFonts(fonts: List<V2ClientTemplateTextFont>) {
        baseActivityPresenter.downloadFonts(fonts)
    }

    fun checkPaymentMethodAvailability() {
        // Routes by how many payment configs the order's print service offers: zero shows an error
        // and stays here, exactly one is chosen automatically, and two or more open a picker
        // sheet.
        val paymentConfigs = ClientPrintServiceUtils.getPaymentConfigs(sPrinticularOrder)

        when (paymentConfigs.size) {
            0 -> {
                tracker.logError("no_payment_method_enabled", sPrinticularOrder.currentPrintServiceNameOrEmpty,
                        null, null, null)
                ErrorUtils.displayGeneralErrorDialog(this, message = getString(R.string.error_no_payment_method_enabled),
                        tracker = tracker, dialogType = DialogType.ERROR, errorMessage = null, httpErrorCode = null,
                        autoPilotErrorCode = null)
                return
            }
            1 -> {
                // With a single option the user skips the picker and goes straight to placing the
                // order.
                sPrinticularOrder.paymentConfig = paymentConfigs.first()
                goToPlaceOrderActivity()
                return
            }
            else -> {
                showPaymentMethodBottomSheet()
            }
        }
    }

    private fun goToPlaceOrderActivity() {
        // Cart composition is logged each time the place-order screen is opened.
        startActivity(Intent(this, PlaceOrderNewActivity::class.java))
        logCartStatus()
    }

    private fun showPaymentMethodBottomSheet() {
        // Declared lateinit so the selection callback given to newInstance can dismiss the sheet
        // that newInstance returns.
        lateinit var sheet: BottomSheetPaymentMethod

        // The callback maps the chosen config to an analytics label: "Stripe", "Pay in store", or
        // empty for any other type.
        sheet = BottomSheetPaymentMethod.newInstance(sPrinticularOrder) { selectedPaymentConfig ->
            val selectedPaymentConfigTitle = when (selectedPaymentConfig) {
                is StripeConfig -> "Stripe"
                is PayInStoreConfig -> "Pay in store"
                else -> ""
            }

            tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.NAVIGATION,
                    "select_payment_method", selectedPaymentConfigTitle, null)

            sheet.dismiss()

            // The choice is stored on the shared order before the place-order screen opens.
            sPrinticularOrder.paymentConfig = selectedPaymentConfig
            goToPlaceOrderActivity()
        }
        sheet.show(supportFragmentManager, "BottomSheetPaymentMethod")

        // Logged when the sheet is shown, separate from the selection event.
        tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.NAVIGATION,
                "view_payment_method_popup", null, null)
    }

    private fun logCartStatus() {
        // Three outcomes: special and standard products gives mixed, special only gives special,
        // and no special products gives standard, including an empty cart.
        if (sPrinticularOrder.doesIncludeSpecialProducts()) {
            if (sPrinticularOrder.doesIncludeStandardProducts()) {
                tracker.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO,
                        "cart_has_mixed_products", "The user has mixed products in the cart", null)
            } else {
                tracker.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO,
                        "cart_has_special_products", "The user has only special products in the cart", null)
            }
        } else {
            tracker.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO,
                    "cart_has_standard_products", "The user has only standard products in the cart", null)
        }
    }

    fun getMinimumPhotoCountForSelectedProduct(photobookProducts: List<IProduct>): Int {
        // The selected product's minimumImages wins. If the product is not in the list, or its
        // value is null, the category fallback applies: 1 for photo books and 12 for any other
        // category.
        val selectedProductId = GeneralUtils.getSelectedProductId(this)
        val justSelectedProduct = photobookProducts.firstOrNull { it.id == selectedProductId }
        return justSelectedProduct?.minimumImages ?: getMinPhotoCount()
    }

    fun getMaximumPhotoCountForSelectedProduct(photobookProducts: List<IProduct>): Int {
        // Same lookup as the minimum, using maximumImages, with fallbacks of 1 for photo books and
        // 12 otherwise.
        val selectedProductId = GeneralUtils.getSelectedProductId(this)
        val justSelectedProduct = photobookProducts.firstOrNull { it.id == selectedProductId }
        return justSelectedProduct?.maximumImages ?: getMaxPhotoCount()
    }

    private fun getMinPhotoCount() = when (GeneralUtils.getSelectedCategory(this)) {
        CategoryListItem.PHOTO_BOOKS -> MINIMUM_PHOTOS_FOR_BOOKS
        else -> MINIMUM_PHOTOS_FOR_CALENDAR
    }

    private fun getMaxPhotoCount() = when (GeneralUtils.getSelectedCategory(this)) {
        CategoryListItem.PHOTO_BOOKS -> MAXIMUM_PHOTOS_FOR_BOOKS
        else -> MAXIMUM_PHOTOS_FOR_CALENDAR
    }

    fun launchFirstScreen(flags: Int? = null, selectedProduct: IProduct? = null) {
        // A chosen product leads to the photo picker; otherwise the user starts at the category
        // picker. Flags are added only when passed.
        val intent = when {
            selectedProduct != null -> {
                Intent(this, AddPhotosActivity::class.java)
            }
            else -> {
                Intent(this, ChooseCategory2Activity::class.java)
            }
        }.apply {
            flags?.let { addFlags(it) }
        }
        startActivity(intent)
    }


    //region Background Render
    fun startBackgroundRender(orderItemPosition: Int, lineItemPosition: Int, lineItem: V2LineItem): UUID {
        val workManager = WorkManager.getInstance(applicationContext)
        // RenderWorker enqueues the work by positions. Storing the returned ID as a string on the
        // line item lets checkRenderStatus match WorkInfo IDs back to it.
        val renderWorkID = RenderWorker.startBackgroundRender(workManager, orderItemPosition, lineItemPosition)
        lineItem.renderingWorkId = renderWorkID.toString()

        addRenderIdToWorkerList(orderItemPosition, lineItemPosition, renderWorkID)
        return renderWorkID
    }

    private fun addRenderIdToWorkerList(orderItemPosition: Int, lineItemPosition: Int, renderWorkID: UUID) {
        // Both positions must be valid indexes into the shared order, or this throws.
        val lineItem: V2LineItem = sPrinticularOrder.v2OrderItems[orderItemPosition]
                .lineItems[lineItemPosition]
        // The key is the line item found at those positions in the shared order, which need not be
        // the same object as the lineItem argument.
        renderWorkerIDs[lineItem] = renderWorkID
    }

    /**
     * Open so subclasses can react to the render states themselves.
     */
    open fun checkRenderStatus(renderWorkID: UUID) {
        // Handle different render status
        val workManager = WorkManager.getInstance(applicationContext)
        // Observing with this activity as lifecycle owner stops updates once the activity is
        // destroyed.
        val liveData = workManager.getWorkInfoByIdLiveData(renderWorkID)
        liveData.observe(this, Observer<WorkInfo?> { workInfo: WorkInfo? ->
            when (workInfo?.state) {
                WorkInfo.State.ENQUEUED -> {
                }
                WorkInfo.State.RUNNING -> {
                }
                // null arrives when WorkManager has no info for this ID; it is treated like the
                // waiting states, with no action.
                WorkInfo.State.BLOCKED, null -> {
                }
                // A successful render enqueues the upload, replacing any upload work already
                // pending.
                WorkInfo.State.SUCCEEDED -> {
                    // Render successful, begin upload
                    startBackgroundUpload()
                    val lineItem = sPrinticularOrder.getAllV2LineItems().firstOrNull {
                        it.renderingWorkId == workInfo.id.toString()
                    }
                    lineItem?.renderingWorkId
                }
                // Failure or cancellation of the render cancels the pending upload work.
                WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                    // Render failed
                    cancelBackgroundUpload()
                    val lineItem = sPrinticularOrder.getAllV2LineItems().firstOrNull {
                        it.renderingWorkId == workInfo.id.toString()
                    }
                    lineItem?.renderingWorkId
                }
            }
        })
    }

    fun cancelBackgroundRender(lineItem: V2LineItem) {
        // Does nothing when no render was recorded for this line item; otherwise cancels both
        // render and upload and forgets the ID.
        val renderWorkID = renderWorkerIDs[lineItem]
        renderWorkID?.let {
            val workManager = WorkManager.getInstance(applicationContext)
            RenderWorker.cancelBackgroundRender(workManager, renderWorkID)
            cancelBackgroundUpload()
            renderWorkerIDs.remove(lineItem)
        }
    }
    //endregion

    fun startBackgroundUpload() {
        // REPLACE cancels any existing unique upload work and enqueues a fresh one, so each
        // finished render restarts the upload.
        UploadWorker.startBackgroundUpload(applicationContext, ExistingWorkPolicy.REPLACE)
    }

    fun cancelBackgroundUpload() {
        val workManager = WorkManager.getInstance(applicationContext)
        UploadWorker.cancelBackgroundUpload(workManager)
    }

    fun launchAdLandingActivity(categoryId: Int) {
        GeneralUtils.setSelectedAdCategoryId(this, categoryId)
        val adLandingActivityIntent = Intent(this, AdLandingActivity::class.java)
        adLandingActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(adLandingActivityIntent)
        finish()
    }

    fun downloadFullImageToDisk(photo: Photo) {
        // Convenience overload for callers that need neither callback.
        downloadFullImageToDisk(photo, null, null)
    }

    /*
    Downloads the full size image to disk, retrying up to MAX_DOWNLOAD_ATTEMPTS times.
     */
    fun downloadFullImageToDisk(photo: Photo, onDownloadCompleted: ((Photo) -> Unit)? = null, onDownloadFailed: ((Photo) -> Unit)? = null) {
        // The attempt is counted before the request starts. The contains check keeps a retried
        // photo from being queued twice.
        photo.increaseDownloadAttempts()
        if (!downloadQueue.contains(photo)) downloadQueue.add(photo)

        // Glide downloads the image into its cache with a 30-second timeout. preload starts the
        // request without a view, and the listener below handles the result.
        GlideApp.with(applicationContext)
                .download(photo.uri)
                .timeout(GLIDE_TIMEOUT_DURATION)
                .addListener(object : RequestListener<File> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>, isFirstResource: Boolean): Boolean {
                        Timber.e("Failed to download full image with Glide")
                        e?.let {
                            it.logRootCauses("Glide failed to download full image")
                            e.causes.forEach { cause ->
                                cause.message?.let { errorMessage ->
                                    tracker.logError("remote_image_download_failed", errorMessage, null, null, cause.message)
                                }
                            }
                        }
                        // Retries with the same callbacks while the count is below
                        // MAX_DOWNLOAD_ATTEMPTS. If the count starts at 0 and each call adds 1,
                        // the fifth failure sees 5, calls onDownloadFailed, and the photo stays
                        // queued at 5.
                        if (photo.downloadAttempts < MAX_DOWNLOAD_ATTEMPTS) downloadFullImageToDisk(photo, onDownloadCompleted, onDownloadFailed)
                        else onDownloadFailed?.invoke(photo)

                        // Returning false leaves Glide's default failure handling in place.
                        return false
                    }

                    override fun onResourceReady(resource: File, model: Any, target: Target<File>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        Timber.i("Downloaded full image with Glide")
                        // Copies the cached file into the app's image directory. If that returns
                        // null, the photo stays queued with its current count and neither callback
                        // fires.
                        val localFile = resource.saveToImageFilesDirectory(this@BaseActivityKotlin, tracker)
                        if (localFile == null) return false
                        photo.localFileUriString = Uri.parse("file://$localFile").toString()

                        // Update the photo's width/height if needed
                        if (photo.width <= 0 || photo.height <= 0) {
                            val options = BitmapFactory.Options()
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(resource.path, options)
                            photo.width = options.outWidth
                            photo.height = options.outHeight
                        }

                        // On success the count is reset and the photo leaves the queue before the
                        // completion callback runs.
                        photo.resetDownloadAttempts()
                        downloadQueue.remove(photo)
                        onDownloadCompleted?.invoke(photo)
                        return false
                    }
                })
                .preload()
    }

    fun removeItemFromDownloadQueue(photo: Photo) {
        downloadQueue.remove(photo)
    }

    fun getDownloadQueueSize(): Int = downloadQueue.size

    fun retryDownloads() {
        // Restarts only when every queued photo has used up its attempts. Queued counts of 5 and 5
        // are both reset and restarted; a count of 3 anywhere blocks the retry.
        if (!isDownloadingRemoteImages()) {
            downloadQueue.forEach {
                it.resetDownloadAttempts()
                downloadFullImageToDisk(it)
            }
        }
    }

    fun isDownloadingRemoteImages(): Boolean {
        // Check if any items have download attempts less than the maximum
        return downloadQueue.any { photo ->
            photo.downloadAttempts < MAX_DOWNLOAD_ATTEMPTS
        }
    }

    override fun savePrintServiceSettings() {
        // Persists the order's current print service settings through GeneralUtils.
        GeneralUtils.savePrintServiceSettings(this, sPrinticularOrder.printServiceSettings)
    }


    fun createDrawableFromView(view: View): Bitmap {
        // Lays the view out at screen size, then draws it into a bitmap of its measured size.
        // ARGB_4444 uses 2 bytes per pixel, so a 1080×1920 result takes 4,147,200 bytes.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The drawing cache is switched on only for this capture and off again before returning.
        view.isDrawingCacheEnabled = true
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels)
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
        view.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(view.measuredWidth,
                view.measuredHeight, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        view.isDrawingCacheEnabled = false
        return bitmap
    }

    /**
     * Get PrinticularProducts for any missing default TemplateIds (that don't exist in our sPrinticularOrder.getDefaultProductTemplates() yet)
     * This method will use the current sPrinticularOrder.getSelectedRegion() as a guide for which TemplateIds are needed
     */
    protected fun updateDefaultProductTemplates() {
        // Does nothing without a selected region or its print services. Example: default IDs [3,
        // 5, 3] with 3 already cached gives [5]; with nothing cached, all of [3, 5, 3] is
        // requested.
        sPrinticularOrder.selectedRegion?.clientRegionPrintServices?.let { printServices ->
            // Fetch the default TemplateIds
            val templateIds = printServices.mapNotNull { it.printService?.products }.flatten()
                    .mapNotNull { it.defaultProductTemplateId }

            // Only fetch templates if they don't already exist (by ID)
            templateIds.filterNot { sPrinticularOrder.getDefaultProductTemplates().keys.contains(it) }.let { missingTemplateIds ->
                if (missingTemplateIds.isNotEmpty()) {
                    // Asynchronous request. Results are merged into the shared map keyed by
                    // template ID, so duplicates collapse; a failure is only logged.
                    sdk.getProductTemplatesByIds(missingTemplateIds, object : PrinticularCallback<List<ProductTemplate>> {
                        override fun onSuccess(productTemplates: List<ProductTemplate>?) {
                            productTemplates?.forEach {
                                sPrinticularOrder.getDefaultProductTemplates().put(it.id, it)
                            }
                        }

                        override fun onFailure(error: PrinticularSdkError?) {
                            tracker.logError("failed_to_get_templates", "Failed to get default product templates",
                                    null, error?.code, error?.message)
                        }
                    })
                }
            }
        }
    }

    companion object {
        const val KEY_PRINTICULAR_ORDER_SINGLETON = "PRINTICULAR_SINGLETON"
        const val KEY_DELIVERY_DIALOG = "DELIVERY"

        /**
         * Static order shared by every screen built on this class. Reading it before
         * initializePrinticularOrder assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var sPrinticularOrder: PrinticularOrder
        /**
         * Fallback limits used when the selected product is not found: 12 photos for any category
         * other than photo books, 1 for photo books.
         */
        const val MINIMUM_PHOTOS_FOR_CALENDAR = 12
        const val MINIMUM_PHOTOS_FOR_BOOKS = 1

        const val MAXIMUM_PHOTOS_FOR_CALENDAR = 12
        const val MAXIMUM_PHOTOS_FOR_BOOKS = 1

        /**
         * Glide request timeout in milliseconds, applied to each attempt separately.
         */
        private const val GLIDE_TIMEOUT_DURATION = 30000
        /**
         * Number of attempts a photo gets before onDownloadFailed is called and retryDownloads may
         * restart it.
         */
        private const val MAX_DOWNLOAD_ATTEMPTS = 5
        const val DOWNLOAD_MONITOR_SLEEP = 1000
    }
}
