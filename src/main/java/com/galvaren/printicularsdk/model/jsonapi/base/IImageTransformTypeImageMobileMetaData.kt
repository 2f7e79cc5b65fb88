/*
 * Mobile metadata holding only a loading indicator flag.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IImageTransformTypeImageMobileMetaData {
    val isLoadingIndicator: Boolean
}
