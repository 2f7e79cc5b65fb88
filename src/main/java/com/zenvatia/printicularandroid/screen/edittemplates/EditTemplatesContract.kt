/*
 * Defines the model-view-presenter contract of the template editing screen: a Presenter bound to a
 * View through IBasePresenter, plus paired presenter and view interfaces for each list and bottom
 * sheet (thumbnails, pages, products, designs, design filters, text colour and font, image
 * editing). Presenters hold the state, such as the selected product, template, region and edit
 * mode. List presenters supply item counts and bind data into small view-holder interfaces by
 * position. Every bottom sheet shares BaseBottomSheet, with its expand, collapse and peek
 * operations and an optional BaseBottomSheetActionListener, and the text-editing sheets also take
 * a TextRegionConfigEditListener in init.
 */
package com.zenvatia.printicularandroid.screen.edittemplates

import androidx.annotation.StringRes
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.FrameType
import com.galvaren.printicularsdk.model.jsonapi.base.IClient
import com.galvaren.printicularsdk.model.jsonapi.base.IColor
import com.galvaren.printicularsdk.model.jsonapi.base.IFont
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateGroupTag
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.core.BaseView
import com.zenvatia.printicularandroid.core.IBasePresenter
import com.zenvatia.printicularandroid.core.TemplateRepository
import com.zenvatia.printicularandroid.model.ComponentImage
import com.zenvatia.printicularandroid.model.TemplatePageConfiguration
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.edittemplates.model.TemplateRegionInformation
import com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders.SelectProductViewHolder
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ProductTemplateRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ViewSize

import kotlin.Unit

/**
 * Serves as a namespace only; every contract type is a nested interface.
 */
interface EditTemplatesContract {

    /**
     * Besides its commands, the presenter exposes mutable state (selectedProduct, inEditMode,
     * selectedRegion) that callers may read or assign directly.
     */
    interface Presenter : IBasePresenter<View> {
        fun onPhotosUpdated(selectedPhotos: List<Photo>, productTemplateImageRegionConfiguration: ImageRegionConfiguration, resetPageConfigurations: Boolean)

        /**
         * regionConfiguration is nullable, so a refresh need not target a specific region.
         */
        fun updateViews(updateDisplayOnly: Boolean, regionConfiguration: ProductTemplateRegionConfiguration?)

        /**
         * lineItem is nullable while orderItem below is not, so callers can rely on the order item
         * but must check the line item.
         */
        val lineItem:V2LineItem?

        fun setSelectedProductItem(product: IProduct)

        /**
         * selectedProduct is non-null, so an implementation must hold a product before it is read;
         * setSelectedProductItem is a separate entry point alongside this property.
         */
        var selectedProduct: IProduct

        /**
         * Both arguments may be null; forProduct mirrors the third argument of
         * DesignActionListeners.ActionListener.onDesignSelected.
         */
        fun setSelectedTemplate(productTemplate: ProductTemplate?, forProduct: IProduct?)

        fun increaseQuantity()

        fun decreaseQuantity()

        val v2Client: IClient

        /**
         * The result is nullable even for a non-null region, so callers must handle a missing
         * configuration.
         */
        fun getRegionConfiguration(productTemplateRegion: ProductTemplateRegion?): ProductTemplateRegionConfiguration?

        fun setSelectedIndex(index: Int)

        fun updateProductBottomSheet()

        /**
         * categoryId is always present, while subcategoryId may be null.
         */
        val categoryId: String
        val subcategoryId: String?
        val baseProductList: List<IProduct?>?

        fun getTemplatePages()

        fun isPhotoBookProduct(): Boolean

        /**
         * This method and assignNewImageToLineItem take the same arguments: the component images
         * and the single TemplatePageConfiguration they belong to.
         */
        fun assignCoverImageToLineItem(componentImages: List<ComponentImage>, pageConfiguration: TemplatePageConfiguration)

        fun assignNewImageToLineItem(componentImages: List<ComponentImage>, pageConfiguration: TemplatePageConfiguration)

        val orderItem: V2OrderItem

        fun addToCart(isProductFirstFlow: Boolean)

        fun onProductTemplateRegionSelected(productTemplateRegion: ProductTemplateRegion?)

        /**
         * Edit mode is reachable through this property, updateEditingMode and isEditing; the
         * interface does not say which of them has side effects.
         */
        var inEditMode: Boolean

        fun updateEditingMode(inEditMode: Boolean)

        fun isEditing(): Boolean

        fun updateTextOnThumbnailView(textRegionConfig: TextRegionConfiguration)

        fun updateBookCoverImage()

        /**
         * Clears the selected regions.
         */
        fun clearSelectedRegions()

        /**
         * selectedRegion is nullable and settable, alongside clearSelectedRegions and
         * onProductTemplateRegionSelected, which also take part in region selection.
         */
        var selectedRegion: ProductTemplateRegion?

        fun isRemoteFilterProduct(): Boolean

        /**
         * sdk, printService and v2Client are non-null, whereas store below may be null.
         */
        val sdk: PrinticularSDK

        fun isSaveButtonEnabled(): Boolean

        val printService: IPrintService

        val store: IStore?

        fun handleEditTemplateSelected()
    }

    /**
     * Passive screen view driven by Presenter; most show methods have a matching hide method for
     * the same sheet.
     */
    interface View : BaseView {
        fun showProgress()

        fun hideProgress()

        fun updateSaveButtonText()

        fun showProductBottomSheet()

        fun hideProductBottomSheet()

        fun updateSelectProductBottomSheet(products: List<IProduct>, selectedProduct: IProduct, categoryName: String)

        /**
         * setQuantity only writes the number, and enabling or disabling the decrement button is a
         * separate call, so the caller decides when the lower limit is reached.
         */
        fun setQuantity(quantity: Int)

        fun disableDecrementButton()

        fun enableDecrementButton()

        /**
         * The picker reports back through three callbacks: the download start and failure
         * callbacks carry no data, and onApply receives the chosen photos. selectionLimit is
         * nullable, so null is an accepted value.
         */
        fun launchPhotoPicker(selectionLimit: Int?, preSelectedPhotos: List<Photo>, productTemplateImageRegionConfiguration: ImageRegionConfiguration, onDownLoadStarted: () -> Unit, onDownloadFailed: () -> Unit, onApply:(List<Photo>) -> Unit)

        fun showDesignBottomSheet()

        /**
         * Has the same parameter list, in the same order, as DesignView.init, including
         * forceUpdate.
         */
        fun updateSelectDesignBottomSheet(orderItem: V2OrderItem, primaryCategoryId: Int?, templateType: String?, selectedTemplate: ProductTemplate?, selectedProduct: IProduct, categoryName: String, forceUpdate: Boolean)

        fun hideDesignBottomSheet()

        /**
         * lineItem defaults to null, so callers may omit it.
         */
        fun renderComponentImages(lineItem: V2LineItem? = null)

        /**
         * Both thumbnail refreshes take the current edit-mode flag: this one covers every
         * thumbnail, and updateThumbnailIndex covers a single position.
         */
        fun updateAllThumbnails(isInEditMode: Boolean)

        fun updateThumbnailIndex(index: Int, isInEditMode: Boolean)

        fun onDecrementQuantityClicked()

        fun onIncrementQuantityClicked()

        fun showEditImageBottomSheet(orderItem: V2OrderItem, selectedProduct: IProduct, productTemplateImageRegionConfiguration: ImageRegionConfiguration)

        fun hideEditImageBottomSheet()

        /**
         * Unlike showTextEditingBottomSheet, this accepts a null configuration, matching
         * EditTextControlsView.init.
         */
        fun showEditTextControlsBottomSheet(productTemplateTextRegionConfiguration: TextRegionConfiguration?)

        fun showTextEditingBottomSheet(productTemplateTextRegionConfiguration: TextRegionConfiguration)

        fun updateTextBottomSheets(productTemplateTextRegionConfiguration: TextRegionConfiguration)

        fun updateThumbnailTextAtIndex(index: Int, textRegionConfig: TextRegionConfiguration)

        fun hideEditTextBottomSheet()

        fun showSizeBottomSheet(productTemplateTextRegionConfiguration: TextRegionConfiguration)

        fun hideSizeBottomSheet()

        fun hideAlignBottomSheet()

        fun showAlignBottomSheet(productTemplateTextRegionConfiguration: TextRegionConfiguration)

        fun hideColorBottomSheet()

        fun showColorBottomSheet(productTemplateTextRegionConfiguration: TextRegionConfiguration)

        fun hideFontBottomSheet()

        fun showFontBottomSheet(productTemplateTextRegionConfiguration: TextRegionConfiguration)

        fun hideTextEditingBottomSheet()

        fun showPageThumbnails(orderItem: V2OrderItem, product: IProduct, pages: List<TemplatePageConfiguration>)

        /**
         * Takes the same pages, order item and product as showPageThumbnails, plus a nullable
         * photo.
         */
        fun updateThumbnailView(templatePageConfigurations: List<TemplatePageConfiguration>, orderItem: V2OrderItem, product: IProduct, photo: Photo?)

        fun hidePageThumbnails()

        fun updateProductName(product: IProduct)

        /**
         * Reports the outcome, whether an item was added, and a product id that may be null.
         */
        fun finishActivity(successful: Boolean, addedItem: Boolean, selectedProductId: String?)

        fun updateSaveButtonState(isEnabled: Boolean)

        fun goToNextScreen(isProductFirstFlow: Boolean)
    }

    /**
     * Holder side of the thumbnail list: getImageViewMatrix and getPhotoViewSize give the
     * presenter the holder's current image matrix and photo view size.
     */
    interface ThumbnailViewHolder {
        fun getImageViewMatrix(): FloatArray

        fun getPhotoViewSize(): ViewSize

        fun updateThumbnailView(thumbnailViewSettings: ThumbnailViewSettings, orderItem: V2OrderItem, product: IProduct, photo: Photo?)

        fun updateText(textRegionConfig: TextRegionConfiguration)

        fun clearSelectedRegion()

        /**
         * Answers a bounds question for text settings against a ProductTemplateVariant, the same
         * kind of Boolean check that TextRegionConfigEditListener.wouldUpdateBreachBounds makes at
         * listener level.
         */
        fun determineIfTextWouldBreachBounds(textRegionSettings: TextRegionSettings, variant: ProductTemplateVariant): Boolean
    }

    /**
     * Represents an Adapter for recycler views that will display a list of thumbnails.
     */
    interface ThumbnailListPresenter {

        /**
         * Follows the RecyclerView pattern: position is expected to lie in 0 until getItemCount().
         */
        fun bindView(holder: ThumbnailViewHolder, position: Int)
        fun getItemCount(): Int
        fun setProduct(product: IProduct)
        fun setTemplatePageConfigurations(templatePageConfigurations: List<TemplatePageConfiguration>)
        fun setIsInEditMode(isInEditMode: Boolean)
        fun getViewType(): Int

        /**
         * getViewType returns an Int, and these constants are the values defined for it here:
         * VIEW_TYPE_SINGLE is 0 and VIEW_TYPE_MULTI is 1.
         */
        companion object {
            const val VIEW_TYPE_SINGLE = 0
            const val VIEW_TYPE_MULTI = 1
        }
    }

    interface ThumbnailPageViewHolder {
        fun bindView(thumbnailViewSettings: ThumbnailViewSettings)
        fun setName(name: String)
        /**
         * The listener receives an Int and may be null, so a holder can be left without a click
         * handler.
         */
        fun setOnClickListener(onClickListener: Function1<Int, Unit>?)
        fun setSelected(selected: Boolean)
    }

    interface ThumbnailPageListPresenter {
        fun bindView(holder: ThumbnailPageViewHolder, position: Int)
        fun getItemCount(): Int
        fun getSelectionListener(): Function2<Int, Int, Unit> // NewSelectedIndex and PreviousSelectedIndex
        fun setSelectionListener(selectionListener: Function2<Int, Int, Unit>)
        fun getSelectedIndex(): Int
        /**
         * The selected index has its own getter and setter, separate from the stored selection
         * callback.
         */
        fun setSelectedIndex(selectedIndex: Int)
    }

    interface ProductView : EditTemplatesContract.BaseBottomSheet {
        /**
         * Only products and categoryName are required; selectedProduct may be null, handle and
         * title default to hidden, and pricePrefix defaults to null.
         */
        fun init(products: List<IProduct>, selectedProduct: IProduct?, categoryName: String, showHandle: Boolean = false, showTitle: Boolean = false, pricePrefix: String? = null)
    }

    interface ProductListPresenter {
        fun bindProductView(holder: SelectProductViewHolder, position: Int)
        fun getItemCount(): Int
        fun setIsGrid(isGrid: Boolean)
        fun isGrid(): Boolean
    }

    interface ProductItemView {
        fun setImage(resource: String)
        fun setName(name: String)
        /**
         * Price arrives as a raw Double with a separate currency symbol and an optional prefix,
         * which leaves formatting to the implementation.
         */
        fun setPrice(price: Double, currencySymbol: String, pricePrefix: String?)
        fun setSelected(isSelected: Boolean)
        fun setOnClickListener(unit: Function0<Unit>)
    }

    /**
     * Loading is exposed as suspend functions, so they must be called from a coroutine; subscribe
     * attaches a DesignView and unsubscribe releases it.
     */
    interface DesignPresenter {

        suspend fun getTemplateFilters()

        suspend fun setTemplateFilters(filters: List<ProductTemplateGroupTag>?)

        /**
         * forceUpdate is the same flag that View.updateSelectDesignBottomSheet and DesignView.init
         * carry.
         */
        suspend fun getTemplates(forceUpdate: Boolean)

        suspend fun pageTemplates()

        fun subscribe(designView: DesignView)
        fun unsubscribe()
    }

    interface DesignView : EditTemplatesContract.BaseBottomSheet {
        fun setUpDesignSelector(photo: Photo?, selectedTemplate: ProductTemplate?, isDesignerPrint: Boolean, repository: TemplateRepository, product: IProduct)

        fun setUpLoadingDesignSelector()

        fun updateMainView(design: ProductTemplate?, previouslySelectedDesign: ProductTemplate?, forProduct: IProduct?)

        fun updateTemplateRecyclerView(templates: List<ProductTemplate>)

        fun hideNoDesignView()

        fun showNoDesignView()

        fun showRetryLayout()

        fun hideRetryLayout()

        fun hideHandle()

        fun showHandle()

        fun hideDesignRecyclerView()

        fun hideFilterRecyclerView()

        fun updateFilterRecyclerView(isFolded: Boolean)

        fun showDesignRecyclerView()

        fun showFilterRecyclerView()

        fun init(orderItem: V2OrderItem, primaryCategoryId: Int?, templateType: String?, selectedTemplate: ProductTemplate?, selectedProduct: IProduct, categoryName: String, forceUpdate: Boolean)

        /**
         * The three presenters are settable properties, so they can be assigned after the view is
         * constructed.
         */
        var presenter: DesignPresenter
        var designListPresenter: DesignListPresenter
        var designFilterListPresenter: DesignFilterListPresenter
    }

    interface DesignListPresenter {
        fun getCurrentValidTemplates(): List<ProductTemplate?>
        /**
         * Returns a Boolean for the product and design combination.
         */
        fun setSelectedProduct(product: IProduct, selectedDesign: ProductTemplate?): Boolean
        fun bindView(holder: DesignItemView, position: Int, isLoading: Boolean)
        /**
         * getItemCount and bindView both take an isLoading flag, so the count and the binding can
         * differ while loading.
         */
        fun getItemCount(isLoading: Boolean): Int
        fun isGridLayout(): Boolean
        fun setIsGridLayout(isGridLayout: Boolean)
        /**
         * Takes the designer-print flag and a raw nullable list and returns a list;
         * setValidTemplates instead takes a list, and updateValidTemplates takes no input.
         */
        fun getValidTemplates(isDesignerPrint: Boolean, templates: List<ProductTemplate?>): List<ProductTemplate?>
        fun setValidTemplates(templates: List<ProductTemplate?>)
        fun updateValidTemplates()
        fun getSelectedDesign(): ProductTemplate?
        fun canPage(): Boolean
    }

    interface DesignFilterListPresenter {
        /**
         * A mutable ArrayList held in a var, so the list can be edited in place or replaced as a
         * whole.
         */
        var selectedTags: ArrayList<ProductTemplateGroupTag>
        val itemCount: Int
        fun bindView(holder: DesignFilterItemView, position: Int)
        /**
         * Takes a completion callback instead of returning a value.
         */
        fun updateValidTags(onUpdate:() -> Unit)
    }

    interface DesignItemView {
        fun setViewSize(template: ProductTemplate?, product: IProduct?, isVertical: Boolean)
        fun setLoadingViewSize()
        fun setLoadingImage()
        /**
         * The Boolean tells the holder whether resource is a user photo.
         */
        fun setImage(resource: String, isUserPhoto: Boolean)
        fun setSelected(isSelected: Boolean)
        fun setOnClickListener(unit: Function0<Unit>)
    }

    interface DesignFilterItemView {
        fun setName(name: String)
        fun setSelected(selected: Boolean)
        fun setOnClickListener(action: Function0<Unit>)
    }

    /**
     * Extended by ProductView, DesignView, EditTextControlsView, EditImageRegionView and
     * BaseTextEditingViewHolder with its five subtypes. The listener is nullable, and canBeUpdated
     * returns a Boolean.
     */
    interface BaseBottomSheet {
        val baseBottomSheetListener: BaseBottomSheetActionListener?
        fun setTitle(title: String?)
        fun hideBottomSheet()
        fun onExpand()
        fun onCollapse()
        fun onHalfExpand()
        fun peekBottomSheet()
        fun setGridLayoutManager()
        fun setLinearLayoutManager()
        fun halfExpandBottomSheet()
        fun canBeUpdated(): Boolean
    }

    interface BaseTextEditingViewHolder:BaseBottomSheet {
        /**
         * init passes in the configuration, the edit listener and the analytics tracker; listener
         * is also a nullable var, so it can be replaced or cleared later.
         */
        fun init(textRegionConfig: TextRegionConfiguration, configListener: DesignActionListeners.TextRegionConfigEditListener, analyticsTracker: AnalyticsTracker)
        var listener: DesignActionListeners.TextRegionConfigEditListener?

        fun onCancelClicked(textRegionConfig: TextRegionConfiguration)
        fun onDoneClicked()
    }

    interface EditTextSizeView:BaseTextEditingViewHolder {
        fun onSizeChanged(size: Int)
    }

    interface AlignmentControlsView:BaseTextEditingViewHolder {
        fun onLeftClicked(textRegionConfig: TextRegionConfiguration)
        fun onCenterClicked(textRegionConfig: TextRegionConfiguration)
        fun onRightClicked(textRegionConfig: TextRegionConfiguration)
    }

    interface EditTextColorView:BaseTextEditingViewHolder {
        fun onColorSelected(color: IColor)
    }

    interface TextColorListPresenter {
        fun bindColorView(holder: TextColorViewHolder, position: Int)
        fun getItemCount(): Int

    }

    interface TextFontListPresenter {
        fun updateAvailableFonts()
        fun bindFontView(holder: TextFontViewHolder, position: Int)
        fun getItemCount(): Int
    }

    interface TextColorViewHolder {
        fun setColor(color: String)
        fun setSelected(selected: Boolean)
        fun setOnClickListener(action: Function0<Unit>)
    }

    interface TextFontViewHolder {
        fun setOnClickListener(action: Function0<Unit>)
        fun setFont(fontName: String, fontLocation: String, fontInfo: IFont)
        fun setSelected(selected: Boolean)
    }

    interface EditTextFontView:BaseTextEditingViewHolder {
        fun onFontSelected(font: IFont)
    }

    interface EditTextControlsView:BaseBottomSheet {
        fun init(productTemplateTextRegionConfiguration: TextRegionConfiguration?, analyticsTracker: AnalyticsTracker)
        fun onSizeClicked()
        fun onAlignClicked()
        fun onColorClicked()
        fun onFontClicked()
        fun onTextClicked()
    }

    /**
     * Adds nothing to BaseTextEditingViewHolder.
     */
    interface EditTextView:BaseTextEditingViewHolder

    interface EditImageRegionView : BaseBottomSheet {

        /**
         * Eleven parameters, six of them defaulted: the three flags default to false, and the
         * replace-photo hook, done hook and frame type default to null.
         */
        fun init(orderItem: V2OrderItem, product: IProduct, photo: Photo?, imageRegionConfiguration: ImageRegionConfiguration, analyticsTracker: AnalyticsTracker, whiteSpaceEnabled: Boolean = false, replacePhotoEnabled: Boolean = false, onReplacePhotoClicked: Function0<Unit>? = null, removeFilterOptions: Boolean = false, onDoneClicked: Function0<Unit>? = null, frameType: FrameType? = null)
        fun onCancelClicked()
        fun onFlipHorizontallyClicked()
        fun onFlipVerticallyClicked()
        fun onRotateLeftClicked()
        fun onRotateRightClicked()
        fun onResetClicked()
        /**
         * filter is nullable, as it is in EditImagePresenter.setSelectedFilter.
         */
        fun onFilterChange(filter: FilterType?)
        fun onDoneClicked(imageRegionConfiguration: ImageRegionConfiguration)
        fun onReplaceClicked()
        val templateRegionInformation: TemplateRegionInformation?
        fun updateThumbnailView(thumbnailViewSettings: ThumbnailViewSettings, orderItem: V2OrderItem, product: IProduct, photo: Photo?, reset: Boolean = false)
        fun setPhoto(photo: Photo)
        fun showRotateButtons()
        fun hideRotateButtons()
        fun showFilterOptions()
        fun hideFilterOptions()
        fun showFlipButtons()
        fun hideFlipButtons()
        fun updateAndResetView()
        fun setUpFilterSelector()
        fun showLoading()
        fun hideLoading()
    }

    /**
     * subscribe attaches an EditImageRegionView and unsubscribe releases it; photo is the only
     * mutable property, orderItem and frameType may be null, and product is non-null.
     */
    interface EditImagePresenter {
        fun subscribe(view: EditImageRegionView)
        fun unsubscribe()

        fun updateView(isResetting:Boolean = false)

        var photo: Photo?
        val imageRegionConfiguration: ImageRegionConfiguration
        fun saveRegionConfiguration()
        fun setSelectedFilter(filter: FilterType?)

        val isEdited: Boolean
        val orderItem: V2OrderItem?
        val product: IProduct
        val whiteSpaceEnabled: Boolean
        val frameType:FrameType?
    }
    interface FilterListPresenter {
        fun bindFilterView(holder: ImageFilterView, position: Int)
        fun setInitialSelection(index:Int)
        fun getItemCount(): Int
    }

    interface ImageFilterView {
        fun setFilterImage(filterImage:Photo?, filterType: FilterType)
        fun setSelected(selected: Boolean)
        fun setFilterName(@StringRes name: Int)
        fun setOnClickListener(unit: Function0<Unit>)
    }
}
