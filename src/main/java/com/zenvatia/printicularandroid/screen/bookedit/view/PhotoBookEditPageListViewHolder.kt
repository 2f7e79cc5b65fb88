/*
 * Holder for one editable page or month row, wrapping a ThumbnailViewHolder that draws the page
 * content. The presenter pushes state in through the contract methods; updateThumbnailView stores
 * the latest ThumbnailViewSettings, which the thumbnail's selection callback later reads to report
 * the frame type through onClick. Layout tweaks, frame hiding and the page label depend on whether
 * the selected category is photo books; any other category is labelled with a month name.
 */
package com.zenvatia.printicularandroid.screen.bookedit.view

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvaren.printicularsdk.model.jsonapi.FrameType
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateRegion
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemPhotoBookPageBinding
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.bookedit.PhotoBookEditContract
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.view.ThumbnailViewHolder
import java.text.SimpleDateFormat
import java.util.Calendar

class PhotoBookEditPageListViewHolder(
    private val selectedCategory: CategoryListItem?,
    binding: ItemPhotoBookPageBinding,
    onClick: (FrameType?) -> Unit,
) : PhotoBookPageViewHolder(binding),
    PhotoBookEditContract.PageListViewHolder {

    /**
     * Set on each updateThumbnailView call; while it is still null, a tap reports a null frame
     * type.
     */
    var thumbnailViewSettings: ThumbnailViewSettings? = null

    private var layoutPage: ConstraintLayout = binding.layoutPage
    private val tvPageNumber = binding.tvPageNumber
    private val context = binding.root.context
    private val ivEdit = binding.ivEdit

    private var thumbnailViewHolder: ThumbnailViewHolder

    init {
        // Photo book rows get the default margin above and below; the params are assigned back so
        // the view picks up the change.
        if (selectedCategory == CategoryListItem.PHOTO_BOOKS) {
            (binding.layoutPage.layoutParams as ConstraintLayout.LayoutParams).apply {
                val paddingMargin = binding.root.resources.getDimensionPixelSize(R.dimen.default_margin)
                setMargins(0, paddingMargin, 0, paddingMargin)
            }.also { binding.layoutPage.layoutParams = it }
        }

        thumbnailViewHolder =
            ThumbnailViewHolder(binding.includeThumbnailDisplay, object : DesignActionListeners.SelectionListener {
                override fun onItemSelected(productTemplateRegion: ProductTemplateRegion?) {
                    // Reads the field at tap time, so it reports the frame type of whatever was
                    // bound last, not the one present at construction.
                    onClick(this@PhotoBookEditPageListViewHolder.thumbnailViewSettings?.frameType)
                }
            })
    }

    override fun updateThumbnailView(
        thumbnailViewSettings: ThumbnailViewSettings,
        orderItem: V2OrderItem,
        product: IProduct,
        photo: Photo?,
    ) {
        this.thumbnailViewSettings = thumbnailViewSettings
        // Page and cover frame types lose the card elevation and background; other frame types
        // leave both as they are.
        if (thumbnailViewSettings.frameType == FrameType.LEFT_PAGE ||
            thumbnailViewSettings.frameType == FrameType.RIGHT_PAGE ||
            thumbnailViewSettings.frameType == FrameType.WINDOW_FIRST_PAGE ||
            thumbnailViewSettings.frameType == FrameType.CUSTOM_COVER
        ) {
            layoutPage.elevation = 0F
            layoutPage.setBackgroundColor(Color.TRANSPARENT)
        }

        // The edit icon shows only on the custom cover.
        if (thumbnailViewSettings.frameType == FrameType.CUSTOM_COVER) {
            ivEdit.visibility = View.VISIBLE
        } else {
            ivEdit.visibility = View.GONE
        }

        thumbnailViewHolder.setUpView(thumbnailViewSettings, orderItem, product, photo)
    }

    override fun hideFrameImage() {
        // Does nothing outside photo books.
        if (selectedCategory == CategoryListItem.PHOTO_BOOKS) {
            thumbnailViewHolder.hideFrameImage()
            thumbnailViewHolder.hideBookFrameImage()
            ivEdit.visibility = View.GONE
        }
    }

    override fun clearSelectedRegion() = thumbnailViewHolder.clearSelectedRegion()

    override fun updatePageNumber(pageNumber: Int) {
        if (selectedCategory == CategoryListItem.PHOTO_BOOKS) {
            // Photo books show a one-based number: page index 0 is labelled "1".
            tvPageNumber.text = pageNumber.inc().toString()
        } else {
            // Other categories treat the value as a zero-based Calendar.MONTH, so 0 gives January
            // and 11 gives December, formatted as the full month name in the default locale.
            val monthNumber = pageNumber
            // Day is set to 1 so that short months don't roll over into the next one
            val monthCalendar = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.MONTH, monthNumber)
            }
            val monthName = SimpleDateFormat("MMMM").format(monthCalendar.getTime())
            tvPageNumber.text = monthName
        }
    }

    override fun updateCoverPageText() {
        tvPageNumber.text = context.getString(R.string.front_cover)
    }
}
