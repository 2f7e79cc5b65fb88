package com.galvaren.printicularsdk.model.jsonapi.base

/**
 * Template colour; id, name and hex can be changed after loading.
 */
interface IColor {
    var id: String?
    var name: String?
    var hex: String?
}
