/*
 * Serializable print service metadata with two nullable display flags, one for tax and one for an
 * order id.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IPrintServiceMetaData: Serializable {
   fun shouldDisplayTax(): Boolean?
   fun shouldDisplayAutopilotOrderId(): Boolean?
}
