/*
 * Recycler adapter listing print sizes for one order item. Each row shows a product's quantity
 * with plus and minus buttons, and an optional more/less toggle row comes last. Rows come from
 * displayedProducts, which prepareDisplayedProducts builds from the order's line items and then
 * tops up with available products until it reaches targetDisplayProductCount. Button taps change
 * the order item's line items through OrderHelper, report the product to the selection listener
 * and rebind the affected rows. The toggle switches the target between MINIMUM_DISPLAY_COUNT and
 * all available products, then notifies inserted or removed rows.
 */
package com.zenvatia.printicularandroid.screen.choosesize.newproductpicker

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.databinding.ItemNewSizeControllerBinding
import com.zenvatia.printicularandroid.databinding.ItemNewSizeMoreButtonBinding
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.choosesize.OrderHelper
import com.zenvatia.printicularandroid.screen.choosesize.PhotoListener
import com.zenvatia.printicularandroid.util.ProductUtils
import com.zenvatia.printicularandroid.util.VibrationService

class NewSizeRvAdapter(private val orderItem: OrderItem,
                       private val products: List<Product>,
                       private val printQuantityLimitPerLineItem: Int,
                       private val photoListener: PhotoListener,
                       private val onProductAddedListener: IOnProductAddedListener,
                       private val selectionListener: ProductSelectionListener,
                       private var selectedProduct: Product, private val mTracker: AnalyticsTracker)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called with the row's product after every row tap, plus tap or minus tap.
     */
    interface ProductSelectionListener {
        fun onSizeSelected(product: Product)
    }

    /**
     * Only prepareDisplayedProducts changes this, and it only sets it to true, when more than
     * MINIMUM_DISPLAY_COUNT products are available.
     */
    private var shouldShowMoreProductsButton = false
    /**
     * Size up to which prepareDisplayedProducts adds available products. It starts at 3 and the
     * toggle raises it to the full available count.
     */
    private var targetDisplayProductCount = MINIMUM_DISPLAY_COUNT

    private val displayedProducts = mutableListOf<Product>()


    init {
        prepareDisplayedProducts()
    }

    /**
     * Line-item products always come first and stay even past the target. Available products then
     * fill in, in list order and without duplicates, until the list reaches the target. Example:
     * two line items, five available and a target of 3 give the two line-item products plus the
     * first other available one.
     */
    private fun prepareDisplayedProducts() {
        if (getAvailableProducts().size > MINIMUM_DISPLAY_COUNT) {
            shouldShowMoreProductsButton = true
        }
        displayedProducts.clear()
        displayedProducts.addAll(orderItem.lineItems.map { it.product }.toList())
        for (product in getAvailableProducts()) {
            if (!displayedProducts.contains(product) && displayedProducts.size < targetDisplayProductCount) {
                displayedProducts.add(product)
            }
        }
    }

    /**
     * Any other view type throws, so getItemViewType must return only the two constants.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CONTROLLER -> {
                val holder = ItemNewSizeControllerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder.run {
                    SizeViewHolder(holder)
                }
            }
            VIEW_TYPE_MORE_BUTTON -> {
                val holder = ItemNewSizeMoreButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                holder.run {
                    ShowMoreLessButtonHolder(holder)
                }
            }
            else -> {
                throw Exception("Wrong ViewType $viewType")
            }
        }
    }

    override fun getItemCount(): Int {
        var size = displayedProducts.size
        if (shouldShowMoreProductsButton) {
            size++
        }
        return size
    }

    override fun getItemViewType(position: Int): Int {
        // The toggle row is always last. With 4 products and the button, itemCount is 5 and
        // position 4 is the button.
        if (shouldShowMoreProductsButton && position >= itemCount - 1) {
            return VIEW_TYPE_MORE_BUTTON
        }

        return VIEW_TYPE_CONTROLLER
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_CONTROLLER -> {
                bindSizeControllerViewHolder(holder as SizeViewHolder, position)
            }
            VIEW_TYPE_MORE_BUTTON -> {
                bindShowMoreLessButtonViewHolder(holder as ShowMoreLessButtonHolder)
            }
        }
    }

    private fun bindSizeControllerViewHolder(holder: SizeViewHolder, position: Int) {

        // Position maps straight into displayedProducts because the toggle row can only sit after
        // all product rows.
        val product = displayedProducts[position]
        val lineItem = orderItem.lineItems.firstOrNull {
            it.product == product
        }

        holder.itemView.isSelected = (product == selectedProduct)

        with(holder) {
            productNameTextView.text = product.shortDescription
            // A missing line item and a zero or negative quantity both show 0.
            if (lineItem != null && lineItem.quantity > 0) {
                productQuantity.text = "${lineItem.quantity}"
            } else {
                productQuantity.text = "0"
            }
        }

        setListeners(holder, product)

        // Rebinding reevaluates the plus button, so the notifyItemChanged calls in updateViews
        // keep the limit current after each tap.
        checkLineItemQuantity(lineItem, holder)
    }

    private fun setListeners(holder: SizeViewHolder, product: Product) {

        with(holder) {

            // Listeners are replaced on every bind, so they act on the product now in this row.
            itemView.setOnClickListener {
                selectionListener.onSizeSelected(product)
                updateViews(holder)
            }

            incrementQuantity.setOnClickListener {

                itemView.context.vibrate()

                // The first plus tap for a size creates a line item and tells the add listener.
                // Later taps only raise its quantity.
                var lineItem = OrderHelper.gatherLineItem(orderItem, product)
                if (lineItem == null) {
                    OrderHelper.addNewLineItem(orderItem, product)
                    onProductAddedListener.onProductAdded(orderItem, product)
                } else {
                    lineItem.quantity++
                }

                selectionListener.onSizeSelected(product)
                updateViews(holder)
            }

            decrementQuantity.setOnClickListener {

                itemView.context.vibrate()

                val lineItem = OrderHelper.gatherLineItem(orderItem, product)
                // Nothing changes without a line item or with a quantity already at zero, but the
                // selection still updates below.
                if (lineItem == null || lineItem.quantity <= 0) {
                }
                else {
                    // Removing the last unit of the only line item goes to confirmPhotoRemove and
                    // changes nothing here. Otherwise the quantity drops, and a line item that
                    // reaches zero is removed. Example: quantities 1 and 2 on two sizes, minus on
                    // the first removes it.
                    if (lineItem.quantity - 1 == 0 && orderItem.lineItems.size == 1) {
                        photoListener.confirmPhotoRemove(orderItem)
                    } else {
                        lineItem.quantity--
                        if (lineItem.quantity == 0) {
                            OrderHelper.removeLineItem(orderItem, lineItem)
                        }
                    }
                }
                selectionListener.onSizeSelected(product)
                updateViews(holder)
            }
        }
    }

    private fun checkLineItemQuantity(lineItem: LineItem?, holder: SizeViewHolder) {
        // Runs only for a positive limit; otherwise the button's enabled state is left alone.
        // Example: with a limit of 5, quantity 5 disables plus, while quantity 4 or no line item
        // enables it.
        if (printQuantityLimitPerLineItem > 0) {
            holder.incrementQuantity.isEnabled = (lineItem == null || lineItem.quantity < printQuantityLimitPerLineItem)
        }
    }

    private fun updateViews(holder: SizeViewHolder) {
        // Reads the old selection before reassigning it, so both the new and the previous row
        // rebind. A holder with no position (-1) refreshes only the old row.
        val previousIndex = displayedProducts.indexOf(selectedProduct)
        val index = holder.adapterPosition
        if (index >= 0) {
            selectedProduct = displayedProducts[index]

            notifyItemChanged(index)
        }
        if (previousIndex >= 0) {
            notifyItemChanged(previousIndex)
        }
    }

    private fun bindShowMoreLessButtonViewHolder(holder: ShowMoreLessButtonHolder) {
        holder.showMoreLessButton.setOnClickListener {
            val availableProducts = getAvailableProducts()
            // Line-item products outside the available list can make the shown list longer than
            // the available one. In that case it shows a general error and logs it instead of
            // toggling.
            if (displayedProducts.size > availableProducts.size) {
                Toast.makeText(holder.itemView.context, R.string.error_general, Toast.LENGTH_SHORT).show()
                mTracker.logError("show_size_btn_err", "the displayed product list " +
                        "size is bigger than the available product size")
                return@setOnClickListener
            }

            // It collapses only when every available product is shown and the target is above the
            // minimum. Every other state expands.
            val isAllDisplayedProducts = (displayedProducts.size == availableProducts.size)
            val isMoreButton = (targetDisplayProductCount == MINIMUM_DISPLAY_COUNT)
            if (isAllDisplayedProducts && !isMoreButton) {
                targetDisplayProductCount = MINIMUM_DISPLAY_COUNT
                prepareDisplayedProducts()
                // The new rows rebind and the surplus after them is reported removed. Example:
                // with 6 available, collapsing to 3 rebinds rows 0 to 2 and removes 3 rows at
                // position 3.
                notifyItemRangeChanged(0, displayedProducts.size)
                notifyItemRangeRemoved(displayedProducts.size, availableProducts.size - displayedProducts.size)
                showLessButton(holder)
            } else {
                targetDisplayProductCount = availableProducts.size
                // The old size is captured before rebuilding so the new rows can be reported as
                // inserted after it. Example: 3 shown of 6 inserts 3 rows at position 3.
                val currentListSize = displayedProducts.size
                prepareDisplayedProducts()
                notifyItemRangeChanged(0, currentListSize)
                notifyItemRangeInserted(currentListSize, availableProducts.size - currentListSize)
                showMoreButton(holder)
            }

        }
    }

    /**
     * Used after collapsing. The label shows the more-products text with the arrow selector icon
     * at the end. Binding never sets the label, only clicks do.
     */
    private fun showLessButton(holder: ShowMoreLessButtonHolder) {
        with(holder) {
            showMoreLessButton.setText(R.string.btn_more_products)
            val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.menu_arrow_selector)
            showMoreLessButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
    }

    /**
     * Used after expanding. The label shows the less-products text with the up icon.
     */
    private fun showMoreButton(holder: ShowMoreLessButtonHolder) {
        with(holder) {
            showMoreLessButton.setText(R.string.btn_less_products)
            val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_menu_up)
            showMoreLessButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
    }

    private fun getAvailableProducts(): List<Product> {
        // Designer prints narrow the catalogue by their photo. Product order items offer nothing,
        // so only their line-item products appear. Every other order item offers all products.
        return when {
            orderItem.isDesignerPrint -> {
                ProductUtils.getDesignerPrintProducts(products, orderItem.photo as DesignerPrintsPhoto)
            }
            orderItem.isProductOrderItem -> {
                listOf()
            }
            else -> {
                products
            }
        }
    }

    private fun Context.vibrate() {
        // Passes the context and a fixed argument to VibrationService on each plus or minus tap.
        VibrationService.vibrateIfRequired(this, "2")
    }

    companion object {
        /**
         * Returned by getItemViewType and matched when creating and binding holders.
         */
        const val VIEW_TYPE_CONTROLLER: Int = 0
        const val VIEW_TYPE_MORE_BUTTON: Int = 1

        const val MINIMUM_DISPLAY_COUNT = 3
    }

    inner class SizeViewHolder(binding: ItemNewSizeControllerBinding)
        : RecyclerView.ViewHolder(binding.root) {
        val productNameTextView = binding.tvProductName
        val productQuantity = binding.tvQuantity
        val incrementQuantity = binding.ibPlus
        val decrementQuantity = binding.ibMinus
    }

    inner class ShowMoreLessButtonHolder(binding: ItemNewSizeMoreButtonBinding)
        : RecyclerView.ViewHolder(binding.root) {
        val showMoreLessButton = binding.buttonShowMoreLessSizes
    }

}
