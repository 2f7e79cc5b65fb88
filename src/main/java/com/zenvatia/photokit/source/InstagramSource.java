/*
 * Exposes an Instagram account as a photo source. Login shows a web dialog that returns an access
 * token; the token is kept in SharedPreferences and alone decides whether the user is logged in.
 * There is one fixed album. loadPhotos walks the media endpoint page by page, skips videos, and
 * replaces each carousel post with its child media, fetched after the last page. Every page
 * appends to one shared list and each step re-emits that list, so subscribers see it grow.
 */
package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.galvaren.core.models.SourceTypeEnum;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;
import com.zenvatia.photokit.models.instagram.InstagramImage;
import com.zenvatia.photokit.models.instagram.InstagramImageCollection;
import com.zenvatia.photokit.network.InstagramApiService;
import com.zenvatia.photokit.util.InstagramLoginDialog;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class InstagramSource extends PhotoSource {

    private static final String INSTAGRAM_ID_PREFIX = "instagram_";

    private static final String CAROUSEL_ALBUM = "CAROUSEL_ALBUM";

    /**
     * Carousel posts found while paging, kept across the pages of one load and emptied after the
     * last page; as an instance field it is shared by every loadPhotos call on this source.
     */
    private ArrayList<Photo> carouselPhotos = new ArrayList<>();

    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.INSTAGRAM;
    }

    @Override
    public Completable login(Activity context) {

        // The client id, redirect URI and secret come from app string resources and are handed to
        // the dialog that runs the authorization flow.
        String clientId = context.getString(R.string.instagram_client_id);
        String redirectUri = context.getString(R.string.instagram_redirect_uri);
        String clientSecret = context.getString(R.string.instagram_secret);
        String site = "https://api.instagram.com/oauth/authorize";

        return Completable.create((e) -> {
            InstagramLoginDialog mAuthDialog = new InstagramLoginDialog(context, site, clientId, clientSecret, redirectUri, new InstagramLoginDialog.OnSourceCodeRetrievalListener() {
                @Override
                public void onSuccess(String token) {
                    Log.d("Instagram Source", "Token received");
                    // The token is stored before completing, so isLoggedIn is already true when
                    // the Completable finishes.
                    saveToken(context, token);
                    e.onComplete();
                }

                @Override
                public void onError(String error) {
                    Log.e("Instagram Source", error);
                    // Fails with the message "access_denied" and the dialog's error text as the
                    // cause.
                    e.onError(new Throwable("access_denied" ,new Throwable(error)));
                }
            });
            mAuthDialog.setOnCancelListener(dialogInterface -> e.onError(new Throwable("login_dialog_dismissed")));
            mAuthDialog.show();
        });
    }

    @Override
    public void logOut(Context context) {
        // Writing null through saveToken removes the key, since SharedPreferences treats a null
        // string value as a removal.
        removeToken(context);
    }

    @Override
    public boolean isLoggedIn(Context context) {
        String token = getToken(context);
        return token != null && !"".equals(token);
    }

    @Override
    public Observable<List<Album>> loadAlbums(Context context) {
        // No request is made: the single album uses the localized "all" string as both id and
        // name.
        PhotoAlbum photoAlbum = new PhotoAlbum(context.getString(R.string.album_name_all),
                context.getString(R.string.album_name_all));
        List<Album> albumList = new ArrayList<>();
        albumList.add(photoAlbum);
        return Observable.just(albumList);
    }

    @Override
    public Observable<List<Photo>> loadPhotos(Context context, PhotoAlbum album) {
        // Every emission from getImages is this same list; concatMap stores it on the album and,
        // each time, sets the first photo's URI as the album thumbnail.
        final List<Photo> photoList = new ArrayList<>();
        return getImages("https://graph.instagram.com/me/media", getToken(context), photoList)
                .concatMap(photos -> {
                    album.setInternalPhotos(photoList);
                    if (!photoList.isEmpty()) {
                        album.setThumbnailUri(photoList.get(0).getUri());
                    }
                    return Observable.just(photoList);
                }).doOnError(throwable -> {
                    // An error body naming OAuthAccessTokenException, matched case-insensitively,
                    // logs the user out so isLoggedIn turns false; the error itself still reaches
                    // the subscriber.
                    if(throwable instanceof HttpException) {
                        ResponseBody responseBody = ((HttpException) throwable).response().errorBody();
                        if(responseBody != null && responseBody.string().toLowerCase().contains("OAuthAccessTokenException".toLowerCase())) {
                            logOut(context);
                        }
                    }
                }).subscribeOn(Schedulers.io());
    }

    private Observable<List<Photo>> getImages(String url, final String token, final List<Photo> photoList) {
        return InstagramApiService.retrofit.create(InstagramApiService.class).
                getImages(url,
                        "media_type,media_url,thumbnail_url,permalink,timestamp",
                        token).concatMap(instagramImageCollection -> {
                            // Items named CAROUSEL_ALBUM, the media type that consumeMedia stores
                            // as the name, are moved from this page into carouselPhotos, so only
                            // single items reach photoList.
                            List<Photo> media = consumeMedia(instagramImageCollection);
                            List<Photo> carouselChildren = new ArrayList<>();
                            for(Photo photo: media) {
                                // Remove Album. Will be replaced with single elements
                                if(photo.getName() != null && photo.getName().equals(CAROUSEL_ALBUM)) {
                                    carouselChildren.add(photo);
                                }
                            }
                            media.removeAll(carouselChildren);
                            carouselPhotos.addAll(carouselChildren);
                            if(media != null) {
                                photoList.addAll(media);
                            }
                            // With a further page, the current list is emitted first, and the next
                            // page is requested only after that, so pages load in order.
                            if(instagramImageCollection.getNextUrl() != null && !instagramImageCollection.getNextUrl().isEmpty()) {
                                return Observable.just(photoList).
                                        concatWith(Observable.just(instagramImageCollection).
                                                concatMap(collection ->
                                                        getImages(collection.getNextUrl(), token, photoList)));
                            } else {
                                // On the last page, each saved carousel gets a children request
                                // through this same method; its children join photoList, and the
                                // child response's own last page re-emits the list.
                                List<Observable<List<Photo>>> carouselRequests = new ArrayList<>();
                                List<Photo> albumsToFetch = new ArrayList<>();
                                for(Photo photo: carouselPhotos) {
                                    if(photo.getName() != null && photo.getName().equals(CAROUSEL_ALBUM)) {
                                        albumsToFetch.add(photo);
                                        carouselRequests.add(getImages("https://graph.instagram.com/" + photo.getId() + "/children", token, photoList));
                                    }
                                }
                                // The reset has to happen before the child requests run, which is
                                // only when the returned Observable is subscribed; without it, a
                                // child response reaching this branch would find the same
                                // carousels and request them again.
                                carouselPhotos = new ArrayList<>();
                                // Remove concat carousel albums
                                photoList.removeAll(albumsToFetch);
                                // Example: page one holds two photos and a carousel and has a next
                                // URL, and page two holds two photos and no next URL. Subscribers
                                // get the list holding 2 photos, then the same list holding 7 once
                                // the carousel's three children arrive, then that list once more.
                                Observable<List<Photo>> result = Observable.concat(carouselRequests).concatWith(Observable.just(photoList));
                                return result;
                            }
                        });
    }

    private List<Photo> consumeMedia(InstagramImageCollection instagramImageCollection) {
        List<Photo> photoList = new ArrayList<>();
        for (InstagramImage instagramImage: instagramImageCollection.getData()) {
            Log.d(getSourceType().name(), "Media type:" + instagramImage.getMediaType());
            // Video currently not supported
            if(instagramImage.getMediaType().equals("VIDEO")) {
                continue;
            }
            // Items without a media URL are dropped; the same URL serves as both of the Photo's
            // URIs.
            Uri fullImageUri = instagramImage.getMediaUrl() != null ? Uri.parse(instagramImage.getMediaUrl()) : null;
            if(fullImageUri != null) {
                Photo photo = new Photo(instagramImage.getId(),
                        fullImageUri,
                        fullImageUri,
                        SourceTypeEnum.INSTAGRAM);

                // The media type is stored as the name, which is how getImages later recognizes
                // carousel posts.
                photo.setName(instagramImage.getMediaType());
                photo.setDate(instagramImage.getTimestamp());
                photoList.add(photo);
            }
        }
        return photoList;
    }

    private void saveToken(Context context, String token) {
        // Mode 0 is Context.MODE_PRIVATE. apply writes to disk in the background, while getToken
        // sees the new value at once.
        SharedPreferences settings = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("com.zenvatia.photokit:shared.preferences:basicdisplayinstagram", token);
        editor.apply();
    }

    private void removeToken(Context context) {
        saveToken(context, null);
    }

    private String getToken(Context context) {
        SharedPreferences settings = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences", 0);
        return settings.getString("com.zenvatia.photokit:shared.preferences:basicdisplayinstagram", null);
    }
}
