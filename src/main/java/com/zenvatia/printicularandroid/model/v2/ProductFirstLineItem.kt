package com.zenvatia.printicularandroid.model.v2

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.Photo

/**
 * An object that represents the V2 Product First Line Item.
 *
 */
class ProductFirstLineItem(
    product: IProduct,
    photos: MutableList<Photo> = ArrayList()) : V2LineItem(product, photos)
