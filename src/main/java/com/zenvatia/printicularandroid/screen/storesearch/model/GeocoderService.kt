/*
 * Adapts an Android Context and a client region to the store search contract's geocoder services.
 * Search text is classed as a postal code or an address using a per-country regular expression
 * from a bundled properties asset. It is then geocoded into a Single<Location> by a fresh
 * GeocodingHelperKotlin. The other members delegate to context extensions and utility objects, and
 * setTargetPrintService reuses getAvailablePickupPrintServices to pick the store's print service
 * within the selected region.
 */
package com.zenvatia.printicularandroid.screen.storesearch.model

import android.content.Context
import android.location.Location

import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.galvaren.printicularsdk.model.jsonapi.base.UserFlowType
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.extensions.getPostalCodeSearchKeywordWithCountryCode
import com.zenvatia.printicularandroid.extensions.getSearchKeywordWithCountryCode
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.storesearch.GeocodingHelperKotlin
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchContract
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.PromoUtils

import io.reactivex.Single

import java.io.IOException
import java.util.Properties
import java.util.regex.Pattern

class GeocoderService(val context: Context, val region: IClientRegion) : StoreSearchContract.GeocoderServices {

    override fun search(keyword: String, isPostalCode: Boolean): Single<Location> {

        // A new helper is built on each call, and the flag alone decides between postal-code and
        // address lookup.
        return if (isPostalCode)
            GeocodingHelperKotlin(context).searchPostalCode(keyword)
        else
            GeocodingHelperKotlin(context).searchAddress(keyword)
    }

    override fun getSearchKeywordWithCountryCode(keyword: String): String =
            context.getSearchKeywordWithCountryCode(keyword)

    override fun getPostalCodeSearchKeywordWithCountryCode(keyword: String): String =
            context.getPostalCodeSearchKeywordWithCountryCode(keyword)

    override fun isPostalCode(keyword: String): Boolean {
        val code = context.getCurrentCountry().countryInfo.countryCode

        // The country code ROW gets no postal-code pattern, so every keyword is treated as an
        // address.
        if ("ROW".equals(code, ignoreCase = true)) {
            return false
        }

        val properties = Properties()

        try {
            // The asset is loaded on every call and maps country codes to regular expressions;
            // matches() requires the whole keyword to fit, not just part of it.
            properties.load(context.assets.open("postalCodeData.properties"))
            val expression = properties.getProperty(code)
            val pattern = Pattern.compile(expression)
            return pattern.matcher(keyword).matches()
        } catch (e: IOException) {
            // If the asset cannot be read, the keyword falls through to the address path below.
            e.printStackTrace()
        }

        return false
    }

    override fun getString(text: Int): String = context.getString(text)

    override fun shouldSearchStoreOnly(): Boolean = region.userFlow == UserFlowType.PRODUCT_FIRST

    override fun getRetailerIds(): String? =
            PrinticularApplication.getPrinticularOrder().printServiceSettings?.retailerIds

    override fun getAvailablePickupPrintServices(printicularOrder: PrinticularOrder): List<IPrintService> {
        printicularOrder.selectedRegion.clientRegionPrintServices
                ?.let {
                    // Region entries without a print service are dropped; this return leaves the
                    // function, so the empty list is reached only when the region has no print
                    // service list.
                    return it.mapNotNull { it.printService }
                }

        return listOf()
    }

    override fun shouldEnableContent(promoUtils: PromoUtils, printicularOrder: PrinticularOrder, printService: IPrintService?): Boolean =
            promoUtils.shouldEnableContent(context, printicularOrder.content, printService)

    override fun getPrice(printService: IPrintService, product: IProduct, store: IStore): Double? =
            PrintServiceUtils.getPrice(context, printService, product, store)

    override fun saveStoreAsFavour(store: IStore) {
        GeneralUtils.saveStoreAsFavour(context, store)
    }

    override fun setTargetPrintService(printicularOrder: PrinticularOrder, store: IStore) {
        val printServices = getAvailablePickupPrintServices(printicularOrder)

        // The store's print service id is a string parsed to an int, with 0 used when the store
        // has no print service or id.
        val printServiceId = store.printService?.id?.let { Integer.parseInt(it) } ?: 0

        PrintServiceUtils.setTargetPrintService(printicularOrder, printServices, printServiceId)
    }
}
