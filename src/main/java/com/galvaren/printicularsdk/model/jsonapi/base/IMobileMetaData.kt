/*
 * Mobile metadata with optional photo book metadata and a thumbnail flag.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IMobileMetaData : Serializable {
    val photoBookMetaData: IPhotoBookImageMetaData?
    val isThumbnail: Boolean?
}
