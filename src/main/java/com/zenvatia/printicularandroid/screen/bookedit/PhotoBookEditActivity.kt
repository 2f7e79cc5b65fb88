/*
 * Runs the screen where the user reviews and edits the pages of a photo book or calendar before
 * adding it to the cart. The activity binds its views and two bottom sheets, then builds a
 * presenter around the first order item of the shared order, then starts loading templates in a
 * coroutine. The presenter calls back through the View contract methods to build or refresh the
 * page grid, open the image-edit sheet, render and navigate. Page taps and drags go from the
 * adapters to the presenter, but custom cover taps wait for the template job first. Continue calls
 * addToCart. The render path then observes a WorkManager job, and on success starts the upload and
 * the payment check.
 */
package com.zenvatia.printicularandroid.screen.bookedit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.FrameType
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.core.TemplateRepository
import com.zenvatia.printicularandroid.databinding.ActivityPhotoBookEditBinding
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.DialogType
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.baseActivity.view.BaseActivityKotlin
import com.zenvatia.printicularandroid.screen.bookedit.presenter.BookEditPageListPresenter
import com.zenvatia.printicularandroid.screen.bookedit.presenter.PhotoBookEditPresenter
import com.zenvatia.printicularandroid.screen.bookedit.view.CalendarEditPageListAdapter
import com.zenvatia.printicularandroid.screen.bookedit.view.PhotoBookEditItemTouchHelper
import com.zenvatia.printicularandroid.screen.bookedit.view.PhotoBookEditPageListAdapter
import com.zenvatia.printicularandroid.screen.edittemplates.BaseBottomSheetActionListener
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.view.EditTemplateActivity
import com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets.EditImageRegionBottomSheetViewHolder
import com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets.SelectProductBottomSheetViewHolder
import com.zenvatia.printicularandroid.ui.ButtonInflater
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ProductTemplateRegionConfiguration
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.LimitUtils
import com.zenvatia.printicularandroid.util.VibrationService
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The unqualified launch calls in this class run in the coroutine scope it inherits, so their
 * lifetime follows that scope rather than any single method.
 */
class PhotoBookEditActivity : BaseActivityKotlin(), PhotoBookEditContract.View, BaseCoroutine {

    private lateinit var binding: ActivityPhotoBookEditBinding
    private lateinit var toolbar: Toolbar
    private lateinit var bookPagesRecyclerView: RecyclerView
    private lateinit var btnContinue: ConstraintLayout
    private lateinit var tvPickupText: TextView
    private lateinit var ivPickUpLogo: ImageView
    private lateinit var tvStoreName: TextView
    private lateinit var ivPickUpChevron: ImageView
    private lateinit var selectProductBottomSheet: SelectProductBottomSheetViewHolder
    private lateinit var editImageBottomSheet: EditImageRegionBottomSheetViewHolder
    /**
     * Holds the latest template load so that custom cover taps can wait for it. getTemplates
     * replaces it on each call.
     */
    private var fetchTemplateJob: Job? = null

    /**
     * Set only in initPresenters, and only when the order has a first item and a product matches
     * the selected category. onCreate checks this before anything else uses it.
     */
    lateinit var presenter: PhotoBookEditContract.Presenter

    companion object {
        /**
         * Matches the result of the template editor started from goToEditTemplateActivity back to
         * this screen in onActivityResult.
         */
        private const val REQUEST_CODE_COVER_EDIT = 100
    }

    /**
     * The order matters. initPresenters calls presenter.subscribe and initViews, which can call
     * back into view methods, so the views and bottom sheets must already be bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        initPresenters()
        // If no presenter could be built, the screen closes before button setup and template
        // loading, since both would touch the uninitialised presenter.
        if (!::presenter.isInitialized) { finish(); return }
        setButtonState()
        getTemplates()
    }

    override fun onStart() {
        super.onStart()
        // removeInvalidPhotos reports whether it dropped anything from the shared order. Only then
        // is either analytics event logged.
        val removed = removeInvalidPhotos()
        if (removed) {
            // When removal left no order items, the warning dialog's button opens the add photos
            // screen, which also finishes this one.
            if (BaseActivityKotlin.sPrinticularOrder.v2OrderItems.size <= 0) {
                tracker.logEvent(AnalyticsInterface.Category.DEBUG,
                    AnalyticsInterface.SubCategory.INFO,
                    "removed_all_invalid_photos",
                    "All photos in cart are invalid and get removed",
                    null)
                ErrorUtils.displayGeneralErrorDialog(this,
                    getString(R.string.error_all_photo_invalid),
                    { _, _ -> goToAddPhotosActivity() },
                    tracker,
                    DialogType.WARNING,
                    null,
                    null,
                    null)
            } else {
                tracker.logEvent(AnalyticsInterface.Category.DEBUG,
                    AnalyticsInterface.SubCategory.INFO,
                    "removed_invalid_photos",
                    "Invalid photos get removed",
                    null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the continue button, which its click handler disables on every tap.
        updateButtonState()
        // Subscribes again after onPause unsubscribed. The first subscription happens in
        // initPresenters during onCreate.
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    /**
     * Back first closes whichever sheet is open, one per press, checking the product sheet before
     * the edit sheet. The screen is left only when neither counts as visible.
     */
    override fun onBackPressed() {
        when {
            isSelectProductBottomSheetVisible() -> {
                hideProductBottomSheet()
                return
            }
            isEditImageBottomSheetVisible() -> {
                hideEditImageBottomSheet()
                return
            }
        }
        super.onBackPressed()
    }

    private fun getTemplates() {
        // Cancelling the previous load keeps a single template fetch running and keeps
        // fetchTemplateJob pointing at the newest one.
        fetchTemplateJob?.cancel()
        fetchTemplateJob = launch {
            presenter.getTemplates()
        }
    }

    private fun isSelectProductBottomSheetVisible(): Boolean {
        // Any state other than collapsed counts as visible here, including the peeked and
        // half-expanded states the sheet's own methods set.
        return BottomSheetBehavior.from(selectProductBottomSheet.rootLayout).state != BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun isEditImageBottomSheetVisible(): Boolean {
        // Only the fully expanded state counts. The peeked state that showEditImageBottomSheet
        // leaves the sheet in is not treated as open.
        return BottomSheetBehavior.from(editImageBottomSheet.rootLayout).state == BottomSheetBehavior.STATE_EXPANDED
    }

    private fun bindViews() {
        binding = ActivityPhotoBookEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        with(binding) {
            toolbar = binding.layoutToolbar.toolbar
            bookPagesRecyclerView = recyclerViewBookPages
            btnContinue = rlContinueBtn.relativeLayout
            tvPickupText = rlContinueBtn.tvPickUpText
            ivPickUpLogo = rlContinueBtn.ivPickUpLogo
            ivPickUpChevron = rlContinueBtn.ivPickUpChevron
            tvStoreName = rlContinueBtn.tvStoreNameInBtn
            // Only products of the selected category are offered. A null or empty result closes
            // the screen instead of building the product sheet.
            val photoBookProducts = getPhotoBookProducts()
            if (!photoBookProducts.isNullOrEmpty()) {
                // Without a selected product or its category, the screen finishes before the
                // image-edit sheet and the toolbar are set up.
                val selectedProduct = getSelectedPhotoBookProduct() ?: run { finish(); return } //exit function because something went wrong
                val category = selectedProduct.category ?: run { finish(); return } //exit function because something went wrong

                selectProductBottomSheet = SelectProductBottomSheetViewHolder(productCategory = category,
                    binding = bottomSheetProductSelection,
                    productActionListener = object :
                        DesignActionListeners.ProductActionListener {
                        // Choosing a product in the sheet hands the change to the presenter, which
                        // is expected to refresh the pages through the view callbacks.
                        override fun onProductSelected(selectedProduct: IProduct, previouslySelectedProduct: IProduct?) {
                            presenter.changeProduct(selectedProduct)
                        }
                    },
                    baseBottomSheetActionListener = object :
                        BaseBottomSheetActionListener {
                        override fun onHideBottomSheet(updatedTemplateRegion: ProductTemplateRegionConfiguration?) {
                        }
                    })

                selectProductBottomSheet.init(products = photoBookProducts,
                    selectedProduct = selectedProduct,
                    categoryName = category.displayName ?: "",
                    showHandle = true,
                    showTitle = true,
                    pricePrefix = getString(R.string.from))
                // The grid's bottom margin is zeroed and the product sheet's root is hidden, so
                // the pages use the full height until the size menu item opens the sheet.
                val params = bookPagesRecyclerView.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = 0
                bookPagesRecyclerView.layoutParams = params
                binding.bottomSheetProductSelection.root.visibility = View.GONE
            } else {
                finish()
            }

            editImageBottomSheet = EditImageRegionBottomSheetViewHolder(bottomSheetEditImage, object :
                DesignActionListeners.ImageRegionConfigurationListener {
                // After an image region changes, the selected regions are cleared before the views
                // are refreshed, so no stale selection is redrawn.
                override fun updateView(imageRegionConfiguration: ImageRegionConfiguration) {
                    presenter.clearSelectedRegions()
                    presenter.updateViews()
                }
            }, object : BaseBottomSheetActionListener {
                override fun onHideBottomSheet(updatedTemplateRegion: ProductTemplateRegionConfiguration?) {
                }
            })
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun initPresenters() {
        // Only the first order item and its first line item are edited. The line item may be null,
        // and is passed to the presenter as is.
        val firstOrderItem = sPrinticularOrder.v2OrderItems!!.firstOrNull() ?: return
        val firstLineItem = firstOrderItem.lineItems.firstOrNull()
        val selectedProduct = getSelectedPhotoBookProduct() ?: return

        presenter = PhotoBookEditPresenter(sdk = PrinticularSDK.shared(this.applicationContext.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)),
            v2Client = BaseActivityKotlin.sPrinticularOrder.client,
            orderItem = firstOrderItem,
            lineItem = firstLineItem,
            selectedProduct = selectedProduct,
            selectedCategory = GeneralUtils.getSelectedCategory(this),
            printService = BaseActivityKotlin.sPrinticularOrder.printService,
            templateRepository = TemplateRepository(printicularOrder = sPrinticularOrder, printicularSdk = sdk),
            tracker = tracker)
        presenter.subscribe(this)
        presenter.initViews()
    }

    /**
     * Falls back to the first category product when no product id was saved or the saved id is not
     * in the list. For example, a saved id missing from a three-product list yields the first
     * product; an empty or null list yields null.
     */
    private fun getSelectedPhotoBookProduct(): IProduct? {
        val list = getPhotoBookProducts()
        val previouslySelectedProductId = GeneralUtils.getSelectedProductId(this)
        return if (previouslySelectedProductId != null) {
            list?.find { it.id == previouslySelectedProductId } ?: list?.firstOrNull()
        } else {
            list?.firstOrNull()
        }
    }

    /**
     * Keeps products whose categoryId is one of the selected category's categoryIds. A null
     * category gives an empty list, while a null print service or product list gives null.
     */
    private fun getPhotoBookProducts(): List<IProduct>? {
        val list = BaseActivityKotlin.sPrinticularOrder.printService?.products
        val selectedCategory = GeneralUtils.getSelectedCategory(this)
        return list?.filter { product ->
            selectedCategory?.categoryIds.orEmpty().contains(product.categoryId)
        }
    }

    private fun setButtonState() {
        if (BaseActivityKotlin.sPrinticularOrder.printService == null) {
            finish()
        }

        // Pickup orders get the store-style button with the name and chevron views; every other
        // fulfillment type gets the delivery button.
        if (BaseActivityKotlin.sPrinticularOrder.printService?.fulfillmentType == FulfillmentType.PICKUP) {
            ButtonInflater.setPickupButton(this,
                tracker,
                BaseActivityKotlin.sPrinticularOrder,
                btnContinue,
                tvPickupText,
                ivPickUpLogo,
                tvStoreName,
                ivPickUpChevron,
                false)
        } else {
            ButtonInflater.setDeliveryButton(this,
                tracker,
                BaseActivityKotlin.sPrinticularOrder,
                btnContinue,
                tvPickupText,
                ivPickUpLogo,
                false)
        }

        btnContinue.setOnClickListener {
            // Disabling the button at once blocks repeated taps. onResume turns it back on.
            it.isEnabled = false
            VibrationService.vibrateIfRequired(this, "1")
            logPrintButtonClicked()
            // When the quantity limit is exceeded, that helper shows its own error, and no loading
            // or cart call starts.
            if (!LimitUtils.doesExceedQuantityLimitAndDisplayError(this, tracker, getAnalyticsName(), BaseActivityKotlin.sPrinticularOrder)) {
                showLoading()
                launch {
                    // addToCart runs in a coroutine. Its progress continues through the render and
                    // navigation callbacks below.
                    presenter.addToCart()
                }
            }
        }
    }

    private fun updateButtonState() {
        btnContinue.isEnabled = true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The size menu item toggles the product sheet between half expanded and peeked.
        if (id == R.id.size) {
            when (isSelectProductBottomSheetVisible()){
                true -> {hideProductBottomSheet()}
                false -> {showProductBottomSheet()}
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun hideProductBottomSheet() {
        // Hiding only peeks the sheet, so its handle stays on screen.
        selectProductBottomSheet.peekBottomSheet()
    }

    override fun showProductBottomSheet() {
        selectProductBottomSheet.halfExpandBottomSheet()
    }

    override fun showEditImageBottomSheet(orderItem: V2OrderItem,
        selectedProduct: IProduct,
        photo: Photo?,
        productTemplateImageRegionConfiguration: ImageRegionConfiguration,
        allowWhiteSpace: Boolean,
        frameType: FrameType?) {
        // The product sheet is brought down first so the two sheets do not stack.
        hideProductBottomSheet()
        // Filter options are removed when the product has a default filter or filters are
        // disabled. For example, a null default with imageFiltersEnabled() true keeps the options,
        // and null productMetaData also keeps them, because both checks come out false.
        editImageBottomSheet.init(orderItem = orderItem,
            product = selectedProduct,
            photo = photo,
            imageRegionConfiguration = productTemplateImageRegionConfiguration,
            analyticsTracker = tracker,
            whiteSpaceEnabled = allowWhiteSpace,
            removeFilterOptions = selectedProduct.productMetaData?.defaultImageFilter != null || selectedProduct.productMetaData?.imageFiltersEnabled() == false,
            frameType = frameType)
        editImageBottomSheet.peekBottomSheet()
    }

    override fun hideEditImageBottomSheet() {
        editImageBottomSheet.hideBottomSheet()
        // Editing mode is left only when the sheet reports it can be updated; otherwise the
        // presenter stays in its current mode.
        if (editImageBottomSheet.canBeUpdated()) {
            presenter.updateEditingMode(inEditMode = false)
        }
    }

    override fun initRecyclerView(orderItem: V2OrderItem,
        lineItem: V2LineItem,
        selectedProduct: IProduct) {
        val selectedCategory: CategoryListItem? = GeneralUtils.getSelectedCategory(this)
        // Two columns. Calendars give their first item both columns, so it spans the full width,
        // while every photo book page takes one column.
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0 && selectedCategory == CategoryListItem.CALENDAR) {
                    2
                } else {
                    1
                }
            }
        }
        bookPagesRecyclerView.layoutManager = gridLayoutManager
        assignAdapter(category = selectedCategory,
            bookEditPageListPresenter = BookEditPageListPresenter(orderItem, lineItem, selectedProduct),
            selectedProduct = selectedProduct)
        // Each call to initRecyclerView attaches a new ItemTouchHelper to the grid.
        ItemTouchHelper(PhotoBookEditItemTouchHelper()).apply { attachToRecyclerView(bookPagesRecyclerView) }
    }

    override fun updateRecyclerView(orderItem: V2OrderItem,
        lineItem: V2LineItem,
        selectedProduct: IProduct) {
        val selectedCategory = GeneralUtils.getSelectedCategory(this)
        // A refresh builds a fresh list presenter and a new adapter from the given items, rather
        // than notifying the existing adapter.
        assignAdapter(category = selectedCategory, bookEditPageListPresenter = BookEditPageListPresenter(orderItem, lineItem, selectedProduct), selectedProduct = selectedProduct)
    }

    private fun assignAdapter(category: CategoryListItem?, bookEditPageListPresenter: BookEditPageListPresenter, selectedProduct: IProduct) {
        // Only PHOTO_BOOKS uses the photo book adapter. Any other category, null included, gets
        // the calendar adapter, whose click listener carries no frame type.
        bookPagesRecyclerView.adapter = when (category) {
            CategoryListItem.PHOTO_BOOKS -> PhotoBookEditPageListAdapter(
                listPresenter = bookEditPageListPresenter,
                selectedCategory = category,
                selectedProduct = selectedProduct,
                clickListener = { clickedPageIndex, frameType ->
                    if (frameType == FrameType.CUSTOM_COVER) {
                        // Custom cover taps may need loaded templates, so they go through the
                        // template job instead of straight to the presenter.
                        handleCustomCoverClick(clickedPageIndex)
                    } else {
                        presenter.onPageClicked(clickedPageIndex, frameType)
                    }
                },
                moveListener = { fromPageIndex, toPageIndex -> presenter.onPageMoved(fromPageIndex, toPageIndex) }
            )
            else -> CalendarEditPageListAdapter(
                listPresenter = bookEditPageListPresenter,
                selectedCategory = category,
                clickListener = { clickedPageIndex -> presenter.onPageClicked(clickedPageIndex) },
                moveListener = { fromPageIndex, toPageIndex -> presenter.onPageMoved(fromPageIndex, toPageIndex) }
            )
        }
    }

    private fun handleCustomCoverClick(index: Int) {
        // If templates are already loaded, the tap is handled at once. Otherwise loading is shown
        // and the tap waits; invokeOnCompletion also fires if the job is cancelled, for example
        // when getTemplates replaces it.
        if (fetchTemplateJob?.isCompleted == true) {
            onTemplateLoadingFinished(index)
        } else {
            showLoading()
            fetchTemplateJob?.invokeOnCompletion {
                hideLoading()
                onTemplateLoadingFinished(index)
            }
        }
    }

    private fun onTemplateLoadingFinished(index: Int) {
        // With valid templates the cover opens in the template editor; without them the tap falls
        // back to the presenter's normal custom cover handling.
        if (presenter.hasValidTemplates()) {
            goToEditTemplateActivity(presenter.selectedProduct)
        } else {
            presenter.onPageClicked(index, FrameType.CUSTOM_COVER)
        }
    }

    private fun goToEditTemplateActivity(selectedProduct: IProduct) {
        // Positions 0 and 0 match the first order item and first line item that this screen edits.
        EditTemplateActivity.getIntent(context = this,
            orderItemPosition = 0,
            lineItemPosition = 0,
            productCategoryId = "69",
            productId = selectedProduct.id,
            null)
            .run {
                startActivityForResult(this, REQUEST_CODE_COVER_EDIT)
            }
    }

    override fun updatePage(index: Int) {
        // Redraws only the one page at this adapter position.
        bookPagesRecyclerView.adapter?.notifyItemChanged(index)
    }

    override fun goToPlaceOrderScreen() {
        launch(Dispatchers.Main) {
            // Without a network, the helper shows its dialog, the event is logged, and neither the
            // upload nor the payment check starts.
            if (!ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this@PhotoBookEditActivity, tracker)) {
                tracker.logEvent(AnalyticsInterface.Category.DEBUG, AnalyticsInterface.SubCategory.INFO, "network_not_available", null, null)
                return@launch
            }
            //upload photos
            startBackgroundUpload()
            checkPaymentMethodAvailability()
        }
    }

    override fun renderComponentImages() {
        launch(Dispatchers.Main) {
            // The render worker is given list positions within the shared order, not the items
            // themselves, so the presenter's items must still be in those lists.
            val indexOfV2OrderItem = sPrinticularOrder.v2OrderItems.indexOf(presenter.orderItem)
            val indexOfV2LineItem = presenter.orderItem.lineItems.indexOf(presenter.lineItem)
            // The render needs a line item. This asserts the presenter holds one.
            val lineItem = presenter.lineItem!!
            val renderWorkID = startBackgroundRender(indexOfV2OrderItem, indexOfV2LineItem, lineItem)
            checkRenderStatus(renderWorkID = renderWorkID)
        }
    }

    override fun checkRenderStatus(renderWorkID: UUID) {
        val workManager = WorkManager.getInstance(applicationContext)
        val liveData = workManager.getWorkInfoByIdLiveData(renderWorkID)

        // The observer follows the activity's lifecycle. Success hides loading and continues to
        // the order step. Failure or cancellation stops the background upload and shows the
        // add-to-cart error. Other states leave the loading indicator up.
        liveData.observe(this) { workInfo ->
            when (workInfo?.state) {
                WorkInfo.State.SUCCEEDED -> {
                    hideLoading()
                    goToPlaceOrderScreen()
                }
                WorkInfo.State.FAILED,
                WorkInfo.State.CANCELLED,
                -> {
                    cancelBackgroundUpload()
                    hideLoading()
                    showErrorMessage(R.string.error_add_to_cart)
                }
                else -> {
                }
            }

        }
    }

    override fun getAnalyticsName(): String {
        // Identifies this screen in analytics calls such as the quantity limit check.
        return "PhotobookEditActivity"
    }

    private fun goToAddPhotosActivity() {
        startActivity(Intent(this, AddPhotosActivity::class.java))
        // This screen is closed so the add photos screen replaces it rather than sitting above it.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            (resultCode == RESULT_OK && requestCode == REQUEST_CODE_COVER_EDIT) -> {
                // A successful cover edit refreshes only adapter position 1. Other results,
                // including cancellation, change nothing.
                updatePage(1)
            }
        }
    }
}
