/*
 * Shows the cart screen, where each photo in the shared sPrinticularOrder is listed with the
 * products chosen for it, and routes the user to editing, previewing or checkout. onCreate assigns
 * default products, drops order items that are still empty, starts template renders and hands the
 * live v2OrderItems list to an OrderItemListPresenter, which drives the RecyclerView adapter.
 * Product and category taps in the list open either a bottom sheet or the template editor. Both
 * report back through the shared callback object: the sheets call it directly and
 * editTemplateActivityCallback calls it with the editor's result; it updates the matching row,
 * starts a background render and clears the sheet field. onStart, onResume and the removal dialogs
 * keep the cart non-empty, and checkCart leaves the screen once it empties.
 */
package com.zenvatia.printicularandroid.screen.choosesize

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.databinding.ActivityChooseSizeBinding
import com.zenvatia.printicularandroid.extensions.getAvailableProductCategories
import com.zenvatia.printicularandroid.extensions.isFilteredImageProduct
import com.zenvatia.printicularandroid.extensions.safeRemoveAt
import com.zenvatia.printicularandroid.model.CategoryFlow
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.ContentRepository
import com.zenvatia.printicularandroid.model.DialogData
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.model.ProductListFlow
import com.zenvatia.printicularandroid.model.conditiondata.Content
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.screen.PhotoKitActivity
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.presenter.OrderItemListPresenter
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view.CreativeControllerOrderItemRecyclerViewAdapter
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view.CreativeControllerOrderItemViewHolder
import com.zenvatia.printicularandroid.screen.edittemplates.view.EditTemplateActivity
import com.zenvatia.printicularandroid.screen.productcategoryselection.view.BottomSheetProductCategorySelection
import com.zenvatia.printicularandroid.screen.productdesignselection.view.BottomSheetDesignSelection
import com.zenvatia.printicularandroid.screen.zoomedcart.view.ZoomedCartActivityKotlin
import com.zenvatia.printicularandroid.service.imagepreloader.PreloadType
import com.zenvatia.printicularandroid.ui.ButtonInflater
import com.zenvatia.printicularandroid.ui.PromoDialogViewHolder
import com.zenvatia.printicularandroid.ui.paymentmethod.BottomSheetPaymentMethod
import com.zenvatia.printicularandroid.ui.photopicker.view.PhotoPickerBottomSheet
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.LimitUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.ProductUtils
import com.zenvatia.printicularandroid.util.VibrationService
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

/**
 * Implements PhotoListener. Its confirmPhotoRemove, editPhoto and viewPhoto overrides act on the
 * given V2OrderItem by looking up its index in sPrinticularOrder.v2OrderItems when they run.
 */
class ChooseSizeActivity : PhotoKitActivity(), PhotoListener {
    /**
     * The same name is passed as the screen name to the quantity-limit check and to every
     * DialogData record built here.
     */
    override fun getAnalyticsName(): String = "ChooseSizeScreen"

    private lateinit var binding: ActivityChooseSizeBinding

    /**
     * Unlike the other views this field is not private. Every adapter notification in this class
     * goes through it, so bindViews must set it before any of them run.
     */
    lateinit var rvPhotos: RecyclerView
    private lateinit var toolbar: Toolbar
    private lateinit var rlContinueBtn: ConstraintLayout
    private lateinit var tvPickupText: TextView
    private lateinit var ivPickUpLogo: ImageView
    private lateinit var ivPickUpChevron: ImageView
    private lateinit var tvStoreName: TextView
    /**
     * Hosts the Compose photo picker. Each add-more-photos tap disposes its composition and sets
     * new content.
     */
    private lateinit var photoPickerView: ComposeView

    /**
     * The bottom sheet currently shown, or null. Callbacks clear it after dismissing. onResume
     * re-attaches the callback to design and category sheets, and payment method sheets are
     * dismissed on pause and on destroy.
     */
    private var sheet: BottomSheetDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isAppReady reports false, this returns before inflating, so no view field or order
        // setup happens in this call.
        if (!isAppReady()) return

        binding = ActivityChooseSizeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bindViews()

        // toMutableList makes a copy, so the removeIf below filters only this screen's list and
        // leaves the getProducts result untouched.
        val products = PrintServiceUtils.getProducts(this, sPrinticularOrder).toMutableList()
        val selectedCategory = GeneralUtils.getSelectedCategory(this)
        // Runs before the purge below, so only order items that still have no line items after
        // this call are removed.
        ProductUtils.addProductToOrderItemIfNeeded(sPrinticularOrder, products, FirebaseSettings.enableDesignerPrintProductSetting(this), selectedCategory)
        // Starts renders for line items whose product has a default template but no primary images
        // yet.
        renderDefaultTemplateLineItems()

        // filter returns a new list, so removeAll does not iterate the list it is modifying.
        // Nothing is removed when every order item already has line items.
        sPrinticularOrder.v2OrderItems.filter { it.lineItems.isEmpty() }.run {
            if (this.isNotEmpty()) sPrinticularOrder.v2OrderItems.removeAll(this)
        }

        // drop category 23 products and products tagged "ingram"
        products.removeIf {
            // A null productTags makes any() yield null, and the == true check treats that as
            // untagged, so the product stays unless its category matches.
            it.categoryId == 23 || it.productTags?.any { productTag -> "ingram" == productTag.name } == true
        }


        // The first lambda supplies the print services of the selected region, skipping entries
        // without a printService. The second stores the loaded template list on the order for
        // later card screens.
        imagePreloader.preloadImages(this, PreloadType.CARD_TEMPLATES,
            {
                sPrinticularOrder.selectedRegion.clientRegionPrintServices?.mapNotNull { it.printService }
            },
            {
                sPrinticularOrder.cardProductTemplates = it.productTemplateList
            })
        // The presenter receives the filtered list, not the full getProducts result.
        setUpNewListAdapter(products)

        // Must run after bindViews, because it writes into the continue button views bound there.
        setButtonState()
        // The creative category event is logged only for a non-null selection other than
        // PHOTO_PRINTS.
        if (selectedCategory != null && selectedCategory != CategoryListItem.PHOTO_PRINTS) {
            tracker.logEvent(
                AnalyticsInterface.Category.DEBUG,
                AnalyticsInterface.SubCategory.REMOTE_CONFIG,
                "creative_product_category_enabled",
                null,
                null
            )
        }
    }

    /**
     * Copies binding views into the lateinit fields. The qualified this@ChooseSizeActivity is
     * needed where the binding has a property of the same name; otherwise the target would resolve
     * to the binding's own property.
     */
    private fun bindViews() {
        with(binding) {
            toolbar = layoutToolbar.toolbar
            this@ChooseSizeActivity.rvPhotos = rvPhotos
            this@ChooseSizeActivity.rlContinueBtn = rlContinueBtn.relativeLayout
            tvPickupText = rlContinueBtn.tvPickUpText
            ivPickUpLogo = rlContinueBtn.ivPickUpLogo
            ivPickUpChevron = rlContinueBtn.ivPickUpChevron
            tvStoreName = rlContinueBtn.tvStoreNameInBtn
            photoPickerView = viewPhotoPicker
            // Set Toolbar
            setSupportActionBar(toolbar)
            // Shows the up arrow. Its handling comes from the parent activity and is not in this
            // class.
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Chooses the pickup or delivery style of the continue button from the print service's
     * fulfillment type, comparing it by identity with PICKUP. Only the pickup style also receives
     * the store name and chevron views. It then installs the checkout click handler.
     */
    private fun setButtonState() {
        if (sPrinticularOrder.printService.fulfillmentType === FulfillmentType.PICKUP) {
            ButtonInflater.setPickupButton(
                this,
                tracker,
                sPrinticularOrder,
                rlContinueBtn,
                tvPickupText,
                ivPickUpLogo,
                tvStoreName,
                ivPickUpChevron,
                defaultList = false
            )
        } else {
            ButtonInflater.setDeliveryButton(
                this,
                tracker,
                sPrinticularOrder,
                rlContinueBtn,
                tvPickupText,
                ivPickUpLogo,
                defaultList = false
            )
        }
        // The button stays disabled while the handler body runs and is enabled again once it
        // returns, whatever path was taken.
        rlContinueBtn.setOnClickListener { view ->
            view.isEnabled = false
            VibrationService.vibrateIfRequired(this, "1")
            logPrintButtonClicked()
            // Short-circuit order matters. When the quantity limit is exceeded, that check shows
            // its error and the discount check never runs. When the discount dialog is shown, it
            // returns true and the dialog's buttons take over navigation.
            if (!LimitUtils.doesExceedQuantityLimitAndDisplayError(
                    this,
                    tracker,
                    getAnalyticsName(),
                    sPrinticularOrder
                ) && !showDiscountDialogConditionMet()
            ) {
                goToPlaceOrderActivity()
            }
            view.isEnabled = true
        }
    }

    /**
     * Redraws every row before checking for invalid photos, so rows reflect the current order.
     */
    override fun onStart() {
        super.onStart()
        rvPhotos.adapter?.notifyDataSetChanged()
        // removeInvalidPhotos reports whether it removed anything. If that removal empties the
        // cart, an error dialog whose button leads back to photo selection replaces the background
        // upload.
        if(removeInvalidPhotos()) {
            if(sPrinticularOrder.v2OrderItems.size <= 0) {
                tracker.logEvent(
                    AnalyticsInterface.Category.DEBUG,
                    AnalyticsInterface.SubCategory.INFO,
                    "removed_all_invalid_photos",
                    "All photos in cart are invalid and get removed",
                    null
                )
                ErrorUtils.displayGeneralErrorDialog(
                    this,
                    getString(R.string.error_all_photo_invalid),
                    { _, _ -> goToAddPhotosActivity() },
                    tracker,
                    DialogType.WARNING,
                    null,
                    null,
                    null
                )
                // Returns so the upload is not started for an empty cart.
                return;
            } else tracker.logEvent(
                AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO,
                "removed_invalid_photos",
                "Invalid photos get removed",
                null
            )
        }
        // Reached when nothing was removed or some order items remain.
        startBackgroundUpload()
    }

    override fun onResume() {
        super.onResume()
        (sheet as? BottomSheetDesignSelection)?.setCallbacks(callback)
        (sheet as? BottomSheetProductCategorySelection)?.setCallbacks(callback)
        // Computes visible categories from the unfiltered product list; this call ignores the
        // removeIf filter applied in onCreate.
        handleActivationCollapsibleActivationEvent(PrintServiceUtils.getProducts(this, sPrinticularOrder))
        // Leaves the screen if the cart became empty while it was hidden.
        checkCart()
    }

    override fun onPause() {
        // Only payment method sheets are closed on pause. Other sheets stay open across pause and
        // resume.
        if (sheet is BottomSheetPaymentMethod) sheet?.dismiss()
        super.onPause()
    }

    override fun onDestroy() {
        if (sheet is BottomSheetPaymentMethod) sheet?.dismiss()
        // Clears the reference so no sheet is held past destroy.
        sheet = null
        super.onDestroy()
    }

    /**
     * Asks for confirmation before removing a whole order item. The index is looked up when the
     * user confirms, not when the dialog opens.
     */
    override fun confirmPhotoRemove(orderItem: V2OrderItem) {
        MaterialDialog.Builder(this)
            .title(R.string.qty_zero_dialog_title)
            .content(
                R.string.qty_zero_dialog_msg
            )
            .positiveText(R.string.btn_yes)
            .negativeText(R.string.btn_no)
            .onPositive { _, _ ->
                sPrinticularOrder.v2OrderItems.indexOf(orderItem).also {
                    // Adapter notices are sent only when safeRemoveAt reports a removal. checkCart
                    // runs after the lookup either way.
                    if (sPrinticularOrder.v2OrderItems.safeRemoveAt(it)) {
                        rvPhotos.adapter?.notifyItemRemoved(it)
                        // Rows after the removed one shift up, so the range from it to the end is
                        // rebound. Example: removing index 2 of 5 leaves 4 items, so 4 - 2 = 2
                        // rows are rebound.
                        rvPhotos.adapter?.notifyItemRangeChanged(it, sPrinticularOrder.v2OrderItems.size - it)
                    }
                }
                checkCart()
            }
            .build()
            .show()
        // The dialog record is built and logged right after the dialog is shown, before the user
        // answers.
        DialogData(
            System.currentTimeMillis(),
            DialogType.WARNING,
            getString(R.string.qty_zero_dialog_title),
            getAnalyticsName(),
            null,
            null
        ).also {
            dialogData = it
            tracker.logDialog(it)
        }
    }

    /**
     * Opens the creative sheet for the category of the line item's product. An out-of-range
     * position, or a line item with no product or category, does nothing.
     */
    override fun editPhoto(orderItem: V2OrderItem, lineItemPosition: Int) {
        orderItem.lineItems.getOrNull(lineItemPosition)?.product?.category?.let {
            showCreativeProductsBottomSheet(it, sPrinticularOrder.v2OrderItems.indexOf(orderItem), lineItemPosition)
        }
    }

    override fun viewPhoto(orderItem: V2OrderItem) {
        // A productId of -1 means no particular product is targeted in the zoomed view.
        goToZoomActivity(orderItem, -1)
    }

    /**
     * Returns true when it showed the discount warning; the caller then skips its own navigation.
     * The negative button continues to checkout itself, and the positive one only closes the
     * dialog. It returns false when there is no promo content, when the order's content has no
     * print service with the current id, or when the promo's conditions are all met.
     */
    private fun showDiscountDialogConditionMet(): Boolean {
        val promo: Content? = ContentRepository().getPromoInformation("DiscountWarning", sPrinticularOrder, this)
        if (promo == null) return false

        val printService = sPrinticularOrder.content?.printServices?.find { it.id == sPrinticularOrder.printService.id }
        return if (printService != null && !promo.doesMeetAllConditions(sPrinticularOrder)) {
            val dialogViewHolder = PromoDialogViewHolder()
            dialogViewHolder.initDiscountWarningDialog(
                this, promo, sPrinticularOrder,
                {
                    tracker.logEvent(
                        AnalyticsInterface.Category.USER_INTERACTION,
                        AnalyticsInterface.SubCategory.TMOBILE,
                        "tap_tmobile_dialog_positive_button",
                        "DiscountWarning_" + (it as Button).text,
                        null
                    )
                    // dialog is the inherited field assigned below, so this closes the warning
                    // that contains the button.
                    if (dialog != null) dialog?.dismiss()
                },
                {
                    tracker.logEvent(
                        AnalyticsInterface.Category.USER_INTERACTION,
                        AnalyticsInterface.SubCategory.TMOBILE,
                        "tap_tmobile_dialog_negative_button",
                        "DiscountWarning_" + (it as Button).text,
                        null
                    )
                    // Checkout proceeds from here because the click handler already returned
                    // without navigating.
                    goToPlaceOrderActivity()
                    if (dialog != null) dialog?.dismiss()
                })
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.TMOBILE,
                "view_tmobile_dialog",
                "DiscountWarning",
                null
            )
            // The warning is stored in the inherited dialog field so that both button handlers
            // above can dismiss it.
            dialog = MaterialDialog.Builder(this)
                .customView(dialogViewHolder.view, false)
                .backgroundColorRes(R.color.colorTransparent)
                .cancelable(true)
                .build()
            dialog?.show()
            // Marks the inherited flag that a dialog is up.
            isShowingDialog = true
            DialogData(
                System.currentTimeMillis(),
                DialogType.WARNING,
                promo.dialogViewData?.titleText,
                getAnalyticsName(),
                null,
                null
            ).also {
                dialogData = it
                tracker.logDialog(it)
            }
            true
        } else false
    }

    override fun onStop() {
        super.onStop()

        // Cancels pending area-of-interest detection tasks when the screen stops. The event is
        // logged only if at least one task was cancelled.
        if( AreaOfInterestDetector.dismissAllDisposables() > 0) tracker.logEvent(
            AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO,
            "aoi_detection_tasks_cancelled",
            "has auto cropped a photo",
            1
        )
    }

    /**
     * Returns true when the cart has items. An empty cart leaves the screen: back navigation for
     * the PRODUCT_PROMO category flow, otherwise the add-photos screen. Every call in this class
     * ignores the result.
     */
    private fun checkCart(): Boolean {
        return if (sPrinticularOrder.v2OrderItems.isEmpty()) {
            val flow = GeneralUtils.getSelectedCategory(this)?.categoryFlow
            if(flow == CategoryFlow.PRODUCT_PROMO) {
                onBackPressed()
                false
            } else {
                goToAddPhotosActivity()
                false
            }
        } else true
    }

    private fun goToAddPhotosActivity() {
        startActivity(Intent(this, AddPhotosActivity::class.java))
        // Finishing removes this screen, so back from add-photos does not return to the emptied
        // cart.
        finish()
    }

    private fun goToPlaceOrderActivity() {
        // When the network check returns false, the event is logged and checkout stops here.
        if (!ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this, tracker)) {
            tracker.logEvent(
                AnalyticsInterface.Category.DEBUG,
                AnalyticsInterface.SubCategory.INFO,
                "network_not_available",
                null,
                null
            )
            return
        }
        // Checkout continues through checkPaymentMethodAvailability.
        checkPaymentMethodAvailability()
    }


    /**
     * Passes the order item's index in the shared order and the product id. indexOf gives -1 for
     * an item that is no longer in the order.
     */
    private fun goToZoomActivity(orderItem: V2OrderItem, productId: Int) {
        val intent = Intent(this, ZoomedCartActivityKotlin::class.java)
        val index = sPrinticularOrder.v2OrderItems.indexOf(orderItem)
        intent.putExtra("com.galvaren.printicular.imagelocation", index)
        intent.putExtra("com.galvaren.printicular.productId", productId)
        startActivity(intent)
    }

    /**
     * Builds the presenter around the live v2OrderItems list. Later changes to that list reach the
     * screen only through the adapter notify calls made elsewhere in this class.
     */
    private fun setUpNewListAdapter(products: List<IProduct>) {
        val isCreativeProductsEnabled = FirebaseSettings.enableCreativeProductSelector(this)
        val categoryListItem = GeneralUtils.getSelectedCategory(this)
        // Matches the category's productListFlow value against ProductListFlow entries. No
        // selected category, or no matching entry, falls back to DEFAULT.
        val productListFlow = categoryListItem?.let { item ->
            ProductListFlow.entries.find { it.flow == item.productListFlow } ?: ProductListFlow.DEFAULT
        } ?: ProductListFlow.DEFAULT

        // ZOMBIE and AI_TRANSFORM selections are given to the presenter as PHOTO_PRINTS.
        val selectedCategory = if (categoryListItem == CategoryListItem.ZOMBIE || categoryListItem == CategoryListItem.AI_TRANSFORM) CategoryListItem.PHOTO_PRINTS
            else categoryListItem

        val presenter = OrderItemListPresenter(
            orderItems = sPrinticularOrder.v2OrderItems,
            analyticsTracker = tracker,
            products = products,
            resolutionCheckEnabled = FirebaseSettings.isLowResWarningEnabled(this),
            autoCropEnabled = FirebaseSettings.isAutoCropEnabled(this),
            enableArtPrints = FirebaseSettings.enableDesignerPrintProductSetting(this),
            enableHorizontalScroll = FirebaseSettings.enableHorizontalCategoryScroll(this),
            enableCreativeController = isCreativeProductsEnabled,
            selectedProductCategory = selectedCategory,
            onProductSelected = { product, orderItemPosition ->
                if (product.productMetaData?.requiresEditing() == true || product.isFilteredImageProduct()) {
                    // Only products that need editing or are filtered image products open the
                    // creative sheet, preselecting this product. Other selections do nothing in
                    // this lambda.
                    product.category?.let {
                        showCreativeProductsBottomSheet(it, orderItemPosition, -1, product.id)
                    }
                }
            },
            onProductCategorySelectedListener = { category, orderItemPosition ->
                showCreativeProductsBottomSheet(category, orderItemPosition, -1)
            },
            onLineItemRemovalListener = { orderItem, lineItem ->
                handleLineItemRemoval(orderItem, lineItem)
            },
            onPreviewSelected = { orderItem, lineItem ->
                val productId = lineItem.product?.id ?: 0.toString()
                goToZoomActivity(orderItem, productId.toInt())
            },
            onCropSelected = { orderItem, lineItem ->
                editPhoto(orderItem, orderItem.lineItems.indexOf(lineItem))
            },
            onFilterProductSelected = { orderItemPosition, lineItemPosition, lineItem ->
                checkRenderStatus(startBackgroundRender(orderItemPosition, lineItemPosition, lineItem))
            },
            onFilterProductRemoved = { lineItem ->
                cancelBackgroundRender(lineItem)
            },
            enableMorePhotosMode = FirebaseSettings.getAddMorePhotosMode(this),
            flow = productListFlow,
            addMorePhotosOnClick = {
                val photos = sPrinticularOrder.v2OrderItems.mapNotNull { it.getPhoto(null) }
                photoDataSourceViewModel.setSelectedPhotos(photos)
                photoPickerView.disposeComposition()
                photoPickerView.setContent {
                    // The picker starts with the cart's current photos selected. On apply, only
                    // newly selected photos become new PhotoFirstOrderItem entries; photos
                    // deselected in the picker stay in the order. Products are then assigned as
                    // for PHOTO_PRINTS, default renders start and every row is redrawn. A product
                    // without an id in onPreviewSelected above falls back to "0", so toInt gives
                    // 0.
                    PhotoPickerBottomSheet(
                        googlePhotosLoginObserver = loginObserver,
                        viewModel = photoDataSourceViewModel,
                        onClick = {
                        },
                        onApply = {
                            photoDataSourceViewModel.selectedPhotos.toList()
                                .minus(photos)
                                .map { PhotoFirstOrderItem(it) }
                                .forEach { sPrinticularOrder.v2OrderItems.add(it) }
                            ProductUtils.addProductToOrderItemIfNeeded(
                                sPrinticularOrder,
                                products,
                                enableDesignerPrintProductSetting = FirebaseSettings.enableDesignerPrintProductSetting(this),
                                selectedCategory = CategoryListItem.PHOTO_PRINTS
                            )
                            renderDefaultTemplateLineItems()
                            rvPhotos.adapter?.notifyDataSetChanged()
                        },
                        showDoneButton = true
                    )
                }
            }
        )
        // The adapter gets all its data and callbacks from the presenter built above.
        rvPhotos.adapter = CreativeControllerOrderItemRecyclerViewAdapter(presenter)
    }

    /**
     * Shared by both sheet types and by editTemplateActivityCallback to apply a product chosen for
     * an order item.
     */
    private val callback = object : CreativeControllerFragmentCallbacks {
        // Finds the row for the order item. If the row is off-screen or is not a
        // CreativeControllerOrderItemViewHolder, the sheet is closed and the whole list is
        // redrawn, and no render is started. Otherwise the row is told whether a line item was
        // added or changed, a render starts for that line item, and the sheet is closed.
        override fun onProductAdded(orderItem: V2OrderItem, product: IProduct, isAdded: Boolean) {
            val lineItem = orderItem.getLineItem(product)
            val lineItemPosition = orderItem.lineItems.indexOf(lineItem)
            // indexOf gives -1 for an order item no longer in the order, and the null branch below
            // handles a position with no row.
            val orderItemPosition = sPrinticularOrder.v2OrderItems.indexOf(orderItem)
            when (val viewHolder = rvPhotos.layoutManager?.findViewByPosition(orderItemPosition)
                ?.let { rvPhotos.getChildViewHolder(it) as? CreativeControllerOrderItemViewHolder }) {
                null -> {
                    sheet?.dismiss()
                    sheet = null
                    rvPhotos.adapter?.notifyDataSetChanged()
                }

                else -> {
                    if (rvPhotos.adapter is CreativeControllerOrderItemRecyclerViewAdapter) {
                        if (isAdded) viewHolder.notifyLineItemAdded(orderItem)
                        else viewHolder.notifyLineItemChanged(orderItem, lineItem)
                    }
                    // A render starts only when getLineItem found a line item. Its position from
                    // indexOf goes along with it, and the returned render is passed to
                    // checkRenderStatus.
                    lineItem?.let { startBackgroundRender(orderItemPosition, lineItemPosition, lineItem) }
                        ?.let { checkRenderStatus(it) }
                    sheet?.dismiss()
                    sheet = null
                }
            }
        }

        override fun onCancel() {
            // Skips the dismiss when the activity is finishing, but still clears the reference.
            if (!isFinishing) sheet?.dismiss()
            sheet = null
        }
    }

    /**
     * A negative lineItemPosition means no existing line item is targeted; only then is the
     * category-tap event logged too. selectedProductId, when given, is passed on to preselect that
     * product.
     */
    private fun showCreativeProductsBottomSheet(
        category: ICategory,
        orderItemPosition: Int,
        lineItemPosition: Int,
        selectedProductId: String? = null
    ) {
        tracker.logEvent(
            AnalyticsInterface.Category.USER_INTERACTION,
            AnalyticsInterface.SubCategory.NAVIGATION,
            "view_special_category_sheet",
            category.displayName,
            null
        )
        if (lineItemPosition < 0)
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.NAVIGATION,
                "tap_category_button",
                category.displayName,
                null
            )

        // The category id picks the screen. The first group opens a design sheet, except id "3"
        // with the card UI setting on, which opens the template editor. The second group always
        // opens the template editor, and any other id opens the product category sheet.
        when (category.id) {
            "3", "22", "26", "20", "42", "43", "44", "45", "47", "56", "57", "59" -> {
                if (category.id == "3" && FirebaseSettings.enableCardUi(this)) {
                    // Background upload is cancelled only on this path, before the editor opens.
                    cancelBackgroundUpload()
                    editTemplateActivityCallback.launch(
                        EditTemplateActivity.getIntent(
                            this@ChooseSizeActivity,
                            orderItemPosition,
                            lineItemPosition,
                            category.id,
                            null,
                            null,
                            selectedProductId
                        )
                    )
                    // Returns so that no design sheet is created as well.
                    return
                }
                sheet = BottomSheetDesignSelection.newInstance(
                    orderItemPosition,
                    lineItemPosition,
                    category.id!!.toInt(),
                    selectedProductId,
                    callback
                )
                sheet?.show(supportFragmentManager, "BottomSheetCard")
            }

            "88", "89", "1", "2", "5", "50", "86" -> editTemplateActivityCallback.launch(
                EditTemplateActivity.getIntent(
                    this@ChooseSizeActivity,
                    orderItemPosition,
                    lineItemPosition,
                    category.id,
                    null,
                    null,
                    selectedProductId
                )
            )

            else -> {
                sheet = BottomSheetProductCategorySelection.newInstance(
                    orderItemPosition,
                    lineItemPosition,
                    category.id?.toInt() ?: 0,
                    selectedProductId,
                    callback
                )
                sheet?.show(supportFragmentManager, "BottomSheetProductCategory")
            }
        }
    }

    /**
     * Asks for confirmation before removing one line item. If the removal leaves the order item
     * empty, the order item leaves the cart, its photo is deselected in the picker model and
     * checkCart may leave the screen. Otherwise every row is redrawn.
     */
    private fun handleLineItemRemoval(orderItem: V2OrderItem, lineItem: V2LineItem) {
        MaterialDialog.Builder(this)
            .title(R.string.qty_zero_dialog_title)
            .content(R.string.qty_zero_dialog_msg).positiveText(R.string.btn_yes).negativeText(R.string.btn_no)
            .onPositive { _, _ ->
                orderItem.removeLineItem(lineItem)
                // The position is looked up after the line item is removed, and only order-item
                // removal uses it.
                val orderItemPosition = sPrinticularOrder.v2OrderItems.indexOf(orderItem)
                if (orderItem.lineItems.isEmpty()) {
                    if (sPrinticularOrder.v2OrderItems.safeRemoveAt(orderItemPosition)) {
                        // The cart removal is logged with the removed line's product, and only
                        // when the whole order item was removed.
                        tracker.logRemoveFromCart(lineItem.product)

                        rvPhotos.adapter?.notifyItemRemoved(orderItemPosition)
                        rvPhotos.adapter?.notifyItemRangeChanged(
                            orderItemPosition,
                            sPrinticularOrder.v2OrderItems.size - orderItemPosition
                        )
                    }

                    orderItem.getPhoto(null)?.let {
                        // Deselects the photo in the picker model, so the next picker session does
                        // not start with it selected.
                        photoDataSourceViewModel.onPhotoSelected(it, false)
                    }
                    checkCart()
                } else rvPhotos.adapter?.notifyDataSetChanged()
            }
            .build()
            .show()
        DialogData(
            System.currentTimeMillis(),
            DialogType.WARNING,
            getString(R.string.qty_zero_dialog_title),
            getAnalyticsName(),
            null,
            null
        ).also {
            dialogData = it
            tracker.logDialog(it)
        }
    }

    /**
     * Registered as a property initializer, because the Activity Result API requires registration
     * before the activity is started. It handles the editor's result only for RESULT_OK with a
     * product_id and an order_item_position other than -1.
     */
    private val editTemplateActivityCallback = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val orderItemPosition = result.data?.getIntExtra("order_item_position", -1) ?: -1
            val isAdded = result.data?.getBooleanExtra("is_added", false)
            val productId = result.data?.getStringExtra("product_id") ?: return@registerForActivityResult
            if (orderItemPosition == -1) return@registerForActivityResult

            // The product is first looked up among the target item's line items, then as the last
            // match among the print service's products. If neither finds it, the result is
            // ignored.
            val product = sPrinticularOrder.v2OrderItems[orderItemPosition].lineItems.firstOrNull { it.product?.id == productId }?.product
                ?: (sPrinticularOrder.printService.products ?: emptyList()).lastOrNull { it.id == productId }
            ?: return@registerForActivityResult

            val target = sPrinticularOrder.v2OrderItems[orderItemPosition]
            // A missing is_added extra is treated as false, meaning a changed line item rather
            // than an added one.
            callback.onProductAdded(target, product, isAdded ?: false)
        }
    }

    /**
     * Logs the collapsible-category event at most once per call, for the first order item whose
     * visible categories exceed six, then returns. Example: seven visible categories log it, six
     * do not.
     */
    private fun handleActivationCollapsibleActivationEvent(products: List<IProduct>) {
        val availableProductCategoryIds = sPrinticularOrder.printServiceSettings?.availableProductCategoryId ?: emptyList()
        val enableDesignerPrint = FirebaseSettings.enableDesignerPrintProductSetting(this)
        sPrinticularOrder.v2OrderItems.forEach {
            val visibleCategories  = it.getAvailableProductCategories(
                products,
                availableProductCategoryIds,
                enableDesignerPrint,
                false,
                GeneralUtils.getSelectedCategory(this),
            )
            if (visibleCategories.size > SHOW_MORE_BUTTON_THRESHOLD_ACTIVATION) {
                tracker.logEvent(
                    AnalyticsInterface.Category.CONFIGURATION,
                    AnalyticsInterface.SubCategory.REMOTE_CONFIG,
                    "collapsible_category_ab_active",
                    null,
                    null
                )
                return
            }
        }
    }

    /**
     * Also called after photos are added from the picker. A null product makes isNullOrEmpty true,
     * so that line item is skipped. Each render that starts is passed to checkRenderStatus.
     */
    fun renderDefaultTemplateLineItems() {

        sPrinticularOrder.v2OrderItems.forEachIndexed { orderItemPos, orderItem ->

            orderItem.lineItems.forEachIndexed { lineItemPos, lineItem ->
                val product = lineItem.product

                if (!product?.defaultProductTemplateId.isNullOrEmpty() && lineItem.primaryImages.isEmpty()) {
                    startBackgroundRender(orderItemPos, lineItemPos, lineItem).also { checkRenderStatus(it) }
                }
            }
        }
    }

    companion object {
        /**
         * Visible-category count above which an order item triggers the collapsible-category
         * event.
         */
        private const val SHOW_MORE_BUTTON_THRESHOLD_ACTIVATION = 6
    }
}
