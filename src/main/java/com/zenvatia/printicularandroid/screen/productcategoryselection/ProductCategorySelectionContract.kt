/*
 * Defines the contract between the product category selection screen and its presenters. A list
 * presenter fills each product row through ProductView and reports clicks, and a screen Presenter
 * drives a View that shows the product selector, cropping and quantity controls, a thumbnail and
 * category information. A Presenter gets its View through subscribe and lets go of it through
 * unsubscribe.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection

import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.CreativeControllerFragmentCallbacks
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import java.io.File

interface ProductCategorySelectionContract {
    /**
     * One product row. On each bind, ListPresenter sets the name, image, selected state and click
     * listener, and sets either the price followed by showPrice or only hidePrice.
     */
    interface ProductView {
        fun setProductName(name: String)
        /**
         * The amount and its display symbol arrive separately. ListPresenter passes 0.0 when no
         * price is found.
         */
        fun setProductPrice(price: Double, currencySymbol: String)
        fun showPrice()
        fun hidePrice()
        /**
         * Null is passed when the product has no image flagged as a thumbnail.
         */
        fun setProductImage(productImage: IProductImage?)
        fun setSelected(selected: Boolean)
        fun setOnClickListener(listener: () -> Unit)
    }

    /**
     * Backs a product list: bindProductView expects a position from 0 to getItemCount minus one.
     */
    interface ListPresenter {
        fun bindProductView(holder: ProductView, position: Int)
        fun getItemCount(): Int
    }

    interface Presenter {
        fun setSelectedProduct(product: IProduct)
        fun getProducts(): List<IProduct>
        fun isSelectedProductInitialised(): Boolean

        /**
         * The View passed here is what the presenter updates; unsubscribe is the matching call
         * when the view goes away.
         */
        fun subscribe(view: ProductCategorySelectionContract.View)
        fun unsubscribe()

        fun incrementQuantity()
        fun decrementQuantity()
        fun addToCart()

        fun isEditing(): Boolean

        fun getWrap(imageViewWidth: Int, imageViewHeight: Int): Int

        fun generatePreviewPhoto(preview: File, previewWidth: Int, previewHeight: Int)
        fun assignSvgToLineItem(lineItem: V2LineItem,
                                matrix: FloatArray,
                                drawableWidth: Int, drawableHeight: Int,
                                viewWidth: Int, viewHeight: Int)

        fun updateView()
    }

    interface View {
        fun setCallbacks(callbacksCreativeController: CreativeControllerFragmentCallbacks)
        fun setUpProductSelector()
        fun showProductSelector()
        fun hideProductSelector()
        fun onProductChange(product: IProduct)

        fun showCroppingControls()
        fun hideCroppingControls()

        fun showQuantityControls()
        fun hideQuantityControls()

        fun showCropInformation()
        fun updateQuantityTextView(quantity: Int)

        fun setUpThumbnailView(thumbnailViewSettings: ThumbnailViewSettings, orderItem: V2OrderItem, product: IProduct)
        fun saveThumbnail(lineItem: V2LineItem)
        fun finishView(orderItem: V2OrderItem, product: IProduct, isAdded: Boolean)

        // Category information
        fun showProductCategoryInformation(productCategory: ICategory)
    }
}
