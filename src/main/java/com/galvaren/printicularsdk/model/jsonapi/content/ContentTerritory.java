package com.galvaren.printicularsdk.model.jsonapi.content;

import com.galvaren.printicularsdk.model.jsonapi.V2Territory;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Join resource linking a content item to a territory (country) it applies to.
 */
@JsonApi(type = "ContentTerritory")
public class ContentTerritory extends Resource implements Serializable {

    @Json(name = "territory")
    private HasOne<V2Territory> territory;

    /**
     * Resolved against the owning document; null when the relationship is absent.
     */
    public V2Territory getTerritory() {
        // Resolved on every call, not cached, so the result follows the document this resource
        // belongs to.
        return territory != null ? territory.get(getDocument()) : null;
    }
}
