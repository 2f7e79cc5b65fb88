/*
 * Binds a fixed list of products to rows showing the name, an optional price with its currency
 * symbol, and the selected state. Clicking a row updates `selectedIndex` and passes the product to
 * the selection listener. `selectedIndex` starts at 0, so the first row is selected before any
 * click.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.screen.productcategoryselection.OnProductSelectedListener
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import java.util.Currency

class ProductListPresenter(private val products: List<IProduct>,
                           private val countrySettings: CountrySettings,
                           private val printService: IPrintService,
                           private val enablePriceDisplay: Boolean,
                           private val onProductSelectedListener: OnProductSelectedListener) : ProductDesignSelectionContract.ProductListPresenter {

    private var selectedIndex = 0

    override fun bindProductView(holder: ProductDesignSelectionContract.ProductView, position: Int) {
        val selected = position == selectedIndex
        val product = products[position]
        // A product with no short description shows an empty name rather than null.
        holder.setProductName(product.shortDescription ?: "")

        if (enablePriceDisplay) {
            // Show the product price

            // todo Use tax?
            val productPrice: Double = (PrintServiceUtils.getPrice(countrySettings, printService, product, null)
                    ?: 0.0).toDouble()
            // Only the symbol is passed on, for example "$" for USD, under the default locale's
            // rules.
            val currencyString = Currency.getInstance(countrySettings.currencySettings.currency).symbol
            holder.setProductPrice(productPrice, currencyString)

            holder.showProductPrice()
        } else {
            // Hide the product price
            holder.hideProductPrice()
        }

        holder.setSelected(selected)
        holder.setOnClickListener {
            // Only this holder's position is recorded; other rows keep their old selected look
            // until they are bound again.
            selectedIndex = position
            onProductSelectedListener.onProductSelected(product)

            Unit
        }
    }

    override fun getItemCount(): Int {
        return products.size
    }
}
