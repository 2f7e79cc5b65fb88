/*
 * Serializable product tag, identified only by a nullable name.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

 interface IProductTag: Serializable{
    val name : String?
}
