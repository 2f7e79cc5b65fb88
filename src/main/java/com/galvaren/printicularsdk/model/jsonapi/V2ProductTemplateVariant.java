/*
 * Declares a JSON:API resource of type ProductTemplateVariant that carries only what Resource
 * provides.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ProductTemplateVariant")
public class V2ProductTemplateVariant extends Resource implements Serializable
{

}
