/*
 * Cover size as nullable width and height plus display information.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface ICoverMetaData : Serializable {
    val displayInformation: IDisplayInformation?
    val width: Double?
    val height: Double?
}
