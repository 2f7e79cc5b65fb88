/*
 * Shows the products of one category in a bottom sheet whose title is built from the category
 * name, with a ProductListPresenter feeding a SelectProductAdapter. init must run before any
 * collapse, expand or half-expand callback, because those use the presenter it creates. When there
 * is no current order, init returns at once and the presenter is never set. A selection made
 * through the presenter refreshes the old and new rows, is passed on to the outer product
 * listener, and then scrolls to the new row. Sheet state switches the layout: expanded shows a
 * grid, while collapsed and half-expanded show a list.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ModalBottomSheetProductsBinding
import com.zenvatia.printicularandroid.extensions.getCategoryName
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.screen.edittemplates.BaseBottomSheetActionListener
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.screen.edittemplates.presenter.ProductListPresenter
import com.zenvatia.printicularandroid.screen.edittemplates.view.adapters.SelectProductAdapter

class SelectProductBottomSheetViewHolder(
    private val productCategory: ICategory,
    private val binding: ModalBottomSheetProductsBinding,
    private val productActionListener: DesignActionListeners.ProductActionListener,
    baseBottomSheetActionListener: BaseBottomSheetActionListener
) : BaseBottomSheet(
    binding.root,
    binding.textViewTitle,
    binding.recyclerViewProducts,
    baseBottomSheetActionListener
), EditTemplatesContract.ProductView {
    private val titleTextView = binding.textViewTitle
    private val productRecyclerView = binding.recyclerViewProducts
    private val handle = binding.imageViewHandle

    /**
     * Set only by init; reading it before init, or after init returned early, throws.
     */
    private lateinit var listPresenter: EditTemplatesContract.ProductListPresenter
    /**
     * Id of the product selected when the sheet opened, handed to the presenter so it can mark
     * that row.
     */
    private var selectedProductId: String? = null

    override fun init(
        products: List<IProduct>,
        selectedProduct: IProduct?,
        categoryName: String,
        showHandle: Boolean,
        showTitle: Boolean,
        pricePrefix: String?
    ) {
        val printicularOrder = PrinticularApplication.getPrinticularOrder()

        // Returning here leaves the title, handle and adapter untouched and the presenter
        // uninitialized.
        if (printicularOrder == null) return

        titleTextView.context.apply {
            // A null category display name is looked up as an empty string.
            val name = getCategoryName(productCategory.displayName ?: "")
            setTitle(
                this.getString(
                    R.string.product_selection_title,
                    name
                )
            )
        }

        selectedProductId = selectedProduct?.id
        // isGone hides the handle without keeping its layout space.
        if (showHandle) {
            handle.isVisible = true
        } else {
            handle.isGone = true
        }

        // The title is only ever shown here; when showTitle is false it keeps whatever visibility
        // the layout gave it.
        if (showTitle) {
            titleTextView.isVisible = true
        }
        listPresenter = ProductListPresenter(
            selectedProductId,
            binding.root.context.getCurrentCountry(),
            printicularOrder.printService,
            products,
            object : DesignActionListeners.ProductActionListener {
                override fun onProductSelected(
                    product: IProduct,
                    previouslySelectedProduct: IProduct?
                ) {
                    // Row positions come from the same products list the presenter was given, so
                    // an index here matches an adapter position.
                    val productIndex = products.indexOf(product)
                    // The previous row is redrawn so it loses its selected look, which avoids
                    // refreshing the whole list.
                    previouslySelectedProduct?.let {
                        val previouslySelectedProductIndex =
                            products.indexOf(previouslySelectedProduct)
                        productRecyclerView.adapter?.notifyItemChanged(
                            previouslySelectedProductIndex
                        )
                    }
                    productRecyclerView.adapter?.notifyItemChanged(productIndex)
                    // The outer listener is told only after both rows have been refreshed, and
                    // scrolling happens last.
                    productActionListener.onProductSelected(product, previouslySelectedProduct)
                    productRecyclerView.smoothScrollToPosition(productIndex)
                }
            },
            pricePrefix
        )
        // The adapter is created after the presenter because it reads everything through it.
        productRecyclerView.adapter = SelectProductAdapter(listPresenter)
    }

    override fun onCollapse() {
        // Every row is rebound so each one picks up the list layout.
        listPresenter.setIsGrid(false)
        productRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onExpand() {
        listPresenter.setIsGrid(true)
        productRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onHalfExpand() {
        // A full refresh happens only when switching away from grid; an already-list layout is
        // left alone.
        if (listPresenter.isGrid()) {
            listPresenter.setIsGrid(false)
            productRecyclerView.adapter?.notifyDataSetChanged()
        }
    }
}
