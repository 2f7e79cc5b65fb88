/*
 * Serializable photo book metadata whose only member is an optional cover description.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IPhotoBookMetaData: Serializable {
   val cover: ICoverMetaData?
}
