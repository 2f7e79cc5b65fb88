/*
 * Resource exposing one "section" string through IChildProductList. Unlike its sibling model
 * classes, it has no @JsonApi type annotation and is not Serializable.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IChildProductList;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.Resource;

public class V2ChildProductList extends Resource implements IChildProductList {

    @Json(name="section")
    String section;

    @Override
    public String getSection() {
        return section;
    }
}
