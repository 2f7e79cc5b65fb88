package com.galvaren.printicularsdk.model.jsonapi.base

/**
 * Template colour; name and hex can be changed after loading.
 */
interface IColor {
    val id: String?
    var name: String?
    var hex: String?
}
