/*
 * Pairs a Condition with the MessageView tied to discounts; Moshi fills both from JSON and no
 * setters exist.
 */
package com.galvaren.printicularsdk.model.jsonapi.promo;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class DiscountWarning implements Serializable {

    @Json(name = "condition")
    Condition condition;
    @Json(name = "messageView")
    MessageView messageView;

    public MessageView getMessageView() {
        return messageView;
    }

    public Condition getCondition() {
        return condition;
    }
}
