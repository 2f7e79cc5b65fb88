/*
 * Decodes each product's raw metadata, and that of its images, into typed objects with Moshi and
 * stores them back on the models. One adapter is built per call and reused for every item. A
 * malformed item is logged and skipped, so the rest of the list is still processed. A null or
 * empty list does nothing.
 */
package com.galvaren.printicularsdk.utils;

import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.ProductImage;
import com.galvaren.printicularsdk.model.jsonapi.ProductImageMetaData;
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.util.List;

import timber.log.Timber;

public class ProductUtils {

    public static void setProductWrapIfNeeded(final List<Product> products) {
        if (products != null && products.size() > 0) {
            final Moshi moshi = new Moshi.Builder().build();
            final JsonAdapter<ProductMetaData> adapter = moshi.adapter(ProductMetaData.class);
            for (Product product : products) {
                try {
                    if (product.getMetaData() != null) {
                        // The cast relies on the stored metadata decoding through the
                        // ProductMetaData adapter. A null result leaves any earlier value in
                        // place.
                        ProductMetaData productMetaData = (ProductMetaData) product.getMetaData().get(adapter);
                        if (productMetaData != null) {
                            product.setProductMetaData(productMetaData);
                        }
                    }

                    // This call sits inside the same try block, so if the product's metadata
                    // throws JsonDataException, that product's images are not processed.
                    setProductImageMetaData(product.getProductImages());

                } catch (JsonDataException e) {
                    // A warning is logged and the loop moves on to the next product.
                    Timber.w(e);
                }
            }
        }
    }

    public static void setProductImageMetaData(final List<ProductImage> productImages) {
        if (productImages != null && productImages.size() > 0) {
            final Moshi moshi = new Moshi.Builder().build();
            final JsonAdapter<ProductImageMetaData> adapter = moshi.adapter(ProductImageMetaData.class);
            for (ProductImage productImage : productImages) {
                try {
                    if (productImage.getMetaData() != null) {
                        // The same pattern as for products applies here. A null decode result is
                        // ignored, and a JsonDataException skips only this image.
                        ProductImageMetaData productImageMetaData = (ProductImageMetaData) productImage.getMetaData().get(adapter);
                        if (productImageMetaData != null) {
                            productImage.setProductImageMetaData(productImageMetaData);
                        }
                    }
                } catch (JsonDataException e) {
                    Timber.w(e);
                }
            }
        }
    }

}
