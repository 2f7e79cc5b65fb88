/*
 * Binds each product of a fixed list into a row view and tracks which row is selected.
 * bindProductView reads the product at a position and fills in its name, its price with the
 * country's currency symbol when enabled, and its thumbnail and selected state. It also installs a
 * click handler that records the position and reports the product to the listener.
 */
package com.zenvatia.printicularandroid.screen.productcategoryselection.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.zenvatia.printicularandroid.screen.productcategoryselection.OnProductSelectedListener
import com.zenvatia.printicularandroid.screen.productcategoryselection.ProductCategorySelectionContract
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import java.util.Currency

class ListPresenter(private val products: List<IProduct>,
                    private val countrySettings: CountrySettings,
                    private val printService: IPrintService,
                    private val enablePriceDisplay: Boolean,
                    private val onProductSelectedListener: OnProductSelectedListener):
        ProductCategorySelectionContract.ListPresenter {

    /**
     * Starts at 0, so the first product shows as selected before any click.
     */
    private var selectedIndex: Int = 0

    override fun bindProductView(holder: ProductCategorySelectionContract.ProductView, position: Int) {
        val product = products[position]

        holder.setProductName(product.shortDescription ?: "")

        if (enablePriceDisplay) {
            val price = PrintServiceUtils.getPrice(countrySettings, printService, product, null)
            // A null price is shown as 0.0 rather than hidden.
            holder.setProductPrice(price?.toDouble() ?: 0.toDouble(), Currency.getInstance(countrySettings.currencySettings.currency).symbol)
            holder.showPrice()
        } else {
            holder.hidePrice()
        }

        // Takes the first image flagged as a thumbnail; a missing image list, missing metadata or
        // no match gives null.
        val productImage: IProductImage? = product.productImages?.find { it.productImageMetaData?.mobileMetaData?.isThumbnail == true }
        holder.setProductImage(productImage)
        holder.setSelected(position == selectedIndex)

        // The handler captures this row's position and product; the new selectedIndex only affects
        // setSelected on later binds.
        holder.setOnClickListener {
            selectedIndex = position
            onProductSelectedListener.onProductSelected(product)
        }
    }

    override fun getItemCount(): Int = products.size
}
