/*
 * Contract for image cache warming: preloadImages picks a source by PreloadType, pulls print
 * services from a supplier and reports fetched card templates through a callback;
 * preloadProductImage handles one product.
 */
package com.zenvatia.printicularandroid.service.imagepreloader

import android.app.Activity
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.PagedProductTemplateResponse

interface ImagePreloader {

    fun preloadImages(
        activity: Activity,
        type: PreloadType, onGetPrintServices: () -> List<IPrintService>?,
        onCardTemplatesFetched: (PagedProductTemplateResponse) -> Unit,
    )

    fun preloadProductImage(activity: Activity, product: IProduct)
}
