/*
 * Adapter for photo book page editing that decides which page kind sits at each row, from the
 * selected product's capabilities and the presenter, with an info page always at row 0. Each view
 * type maps to its own holder and to a matching presenter bind method, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree. Only ordinary book pages can be dragged.
 * Drag positions are converted by adjustedPosition from adapter rows into presenter page-list
 * indices before they reach the presenter or the move listener.
 */
package com.zenvatia.printicularandroid.screen.bookedit.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galvaren.printicularsdk.model.jsonapi.FrameType
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.databinding.ItemPhotoBookInfoPageBinding
import com.zenvatia.printicularandroid.databinding.ItemPhotoBookPageBinding
import com.zenvatia.printicularandroid.databinding.ItemPhotoBookStaticPageBinding
import com.zenvatia.printicularandroid.databinding.ItemPhotoBookWindowCoverBinding
import com.zenvatia.printicularandroid.extensions.getStaticPageCount
import com.zenvatia.printicularandroid.extensions.isCoverAvailable
import com.zenvatia.printicularandroid.extensions.isCustomCoverAvailable
import com.zenvatia.printicularandroid.extensions.isFirstPageAvailable
import com.zenvatia.printicularandroid.extensions.isInsideCoverAvailable
import com.zenvatia.printicularandroid.extensions.isWindowCoverAvailable
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.screen.bookedit.PhotoBookEditContract

class PhotoBookEditPageListAdapter(
    private val listPresenter: PhotoBookEditContract.PageListPresenter,
    private val selectedCategory: CategoryListItem?,
    private val selectedProduct: IProduct,
    private val clickListener: (position: Int, frameType: FrameType?) -> Unit,
    private val moveListener: (fromPosition: Int, toPosition: Int) -> Unit,
) : PhotoBookPageListAdapter() {

    /**
     * View-type codes; COVER_PAGE's value 1 is also compared against a row position in
     * adjustedPosition.
     */
    companion object {
        private const val INFO_PAGE = 0
        private const val COVER_PAGE = 1
        private const val WINDOW_COVER_PAGE = 2
        private const val INSIDE_COVER_PAGE = 3
        private const val FIRST_PAGE = 4
        private const val BOOK_PAGE = 5
        private const val LAST_PAGE = 6
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoBookPageViewHolder {
        return when (viewType) {
            INFO_PAGE -> {
                val binding = ItemPhotoBookInfoPageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                PhotoBookEditInfoPageViewHolder(binding)
            }
            WINDOW_COVER_PAGE -> {
                val binding = ItemPhotoBookWindowCoverBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                PhotoBookEditWindowCoverViewHolder(binding)
            }
            // These four fixed page kinds share one static-page layout and holder, and are told
            // apart only by the presenter bind method chosen in onBindViewHolder.
            COVER_PAGE, INSIDE_COVER_PAGE, FIRST_PAGE, LAST_PAGE -> {
                val binding = ItemPhotoBookStaticPageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
                PhotoBookEditStaticPageViewHolder(binding)
            }
            else -> {
                // Declared before construction so the click lambda can capture it and read the
                // live bindingAdapterPosition on click, passing 0 if it is still null, together
                // with the clicked frame type.
                var viewHolder: PhotoBookEditPageListViewHolder? = null

                viewHolder = PhotoBookEditPageListViewHolder(
                    selectedCategory = selectedCategory,
                    binding = ItemPhotoBookPageBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    ),
                    onClick = { frameType ->
                        clickListener.invoke(
                            viewHolder?.bindingAdapterPosition ?: 0,
                            frameType,
                        )
                    },
                )

                viewHolder
            }
        }
    }

    override fun onBindViewHolder(holder: PhotoBookPageViewHolder, position: Int) {
        // Recomputes the view type for this row, so each cast relies on onCreateViewHolder having
        // built the holder class for that same type.
        when (getItemViewType(position)) {
            INFO_PAGE -> listPresenter.bindInfoPageView(holder as PhotoBookEditInfoPageViewHolder, position)
            COVER_PAGE -> listPresenter.bindCoverPageView(holder as PhotoBookEditStaticPageViewHolder, position)
            WINDOW_COVER_PAGE -> listPresenter.bindWindowCoverView(holder as PhotoBookEditWindowCoverViewHolder, position)
            INSIDE_COVER_PAGE -> listPresenter.bindInsideCoverView(holder as PhotoBookEditStaticPageViewHolder, position)
            FIRST_PAGE -> listPresenter.bindFirstPageView(holder as PhotoBookEditStaticPageViewHolder, position)
            LAST_PAGE -> listPresenter.bindLastPageView(holder as PhotoBookEditStaticPageViewHolder, position)
            BOOK_PAGE -> listPresenter.bindPageListView(holder as PhotoBookEditPageListViewHolder, position)
        }
    }

    /**
     * Availability flags are re-read from the product and presenter on every call rather than
     * cached.
     */
    override fun getItemViewType(position: Int): Int {
        val isCoverAvailable: Boolean = selectedProduct.isCoverAvailable()
        val isWindowCoverAvailable: Boolean = selectedProduct.isWindowCoverAvailable()
        val isCustomCoverAvailable = selectedProduct.isCustomCoverAvailable
        val isInsideCoverAvailable: Boolean = selectedProduct.isInsideCoverAvailable()
        val isFirstPageAvailable: Boolean = selectedProduct.isFirstPageAvailable()
        val isLastPageAvailable = listPresenter.showLastPage()
        val anyCoverAvailable = isCoverAvailable || isCustomCoverAvailable || isWindowCoverAvailable

        // Cases are matched in order, so rows 1 and 2 never fall to the last-page branch; for a
        // three-row list, row 2 follows the row-2 rules.
        return when (position) {
            0 -> INFO_PAGE
            // Example: a product with a cover and a first page gives info, cover and first page at
            // rows 0 to 2; with a custom cover, row 1 is an editable BOOK_PAGE instead.
            1 -> when {
                (isCoverAvailable) -> COVER_PAGE
                isCustomCoverAvailable -> BOOK_PAGE
                isWindowCoverAvailable -> WINDOW_COVER_PAGE
                isFirstPageAvailable -> FIRST_PAGE
                else -> BOOK_PAGE
            }
            2 -> when {
                // Row 2 is a fixed page only when some cover kind took row 1; otherwise row 1 was
                // already the first page or a book page.
                anyCoverAvailable && isFirstPageAvailable -> FIRST_PAGE
                anyCoverAvailable && isInsideCoverAvailable -> INSIDE_COVER_PAGE
                else -> BOOK_PAGE
            }
            // The final row is the last page only if the presenter asks to show it.
            itemCount - 1 -> if (isLastPageAvailable) {
                LAST_PAGE
            } else {
                BOOK_PAGE
            }
            else -> BOOK_PAGE
        }
    }

    override fun getItemCount(): Int = listPresenter.itemCount

    /**
     * Only BOOK_PAGE rows drag, which includes a custom-cover row at position 1.
     */
    override fun isDraggable(position: Int): Boolean = getItemViewType(position) == BOOK_PAGE

    /**
     * with binds the adjusted target as this, so the presenter receives the adjusted from and the
     * adjusted to.
     */
    override fun insert(from: Int, to: Int) = with(adjustedPosition(to)) {
        listPresenter.insert(adjustedPosition(from), this)
    }

    override fun swap(from: Int, to: Int) = with(adjustedPosition(to)) {
        listPresenter.swap(adjustedPosition(from), this)
    }

    override fun moved(from: Int, to: Int) {
        moveListener.invoke(adjustedPosition(from), adjustedPosition(to))
    }

    /**
     * Maps an adapter row to a presenter page index by subtracting the product's static page
     * count; with a count of 3, row 5 becomes index 2. With a custom cover, row 1 maps to index 0
     * instead.
     */
    private fun adjustedPosition(position: Int): Int {
        // If custom product with cover page, cover page is placed in front of page list
        return if (selectedProduct.isCustomCoverAvailable && position == COVER_PAGE) {
            0
        } else {
            position - selectedProduct.getStaticPageCount()
        }
    }
}
