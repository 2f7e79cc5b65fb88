package com.galvaren.printicularsdk.model.jsonapi;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Stands for any resource whose type no other model is registered for, so such resources in a
 * document (for example in "included") are kept without failing the parse.
 */
@JsonApi(type = "Unknown")
public class Unknown extends Resource implements Serializable {
}
