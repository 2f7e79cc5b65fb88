/*
 * JSON:API resource of type "ProductTag" with a single name attribute. Its id and type handling
 * come from the library's Resource base class.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductTag;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ProductTag")
public class ProductTag extends Resource implements IProductTag, Serializable {

    @Json(name="name")
    private String name;

    @Override
    public String getName() {
        return name;
    }
}
