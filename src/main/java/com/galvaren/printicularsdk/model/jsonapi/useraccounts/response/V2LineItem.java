/*
 * Maps a JSON:API resource of type "LineItem" that holds the pricing, quantity, SVG markup and
 * reorder flag of one order line. Prices stay as strings, and quantity and the reorder flag are
 * boxed, so each can come back null. The product and original image are relationships that the
 * getters resolve against the resource's context.
 */
package com.galvaren.printicularsdk.model.jsonapi.useraccounts.response;

import com.galvaren.printicularsdk.model.jsonapi.V2Image;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "LineItem")
public class V2LineItem extends Resource{

    @Json(name = "product")
    private HasOne<V2Product> product;

    @Json(name = "unitPrice")
    private String unitPrice;

    @Json(name = "total")
    private String total;

    @Json(name = "quantity")
    private Integer quantity;

    @Json(name = "svg")
    private String svg;

    /**
     * The JSON key is "isReorderable", while the field and getter use the reOrderable spelling.
     */
    @Json(name = "isReorderable")
    private Boolean reOrderable;

    /**
     * Maps the "originalImage" key; getImage returns the one image it points to.
     */
    private @Json(name = "originalImage") HasOne<V2Image> images;

    public Integer getQuantity() {
        return quantity;
    }

    public  String getTotal() {
        return total;
    }

    public String getUnitPrice(){
        return unitPrice;
    }

    public String getSvg(){
        return  svg;
    }

    /**
     * Looks up the referenced V2Product in this resource's context.
     */
    public V2Product getProduct() {
        return product.get(getContext());
    }

    public Boolean isReOrderable(){
        return reOrderable;
    }

    /**
     * Returns null when the JSON had no originalImage relationship; otherwise it resolves the
     * reference against the context.
     */
    public V2Image getImage(){
        return images==null?null:images.get(getContext());
    }
}
