/*
 * Bundles a Photo, the Product it is paired with and a caller-chosen helper object of type T into
 * one value; the constructor stores the three references as given, without null checks, and no
 * setter replaces them afterward.
 */
package com.galvaren.printicularsdk.model;

import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.zenvatia.photokit.models.Photo;

public class CompressedItem<T> {

    private Photo mPhoto;
    private Product mProduct;
    private T mHelperObject;


    public CompressedItem(Photo photo, Product product, T helperObject) {
        mPhoto = photo;
        mProduct = product;
        mHelperObject = helperObject;
    }


    /*
     * Gets the photo
     */
    public Photo getPhoto() {
        return mPhoto;
    }


    /*
     * Gets the product
     */
    public Product getProduct() {
        return mProduct;
    }


    /*
     * Gets the helper object
     */
    public T getHelperObject() {
        return mHelperObject;
    }
}
