/*
 * Exposes a JSON:API Price resource, returning currency, retailer and tax flags as read and
 * parsing the total string into a Double. The timestamp and product id methods the interface
 * requires return null on every call.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IPrice;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "Price")
public class V2Price extends Resource implements IPrice {

  @Json(name = "currency")
  String currencyCode;

  @Json(name = "nontaxable")
  Boolean nontaxable;

  @Json(name = "retailerId")
  String retailerId;

  @Json(name = "taxInclusive")
  Boolean taxInclusive;

  @Json(name = "total")
  String total;

  @Override
  public String getCurrency() {
    return currencyCode;
  }

  @Override
  public String getRetailerId() {
    return retailerId;
  }

  @Override
  public Boolean getTaxInclusive() {
    return taxInclusive;
  }

  /**
   * A null or empty total gives null; "9.99" parses to 9.99, and other text throws
   * NumberFormatException.
   */
  @Override
  public Double getTotal() {
    if (total == null || total.isEmpty()) {
      return null;
    }
    return Double.parseDouble(total);
  }

  @Override
  public String getCreatedAt() {
    return null;
  }

  @Override
  public String getDeletedAt() {
    return null;
  }

  @Override
  public Integer getProductId() {
    return null;
  }

  @Override
  public String getUpdatedAt() {
    return null;
  }

}
