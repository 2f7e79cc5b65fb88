package com.galvaren.printicularsdk.model.jsonapi;

import moe.banana.jsonapi2.JsonApi;

/**
 * The "Territory" resource as the promo models name it; it is the same resource as V2Territory.
 */
@JsonApi(type = "Territory")
public class SingleTerritory extends V2Territory {
}
