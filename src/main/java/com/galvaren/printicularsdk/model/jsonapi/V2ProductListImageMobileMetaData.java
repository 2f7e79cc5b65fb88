/*
 * Carries three mobile display flags for a product list image, selected, tab icon and thumbnail,
 * each a Boolean read from the key of the same name.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductListImageMobileMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class V2ProductListImageMobileMetaData implements IProductListImageMobileMetaData, Serializable {
    @Json(name = "selected")
    private Boolean selected;
    @Json(name = "tabIcon")
    private Boolean tabIcon;
    @Json(name = "thumbnail")
    private Boolean thumbnail;


    /**
     * The flags are returned boxed, so an omitted key yields null and callers must check before
     * unboxing.
     */
    @Override
    public Boolean isSelected() {
        return selected;
    }

    @Override
    public Boolean isTabIcon() {
        return tabIcon;
    }

    @Override
    public Boolean isThumbnail() {
        return thumbnail;
    }
}
