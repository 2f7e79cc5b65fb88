/*
 * Declares a serializable contract through which product metadata reports whether the product
 * needs editing.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IProductMetaDataClient : Serializable {
    fun requiresEditing(): Boolean
}
