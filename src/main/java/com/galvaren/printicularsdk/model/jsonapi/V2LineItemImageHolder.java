/*
 * Holds a line item's original and processed image lists as plain values with getters and setters;
 * with no @Json annotations, Moshi uses the field names original and processed as keys.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import java.io.Serializable;
import java.util.List;

public class V2LineItemImageHolder implements Serializable {

  private List<V2LineItemImage> original;
  private List<V2LineItemImage> processed;

  public V2LineItemImageHolder() {
  }

  public List<V2LineItemImage> getOriginals() {
    return original;
  }

  public List<V2LineItemImage> getProcessed() {
    return processed;
  }

  public void setOriginals(List<V2LineItemImage> original) {
    this.original = original;
  }

  public void setProcessed(List<V2LineItemImage> processed) {
    this.processed = processed;
  }

}
