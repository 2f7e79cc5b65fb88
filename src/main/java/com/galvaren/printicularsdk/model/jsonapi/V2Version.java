/*
 * Version resource of JSON:API type Version exposing the strings read from the blacklist key.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IVersion;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "Version")
public class V2Version extends Resource implements IVersion, Serializable {

    @Json(name = "blacklist")
    String[] blackList;

    @Override
    public List<String> getBlacklist() {
        // Never returns null: a missing array gives a new empty ArrayList, otherwise a fixed-size
        // view backed by the array, so add or remove throws UnsupportedOperationException.
        return blackList == null ? new ArrayList<String>() : Arrays.asList(blackList);
    }
}
