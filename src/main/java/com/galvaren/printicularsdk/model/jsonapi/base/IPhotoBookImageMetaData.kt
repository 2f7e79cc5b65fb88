/*
 * Serializable photo book metadata for one image, exposing only an optional frame type.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import com.galvaren.printicularsdk.model.jsonapi.FrameType

import java.io.Serializable

interface IPhotoBookImageMetaData: Serializable {
   val frameType: FrameType?
}
