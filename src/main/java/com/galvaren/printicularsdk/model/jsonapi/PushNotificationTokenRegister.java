package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * Body and reply of the push token registration; same resource type as PushNotificationToken.
 */
@JsonApi(type = "PushNotificationToken")
public class PushNotificationTokenRegister extends Resource implements Serializable {

    /**
     * There are no getters; the caller sets both values before sending, and a value never set
     * stays null.
     */
    @Json(name = "deviceId")
    String deviceId;

    @Json(name = "fcmToken")
    String fcmToken;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }
}
