/*
 * Hosts the screen where one order item's product template is edited, reading the order position,
 * category and product from the launching intent and the shared sPrinticularOrder. It builds a
 * Presenter and implements EditTemplatesContract.View, so the presenter decides what is shown and
 * this class only changes views. Two RecyclerViews show the template pages: a snapping full-size
 * list and a strip of page thumbnails, kept on the same selected index through
 * ThumbnailListPresenter and ThumbnailPageListPresenter. Bottom navigation opens one primary
 * bottom sheet at a time (size, design, image edit, text controls), and the text controls open
 * secondary sheets for text, font, size, colour and alignment. Saving goes through the presenter,
 * and the flow then returns a result through finishActivity, moves on to another screen, or waits
 * on a WorkManager render job.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateRegion
import com.zenvatia.photokit.models.Photo
import com.zenvatia.photokit.source.GooglePhotosSource
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.core.TemplateRepository
import com.zenvatia.printicularandroid.databinding.ActivityEditProductTemplatesBinding
import com.zenvatia.printicularandroid.extensions.isPhotoBookProduct
import com.zenvatia.printicularandroid.extensions.uncheckAllItems
import com.zenvatia.printicularandroid.model.CategoryFlow
import com.zenvatia.printicularandroid.model.TemplatePageConfiguration
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.PhotoKitActivity
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity
import com.zenvatia.printicularandroid.screen.edittemplates.BaseBottomSheetActionListener
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.screen.edittemplates.presenter.Presenter
import com.zenvatia.printicularandroid.screen.edittemplates.presenter.ThumbnailListPresenter
import com.zenvatia.printicularandroid.screen.edittemplates.presenter.ThumbnailPageListPresenter
import com.zenvatia.printicularandroid.screen.edittemplates.view.adapters.ThumbnailPageRecyclerViewAdapter
import com.zenvatia.printicularandroid.screen.edittemplates.view.adapters.ThumbnailRecyclerViewAdapter
import com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets.EditImageRegionBottomSheetViewHolder
import com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets.EditTextAlignmentBottomSheetViewHolder
import com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets.EditTextBottomSheetViewHolder
import com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets.EditTextColorBottomSheetViewHolder
import com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets.EditTextControlsBottomSheetViewHolder
import com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets.EditTextFontBottomSheetViewHolder
import com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets.EditTextSizeBottomSheetViewHolder
import com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets.SelectDesignBottomSheetViewHolder
import com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets.SelectProductBottomSheetViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.HeaderFooterDecoration
import com.zenvatia.printicularandroid.screen.remotefilter.RemoteFilterActivity
import com.zenvatia.printicularandroid.ui.photopicker.view.PhotoPickerBottomSheet
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ProductTemplateRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditTemplateActivity : PhotoKitActivity(), EditTemplatesContract.View, BaseCoroutine {
    /**
     * The view fields are lateinit and are set in bindViews; onCreate stops before initViews if
     * bindViews finished the activity early, so later methods can assume these are set.
     */
    private lateinit var binding: ActivityEditProductTemplatesBinding
    private lateinit var parentCoordinatorLayout: CoordinatorLayout
    private lateinit var saveButton: Button
    private lateinit var thumbnailViewRecyclerView: RecyclerView
    private lateinit var thumbnailPageRecyclerView: RecyclerView
    private lateinit var selectProductBottomSheet: SelectProductBottomSheetViewHolder
    private lateinit var selectDesignBottomSheet: SelectDesignBottomSheetViewHolder
    private lateinit var editTextBottomSheet: EditTextBottomSheetViewHolder
    private lateinit var editAlignmentBottomSheet: EditTextAlignmentBottomSheetViewHolder
    private lateinit var editTextColorBottomSheet: EditTextColorBottomSheetViewHolder
    private lateinit var editTextFontBottomSheet: EditTextFontBottomSheetViewHolder
    private lateinit var editTextSizeBottomSheet: EditTextSizeBottomSheetViewHolder
    private lateinit var editImageBottomSheet: EditImageRegionBottomSheetViewHolder
    private lateinit var editTextControlsBottomSheet: EditTextControlsBottomSheetViewHolder
    private lateinit var addButton: ImageButton
    private lateinit var subtractButton: ImageButton
    private lateinit var quantityTextView: TextView
    private lateinit var productNameTextView: TextView
    private lateinit var bottomNavigationView: BottomNavigationView
    private lateinit var progressSpinner: ProgressBar
    private lateinit var contentLayout: ConstraintLayout
    private lateinit var photoPickerView: ComposeView

    private lateinit var toolbar: Toolbar
    /**
     * Built in initPresenters only when the intent and order data are complete. Every view
     * callback below goes through it.
     */
    lateinit var editTemplatePresenter: EditTemplatesContract.Presenter

    /**
     * Both list presenters stay null until the presenter first calls updateThumbnailView or
     * showPageThumbnails, so every use checks for null.
     */
    private var thumbnailListPresenter: EditTemplatesContract.ThumbnailListPresenter? = null
    private var thumbnailPageListPresenter: EditTemplatesContract.ThumbnailPageListPresenter? = null

    /**
     * True while any of the five secondary text sheets has been opened and not yet hidden.
     * onBackPressed reads it to close those sheets before any primary sheet.
     */
    private var isShowingSecondaryBottomSheet: Boolean = false
    private var updateConfigs: Boolean = true

    /**
     * Shared by every text editing sheet: edits are forwarded to the presenter, and a proposed
     * edit is checked against the page that is on screen before it is applied.
     */
    private val textRegionConfigEditListener = object : DesignActionListeners.TextRegionConfigEditListener {
        override fun updateView(textRegionConfiguration: TextRegionConfiguration) {
            editTemplatePresenter.updateTextOnThumbnailView(textRegionConfiguration)
        }

        // Gets its answer from the view holder of the selected page. It returns false when the
        // configuration has no templateVariant, when that page's holder is not attached (for
        // example while it is off screen), or when the holder is not a ThumbnailViewHolder.
        override fun wouldUpdateBreachBounds(textRegionConfiguration: TextRegionConfiguration): Boolean {
            textRegionConfiguration.templateVariant?.let {
                // With no page-strip presenter yet, page 0 is checked, which matches the
                // single-page case.
                val thumbnailViewIndex =
                    thumbnailPageListPresenter?.getSelectedIndex() ?: 0
                return when (val viewHolder =
                    thumbnailViewRecyclerView.findViewHolderForAdapterPosition(
                        thumbnailViewIndex
                    )) {
                    is EditTemplatesContract.ThumbnailViewHolder -> {
                        viewHolder.determineIfTextWouldBreachBounds(
                            textRegionConfiguration.currentSettings,
                            it
                        )
                    }
                    else -> false
                }
            }
            // Reached only when templateVariant is null, so a text region without a variant is
            // never reported as breaching bounds.
            return false
        }
    }

    /**
     * The order is fixed. bindViews inflates the layout and the sheets, initPresenters needs
     * bottomNavigationView from it, and initViews needs the presenter. The isFinishing checks stop
     * the run when either step has called finishActivity, because the lateinit fields used later
     * would not be set.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        if (isFinishing) return
        initPresenters()
        if (isFinishing) return
        initViews()
        // Subscribes before asking for the first refresh and the template pages, so the presenter
        // has a view to call back into.
        editTemplatePresenter.subscribe(this)
        editTemplatePresenter.updateViews(false, null)
        editTemplatePresenter.getTemplatePages()
    }

    /**
     * Subscribes again on every resume because onPause unsubscribes. The design sheet is tied to
     * the lifecycle only while the screen is in the foreground.
     */
    public override fun onResume() {
        super.onResume()
        editTemplatePresenter.subscribe(this)
        lifecycle.addObserver(selectDesignBottomSheet)
    }

    /**
     * Undoes onResume. removeObserver does nothing for an observer that was never added.
     */
    public override fun onPause() {
        super.onPause()
        editTemplatePresenter.unsubscribe()
        lifecycle.removeObserver(selectDesignBottomSheet)
        lifecycle.removeObserver(editTextControlsBottomSheet)
    }

    /**
     * Clears the Google Photos picker session kept by GooglePhotosSource once the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        GooglePhotosSource.resetPickerSession()
    }

    /**
     * Back closes one layer at a time: the secondary text sheets first, then the first primary
     * sheet that is not collapsed or hidden, in the order product, design, image, text controls.
     * Only when every sheet is closed does it leave with a cancelled result.
     */
    override fun onBackPressed() {
        if (isShowingSecondaryBottomSheet) {
            hideAllSecondaryBottomSheets()
            return
        } else if (!isCollapsed(selectProductBottomSheet.rootLayout)) {
            hideProductBottomSheet()
        } else if (!isCollapsed(selectDesignBottomSheet.rootLayout)) {
            hideDesignBottomSheet()
        } else if (!isCollapsed(editImageBottomSheet.rootLayout)) {
            hideEditImageBottomSheet()
        } else if (!isCollapsed(editTextControlsBottomSheet.rootLayout)) {
            hideEditTextBottomSheet()
        } else {
            // finishActivity sets the cancelled result and calls finish. super then runs the
            // normal back handling.
            finishActivity(false, false, null)
            super.onBackPressed()
        }
    }

    /**
     * A peeking (collapsed) sheet counts as closed, the same as a hidden one, so back does not
     * stop at a sheet that is only peeking.
     */
    private fun isCollapsed(view: MaterialCardView): Boolean {
        val behavior = BottomSheetBehavior.from(view)
        return behavior.state == BottomSheetBehavior.STATE_COLLAPSED || behavior.state == BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Checks the intent and order data before inflating anything. When the category extra is
     * missing or matches no product, it finishes and returns without inflating, which is why
     * onCreate checks isFinishing straight after.
     */
    private fun bindViews() {
        val productCategoryIdString = intent.getStringExtra(CATEGORY_ID)
        if (productCategoryIdString == null) {
            tracker.logError(
                "no_category_found",
                "No category found in intent extras for EditTemplateActivity",
                null,
                null,
                null
            )
            finishActivity(false, false, null)
            return
        }

        // Products come from the product group when there is one, otherwise from the print
        // service, otherwise an empty list, which always leads to the finish below.
        val products = sPrinticularOrder.productGroup?.products ?: sPrinticularOrder.printService?.products ?: emptyList()
        // Category ids are compared as strings because the intent carries the id as a string. For
        // example, a product with categoryId 12 matches the extra "12".
        val categoryProduct = products.find { it.categoryId.toString() == productCategoryIdString }
            ?: run {
                finishActivity(false, false, null)
                return
            }
        val category: ICategory? = categoryProduct.category
        val bottomSheetActionListener = object : BaseBottomSheetActionListener {
            override fun onHideBottomSheet(productTemplateRegionConfiguration: ProductTemplateRegionConfiguration?) {
                hideKeyboard()
            }
        }
        // From here on every field assigned is lateinit. The order matters: the sheets below
        // capture binding children, and bottomNavigationView must be set before initPresenters
        // runs.
        binding = ActivityEditProductTemplatesBinding.inflate(layoutInflater)
        parentCoordinatorLayout = binding.coordinatorLayout
        contentLayout = binding.constraintLayout
        subtractButton = binding.ibMinus
        addButton = binding.ibPlus
        quantityTextView = binding.tvQuantity
        productNameTextView = binding.textViewProduct
        // The save button sits in the app bar layout, so it is found there by id.
        saveButton = binding.appBarLayout.findViewById(R.id.buttonAddToCart)
        progressSpinner = binding.spinner
        thumbnailViewRecyclerView = binding.recyclerViewThumbnails
        thumbnailPageRecyclerView = binding.recyclerViewPageThumbnails
        photoPickerView = binding.viewPhotoPicker

        // The five secondary text sheets share one listener whose only job on hide is to close the
        // keyboard.
        editTextBottomSheet = EditTextBottomSheetViewHolder(binding.bottomSheetEnterText, bottomSheetActionListener)
        editAlignmentBottomSheet =
            EditTextAlignmentBottomSheetViewHolder(binding.bottomSheetEditAlignment, bottomSheetActionListener)
        editTextColorBottomSheet =
            EditTextColorBottomSheetViewHolder(binding.bottomSheetEditTextColor, bottomSheetActionListener)
        editTextFontBottomSheet =
            EditTextFontBottomSheetViewHolder(binding.bottomSheetEditTextFont, bottomSheetActionListener)
        editTextSizeBottomSheet =
            EditTextSizeBottomSheetViewHolder(binding.bottomSheetEditTextSize, bottomSheetActionListener)

        // The text entry sheet gets no callback, so only these four sheets push the main content
        // up when they open.
        addBottomSheetCallback(binding.bottomSheetEditAlignment.root, binding.constraintLayout)
        addBottomSheetCallback(binding.bottomSheetEditTextColor.root, binding.constraintLayout)
        addBottomSheetCallback(binding.bottomSheetEditTextFont.root, binding.constraintLayout)
        addBottomSheetCallback(binding.bottomSheetEditTextSize.root, binding.constraintLayout)

        // On a product pick, the presenter takes the new product. Hiding the sheet clears the
        // bottom navigation check mark so no tab stays selected.
        selectProductBottomSheet = SelectProductBottomSheetViewHolder(
            category!!,
            binding.bottomSheetProductSelection,
            object : DesignActionListeners.ProductActionListener {
                override fun onProductSelected(
                    product: IProduct,
                    previouslySelectedProduct: IProduct?,
                ) {
                    updateConfigs = true
                    editTemplatePresenter.setSelectedProductItem(product)
                }
            },
            object : BaseBottomSheetActionListener {
                override fun onHideBottomSheet(productTemplateRegionConfiguration: ProductTemplateRegionConfiguration?) {
                    bottomNavigationView.uncheckAllItems()
                }
            })
        // The design sheet gets the product group's template type, which is null when there is no
        // product group.
        val templateType = sPrinticularOrder.productGroup?.templateType
        selectDesignBottomSheet = SelectDesignBottomSheetViewHolder(
            category,
            templateType,
            binding.bottomSheetDesignSelection,
            object : DesignActionListeners.ActionListener {
                override fun onDesignSelected(
                    design: ProductTemplate?,
                    previouslySelectedDesign: ProductTemplate?,
                    forProduct: IProduct?,
                ) {
                    updateConfigs = true
                    // A product's templateCategoryOverride takes precedence over the intent
                    // category when deciding whether designs apply.
                    val categoryId = forProduct?.templateCategoryOverride ?: productCategoryIdString
                    // For categories where designsMenuDisabled is true, any picked design is
                    // replaced by a null template, so the presenter is always told no template was
                    // chosen.
                    if (designMenuDisabled(categoryId)) {
                        editTemplatePresenter.setSelectedTemplate(null, forProduct)
                    } else {
                        editTemplatePresenter.setSelectedTemplate(design, forProduct)
                    }
                }
            },
            object : BaseBottomSheetActionListener {
                override fun onHideBottomSheet(productTemplateRegionConfiguration: ProductTemplateRegionConfiguration?) {
                    bottomNavigationView.uncheckAllItems()
                }
            })
        // When the image sheet reports a change, the region selection is cleared first so the
        // refresh that follows draws no region as selected.
        editImageBottomSheet = EditImageRegionBottomSheetViewHolder(
            binding.bottomSheetEditImage,
            object : DesignActionListeners.ImageRegionConfigurationListener {
                override fun updateView(imageRegionConfiguration: ImageRegionConfiguration) {
                    editTemplatePresenter.clearSelectedRegions()
                    editTemplatePresenter.updateViews(true, imageRegionConfiguration)
                }
            },
            object : BaseBottomSheetActionListener {
                override fun onHideBottomSheet(productTemplateRegionConfiguration: ProductTemplateRegionConfiguration?) {
                    bottomNavigationView.uncheckAllItems()
                }
            })
        // Each text-control button opens its matching secondary sheet through the show methods
        // below, and those set isShowingSecondaryBottomSheet.
        editTextControlsBottomSheet = EditTextControlsBottomSheetViewHolder(
            binding.bottomSheetEditText,
            object : DesignActionListeners.TextEditControlsListener {
                override fun onTextEditSelected(
                    productTemplateTextRegionConfiguration: TextRegionConfiguration
                ) {
                    showTextEditingBottomSheet(productTemplateTextRegionConfiguration)
                }

                override fun onFontSelected(productTemplateTextRegionConfiguration: TextRegionConfiguration) {
                    showFontBottomSheet(productTemplateTextRegionConfiguration)
                }

                override fun onSizeSelected(productTemplateTextRegionConfiguration: TextRegionConfiguration) {
                    showSizeBottomSheet(productTemplateTextRegionConfiguration)
                }

                override fun onColorSelected(productTemplateTextRegionConfiguration: TextRegionConfiguration) {
                    showColorBottomSheet(productTemplateTextRegionConfiguration)
                }

                override fun onAlignSelected(productTemplateTextRegionConfiguration: TextRegionConfiguration) {
                    showAlignBottomSheet(productTemplateTextRegionConfiguration)
                }
            },
            object : BaseBottomSheetActionListener {
                override fun onHideBottomSheet(productTemplateRegionConfiguration: ProductTemplateRegionConfiguration?) {
                    bottomNavigationView.uncheckAllItems()
                }
            }
        )
        // Assigned before bindViews returns because initPresenters may remove a menu item from it.
        bottomNavigationView = binding.bottomNav
        thumbnailViewRecyclerView = binding.recyclerViewThumbnails
        thumbnailPageRecyclerView.setHasFixedSize(true)
        // Snapping makes the full-size list stop on one page at a time. The scroll listener in
        // updateThumbnailView relies on that to read the page index.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(thumbnailViewRecyclerView)

        toolbar = binding.layoutToolbar.toolbar
        // setContentView runs only after all views and sheets are bound.
        setContentView(binding.root)
    }

    /**
     * Opens the Compose photo picker for the current image region. Photos the user picks are
     * committed only when they differ from the pre-selected list, and only after the full image
     * has downloaded.
     */
    override fun launchPhotoPicker(
        selectionLimit: Int?,
        preSelectedPhotos: List<Photo>,
        productTemplateImageRegionConfiguration: ImageRegionConfiguration,
        onDownLoadStarted: () -> Unit,
        onDownloadFailed: () -> Unit,
        onApply: (List<Photo>) -> Unit
    ) {
        // The shared picker view model is reset to this call's limit and pre-selection before the
        // sheet is composed, so a previous picker session's choices are not carried over.
        photoDataSourceViewModel.setSelectionLimit(selectionLimit)
        photoDataSourceViewModel.setSelectedPhotos(preSelectedPhotos)

        // Any earlier picker composition is discarded, so each call starts a fresh sheet.
        photoPickerView.disposeComposition()
        // The first remembered lambda is a no-op photo callback. The second is the apply action,
        // keyed on every captured argument so a new call with different arguments gets a new
        // lambda instead of a stale one.
        photoPickerView.setContent {
            PhotoPickerBottomSheet(
                loginObserver,
                photoDataSourceViewModel,
                remember<(Photo) -> Unit> { {} },
                remember(
                    this@EditTemplateActivity,
                    preSelectedPhotos,
                    productTemplateImageRegionConfiguration,
                    onDownLoadStarted,
                    onApply,
                    onDownloadFailed
                ) {
                    {
                        // The selection is copied out of the view model at the moment of apply.
                        val selectedPhotos = photoDataSourceViewModel.selectedPhotos.toList()
                        // An unchanged selection does nothing: no download, and neither onApply
                        // nor the loading callbacks run.
                        if (selectedPhotos != preSelectedPhotos) {
                            // Only the first selected photo is downloaded and written into the
                            // region configuration, which fits the selection limit of 1 used by
                            // the image sheet.
                            val photo = selectedPhotos.first()
                            onDownLoadStarted()
                            // The region's photo and pixel size are replaced by the full-size
                            // download before onApply runs, so onApply sees the updated
                            // configuration. On failure only onDownloadFailed runs and the
                            // configuration is left as it was.
                            downloadFullImageToDisk(photo = photo, onDownloadCompleted = { fullImagePhoto ->
                                // Update the underlying assets in the config from the returning photo
                                productTemplateImageRegionConfiguration.photo = fullImagePhoto
                                productTemplateImageRegionConfiguration.imageWidth =
                                    fullImagePhoto.width.toFloat()
                                productTemplateImageRegionConfiguration.imageHeight =
                                    fullImagePhoto.height.toFloat()
                                onApply(selectedPhotos)
                            },
                                onDownloadFailed = {
                                    onDownloadFailed()
                                })
                        }
                    }
                }
            )
        }

    }

    /**
     * Moves the main content up by the sheet's height while the sheet is shown and back to 0 when
     * it hides, so the sheet does not cover the template.
     */
    private fun addBottomSheetCallback(bottomSheet: View, contentView: ConstraintLayout) {
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, newState: Int) {

                // Other states (dragging, settling, half expanded) leave the content where it is.
                when (newState) {
                    // Hidden sheets return the content to its resting position.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        animateMainContentViewTranslation(contentView, 0f)
                    }
                    // A collapsed sheet still peeks, so it moves the content up just as an
                    // expanded one does. For example, a sheet 600 px tall gives translationY -600.
                    BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED -> {
                        val yTranslation = view.height * -1f
                        animateMainContentViewTranslation(contentView, yTranslation)
                        // The height read above may be from before the sheet's final layout. This
                        // one-shot listener removes itself and applies the offset again with the
                        // height after layout.
                        view.viewTreeObserver.addOnGlobalLayoutListener(
                            object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    // Re-apply the offset once the sheet has been laid out with its final height
                                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    animateMainContentViewTranslation(contentView, view.height * -1f)
                                }
                            }
                        )
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    /**
     * Animates translationY from its current value to the target, so repeated calls start from
     * wherever the last animation left the view.
     */
    fun animateMainContentViewTranslation(contentView: ConstraintLayout, translationY: Float) {
        val translationObjectAnimator =
            ObjectAnimator.ofFloat(contentView, "translationY", contentView.translationY, translationY)
        translationObjectAnimator.duration = ANIMATION_DURATION
        translationObjectAnimator.start()
    }

    /**
     * Needs an order item position inside the order's range and a category id. Anything else logs
     * an error and finishes, leaving editTemplatePresenter unset, and onCreate then stops because
     * isFinishing is true.
     */
    private fun initPresenters() {
        val orderItemPosition = intent.getIntExtra(ORDER_ITEM_POSITION, -1)
        val lineItemPosition = intent.getIntExtra(LINE_ITEM_POSITION, -1)
        val categoryId = intent.getStringExtra(CATEGORY_ID)
        val subCategoryId = intent.getStringExtra(SUBCATEGORY_ID)
        val productId = intent.getStringExtra(PRODUCT_ID)
        // A missing position extra reads as -1 and fails the first check.
        if (orderItemPosition >= 0 && categoryId != null && orderItemPosition < sPrinticularOrder.v2OrderItems.size) {
            val orderItem = sPrinticularOrder.v2OrderItems[orderItemPosition]
            // A negative line item position gives no line item, so the presenter gets null.
            val lineItem = if (lineItemPosition >= 0) orderItem.lineItems[lineItemPosition] else null
            // The same category choice as in onDesignSelected: a line item product's override,
            // otherwise the intent category.
            val selectedCategoryId = lineItem?.product?.templateCategoryOverride ?: categoryId
            // For these categories the Designs tab is removed from the bottom navigation
            // altogether.
            if (designMenuDisabled(selectedCategoryId)) {
                bottomNavigationView.menu.removeItem(R.id.designs)
            }
            // The order's minimum text size is a string with a px suffix. For example, "14px"
            // becomes 14. Any parse failure falls back to 10.
            val minimumTextSize = try {
                val minimumTextSize = sPrinticularOrder.minimumTextSize
                minimumTextSize.replace("px", "").toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                10
            }

            // The product list follows the same rule as bindViews for the product group; without
            // one it comes from PrintServiceUtils rather than straight from the print service.
            editTemplatePresenter = Presenter(
                sdk,
                orderItem,
                lineItem,
                productId,
                categoryId,
                subCategoryId,
                sPrinticularOrder.printService,
                sPrinticularOrder.productGroup?.products
                    ?: PrintServiceUtils.getProducts(this, sPrinticularOrder),
                sPrinticularOrder.store,
                sPrinticularOrder.client,
                tracker = tracker,
                productGroup = sPrinticularOrder.productGroup,
                enableArtPrints = FirebaseSettings.enableDesignerPrintProductSetting(this),
                templateRepository = TemplateRepository(
                    printicularOrder = sPrinticularOrder,
                    printicularSdk = sdk
                ),
                availableTextColors = sPrinticularOrder.templateTextColors,
                availableTextFonts = sPrinticularOrder.templateFonts,
                minimumTextSize = minimumTextSize
            )
        } else {
            // Reached when the position is out of range or the category id is missing.
            tracker.logError(
                "minimum_info_not_found",
                "the minimum information required to show edit screen is missing",
                null,
                null,
                null
            )
            finishActivity(false, false, null)
        }
    }

    /**
     * True only for a fixed set of category ids. Null returns false, so designs stay available.
     */
    private fun designMenuDisabled(categoryId: String?): Boolean {
        return categoryId?.let { id ->
            id == "1" || id == "2" || id == "5" || id == "88" || id == "89"
        } ?: false
    }

    /**
     * Wires the toolbar, quantity buttons, save button and bottom navigation, then sets the
     * starting sheet state. Photo book products get a cover-only layout.
     */
    private fun initViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        addButton.setOnClickListener { editTemplatePresenter.increaseQuantity() }
        subtractButton.setOnClickListener { editTemplatePresenter.decreaseQuantity() }
        // The spinner shows and the save button is disabled at once, which blocks a second tap.
        // The event logged depends on whether an existing item is being edited.
        saveButton.setOnClickListener {
            showProgress()
            if (editTemplatePresenter.isEditing()) {
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.NAVIGATION,
                    "tap_done_button",
                    null,
                    null
                )
            } else {
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.CART,
                    "tap_add_to_cart_button",
                    null,
                    null
                )
            }
            // Photo books update the book cover image instead of adding to the cart. The
            // product-first flag is computed only for addToCart.
            val isProductFirst = GeneralUtils.getSelectedCategoryFlow(this) == CategoryFlow.PRODUCT_FIRST
            // isPhotoBookProduct on the presenter is an extension from the isPhotoBookProduct
            // import.
            if (editTemplatePresenter.isPhotoBookProduct()) {
                editTemplatePresenter.updateBookCoverImage()
            } else {
                editTemplatePresenter.addToCart(isProductFirst)
            }
        }

        // Returning true lets the tapped item be shown as selected.
        bottomNavigationView.setOnItemSelectedListener {
            handleOnBottomNavItemSelected(it.itemId)
            true
        }
        // A tap on the item already selected toggles its sheet, handled in
        // handleOnBottomNavItemReselected.
        bottomNavigationView.setOnItemReselectedListener { handleOnBottomNavItemReselected(it) }

        // A tap on the background leaves editing mode and closes the keyboard and the secondary
        // text sheets. Primary sheets stay as they are.
        parentCoordinatorLayout.setOnClickListener {
            editTemplatePresenter.updateEditingMode(false)
            hideKeyboard()
            hideAllSecondaryBottomSheets()
        }
        // Photo books edit only the cover, so quantity, product name, navigation and the page
        // strip are hidden and the design sheet stays on screen.
        if (editTemplatePresenter.isPhotoBookProduct()) {
            supportActionBar?.setTitle(R.string.choose_cover)
            addButton.visibility = View.GONE
            subtractButton.visibility = View.GONE
            quantityTextView.visibility = View.GONE
            productNameTextView.visibility = View.GONE
            bottomNavigationView.visibility = View.GONE
            hidePageThumbnails()
            selectDesignBottomSheet.rootLayout.visibility = View.VISIBLE
            val designBottomSheetBehavior = BottomSheetBehavior.from(selectDesignBottomSheet.rootLayout)
            // The sheet cannot be hidden, so hideDesignBottomSheet peeks it instead for photo
            // books.
            designBottomSheetBehavior.peekHeight =
                resources.getDimensionPixelSize(R.dimen.photobook_cover_design_sheet_peek_height)
            designBottomSheetBehavior.isHideable = false
            // BottomSheetBehavior uses the half-expanded state only when fitToContents is off, and
            // showDesignBottomSheet opens photo books at half expansion.
            designBottomSheetBehavior.isFitToContents = false
            // The half-expanded sheet covers 0.45 of the parent's height. For example, a 2000 px
            // parent gives 900 px.
            designBottomSheetBehavior.halfExpandedRatio = HALF_EXPANDED_RATIO
            showDesignBottomSheet()
        } else {
            hideDesignBottomSheet()
        }
        // These run after the photo book branch so every edit sheet starts hidden and the
        // secondary flag starts false.
        hideEditImageBottomSheet()
        hideEditTextBottomSheet()
        hideAllSecondaryBottomSheets()
    }

    /**
     * The first matching case wins: remote filter gives Next; photo book or editing gives Done;
     * product-first flow gives Place order; otherwise Add to cart. For example, a remote filter
     * product being edited still shows Next.
     */
    override fun updateSaveButtonText() {
        val categoryFlow = GeneralUtils.getSelectedCategoryFlow(this)
        val buttonText: CharSequence = when {
            editTemplatePresenter.isRemoteFilterProduct() -> getString(R.string.button_next)

            editTemplatePresenter.isPhotoBookProduct() -> getString(R.string.btn_done)

            editTemplatePresenter.isEditing()
            -> getString(R.string.btn_done)

            categoryFlow == CategoryFlow.PRODUCT_FIRST -> getString(R.string.place_order)

            else -> getString(R.string.btn_add_to_cart)
        }
        saveButton.text = buttonText
    }

    /**
     * The list presenter is built on the first call and updated on later calls. The adapter is
     * replaced on every call, so the list always binds the newest configurations.
     */
    override fun updateThumbnailView(
        templatePageConfigurations: List<TemplatePageConfiguration>,
        orderItem: V2OrderItem,
        product: IProduct,
        photo: Photo?
    ) {
        // The photo is passed only when the list presenter is created; later calls update only the
        // product and the pages.
        if (thumbnailListPresenter == null) {
            thumbnailListPresenter =
                ThumbnailListPresenter(
                    templatePageConfigurations = templatePageConfigurations,
                    orderItem = orderItem,
                    product = product,
                    photo = photo
                )
        } else {
            thumbnailListPresenter!!.setProduct(product)
            thumbnailListPresenter!!.setTemplatePageConfigurations(templatePageConfigurations)
        }
        val selectionListener = object : DesignActionListeners.SelectionListener {
            override fun onItemSelected(productTemplateRegion: ProductTemplateRegion?) {
                editTemplatePresenter.onProductTemplateRegionSelected(productTemplateRegion)
            }
        }
        // A new adapter is bound on every call. Region taps go to the presenter, which decides
        // which edit sheet to open.
        thumbnailViewRecyclerView.adapter = ThumbnailRecyclerViewAdapter(thumbnailListPresenter!!, selectionListener)
        // The header and footer decoration is added only once, however many times this runs.
        if (thumbnailViewRecyclerView.itemDecorationCount == 0) {
            thumbnailViewRecyclerView.addItemDecoration(HeaderFooterDecoration())
        }
        // Each refresh scrolls the full-size list back to the first page.
        thumbnailViewRecyclerView.layoutManager?.smoothScrollToPosition(thumbnailViewRecyclerView, RecyclerView.State(), 0)
        // Keeps the page strip in step with swipes on the full-size list. This relies on the
        // PagerSnapHelper so that a page is fully visible once scrolling stops.
        thumbnailViewRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Only the settled state is handled, so dragging or flinging does not change
                    // the selection partway through.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        // Returns -1 when no item is fully visible, and the check below then skips
                        // the update.
                        val visiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                        // Without a page-strip presenter (for example a single-page product)
                        // swipes change no selection.
                        if (thumbnailPageListPresenter != null && visiblePosition >= 0) {
                            val previousIndex = thumbnailPageListPresenter!!.getSelectedIndex()
                            thumbnailPageListPresenter!!.setSelectedIndex(visiblePosition)
                            // The old and new positions are refreshed so the highlight moves, and
                            // the main presenter gets the same index. The order: the strip
                            // presenter's index is set before its items are rebound.
                            thumbnailPageRecyclerView.adapter?.notifyItemChanged(previousIndex)
                            thumbnailPageRecyclerView.adapter?.notifyItemChanged(visiblePosition)
                            editTemplatePresenter.setSelectedIndex(visiblePosition)
                            thumbnailPageRecyclerView.smoothScrollToPosition(visiblePosition)
                        }
                    }
                }
            }
        })
    }

    /**
     * Refreshes one page in both lists after the edit mode flag has changed, so the rebind uses
     * the new mode.
     */
    override fun updateThumbnailIndex(index: Int, isInEditMode: Boolean) {
        thumbnailListPresenter?.setIsInEditMode(isInEditMode)
        thumbnailViewRecyclerView.adapter?.notifyItemChanged(index)
        thumbnailPageRecyclerView.adapter?.notifyItemChanged(index)
    }

    /**
     * Updates the text straight on the bound view holder without a rebind. If that page is not
     * attached, nothing changes until its next bind.
     */
    override fun updateThumbnailTextAtIndex(index: Int, textRegionConfig: TextRegionConfiguration) {
        thumbnailListPresenter?.setIsInEditMode(true)
        // Other view holder types or no holder at all are ignored.
        when (val viewHolder = thumbnailViewRecyclerView.findViewHolderForAdapterPosition(index)) {
            is EditTemplatesContract.ThumbnailViewHolder -> {
                viewHolder.updateText(textRegionConfig)
            }
        }
    }

    /**
     * Rebinds every page of both lists. The count comes from the full-size list's adapter and is 0
     * when no adapter is set yet.
     */
    override fun updateAllThumbnails(isInEditMode: Boolean) {
        thumbnailListPresenter?.setIsInEditMode(isInEditMode)
        for (i in 0 until (thumbnailViewRecyclerView.adapter?.itemCount ?: 0)) {
            thumbnailViewRecyclerView.adapter?.notifyItemChanged(i)
            thumbnailPageRecyclerView.adapter?.notifyItemChanged(i)
        }
    }

    /**
     * Pushes a changed text region into each text sheet. A sheet is re-initialised only when its
     * canBeUpdated reports true.
     */
    override fun updateTextBottomSheets(productTemplateTextRegionConfiguration: TextRegionConfiguration) {
        if (editTextControlsBottomSheet.canBeUpdated()) {
            editTextControlsBottomSheet.init(productTemplateTextRegionConfiguration, tracker)
        }
        if (editTextBottomSheet.canBeUpdated()) {
            editTextBottomSheet.init(
                productTemplateTextRegionConfiguration,
                textRegionConfigEditListener,
                tracker
            )
        }
        if (editAlignmentBottomSheet.canBeUpdated()) {
            editAlignmentBottomSheet.init(
                productTemplateTextRegionConfiguration,
                textRegionConfigEditListener,
                tracker
            )
        }
        if (editTextColorBottomSheet.canBeUpdated()) {
            editTextColorBottomSheet.init(
                productTemplateTextRegionConfiguration,
                textRegionConfigEditListener,
                tracker
            )
        }
        if (editTextFontBottomSheet.canBeUpdated()) {
            editTextFontBottomSheet.init(
                productTemplateTextRegionConfiguration,
                textRegionConfigEditListener,
                tracker
            )
        }
        if (editTextSizeBottomSheet.canBeUpdated()) {
            editTextSizeBottomSheet.init(
                productTemplateTextRegionConfiguration,
                textRegionConfigEditListener,
                tracker
            )
        }
    }

    /**
     * The final true is passed through to the product sheet's init unchanged.
     */
    override fun updateSelectProductBottomSheet(products: List<IProduct>, selectedProduct: IProduct, categoryName: String) {
        selectProductBottomSheet.init(products, selectedProduct, categoryName, true)
    }

    /**
     * Forwards the presenter's design data to the design sheet. forceUpdate is passed through
     * unchanged.
     */
    override fun updateSelectDesignBottomSheet(
        orderItem: V2OrderItem,
        primaryCategoryId: Int?,
        templateType: String?,
        selectedTemplate: ProductTemplate?,
        selectedProduct: IProduct,
        categoryName: String,
        forceUpdate: Boolean
    ) {
        selectDesignBottomSheet.init(orderItem, primaryCategoryId, templateType, selectedTemplate, selectedProduct,
            categoryName, forceUpdate)
    }

    /**
     * The label shows the product's shortDescription.
     */
    override fun updateProductName(product: IProduct) {
        productNameTextView.text = product.shortDescription
    }

    /**
     * INVISIBLE hides the page list while keeping its space, so the layout does not jump when it
     * returns.
     */
    override fun showProgress() {
        progressSpinner.visibility = View.VISIBLE
        thumbnailViewRecyclerView.visibility = View.INVISIBLE
        updateSaveButtonState(false)
    }

    /**
     * The save button goes back to the presenter's enabled rule, not simply to enabled.
     */
    override fun hideProgress() {
        progressSpinner.visibility = View.GONE
        thumbnailViewRecyclerView.visibility = View.VISIBLE
        updateSaveButtonState(editTemplatePresenter.isSaveButtonEnabled())
    }

    /**
     * Closes all four primary sheets before opening the chosen one, so at most one primary sheet
     * is shown.
     */
    private fun handleOnBottomNavItemSelected(itemId: Int) {
        // Every hide runs first, even for the item being opened again.
        hideProductBottomSheet()
        hideDesignBottomSheet()
        hideEditTextBottomSheet()
        hideEditImageBottomSheet()
        when (itemId) {
            R.id.edit -> {
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.NAVIGATION,
                    "tap_edit_button",
                    null,
                    null
                )
                editTemplatePresenter.handleEditTemplateSelected()
            }
            R.id.designs -> {
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.NAVIGATION,
                    "tap_designs_button",
                    null,
                    null
                )
                showDesignBottomSheet()
            }
            R.id.size -> {
                tracker.logEvent(
                    AnalyticsInterface.Category.USER_INTERACTION,
                    AnalyticsInterface.SubCategory.NAVIGATION,
                    "tap_size_button",
                    null,
                    null
                )
                showProductBottomSheet()
            }
        }
    }

    /**
     * A tap on the checked item closes its sheet and unchecks the bar. A tap on an unchecked item
     * rechecks it and opens its sheet as a new selection.
     */
    private fun handleOnBottomNavItemReselected(currentItem: MenuItem) {
        // Closing Edit also leaves editing mode so the thumbnails stop showing edit state.
        if (currentItem.isChecked) {
            bottomNavigationView.uncheckAllItems()
            when (currentItem.itemId) {
                R.id.designs -> {
                    hideDesignBottomSheet()
                }
                R.id.edit -> {
                    hideEditTextBottomSheet()
                    editTemplatePresenter.updateEditingMode(false)
                }
                R.id.size -> {
                    hideProductBottomSheet()
                }
            }
        } else {
            // The item is checked before handling so the bar shows it as selected while its sheet
            // opens.
            currentItem.isChecked = true
            handleOnBottomNavItemSelected(currentItem.itemId)
        }
    }

    /**
     * Closes all other sheets, secondary ones included, then peeks the product sheet.
     */
    override fun showProductBottomSheet() {
        hideDesignBottomSheet()
        hideEditImageBottomSheet()
        hideEditTextBottomSheet()
        hideAllSecondaryBottomSheets()
        selectProductBottomSheet.peekBottomSheet()
    }

    /**
     * Photo book designs open half expanded. Other products open at peek height.
     */
    override fun showDesignBottomSheet() {
        hideProductBottomSheet()
        hideEditImageBottomSheet()
        hideEditTextBottomSheet()
        hideAllSecondaryBottomSheets()
        // Checked again here because this runs both from initViews and from the Designs tab.
        if (editTemplatePresenter.isPhotoBookProduct()) {
            selectDesignBottomSheet.halfExpandBottomSheet()
        } else {
            selectDesignBottomSheet.peekBottomSheet()
        }
    }

    /**
     * Edits run on clones of the order item and region configuration. They are copied back to the
     * originals only when Done is pressed, so closing the sheet in any other way leaves the
     * originals unchanged.
     */
    override fun showEditImageBottomSheet(
        orderItem: V2OrderItem,
        selectedProduct: IProduct,
        productTemplateImageRegionConfiguration: ImageRegionConfiguration
    ) {
        hideProductBottomSheet()
        hideDesignBottomSheet()
        hideAllSecondaryBottomSheets()
        // Marks the Edit tab as checked, whether the sheet was opened from the tab or from a
        // region tap.
        bottomNavigationView.menu.findItem(R.id.edit).isChecked = true
        // The sheet and the photo picker both work on these copies.
        val clonedOrderItem = orderItem.clone()
        val clonedImageRegionConfiguration = productTemplateImageRegionConfiguration.clone()

        // Photo books take the first photo of the first line item, or null if there is none. Other
        // products ask the order item for the photo of the selected product.
        val photo = if (selectedProduct.isPhotoBookProduct()) {
            orderItem.lineItems.firstOrNull()?.photos?.firstOrNull()
        } else {
            orderItem.getPhoto(selectedProduct)
        }
        // Only product-first order items that are not photo books can swap their photo.
        val replacePhotoEnabled =
            orderItem is ProductFirstOrderItem && !selectedProduct.isPhotoBookProduct()
        // Replace opens the picker with a limit of one, pre-selecting the clone's current photo.
        // Apply sets the new photos on the clone and on the sheet, then clears loading. Filter
        // options are removed when the product's metadata is missing or has image filters
        // disabled. Done copies the clone into the original configuration and passes the clone's
        // photo to the presenter.
        editImageBottomSheet.init(
            orderItem = clonedOrderItem,
            product = selectedProduct,
            photo = photo,
            imageRegionConfiguration = clonedImageRegionConfiguration,
            analyticsTracker = tracker,
            replacePhotoEnabled = replacePhotoEnabled,
            onReplacePhotoClicked =
            {
                val photos = mutableListOf<Photo>()
                clonedOrderItem.getPhoto(selectedProduct)?.let { photos.add(it) }

                launchPhotoPicker(
                    selectionLimit = 1,
                    preSelectedPhotos = photos,
                    productTemplateImageRegionConfiguration = clonedImageRegionConfiguration,
                    onDownLoadStarted = {
                        editImageBottomSheet.showLoading()
                    },
                    onDownloadFailed = {
                        editImageBottomSheet.hideLoading()
                    },
                    onApply = { selectedPhotos ->
                        if (clonedOrderItem is ProductFirstOrderItem) {
                            // setPhotos exists only on product-first items, hence the type check.
                            clonedOrderItem.setPhotos(selectedPhotos)
                            editImageBottomSheet.setPhoto(selectedPhotos.first())
                        }
                        editImageBottomSheet.hideLoading()
                        editImageBottomSheet.updateAndResetView()
                    }
                )
            },
            removeFilterOptions = !(selectedProduct.productMetaData?.imageFiltersEnabled() ?: false),
            onDoneClicked = {
                val photos = mutableListOf<Photo>()
                clonedOrderItem.getPhoto(selectedProduct)?.let { photos.add(it) }
                productTemplateImageRegionConfiguration.copy(clonedImageRegionConfiguration)
                editTemplatePresenter.onPhotosUpdated(photos, productTemplateImageRegionConfiguration, false)
            }
        )
        // The sheet opens at peek height after init, so it shows the cloned data from the start.
        editImageBottomSheet.peekBottomSheet()
    }

    /**
     * Does not close the secondary sheets. It enters editing mode and refreshes the thumbnails for
     * the tapped text region before the controls sheet is filled and peeked.
     */
    override fun showEditTextControlsBottomSheet(productTemplateTextRegionConfiguration: TextRegionConfiguration?) {
        hideProductBottomSheet()
        hideDesignBottomSheet()
        hideEditImageBottomSheet()
        // Editing mode is set before updateViews so that refresh draws the page in edit state.
        editTemplatePresenter.updateEditingMode(true)
        editTemplatePresenter.updateViews(true, productTemplateTextRegionConfiguration)
        bottomNavigationView.menu.findItem(R.id.edit).isChecked = true
        editTextControlsBottomSheet.init(productTemplateTextRegionConfiguration, tracker)
        editTextControlsBottomSheet.peekBottomSheet()
    }

    /**
     * Each of the five secondary sheets opens the same way: enter editing mode, fill the sheet,
     * refresh the thumbnails for the region, peek the sheet, then set the flag that onBackPressed
     * reads.
     */
    override fun showTextEditingBottomSheet(productTemplateTextRegionConfiguration: TextRegionConfiguration) {
        editTemplatePresenter.updateEditingMode(true)
        editTextBottomSheet.init(
            productTemplateTextRegionConfiguration,
            textRegionConfigEditListener,
            tracker
        )
        editTemplatePresenter.updateViews(true, productTemplateTextRegionConfiguration)
        editTextBottomSheet.peekBottomSheet()
        // Set last so back closes this sheet before any primary sheet.
        isShowingSecondaryBottomSheet = true
    }

    /**
     * If any of the region's fonts is not yet available, all of its fonts are passed to the
     * download before the sheet opens.
     */
    override fun showFontBottomSheet(productTemplateTextRegionConfiguration: TextRegionConfiguration) {
        // When every font is already available, no download starts.
        if (productTemplateTextRegionConfiguration.availableFonts.any { !it.isAvailable() }) {
            baseActivityPresenter.downloadFonts(productTemplateTextRegionConfiguration.availableFonts)
        }
        editTemplatePresenter.updateEditingMode(true)
        editTextFontBottomSheet.init(
            productTemplateTextRegionConfiguration,
            textRegionConfigEditListener,
            tracker
        )
        editTemplatePresenter.updateViews(true, productTemplateTextRegionConfiguration)
        editTextFontBottomSheet.peekBottomSheet()
        isShowingSecondaryBottomSheet = true
    }

    /**
     * Same order as showTextEditingBottomSheet, for the text size sheet.
     */
    override fun showSizeBottomSheet(productTemplateTextRegionConfiguration: TextRegionConfiguration) {
        editTemplatePresenter.updateEditingMode(true)
        editTextSizeBottomSheet.init(
            productTemplateTextRegionConfiguration,
            textRegionConfigEditListener,
            tracker
        )
        editTemplatePresenter.updateViews(true, productTemplateTextRegionConfiguration)
        editTextSizeBottomSheet.peekBottomSheet()
        isShowingSecondaryBottomSheet = true
    }

    /**
     * Same order as showTextEditingBottomSheet, for the text colour sheet.
     */
    override fun showColorBottomSheet(productTemplateTextRegionConfiguration: TextRegionConfiguration) {
        editTemplatePresenter.updateEditingMode(true)
        editTextColorBottomSheet.init(
            productTemplateTextRegionConfiguration,
            textRegionConfigEditListener,
            tracker
        )
        editTemplatePresenter.updateViews(true, productTemplateTextRegionConfiguration)
        editTextColorBottomSheet.peekBottomSheet()
        isShowingSecondaryBottomSheet = true
    }

    /**
     * Same order as showTextEditingBottomSheet, for the alignment sheet.
     */
    override fun showAlignBottomSheet(productTemplateTextRegionConfiguration: TextRegionConfiguration) {
        editTemplatePresenter.updateEditingMode(true)
        editAlignmentBottomSheet.init(
            productTemplateTextRegionConfiguration,
            textRegionConfigEditListener,
            tracker
        )
        editTemplatePresenter.updateViews(true, productTemplateTextRegionConfiguration)
        editAlignmentBottomSheet.peekBottomSheet()
        isShowingSecondaryBottomSheet = true
    }

    /**
     * Builds a new page-strip presenter and adapter on every call, so the strip starts from the
     * given pages and loses any earlier selection.
     */
    override fun showPageThumbnails(
        orderItem: V2OrderItem,
        product: IProduct,
        pages: List<TemplatePageConfiguration>
    ) {
        // A page thumbnail tap moves the highlight, scrolls both lists to that page, and stores
        // the index in the strip presenter and the main presenter. It relies on
        // thumbnailPageListPresenter, which is assigned just below before any tap can arrive.
        val onPageThumbnailClicked = { previouslySelectedPosition: Int, newlySelectedPosition: Int ->
            thumbnailPageRecyclerView.adapter?.notifyItemChanged(previouslySelectedPosition)
            thumbnailPageRecyclerView.adapter?.notifyItemChanged(newlySelectedPosition)
            thumbnailViewRecyclerView.smoothScrollToPosition(newlySelectedPosition)
            thumbnailPageRecyclerView.smoothScrollToPosition(newlySelectedPosition)
            thumbnailPageListPresenter!!.setSelectedIndex(newlySelectedPosition)
            editTemplatePresenter.setSelectedIndex(newlySelectedPosition)
        }

        // The same click lambda goes to both the presenter and the adapter.
        thumbnailPageListPresenter =
            ThumbnailPageListPresenter(
                orderItem = orderItem,
                product = product,
                templatePageConfigurations = pages,
                selectionListener = onPageThumbnailClicked
            )
        thumbnailPageRecyclerView.adapter =
            ThumbnailPageRecyclerViewAdapter(thumbnailPageListPresenter!!, onPageThumbnailClicked)
        thumbnailPageRecyclerView.visibility = View.VISIBLE
    }

    /**
     * GONE removes the strip's space from the layout, unlike the INVISIBLE used for the page list
     * during progress.
     */
    override fun hidePageThumbnails() {
        thumbnailPageRecyclerView.visibility = View.GONE
    }

    /**
     * The product sheet can always be fully hidden.
     */
    override fun hideProductBottomSheet() {
        selectProductBottomSheet.hideBottomSheet()
    }

    /**
     * Photo book design sheets are not hideable (see initViews), so hiding them drops them back to
     * peek height.
     */
    override fun hideDesignBottomSheet() {
        if (editTemplatePresenter.isPhotoBookProduct()) {
            selectDesignBottomSheet.peekBottomSheet()
        } else {
            selectDesignBottomSheet.hideBottomSheet()
        }
    }

    /**
     * Editing mode is turned off only when the image sheet's canBeUpdated reports true after the
     * hide.
     */
    override fun hideEditImageBottomSheet() {
        editImageBottomSheet.hideBottomSheet()
        // Checked after the hide, so it reflects the sheet's state at that point.
        if (editImageBottomSheet.canBeUpdated()) {
            editTemplatePresenter.updateEditingMode(false)
        }
    }

    /**
     * Also clears the presenter's selected region so no text region stays highlighted after the
     * controls close.
     */
    override fun hideEditTextBottomSheet() {
        editTextControlsBottomSheet.hideBottomSheet()
        // The selection is cleared whether or not editing mode is turned off.
        editTemplatePresenter.selectedRegion = null
        if (editImageBottomSheet.canBeUpdated()) {
            editTemplatePresenter.updateEditingMode(false)
        }
    }

    /**
     * Each secondary hide resets the shared flag, so any single hide marks every secondary sheet
     * as closed.
     */
    override fun hideTextEditingBottomSheet() {
        editTextBottomSheet.hideBottomSheet()
        isShowingSecondaryBottomSheet = false
    }

    override fun hideFontBottomSheet() {
        editTextFontBottomSheet.hideBottomSheet()
        isShowingSecondaryBottomSheet = false
    }

    override fun hideSizeBottomSheet() {
        editTextSizeBottomSheet.hideBottomSheet()
        isShowingSecondaryBottomSheet = false
    }

    override fun hideColorBottomSheet() {
        editTextColorBottomSheet.hideBottomSheet()
        isShowingSecondaryBottomSheet = false
    }

    override fun hideAlignBottomSheet() {
        editAlignmentBottomSheet.hideBottomSheet()
        isShowingSecondaryBottomSheet = false
    }

    /**
     * Hides all five secondary sheets. The flag ends false whichever of them was open.
     */
    private fun hideAllSecondaryBottomSheets() {
        hideAlignBottomSheet()
        hideTextEditingBottomSheet()
        hideColorBottomSheet()
        hideSizeBottomSheet()
        hideFontBottomSheet()
    }

    /**
     * The same actions as the plus and minus buttons wired in initViews.
     */
    override fun onIncrementQuantityClicked() {
        editTemplatePresenter.increaseQuantity()
    }

    override fun onDecrementQuantityClicked() {
        editTemplatePresenter.decreaseQuantity()
    }

    /**
     * The text is written on the main dispatcher through the BaseCoroutine scope, so a call from a
     * background thread still updates the view on the main thread.
     */
    override fun setQuantity(quantity: Int) {
        launch(Dispatchers.Main) {
            quantityTextView.text = quantity.toString()
        }
    }

    /**
     * The presenter turns this button on and off, presumably around a minimum quantity; only the
     * add button has no such control.
     */
    override fun enableDecrementButton() {
        subtractButton.isEnabled = true
    }

    override fun disableDecrementButton() {
        subtractButton.isEnabled = false
    }

    /**
     * Echoes the caller's order and line item positions back in the result, with -1 when they were
     * missing, and adds the chosen product id and whether an item was added.
     */
    override fun finishActivity(successful: Boolean, addedItem: Boolean, selectedProductId: String?) {
        // For example, finishActivity(false, false, null) gives RESULT_CANCELED with a null
        // PRODUCT_ID and IS_ADDED false.
        val resultCode = if (successful) Activity.RESULT_OK else Activity.RESULT_CANCELED
        val intent = intent
        val resultIntent = Intent()
        resultIntent.putExtra(
            ORDER_ITEM_POSITION,
            intent.getIntExtra(ORDER_ITEM_POSITION, -1)
        )
        resultIntent.putExtra(
            LINE_ITEM_POSITION,
            intent.getIntExtra(LINE_ITEM_POSITION, -1)
        )
        // A null product id is still put into the result, so PRODUCT_ID reads as null there.
        resultIntent.putExtra(PRODUCT_ID, selectedProductId)
        resultIntent.putExtra(IS_ADDED, addedItem)
        setResult(resultCode, resultIntent)
        finish()
    }

    override fun updateSaveButtonState(isEnabled: Boolean) {
        saveButton.isEnabled = isEnabled
    }

    /**
     * Rendering runs as a coroutine on the main dispatcher through the BaseCoroutine scope.
     */
    override fun renderComponentImages(lineItem: V2LineItem?) {
        launch(Dispatchers.Main) {
            renderComponentImagesCoroutine(lineItem)
        }
    }

    /**
     * Watches the render job's state through LiveData tied to this activity's lifecycle, so
     * updates stop once the activity is destroyed.
     */
    override fun checkRenderStatus(renderWorkID: UUID) {
        val workManager = WorkManager.getInstance(applicationContext)
        val observableRunningState = workManager.getWorkInfoByIdLiveData(renderWorkID)
        // Enqueued, running and blocked states, and a null WorkInfo for an unknown id, all fall to
        // the empty branch and keep waiting.
        observableRunningState.observe(this@EditTemplateActivity) { renderWorkInfo ->
            when (renderWorkInfo?.state) {
                // On success the background upload starts before the next screen opens. The flow
                // type decides where that is.
                WorkInfo.State.SUCCEEDED -> {
                    startBackgroundUpload()
                    hideLoading()
                    val selectedCategoryFlow = GeneralUtils.getSelectedCategoryFlow(this@EditTemplateActivity)
                    val isProductFirstFlow = (selectedCategoryFlow == CategoryFlow.PRODUCT_FIRST)
                    goToNextScreen(isProductFirstFlow)
                }
                // A failed or cancelled render cancels the upload and shows the add-to-cart error,
                // leaving the user on this screen.
                WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> {
                    cancelBackgroundUpload()
                    hideLoading()
                    showErrorMessage(R.string.error_add_to_cart)
                }
                else -> {}
            }
        }
    }

    /**
     * Clears the shared product group first, then chooses the next step: the terms dialog for
     * remote filter products, place order in the product-first flow, otherwise finish with a
     * successful added result.
     */
    override fun goToNextScreen(isProductFirstFlow: Boolean) {
        hideProgress()
        // Cleared on every path, so the next screen that reads sPrinticularOrder sees no product
        // group.
        sPrinticularOrder.productGroup = null

        // Agreeing goes to the remote filter screen. Declining goes to size selection in the promo
        // flow, otherwise it finishes with a successful added result for the selected product.
        if (editTemplatePresenter.isRemoteFilterProduct()) {
            val dialog = MaterialDialog.Builder(this)
                .title(R.string.agree_to_terms_title)
                .content(R.string.agree_to_terms_body)
                .positiveText(R.string.agree)
                .onPositive { _, _ ->
                    goToRemoteFilterActivity()
                }
                .negativeText(R.string.no_thanks)
                .onNegative { dialog: MaterialDialog, _: DialogAction ->
                    dialog.dismiss()
                    // The flow is read at the moment of the tap, not when the dialog was built.
                    val selectedCategoryFlow = GeneralUtils.getSelectedCategoryFlow(this@EditTemplateActivity)
                    if (selectedCategoryFlow == CategoryFlow.PRODUCT_PROMO) {
                        goToChooseSizeScreen()
                    } else {
                        finishActivity(true, true, editTemplatePresenter.selectedProduct.id)
                    }
                }
                .build()
            dialog.show()
        } else if (GeneralUtils.getSelectedCategoryFlow(this) == CategoryFlow.PRODUCT_FIRST) {
            // Only this branch stays on the current activity, since it checks the network before
            // going on.
            goToPlaceOrderActivity()
        } else {
            finishActivity(true, true, editTemplatePresenter.selectedProduct.id)
        }
    }

    /**
     * Uses the presenter's line item when there is one, else the first line item whose product id
     * matches the selected product. With neither, an empty id is passed.
     */
    private fun goToRemoteFilterActivity() {
        sPrinticularOrder.productGroup = null
        // find returns the first match, so with several line items for the same product the
        // earliest one is used.
        val lineItemToProcess: V2LineItem? = this.editTemplatePresenter.lineItem ?:
             this.editTemplatePresenter
            .orderItem.lineItems.find { lineItem ->
                lineItem.product?.id == this.editTemplatePresenter.selectedProduct.id
            }
        // finish runs before startActivity; the new screen is still started from this context.
        finish()
        val lineItemId = lineItemToProcess?.id ?: ""
        val intent = RemoteFilterActivity.getIntent(this@EditTemplateActivity, lineItemId)
        // CLEAR_TOP removes any activities above an existing copy of the target in the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * With no network it logs an info event and stays on this screen. Otherwise it goes on to
     * checkPaymentMethodAvailability.
     */
    private fun goToPlaceOrderActivity() {
        sPrinticularOrder.productGroup = null
        // The check returns false when the network is unavailable, and only then is the event
        // logged.
        if (!ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this, tracker)) {
            tracker.logEvent(
                AnalyticsInterface.Category.DEBUG,
                AnalyticsInterface.SubCategory.INFO,
                "network_not_available",
                null,
                null
            )
            return
        } else {
            checkPaymentMethodAvailability()
        }
    }

    /**
     * Clears the product group, closes this screen and returns to size selection with CLEAR_TOP,
     * so a copy of that screen already in the stack is reused.
     */
    private fun goToChooseSizeScreen() {
        sPrinticularOrder.productGroup = null
        finish()
        val intent = Intent(this@EditTemplateActivity, ChooseSizeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * The name this screen reports for analytics.
     */
    override fun getAnalyticsName(): String {
        return "Edit Template Activity"
    }

    /**
     * The intent extra keys are shared by getIntent, initPresenters, bindViews and the result
     * built in finishActivity.
     */
    companion object {
        const val ORDER_ITEM_POSITION = "order_item_position"
        const val LINE_ITEM_POSITION = "line_item_position"
        const val CATEGORY_ID = "category_id"
        const val SUBCATEGORY_ID = "subcategory_id"
        const val PRODUCT_ID = "product_id"
        const val TEMPLATE_ID = "template_id"
        const val IS_ADDED = "is_added"
        /**
         * In milliseconds, used for the content translation animation.
         */
        const val ANIMATION_DURATION: Long = 300
        /**
         * The fraction of parent height used for the photo book design sheet's half-expanded
         * state.
         */
        const val HALF_EXPANDED_RATIO = 0.45f

        /**
         * Builds the launch intent. A null line item position becomes -1, the same value
         * initPresenters treats as no line item, and optional ids are added only when given.
         */
        fun getIntent(
            context: Context,
            orderItemPosition: Int,
            lineItemPosition: Int?,
            productCategoryId: String,
            productId: String?,
            templateId: String?,
            selectedProductId: String? = null,
            subcategoryId: String? = null
        ): Intent {
            val intent = Intent(context, EditTemplateActivity::class.java)
            intent.putExtra(ORDER_ITEM_POSITION, orderItemPosition)
            // Stored as -1 so initPresenters can use the same default when reading it back.
            intent.putExtra(LINE_ITEM_POSITION, lineItemPosition ?: -1)
            intent.putExtra(CATEGORY_ID, productCategoryId)
            subcategoryId?.let {
                intent.putExtra(SUBCATEGORY_ID, it)
            }
            templateId?.let {
                intent.putExtra(TEMPLATE_ID, it)
            }
            productId?.let {
                intent.putExtra(PRODUCT_ID, it)
            }
            // Uses the same PRODUCT_ID key as productId, so when both are given selectedProductId
            // replaces it. For example, productId "a" and selectedProductId "b" leave "b".
            selectedProductId?.let {
                intent.putExtra(PRODUCT_ID, it)
            }
            return intent
        }
    }
}
