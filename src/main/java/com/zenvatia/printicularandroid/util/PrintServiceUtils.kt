package com.zenvatia.printicularandroid.util

import android.content.Context
import android.text.TextUtils
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.extensions.getCountryCode
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.settings.CountrySettings
import com.zenvatia.printicularandroid.settings.IPrintServiceSettings
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

object PrintServiceUtils {
    private const val PRICE_VARIANT_F = "price-variant-f"
    private const val PRICE_VARIANT_G = "price-variant-g"
    private const val PRICE_VARIANT_H = "price-variant-h"
    private const val PRICE_VARIANT_I = "price-variant-i"
    private const val PRICE_VARIANT_J = "price-variant-j"

    private val sProductComparator = Comparator { o1: IProduct, o2: IProduct ->
        if (o1.position != null && o2.position != null) {
            // Sorts by position in descending order, so the higher position comes first; if either
            // product has no position the pair compares equal and keeps its relative order,
            // because sortWith is stable.
            o2.position!!.compareTo(o1.position!!)
        } else 0
    }

    fun setTargetPrintService(printicularOrder: PrinticularOrder, printServices: List<IPrintService>, targetId: Int) {
        printicularOrder.printService = getPrintServiceById(printServices, targetId)
    }

    fun getPrintServiceById(printServices: List<IPrintService>, targetId: Int): IPrintService? {
        for (printService in printServices) {
            // Compares the numeric value of the id, so an id of "007" matches a targetId of 7. A
            // service with a null id throws, and an id that is not numeric throws
            // NumberFormatException.
            if (printService.id!!.toInt() == targetId) {
                return printService
            }
        }
        // Returns null when nothing matches, and setTargetPrintService then clears the order's
        // print service.
        return null
    }

    fun getPrintServicePrice(context: Context?, printServiceProduct: IProduct): Double? {
        return context?.getCurrentCountry()?.let { getPrintServicePrice(it, printServiceProduct) }
    }

    fun getPrintServicePrice(countrySettings: CountrySettings, printServiceProduct: IProduct): Double? {
        val currency = countrySettings.currencySettings.currency

        // Takes the first price whose currency matches, so if the product has no price in that
        // currency the result is null.
        return printServiceProduct.prices?.find { price -> GeneralUtils.isTheSameCurrency(currency, price.currency) }?.total
    }

    fun getPrice(
        context: Context?,
        printService: IPrintService,
        storeProduct: IProduct,
        store: IStore?,
    ): Double? {
        return context?.getCurrentCountry()?.let { getPrice(it, printService, storeProduct, store) }
    }

    fun getPrice(
        countrySettings: CountrySettings,
        printService: IPrintService,
        storeProduct: IProduct,
        store: IStore?,
    ): Double? {
        // Retailer pricing is used only when a store is given and the global order allows it.
        // Otherwise the price falls back to the currency of the country passed in.
        return if (store != null && PrinticularApplication.getPrinticularOrder().isDisplayRetailerPricing()) {
            // Get price based on the retailer requirement.
            getRetailerPricing(printService, storeProduct, store)
        } else {
            // Get price based on the current country selected by the user.
            getDefaultPricing(countrySettings, printService, storeProduct)
        }
    }

    /**
     * Given a Print Service and a Product, return the price of the Product according to the Country Settings Currency.
     *
     * @param countrySettings The Country Settings with the target Currency.
     * @param printService The Print Service the Product belongs to.
     * @param storeProduct The target product that should provide with the price.
     * @return The total price of [printService] for [storeProduct].
     */
    private fun getDefaultPricing(
        countrySettings: CountrySettings,
        printService: IPrintService,
        storeProduct: IProduct,
    ): Double? {
        // Several print service products can share the storeProduct id. Their price lists are
        // merged and the first matching price wins, so the order of the lists decides the result.
        val currency = countrySettings.currencySettings.currency
        // We need to grab the price from the corresponding PrintService Product
        return printService.products!!
            .filter { it.id == storeProduct.id && it.prices != null }
            .flatMap { it.prices.orEmpty() }
            .find { price -> GeneralUtils.isTheSameCurrency(currency, price.currency) }
            ?.total
    }

    /**
     * For the given [printService] and [storeProduct], obtain the price for the corresponding [store] that
     * offers both the Product and Print Service.
     *
     * @param printService The Print Service the Product belongs to.
     * @param storeProduct The target product that should provide with the price.
     * @param store The Store that offers the Print Service and Product.
     * @return The total price of [printService] for [storeProduct].
     */
    private fun getRetailerPricing(printService: IPrintService, storeProduct: IProduct, store: IStore): Double? {
        // We need to grab the price from the corresponding PrintService Product
        return printService.products!!
            .filter { it.id == storeProduct.id && it.prices != null }
            .flatMap { product -> product.prices.orEmpty() }
            .find { price -> price.retailerId != null && price.retailerId.equals(store.retailerId, ignoreCase = true) }
            ?.total
    }

    /**
     * Set the Retailer's currency in the PrinticularOrder.
     *
     * @param printicularOrder The target PrinticularOrder.
     *
     */
    fun setRetailerCurrency(printicularOrder: PrinticularOrder) {
        val printService = printicularOrder.printService
        val store = printicularOrder.store

        // Both an empty store product list and a null one leave retailerCurrency untouched, so a
        // value from an earlier call stays in place.
        if (printService == null || store.products.isNullOrEmpty()) return

        for (product in store.products.orEmpty()) {
            // The first price matching the store's retailer sets the currency, scanning store
            // products in their own order. A print service with null products throws here.
            for (serviceProduct in printService.products!!) {
                if (serviceProduct.id == product.id && serviceProduct.prices != null) {
                    for (price in serviceProduct.prices.orEmpty()) {
                        if (price.retailerId != null && price.retailerId.equals(store.retailerId, ignoreCase = true)) {
                            printicularOrder.retailerCurrency = price.currency
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Get the currency of the Country set by the user or the retailer currency. A single retailer can have a different currency env., in which
     * case it is set by [setRetailerCurrency].
     *
     * @param context the Context needed to get the Country settings.
     * @param printicularOrder The PrinticularOrder needed to check if it should get the Country currency or the retailer.
     * @return The currency.
     */
    fun getCurrentCurrency(context: Context, printicularOrder: PrinticularOrder): String? {
        val currency = context.getCurrentCountry()!!.currencySettings.currency

        // The country currency is used only when it is non-empty and retailer pricing is off.
        // Otherwise the result is the retailer currency, which is null if setRetailerCurrency
        // never found one.
        return if (!TextUtils.isEmpty(currency) && !printicularOrder.isDisplayRetailerPricing()) {
            currency
        } else {
            printicularOrder.retailerCurrency
        }
    }

    /**
     * Returns the [CountrySettings] for the PrinticularOrder. If it is a reorder, then it will check if the
     * [PrinticularOrder] has a reorder country, in which case it will return the corresponding [CountrySettings] or
     * if not, it will return the current country. If it is not a reorder, it will return the current country.
     *
     * @param context The app context.
     * @return The [CountrySettings].
     */
    fun getCountrySettingsRespectReorder(context: Context, printicularOrder: PrinticularOrder): CountrySettings {
        // Determine the country settings based on whether the order is a reorder.
        return if (printicularOrder.isReOrder && printicularOrder.reOrderCountry != null) {
            // A reorder country that matches no CountrySettings value falls back to the current
            // country instead of returning null.
            var countrySettings: CountrySettings? = null
            // Iterate through each CountrySettings enum value.
            for (countrySetting in CountrySettings.values()) {
                // Retrieve the country code from the current CountrySettings.
                val countryCode = countrySetting.countryInfo.countryCode

                // Check if the retrieved country code matches the reorder country.
                if (printicularOrder.reOrderCountry == countryCode) {
                    countrySettings = countrySetting
                    break
                }
            }

            countrySettings ?: context.getCurrentCountry()
        } else {
            context.getCurrentCountry()
        }
    }

    /**
     * Retrieves the country code corresponding to the country settings, taking into account whether the order is a reorder
     * and if sub-countries are included in the settings.
     *
     * This function determines the appropriate country code based on the order's reorder status and the settings of the country.
     * If the country settings include sub-countries, it fetches the country code from the context. Otherwise, it retrieves
     * the base country code from the settings.
     *
     * @param context The context used to retrieve the country code if sub-countries are included.
     * @return The country code as a string.
     */    fun getCountryCodeRespectReorder(context: Context, printicularOrder: PrinticularOrder): String {
        // This throws if neither the reorder country nor the current country resolves to any
        // settings.
        val countrySettings = getCountrySettingsRespectReorder(context, printicularOrder)!!

        // Use the CountrySettings to retrieve the country code.
        return if (countrySettings.countryInfo.isIncludeSubCountries) {
            // Countries with sub-countries use the code held by the context. When that code is
            // missing the result is an empty string, never null.
            context.getCountryCode() ?: ""
        } else {
            countrySettings.countryInfo.countryCode
        }
    }

    /**
     * Get the products available in the PrintService if there is no retailer provided. Otherwise if there's a retailer
     * provided get the products they offer that the PrintService offers as well.
     *
     * @param context Context.
     * @param printicularOrder The currently created PrinticularOrder.
     * @return The list of products.
     */
    fun getProducts(context: Context, printicularOrder: PrinticularOrder): List<IProduct> {
        val store = printicularOrder.store
        val printService = printicularOrder.printService
        var result: MutableList<IProduct> = mutableListOf()

        // A store with products matches by product id. A store without products matches by product
        // code. With no store, every product of the print service is used.
        result = if (store != null && !store.products.isNullOrEmpty()) {
            // The print service is assumed to be set whenever a store is present. Otherwise this
            // throws.
            getAvailableStoreProducts(printicularOrder.printService!!, store).toMutableList()
        } else if (store != null) {
                getAvailableStoreProducts(printicularOrder.printService!!, store.productCodes.orEmpty().filterNotNull()).toMutableList()
        } else {
            if (!printService?.products.isNullOrEmpty()) {
                printService?.products?.toMutableList() ?: mutableListOf()
            } else {
                mutableListOf()
            }
        }

        // This runs before the price-variant filter, so variant checks only see products that are
        // priced and displayable.
        removeInvalidProduct(context, printicularOrder, result)

        val invalidProducts = ArrayList<IProduct>()
        //Remove Price Variant Products
        //For Price Variant Products, PrintService.id == 21
        //Remove Variant Products if not matching firebase configurations
        if (printicularOrder.printService != null && "21" == printicularOrder.printService?.id && result.isNotEmpty()) {
            val settingsProductTag: String? = FirebaseSettings.getProductVariantTag(context)
            for (product in result) {
                if (product.productTags == null) {
                    //If productTag is missing on product level, remove it
                    if (settingsProductTag?.isNotEmpty() == true && product.productTags == null) {
                        invalidProducts.add(product)
                    }
                    continue
                }
                var hasOtherVariantTag = false
                var isValidPriceVariantTag = false
                for (productTag in product.productTags!!) {
                    val productTagName = productTag.name
                    if (productTagName != null) {
                        if (isTagNameValidPriceVariant(productTagName)) {
                            isValidPriceVariantTag = true
                        }
                        // A variant tag that differs from the configured one marks the product
                        // invalid.
                        if (isTagNameValidPriceVariant(productTagName) && productTagName != settingsProductTag) {
                            hasOtherVariantTag = true
                        }
                    }
                }
                // With a configured tag, a product that carries no variant tag at all is also
                // dropped.
                if (hasOtherVariantTag || (settingsProductTag != null && !isValidPriceVariantTag)) {
                    invalidProducts.add(product)
                }
            }
        }
        result.removeAll(invalidProducts)
        // Sorting happens after all removals, so the caller gets the list in descending position
        // order.
        result.sortWith(sProductComparator)
        return result
    }

    private fun removeInvalidProduct(context: Context, printicularOrder: PrinticularOrder, resultList: MutableList<IProduct>) {
        // Kiosk services skip all size, availability and price checks and keep every product.
        if (resultList.isEmpty() || printicularOrder.printService!!.fulfillmentType == FulfillmentType.KIOSK) return

        val iterator = resultList.iterator()
        while (iterator.hasNext()) {
            val product: IProduct = iterator.next()
            if (shouldRemoveProduct(context, product, printicularOrder)) {
                iterator.remove()
            } else {
                // Retrieve the price for the product from the selected Print Service.
                val price = getPrice(context, printicularOrder.printService!!, product, printicularOrder.store)

                // If the price could not be found in this Print Service, then remove this product.
                if (price == null) {
                    iterator.remove()
                }
            }
        }
    }

    private fun shouldRemoveProduct(
        context: Context, product: IProduct, printicularOrder: PrinticularOrder,
    ): Boolean {
        // A missing pixel size counts as 0, which removes the product.
        val pixelWidth = product.getPixelWidth(false) ?: 0
        val pixelHeight = product.getPixelHeight(false) ?: 0
        return (product.displayWidth == null
                || product.displayHeight == null
                || java.lang.Double.valueOf(0.0) == product.displayWidth
                || java.lang.Double.valueOf(0.0) == product.displayHeight
                || pixelWidth == 0
                || pixelHeight == 0
                || !FirebaseSettings.isProductAvailable(context, product)
                || !isNormalOrValidSpecialProduct(context, product, printicularOrder))
    }

    private fun isTagNameValidPriceVariant(tagName: String): Boolean {
        return (tagName == PRICE_VARIANT_F
                || tagName == PRICE_VARIANT_G
                || tagName == PRICE_VARIANT_H
                || tagName == PRICE_VARIANT_I
                || tagName == PRICE_VARIANT_J)
    }

    fun getAvailableStoreProducts(printService: IPrintService, store: IStore): List<IProduct> {
        val printServiceProducts = printService.products
        val storeProducts = store.products

        val result = mutableListOf<IProduct>()

        if (printServiceProducts != null && storeProducts != null) {
            for (storeProduct in storeProducts) {
                for (printServiceProduct in printServiceProducts) {
                    // Match store and print service products by product ID
                    if (storeProduct.id == printServiceProduct.id) {
                        result.add(printServiceProduct)
                        break
                    }
                }
            }
        } else if (printServiceProducts != null) {
            val productCodes = store.productCodes.orEmpty().toList()
            for (product in printServiceProducts) {
                if (productCodes.contains(product.productCode)) {
                    result.add(product)
                }
            }
        }

        return result
    }

    fun getAvailableStoreProducts(printService: IPrintService, productCodes: List<String>): List<IProduct> {
        val printServiceProducts = printService.products

        val result = mutableListOf<IProduct>()

        if (printServiceProducts != null) {
            for (product in printServiceProducts) {
                if (productCodes.contains(product.productCode)) {
                    result.add(product)
                }
            }
        }

        return result
    }

    /**
     * Function to exclude product when it is a special category product and the category is not available on the selected store.
     *
     * @param context The Context.
     * @param product The product to validate against.
     * @param printicularOrder PrinticularOrder.
     * @return True to include the product in the array of results, false to filter the product out.
     */
    private fun isNormalOrValidSpecialProduct(
        context: Context,
        product: IProduct,
        printicularOrder: PrinticularOrder
    ): Boolean {
        // When special-store search is off, or the product is not special, it is always kept.
        // Otherwise its category must be one the order's store makes available.
        return !FirebaseSettings.isSpecialProductStoreSearchEnabled(context) ||
               !ProductUtils.isSpecialCategoryProduct(product)
               || printicularOrder.availableSpecialCategoryIds.contains(product.categoryId)
    }

    /**
     * For single retailers, keep only the preferred pickup print service and the delivery print services.
     * Otherwise keep all print services.
     *
     * @param availablePrintServices List of retrieved print services in the current location.
     * @return Filtered list of print services.
     */
    fun filterPrintServices(context: Context, availablePrintServices: List<IPrintService>?): List<IPrintService>? {
        availablePrintServices ?: return null
        val printServiceSettings = GeneralUtils.getPrintServiceSettings(context)

        val result: MutableList<IPrintService> = ArrayList()
        if (printServiceSettings.isSingleRetailer) {
            for (service in availablePrintServices) {
                // The preferred pickup id is compared as a string, ignoring case. A delivery
                // service is kept whether or not it is the preferred one.
                if (service.id.equals(printServiceSettings.preferredPickupPrintServiceId.toString(), ignoreCase = true)) {
                    // Enable the pre-configured print service for single retailers.
                    result.add(service)
                } else if (service.fulfillmentType == FulfillmentType.DELIVERY) {
                    // Include delivery print services.
                    result.add(service)
                }
            }
        } else {
            // Add all print services to the result.
            result.addAll(availablePrintServices)
        }

        return result
    }

    /**
     * Filter out the print services that are not Pickup.
     *
     * @param availablePrintServices List of retrieved print services in the current location.
     * @return Filtered list of print services.
     */
    fun filterPickupPrintServices(context: Context, availablePrintServices: List<IPrintService>?): List<IPrintService>? {
        availablePrintServices ?: return null
        val filteredPrintServices = PrintServiceUtils.filterPrintServices(context, availablePrintServices)

        val result: MutableList<IPrintService> = mutableListOf()
        // filterPrintServices returns null only for null input, which has already been handled
        // above, so the !! cannot fail here.
        for (printService in filteredPrintServices!!) {
            if (printService.fulfillmentType == FulfillmentType.PICKUP) {
                result.add(printService)
            }
        }

        return result
    }

    /**
     * Returns whether the Retailer's currency should be shown or the currency corresponding to the Country set by the user.
     *
     * @return True to display the Retailer's currency. Otherwise return the currency corresponding to CountrySettings.
     */
    private fun PrinticularOrder.isDisplayRetailerPricing(): Boolean {
        return isDisplayRetailerPricing(printService, printServiceSettings)
    }

    private fun isDisplayRetailerPricing(printService: IPrintService?, printServiceSettings: IPrintServiceSettings?): Boolean {
        val isEnableRetailerPricing = printServiceSettings?.isSingleRetailer ?: false

        // Retailer pricing applies only with single-retailer settings, and then only when the
        // service enforces it.
        if (printService != null && isEnableRetailerPricing) {
            try {
                // A NumberFormatException from this call, or a null result, means retailer pricing
                // is off.
                val enforceRetailerPricing = printService.doesEnforceRetailerPricing()
                if (enforceRetailerPricing != null) {
                    return enforceRetailerPricing
                }
            } catch (e: NumberFormatException) {
            }
        }

        return false
    }

    /**
     * Return whether shipping option should be displayed or not
     *
     * @return True to display shipping option.
     */
    fun isShippingOptionEnabled(context: Context?, printicularOrder: PrinticularOrder?): Boolean {
        // This short-circuits on the id check first, so the !! only runs when the order is
        // non-null.
        return context != null &&
                FirebaseSettings.isShippingOptionsEnable(context) &&
                "21" == printicularOrder?.printService?.id &&
                !printicularOrder!!.doesExceedShippingOptionCategoryLimit()
    }

    /**
     * Returns whether the order's line items span more than one product category.
     */
    private fun PrinticularOrder.doesExceedShippingOptionCategoryLimit(): Boolean {
        val categorySet = hashSetOf<String>()
        allV2LineItems.forEach { lineItem ->
            val categoryName = lineItem.product?.categoryName

            // Blank or null category names are ignored, so items that have no category never count
            // toward the limit.
            if (!categoryName.isNullOrBlank()) {
                categorySet.add(categoryName)
            }
        }

        // More than one distinct category hides the shipping options.
        return categorySet.size > 1
    }
}
