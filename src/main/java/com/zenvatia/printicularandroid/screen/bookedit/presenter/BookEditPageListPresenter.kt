/*
 * Binds each row of the photo book page list to its holder. Static rows get a fixed product image
 * and text. The window cover and content pages get a ThumbnailViewSettings built from their page
 * configuration in lineItem: a frame or shadow, a template or a plain size, selection detection
 * and a white background. Adapter positions map to pageConfigurations indices by subtracting the
 * product's static page count. insert and swap reorder pageConfigurations and photos with the same
 * indices, so index i of one stays paired with index i of the other.
 */
package com.zenvatia.printicularandroid.screen.bookedit.presenter

import android.graphics.Color
import com.galvaren.printicularsdk.model.jsonapi.FrameType
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.extensions.backStaticPageCount
import com.zenvatia.printicularandroid.extensions.coverImage
import com.zenvatia.printicularandroid.extensions.firstPage
import com.zenvatia.printicularandroid.extensions.insideCoverImage
import com.zenvatia.printicularandroid.extensions.lastPage
import com.zenvatia.printicularandroid.extensions.staticPageCount
import com.zenvatia.printicularandroid.extensions.windowCoverImage
import com.zenvatia.printicularandroid.extensions.isCustomCoverAvailable
import com.zenvatia.printicularandroid.extensions.isLastPageAvailable
import com.zenvatia.printicularandroid.extensions.isLeftPageFrameAvailable
import com.zenvatia.printicularandroid.extensions.isRightPageFrameAvailable
import com.zenvatia.printicularandroid.extensions.isWindowFirstPageAvailable
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.bookedit.PhotoBookEditContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils
import java.util.Collections

class BookEditPageListPresenter(
    private val orderItem: V2OrderItem,
    private val lineItem: V2LineItem,
    private var product: IProduct
) : PhotoBookEditContract.PageListPresenter {

    /**
     * Passed to enableProductTemplate as the edit-mode flag for every page that has a template.
     */
    private var isInEditMode = false

    override fun bindCoverPageView(holder: PhotoBookEditContract.StaticPageViewHolder, position: Int) {
        holder.updateStaticPageView(product.coverImage)
        holder.updateCoverPageText()
    }

    /**
     * Only the first page configuration is drawn over the window cover; if pageConfigurations is
     * null or empty, only the static image and cover text are set.
     */
    override fun bindWindowCoverView(holder: PhotoBookEditContract.WindowCoverViewHolder, position: Int) {
        holder.updateStaticPageView(product.windowCoverImage)
        holder.updateCoverPageText()

        lineItem.pageConfigurations?.getOrNull(0)?.let { pageConfiguration ->
            val optimizedPhoto = pageConfiguration.photo
            val settings = ThumbnailViewSettings.Builder(orderItem, product)
                .enableCropping(false, true)
                .showMargins(false)
            // Get the suitable frame
            optimizedPhoto?.let {
                // The window cover always asks for the WINDOW_FIRST_PAGE frame, whatever the
                // position.
                val frameType = FrameType.WINDOW_FIRST_PAGE
                val productImageFrame = ProductUtils.getSuitableFrame(
                    optimizedPhoto,
                    product,
                    frameType
                )?.productImageFrame

                // If no suitable frame is found, neither a frame resource nor a frame type is set.
                productImageFrame?.let { frame ->
                    settings.setFrameResource(true, frame)
                    settings.setFrameType(frameType)
                }
            }
            // With a template, layout follows the template regions; without one, setViewSize
            // decides the size from the orientation of orderItem.getPhoto(product), not of the
            // page's own photo.
            pageConfiguration.selectedTemplate?.let { template ->
                // Enable product template

                settings.enableProductTemplate(
                    template,
                    isInEditMode,
                    pageConfiguration.selectedRegion,
                    pageConfiguration.regionConfigurations
                )
            } ?: settings.setViewSize(
                isPhotoPortrait = ImageSizeCalculator().isPortrait(orderItem.getPhoto(product)),
                regionConfigurations = pageConfiguration.regionConfigurations
            )

            settings.enableSelectionDetection()

            // White page background
            settings.setBackgroundColor(Color.WHITE)

            holder.updateThumbnailView(settings.build(), orderItem, product, optimizedPhoto)
        }
    }

    override fun bindInsideCoverView(holder: PhotoBookEditContract.StaticPageViewHolder, position: Int) {
        holder.updateStaticPageView(product.insideCoverImage)
    }

    override fun bindFirstPageView(holder: PhotoBookEditContract.StaticPageViewHolder, position: Int) {
        holder.updateStaticPageView(product.firstPage)
        holder.updateFirstPageText()
    }

    override fun bindLastPageView(holder: PhotoBookEditContract.StaticPageViewHolder, position: Int) {
        holder.updateStaticPageView(product.lastPage)
        holder.updateLastPageText()
    }

    /**
     * A custom cover at position 1 maps to index 0; otherwise, with a static page count of 2,
     * position 4 maps to index 2.
     */
    override fun bindPageListView(holder: PhotoBookEditContract.PageListViewHolder, position: Int) {
        // Calculate page position
        val pagePosition =
            if (product.isCustomCoverAvailable && position == 1) 0 else position - product.staticPageCount
        // getOrNull returns null for a negative or too large index, so such a holder is left
        // untouched.
        lineItem.pageConfigurations?.getOrNull(pagePosition)?.let { pageConfiguration ->
            val optimizedPhoto = pageConfiguration.photo
            // With a custom cover, index 0 is the cover, so page labels shift down by one: index 3
            // shows page number 2.
            if (product.isCustomCoverAvailable) {
                if (pagePosition == 0) {
                    holder.updateCoverPageText()
                } else {
                    holder.updatePageNumber(pagePosition - 1)
                }
            } else {
                holder.updatePageNumber(pagePosition)
            }
            val settings = ThumbnailViewSettings.Builder(orderItem, product)
                .enableCropping(false, true)
                .showMargins(false)

            // Set image shadows.
            if (product.hasFrame() != true) {
                // hasFrame() may return null, and null is treated like false, so the page gets a
                // shadow.
                settings.enableShadow()
            } else if (optimizedPhoto != null) {
                // Get the suitable frame
                val frameType = when {
                    // Checks run in order, so on index 0 a window first page wins over a custom
                    // cover. Left and right frames alternate by raw adapter position: position 4
                    // gets LEFT_PAGE and position 5 gets RIGHT_PAGE. When no case matches, null is
                    // passed to getSuitableFrame.
                    pagePosition == 0 && product.isWindowFirstPageAvailable -> FrameType.WINDOW_FIRST_PAGE
                    pagePosition == 0 && product.isCustomCoverAvailable -> FrameType.CUSTOM_COVER
                    product.isLeftPageFrameAvailable && product.isRightPageFrameAvailable -> {
                        if (position % 2 == 0) {
                            FrameType.LEFT_PAGE
                        } else {
                            FrameType.RIGHT_PAGE
                        }
                    }
                    else -> null
                }
                val productImageFrame = ProductUtils.getSuitableFrame(
                    optimizedPhoto,
                    product,
                    frameType
                )?.productImageFrame

                productImageFrame?.let { frame ->
                    settings.setFrameResource(true, frame)
                    // The frame type is set only when one was chosen; a frame found for a null
                    // type still sets the frame resource.
                    frameType?.let {
                        settings.setFrameType(it)
                    }
                }
            }

            // Runs before the template is applied, so a region selection from an earlier binding
            // of this holder is not left showing.
            holder.clearSelectedRegion()

            pageConfiguration.selectedTemplate?.let { template ->
                // Enable product template

                settings.enableProductTemplate(
                    template,
                    isInEditMode,
                    pageConfiguration.selectedRegion,
                    pageConfiguration.regionConfigurations
                )
            } ?: settings.setViewSize(
                isPhotoPortrait = ImageSizeCalculator().isPortrait(orderItem.getPhoto(product)),
                regionConfigurations = pageConfiguration.regionConfigurations
            )

            settings.enableSelectionDetection()

            // White page background
            settings.setBackgroundColor(Color.WHITE)

            // The holder gets the page configuration's photo, which may be null.
            holder.updateThumbnailView(settings.build(), orderItem, product, optimizedPhoto)
        }
    }

    /**
     * Info pages take no data from this presenter.
     */
    override fun bindInfoPageView(holder: PhotoBookEditContract.InfoPageViewHolder, position: Int) {
    }

    /**
     * Example: 5 configurations and a static page count of 2 make 7, which is odd, so when a last
     * page is available the back static pages are added.
     */
    override val itemCount: Int
        get() = (lineItem.pageConfigurations?.size ?: 0) + product.staticPageCount +
                if (showLastPage()) product.backStaticPageCount else 0

    /**
     * True only when the product has a last page and the front pages number an odd count; 4
     * configurations plus 2 static pages make 6, so the result is false.
     */
    override fun showLastPage(): Boolean {
        val contentPageCount =
            (lineItem.pageConfigurations?.size ?: 0) + product.staticPageCount
        return product.isLastPageAvailable && contentPageCount % 2 == 1
    }

    /**
     * Moves the element at from to index to by repeatedly swapping with from held fixed. From 3 to
     * 1 on [a,b,c,d]: swap(3,1) gives [a,d,c,b], then swap(3,2) gives [a,d,b,c]. When from equals
     * to, the loop is empty.
     */
    override fun insert(from: Int, to: Int) {
        if (from > to) {
            for (i in to until from) {
                Collections.swap(lineItem.pageConfigurations, from, i)
                Collections.swap(lineItem.photos, from, i)
            }
        } else {
            // From 1 to 3 on [a,b,c,d]: swap(1,3) gives [a,d,c,b], then swap(1,2) gives [a,c,d,b],
            // which moves b to index 3.
            for (i in to downTo from + 1) {
                Collections.swap(lineItem.pageConfigurations, from, i)
                Collections.swap(lineItem.photos, from, i)
            }
        }
    }

    /**
     * Both lists must hold both indices, or Collections.swap throws IndexOutOfBoundsException.
     */
    override fun swap(from: Int, to: Int) {
        Collections.swap(lineItem.pageConfigurations, from, to)
        Collections.swap(lineItem.photos, from, to)
    }

}
