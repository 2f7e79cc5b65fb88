/*
 * Same condition and messageView shape as DeliveryWarning; StandardAppNotification types its
 * pickupWarning field as DeliveryWarning rather than this class.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class PickupWarning implements Serializable {

    @Json(name = "condition")
    Condition condition;

    @Json(name = "messageView")
    MessageView messageView;

    public PickupWarning() {
    }

    public Condition getCondition() {
        return condition;
    }

    public MessageView getMessageView() {
        return messageView;
    }

}
