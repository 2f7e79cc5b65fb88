/*
 * Carries per-image data for a line item, written under the imageData key.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IImageData;
import com.galvaren.printicularsdk.model.jsonapi.base.ILineItemMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

public class V2LineItemMetaData implements Serializable, ILineItemMetaData {

  @Json(name = "imageData")
  private List<V2LineItemMetaDataImageData> imageDataList;

  /**
   * Callers must pass V2LineItemMetaDataImageData elements; the cast is unchecked, so the list is
   * stored as given.
   */
  @Override
  public void setImageData(List<? extends IImageData> imageDataList) {
    this.imageDataList = (List<V2LineItemMetaDataImageData>) imageDataList;
  }

}
