/*
 * Connects the app to Google Photos through Google sign-in and the Photos Picker API, turning
 * picked media items into GooglePhoto objects. silentLogin resolves an access token and every
 * network call is chained after it; the token is kept in encrypted preferences for 30 minutes,
 * otherwise a fresh one comes from GoogleAuthUtil. A picker flow runs createSession, then
 * getPickerStatus until media are set, then loadAlbums and loadPhotos, which page through the
 * session's media list. The static session ids and the instance flags isPollSessionCompleted and
 * isLoadingMediaListCompleted carry state between these calls. renewGooglePhotos fetches stored
 * items again through GooglePhotosApiService to get fresh URLs.
 */
package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.galvaren.core.models.SourceTypeEnum;
import com.galvaren.core.models.Uploadable;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.photokit.extensions.StringExtensionsKt;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.GooglePhoto;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;
import com.zenvatia.photokit.models.googlephotos.GooglePhotosLoginObserver;
import com.zenvatia.photokit.models.googlephotos.MediaFile;
import com.zenvatia.photokit.models.googlephotos.MediaFileMetaData;
import com.zenvatia.photokit.models.googlephotos.MediaItem;
import com.zenvatia.photokit.models.googlephotos.MediaMetadata;
import com.zenvatia.photokit.models.googlephotos.PhotoInfo;
import com.zenvatia.photokit.models.googlephotos.PickedMediaItem;
import com.zenvatia.photokit.models.googlephotos.PickerMediaItemListResult;
import com.zenvatia.photokit.models.googlephotos.PrintMetadata;
import com.zenvatia.photokit.models.googlephotos.QualityScore;
import com.zenvatia.photokit.network.GooglePhotoPickerApiService;
import com.zenvatia.photokit.network.GooglePhotosApiService;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Photo source for Google; note that the session ids below are static and therefore shared by
 * every instance, while the two flags belong to one instance.
 */
public class GooglePhotosSource extends PhotoSource {
    /**
     * 30 * 60000 = 1,800,000 ms; the same span stamps the token expiry, each album load and each
     * generated photo.
     */
    private static final long EXPIRATION_TIME = 30 * 60000; // 30 min
    private static final String GOOGLE_ALBUM_ALL_ID = "google.all";
    public static final String GOOGLE_ALBUM_SEARCH_ID = "google.search";
    public static final String GOOGLE_ALBUM_PHOTOPICKER_ID = "google.photopicker";
    /**
     * Prepended to every media item id; renewPhoto strips it again by its length of 7 characters.
     */
    private static final String GOOGLE_ID_PREFIX = "google_";
    private static final String SCOPE = "https://www.googleapis.com/auth/photospicker.mediaitems.readonly";
    private static final boolean ENABLE_SEARCH = false;
    /**
     * Caps parallel renew requests in renewGooglePhotos and also sets the size of each emitted
     * list there.
     */
    private static final int MAX_CONCURRENCY = 4;
    /**
     * Items requested per getMediaList call while paging through a picker session.
     */
    private static final int DEFAULT_PAGE_SIZE = 100;
    /**
     * Set by getPickerStatus from the session's mediaItemsSet value; it switches loadAlbums to the
     * picker album and lets loadPhotos fetch.
     */
    private boolean isPollSessionCompleted = false;
    /**
     * Set in loadPhotos to whether the load came from a session different from the last loaded
     * one; callers read and reset it through the getter and setter.
     */
    private boolean isLoadingMediaListCompleted = false;
    /**
     * Written by createSession and read by loadPhotos and getPickerAlbumPhotos to address the
     * current picker session.
     */
    private static String photoPickerSessionId;
    /**
     * Session id whose media were last merged into an album; equality with photoPickerSessionId
     * lets loadPhotos reuse the album's cached photos.
     */
    private static String previousPhotoPickerSessionId;


    @NonNull
    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.GOOGLE;
    }

    // get token ---------------------------------------------------------------------------------------------------------------------------

    // if we are logged in
    @Override
    public boolean isLoggedIn(Context context) {
        // Only checks that a non-empty token is stored; expiry is not considered here.
        String token = getToken(context);
        return token != null && !"".equals(token);
    }

    // get token from prefs
    private String getToken(Context context) {
        // The encrypted store is read first; only when it yields null is the legacy plain
        // preference consulted.
        String token = getEncryptedToken(context);
        if (token == null) {
            // old token (unencrypted)
            String Oldtoken = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE).getString("com.zenvatia.photokit:shared.preferences:google", null);
            if (Oldtoken != null) {
                // A legacy token is copied into the encrypted store and its plain entry cleared,
                // so later calls take the first branch; the legacy value, or null if neither store
                // has one, is returned.
                saveEncryptedToken(context, Oldtoken);
                // delete old entry
                SharedPreferences.Editor editor = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE).edit();
                editor.putString("com.zenvatia.photokit:shared.preferences:google", null);
                editor.apply();
            }
            return Oldtoken;
        } else {
            return token;
        }
    }

    @SuppressWarnings({"deprecation", "ConstantConditions"})
    private String getEncryptedToken(Context context) {
        SharedPreferences encryptedSharedPref = getEncryptedSharedPreferences(context);
        if (encryptedSharedPref != null)
            return encryptedSharedPref.getString("com.zenvatia.photokit:shared.preferences:google", null);
        else
            return null;
    }

    /**
     * Builds the encrypted preferences with an AES256_GCM master key; any exception is printed and
     * null returned, which callers treat as no stored token.
     */
    private SharedPreferences getEncryptedSharedPreferences(Context context) {
        SharedPreferences encryptedSharedPref = null;
        try {
            encryptedSharedPref = EncryptedSharedPreferences.create(
                    context,
                    "com.zenvatia.photokit:shared.preferences.encrypted",
                    new MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedSharedPref;
    }

    private String getScope() {
        return SCOPE;
    }

    //get Token expiration time stamp from prefs
    private long getTokenExpirationTimestamp(Context context) {
        // Returns 0 when no token was ever saved; isTokenExpired treats 0 as expired.
        return context.getSharedPreferences("com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE).getLong("com.zenvatia.photokit:shared.preferences:google_expiration_timestamp", 0);
    }

    // silent login-------------------------------------------------------------------------------------------------------------------------------

    @NonNull
    private Single<String> silentLogin(Context context, @Nullable GooglePhotosLoginObserver googlePhotosLoginObserver) {
        // On silent sign-in success the task itself is emitted and handed to getTokenFromTask; an
        // ApiException becomes an error unless interactive sign-in applies.
        return Single
                .create((SingleOnSubscribe<Task<GoogleSignInAccount>>) emitter -> {
                    GoogleSignInClient signInClient = getGoogleSignInClient(context);
                    Task<GoogleSignInAccount> tasks = signInClient.silentSignIn();
                    tasks.addOnCompleteListener(task -> {
                        try {
                            task.getResult(ApiException.class);
                            emitter.onSuccess(tasks);
                        } catch (ApiException exc) {
                            // login needed
                            if (context instanceof Activity && exc.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_REQUIRED) {
                                Intent signInIntent = signInClient.getSignInIntent();
                                if (googlePhotosLoginObserver != null) {
                                    googlePhotosLoginObserver.login(signInIntent, emitter);
                                } else {
                                    emitter.onError(exc);
                                }
                            } else {
                                emitter.onError(exc);
                            }
                        }
                    });
                })
                .flatMap(signInAccountTask -> getTokenFromTask(context, signInAccountTask));
    }

    @NonNull
    private GoogleSignInClient getGoogleSignInClient(Context context) {
        // The email request and the single picker scope; the same options build the client used
        // for sign-in, sign-out and revoke.
        Scope scope = new Scope(getScope());
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(scope)
                .build();

        return GoogleSignIn.getClient(context, gso);
    }

    @NonNull
    private Single<String> getTokenFromTask(@NonNull Context context, Task<GoogleSignInAccount> signInAccountTask) {
        // Reuses the stored token while it is present and not expired; otherwise it reads the
        // account from the task, clears the old token from the GoogleAuthUtil cache and fetches a
        // new one, which saveToken stamps with a fresh 30-minute expiry.
        return Single.<String>create(emitter -> {
            String accessToken = getToken(context);
            long expirationTimestamp = getTokenExpirationTimestamp(context);

            // Example: a token saved at time T is reused at T+29 min and replaced at T+31 min.
            if (System.currentTimeMillis() < expirationTimestamp && accessToken != null) {
                emitter.onSuccess(accessToken);
            } else {
                // getResult throws ApiException for a failed task; a throw inside Single.create
                // reaches subscribers as onError.
                GoogleSignInAccount googleSignInAccount = signInAccountTask.getResult(ApiException.class);
                if (googleSignInAccount != null && googleSignInAccount.getAccount() != null) {
                    if (accessToken != null) {
                        // Clearing the old token first stops the auth cache from handing back the
                        // same token again.
                        GoogleAuthUtil.clearToken(context, accessToken);
                    }
                    // GoogleAuthUtil takes scopes in the "oauth2:" prefixed form; this call
                    // blocks, which is why the Single subscribes on the io scheduler and delivers
                    // on the main thread.
                    accessToken = GoogleAuthUtil.getToken(context, googleSignInAccount.getAccount(), "oauth2:" + getScope());
                    saveToken(context, accessToken);

                    emitter.onSuccess(accessToken);
                } else {
                    emitter.onError(new Throwable("Account is null, failed to get token"));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // check if Token is expired
    public boolean isTokenExpired(Context context) {
        // A never-saved timestamp of 0 counts as expired, as does any time past the stored stamp.
        long expirationTimestamp = getTokenExpirationTimestamp(context);
        return expirationTimestamp == 0 || (System.currentTimeMillis() > expirationTimestamp);
    }

    // login ---------------------------------------------------------------------------------------------------------------------------
    @Override
    @NonNull
    public Completable login(@NonNull Activity activity) {
        // Completes at once; the actual sign-in happens lazily in silentLogin when an observer is
        // supplied.
        return Completable.complete();
    }

    // log out ------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void logOut(Context context) {
        // The stored token is cleared before sign-out and revoke; the tasks those two calls return
        // are not awaited.
        removeToken(context);
        GoogleSignInClient signInClient = getGoogleSignInClient(context);
        signInClient.signOut();
        signInClient.revokeAccess();
    }

    //remove token form prefs
    private void removeToken(Context context) {
        // Writing null empties the encrypted entry; the expiry stamp is still refreshed, but
        // getTokenFromTask also needs a non-null token, so the next call fetches a new one.
        saveToken(context, null);
    }

    // save token to prefs
    private void saveToken(Context context, String newToken) {
        saveEncryptedToken(context, newToken);
        SharedPreferences.Editor editor = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE).edit();
        // Expiry is the save time plus 1,800,000 ms.
        editor.putLong("com.zenvatia.photokit:shared.preferences:google_expiration_timestamp", System.currentTimeMillis() + EXPIRATION_TIME);
        editor.apply();
    }

    @SuppressWarnings({"deprecation", "ConstantConditions"})
    private void saveEncryptedToken(Context context, String token) {
        SharedPreferences encryptedSharedPref = getEncryptedSharedPreferences(context);
        if (encryptedSharedPref != null) {
            SharedPreferences.Editor encryptedEditor = encryptedSharedPref.edit();
            encryptedEditor.putString("com.zenvatia.photokit:shared.preferences:google", token);
            encryptedEditor.apply();
        }
    }

    /**
     * By default one "all" album; once polling reports media set it is replaced by the single
     * picker album, and the list is emitted only after silentLogin succeeds, so a login failure
     * surfaces as an error.
     */
    @Override
    @NonNull
    public Observable<List<Album>> loadAlbums(Context context) {
        final List<Album> albums = new ArrayList<>();
        albums.add(new PhotoAlbum(GOOGLE_ALBUM_ALL_ID, context.getString(R.string.album_name_all)));

        if (isPollSessionCompleted) {
            albums.clear();
            albums.add(new PhotoAlbum(GOOGLE_ALBUM_PHOTOPICKER_ID, "PhotoPicker"));
        }

        return silentLogin(context, null)
                .map(token -> albums)
                .toObservable();
    }

    @NonNull
    @Override
    public Observable<List<Photo>> loadPhotos(Context context, PhotoAlbum album) {
        List<Photo> photos = new ArrayList<>();
        // The album's expiry is refreshed on every call, cache hits included.
        album.setExpirationTimestamp(System.currentTimeMillis() + EXPIRATION_TIME);

        // Cache hit when the session has not changed and the album already holds photos; cached
        // photos are marked not new. After resetPickerSession both ids are null and therefore
        // equal.
        boolean canReuseCachedPhotos = Objects.equals(photoPickerSessionId, previousPhotoPickerSessionId) && album.getInternalPhotos() != null;
        if (canReuseCachedPhotos) {
            for (Photo photo : album.getInternalPhotos()) {
                GooglePhoto googlePhoto = (GooglePhoto) photo;
                googlePhoto.setNew(false);
            }
            return Observable.just(album.getInternalPhotos());
        }

        // Captured before the asynchronous load so the lambda below sees the state at call time.
        boolean isNewSession = !Objects.equals(photoPickerSessionId, previousPhotoPickerSessionId);
        // Fetches only when polling completed or a session exists; otherwise an empty list is
        // emitted.
        if (isPollSessionCompleted || photoPickerSessionId != null) {
            GooglePhotoPickerApiService googlePhotoPickerApiService = GooglePhotoPickerApiService.retrofit.create(GooglePhotoPickerApiService.class);
            // getPickerAlbumPhotos fills photos in place and emits once per page, so the merge
            // below runs once per page with every photo collected so far, emitting a growing album
            // list each time.
            return silentLogin(context, null).flatMapObservable(token -> getPickerAlbumPhotos(googlePhotoPickerApiService, photos, token, null))
                    .concatMap(result -> {
                        // Recording the session as loaded makes the next call with the same
                        // session take the cache branch.
                        isLoadingMediaListCompleted = isNewSession;
                        previousPhotoPickerSessionId = photoPickerSessionId;

                        List<Photo> internalPhotos = album.getInternalPhotos();
                        // An album with no photos yet starts from an empty list.
                        if (internalPhotos == null) {
                            internalPhotos = new ArrayList<>();
                        }
                        // Existing photos are indexed by id and marked not new, so only freshly
                        // fetched ones end up flagged.
                        Map<String, Photo> photosMapByIds = new HashMap<>();
                        for (Photo internalPhoto : internalPhotos) {
                            GooglePhoto googlePhoto = (GooglePhoto) internalPhoto;
                            googlePhoto.setNew(false);
                            photosMapByIds.put(internalPhoto.getId(), internalPhoto);
                        }

                        for (Photo photo : photos) {
                            GooglePhoto googlePhoto = (GooglePhoto) photo;
                            // A fetched photo whose id already exists keeps the earlier local file
                            // URI and the old entry is removed. Example: album [A, B] and fetch
                            // [B, C] give [A, B', C], with B' carrying B's local file URI.
                            googlePhoto.setNew(true);

                            if (photosMapByIds.containsKey(photo.getId())) {
                                Photo previousPhoto = photosMapByIds.get(photo.getId());
                                photo.setLocalFileUriString(previousPhoto.getLocalFileUriString());
                                internalPhotos.remove(previousPhoto);
                            }
                        }
                        internalPhotos.addAll(photos);
                        album.setInternalPhotos(internalPhotos);
                        return Observable.just(album.getInternalPhotos());
                    });
        } else {
            return Observable.just(photos);
        }
    }

    private List<Photo> consumePickerMediaItem(List<PickedMediaItem> pickedMediaItems, String token) {
        List<Photo> photos = new ArrayList<>();

        // Null or empty input yields an empty list.
        if (pickedMediaItems != null && !pickedMediaItems.isEmpty()) {
            for (PickedMediaItem pickedMediaItem : pickedMediaItems) {

                String mimeType = pickedMediaItem.getMediaFile().getMimeType();

                // Only image MIME types that are not marked unsupported become photos; videos and
                // others are dropped.
                if (isImage(mimeType) && !StringExtensionsKt.isUnsupportedMimeType(mimeType)) {
                    Photo photo = generatePickedPhoto(pickedMediaItem, token);
                    photos.add(photo);
                }
            }
        }
        return photos;
    }

    private boolean isImage(String mimeType) {
        // Substring match, so "image/jpeg" passes and "video/mp4" and null do not.
        return mimeType != null && mimeType.contains("image");
    }

    private Photo generatePickedPhoto(PickedMediaItem pickedMediaItem, String token) {
        MediaFile mediaFile = pickedMediaItem.getMediaFile();
        // Size suffixes on the base URL select a 500x500 thumbnail and the download form; the
        // access token is embedded as a query parameter, tying the URLs to the token current at
        // load time.
        String thumbUrl = mediaFile.getBaseUrl() + "=w500-h500" + "?access_token=" + token;
        String downloadUrl = mediaFile.getBaseUrl() + "=d" + "?access_token=" + token;
        // Prefixed id, the form renewPhoto later strips.
        String photoId = GOOGLE_ID_PREFIX + pickedMediaItem.getId();

        GooglePhoto googlePhoto = new GooglePhoto(photoId, Uri.parse(downloadUrl), Uri.parse(thumbUrl), SourceTypeEnum.GOOGLE, QualityScore.SCORE_UNSPECIFIED, mediaFile.getMimeType());

        MediaFileMetaData mediaFileMetadata = mediaFile.getMediaFileMetadata();
        googlePhoto.setWidth(mediaFileMetadata.getWidth());
        googlePhoto.setHeight(mediaFileMetadata.getHeight());

        // Date comes from the picked item's create time and name from the file name.
        googlePhoto.setDate(pickedMediaItem.getCreateTime());
        googlePhoto.setName(mediaFile.getFilename());
        googlePhoto.setExpirationTimestamp(System.currentTimeMillis() + EXPIRATION_TIME);

        return googlePhoto;
    }

    private Observable<PickerMediaItemListResult> getPickerAlbumPhotos(GooglePhotoPickerApiService googlePhotoPickerApiService, List<Photo> photos, String token, @Nullable String nextPageToken) {
        // Pages are requested strictly in sequence; each page's images are appended to the shared
        // list, its result emitted, and a request for the next page concatenated while a page
        // token remains. Example: 250 media items at page size 100 take three requests and three
        // emissions.
        return googlePhotoPickerApiService.getMediaList(token, photoPickerSessionId, DEFAULT_PAGE_SIZE, nextPageToken)
                .subscribeOn(Schedulers.io()).toObservable()
                .concatMap(result -> {
                    photos.addAll(consumePickerMediaItem(result.getPickedMediaItems(), token));
                    if (result.getNextPageToken() == null) {
                        return Observable.just(result);
                    } else {
                        return Observable.just(result)
                                .concatWith(getPickerAlbumPhotos(googlePhotoPickerApiService, photos, token, result.getNextPageToken()));
                    }
                });
    }

    /**
     * Fetches fresh media items for the Google photos in the given list and emits them as new photos
     */
    @SuppressWarnings("StaticPseudoFunctionalStyleMethod")
    @NonNull
    public Observable<List<Uploadable>> renewGooglePhotos(List<Uploadable> photos, Context context) {
        // After login, one renewPhoto per Google uploadable runs with up to 4 in parallel; results
        // are grouped in lists of 4 and converted by generatePhoto. Example: 10 Google photos give
        // lists of 4, 4 and 2, in completion order rather than input order.
        return silentLogin(context, null).toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(token -> {

                    // collect all renewGooglePhotoObservable
                    List<Observable<MediaItem>> renewGooglePhotoObservables = new ArrayList<>();
                    for (Uploadable photo : photos) {
                        if (photo.getSourceType() == SourceTypeEnum.GOOGLE) {
                            renewGooglePhotoObservables.add(renewPhoto(photo, token));
                        }
                    }

                    // With no Google photos nothing is emitted and the stream just completes.
                    if (renewGooglePhotoObservables.isEmpty()) {
                        return Observable.empty();
                    } else {
                        // run in parallel, max MAX_CONCURRENCY (4) concurrent observables
                        return Observable
                                .merge(renewGooglePhotoObservables, MAX_CONCURRENCY)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .buffer(MAX_CONCURRENCY)
                .flatMap(googleList -> {
                    List<Uploadable> googlePhotos = new ArrayList<>();
                    for (MediaItem googleItem : googleList) {
                        googlePhotos.add(generatePhoto(googleItem));
                    }
                    return Observable.just(googlePhotos);
                });
    }

    /**
     * Loads the media item of a stored Google photo again to get a fresh url
     */
    @NonNull
    private Observable<MediaItem> renewPhoto(Uploadable photo, String token) {

        //remove "google_" preffix
        String photoId = photo.getId().substring(7);
        // The request is not scheduled here; renewGooglePhotos subscribes the merged requests on
        // the io scheduler.
        GooglePhotosApiService googlePhotosApiService = GooglePhotosApiService.retrofit.create(GooglePhotosApiService.class);

        return googlePhotosApiService.getPhoto(photoId, token).toObservable();
    }

    private Photo generatePhoto(MediaItem item) {

        // Same size suffixes as picked photos, but no access token is appended to these URLs.
        String thumbUrl = item.getBaseUrl() + "=w500-h500";
        String downloadUrl = item.getBaseUrl() + "=d";
        String photoId = GOOGLE_ID_PREFIX + item.getId();

        GooglePhoto googlePhoto = new GooglePhoto(photoId, Uri.parse(downloadUrl), Uri.parse(thumbUrl), SourceTypeEnum.GOOGLE, QualityScore.SCORE_UNSPECIFIED, item.getMimeType());

        MediaMetadata mediaMetadata = item.getMediaMetadata();

        googlePhoto.setWidth(mediaMetadata.getWidth());
        googlePhoto.setHeight(mediaMetadata.getHeight());

        // Date comes from the metadata's creation time and name from the item's description.
        googlePhoto.setDate(mediaMetadata.getCreationTime());

        googlePhoto.setName(item.getDescription());
        googlePhoto.setExpirationTimestamp(System.currentTimeMillis() + EXPIRATION_TIME);

        // The print score is set only when both photo info and print metadata are present.
        PhotoInfo photoInfo = mediaMetadata.getPhotoInfo();
        if (photoInfo != null) {
            PrintMetadata printMetadata = photoInfo.getPrintMetadata();
            if (printMetadata != null) {
                googlePhoto.setPrintScore(printMetadata.getQualityScore());
            }
        }
        return googlePhoto;
    }

    public boolean isLoadingMediaListCompleted() {
        return isLoadingMediaListCompleted;
    }

    public void setLoadingMediaListCompleted(boolean isLoadingMediaListCompleted) {
        this.isLoadingMediaListCompleted = isLoadingMediaListCompleted;
    }

    /**
     * After login, possibly interactive through the observer, a picker session is created, its id
     * stored statically for later paging, and [pickerUri, id] emitted on the main thread.
     */
    public Observable<String[]> createSession(@NonNull Activity activity, @Nullable GooglePhotosLoginObserver loginObserver) {
        GooglePhotoPickerApiService googlePhotoPickerApiService = GooglePhotoPickerApiService.retrofit.create(GooglePhotoPickerApiService.class);

        return silentLogin(activity, loginObserver)
                .flatMap(token -> googlePhotoPickerApiService.createSession(token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(photoPickerSession -> {
                            photoPickerSessionId = photoPickerSession.getId();
                            return new String[]{photoPickerSession.getPickerUri(), photoPickerSession.getId()};

                        })).toObservable();
    }

    /**
     * One poll of the given session; the parameter shadows the static session id. The
     * mediaItemsSet result is stored in isPollSessionCompleted and emitted, and repeating the poll
     * is up to the caller.
     */
    public Observable<Boolean> getPickerStatus(@NonNull Context context, String photoPickerSessionId, @Nullable GooglePhotosLoginObserver loginObserver) {
        GooglePhotoPickerApiService googlePhotoPickerApiService = GooglePhotoPickerApiService.retrofit.create(GooglePhotoPickerApiService.class);

        return silentLogin(context, loginObserver).flatMap(token -> googlePhotoPickerApiService.pollSession(photoPickerSessionId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(photoPickerSession -> {
                    isPollSessionCompleted = photoPickerSession.getMediaItemsSet();
                    return isPollSessionCompleted;
                })
        ).toObservable();
    }

    /**
     * Clears both ids so loadPhotos fetches nothing further until a new session is created or
     * polling completes.
     */
    public static void resetPickerSession() {
        photoPickerSessionId = null;
        previousPhotoPickerSessionId = null;
    }
}
