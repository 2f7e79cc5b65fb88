/*
 * Maps a JSON:API "ProductTemplateGroupType" resource to its two string attributes, name and
 * groupType. Both are returned as parsed and are null when absent, and the type has no
 * relationships.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductTemplateGroupType;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ProductTemplateGroupType")
public class V2ProductTemplateGroupType extends Resource implements IProductTemplateGroupType, Serializable {
    @Json(name = "name")
    private String name;
    @Json(name = "groupType")
    private String groupType;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getGroupType() {
        return groupType;
    }
}
