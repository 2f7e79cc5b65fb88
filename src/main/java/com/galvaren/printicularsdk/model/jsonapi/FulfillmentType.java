/*
 * Maps the lowercase wire values "quick" and "slow" to enum constants through Moshi.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

public enum  FulfillmentType {
    /**
     * Moshi reads and writes "quick" here, not the constant name "QUICK".
     */
    @Json(name="quick")
    QUICK,

    @Json(name="slow")
    SLOW
}
