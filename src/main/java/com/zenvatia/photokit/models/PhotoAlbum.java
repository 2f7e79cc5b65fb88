/*
 * Album that keeps its photos in a list created lazily on the first addPhoto.
 */
package com.zenvatia.photokit.models;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbum extends Album {
    private List<Photo> mInternalPhotos;

    public PhotoAlbum(String id, String name) {
        super(id, name);
    }

    public void addPhoto(Photo photo) {
        // The list stays null until the first add or a set call, so getInternalPhotos can return
        // null.
        if (mInternalPhotos == null) {
            mInternalPhotos = new ArrayList<>();
        }
        mInternalPhotos.add(photo);
    }

    public List<Photo> getInternalPhotos() {
        return mInternalPhotos;
    }

    public void setInternalPhotos(List<Photo> photos) {
        mInternalPhotos = photos;
    }
}
