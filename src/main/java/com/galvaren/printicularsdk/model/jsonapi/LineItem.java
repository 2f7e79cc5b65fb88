/*
 * Models one line of an order as a JSON:API resource of type "line_items", with each field mapped
 * by Moshi to the key in its @Json annotation. The client can set plain ids such as product, image
 * and product template, plus quantity, svg and orientation, before sending; totals, timestamps and
 * the price id are only read back. The product and original image arrive as relationships,
 * resolved against the document this resource was parsed into.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.modelInterface.LineItemInterface;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "line_items")
public class LineItem extends Resource implements LineItemInterface {

    @Json(name = "order_id")
    private Integer mOrderId;

    @Json(name = "product_template_id")
    private Integer productTemplateId;

    @Json(name = "product_id")
    private Integer mProductId;

    @Json(name = "quantity")
    private Integer mQuantity;

    /**
     * Money amounts here are kept as the server's strings, unparsed; Order holds its own totals as
     * Double.
     */
    @Json(name = "total")
    private String mTotal;

    @Json(name = "created_at")
    private String mCreatedAt;

    @Json(name = "updated_at")
    private String mUpdatedAt;

    @Json(name = "image_id")
    private Integer mImageId;

    @Json(name = "price_id")
    private Integer mPriceId;

    @Json(name = "unit_price")
    private String mUnitPrice;

    @Json(name = "tax_total")
    private String mTaxTotal;

    @Json(name = "subtotal")
    private String mSubtotal;

    @Json(name = "discount")
    private String mDiscount;

    @Json(name = "subtotal_tax")
    private String mSubtotalTax;

    @Json(name = "svg")
    private String mSvg;

    @Json(name = "vertical")
    private Boolean mVertical;

    /**
     * Relationship holders rather than resources: they carry references that getProduct and
     * getImage resolve on demand.
     */
    @Json(name = "product")
    private HasOne<Product> mProduct;

    /**
     * The JSON key is camel-case "originalImage", unlike the snake-case attribute keys, so it must
     * match the server's spelling exactly.
     */
    @Json(name = "originalImage")
    private HasOne<Image> mOriginalImage;


    @Override
    public Product getProduct() {
        // With no "product" relationship in the payload the field stays null and null is returned
        // instead of resolving.
        if (mProduct != null) {
            // getContext() is the document this line item belongs to; the related Product is
            // looked up among that document's resources.
            return mProduct.get(getContext());
        }

        return null;
    }


    public Image getImage() {
        if (mOriginalImage != null) {
            return mOriginalImage.get(getContext());
        }

        return null;
    }


    public void setProductId(Integer productId) {
        mProductId = productId;
    }


    public void setQuantity(Integer quantity) {
        mQuantity = quantity;
    }


    public void setImageId(Integer imageId) {
        mImageId = imageId;
    }

    public Integer getOrderId() {
        return mOrderId;
    }


    public Integer getProductId() {
        return mProductId;
    }


    @Override
    public Integer getQuantity() {
        return mQuantity;
    }


    public String getTotal() {
        return mTotal;
    }


    public String getCreatedAt() {
        return mCreatedAt;
    }


    public String getUpdatedAt() {
        return mUpdatedAt;
    }


    public Integer getImageId() {
        return mImageId;
    }


    public Integer getPriceId() {
        return mPriceId;
    }


    public String getUnitPrice() {
        return mUnitPrice;
    }


    public String getTaxTotal() {
        return mTaxTotal;
    }


    public String getSubtotal() {
        return mSubtotal;
    }


    public String getDiscount() {
        return mDiscount;
    }


    public String getSubtotalTax() {
        return mSubtotalTax;
    }


    public String getSvg() { return mSvg; }


    public void setSvg(String svg) { mSvg = svg; }


    /**
     * Returns the wrapper, so it is null when "vertical" was absent; unboxing that into a boolean
     * throws NullPointerException.
     */
    public Boolean isVertical() { return mVertical; }


    public void setVertical(Boolean mIsVertical) { mVertical = mIsVertical; }

    public Integer getProductTemplateId() { return productTemplateId; }
    public void setProductTemplateId(Integer templateId) { productTemplateId = templateId; }
}
