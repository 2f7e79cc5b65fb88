/*
 * Groups the line items made for one source photo or product, together with that photo and an
 * optional category. getLineItem finds a line item by product, and getProductImage gathers the
 * product images of every line item into a new list. For designer prints, getPhoto(product) asks a
 * utility for the photo variant matching the product and falls back to the stored photo. The
 * product constructor builds one line item with quantity 1 and the product's orientation, then
 * takes the photo from the product's thumbnail.
 */
package com.zenvatia.printicularandroid.model;

import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage;
import com.zenvatia.photokit.models.DesignerPrintsPhoto;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.util.FixedProductUtils;
import com.zenvatia.printicularandroid.util.PhotoKitUtils;
import com.zenvatia.printicularandroid.util.PhotoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderItem implements Serializable {

    @SuppressWarnings("CanBeFinal")
    private List<LineItem> lineItems = new ArrayList<>();

    private Photo originalPhoto;
    private CategoryListItem category;

    public OrderItem() {

    }

    public OrderItem(IProduct product) {
        final LineItem item = new LineItem(this);
        item.setQuantity(1);
        item.setProduct(product);

        if (originalPhoto instanceof DesignerPrintsPhoto) {
            item.setDesignerPrintTemplateVariantId(getPhoto(product).getId());
        }

        if (product != null
                && product.getProductMetaData() != null
                && product.getProductMetaData().getOrientationOverride() != null) {
            // For example, a PORTRAIT override sets vertical to true, any other override sets it
            // to false, and no override leaves it null.
            item.setVertical(product.getProductMetaData().getOrientationOverride() == ProductMetaData.OrientationOverride.PORTRAIT);
        }
        lineItems.add(item);
        originalPhoto = FixedProductUtils.Companion.getThumbnailPhoto(product);
    }

    public OrderItem(Photo photo) {
        originalPhoto = photo;
    }

    public OrderItem(OrderItem orderItem) {
        this.originalPhoto = orderItem.getOriginalPhoto();
        // The copy shares the same list instance, so a line item added through either OrderItem
        // appears in both; the category is not copied.
        this.lineItems = orderItem.lineItems;
    }

    public Photo getPhoto() {
        return originalPhoto;
    }

    public Photo getPhoto(IProduct product) {
        // Falls back to the stored photo when the order is not a designer print, the photo is not
        // a DesignerPrintsPhoto, the product is null, or no variant matches.
        if (isDesignerPrint() && getPhoto() instanceof DesignerPrintsPhoto && product != null) {
            DesignerPrintsPhoto photo = (DesignerPrintsPhoto) getPhoto();
            final Photo designerPrintsPhotoForProduct = PhotoUtils.INSTANCE.getCorrectDesignerPrintsPhotoForProduct(photo, product);
            if (designerPrintsPhotoForProduct != null) {
                return designerPrintsPhotoForProduct;
            }
            return getPhoto();
        }
        return originalPhoto;
    }

    public LineItem getLineItem(IProduct product) {
        for (LineItem lineItem : lineItems) {
            // Returns the first line item whose product equals the argument, or null when none
            // matches.
            if (lineItem.product.equals(product)) {
                return lineItem;
            }
        }
        return null;
    }

    public Photo getOriginalPhoto() {
        return originalPhoto;
    }

    public void setOriginalPhoto(Photo originalPhoto) {
        this.originalPhoto = originalPhoto;
    }

    public List<LineItem> getLineItems() {
        return lineItems;
    }

    public List<IProductImage> getProductImage() {
        List<IProductImage> productImages = new ArrayList<>();
        for (LineItem lineItem : lineItems) {
            // Line items with no product or no product images are skipped, so the result may be
            // empty but is never null.
            if (lineItem.getProduct() != null && lineItem.getProduct().getProductImages() != null) {
                productImages.addAll(lineItem.getProduct().getProductImages());
            }
        }
        return productImages;
    }

    public boolean isDesignerPrint() {
        return PhotoKitUtils.INSTANCE.isPhotoDesignerPrint(getOriginalPhoto());
    }

    public boolean isProductOrderItem() {
        return FixedProductUtils.Companion.isStickerOrderItem(this)
                || FixedProductUtils.Companion.isVoucherOrderItem(this)
                || FixedProductUtils.Companion.isGiftOrderItem(this);
    }

    public void setCategory(CategoryListItem category) {
        this.category = category;
    }

    public CategoryListItem getCategory() {
        return category;
    }
}
