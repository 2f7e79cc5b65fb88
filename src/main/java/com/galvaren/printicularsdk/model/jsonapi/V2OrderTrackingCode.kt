/*
 * JSON:API resource of type OrderTrackingCode implementing IOrderTrackingCode, whose key, type and
 * value map to JSON fields of the same names.
 */
package com.galvaren.printicularsdk.model.jsonapi

import com.fasterxml.jackson.annotation.JsonProperty
import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type
import com.galvaren.printicularsdk.model.jsonapi.base.IOrderTrackingCode
import java.io.Serializable
import java.util.UUID

@Type("OrderTrackingCode")
class V2OrderTrackingCode : Serializable, IOrderTrackingCode {

    /**
     * Each new instance starts with a random UUID string as its JSON:API id, so a locally built
     * code has an id before any assignment.
     */
    @Suppress
    @Id
    var id: String = UUID.randomUUID().toString()

    @Suppress
    @field:JsonProperty("trackingKey")
    override lateinit var trackingKey: String

    @Suppress
    @field:JsonProperty("trackingType")
    override lateinit var trackingType: String

    @Suppress
    @field:JsonProperty("trackingValue")
    override lateinit var trackingValue: String
}
