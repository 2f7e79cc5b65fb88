/*
 * Source of photos that loads albums, then the photos of a chosen album, each as an Observable.
 */
package com.zenvatia.photokit.models;

import android.content.Context;

import io.reactivex.Observable;

import java.util.List;

public abstract class PhotoSource extends Source {

    public abstract Observable<List<Album>> loadAlbums(Context context);

    public abstract Observable<List<Photo>> loadPhotos(Context context, PhotoAlbum album);

}
