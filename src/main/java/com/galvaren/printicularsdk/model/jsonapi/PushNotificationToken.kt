/*
 * JSON:API resource of type PushNotificationToken pairing a device id with an FCM token; clientId
 * has a private setter, so outside code can only read it.
 */
package com.galvaren.printicularsdk.model.jsonapi

import com.fasterxml.jackson.annotation.JsonProperty
import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

@Type("PushNotificationToken")
class PushNotificationToken {

    /**
     * lateinit, so reading deviceId or fcmToken before either is assigned throws
     * UninitializedPropertyAccessException.
     */
    @Suppress
    @field:JsonProperty("deviceId")
    lateinit var deviceId: String

    @Suppress
    @field:JsonProperty("fcmToken")
    lateinit var fcmToken: String

    @Suppress
    @field:JsonProperty("clientId")
    var clientId: String? = null
        private set

    @Suppress
    @Id
    var id: String? = null

}
