/*
 * Backs a bottom sheet for editing one image region. Its rotate, flip, filter, replace and reset
 * controls act on a ThumbnailViewHolder preview, and the edit state is kept in an
 * EditImagePresenter. init must run before anything else, because it assigns the lateinit fields
 * that every other method reads. Button taps log an analytics event and then act on the thumbnail,
 * while the bottom navigation chooses which group of controls is visible. Done saves the region
 * through the presenter, hands it to the listener, unsubscribes and hides the sheet; cancel only
 * unsubscribes and hides.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets

import android.graphics.Matrix
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.galvaren.printicularsdk.model.jsonapi.FrameType
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.databinding.ModalBottomSheetEditImageBinding
import com.zenvatia.printicularandroid.extensions.getDefaultFilter
import com.zenvatia.printicularandroid.extensions.uncheckAllItems
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.edittemplates.BaseBottomSheetActionListener
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.screen.edittemplates.model.TemplateRegionInformation
import com.zenvatia.printicularandroid.screen.edittemplates.presenter.EditImagePresenter
import com.zenvatia.printicularandroid.screen.edittemplates.presenter.FilterListPresenter
import com.zenvatia.printicularandroid.screen.edittemplates.view.adapters.FilterAdapter
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.view.ThumbnailViewHolder

/**
 * Serves as the EditImageRegionView that the presenter subscribes to. The presenter calls back
 * into it to redraw the thumbnail, build the filter list and toggle the loading state.
 */
class EditImageRegionBottomSheetViewHolder(val binding: ModalBottomSheetEditImageBinding,
                                           val imageRegionConfigurationListener: DesignActionListeners.ImageRegionConfigurationListener,
                                           override val baseBottomSheetListener: BaseBottomSheetActionListener) : BaseBottomSheet(binding.root, baseBottomSheetListener = baseBottomSheetListener), EditTemplatesContract.EditImageRegionView {
    private val root: MaterialCardView = binding.root
    private val navigation: BottomNavigationView = binding.bottomNavigationImageEditControls
    private val rotateLeftButton = binding.buttonRotateLeft
    private val rotateRightButton = binding.buttonRotateRight
    private val flipVerticalButton = binding.buttonFlipVertical
    private val flipHorizontalButton = binding.buttonFlipHorizontal
    private val doneButton = binding.buttonDone
    private val cancelButton = binding.buttonCancel
    /**
     * These four are assigned only in init. Reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var filterRecyclerView: RecyclerView
    private lateinit var filterListPresenter: EditTemplatesContract.FilterListPresenter
    private lateinit var thumbnailViewHolder: ThumbnailViewHolder
    private lateinit var presenter: EditTemplatesContract.EditImagePresenter
    /**
     * Set by updateAndResetView and cleared by reset. It only decides which analytics event name a
     * reset logs.
     */
    private var photoReplaced = false
    override fun init(orderItem: V2OrderItem,
                      product: IProduct,
                      photo: Photo?,
                      imageRegionConfiguration: ImageRegionConfiguration,
                      analyticsTracker: AnalyticsTracker,
                      whiteSpaceEnabled: Boolean,
                      replacePhotoEnabled: Boolean,
                      onReplacePhotoClicked: (() -> Unit)?,
                      removeFilterOptions: Boolean,
                      onDoneClicked: (() -> Unit)?,
                      frameType: FrameType?) {
        // Menu items are removed before the listener is attached and before flip is selected, so a
        // hidden tab can never be chosen.
        if(!replacePhotoEnabled) {
            navigation.menu.removeItem(R.id.replace)
        }
        if(removeFilterOptions) {
            navigation.menu.removeItem(R.id.filters)
        }
        // An empty listener makes the card clickable, so taps on its background are consumed
        // rather than passed to views behind the sheet.
        root.setOnClickListener { _ -> }
        rotateRightButton.setOnClickListener {
            analyticsTracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.EDIT, "tap_rotate_right_button", null, null)
            onRotateRightClicked()
        }
        rotateLeftButton.setOnClickListener {
            analyticsTracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.EDIT, "tap_rotate_left_button", null, null)
            onRotateLeftClicked()
        }
        flipVerticalButton.setOnClickListener {
            analyticsTracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.EDIT, "tap_flip_vertically_button", null, null)
            onFlipVerticallyClicked()
        }
        flipHorizontalButton.setOnClickListener {
            analyticsTracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.EDIT, "tap_flip_horizontally_button", null, null)
            onFlipHorizontallyClicked()
        }
        doneButton.setOnClickListener {
            analyticsTracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.NAVIGATION, "tap_done_button", null, null)
            // The member needs this. because the onDoneClicked parameter shadows it. The member
            // saves and closes first, and only then does the optional caller callback run.
            this.onDoneClicked(imageRegionConfiguration)
            onDoneClicked?.invoke()
        }
        cancelButton.setOnClickListener {
            analyticsTracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.NAVIGATION, "tap_cancel_button", null, null)
            onCancelClicked()
        }
        // Each tab hides the other two control groups before showing its own, so only one group is
        // visible at a time. Returning true marks the tapped item as selected.
        navigation.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.filters -> {
                    analyticsTracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.EDIT, "tap_filters_button", null, null)
                    hideFlipButtons()
                    hideRotateButtons()
                    showFilterOptions()
                }
                R.id.flip -> {
                    analyticsTracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.EDIT, "tap_flip_button", null, null)
                    hideRotateButtons()
                    hideFilterOptions()
                    showFlipButtons()
                }
                R.id.rotate -> {
                    analyticsTracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.EDIT, "tap_rotate_button", null, null)
                    hideFlipButtons()
                    hideFilterOptions()
                    showRotateButtons()
                }
                R.id.replace -> {
                    analyticsTracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.EDIT, "tap_replace_button", null, null)
                    // The caller's replace callback runs first. onReplaceClicked then moves the
                    // tab back to flip, so replace never stays selected.
                    onReplacePhotoClicked?.invoke()
                    onReplaceClicked()
                }
                R.id.reset -> {
                    // A reset after a replace logs the post_replace event only if the presenter
                    // reports no edits; every other case logs the plain reset event.
                    if(photoReplaced) {
                        if(!presenter.isEdited) {
                            analyticsTracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.EDIT, "tap_reset_button_post_replace", null, null)
                        }
                        else {
                            analyticsTracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.EDIT, "tap_reset_button", null, null)
                        }
                    }
                    else {
                        analyticsTracker.logEvent(AnalyticsInterface.Category.USER_INTERACTION, AnalyticsInterface.SubCategory.EDIT, "tap_reset_button", null, null)
                    }
                    // Cleared before onResetClicked so that a second reset counts as an ordinary
                    // one.
                    photoReplaced = false
                    onResetClicked()
                }
            }
            return@setOnItemSelectedListener true
        }
        filterRecyclerView = binding.recyclerViewFilterSelection
        val onFilterSelectedListener = object: DesignActionListeners.OnFilterSelectedListener {
            override fun onFilterSelected(filter: FilterType) {
                onFilterChange(filter)
                // The whole list is redrawn so the old and new selections both repaint.
                filterRecyclerView.adapter?.notifyDataSetChanged()
                // The adapter position is the filter's index in FilterType.entries; for example,
                // the third enum entry scrolls to position 2.
                val position = FilterType.entries.indexOf(filter)
                filterRecyclerView.smoothScrollToPosition(position)
            }
        }
        // Both collaborators are built before the presenter subscribes, because view methods it
        // can call, such as updateThumbnailView and setUpFilterSelector, use these fields.
        filterListPresenter = FilterListPresenter(photo, onFilterSelectedListener)
        thumbnailViewHolder = ThumbnailViewHolder(binding.includeThumbnailDisplay, null, false)
        presenter = EditImagePresenter(orderItem, product, photo, imageRegionConfiguration, whiteSpaceEnabled, frameType)
        presenter.subscribe(this)
        presenter.updateView()

        // A filter saved in the configuration is restored after the first updateView. The selector
        // index and the presenter's selection are both set; a null filterType leaves the defaults
        // alone.
        imageRegionConfiguration.filterType?.let { savedFilter ->
            val index = FilterType.entries.indexOf(savedFilter)
            changeFilterIndex(index)
            presenter.setSelectedFilter(savedFilter)
        }

        // Setting selectedItemId runs the item listener above as if flip were tapped. This shows
        // the flip buttons, hides the rest and logs the flip event.
        navigation.selectedItemId = R.id.flip
    }

    /**
     * Reached after a photo replacement. It flags the replace for reset analytics and asks the
     * presenter to redraw with a reset.
     */
    override fun updateAndResetView() {
        photoReplaced = true
        presenter.updateView(true)
    }

    override fun updateThumbnailView(thumbnailViewSettings: ThumbnailViewSettings, orderItem: V2OrderItem, product: IProduct, photo: Photo?, reset: Boolean) {
        // The reset and save run inside the setUpView completion block, so they apply to the newly
        // loaded image and not to the previous one.
        thumbnailViewHolder.setUpView(thumbnailViewSettings, orderItem, product, photo) {
            if(reset) {
                thumbnailViewHolder.resetImage()
                presenter.saveRegionConfiguration()
            }
        }
    }

    override fun setUpFilterSelector() {
        filterRecyclerView.adapter =
            FilterAdapter(filterListPresenter)
    }

    /**
     * A null filter falls back to index 0. The adapter is rebuilt before the index is applied, so
     * stale selection state is discarded.
     */
    private fun resetFilterSelector(filterType: FilterType?) {
        val index = if (filterType != null) FilterType.entries.indexOf(filterType) else 0
        setUpFilterSelector()
        changeFilterIndex(index)
    }

    /**
     * The presenter stores the index before the redraw so rows bind with the new selection. The
     * jump here is instant, while user picks scroll smoothly.
     */
    private fun changeFilterIndex(index: Int) {
        filterListPresenter.setInitialSelection(index)
        filterRecyclerView.adapter?.notifyDataSetChanged()
        filterRecyclerView.scrollToPosition(index)
    }

    override fun onFilterChange(filter: FilterType?) {
        thumbnailViewHolder.setImageFilter(filter)
        presenter.setSelectedFilter(filter)
    }

    /**
     * Computed on every read from the thumbnail's current 3x3 matrix and view sizes. For an
     * untouched identity matrix, both scales and perspective2 are 1 and all translations, skews
     * and the other perspective values are 0.
     */
    override val templateRegionInformation: TemplateRegionInformation get() {
        val values = thumbnailViewHolder.getImageViewMatrix()
        val photoViewSize = thumbnailViewHolder.getPhotoViewSize()
        return TemplateRegionInformation(
            xTranslation = values[Matrix.MTRANS_X],
            yTranslation = values[Matrix.MTRANS_Y],
            xScale = values[Matrix.MSCALE_X],
            yScale = values[Matrix.MSCALE_Y],
            xSkew = values[Matrix.MSKEW_X],
            ySkew = values[Matrix.MSKEW_Y],
            perspective0 = values[Matrix.MPERSP_0],
            perspective1 = values[Matrix.MPERSP_1],
            perspective2 = values[Matrix.MPERSP_2],
            viewWidth = photoViewSize.viewWidth.toFloat(),
            viewHeight = photoViewSize.viewHeight.toFloat(),
            imageWidth = photoViewSize.drawableWidth.toFloat(),
            imageHeight = photoViewSize.drawableHeight.toFloat()
        )
    }

    /**
     * Rotate and flip state lives only in the thumbnail holder. These methods forward to it, and
     * the result shows up in templateRegionInformation.
     */
    override fun onRotateRightClicked() {
        thumbnailViewHolder.rotateRight()
    }

    override fun onRotateLeftClicked() {
        thumbnailViewHolder.rotateLeft()
    }

    override fun onFlipHorizontallyClicked() {
        thumbnailViewHolder.flipHorizontal()
    }

    override fun onFlipVerticallyClicked() {
        thumbnailViewHolder.flipVertical()
    }

    override fun onResetClicked() {
        // The product's default filter, not the saved one, is applied to the thumbnail, the
        // presenter and the rebuilt selector, and then the image transform is reset.
        val defaultFilter = presenter.product.getDefaultFilter()
        onFilterChange(defaultFilter)
        resetFilterSelector(defaultFilter)
        thumbnailViewHolder.resetImage()

        // This runs from inside the item listener, so the tab switch is posted to run after the
        // listener returns true. Otherwise the reset item would end up marked selected instead of
        // flip.
        navigation.post {
            hideRotateButtons()
            hideFilterOptions()
            showFlipButtons()
            navigation.uncheckAllItems()
            navigation.selectedItemId = R.id.flip
        }
    }

    override fun onReplaceClicked() {
        // Posted for the same reason as in reset: the replace tab is handled inside the item
        // listener, and flip must win after that listener returns.
        navigation.post {
            hideRotateButtons()
            hideFilterOptions()
            showFlipButtons()
            navigation.uncheckAllItems()
            navigation.selectedItemId = R.id.flip
        }
    }

    /**
     * Hidden groups use INVISIBLE, not GONE, so they keep their layout space and switching tabs
     * does not shift the sheet.
     */
    override fun showRotateButtons() {
        rotateLeftButton.visibility = View.VISIBLE
        rotateRightButton.visibility = View.VISIBLE
    }

    override fun hideRotateButtons() {
        rotateLeftButton.visibility = View.INVISIBLE
        rotateRightButton.visibility = View.INVISIBLE
    }

    override fun showFlipButtons() {
        flipHorizontalButton.visibility = View.VISIBLE
        flipVerticalButton.visibility = View.VISIBLE
    }

    override fun hideFlipButtons() {
        flipHorizontalButton.visibility = View.INVISIBLE
        flipVerticalButton.visibility = View.INVISIBLE
    }

    override fun showFilterOptions() {
        filterRecyclerView.visibility = View.VISIBLE
    }

    override fun hideFilterOptions() {
        filterRecyclerView.visibility = View.INVISIBLE
    }

    /**
     * The order matters. The presenter saves before the listener receives the same
     * ImageRegionConfiguration instance that init got, and unsubscribing comes before hiding so no
     * presenter callbacks reach the closing sheet.
     */
    override fun onDoneClicked(imageRegionConfiguration: ImageRegionConfiguration) {
        presenter.saveRegionConfiguration()
        imageRegionConfigurationListener.updateView(imageRegionConfiguration)
        presenter.unsubscribe()
        hideBottomSheet()
    }

    /**
     * Nothing is saved here, so edits made in the thumbnail are dropped from the presenter's point
     * of view.
     */
    override fun onCancelClicked() {
        presenter.unsubscribe()
        hideBottomSheet()
    }

    override fun peekBottomSheet() {
        super.peekBottomSheet()
        // The sheet is forced fully expanded and cannot be dragged. Collapsed, hidden and
        // half-expanded states are all routed to onCollapse, which does nothing in this class.
        val behavior = BottomSheetBehavior.from(binding.root)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.isDraggable = false
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when(newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> onCollapse()
                    BottomSheetBehavior.STATE_HIDDEN -> onCollapse()
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> onCollapse()
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) { }
        })
    }

    /**
     * Disables every button, the filter list and each bottom navigation item, so no edit can start
     * while an image is loading.
     */
    private fun updateButtonState(enabled: Boolean) {
        doneButton.isEnabled = enabled
        cancelButton.isEnabled = enabled
        flipHorizontalButton.isEnabled = enabled
        flipVerticalButton.isEnabled = enabled
        rotateLeftButton.isEnabled = enabled
        rotateRightButton.isEnabled = enabled
        filterRecyclerView.isEnabled = enabled

        val menu = navigation.menu
        for(index in 0 until menu.size()) {
            menu.getItem(index).isEnabled = enabled
        }
    }

    override fun showLoading() {
        // Controls are disabled before the spinner shows and re-enabled only after it hides, so
        // input never overlaps loading.
        updateButtonState(false)
        thumbnailViewHolder.showLoading()
    }

    override fun hideLoading() {
        thumbnailViewHolder.hideLoading()
        updateButtonState(true)
    }

    override fun setPhoto(photo: Photo) {
        // Only the presenter's photo is swapped. The thumbnail redraws when the presenter next
        // calls updateThumbnailView.
        presenter.photo = photo
    }

    /**
     * These sheet state hooks are left empty here; the behavior callback still calls onCollapse.
     */
    override fun onCollapse() { }

    override fun onExpand() { }

    override fun onHalfExpand() { }
}
