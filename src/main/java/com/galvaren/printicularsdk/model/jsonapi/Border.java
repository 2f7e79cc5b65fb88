/*
 * Models a border read from JSON through Moshi. Each getter turns an absent (null) field into a
 * default: 0 for the numbers, false for the spine flag and NONE for the type.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IBorder;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class Border implements Serializable, IBorder {

    @Override
    public int getHeight() {
        // A missing "height" key leaves the boxed field null, so 0 is returned instead of failing
        // on unboxing.
        if(height == null) return 0;
        return height;
    }

    @Override
    public int getSize() {
        if(size == null) return 0;
        return size;
    }

    @Override
    public BorderType getType() {
        // The wire string is upper-cased to match the constant name, so "none" gives NONE. A
        // string that has no matching constant makes valueOf throw IllegalArgumentException.
        if(type == null) return BorderType.NONE;
        else return BorderType.valueOf(type.toUpperCase());
    }

    @Override
    public int getWidth() {
        if(width == null) return 0;
        else return width;
    }

    @Override
    public boolean hasSpine() {
        // Guards the Boolean-to-boolean unboxing, so an absent "spine" key means no spine.
        if(spine == null) return false;
        return spine;
    }

    @Json(name = "height")
    private Integer height;

    @Json(name = "size")
    private Integer size;

    @Json(name = "type")
    private String type;

    @Json(name = "width")
    private Integer width;

    @Json(name = "spine")
    private Boolean spine;

}
