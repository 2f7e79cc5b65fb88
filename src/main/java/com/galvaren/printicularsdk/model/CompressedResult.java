/*
 * Pairs a Photo with a helper object of type T, like CompressedItem without a Product; both
 * references are stored as passed, unchecked for null, and never reassigned.
 */
package com.galvaren.printicularsdk.model;

import com.zenvatia.photokit.models.Photo;

public class CompressedResult<T> {

    private Photo mPhoto;
    private T mHelperObject;


    public CompressedResult(Photo photo, T helperObject) {
        mPhoto = photo;
        mHelperObject = helperObject;
    }


    /*
     * Gets the photo
     */
    public Photo getPhoto() {
        return mPhoto;
    }


    /*
     * Gets the helper object
     */
    public T getHelperObject() {
        return mHelperObject;
    }
}
