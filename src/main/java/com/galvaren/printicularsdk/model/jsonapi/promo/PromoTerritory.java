/*
 * Maps a JSON:API resource of type "PromoTerritory" that links a promo to one SingleTerritory and
 * carries creation and update timestamps as strings. The territory field holds only a reference,
 * and getTerritory resolves it against the resource's context.
 */
package com.galvaren.printicularsdk.model.jsonapi.promo;

import com.galvaren.printicularsdk.model.jsonapi.SingleTerritory;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "PromoTerritory")
public class PromoTerritory extends Resource {

    @Json(name = "created_at")
    String createdAt;
    @Json(name = "updated_at")
    String updatedAt;

    @Json(name = "territory")
    HasOne<SingleTerritory> territory;

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String mCreatedAt) {
        createdAt = mCreatedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String mUpdatedAt) {
        updatedAt = mUpdatedAt;
    }

    /**
     * Returns null when the JSON had no territory relationship; otherwise it looks up the
     * referenced SingleTerritory in this resource's context.
     */
    public SingleTerritory getTerritory() {
        return (territory != null) ? (territory.get(getContext())) : null;
    }
}
