/*
 * Shows the order's photos in a list and drives the continue button towards promo warnings,
 * payment method choice and order placement. onCreate binds the views, builds the screen presenter
 * and the photo list presenter, then attaches the adapter. The presenter is subscribed in onResume
 * and unsubscribed in onPause, so it can only call back into the view while the activity is in the
 * foreground. The continue button first calls handleProductLimitCheck. Once setContinueButtonView
 * runs, its click calls handlePromoWarning instead, and that path can end in showPromoWarning,
 * showPaymentMethodDialog or goToPlaceOrderActivity.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.StripeConfig
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityNewChooseSizeScreenBinding
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.AreaOfInterestDetector
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract
import com.zenvatia.printicularandroid.screen.newchoosesize.presenter.PhotoListPresenter
import com.zenvatia.printicularandroid.screen.newchoosesize.presenter.Presenter
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity
import com.zenvatia.printicularandroid.ui.ButtonInflater
import com.zenvatia.printicularandroid.ui.PromoDialogViewHolder
import com.zenvatia.printicularandroid.ui.paymentmethod.BottomSheetPaymentMethod
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.VibrationService
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewChooseSizeActivity : DynamicLinkActivityKotlin(), NewChooseSizeContract.View, BaseCoroutine {

    private lateinit var binding : ActivityNewChooseSizeScreenBinding

    private lateinit var presenter: NewChooseSizeContract.Presenter

    private lateinit var photoListPresenter: NewChooseSizeContract.PhotoListPresenter

    private lateinit var toolbar: Toolbar

    private lateinit var photoRecyclerView: RecyclerView
    private lateinit var continueButton: ConstraintLayout
    private lateinit var buttonText: TextView
    private lateinit var buttonLogo: ImageView
    private lateinit var buttonStoreName: TextView
    private lateinit var buttonChevron: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewChooseSizeScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Order matters: initView uses continueButton from bindViews and photoListPresenter from
        // initPresenter, so it must come last.
        bindViews()
        initPresenter()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Paired with unsubscribe in onPause; each resume subscribes again.
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    private fun bindViews() {
        toolbar = binding.layoutToolbar.toolbar
        photoRecyclerView = binding.recyclerViewPhotos
        continueButton = binding.rlContinueBtn.relativeLayout
        buttonText = binding.rlContinueBtn.tvPickUpText
        buttonLogo = binding.rlContinueBtn.ivPickUpLogo
        buttonChevron = binding.rlContinueBtn.ivPickUpChevron
        buttonStoreName = binding.rlContinueBtn.tvStoreNameInBtn
        // Installs the bound toolbar as the action bar with the up arrow shown.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun initPresenter() {
        presenter = Presenter(
            sPrinticularOrder,
            getCurrentCountry().getCountryInfo().getCountryCode(),
            getSharedPreferences("PromoCouponKey", Context.MODE_PRIVATE),
            tracker,
            FirebaseSettings.enableDesignerPrintProductSetting(this)
        )
        val orderItems = sPrinticularOrder.getOrderItems()
        // Products are filtered by the screen presenter before the photo list presenter gets them,
        // so the presenter has to be built first.
        val products = presenter.filterProducts(PrintServiceUtils.getProducts(this, sPrinticularOrder))
        val isLowResWarningEnabled = FirebaseSettings.isLowResWarningEnabled(this)
        val isCropStripingEnabled = FirebaseSettings.isAutoCropEnabled(this)
        val areaOfInterestDetector = AreaOfInterestDetector()
        photoListPresenter = PhotoListPresenter(
            orderItems,
            products,
            isLowResWarningEnabled,
            isCropStripingEnabled,
            areaOfInterestDetector,
            tracker
        )
    }

    fun initView() {
        // Initial handler only; setContinueButtonView later sets a new listener on the same view,
        // which replaces this one.
        continueButton.setOnClickListener{ presenter.handleProductLimitCheck() }

        photoRecyclerView.adapter = OrderItemAdapter(photoListPresenter)
    }

    override fun setContinueButtonView() {
        // Pickup orders get the pickup style with a store name view; all other fulfillment types
        // get the delivery style.
        if ((sPrinticularOrder.getPrintService().getFulfillmentType() == FulfillmentType.PICKUP)) {
            ButtonInflater.setPickupButton(this, tracker, sPrinticularOrder, continueButton, buttonText, buttonLogo, buttonStoreName, buttonChevron, false)
        }
        else {
            ButtonInflater.setDeliveryButton(this, tracker, sPrinticularOrder, continueButton, buttonText, buttonLogo, false)
        }
        // Replaces any click listener already on continueButton, including the one set in
        // initView.
        continueButton.setOnClickListener { v ->
            v.isEnabled = false
            VibrationService.vibrateIfRequired(this, "1")
            logPrintButtonClicked()
            presenter.handlePromoWarning(sPrinticularOrder.getContent())
            v.isEnabled = true
        }
    }

    /**
     * These contract navigation callbacks are implemented as no-ops on this screen.
     */
    override fun goToCropActivity(orderItem: OrderItem, lineItemPosition: Int) {
        // do nothing
    }

    override fun goToFrameCropActivity(orderItem: OrderItem, lineItemPosition: Int) {
        // do nothing
    }

    override fun goToZoomedCartActivity(orderItem: OrderItem) {
        // do nothing
    }

    override fun goToPlaceOrderActivity() {
        // With no network the helper shows its error dialog, and this screen logs a debug event
        // and stays put.
        if (!ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this, tracker)) {
            tracker.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "network_not_available", null, null)
            return
        }
        startActivity(Intent(this, PlaceOrderNewActivity::class.java))
    }

    override fun showPromoWarning(promoProductCount: Int) {
        // Runs on the main dispatcher because it builds and shows a dialog. The dialog is stored
        // in the inherited dialog field and cannot be cancelled by the user.
        launch(Dispatchers.Main) {
            val promoDialogViewHolder = PromoDialogViewHolder()
            dialog = MaterialDialog.Builder(this@NewChooseSizeActivity)
                    .customView(promoDialogViewHolder.view, false)
                    .backgroundColorRes(R.color.colorTransparent)
                    .cancelable(false)
                    .build()
            dialog?.show()
        }
    }

    override fun showPaymentMethodDialog() {
        launch(Dispatchers.Main) {
            // Declared before newInstance so the selection callback can reference the sheet and
            // dismiss it; it is only null until newInstance returns.
            var bottomSheetPaymentMethod: BottomSheetPaymentMethod? = null
            bottomSheetPaymentMethod = BottomSheetPaymentMethod.newInstance(sPrinticularOrder) { paymentMethod ->
                val paymentMethodString = when (paymentMethod) {
                    is StripeConfig -> "Stripe"
                    is PayInStoreConfig -> "Pay in store"
                    else -> ""
                }
                tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.NAVIGATION, "select_payment_method", "$paymentMethodString", null)

                bottomSheetPaymentMethod?.dismiss()
                // The choice is stored on the order before navigating. If the network check in
                // goToPlaceOrderActivity then fails, the sheet is already dismissed but the
                // payment config stays set.
                sPrinticularOrder.paymentConfig = paymentMethod
                goToPlaceOrderActivity()
            }
            bottomSheetPaymentMethod.show(supportFragmentManager, "BottomSheetPaymentMethod")
            // The popup view event is logged after show is requested.
            tracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.NAVIGATION, "view_payment_method_popup", null, null)
        }
    }

    override fun getAnalyticsName(): String {
        // Fixed screen name for analytics.
        return "NewChooseSizeActivity"
    }

}
