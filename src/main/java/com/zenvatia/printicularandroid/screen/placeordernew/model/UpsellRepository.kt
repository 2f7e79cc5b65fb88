/*
 * Builds one Upsell offer for the current order. It reads a JSON list of translation lists from
 * FirebaseSettings, picks an upsell product that is available but not yet ordered, and prices it
 * through PrintServiceUtils. It then returns view text, maximum, minimum and optional store
 * requirements, and an add-product task. The class holds no state, so each call parses the
 * settings again.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.model

import android.content.Context
import android.net.ParseException

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.UserFlowType
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.conditiondata.Upsell
import com.zenvatia.printicularandroid.model.conditiondata.model.UpsellTranslationList
import com.zenvatia.printicularandroid.model.conditiondata.requirements.Condition
import com.zenvatia.printicularandroid.model.conditiondata.requirements.MaximumProductForOrderRequirement
import com.zenvatia.printicularandroid.model.conditiondata.requirements.MinimumProductForOrderRequirement
import com.zenvatia.printicularandroid.model.conditiondata.requirements.StoreHasProductRequirement
import com.zenvatia.printicularandroid.model.conditiondata.tasks.Task
import com.zenvatia.printicularandroid.model.conditiondata.tasks.TaskAddProduct
import com.zenvatia.printicularandroid.model.conditiondata.viewdata.ThumbnailDisplayType
import com.zenvatia.printicularandroid.model.conditiondata.viewdata.UpsellViewData
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings

class UpsellRepository {

    /**
     * An Upsell is returned even when no upsell product is found; in that case the ids passed
     * below become null lists or empty strings.
     */
    fun getUpsellData(context: Context, region: IClientRegion, currentProducts: List<IProduct>, availableProducts: List<IProduct>?, printService: IPrintService): Upsell {

        val upsellJson = FirebaseSettings.getUpsellJson(context)
        val gson = Gson()
        var upsellTranslationLists: MutableList<UpsellTranslationList> = mutableListOf()
        try {
            // A null parse result falls back to an empty list. On a caught ParseException or
            // NullPointerException the list also stays empty, so no upsell product can be chosen.
            upsellTranslationLists = gson.fromJson<Any>(upsellJson,
                    object : TypeToken<List<UpsellTranslationList>>() {

                    }.type) as MutableList<UpsellTranslationList>? ?: mutableListOf()
        } catch (e: ParseException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        // Find the first upsell product that is available but not yet in the order,
        // for a translation list whose source product is already in the order.
        var upsellProduct: IProduct? = null
        var sourceProduct: IProduct? = null
        // Each list's source ids set sourceProduct to the first one already in the order; it is
        // not cleared between lists, so a match in an earlier list still counts later.
        loop@ for (list in upsellTranslationLists) {
            // Example: productIds [A, B], upsellProductIds [C, D], order holds B and C, available
            // holds C and D; sourceProduct becomes B, C is skipped as already ordered, and D is
            // chosen.
            for (productId in list.productIds) {
                val foundProduct = currentProducts.find { it.id == productId }
                if (foundProduct != null) {
                    sourceProduct = foundProduct
                    break
                }
            }

            for (productId in list.upsellProductIds) {
                val currentProduct = currentProducts.find { it.id == productId }

                if (currentProduct != null) {
                    continue
                }

                val availableProduct = availableProducts?.find { it.id == productId }
                // An available candidate is passed over while no source product has matched yet;
                // the search then moves on to the next upsell id and the next list.
                if (availableProduct != null && sourceProduct != null) {
                    upsellProduct = availableProduct
                    break@loop
                }

            }
        }

        // Stays 0.0 when there is no upsell product; getPrice may still give null, which the title
        // below turns into 0.0.
        var productPrice: Double? = 0.0
        if (upsellProduct != null) {
            productPrice = PrintServiceUtils.getPrice(context, printService, upsellProduct, null)
        }

        // Null (no upsell product) and false both fall to the default thumbnail.
        val productDisplayType = when (upsellProduct?.hasFrame()) {
            true -> ThumbnailDisplayType.FRAMED_USER_IMAGE
            else -> ThumbnailDisplayType.DEFAULT_USER_IMAGE
        }

        // The title is formatted with the upsell's short description, or an empty string, and its
        // price.
        val viewData = UpsellViewData(context.resources.getString(R.string.upsell_place_holder_title, upsellProduct?.shortDescription ?: "", productPrice ?: 0.0), R.color.material_light_black,
                context.resources.getString(R.string.upsell_place_holder_button_text), R.color.colorAccent,
                R.color.material_light_white, productDisplayType)

        val requirements: MutableList<Condition> = mutableListOf()
        // A null product id becomes an empty string; with no upsell product the list argument
        // itself is null rather than empty.
        val maximumRequirement = MaximumProductForOrderRequirement(1, upsellProduct?.let { arrayListOf(it.id ?: "") })
        val minimumRequirement = MinimumProductForOrderRequirement(1, sourceProduct?.let { arrayListOf(it.id ?: "") })
        requirements.add(maximumRequirement)
        requirements.add(minimumRequirement)

        // The store requirement is added only for pickup print services in regions whose user flow
        // is store first.
        if (printService.fulfillmentType === FulfillmentType.PICKUP && region.userFlow === UserFlowType.STORE_FIRST) {
            val storeHasProductRequirement = StoreHasProductRequirement(listOf(upsellProduct?.id ?: ""))
            requirements.add(storeHasProductRequirement)
        }

        // The single retailer flag is read from the application-wide order and is false when its
        // printServiceSettings is null.
        val addProductTask: Task = TaskAddProduct(sourceProduct?.id ?: "", upsellProduct?.id ?: "", 1,
                PrinticularApplication.getPrinticularOrder().printServiceSettings?.isSingleRetailer ?: false)

        return Upsell(viewData, requirements, addProductTask)
    }
}
