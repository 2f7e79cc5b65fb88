/*
 * Backs a product picker list. Each row shows a name, a price in the country's currency symbol and
 * a thumbnail image. One selected product is tracked locally, and clicks report both the new and
 * the previous product to the listener. isGrid is only a stored flag for the view to read.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders.SelectProductViewHolder
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import java.util.Currency

class ProductListPresenter(
    private val selectedItemId: String? = null,
    private val countrySettings: CountrySettings,
    private val printService: IPrintService,
    private val products: List<IProduct> = listOf(),
    private val productActionListener: DesignActionListeners.ProductActionListener,
    private val pricePrefix: String? = null
) : EditTemplatesContract.ProductListPresenter {

    private var isGrid: Boolean = false
    override fun isGrid() = isGrid

    /**
     * A null or blank id selects the first product. Any other id selects the product with that id,
     * or nothing if none matches, in which case no row shows as selected.
     */
    private var selectedProduct: IProduct? =
        if (selectedItemId.isNullOrBlank()) products.firstOrNull() else products.find { it.id == selectedItemId }


    override fun bindProductView(holder: SelectProductViewHolder, position: Int) {
        val product = products[position]

        holder.apply {
            setName(product.shortDescription ?: "")
            // A price that PrintServiceUtils cannot find shows as 0.0.
            setPrice(
                PrintServiceUtils.getPrice(
                    countrySettings,
                    printService,
                    product,
                    null
                ) ?: 0.0,
                Currency.getInstance(countrySettings.currencySettings.currency).symbol,
                pricePrefix
            )
            // Uses the first image flagged as a thumbnail, and missing metadata counts as not a
            // thumbnail. With no match the URL is an empty string.
            setImage(
                product.productImages?.find { productImage ->
                    productImage.productImageMetaData?.mobileMetaData?.isThumbnail
                        ?: false
                }?.thumbnailUrl ?: ""
            )
            // Only the selection field changes here; highlight updates depend on the listener or
            // the adapter binding rows again.
            setOnClickListener {
                val oldProduct = selectedProduct
                selectedProduct = product

                productActionListener.onProductSelected(
                    product = product,
                    previouslySelectedProduct = oldProduct
                )
            }
            // Compared by id, so a product with an equal id counts as selected.
            setSelected(product.id == selectedProduct?.id)
        }
    }

    override fun getItemCount(): Int = products.size

    override fun setIsGrid(isGrid: Boolean) {
        this.isGrid = isGrid
    }
}
