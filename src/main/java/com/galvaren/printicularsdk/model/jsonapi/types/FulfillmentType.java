/*
 * Three fulfillment modes, serialized by Moshi as lowercase JSON strings.
 */
package com.galvaren.printicularsdk.model.jsonapi.types;

import com.squareup.moshi.Json;

public enum FulfillmentType {

  @Json(name = "pickup")
  PICKUP,

  @Json(name = "delivery")
  DELIVERY,

  @Json(name = "kiosk")
  KIOSK;
}
