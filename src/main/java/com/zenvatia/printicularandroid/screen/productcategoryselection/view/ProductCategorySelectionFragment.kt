/*
 * Shows one order item's photo with a product picker for a single product category, quantity
 * buttons and crop controls, and passes every user action to a presenter that calls back into the
 * view methods here. onCreateView builds the presenter from the app-wide order and the four
 * fragment arguments, binds the views and subscribes. onResume subscribes again and asks for a
 * refresh, and onPause unsubscribes. A tap on a product in the list goes through ListPresenter's
 * listener to onProductChange, which stores the new selection and redraws. The save button calls
 * addToCart, while saveThumbnail and finishView, the contract's exit steps, store the crop and
 * photo and report the result to the callbacks.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.databinding.FragmentProductCategoryBinding
import com.zenvatia.printicularandroid.databinding.ViewThumbnailDisplayBinding
import com.zenvatia.printicularandroid.extensions.getCategoryName
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.CreativeControllerFragmentCallbacks
import com.zenvatia.printicularandroid.screen.productcategoryselection.OnProductSelectedListener
import com.zenvatia.printicularandroid.screen.productcategoryselection.ProductCategorySelectionContract
import com.zenvatia.printicularandroid.screen.productcategoryselection.presenter.ListPresenter
import com.zenvatia.printicularandroid.screen.productcategoryselection.presenter.Presenter
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.view.ThumbnailViewHolder
import com.zenvatia.printicularandroid.util.BitmapUtil
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.FileUtilKotlin
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

class ProductCategorySelectionFragment : Fragment(), ProductCategorySelectionContract.View {

    /**
     * Bundle keys written by newInstance and read back in initPresenter, so both sides must use
     * the same constants.
     */
    companion object {
        private const val ORDER_ITEM_POSITION = "order_item_position"
        private const val LINE_ITEM_POSITION = "line_item_position"
        private const val PRODUCT_CATEGORY_ID = "product_category_id"
        private const val PRODUCT_ID = "product_id"

        /**
         * The two positions index into the order's v2OrderItems and into that item's lineItems.
         * productId is nullable and round-trips through putString and getString unchanged.
         */
        fun newInstance(
            orderItemPosition: Int,
            lineItemPosition: Int,
            productCategoryId: Int,
            productId: String?,
        ): ProductCategorySelectionFragment {
            val productCategoryFragment = ProductCategorySelectionFragment()

            val args = Bundle()
            args.putInt(ORDER_ITEM_POSITION, orderItemPosition)
            args.putInt(LINE_ITEM_POSITION, lineItemPosition)
            args.putInt(PRODUCT_CATEGORY_ID, productCategoryId)
            args.putString(PRODUCT_ID, productId)

            productCategoryFragment.arguments = args

            return productCategoryFragment
        }
    }

    /**
     * Set through setCallbacks, and every use goes through a safe call, so with no callback set
     * both onCancel and onProductAdded are silently skipped.
     */
    private var callback: CreativeControllerFragmentCallbacks? = null

    private lateinit var binding: FragmentProductCategoryBinding
    private lateinit var layout: ConstraintLayout
    private lateinit var titleTextView: TextView
    private lateinit var recyclerTitleTextView: TextView
    private lateinit var productRecyclerView: RecyclerView
    private lateinit var minusButton: ImageButton
    private lateinit var addButton: ImageButton
    private lateinit var quantityTextView: TextView
    private lateinit var resetButton: TextView
    private lateinit var rotateButton: TextView
    private lateinit var saveButton: Button
    private lateinit var thumbnailView: ViewThumbnailDisplayBinding
    /**
     * Assigned only in setUpThumbnailView, so resetImage, rotateImage, saveThumbnail and
     * captureImageView rely on that having run first.
     */
    private lateinit var thumbnail: ThumbnailViewHolder
    private lateinit var progressBarLoading: ProgressBar

    /**
     * These three are assigned together, and only in the branch of initPresenter where the
     * category was found. That is why presenter checks go through isInitialized.
     */
    private lateinit var analyticsTracker: AnalyticsTracker
    private lateinit var presenter: ProductCategorySelectionContract.Presenter
    private lateinit var listPresenter: ProductCategorySelectionContract.ListPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentProductCategoryBinding.inflate(layoutInflater, container, false)
        // Must run before the validity check below, because isPresenterValid depends on whether
        // this call assigned the presenter.
        initPresenter()

        //  Leave this screen if the selected product could not be set up
        if (!this.isPresenterValid()) {
            // On failure it shows the snackbar, reports a cancel and pops the back stack, but
            // execution still falls through to initView so a root view is returned.
            this.showErrorMessage(this.getString(R.string.error_issue_loading_product))
            callback?.onCancel()
            activity?.supportFragmentManager?.popBackStack()
        }

        initView()
        if (this.isPresenterValid()) presenter.subscribe(this)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Subscribes here as well as in onCreateView, because onPause unsubscribes each time the
        // fragment leaves the foreground.
        if (isPresenterValid()) {
            presenter.subscribe(this)
            presenter.updateView()
        }
    }

    override fun onPause() {
        super.onPause()
        // Checks only that the presenter was assigned, not the selected product, so any assigned
        // presenter is unsubscribed.
        if (this::presenter.isInitialized) presenter.unsubscribe()
    }

    override fun setCallbacks(callbacksCreativeController: CreativeControllerFragmentCallbacks) {
        callback = callbacksCreativeController
    }

    fun initView() {
        layout = binding.root
        titleTextView = binding.textViewTitle
        minusButton = binding.ibMinus
        addButton = binding.ibPlus
        quantityTextView = binding.tvQuantity
        resetButton = binding.btnReset
        rotateButton = binding.btnRotate
        recyclerTitleTextView = binding.textViewProductSelectionTitle
        productRecyclerView = binding.recyclerViewProductSelection
        saveButton = binding.buttonPositive
        thumbnailView = binding.includeThumbnailDisplay
        progressBarLoading = binding.progressBar

        // These only forward to the presenter, and the shown number changes when the presenter
        // calls updateQuantityTextView.
        minusButton.setOnClickListener { presenter.decrementQuantity() }
        addButton.setOnClickListener { presenter.incrementQuantity() }
        resetButton.setOnClickListener {
            analyticsTracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.EDIT,
                "tap_reset_button",
                null,
                null,
            )
            resetImage()
        }
        rotateButton.setOnClickListener {
            analyticsTracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.EDIT,
                "tap_rotate_button",
                null,
                null,
            )
            rotateImage()
        }
        saveButton.setOnClickListener {
            // One button serves both modes: isEditing only chooses which analytics event is
            // logged, and addToCart runs either way. The label comes from showCropInformation or
            // showProductCategoryInformation.
            if (presenter.isEditing()) {
                analyticsTracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.NAVIGATION,
                    "tap_done_button",
                    null,
                    null,
                )
            } else {
                analyticsTracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.CART,
                    "tap_add_to_cart_button",
                    null,
                    null,
                )
            }

            presenter.addToCart()
        }
    }

    @VisibleForTesting
    fun initPresenter() {
        // If there is no current order or no arguments, nothing is assigned and isPresenterValid
        // later reports false.
        PrinticularApplication.getPrinticularOrder()?.let { printicularOrder ->
            arguments?.let {
                // getInt returns 0 for a missing key, so an absent position or category id reads
                // as 0.
                val orderItemPosition = it.getInt(ORDER_ITEM_POSITION)
                val productCategoryId = it.getInt(PRODUCT_CATEGORY_ID)

                val lineItemPosition = it.getInt(LINE_ITEM_POSITION)
                val productId = it.getString(PRODUCT_ID)

                // The order item is indexed directly, while the line item below uses getOrNull, so
                // an out-of-range line position gives the presenter a null lineItem.
                val orderItem = printicularOrder.v2OrderItems[orderItemPosition]
                // Maps every product to its category and keeps the last one whose string id equals
                // the argument as text; for example, productCategoryId 7 matches a category with
                // id "7". A null products list also yields null.
                val productCategory = printicularOrder.printService.products?.map { product -> product.category }?.lastOrNull { category -> category?.id == productCategoryId.toString() }

                if (productCategory == null) {
                    // Leaves the arguments block with analyticsTracker, presenter and
                    // listPresenter all unassigned.
                    return@let
                } else {
                    analyticsTracker = (requireContext().applicationContext as PrinticularApplication).let { application -> application.analyticsTracker }

                    // Set up the list of products
                    val currentCountry = requireContext().getCurrentCountry()
                    val lineItem = orderItem.lineItems.getOrNull(lineItemPosition)
                    presenter = Presenter(
                        orderItem = orderItem,
                        lineItem = lineItem,
                        analyticsTracker = analyticsTracker,
                        productCategory = productCategory,
                        productId = productId,
                        enableArtPrints = FirebaseSettings.enableDesignerPrintProductSetting(requireContext()),
                        baseProducts = printicularOrder.let {
                            PrintServiceUtils.getProducts(
                                requireContext(),
                                it,
                            )
                        },
                    )

                    // The list presenter receives the product list as the presenter returns it at
                    // this moment, together with the country and the price-display flag.
                    listPresenter = ListPresenter(products = presenter.getProducts(), countrySettings = currentCountry, printService = printicularOrder.printService, enablePriceDisplay = FirebaseSettings.enablePriceDisplay(requireContext()), onProductSelectedListener = object : OnProductSelectedListener {
                        override fun onProductSelected(product: IProduct) {
                            onProductChange(product)
                            // After the selection is stored, the whole adapter is rebound so every
                            // row redraws against the new selection, then the list scrolls to the
                            // product's index in the presenter's list.
                            productRecyclerView.adapter?.notifyDataSetChanged()
                            val position = presenter.getProducts().indexOf(product)
                            productRecyclerView.smoothScrollToPosition(position)
                        }
                    })
                }
            }
        }
    }

    @VisibleForTesting
    override fun setUpThumbnailView(thumbnailViewSettings: ThumbnailViewSettings, orderItem: V2OrderItem, product: IProduct) {
        // The spinner stays visible until the holder's completion lambda hides it. Each call
        // creates a new holder that replaces the previous one.
        progressBarLoading.visibility = View.VISIBLE
        thumbnail = ThumbnailViewHolder(thumbnailView)
        thumbnail.setUpView(settings = thumbnailViewSettings, orderItem = orderItem, product = product) {
            progressBarLoading.visibility = View.GONE
        }
    }

    @VisibleForTesting
    override fun updateQuantityTextView(quantity: Int) {
        quantityTextView.text = quantity.toString()
    }

    @VisibleForTesting
    override fun setUpProductSelector() {
        productRecyclerView.apply {
            // The adapter is built once, and later calls keep the existing adapter backed by the
            // same listPresenter.
            if (this.adapter == null) {
                this.adapter = ProductAdapter(listPresenter)
            }
        }
    }

    @VisibleForTesting
    override fun showProductCategoryInformation(productCategory: ICategory) {
        // A null displayName is passed on as an empty string. The resolved name fills both the
        // title and the formatted list heading.
        val categoryName = titleTextView.context.getCategoryName(productCategory.displayName ?: "")
        titleTextView.text = categoryName
        recyclerTitleTextView.text =
            getString(R.string.product_selection_title, categoryName)
        saveButton.text = getString(R.string.btn_add_to_cart)
    }

    @VisibleForTesting
    override fun showCropInformation() {
        titleTextView.text = getString(R.string.title_activity_crop)
        // Crop mode clears the list heading text as well as relabelling the save button.
        recyclerTitleTextView.text = ""
        saveButton.text = getString(R.string.btn_done)
    }

    @VisibleForTesting
    override fun onProductChange(product: IProduct) {
        // The selection must be stored before updateView so that the refresh draws the new
        // product.
        presenter.setSelectedProduct(product)
        presenter.updateView()
    }

    @VisibleForTesting
    override fun saveThumbnail(lineItem: V2LineItem) {
        val imageViewMatrix = thumbnail.getImageViewMatrix()
        val photoViewSize = thumbnail.getPhotoViewSize()

        // The crop matrix is handed over only when the view and drawable sizes are all positive;
        // an unlaid-out view or a missing drawable skips it, yet the bitmap below is still
        // captured.
        if (photoViewSize.viewWidth > 0 && photoViewSize.viewHeight > 0 && photoViewSize.drawableWidth > 0 && photoViewSize.drawableHeight > 0) {
            presenter.assignSvgToLineItem(lineItem = lineItem, matrix = imageViewMatrix, drawableWidth = photoViewSize.drawableWidth, drawableHeight = photoViewSize.drawableHeight, viewWidth = photoViewSize.viewWidth, viewHeight = photoViewSize.viewHeight)
        }
        captureImageView { bitmap -> saveBitmapToDisk(bitmap) }
    }

    override fun finishView(orderItem: V2OrderItem, product: IProduct, isAdded: Boolean) {
        callback?.onProductAdded(orderItem, product, isAdded)
    }

    @VisibleForTesting
    override fun showProductSelector() {
        productRecyclerView.visibility = View.VISIBLE
        recyclerTitleTextView.visibility = View.VISIBLE
    }

    @VisibleForTesting
    override fun hideProductSelector() {
        productRecyclerView.visibility = View.GONE
        recyclerTitleTextView.visibility = View.GONE
    }

    @VisibleForTesting
    override fun showQuantityControls() {
        minusButton.visibility = View.VISIBLE
        quantityTextView.visibility = View.VISIBLE
        addButton.visibility = View.VISIBLE
    }

    @VisibleForTesting
    override fun hideQuantityControls() {
        minusButton.visibility = View.GONE
        quantityTextView.visibility = View.GONE
        addButton.visibility = View.GONE
    }

    @VisibleForTesting
    override fun showCroppingControls() {
        resetButton.visibility = View.VISIBLE
        rotateButton.visibility = View.VISIBLE
    }

    @VisibleForTesting
    override fun hideCroppingControls() {
        // INVISIBLE keeps the space these buttons occupy, unlike the GONE used for the selector
        // and quantity controls, which collapse.
        resetButton.visibility = View.INVISIBLE
        rotateButton.visibility = View.INVISIBLE
    }

    private fun resetImage() {
        thumbnail.resetImage()
    }

    private fun rotateImage() {
        thumbnail.rotateRight()
    }

    private fun captureImageView(onCaptured: (Bitmap) -> Unit) {
        // When the fragment is not attached, onCaptured never runs, so no file is written and no
        // preview is generated.
        if (!isAdded) {
            return
        }
        return onCaptured(thumbnail.getPhotoBitmap())
    }

    private fun saveBitmapToDisk(bitmap: Bitmap) {
        val borderFile = FileUtilKotlin.getInternalJpegFile(requireContext(), null)
        // Without a target file the method returns before saving or handing anything to the
        // presenter.
        if (borderFile == null) return
        // Writes at quality 100, then passes the file and the bitmap's dimensions to the
        // presenter. recycle comes last because both steps still read the bitmap.
        BitmapUtil.saveBitmap(bitmap, borderFile, 100)
        presenter.generatePreviewPhoto(borderFile, bitmap.width, bitmap.height)
        bitmap.recycle()
    }

    /**
     * An unassigned presenter counts as invalid, so this may be called before initPresenter has
     * assigned it.
     */
    private fun isPresenterValid() = this::presenter.isInitialized && presenter.isSelectedProductInitialised()

    /**
     * The snackbar is anchored to the activity's content view, and it is looked up through safe
     * calls, so a detached fragment passes null.
     */
    private fun showErrorMessage(message: String) = ErrorUtils.displaySnackBar(this.context, this.activity?.findViewById(android.R.id.content), message)
}
