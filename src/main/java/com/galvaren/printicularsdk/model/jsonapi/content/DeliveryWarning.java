/*
 * A condition and the message view shown when it applies; StandardAppNotification also decodes its
 * pickupWarning into this type.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class DeliveryWarning implements Serializable {

    @Json(name = "condition")
    Condition condition;

    @Json(name = "messageView")
    MessageView messageView;

    public DeliveryWarning() {
    }

    public Condition getCondition() {
        return condition;
    }

    public MessageView getMessageView() {
        return messageView;
    }

}
