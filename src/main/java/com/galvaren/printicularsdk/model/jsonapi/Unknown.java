package com.galvaren.printicularsdk.model.jsonapi;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * The fallback model: any resource whose type no other model is registered for is read into it, so
 * such resources in a document (for example in "included") don't fail the parse. The type name
 * "default" is what marks a fallback to the JSON:API adapter factory.
 */
@JsonApi(type = "default")
public class Unknown extends Resource implements Serializable {
}
