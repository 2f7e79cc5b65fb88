/*
 * Serializable template group type that pairs a nullable name with a group type string.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

 interface IProductTemplateGroupType: Serializable{
    val name: String?
    val groupType: String?
}
