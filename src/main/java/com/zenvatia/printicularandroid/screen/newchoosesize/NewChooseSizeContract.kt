/*
 * Defines the contracts for the choose-size screen: the view, its presenter, and the
 * presenter/view-holder pairs behind two lists, one of photos and one of product categories. The
 * screen presenter gets its View through subscribe and gives it up on unsubscribe, so presenter
 * work that calls back into the view belongs between those two calls. Each list presenter reports
 * an item count and fills the view holder for a given position. The RecyclerView-style adapters
 * forward binding to these interfaces.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize

import android.graphics.Matrix
import androidx.work.WorkManager
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImageFrame
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.zenvatia.printicularandroid.core.BaseView
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem

interface NewChooseSizeContract {

    /**
     * State & Actions
     */
    interface View : BaseView {
        fun setContinueButtonView()
        /**
         * lineItemPosition identifies which of the order item's line items the crop applies to.
         */
        fun goToCropActivity(orderItem: OrderItem, lineItemPosition: Int)
        fun goToFrameCropActivity(orderItem: OrderItem, lineItemPosition: Int)
        fun goToZoomedCartActivity(orderItem: OrderItem)
        fun showPaymentMethodDialog()
        fun goToPlaceOrderActivity()
        /**
         * promoProductCount is the number of promotional products the warning is about.
         */
        fun showPromoWarning(promoProductCount: Int)
    }

    interface Presenter {
        /**
         * Holds on to the view for later callbacks; unsubscribe should be called when the view
         * goes away.
         */
        fun subscribe(view: View)
        fun unsubscribe()
        fun handleProductLimitCheck()
        fun handlePaymentMethods()
        fun handlePromoWarning(content: Content)
        /**
         * Takes a product list and returns a list for display, which may differ from the input.
         */
        fun filterProducts(products : List<IProduct>): List<IProduct>
        /**
         * Work is queued on the WorkManager the caller passes in, so it can outlive the screen.
         */
        fun startBackgroundUpload(workManager: WorkManager)
    }

    /**
     * Adapter Contract
     */
    interface PhotoListPresenter {
        /**
         * position is an index in the range 0 until getItemCount().
         */
        fun bind(viewHolder: PhotoViewHolder, position: Int)
        fun getItemCount(): Int
        /**
         * The result goes to the given view holder rather than being returned.
         */
        fun detectIfFacesAreCropped(orderItem: V2OrderItem, lineItem: LineItem?, product: IProduct?,viewHolder: NewChooseSizeContract.PhotoViewHolder)
        fun showLowResWarningApplicable(orderItem: V2OrderItem, selectedProduct: IProduct?,viewHolder: NewChooseSizeContract.PhotoViewHolder)
    }

    interface PhotoViewHolder {
        /**
         * autoCropMatrix is the transform applied to the photo when it is drawn.
         * useShadowImageView picks between the holder's two image views.
         */
        fun setPhoto(orderItem: OrderItem, lineItem: LineItem?, selectedProduct: IProduct?, useShadowImageView: Boolean, autoCropMatrix: Matrix)
        fun resetImageViews()
        fun autoCropFaces(orderItem: OrderItem, lineItem: LineItem?, product: IProduct?, useShadowImageView: Boolean)
        fun hideWarnings()
        fun setFixedImage(orderItem: OrderItem)
        fun setFrame(frame: IProductImageFrame)
        fun setViewSize(orderItem: OrderItem, product: IProduct?)
        fun showLowResolutionWarning()
        fun hideCropIcon()
        fun showCropIcon()
        fun showPreviewIcon()
        fun hidePreviewIcon()
        /**
         * A null products list is accepted here.
         */
        fun setProductSizeList(orderItem: OrderItem, products: List<IProduct>?)
        fun setProductCategoryAdapter()
    }

    interface ProductCategoryListPresenter {
        fun bind(viewHolder: ProductCategoryViewHolder, position: Int)
        fun getItemCount(): Int
    }

    interface ProductCategoryViewHolder {
        /**
         * Takes Android resource ids, a drawable id here and a string id below, rather than loaded
         * values.
         */
        fun setImage(drawableRes: Int)
        fun setCategoryName(stringRes: Int)
    }

}
