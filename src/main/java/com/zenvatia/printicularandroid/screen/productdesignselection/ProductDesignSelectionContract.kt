/*
 * Groups the interfaces for the product and design selection screen under one type. The main
 * Presenter works with a View that it receives through subscribe. Two list presenters fill row
 * views by position, and those rows are the DesignView and ProductView interfaces declared here.
 * Only signatures are declared, so behaviour and call order come from whichever classes implement
 * them.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.CreativeControllerFragmentCallbacks
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ViewSize
import java.io.File

interface ProductDesignSelectionContract {

    /**
     * This is the screen-level presenter; subscribe gives it the View it works with, and
     * unsubscribe is the matching call that releases it.
     */
    interface Presenter {
        val isDesignerPrint: Boolean
        fun setSelectedProduct(product: IProduct)
        fun getProducts(): List<IProduct>
        fun getSelectedProduct(): IProduct
        fun getSelectedDesign(): ProductTemplate?
        fun setSelectedDesign(productTemplate: ProductTemplate?)
        /**
         * Both arguments and the result are nullable, so callers must handle the case where no
         * variant is returned.
         */
        fun getVariantFromProductAndTemplate(productTemplate: ProductTemplate?, product: IProduct?): ProductTemplateVariant?
        fun updateViews()
        fun addToCart()
        val categoryId: Int
        /**
         * Because this is a suspend function, it can only be called from a coroutine or from
         * another suspend function.
         */
        suspend fun getDesigns()
        /**
         * Takes a FloatArray matrix together with the drawable's and the view's width and height,
         * all as separate integers.
         */
        fun assignSvgToLineItem(lineItem: V2LineItem, matrix: FloatArray, drawableWidth: Int, drawableHeight: Int, viewWidth: Int, viewHeight: Int)
        fun createViews()
        fun subscribe(view: View)
        fun unsubscribe()
        val isEditing: Boolean
        fun incrementQuantity()
        fun decrementQuantity()
        fun hasLoadedDesigns(): Boolean
        fun generatePreviewPhoto(file: File, bitmapWidth: Int, bitmapHeight: Int)
        fun isSelectedProductInitialised(): Boolean
    }

    /**
     * This presenter backs the design list; its row binding is done through the DesignView
     * interface.
     */
    interface DesignListPresenter {
        fun getSelectedDesign(): ProductTemplate?
        fun getValidTemplates(isDesignerPrint: Boolean, templates: List<ProductTemplate>): List<ProductTemplate>
        fun getCurrentValidTemplates(): List<ProductTemplate>
        fun setValidTemplates(templates: List<ProductTemplate>)
        /**
         * Unlike ProductListPresenter.getItemCount, this count takes a loading flag, and
         * bindDesignView receives the same kind of flag for each row.
         */
        fun getItemCount(isLoading: Boolean): Int
        fun canPage(): Boolean
        suspend fun getDesignsPaged()
        fun bindDesignView(holder: DesignView, position: Int, loading: Boolean)
        /**
         * Takes the product and a design that may be null, and reports the outcome as a Boolean.
         */
        fun setSelectedProduct(product: IProduct, selectedDesign: ProductTemplate?): Boolean
    }

    /**
     * This presenter backs the product list, binding ProductView rows by their position.
     */
    interface ProductListPresenter {
        fun getItemCount(): Int
        fun bindProductView(holder: ProductView, position: Int)
    }

    /**
     * This is the screen surface the Presenter drives; most members are show and hide pairs for
     * sections, or setUp methods that build the selectors and the thumbnail view from the data
     * passed in.
     */
    interface View {
        fun hideQuantityControls()
        fun setTitle(title: String)
        fun getThumbnailViewSize(): ViewSize?
        fun hideProductSelector()
        fun showProductSelector()
        fun showQuantityControls()
        fun updateDesignView(product: IProduct)
        fun updateQuantityTextView(quantity: Int)
        fun setUpDesignSelector(photo: Photo,
                                isDesignerPrint: Boolean,
                                templates: List<ProductTemplate>,
                                product: IProduct)

        fun onProductChange(product: IProduct)
        fun onDesignChange(productTemplate: ProductTemplate?, product: IProduct)
        fun setProductAdapterTitle(categoryName: String)
        fun finishView(orderItem: V2OrderItem, product: IProduct,
                       isAdded: Boolean)

        fun hideCroppingControls()

        fun showCroppingControls()

        fun cancel()

        fun showDesignTitle()

        fun hideDesignTitle()
        fun setUpProductSelector()
        fun setUpLoadingDesignSelector()
        fun hideDesignRecyclerView()
        fun showNoDesignsView()
        fun hideNoDesignsView()
        fun hideRetryDesignView()
        fun showRetryDesignView()
        fun showDesignRecyclerView()
        fun setPagingListener()
        fun updateSaveButtonText()
        fun saveThumbnail(lineItem: V2LineItem)
        fun setCallbacks(callbacksCreativeController: CreativeControllerFragmentCallbacks)
        fun setUpThumbnailView(thumbnailViewSettings: ThumbnailViewSettings,
                               orderItem: V2OrderItem,
                               product: IProduct)
    }

    /**
     * Each design row is bound either with a template and photo or with loading placeholders,
     * through the setLoading methods.
     */
    interface DesignView {
        fun setThumbnail(template: ProductTemplate?, photo: Photo?)
        fun setLoadingThumbnail()
        fun setViewSize(template: ProductTemplate?, product: IProduct?, isVertical: Boolean)
        fun setLoadingViewSize()
        /**
         * The click handler is a plain Kotlin lambda rather than an Android listener type.
         */
        fun setOnClickListener(onClick: () -> kotlin.Unit)
        fun setSelected(isSelected: Boolean)
    }

    interface ProductView {

        fun setProductName(name: String)
        /**
         * The price arrives as a Double, with the currency symbol as a separate string.
         */
        fun setProductPrice(price: Double, currencySymbol: String)

        fun showProductPrice()
        fun hideProductPrice()

        fun setOnClickListener(onClick: () -> kotlin.Unit)
        fun setSelected(isSelected: Boolean)
    }
}
