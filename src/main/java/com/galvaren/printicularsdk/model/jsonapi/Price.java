package com.galvaren.printicularsdk.model.jsonapi;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Price resource of the first API version, reached from Product's "prices"; nothing reads its
 * values.
 */
@JsonApi(type = "prices")
public class Price extends Resource implements Serializable {
}
