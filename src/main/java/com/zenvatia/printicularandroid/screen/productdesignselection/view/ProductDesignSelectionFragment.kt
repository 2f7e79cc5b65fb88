/*
 * Runs the screen where a line item's product, design template, crop and quantity are chosen. It
 * is the view half of a presenter setup: Presenter holds the order item state and drives the show,
 * hide and set-up methods here, while ProductListPresenter and DesignListPresenter feed the two
 * RecyclerView adapters. onCreateView builds the presenters from the fragment arguments and the
 * application's current order, binds the views and subscribes. onResume subscribes again, rebuilds
 * the views and starts a design fetch, and onPause unsubscribes. Design pages are requested from
 * three places (onResume, the retry button and the paging scroll listener), and each goes through
 * presenter.getDesigns(). Results leave through the CreativeControllerFragmentCallbacks given to
 * setCallbacks.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.FragmentDesignSelectionBinding
import com.zenvatia.printicularandroid.databinding.ViewThumbnailDisplayBinding
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.extensions.getCategoryName
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.CreativeControllerFragmentCallbacks
import com.zenvatia.printicularandroid.screen.productcategoryselection.OnProductSelectedListener
import com.zenvatia.printicularandroid.screen.productdesignselection.DesignActionListener
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract
import com.zenvatia.printicularandroid.screen.productdesignselection.model.TemplateRepository
import com.zenvatia.printicularandroid.screen.productdesignselection.presenter.DesignListPresenter
import com.zenvatia.printicularandroid.screen.productdesignselection.presenter.Presenter
import com.zenvatia.printicularandroid.screen.productdesignselection.presenter.ProductListPresenter
import com.zenvatia.printicularandroid.ui.paginationscrolllisteners.LinearPaginationScrollListener
import com.zenvatia.printicularandroid.ui.paginationscrolllisteners.PaginationListener
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ViewSize
import com.zenvatia.printicularandroid.ui.thumbnailfragment.view.ThumbnailViewHolder
import com.zenvatia.printicularandroid.util.BitmapUtil
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.FileUtilKotlin
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fragment that handles the creative aspects of a Line Item, including creating and cropping
 * the artwork, and selecting a Product.
 *
 * This fragment also gives users the option to order multiple quantities of the item,
 * add the item to their cart, or change existing items.
 */
class ProductDesignSelectionFragment :
    Fragment(), ProductDesignSelectionContract.View, BaseCoroutine {

    /**
     * Inflated in onCreateView. Every view field below is copied from it in initView, so those
     * fields can only be used after initView has run.
     */
    private lateinit var binding: FragmentDesignSelectionBinding

    /**
     * Built on the first call to getTemplateRepository and reused after that, so Presenter and
     * every DesignListPresenter made by this fragment share one repository.
     */
    private var repository: TemplateRepository? = null
    /**
     * Left unset when initPresenters returns early (no order, no arguments, or no matching
     * category). That is why the lifecycle methods check isInitialized before touching it.
     */
    internal lateinit var presenter: ProductDesignSelectionContract.Presenter
    /**
     * Feeds ProductAdapter. It is built once in initPresenters from the list that
     * presenter.getProducts() returns at that moment.
     */
    private lateinit var productPresenter: ProductDesignSelectionContract.ProductListPresenter
    /**
     * Replaced rather than mutated. setUpLoadingDesignSelector installs one with no photo, no
     * templates and no listener, and setUpDesignSelector swaps in one with real templates and an
     * action listener.
     */
    internal lateinit var designPresenter: ProductDesignSelectionContract.DesignListPresenter

    /**
     * Set through setCallbacks. Because it is called with ?., finishing or cancelling before it is
     * set does nothing.
     */
    private var callback: CreativeControllerFragmentCallbacks? = null
    /**
     * Taken from the application object in initPresenters just before presenter is built. It is
     * passed to presenter in two constructor positions.
     */
    private lateinit var analyticsTracker: AnalyticsTracker

    // Views
    private lateinit var layout: ConstraintLayout
    private lateinit var titleTextView: TextView
    private lateinit var minusButton: ImageButton
    private lateinit var addButton: ImageButton
    private lateinit var quantityTextView: TextView
    private lateinit var resetButton: TextView
    private lateinit var rotateButton: TextView
    private lateinit var productRecyclerView: RecyclerView
    private lateinit var productRecyclerViewTextView: TextView
    internal lateinit var designRecyclerView: RecyclerView
    private lateinit var designTitleTextView: TextView
    private lateinit var saveButton: Button
    private lateinit var noDesignsView: View
    private lateinit var retryDesignView: View
    private lateinit var retryButton: Button

    private lateinit var progressBarLoading: ProgressBar

    // Thumbnail View
    private lateinit var thumbnailView: ViewThumbnailDisplayBinding
    /**
     * Created inside the runnable posted by setUpThumbnailView. Reset, rotate, saveThumbnail and
     * getThumbnailViewSize all depend on that post having run first.
     */
    private lateinit var thumbnail: ThumbnailViewHolder

    /**
     * Replaced on each call to setPagingListener, which removes the previous one from the list
     * first.
     */
    internal lateinit var scrollListener: LinearPaginationScrollListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container; the returned root is what the fragment manager
        // adds.
        binding = FragmentDesignSelectionBinding.inflate(layoutInflater, container, false)

        // Every early return inside initPresenters leaves presenter unset, and validatePresenter
        // reports that as a failure below.
        initPresenters()
        // If presenter is missing or has no selected product, the user sees an error, the host is
        // told to cancel and the fragment pops itself.
        if (!validatePresenter()) {
            showErrorMessage(getString(R.string.error_issue_loading_product))
            callback?.onCancel()
            activity?.supportFragmentManager?.popBackStack()
            // Only a missing presenter returns here. A presenter that exists but fails validation
            // falls through to initView and subscribe, which both need it to exist.
            if (!::presenter.isInitialized) return binding.root
        }

        initView()
        // Subscribed here and again in onResume. onPause unsubscribes, so each resume starts with
        // a fresh subscription.
        presenter.subscribe(this)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        if (validatePresenter()) {
            presenter.subscribe(this)
            // createViews is what triggers the show, hide and set-up callbacks on this view. The
            // design fetch is launched as a coroutine so onResume does not wait for it.
            presenter.createViews()
            launch { presenter.getDesigns() }
        }
    }

    override fun onPause() {
        super.onPause()
        // Guarded because onCreateView can finish with presenter never assigned.
        if (::presenter.isInitialized) presenter.unsubscribe()
    }

    override fun setCallbacks(callbacksCreativeController: CreativeControllerFragmentCallbacks) {
        this.callback = callbacksCreativeController
    }

    private fun initView() {
        layout = binding.constraintLayout

        titleTextView = binding.textViewTitle

        minusButton = binding.ibMinus
        addButton = binding.ibPlus
        quantityTextView = binding.tvQuantity

        resetButton = binding.btnReset

        rotateButton = binding.btnRotate

        productRecyclerView = binding.recyclerViewProductSelection
        productRecyclerViewTextView = binding.textViewProductSelectionTitle

        designRecyclerView = binding.recyclerViewDesignSelection
        designTitleTextView = binding.textViewDesignSelectionTitle

        saveButton = binding.buttonPositive

        noDesignsView = binding.layoutNoDesigns.root
        retryDesignView = binding.layoutRetryCards.root

        retryButton = binding.layoutRetryCards.btnRetry

        thumbnailView = binding.includeThumbnailDisplay

        progressBarLoading = binding.progressBar

        // Quantity is kept by the presenter. The number on screen changes only through
        // updateQuantityTextView.
        minusButton.setOnClickListener { presenter.decrementQuantity() }
        addButton.setOnClickListener { presenter.incrementQuantity() }

        resetButton.setOnClickListener {
            analyticsTracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.EDIT,
                "tap_reset_button",
                null,
                null
            )
            resetImage()
        }

        rotateButton.setOnClickListener {
            analyticsTracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.EDIT,
                "tap_rotate_button",
                null,
                null
            )
            rotateImage()
        }

        // Shares the same fetch as onResume and paging; the retry view itself is hidden through
        // hideRetryDesignView when designs arrive.
        retryButton.setOnClickListener {
            launch { presenter.getDesigns() }
        }

        saveButton.setOnClickListener {
            // One button either finishes an edit or adds a new item. Only the analytics event
            // differs, and presenter.addToCart is called in both cases.
            if (presenter.isEditing) {
                analyticsTracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.NAVIGATION,
                    "tap_done_button",
                    null,
                    null
                )
            } else {
                analyticsTracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.CART,
                    "tap_add_to_cart_button",
                    null,
                    null
                )
            }
            presenter.addToCart()
        }

        // Installs a design adapter in loading mode straight away, so the list has a placeholder
        // until setUpDesignSelector supplies templates.
        setUpLoadingDesignSelector()
    }

    override fun updateSaveButtonText() {
        saveButton.text = if (presenter.isEditing) {
            getString(R.string.btn_done)
        } else {
            getString(R.string.btn_add_to_cart)
        }
    }

    private fun initPresenters() {
        // Returns without setting presenter if there is no current order or no arguments bundle.
        val order = PrinticularApplication.getPrinticularOrder() ?: return
        val args = arguments ?: return

        // Bundle.getInt returns 0 for a missing key, so arguments not built by newInstance point
        // at the first order item and line item. getString returns null instead.
        val orderItemPosition = args.getInt(ORDER_ITEM_POSITION)
        val lineItemPosition = args.getInt(LINE_ITEM_POSITION)
        val productId = args.getString(PRODUCT_ID)
        val categoryId = args.getInt(CATEGORY_ID)

        // Indexed directly, so an out-of-range order item position throws here instead of
        // returning.
        val orderItem = order.v2OrderItems[orderItemPosition]

        val populatedRepository = getTemplateRepository() ?: return

        val print = order.printService

        // A null product list becomes empty, so the category search finds nothing and the method
        // returns. Example: categoryId 7 matches a product whose category id is "7". A product
        // with no category is compared as "", which never equals a number's string.
        val products: List<IProduct> = print.products ?: emptyList()
        // Finds the category among the print service's products.
        val category = products.firstOrNull { product ->
            (product.category?.id ?: "") == categoryId.toString()
        }?.category ?: return

        analyticsTracker = (requireContext().applicationContext as PrinticularApplication)
            .getAnalyticsTracker()
        // A null print service id becomes 0.
        val printServiceId = print.id?.toInt() ?: 0
        // getOrNull means a missing line item is passed on as null, for example when the position
        // equals the list size.
        val lineItem = orderItem.lineItems.getOrNull(lineItemPosition)

        val enableDesignerPrintProductSetting = FirebaseSettings.enableDesignerPrintProductSetting(
            requireContext())

        presenter = Presenter(
            analyticsTracker,
            printServiceId,
            orderItem,
            lineItem,
            productId,
            category,
            populatedRepository,
            analyticsTracker,
            enableDesignerPrintProductSetting,
            PrintServiceUtils.getProducts(requireContext(), order)
        )

        // Read after presenter is built, because the product list comes from it and not from the
        // print service directly.
        val productList = presenter.getProducts()

        productPresenter = ProductListPresenter(
            productList,
            requireContext().getCurrentCountry(),
            order.printService,
            FirebaseSettings.enablePriceDisplay(requireContext()),
            object : OnProductSelectedListener {
                override fun onProductSelected(product: IProduct) {
                    // Updates the selected product on the Presenter.
                    onProductChange(product)
                    // Redraws every product row, so both the old and the new selection repaint.
                    productRecyclerView.adapter?.notifyDataSetChanged()
                }
            }
        )
    }

    override fun setUpThumbnailView(
        thumbnailViewSettings: ThumbnailViewSettings,
        orderItem: V2OrderItem,
        product: IProduct
    ) {
        // Posted so the work runs after layout, when the thumbnail view has been measured. The
        // spinner shows until setUpView's completion lambda hides it.
        thumbnailView.root.post {
            progressBarLoading.visibility = View.VISIBLE

            thumbnail = ThumbnailViewHolder(thumbnailView)

            thumbnail.setUpView(
                thumbnailViewSettings,
                orderItem,
                product
            ) {
                progressBarLoading.visibility = View.GONE
            }
        }
    }

    override fun setUpProductSelector() {
        // The adapter is created only once; later calls keep the existing one.
        if (productRecyclerView.adapter == null) {
            productRecyclerView.adapter = ProductAdapter(productPresenter)
        }
    }

    override fun setUpLoadingDesignSelector() {
        // Returns quietly if there is no order or repository, leaving designPresenter as it was.
        val order = PrinticularApplication.getPrinticularOrder() ?: return

        val populatedRepository = getTemplateRepository() ?: return

        val printId = order.printService.id

        val printServiceId = printId?.toInt() ?: 0
        val categoryId = presenter.categoryId

        // Placeholder presenter: no photo, not designer print, no templates and no action
        // listener, paired with an adapter whose first argument puts it in loading mode.
        designPresenter = DesignListPresenter(
            printServiceId,
            null,
            false,
            categoryId,
            emptyList(),
            populatedRepository,
            null
        )
        designRecyclerView.adapter = DesignAdapter(
            true,
            presenter.isDesignerPrint,
            designPresenter
        )
        designRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun setUpDesignSelector(
        photo: Photo,
        isDesignerPrint: Boolean,
        templates: List<ProductTemplate>,
        product: IProduct
    ) {
        // Posted to Dispatchers.Main, so replacing designPresenter and updating the adapter happen
        // on the UI thread whatever thread calls this.
        launch(Dispatchers.Main) {
            val order = PrinticularApplication.getPrinticularOrder() ?: return@launch

            val populatedRepository = getTemplateRepository() ?: return@launch

            val printServiceId = order
                .printService
                .id
                ?.toInt() ?: 0
            val categoryId = presenter.categoryId

            designPresenter = DesignListPresenter(
                printServiceId,
                photo,
                isDesignerPrint,
                categoryId,
                templates,
                populatedRepository,
                ProductDesignSelectionFragmentDesignActionListener(this@ProductDesignSelectionFragment)
            )
            // The new list presenter is applied right away to the product the caller passed in.
            updateDesignView(product)
        }
    }

    override fun onProductChange(product: IProduct) {
        presenter.setSelectedProduct(product)
    }

    override fun updateDesignView(product: IProduct) {
        // setSelectedProduct is given the main presenter's current design. A true result takes the
        // branch that shows the design list.
        if (designPresenter.setSelectedProduct(product, presenter.getSelectedDesign())) {
            // The selected product has designs associated.
            hideNoDesignsView()
            hideRetryDesignView()
            showDesignRecyclerView()

            if (designRecyclerView.adapter == null) {
                designRecyclerView.adapter = DesignAdapter(
                    false,
                    presenter.isDesignerPrint,
                    designPresenter
                )
            } else {
                (designRecyclerView.adapter as? DesignAdapter)?.apply {
                    // An existing adapter leaves loading mode and points at the new list presenter
                    // instead of being recreated.
                    loading = false
                    listPresenter = designPresenter
                }

                designRecyclerView.adapter?.notifyDataSetChanged()
            }

            // If no design ends up selected, this returns before onDesignChange. The presenter
            // then keeps its previous design and updateViews is not called.
            onDesignChange(designPresenter.getSelectedDesign() ?: return, product)
        } else {
            // Until designs have loaded, the design area's visibility is left alone, so the
            // loading adapter stays on screen.
            if (presenter.hasLoadedDesigns()) {
                // No designs for this product.
                if (product.hasFrame() == true) {
                    // No designs, and has Frame, we should just remove the design UI.
                    hideDesignTitle()
                    hideNoDesignsView()
                    hideDesignRecyclerView()
                    hideRetryDesignView()
                } else {
                    // No designs, No Frame, show the no-designs view.
                    showDesignTitle()
                    showNoDesignsView()
                    hideDesignRecyclerView()
                    hideRetryDesignView()
                }
            }

            // Clears the presenter's design so it renders the product without a template.
            onDesignChange(null, product)
        }
    }

    override fun onDesignChange(productTemplate: ProductTemplate?, product: IProduct) {
        // The design must be stored before updateViews, so the refresh sees the new value.
        presenter.setSelectedDesign(productTemplate)
        presenter.updateViews()
    }

    override fun updateQuantityTextView(quantity: Int) {
        quantityTextView.text = quantity.toString()
    }

    override fun saveThumbnail(lineItem: V2LineItem) {
        // Assigns the SVG to the line item from the current image matrix before capturing the thumbnail.
        val matrix = thumbnail.getImageViewMatrix()
        val size = thumbnail.getPhotoViewSize()

        // All four sizes must be positive. Before layout they are 0, so the SVG step is skipped,
        // but the bitmap is still captured below.
        if (size.viewWidth > 0 && size.viewHeight > 0 && size.drawableWidth > 0 && size.drawableHeight > 0) {
            presenter.assignSvgToLineItem(
                lineItem,
                matrix,
                size.drawableWidth,
                size.drawableHeight,
                size.viewWidth,
                size.viewHeight
            )
        }

        captureImageView { saveBitmapToDisk(it) }
    }

    private fun captureImageView(onCaptured: (Bitmap) -> Unit) {
        // Skips capture when the fragment is not attached. No file or preview is produced in that
        // case.
        if (!isAdded) {
            return
        }
        onCaptured(thumbnail.getPhotoBitmap())
    }

    private fun saveBitmapToDisk(bitmap: Bitmap) {
        // A null file skips both the save and the preview generation.
        val file = FileUtilKotlin.getInternalJpegFile(requireContext(), null) ?: return
        BitmapUtil.saveBitmap(bitmap, file, 100 /* highest quality */)
        // Width and height are read before recycle. After recycle the bitmap must not be touched
        // again.
        presenter.generatePreviewPhoto(file, bitmap.width, bitmap.height)
        bitmap.recycle()
    }

    override fun getThumbnailViewSize(): ViewSize {
        return thumbnail.getFrameSize()
    }

    override fun setTitle(title: String) {
        // Every UI setter from here down posts its change to Dispatchers.Main. They can be called
        // off the main thread, but the change shows later, not before the method returns.
        launch(Dispatchers.Main) {
            val titleResourceString = titleTextView.context.getCategoryName(title)
            titleTextView.text = titleResourceString
        }
    }

    override fun setProductAdapterTitle(categoryName: String) {
        launch(Dispatchers.Main) {
            val category: String = titleTextView.context.getCategoryName(categoryName)
            // The translated category name is placed into the product selection title string.
            val titleStringRes = getString(R.string.product_selection_title, category)
            productRecyclerViewTextView.text = titleStringRes
        }
    }

    override fun showDesignTitle() {
        launch(Dispatchers.Main) {
            designTitleTextView.visibility = View.VISIBLE
        }
    }

    override fun hideDesignTitle() {
        launch(Dispatchers.Main) {
            designTitleTextView.visibility = View.GONE
        }
    }

    override fun showNoDesignsView() {
        launch(Dispatchers.Main) {
            noDesignsView.visibility = View.VISIBLE
        }
    }

    override fun hideNoDesignsView() {
        launch(Dispatchers.Main) {
            noDesignsView.visibility = View.GONE
        }
    }

    override fun showRetryDesignView() {
        launch(Dispatchers.Main) {
            retryDesignView.visibility = View.VISIBLE
        }
    }

    override fun hideRetryDesignView() {
        launch(Dispatchers.Main) {
            retryDesignView.visibility = View.GONE
        }
    }

    override fun showDesignRecyclerView() {
        launch(Dispatchers.Main) {
            designRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun hideDesignRecyclerView() {
        launch(Dispatchers.Main) {
            designRecyclerView.visibility = View.GONE
        }
    }

    override fun showCroppingControls() {
        launch(Dispatchers.Main) {
            resetButton.visibility = View.VISIBLE
            rotateButton.visibility = View.VISIBLE
        }
    }

    override fun hideCroppingControls() {
        launch(Dispatchers.Main) {
            // INVISIBLE instead of GONE keeps the buttons' space, so the layout does not shift
            // when cropping controls are toggled.
            resetButton.visibility = View.INVISIBLE
            rotateButton.visibility = View.INVISIBLE
        }
    }

    override fun showProductSelector() {
        launch(Dispatchers.Main) {
            productRecyclerView.visibility = View.VISIBLE
            productRecyclerViewTextView.visibility = View.VISIBLE
        }
    }

    override fun hideProductSelector() {
        launch(Dispatchers.Main) {
            // GONE removes both the list and its title from layout, unlike the cropping controls
            // above.
            productRecyclerView.visibility = View.GONE
            productRecyclerViewTextView.visibility = View.GONE
        }
    }

    override fun showQuantityControls() {
        launch(Dispatchers.Main) {
            minusButton.visibility = View.VISIBLE
            quantityTextView.visibility = View.VISIBLE
            addButton.visibility = View.VISIBLE

        }
    }

    override fun hideQuantityControls() {
        launch(Dispatchers.Main) {
            minusButton.visibility = View.GONE
            quantityTextView.visibility = View.GONE
            addButton.visibility = View.GONE
        }
    }

    override fun finishView(
        orderItem: V2OrderItem,
        product: IProduct,
        isAdded: Boolean
    ) {
        // Passes the presenter's result straight to the host; isAdded here is the parameter, not
        // Fragment.isAdded.
        callback?.onProductAdded(orderItem, product, isAdded)
    }

    override fun cancel() {
        callback?.onCancel()
    }

    override fun setPagingListener() {
        // Removes earlier listeners so repeated calls do not stack several pagers on the list.
        designRecyclerView.clearOnScrollListeners()
        // Requires the design list to use a LinearLayoutManager or a subclass. Any other manager,
        // or none, throws here.
        val linearLayoutManager = designRecyclerView.layoutManager as LinearLayoutManager
        val paginationListener = object : PaginationListener {
            // These flags are read by LinearPaginationScrollListener. This object writes only
            // isLoading, and further requests are gated by designPresenter.canPage().
            override var hasLoadedLastPage: Boolean = false
            override var isLoading: Boolean = false

            override fun onePageRequired() {
                if (designPresenter.canPage()) {
                    isLoading = true
                    launch { presenter.getDesigns() }
                }
            }
        }
        scrollListener = LinearPaginationScrollListener(linearLayoutManager, paginationListener)
        designRecyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Resets the Thumbnail ImageView to its original form.
     */
    private fun resetImage() {
        thumbnail.resetImage()
    }

    /**
     * Rotates the Thumbnail ImageView.
     */
    private fun rotateImage() {
        thumbnail.rotateRight()
    }

    /**
     * Lazily creates the TemplateRepository for the current order.
     *
     * @return The repository, or null if there is no current order.
     */
    private fun getTemplateRepository(): TemplateRepository? {
        val printicularOrder = PrinticularApplication.getPrinticularOrder() ?: return null
        // Created lazily, because it needs requireContext() and the current order, neither of
        // which is available at construction.
        if (repository == null) {
            // The SDK instance is obtained with a named, app-private SharedPreferences file.
            val sdk = PrinticularSDK.shared(
                requireContext().getSharedPreferences(
                    "com.galvaren.printicular",
                    Context.MODE_PRIVATE
                )
            )
            repository = TemplateRepository(printicularOrder, sdk)
        }
        return repository
    }

    /**
     * Checks that the Presenter is properly initialised to display a valid product.
     *
     * @return True if valid, false otherwise.
     */
    private fun validatePresenter(): Boolean {
        // isInitialized is checked first, because reading an unset lateinit property throws
        // UninitializedPropertyAccessException.
        return ::presenter.isInitialized && presenter.isSelectedProductInitialised()
    }

    /**
     * Brief error message informing the user that there was an error.
     *
     * @param errorMessage More specific message regarding the error.
     */
    private fun showErrorMessage(errorMessage: String) {
        // Anchors the snackbar to the activity's content root. Both the context and the view may
        // be null if the fragment is detached.
        ErrorUtils.displaySnackBar(context, activity?.findViewById(android.R.id.content), errorMessage)
    }

    companion object {
        private const val ORDER_ITEM_POSITION = "order_item_position"
        private const val LINE_ITEM_POSITION = "line_item_position"
        private const val PRODUCT_ID = "product_id"
        private const val CATEGORY_ID = "category_id"

        /**
         * Packs the positions and ids into arguments, which survive fragment recreation.
         * initPresenters reads them back by the same keys, and productId may be null.
         */
        fun newInstance(
            orderItemPosition: Int,
            lineItemPosition: Int,
            categoryId: Int,
            productId: String?
        ) = ProductDesignSelectionFragment().apply {
            val args = Bundle()
            args.putInt(ORDER_ITEM_POSITION, orderItemPosition)
            args.putInt(LINE_ITEM_POSITION, lineItemPosition)
            args.putInt(CATEGORY_ID, categoryId)
            args.putString(PRODUCT_ID, productId)

            arguments = args
        }
    }
}
