/*
 * Holds the metaData object of a product list: a logo display flag, left and right logos, template
 * type, flow, UI and category name, plus a content id and the content id the list is shown for.
 * Every getter passes its field through unchanged, so any key absent from the payload comes back
 * null.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IProductListMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

public class V2ProductListMetaData implements IProductListMetaData, Serializable {

    @Json(name = "displayLogo")
    private Boolean displayLogo;
    @Json(name = "templateType")
    private String templateType;

    @Json(name = "flow")
    private String flow;
    @Json(name = "categoryName")
    private String categoryName;
    @Json(name = "ui")
    private String ui;
    @Json(name = "leftLogo")
    private String leftLogo;
    @Json(name = "rightLogo")
    private String rightLogo;

    /**
     * showForContentId and contentId are read from separate keys, so a list can carry either, both
     * or neither.
     */
    @Json(name = "showForContentId")
    private String showForContentId = null;
    @Json(name = "contentId")
    private String contentId = null;

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public String getFlow() {
        return flow;
    }

    @Override
    public String getLeftLogo() {
        return leftLogo;
    }

    @Override
    public String getRightLogo() {
        return rightLogo;
    }

    @Override
    public String getShowForContentId() {
        return showForContentId;
    }

    @Override
    public String getTemplateType() {
        return templateType;
    }

    @Override
    public String getUi() {
        return ui;
    }
}
