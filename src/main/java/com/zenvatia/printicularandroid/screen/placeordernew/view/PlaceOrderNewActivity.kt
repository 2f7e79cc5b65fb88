/*
 * Runs the order checkout screen. It reads the shared order in
 * BaseActivityKotlin.sPrinticularOrder, hosts fragments for contact details, store or delivery
 * address, order items, thumbnails and upsell, and passes user actions to a PlaceOrderNewContract
 * presenter that calls back into this view. Before super.onCreate it picks a payment type from the
 * order's payment config, then builds the view, the presenter and the fragments' change listeners
 * in that order. A change reported by a fragment can launch a dry-run price check and refreshes
 * every fragment, and tapping the place order button checks the network and a fast-order cooldown
 * before the presenter places the order. Stripe payments go through a PaymentSheet whose result
 * leads to the confirmation screen, and the keepOrder flag decides whether onStop wipes shipping
 * and reorder state from the shared order and the singleton state objects.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.work.WorkManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.galvaren.printicularsdk.model.jsonapi.base.IOrder
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.StripeConfig
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.stripe.android.PaymentConfiguration
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityPlaceOrderNewBinding
import com.zenvatia.printicularandroid.extensions.getCountryCode
import com.zenvatia.printicularandroid.model.ApiCallName
import com.zenvatia.printicularandroid.model.ContentRepository
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.confirmation.view.ConfirmationActivityKotlin
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.BasicInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.DeliveryInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.NetworkStateProvider
import com.zenvatia.printicularandroid.screen.placeordernew.model.OrderInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.PaymentInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.StoreInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.UpsellRepository
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.PlaceOrderPresenter
import com.zenvatia.printicularandroid.screen.upload.UploadActivity
import com.zenvatia.printicularandroid.screen.vieworders.view.ViewOrdersActivity
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.ui.BottomSheetCoupon
import com.zenvatia.printicularandroid.ui.ButtonInflater
import com.zenvatia.printicularandroid.ui.MyBounceInterpolator
import com.zenvatia.printicularandroid.ui.SubmitCouponListener
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.HtmlUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.VibrationService
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableCompletableObserver
import java.io.File
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.io.deleteRecursively

/**
 * Serves as the presenter's view, as the coroutine scope whose launch runs the presenter's suspend
 * calls, and as the listener that receives coupons typed into the BottomSheetCoupon.
 */
class PlaceOrderNewActivity : DynamicLinkActivityKotlin(), PlaceOrderNewContract.PlaceOrderNewView,
    BaseCoroutine, SubmitCouponListener {

    /**
     * Set in onCreate only after the isAppReady check passes; if that check returns early, this
     * and the other lateinit views stay unset.
     */
    private lateinit var binding: ActivityPlaceOrderNewBinding
    private lateinit var toolbar: Toolbar
    private lateinit var receiveSmsLayout: FrameLayout
    private lateinit var receiveSmsTextView: TextView
    private lateinit var receiveSmsSwitch: SwitchCompat
    private lateinit var couponButton: Button
    /**
     * Created in initPresenter; onStart subscribes it and onStop unsubscribes it, so it is bound
     * to this view only between those two callbacks.
     */
    lateinit var presenter: PlaceOrderNewContract.Presenter
    private lateinit var termsCheckBox: CheckBox
    private lateinit var placeOrderButton: ConstraintLayout
    private lateinit var placeOrderTextView: TextView
    private lateinit var placeOrderImageView: ImageView
    private lateinit var placeOrderStoreNameTextView: TextView
    private lateinit var placeOrderButtonChevron: ImageView
    private lateinit var paymentSheet: PaymentSheet
    /**
     * When true, onStop leaves shipping, order and reorder state in place. It is set while the
     * upload screen or the payment sheet covers this one, and cleared by back, by any payment
     * sheet result and through setKeepOrder.
     */
    private var keepOrder: Boolean = false
    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the result API requires. RESULT_OK from UploadActivity re-runs the whole place order flow;
     * any other result only re-enables the button that was disabled when the order was submitted.
     */
    private val uploadRequest = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            onPlaceOrderClicked()
        } else {
            enablePlaceOrderButton()
        }
    }
    /**
     * Looked up from the layout in initView; the presenter shows and hides them through the show
     * and hide methods further down.
     */
    private lateinit var basicInfoFragment: BasicInfoFragment
    private lateinit var addressInfoFragment: DeliveryInfoFragment
    private lateinit var storeInfoFragment: StoreInfoFragment
    private lateinit var orderItemInfoFragment: OrderItemInfoFragment
    private lateinit var thumbnailFragment: ThumbnailFragment
    private lateinit var upsellFragment: UpsellFragment


    /**
     * Restores the shared order first, because every later step, including the payment type
     * choice, reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initializePrinticularOrder(savedInstanceState)
        val isStripeOrder = BaseActivityKotlin.sPrinticularOrder.paymentConfig is StripeConfig
        val isPaystation = BaseActivityKotlin.sPrinticularOrder.paymentConfig is PayInStoreConfig

        // The payment type is stored in PaymentInfoState before super.onCreate, which is where
        // saved fragments are restored. A config that is neither a StripeConfig nor a
        // PayInStoreConfig falls to NO_PAYMENT.
        if (isStripeOrder) {
            PaymentInfoState.paymentType = PaymentInfoState.PaymentType.STRIPE
        } else if (isPaystation) {
            PaymentInfoState.paymentType = PaymentInfoState.PaymentType.PAY_IN_STORE
        } else {
            PaymentInfoState.paymentType = PaymentInfoState.PaymentType.NO_PAYMENT
        }

        super.onCreate(savedInstanceState)

        // When the app is not ready, the screen skips all of its own setup.
        if (!isAppReady) {
            return
        }

        binding = ActivityPlaceOrderNewBinding.inflate(layoutInflater)

        // Built unconditionally so paymentSheet is always assigned, even when the order carries no
        // publishable key.
        paymentSheet =
            PaymentSheet.Builder(this::onPaymentSheetResult).build(this)

        // Pay in store orders use the service fee publishable key.
        val publishableKey = when (val paymentConfig = BaseActivityKotlin.sPrinticularOrder.paymentConfig) {
            is StripeConfig -> paymentConfig.publishableKey
            is PayInStoreConfig -> paymentConfig.serviceFeePublishableKey
            else -> null
        }

        // Stripe is configured with the key before the sheet is built again. With a null key,
        // PaymentConfiguration is not initialized here and the sheet built above is kept.
        if (publishableKey != null) {
            PaymentConfiguration.init(this, publishableKey)
            paymentSheet = PaymentSheet.Builder(this::onPaymentSheetResult).build(this)
        }

        setContentView(binding.root)

        // Order matters: initView finds the fragments and wires listeners that call the presenter,
        // initPresenter creates that presenter, and setChildUpdateListeners walks the fragments
        // that initView found.
        initView()

        initPresenter()

        setChildUpdateListeners()
    }

    override fun onStart() {
        super.onStart()
        // Pairs with unsubscribe in onStop.
        presenter.subscribe(this)
        currentFocus?.clearFocus()
        // Analytics event logged only for the print service with this id.
        if (BaseActivityKotlin.sPrinticularOrder.printService?.id == "21") {
            tracker.logEvent(
                AnalyticsInterface.Category.DEBUG,
                AnalyticsInterface.SubCategory.INFO,
                "place_order_screen_fuji_us",
                "Activation event for shipping option",
                null
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Schedules the delayed bounce when the form is already complete as the screen returns.
        animatePlaceOrderButton()

        val preference = getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE)
        // A null service id maps to 0; an id that is not numeric makes toInt throw.
        val printServiceId = BaseActivityKotlin.sPrinticularOrder.printService.id?.toInt() ?: 0
        presenter.getSavedUserDetails(preference, printServiceId)

        presenter.onViewReady()

        // The promo coupon is applied first so that the background dry run which follows validates
        // it together with the rest of the order.
        addPromoCouponIfNeeded()
        checkCouponInBackground()
    }

    override fun onBackPressed() {
        // Back always lets onStop drop the order extras, even if keepOrder had been left true.
        keepOrder = false
        super.onBackPressed()
    }

    override fun onStop() {
        // Unsubscribes before any cleanup so presenter callbacks stop reaching this view.
        presenter.unsubscribe()
        // Without keepOrder, the shipping methods and order info are wiped so the next visit
        // starts fresh. For a reorder, the store, print service, items, address and reorder
        // country are also cleared and isReOrder is reset, which ends the reorder.
        if (!keepOrder) {
            BaseActivityKotlin.sPrinticularOrder.availableShippingMethods = null
            BaseActivityKotlin.sPrinticularOrder.setShippingMethod(null)
            ShippingOptionInfoState.availableShippingMethods = null
            OrderInfoState.resetState()
            if (BaseActivityKotlin.sPrinticularOrder.isReOrder) {
                BaseActivityKotlin.sPrinticularOrder.setStore(null, false)
                BaseActivityKotlin.sPrinticularOrder.setPrintService(null)
                BaseActivityKotlin.sPrinticularOrder.v2OrderItems.clear()
                BaseActivityKotlin.sPrinticularOrder.isReOrder = false
                BaseActivityKotlin.sPrinticularOrder.setAddress(null)
                BaseActivityKotlin.sPrinticularOrder.setReOrderCountry(null)
            }
        }
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The coupon is cleared only when the activity is destroyed, so it survives a stop and
        // restart.
        BaseActivityKotlin.sPrinticularOrder.couponCode = null
    }

    fun initView() {
        toolbar = binding.layoutToolbar.toolbar

        setSupportActionBar(toolbar)
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }

        // Each cast throws if the layout has no fragment with that id or holds a fragment of
        // another type.
        basicInfoFragment = supportFragmentManager.findFragmentById(R.id.fragment_place_order_basic_info) as BasicInfoFragment
        storeInfoFragment = supportFragmentManager.findFragmentById(R.id.fragment_store_info) as StoreInfoFragment
        addressInfoFragment = supportFragmentManager.findFragmentById(R.id.fragment_place_order_delivery_info) as DeliveryInfoFragment
        orderItemInfoFragment = supportFragmentManager.findFragmentById(R.id.fragment_order_item_info) as OrderItemInfoFragment
        thumbnailFragment = supportFragmentManager.findFragmentById(R.id.fragment_thumbnail) as ThumbnailFragment
        upsellFragment = supportFragmentManager.findFragmentById(R.id.fragment_upsell) as UpsellFragment

        receiveSmsLayout = binding.flReceiveSms.root
        receiveSmsTextView = binding.flReceiveSms.tvReceiveSms
        // Each toggle goes straight to the presenter. showSmsChecked sets the switch in code,
        // which also fires this listener when the value changes.
        receiveSmsSwitch = binding.flReceiveSms.switchReceiveSms.also { switchReceiveSms ->
            switchReceiveSms.setOnCheckedChangeListener { _, isChecked ->
                presenter.onSmsCheckChanged(isChecked)
            }
        }

        couponButton = binding.btnAddCoupon
        termsCheckBox = binding.layoutCheckBoxTermsAndConditions.checkBoxTermsAndConditions
        placeOrderButton = binding.layoutCheckBoxTermsAndConditions.buttonPickUp.root
        placeOrderTextView = binding.layoutCheckBoxTermsAndConditions.buttonPickUp.tvPickUpText
        placeOrderImageView = binding.layoutCheckBoxTermsAndConditions.buttonPickUp.ivPickUpLogo
        placeOrderStoreNameTextView = binding.layoutCheckBoxTermsAndConditions.buttonPickUp.tvStoreNameInBtn
        placeOrderButtonChevron = binding.layoutCheckBoxTermsAndConditions.buttonPickUp.ivPickUpChevron

        val termsUrl = ClientPrintServiceUtils.getTermsUrl(BaseActivityKotlin.sPrinticularOrder)
        val privacyUrl = ClientPrintServiceUtils.getPrivacyUrl(BaseActivityKotlin.sPrinticularOrder)
        // The string resource is HTML holding both links; LinkMovementMethod makes them tappable
        // inside the checkbox text.
        termsCheckBox.text = HtmlUtils.compatFromString(getString(R.string.terms_and_services, termsUrl, privacyUrl))
        termsCheckBox.movementMethod = LinkMovementMethod.getInstance()
        // showTermsChecked also triggers this listener when it changes the box, so the presenter
        // hears about programmatic changes too.
        termsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            presenter.onTermsCheckChanged(isChecked)
        }

        couponButton.setOnClickListener {
            showCouponBottomSheet()
        }

        // Hooks each BottomSheetCoupon as it attaches, including one recreated by the fragment
        // manager, so its submit reaches submitCoupon.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is BottomSheetCoupon) {
                fragment.submitCouponListener = this
            }
        }

        placeOrderButton.setOnClickListener {
            onPlaceOrderClicked()
        }

        // Depends only on the print service's fulfillment type, so it can run before the SMS and
        // coupon checks.
        setButtonDisplay()

        // Compared with true because the call may return null, which counts as no SMS support.
        if (BaseActivityKotlin.sPrinticularOrder.printService.hasSmsNotifications() == true) {
            setSmsNotificationVisible()
        } else {
            setSmsNotificationGone()
        }

        // The coupon button is shown only when the print service takes coupons and no promo
        // content is active for the order's content.
        if (BaseActivityKotlin.sPrinticularOrder.printService.hasCoupons() == true && !promoUtils.shouldEnableContent(this, BaseActivityKotlin.sPrinticularOrder.content)) {
            setCouponButtonVisible()
        } else {
            setCouponButtonGone()
        }
    }

    fun initPresenter() {
        val printService = BaseActivityKotlin.sPrinticularOrder.printService
        val products = BaseActivityKotlin.sPrinticularOrder.printService.products
        val v2OrderItems = BaseActivityKotlin.sPrinticularOrder.allV2LineItems
        // Collects the product of each line item, skipping items whose product is null; this cart
        // feeds the upsell data.
        val cartProducts = mutableListOf<IProduct>().apply {
            v2OrderItems.forEach {
                it.product?.let { product -> add(product) }
            }
        }
        // Uses the country settings currency unless it is null or blank, and otherwise falls back
        // to the order's retailer currency; if both are null, the !! below throws.
        val retailerCurrency = if (PrintServiceUtils.getCountrySettingsRespectReorder(this, BaseActivityKotlin.sPrinticularOrder).currencySettings.currency.isNullOrBlank()) {
            BaseActivityKotlin.sPrinticularOrder.retailerCurrency
        } else {
            PrintServiceUtils.getCountrySettingsRespectReorder(this, BaseActivityKotlin.sPrinticularOrder).currencySettings.currency
        }
        // Every argument is read once here. isServiceFeeEnabled is captured at creation, while the
        // dry-run calls in this class read it again each time they run.
        presenter = PlaceOrderPresenter(
            BaseActivityKotlin.sPrinticularOrder,
            retailerCurrency!!,
            sdk,
            PrintServiceUtils.isShippingOptionEnabled(this, BaseActivityKotlin.sPrinticularOrder),
            UserAccountSdk.getInstance(getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)),
            resources,
            NetworkStateProvider(applicationContext),
            GeneralUtils.getSelectedCategory(this),
            FirebaseSettings.enableUpsellFragment(this),
            UpsellRepository().getUpsellData(this, BaseActivityKotlin.sPrinticularOrder.selectedRegion, cartProducts, products, printService!!),
            tracker,
            getAnalyticsName(),
            TimeZone.getDefault().id,
            FirebaseSettings.isServiceFeeEnabled(this)
        )
    }

    /**
     * Switches to the main thread because presenter callbacks may arrive from a background
     * coroutine.
     */
    override fun enablePlaceOrderButton() {
        launch(Dispatchers.Main) {
            placeOrderButton.isEnabled = true
        }
    }

    override fun setCouponButtonGone() {
        couponButton.visibility = View.GONE
    }

    override fun setCouponButtonVisible() {
        couponButton.visibility = View.VISIBLE
    }

    /**
     * When the place order button is clicked,
     * check if network is on as well.
     */
    override fun onPlaceOrderClicked() {
        // The tap is logged before any check, so it is counted even when the order is never sent.
        VibrationService.vibrateIfRequired(this, "1")
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.ORDER, "tap_print_button",
            BaseActivityKotlin.sPrinticularOrder.currentPrintServiceNameOrEmpty, null
        )
        // Returns true when the network is available. Otherwise it shows its own dialog and only
        // the debug event is logged here.
        if (ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this, tracker)) {
            val preferences = getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE)
            // A true result means the presenter handled a repeat order placed too soon, so nothing
            // is placed here; the fast-order warning dialogs can place it later.
            if (!presenter.handleFastOrderWarning(
                    preferences,
                    FirebaseSettings.getCoolDownPeriod(this)
                )
            ) {
                // Disabled before the async call so a second tap cannot submit twice.
                // enablePlaceOrderButton, displayError, goToConfirmationActivity and the payment
                // sheet result turn it back on.
                placeOrderButton.isEnabled = false
                launch {
                    // The country code falls back from the delivery address, to the device
                    // country, to an empty string.
                    presenter.placeOrder(DeliveryInfoState.addressCountryCode ?: this@PlaceOrderNewActivity.getCountryCode() ?: "")
                }
            }
        } else {
            tracker.logEvent(
                AnalyticsInterface.Category.DEBUG,
                AnalyticsInterface.SubCategory.INFO,
                "network_not_available",
                null,
                null
            )
        }
    }

    override fun setSmsNotificationGone() {
        receiveSmsLayout.visibility = View.GONE
    }

    override fun setSmsNotificationVisible() {
        receiveSmsLayout.visibility = View.VISIBLE
    }

    override fun animatePlaceOrderButton() {
        val printicularOrder = BaseActivityKotlin.sPrinticularOrder

        // Because && binds tighter than ||, this reads: a valid name, email and phone, and either
        // a pickup order with a chosen store or a delivery order with a valid country.
        if (BasicInfoState.validName && BasicInfoState.validEmail && BasicInfoState.validPhone &&
            (
                printicularOrder.printService.fulfillmentType == FulfillmentType.PICKUP && StoreInfoState.store != null ||
                    printicularOrder.printService.fulfillmentType == FulfillmentType.DELIVERY && DeliveryInfoState.validCountry
                )
        ) {
            // Bounce the place order button once the user has accepted Terms and Privacy
            if (termsCheckBox.isChecked) {
                // Fires once, five seconds later, on the main thread; the disposable joins
                // compositeDisposable so it is disposed along with the others.
                Completable.complete()
                    .delay(5L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableCompletableObserver() {
                        override fun onComplete() {
                            val bounceAnim: Animation = AnimationUtils.loadAnimation(
                                this@PlaceOrderNewActivity,
                                R.anim.button_bounce
                            )
                            val interpolator =
                                MyBounceInterpolator(0.2, 20.0)
                            bounceAnim.interpolator = interpolator
                            // Visibility is checked when the timer fires rather than when it was
                            // scheduled, since the button can be hidden in between.
                            if (placeOrderButton.visibility == View.VISIBLE) {
                                placeOrderButton.startAnimation(bounceAnim)
                            }
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    ).also { compositeDisposable.add(it) }
            }
        }
    }

    /**
     * A fresh sheet is created each time; the attach listener in initView connects it to
     * submitCoupon.
     */
    override fun showCouponBottomSheet() {
        val bottomSheet = BottomSheetCoupon.newInstance()
        // Any progress or other dialog is dismissed so it does not sit over the sheet.
        dismissDialog()
        bottomSheet.show(supportFragmentManager, "BottomSheetCoupon")
    }

    override fun submitCoupon(couponString: String, fragment: BottomSheetDialogFragment) {
        // With no network the sheet stays open so the user can retry. Otherwise it is dismissed
        // right after the dry run is launched, without waiting for the result.
        if (ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this, tracker)) {
            showProgressDialog(ApiCallName.ORDER)
            launch {
                // Unlike the background checks, this call passes true for both flags. The progress
                // dialog shown above is left for the presenter's callbacks to hide.
                presenter.submitDryRun(couponString, PrintServiceUtils.getCountryCodeRespectReorder(this@PlaceOrderNewActivity, PrinticularApplication.getPrinticularOrder()), true, true, isServiceFeeEnabled = FirebaseSettings.isServiceFeeEnabled(this@PlaceOrderNewActivity))
            }
            fragment.dismiss()
        }
    }

    override fun setChildUpdateListeners() {
        // Only fragments attached when this runs, at the end of onCreate, get the listener;
        // fragments added later do not.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is PlaceOrderNewContract.BaseNewPlaceOrderView) {
                fragment.setOrderChangingEventListener { showErrors, refreshOrder ->
                    launch {
                        // A dry run is launched only when the fragment asks for a refresh, and it
                        // uses the current coupon, which may be null.
                        if (refreshOrder) {
                            presenter.submitDryRun(BaseActivityKotlin.sPrinticularOrder.couponCode, PrintServiceUtils.getCountryCodeRespectReorder(this@PlaceOrderNewActivity, PrinticularApplication.getPrinticularOrder()), false, false, isServiceFeeEnabled = FirebaseSettings.isServiceFeeEnabled(this@PlaceOrderNewActivity))
                        }
                    }
                    // These run at once in the listener without waiting for the launched dry run,
                    // and viewId 0 goes to every fragment.
                    updateChildViews(showErrors, 0)
                    placeOrderButton.visibility = View.VISIBLE
                    setButtonDisplay()
                    handleUpsellDisplay()
                }
            }
        }
    }

    /**
     * Broadcasts to every fragment that implements BaseNewPlaceOrderView; fragments of other types
     * are skipped.
     */
    override fun updateChildViews(showErrors: Boolean, viewId: Int) {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is PlaceOrderNewContract.BaseNewPlaceOrderView) {
                fragment.updateViews(showErrors, viewId)
            }
        }
    }

    override fun displayError(errorMessage: String, dialogType: DialogType, httpErrorCode: String?, autoPilotErrorCode: String?) {
        // On the main thread, re-enables the place order button and hides progress before showing
        // the dialog. A blank message is replaced by the general error text in the body, while the
        // raw message still goes to errorMessage.
        launch(Dispatchers.Main) {
            placeOrderButton.isEnabled = true
            hideDialog()
            ErrorUtils.displayGeneralErrorDialog(
                this@PlaceOrderNewActivity,
                errorMessage.ifBlank { getString(R.string.error_general) },
                tracker,
                dialogType = DialogType.ERROR,
                errorMessage = errorMessage,
                httpErrorCode = httpErrorCode,
                autoPilotErrorCode = autoPilotErrorCode
            )
        }
    }

    override fun displayError(res: Int, dialogType: DialogType, httpErrorCode: String?, autoPilotErrorCode: String?) {
        // Resolves the string resource and delegates, so both overloads behave the same.
        val errorMessage = getString(res)
        displayError(errorMessage, dialogType, httpErrorCode, autoPilotErrorCode)
    }

    override fun showDialog() {
        launch(Dispatchers.Main) {
            showProgressDialog(ApiCallName.ORDER)
        }
    }

    override fun hideDialog() {
        launch(Dispatchers.Main) {
            dismissDialog()
        }
    }

    override fun waitForRenderingCompletion() {
        // Watches every work item tagged RenderWorker for as long as this activity's lifecycle is
        // active.
        val workManager = WorkManager.getInstance(applicationContext)
        val liveData = workManager.getWorkInfosByTagLiveData("RenderWorker")
        liveData.observe(this) { workInfos ->
            for (workInfo in workInfos) {
                // On the first finished item, pruneWork clears all finished work records from
                // WorkManager, and the loop stops for this emission.
                if (workInfo.state.isFinished) {
                    workManager.pruneWork()
                    break
                }
            }
        }
    }

    override fun goToFirstScreen() {
        revertToFirstScreen()
    }

    override fun goToUploadActivity() {
        // Set before launching so that onStop, which runs while UploadActivity covers this screen,
        // keeps the order state.
        keepOrder = true
        uploadRequest.launch(Intent(this, UploadActivity::class.java))
    }

    /**
     * Passes the newly placed order to the confirmation page to be displayed
     *
     * @param order - Order passed to the confirmation page
     */
    override fun goToConfirmationActivity(order: IOrder) {
        // Runs on the main thread since it touches views and starts an activity.
        launch(Dispatchers.Main) {
            placeOrderButton.isEnabled = true

            // The customer id is saved per print service only when it is present; a null service
            // id is saved under 0.
            if (!PaymentInfoState.customerId.isNullOrBlank()) {
                val preference = getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE)
                val customerId = PaymentInfoState.customerId ?: ""
                val printServiceId = BaseActivityKotlin.sPrinticularOrder.printService.id?.toInt() ?: 0
                presenter.saveCustomerId(preference, customerId, printServiceId)
            }
            // Clears all six step singletons before leaving so the next order starts empty; this
            // comes after the customer id is read from PaymentInfoState.
            resetState()
            val intent = Intent(this@PlaceOrderNewActivity, ConfirmationActivityKotlin::class.java)
            // Only a V2Order is attached as an extra; other IOrder types open the confirmation
            // screen without one.
            if (order is V2Order) {
                intent.putExtra(KEY_ORDER_V2, order)
            }
            getSharedPreferences("General", Context.MODE_PRIVATE)
                .edit {
                    // Writing null removes the key from the preferences, so the count starts over
                    // for the next order.
                    putString("AiTransformAttempts", null)
                }
            deleteSavedRemoteImages()
            startActivity(intent)
        }
    }

    private fun deleteSavedRemoteImages() {
        // Removes the whole remote-images folder under the app's files directory. The result of
        // deleteRecursively is ignored, so a partial delete goes unreported.
        File(filesDir, "remote-images").let {
            if (it.exists()) it.deleteRecursively()
        }
    }

    private fun handleUpsellDisplay() {
        presenter.handleUpsellDisplay()
    }

    private fun setButtonDisplay() {
        // Any fulfillment type other than DELIVERY, including null, gets the pickup button.
        val isDeliveryFulfillment = BaseActivityKotlin.sPrinticularOrder.printService.fulfillmentType == FulfillmentType.DELIVERY
        tracker.logEvent(
            AnalyticsInterface.Category.DEBUG,
            AnalyticsInterface.SubCategory.INFO,
            "is_delivery_place_order_screen",
            isDeliveryFulfillment.toString(),
            null
        )

        if (isDeliveryFulfillment) {
            ButtonInflater.setDeliveryButton(
                this,
                tracker,
                BaseActivityKotlin.sPrinticularOrder,
                placeOrderButton, placeOrderTextView, placeOrderImageView,
                false
            )
        } else {
            ButtonInflater.setPickupButton(
                this,
                tracker,
                BaseActivityKotlin.sPrinticularOrder,
                placeOrderButton, placeOrderTextView,
                placeOrderImageView, placeOrderStoreNameTextView, placeOrderButtonChevron,
                false
            )
        }
        // Hidden after either inflater call, so the chevron never shows on this screen whatever
        // the inflater set.
        placeOrderButtonChevron.visibility = View.GONE
    }

    private fun resetState() {
        BasicInfoState.resetState()
        DeliveryInfoState.resetState()
        OrderInfoState.resetState()
        ShippingOptionInfoState.resetState()
        PaymentInfoState.resetState()
        StoreInfoState.resetState()
    }

    private fun addPromoCouponIfNeeded() {
        val promoContentData = ContentRepository().getPromoInformation("PlaceOrder", BaseActivityKotlin.sPrinticularOrder, this)
        // Both checks must pass. Null promo data makes the safe call yield null, which is not
        // true, so no coupon is set. The coupon comes from the order's content data and may itself
        // be null.
        if (promoUtils.shouldEnableContent(this, BaseActivityKotlin.sPrinticularOrder.content, BaseActivityKotlin.sPrinticularOrder.printService) && promoContentData?.doesMeetAllConditions(BaseActivityKotlin.sPrinticularOrder) == true) {
            BaseActivityKotlin.sPrinticularOrder.setCouponCode(BaseActivityKotlin.sPrinticularOrder.content?.contentData?.couponCode)
        }
    }

    private fun checkCouponInBackground() {
        // Validate the current coupon with a dry run in the background
        launch {
            // Passes false for both flags, unlike a coupon typed into the sheet.
            presenter.submitDryRun(BaseActivityKotlin.sPrinticularOrder.couponCode, PrintServiceUtils.getCountryCodeRespectReorder(this@PlaceOrderNewActivity, PrinticularApplication.getPrinticularOrder()), false, false, isServiceFeeEnabled = FirebaseSettings.isServiceFeeEnabled(this@PlaceOrderNewActivity))
        }
    }

    override val currency: String get() {
        // Recomputed on every read, so it follows changes to the order.
        return PrintServiceUtils.getCurrentCurrency(this, BaseActivityKotlin.sPrinticularOrder).toString()
    }

    override val countrySettings: CountrySettings get() {
        // Also recomputed on each read, from the order returned by getPrinticularOrder.
        return PrintServiceUtils.getCountrySettingsRespectReorder(this, PrinticularApplication.getPrinticularOrder())
    }

    override fun removePromoIfNeeded(coupon: String?) {
        // When promo content is active, the coupon is saved to shared preferences and the order's
        // content is cleared.
        if (promoUtils.shouldEnableContent(this, BaseActivityKotlin.sPrinticularOrder.content, BaseActivityKotlin.sPrinticularOrder.printService)) {
            promoUtils.addCouponToSharedPreferences(this, coupon)
            BaseActivityKotlin.sPrinticularOrder.content = null
        }
    }

    override fun showMap() {
        // The store fragment owns the map; this only forwards the call, as hideMap does.
        storeInfoFragment.showMap()
    }

    override fun hideMap() {
        storeInfoFragment.hideMap()
    }

    override fun getAnalyticsName(): String {
        // Name used for this screen's analytics; it is also passed to the presenter.
        return "PlaceOrderNewActivity"
    }

    override fun hideStoreInfoFragment() {
        // Each show or hide commits its own transaction, which the fragment manager applies
        // asynchronously.
        supportFragmentManager.beginTransaction().hide(storeInfoFragment).commit()
    }

    override fun showStoreInfoFragment() {
        supportFragmentManager.beginTransaction().show(storeInfoFragment).commit()
    }

    override fun hideAddressInfoFragment() {
        supportFragmentManager.beginTransaction().hide(addressInfoFragment).commit()
    }

    override fun showAddressInfoFragment() {
        supportFragmentManager.beginTransaction().show(addressInfoFragment).commit()
    }

    override fun hideOrderInfoFragment() {
        supportFragmentManager.beginTransaction().hide(orderItemInfoFragment).commit()
    }

    override fun showOrderInfoFragment() {
        supportFragmentManager.beginTransaction().show(orderItemInfoFragment).commit()
    }

    override fun showThumbnailFragment() {
        supportFragmentManager.beginTransaction().show(thumbnailFragment).commit()
    }

    override fun hideThumbnailFragment() {
        supportFragmentManager.beginTransaction().hide(thumbnailFragment).commit()
    }

    override fun showUpsellFragment() {
        supportFragmentManager.beginTransaction().show(upsellFragment).commit()
    }

    override fun hideUpsellFragment() {
        supportFragmentManager.beginTransaction().hide(upsellFragment).commit()
    }

    override fun showTermsChecked(doesAcceptTerms: Boolean) {
        // Setting the box fires its change listener when the value changes, which reports back
        // through presenter.onTermsCheckChanged.
        termsCheckBox.isChecked = doesAcceptTerms
    }

    override fun showTermsUncheckedDialog() {
        launch(Dispatchers.Main) {
            // Stored in the inherited dialog field and not cancelable, so the user must choose;
            // either button reports the choice to the presenter.
            dialog = MaterialDialog.Builder(this@PlaceOrderNewActivity)
                .title(R.string.dialog_terms_n_privacy_title)
                .content(R.string.dialog_terms_n_privacy_msg)
                .positiveText(R.string.dialog_terms_n_privacy_btn_positive)
                .onPositive { _, _ ->
                    presenter.onTermsUncheckedDialogResult(true)
                }
                .negativeText(R.string.dialog_terms_n_privacy_btn_negative)
                .onNegative { _, _ ->
                    presenter.onTermsUncheckedDialogResult(false)
                }
                .cancelable(false)
                .build()
            dialog?.show()
        }
    }

    override fun setKeepOrder(keepOrder: Boolean) {
        // Lets the presenter set the flag that onStop checks.
        this.keepOrder = keepOrder
    }

    override fun showSmsChecked(doesReceiveSms: Boolean) {
        receiveSmsSwitch.isChecked = doesReceiveSms
    }

    override fun showUserAccountFastOrderPlacementWarning() {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ORDER,
            "view_fast_order_warning_popup",
            "Displayed fast order warning with user account",
            null
        )
        // Continue places the order directly, skipping the network and cooldown checks in
        // onPlaceOrderClicked; cancel opens the order list.
        MaterialDialog.Builder(this)
            .title(R.string.fast_order_user_account_warning_title)
            .content(R.string.fast_order_user_account_warning_body)
            .positiveText(R.string.fast_order_user_account_warning_positive_button)
            .onPositive { _, _ ->
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.ORDER,
                    "tap_fast_order_warning_popup_continue",
                    null,
                    null
                )
                launch {
                    presenter.placeOrder(DeliveryInfoState.addressCountryCode ?: this@PlaceOrderNewActivity.getCountryCode() ?: "")
                }
            }
            .negativeText(R.string.fast_order_user_account_warning_negative_button)
            .onNegative { _, _ ->
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.ORDER,
                    "tap_fast_order_warning_popup_cancel",
                    null,
                    null
                )
                startActivity(Intent(this, ViewOrdersActivity::class.java))
            }
            .cancelable(true)
            .build()
            .show()
    }

    override fun showNoUserAccountFastOrderPlacementWarning() {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.ORDER,
            "view_fast_order_warning_popup",
            "Displayed fast order warning with no user account",
            null
        )
        // Same as the account variant, except that cancel only logs an event and stays on this
        // screen. Dismissing by back or an outside tap does neither.
        MaterialDialog.Builder(this)
            .title(R.string.fast_order_no_user_account_warning_title)
            .content(R.string.fast_order_no_user_account_warning_body)
            .positiveText(R.string.fast_order_no_user_account_warning_positive_button)
            .onPositive { _, _ ->
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.ORDER,
                    "tap_fast_order_warning_popup_continue",
                    null,
                    null
                )
                launch {
                    presenter.placeOrder(DeliveryInfoState.addressCountryCode ?: this@PlaceOrderNewActivity.getCountryCode() ?: "")
                }
            }
            .negativeText(R.string.fast_order_no_user_account_warning_negative_button)
            .onNegative { _, _ ->
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.ORDER,
                    "tap_fast_order_warning_popup_cancel",
                    null,
                    null
                )
            }
            .cancelable(true)
            .build()
            .show()
    }

    override fun displayPaymentSheet(
        secret: String,
        customerId: String?,
        ethermeralKey: String?,
        countryCode: String,
        currencyCode: String,
        firstName: String,
        lastName: String,
        email: String,
        phone: String
    ) {
        // A customer is attached only when both customerId and ethermeralKey are non-blank;
        // otherwise the sheet runs without a customer.
        val customer: PaymentSheet.CustomerConfiguration? = if (!customerId.isNullOrBlank() && !ethermeralKey.isNullOrBlank()) {
            PaymentSheet.CustomerConfiguration(
                customerId,
                ethermeralKey
            )
        } else {
            null
        }
        // Set because the sheet's screen covers this one; onPaymentSheetResult clears it again.
        keepOrder = true
        // Google Pay uses the production environment with the given country and currency. The
        // billing name joins first and last name with a space, so "Jo" and "" give "Jo " with a
        // trailing space.
        val configuration = PaymentSheet.Configuration(
            getString(R.string.app_name_release),
            customer = customer,
            googlePay = PaymentSheet.GooglePayConfiguration(
                environment = PaymentSheet.GooglePayConfiguration.Environment.Production,
                countryCode = countryCode,
                currencyCode = currencyCode
            ),
            defaultBillingDetails = PaymentSheet.BillingDetails(
                name = "$firstName $lastName",
                email = email,
                phone = phone
            )
        )

        // The secret is the payment intent's client secret; the outcome comes back through
        // onPaymentSheetResult.
        paymentSheet.presentWithPaymentIntent(
            secret,
            configuration
        )
    }

    /**
     * Receives each outcome of the sheet presented in displayPaymentSheet; the when covers
     * Canceled, Failed and Completed.
     */
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        // Cleared first, so the next onStop, including the one when the confirmation screen opens,
        // wipes the shipping and order state.
        keepOrder = false
        when(paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {
                // Cancel and failure both call reAssignNonce and re-enable the button so the user
                // can try again. Only failure shows a dialog, falling back to a fixed text when
                // the error has no message.
                presenter.reAssignNonce()
                enablePlaceOrderButton()
            }
            is PaymentSheetResult.Failed -> {
                presenter.reAssignNonce()
                enablePlaceOrderButton()
                displayError(paymentSheetResult.error.localizedMessage ?: "Unknown Error", DialogType.WARNING, null, null)
            }
            is PaymentSheetResult.Completed -> {
                // On success the presenter is told first, then any promo is consumed with the
                // final order's coupon and the confirmation screen is opened. Both steps read
                // OrderInfoState.finalOrder, which must be set by then.
                presenter.onPaymentCompleted()
                removePromoIfNeeded(OrderInfoState.finalOrder!!.couponCode)
                goToConfirmationActivity(OrderInfoState.finalOrder!!)
            }
        }
    }

    companion object {
        /**
         * Extra key under which the V2 order goes into the confirmation intent.
         */
        private const val KEY_ORDER_V2 = "KEY_ORDER_V2"
    }
}
