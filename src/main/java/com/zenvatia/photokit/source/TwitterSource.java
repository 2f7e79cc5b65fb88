/*
 * Exposes photos from the signed-in Twitter user's home timeline as a single album. Sign-in and
 * sign-out go through the Twitter SDK session manager, and an active session is what counts as
 * logged in. Loading photos fetches the timeline, keeps the photo media of each tweet, and both
 * stores them in the album and emits them.
 */
package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;
import com.zenvatia.photokit.PhotoKit;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TwitterSource extends PhotoSource {

    /**
     * Put before a media id so Twitter photo ids stay apart from ids of other sources.
     */
    private static final String TWITTER_ID_PREFIX = "twitter_";

    public TwitterSource() {
        super();
    }

    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.TWITTER;
    }

    @Override
    public Completable login(final Activity context) {
        // Sign-in uses the auth client held by the shared PhotoKit, and the Completable ends when
        // the SDK reports success or failure.
        return Completable.create(e -> PhotoKit.shared().getTwitterAuthClient().authorize(context, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                e.onComplete();
            }

            @Override
            public void failure(TwitterException exception) {
                e.onError(exception);
            }
        }));
    }

    @Override
    public void logOut(Context context) {
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    @Override
    public boolean isLoggedIn(Context context) {
        return TwitterCore.getInstance().getSessionManager().getActiveSession() != null;
    }

    @Override
    public Observable<List<Album>> loadAlbums(final Context context) {
        // Twitter only gets back your timeline, so load only one "album"
        PhotoAlbum album = new PhotoAlbum("recent", context.getString(R.string.album_name_recent));
        // loadPhotos ignores which album it is given, so this single album stands for the whole
        // timeline.
        List<Album> albums = new ArrayList<>();
        albums.add(album);
        return Observable.just(albums);
    }

    @Override
    public Observable<List<Photo>> loadPhotos(final Context context, final PhotoAlbum album) {
        return Observable.create(e -> {
            // Asks for up to 200 tweets; the request runs asynchronously, and its callback
            // completes or fails the Observable.
            TwitterCore.getInstance().getApiClient().getStatusesService().homeTimeline(200, null, null, false, false, false, true).enqueue(new Callback<List<Tweet>>() {
                @Override
                public void success(Result<List<Tweet>> result) {
                    List<Photo> photos = new ArrayList<>();
                    for (Tweet tweet : result.data) {
                        // Only media typed photo are kept; the same HTTPS media URL serves as both
                        // full image and thumbnail, and the size is the large variant's.
                        for (MediaEntity media : tweet.entities.media) {
                            if (media.type.equals("photo")) {
                                Photo photo = new Photo(TWITTER_ID_PREFIX + media.idStr, Uri.parse(media.mediaUrlHttps), Uri.parse(media.mediaUrlHttps), SourceTypeEnum.TWITTER);
                                photo.setWidth(media.sizes.large.w);
                                photo.setHeight(media.sizes.large.h);
                                photo.setDate(tweet.createdAt);
                                photos.add(photo);
                            }
                        }
                    }
                    // Replaces the album's stored photos with the result of this load.
                    album.setInternalPhotos(photos);
                    e.onNext(photos);
                    e.onComplete();
                }

                @Override
                public void failure(TwitterException exception) {
                    e.onError(exception);
                }
            });
        }).subscribeOn(Schedulers.io());
    }
}
