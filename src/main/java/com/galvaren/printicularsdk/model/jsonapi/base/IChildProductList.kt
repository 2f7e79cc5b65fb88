/*
 * Child product list exposing only an optional section string.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IChildProductList {
    val section: String?
}
