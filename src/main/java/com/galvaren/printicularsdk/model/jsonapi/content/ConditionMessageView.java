/*
 * Pairs a Condition with the MessageView shown for it; StandardAppNotification uses this type for
 * its discount warning, and the setters allow building one in code.
 */
package com.galvaren.printicularsdk.model.jsonapi.content;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class ConditionMessageView implements Serializable {

    @Json(name = "condition")
    Condition condition;

    @Json(name = "messageView")
    MessageView messageView;

    public ConditionMessageView() {
    }

    public Condition getCondition() {
        return condition;
    }

    public MessageView getMessageView() {
        return messageView;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public void setMessageView(MessageView messageView) {
        this.messageView = messageView;
    }
}
