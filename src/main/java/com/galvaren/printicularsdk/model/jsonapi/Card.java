/*
 * Holds a card's border and folded flag as read from JSON through Moshi.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IBorder;
import com.galvaren.printicularsdk.model.jsonapi.base.ICard;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class Card implements Serializable, ICard {

    public Card() {
    }

    @Override
    public IBorder getBorder() {
        // May return null when the JSON had no "border" object, so callers must check it.
        return border;
    }

    @Override
    public Boolean isFolded() {
        // Maps an absent "folded" key to false, so this never returns null.
        return folded == null ? false : folded;
    }

    @Json(name = "border")
    private Border border;
    @Json(name = "folded")
    private Boolean folded;

}
