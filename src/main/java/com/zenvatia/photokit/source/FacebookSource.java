/*
 * Exposes a Facebook account as a photo source through the Facebook Android SDK. The current
 * AccessToken decides whether the user is logged in, and LoginManager handles login and logout.
 * Albums and photos come from Graph API requests whose JSON is parsed into PhotoAlbum and Photo
 * models. Each loader wraps one asynchronous GraphRequest in an Observable that either emits a
 * single list and completes, or fails with the Graph error message or a parsing exception. Login
 * reports its outcome through the callback manager that PhotoKit shares.
 */
package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.galvaren.core.models.SourceTypeEnum;
import com.zenvatia.photokit.PhotoKit;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSource extends PhotoSource {

    /**
     * Prepended to photo ids only; album ids are kept as the Graph API returns them.
     */
    private static final String FACEBOOK_ID_PREFIX = "facebook_";

    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.FACEBOOK;
    }

    @Override
    public boolean isLoggedIn(Context context) {
        // Any current token counts as logged in; nothing is checked with the server.
        return AccessToken.getCurrentAccessToken() != null;
    }

    @Override
    public Completable login(Activity context) {
        // The result reaches the callback below only once the host forwards its activity result to
        // PhotoKit's shared CallbackManager, as the Facebook SDK requires. Cancelling is reported
        // as an error, so callers see it as a failed login.
        return Completable.create((e) -> {
            LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile", "user_photos"));
            LoginManager.getInstance().registerCallback(PhotoKit.shared().getCallbackManager(),
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            Log.d("FacebookSource", "@@@login onSuccess");
                            e.onComplete();
                        }

                        @Override
                        public void onCancel() {
                            Log.d("FacebookSource", "@@@login onCancel");
                            e.onError(new Throwable("Login cancelled"));
                        }

                        @Override
                        public void onError(FacebookException error) {
                            Log.d("FacebookSource", "@@@login onError: " + error.getMessage());
                            e.onError(new Throwable(error.getMessage()));
                        }
                    });
        });
    }

    @Override
    public void logOut(Context context) {
        LoginManager.getInstance().logOut();
    }

    @Override
    public Observable<List<Album>> loadAlbums(Context context) {
        final List<Album> albumList = new ArrayList<>();
        return Observable.create((e) -> {
            Bundle parameters = new Bundle();
            // Only one page is read: up to 1000 albums, and the response's paging data isn't
            // followed.
            parameters.putString("limit", "1000");
            // picture.type(album) asks for each album's cover picture, which arrives nested as
            // picture.data.url.
            parameters.putString("fields", "id, name, created_time, picture.type(album)");

            GraphRequest albumRequest = new GraphRequest(AccessToken.getCurrentAccessToken(),
                    "/me/albums", parameters, HttpMethod.GET);
            // Every path in this callback ends the stream. A Graph error becomes onError with its
            // message. A field missing from any album throws JSONException, and a response without
            // a JSON body throws NullPointerException; both exceptions go to onError, so one bad
            // album fails the whole load.
            albumRequest.setCallback(response -> {
                try {
                    FacebookRequestError error = response.getError();
                    if (error != null) {
                        Log.e("Facebook Source", error.getErrorCode() + " " + error.getErrorMessage());
                        e.onError(new Throwable(error.getErrorMessage()));
                    } else {
                        JSONArray dataArray = response.getJSONObject().getJSONArray("data");
                        for (int j = 0; j < dataArray.length(); j++) {
                            JSONObject jsonObject = dataArray.getJSONObject(j);
                            JSONObject imageObject = jsonObject.getJSONObject("picture").getJSONObject("data");
                            PhotoAlbum photoAlbum = new PhotoAlbum(jsonObject.getString("id"), jsonObject.getString("name"));
                            photoAlbum.setCreateDate(jsonObject.getString("created_time"));
                            photoAlbum.setThumbnailUri(Uri.parse(imageObject.getString("url")));
                            albumList.add(photoAlbum);
                        }
                        // The whole list is emitted once, only after every album has parsed.
                        e.onNext(albumList);
                        e.onComplete();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    e.onError(ex);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                    e.onError(ex);
                }
            });
            // subscribeOn moves only the building and dispatching of the request onto the io
            // scheduler; the callback runs wherever the SDK delivers it.
            albumRequest.executeAsync();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<Photo>> loadPhotos(Context context, PhotoAlbum album) {
        // A null album fails immediately, without a request.
        if (album == null) {
            return Observable.error(new Throwable("The album is null"));
        } else {
            return Observable.create((e) -> {
                final List<Photo> photoList = new ArrayList<>();
                // Facebook images
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,created_time,images,name");
                // As with albums, only the first page is read, here up to 1000 photos.
                parameters.putString("limit", "1000");
                GraphRequest photosRequest = new GraphRequest(AccessToken.getCurrentAccessToken(),
                        album.getId() + "/photos", parameters, HttpMethod.GET);
                photosRequest.setCallback(response -> {
                    FacebookRequestError error = response.getError();
                    if (error != null) {
                        Log.e("Facebook Source", error.getErrorCode() + " " + error.getErrorMessage());
                        e.onError(new Throwable(error.getErrorMessage()));
                    } else {
                        try {
                            JSONArray dataArray = response.getJSONObject().getJSONArray("data");
                            for (int j = 0; j < dataArray.length(); j++) {
                                JSONObject jsonObject = dataArray.getJSONObject(j);
                                String id = FACEBOOK_ID_PREFIX + jsonObject.getString("id");
                                // optString yields an empty string when a photo has no name. The
                                // id, created_time and images fields are required, and a missing
                                // one fails the whole load.
                                String name = jsonObject.optString("name");
                                String date = jsonObject.getString("created_time");
                                JSONArray imagesArray = jsonObject.getJSONArray("images");
                                // First image is the biggest possible
                                JSONObject image = (JSONObject) imagesArray.get(0);
                                int height = image.getInt("height");
                                int width = image.getInt("width");
                                String thumbUri = image.getString("source");
                                JSONObject lastImage = (JSONObject) imagesArray.get(imagesArray.length() - 1);
                                String fullIimageUri = lastImage.getString("source");
                                Photo photo = new Photo(id, Uri.parse(thumbUri), Uri.parse(fullIimageUri), SourceTypeEnum.FACEBOOK);

                                photo.setName(name);
                                photo.setDate(date);
                                photo.setHeight(height);
                                photo.setWidth(width);

                                photoList.add(photo);
                            }
                            // The parsed list is handed to the album before it is emitted.
                            album.setInternalPhotos(photoList);
                            e.onNext(photoList);
                            e.onComplete();
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            e.onError(ex);
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                            e.onError(ex);
                        }
                    }
                });
                photosRequest.executeAsync();
            }).subscribeOn(Schedulers.io());
        }
    }
}
