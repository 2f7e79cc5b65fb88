package com.galvaren.printicularsdk.model.jsonapi;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Address resource of the first API version, reached from Order's "address"; nothing reads its
 * values.
 */
@JsonApi(type = "addresses")
public class Address extends Resource implements Serializable {
}
