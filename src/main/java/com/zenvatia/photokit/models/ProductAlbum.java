/*
 * Album holding products instead of photos, in a list created lazily on the first addProduct.
 */
package com.zenvatia.photokit.models;

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;

import java.util.ArrayList;
import java.util.List;

public class ProductAlbum extends Album {
    private List<IProduct> internalProducts;

    public ProductAlbum(String id, String name) {
        super(id, name);
    }

    public void addProduct(IProduct product) {
        if (internalProducts == null) {
            internalProducts = new ArrayList<>();
        }
        internalProducts.add(product);
    }

    public List<IProduct> getInternalProducts() {
        return internalProducts;
    }

    /**
     * Replaces the whole product list; passing null makes getInternalProducts return null again.
     */
    public void setInternalPhotos(List<IProduct> products) {
        internalProducts = products;
    }
}
