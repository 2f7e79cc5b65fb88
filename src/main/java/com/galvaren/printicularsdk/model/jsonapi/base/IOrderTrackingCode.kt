/*
 * Serializable contract exposing a tracking code's key, type and value as mutable strings.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IOrderTrackingCode : Serializable {

    var trackingKey: String

    var trackingType: String

    var trackingValue: String
}
