package com.zenvatia.printicularandroid.model.v2

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.Photo

/**
 * An object that represents the V2 Photo First Line Item: one product ordered for the photo of
 * a [PhotoFirstOrderItem].
 */
class PhotoFirstLineItem(
    product: IProduct?,
    photos: MutableList<Photo> = ArrayList()) : V2LineItem(product, photos)
