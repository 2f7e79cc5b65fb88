/*
 * Card with a nullable folded flag and a non-null border.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface ICard : Serializable {

    val isFolded: Boolean?
    val border: IBorder
}
