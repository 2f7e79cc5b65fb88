/*
 * Source of products that needs no sign-in: it always reports logged in, login completes at once
 * and logout does nothing. Subclasses load albums and each album's products.
 */
package com.zenvatia.photokit.models;

import android.app.Activity;
import android.content.Context;

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public abstract class ProductSource extends Source {

    @Override
    public Completable login(Activity activity) {
        // Completes immediately without showing anything, so a chain that starts with login goes
        // straight on.
        return Completable.complete();
    }

    @Override
    public boolean isLoggedIn(Context context) { return true; }

    @Override
    public void logOut(Context context) { }

    public abstract Observable<List<Album>> loadAlbums(Context context);

    public abstract Observable<List<IProduct>> loadProducts(Context context, ProductAlbum album);

}
