/*
 * Version record whose blacklist is an empty list unless an implementation overrides it.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IVersion{
   val blacklist: List<String> get() = emptyList()
}
