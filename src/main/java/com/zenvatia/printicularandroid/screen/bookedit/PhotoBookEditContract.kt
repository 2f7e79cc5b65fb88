/*
 * Declares the contract between the photo book editing screen and its presenters. The View renders
 * the page list, bottom sheets and navigation. The Presenter exposes the order item, line item,
 * SDK, print service, client and selected product, and tells the View when to refresh.
 * PageListPresenter binds each kind of page row by pushing images, text and thumbnail settings
 * into the holder interfaces, which only receive updates.
 */
package com.zenvatia.printicularandroid.screen.bookedit

import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.FrameType
import com.galvaren.printicularsdk.model.jsonapi.base.IClient
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.core.BaseView
import com.zenvatia.printicularandroid.core.IBasePresenter
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings

interface PhotoBookEditContract {

    interface View : BaseView {

        /**
         * Takes the same arguments as updateRecyclerView; one sets the page list up and the other
         * refreshes it for a changed order item, line item or product.
         */
        fun initRecyclerView(orderItem: V2OrderItem, lineItem: V2LineItem, selectedProduct: IProduct)

        fun updateRecyclerView(orderItem: V2OrderItem, lineItem: V2LineItem, selectedProduct: IProduct)

        fun showProductBottomSheet()

        fun hideProductBottomSheet()

        /**
         * Show edit image bottom sheet
         * @param orderItem current order item to get the image
         */
        fun showEditImageBottomSheet(
            orderItem: V2OrderItem,
            selectedProduct: IProduct,
            photo: Photo?,
            productTemplateImageRegionConfiguration: ImageRegionConfiguration,
            allowWhiteSpace: Boolean,
            frameType: FrameType? = null
        )

        fun hideEditImageBottomSheet()

        fun goToPlaceOrderScreen()

        fun updatePage(index: Int)

        fun renderComponentImages()
    }

    /**
     * Because it extends BaseCoroutine, the suspending addToCart has a coroutine context to be
     * launched from.
     */
    interface Presenter : IBasePresenter<View>, BaseCoroutine {

        val selectedCategory: CategoryListItem?

        val orderItem: V2OrderItem

        val lineItem: V2LineItem?

        val sdk: PrinticularSDK

        val printService: IPrintService

        val v2Client: IClient

        /**
         * Mutable so that changeProduct can swap the product the pages are bound against.
         */
        var selectedProduct: IProduct

        fun initViews()

        fun updateViews()

        fun changeProduct(product: IProduct)

        fun updateEditingMode(inEditMode: Boolean)

        /**
         * Move a page to another position
         */
        fun onPageMoved(from: Int, to: Int)

        /**
         * @param frameType the selected frame type, if any
         */
        fun onPageClicked(index: Int, frameType: FrameType? = null)

        fun clearSelectedRegions()

        fun hasValidTemplates(): Boolean

        fun getTemplates()

        /**
         * Suspends, so it must be called from a coroutine and not straight from a UI callback.
         */
        suspend fun addToCart()
    }

    interface PageListPresenter {

        fun bindCoverPageView(holder: StaticPageViewHolder, position: Int)

        fun bindWindowCoverView(holder: WindowCoverViewHolder, position: Int)

        fun bindInsideCoverView(holder: StaticPageViewHolder, position: Int)

        fun bindFirstPageView(holder: StaticPageViewHolder, position: Int)

        fun bindLastPageView(holder: StaticPageViewHolder, position: Int)

        fun bindPageListView(holder: PageListViewHolder, position: Int)

        fun bindInfoPageView(holder: InfoPageViewHolder, position: Int)

        /**
         * In BookEditPageListPresenter this counts page configurations plus static pages, plus
         * back static pages only when showLastPage is true.
         */
        val itemCount: Int

        fun showLastPage(): Boolean

        /**
         * In BookEditPageListPresenter this moves one page to a new index and shifts the pages
         * between, while swap exchanges just two pages.
         */
        fun insert(from: Int, to: Int)

        fun swap(from: Int, to: Int)
    }

    interface StaticPageViewHolder {

        fun updateStaticPageView(image: IProductImage?)

        fun updateCoverPageText()

        fun updateFirstPageText()

        fun updateLastPageText()
    }

    /**
     * Has no members; in BookEditPageListPresenter, bindInfoPageView binds nothing to it.
     */
    interface InfoPageViewHolder

    /**
     * Combines a static cover image with a thumbnail of the first page configuration drawn over
     * it.
     */
    interface WindowCoverViewHolder {

        fun updateStaticPageView(image: IProductImage?)

        fun updateCoverPageText()

        fun updateThumbnailView(
            thumbnailViewSettings: ThumbnailViewSettings,
            orderItem: V2OrderItem,
            product: IProduct,
            photo: Photo?
        )
    }

    interface PageListViewHolder {

        fun updateThumbnailView(
            thumbnailViewSettings: ThumbnailViewSettings,
            orderItem: V2OrderItem,
            product: IProduct,
            photo: Photo?
        )

        fun hideFrameImage()

        fun updateCoverPageText()

        fun updatePageNumber(pageNumber: Int)

        fun clearSelectedRegion()
    }
}
