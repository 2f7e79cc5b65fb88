/*
 * Reads images from a Dropbox account as albums and photos. Sign-in runs the Dropbox OAuth flow,
 * and the resulting token is copied into shared preferences, whose presence counts as being logged
 * in. Loading albums lists the whole account recursively and keeps a root album plus one album per
 * folder that holds images, in a static list replaced on each load. Loading photos chains four
 * steps: build a client from the stored token, list the album's folder, fetch a temporary link and
 * cached thumbnail for each image in parallel batches, then turn each batch into photos added to
 * the album. An error carrying invalid_access_token clears the stored token.
 */
package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Pair;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.GetTemporaryLinkResult;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.ThumbnailFormat;
import com.dropbox.core.v2.files.ThumbnailSize;
import com.zenvatia.photokit.PhotoKit;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropboxSource extends PhotoSource {

    /**
     * How many times a failed link-and-thumbnail fetch is resubscribed before its error is passed
     * on.
     */
    private static final int RX_RETRIES = 3;

    /**
     * Callbacks through which the outcome of the OAuth flow reaches login.
     */
    public interface DropboxListener {

        void onSuccess();
        void onFailure();
    }

    /**
     * This list is static and is replaced with a fresh list on each album load.
     */
    private static List<Album> albums = new ArrayList<>();
    /**
     * Holds identifier/version as set by the constructor; getClientId appends the kit's own tag.
     */
    private String clientId = null;

    public DropboxSource(final String userAgent, final String mVersion) {
        super();
        setClientIdentifier(userAgent, mVersion);
    }

    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.DROPBOX;
    }

    @Override
    public Completable login(final Activity context) {
        // The Completable ends only when the listener registered on the shared PhotoKit is called,
        // so it stays pending until something reports the OAuth outcome.
        return Completable.create(e -> {
            DropboxListener listener = new DropboxListener() {
                @Override
                public void onSuccess() {
                    e.onComplete();
                }

                @Override
                public void onFailure() {
                    e.onError(new Throwable("Dropbox Login Failure"));
                }
            };
            PhotoKit.shared().setDropboxListener(listener);
            // Starts the Dropbox sign-in from the activity; subscribeOn below makes this run on
            // the main thread.
            Auth.startOAuth2Authentication(context, context.getString(R.string.dropbox_client_key));
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void logOut(Context context) {
        // Storing null for a key removes it from SharedPreferences, so isLoggedIn returns false
        // afterwards.
        SharedPreferences preferences = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("com.zenvatia.photokit:shared.preferences:dropbox", null);
        editor.apply();
    }

    @Override
    public boolean isLoggedIn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE);
        // Only the presence of a stored token counts; it is not checked against Dropbox here.
        return preferences.getString("com.zenvatia.photokit:shared.preferences:dropbox", null) != null;
    }

    @Override
    public Observable<List<Album>> loadAlbums(final Context context) {
        // Copies any token left by a finished OAuth flow into preferences first, so the login
        // check below sees it.
        auth(context);

        if (isLoggedIn(context)) {
            // The listing runs on an io thread and results are delivered on the main thread, per
            // the schedulers set below.
            return Observable.<List<Album>>create(e -> {
                try {
                    DbxRequestConfig config = DbxRequestConfig.newBuilder(getClientId()).build();
                    SharedPreferences preferences = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE);
                    String token = preferences.getString("com.zenvatia.photokit:shared.preferences:dropbox", null);
                    if (token != null) {
                        DbxClientV2 client = new DbxClientV2(config, token);
                        // Lists every entry from the root down, following the cursor until no
                        // pages remain, so folders and files at all depths end up in one list.
                        ListFolderResult result = client.files().listFolderBuilder("").withIncludeMediaInfo(true).withRecursive(true).start();
                        List<Metadata> results = new ArrayList<>(result.getEntries());
                        while (result.getHasMore()) {
                            result = client.files().listFolderContinue(result.getCursor());
                            results.addAll(result.getEntries());
                        }

                        processInitialResponse(results);
                        e.onNext(albums);
                        e.onComplete();
                    }
                    else {
                        // Thrown inside create, so RxJava hands it to the subscriber as an error;
                        // only Dropbox exceptions are caught below.
                        throw new Exception("Token hasn't been set");
                    }
                }
                catch (DbxException exception) {
                    // A rejected token is removed, so the user is treated as logged out and has to
                    // sign in again.
                    if (exception.getMessage().contains("invalid_access_token")) {
                        logOut(context);
                    }
                    exception.printStackTrace();
                    e.onError(exception);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
        }
        else {
            // No token even after the OAuth check, so fail without contacting Dropbox.
            return Observable.error(new Throwable("Not Authenticated"));
        }
    }

    /**
     * First step of loadPhotos: emits one client built from the stored token, or an error when
     * none is stored.
     */
    private Observable<DbxClientV2> gatherClient(final Context context) {
        return Observable.create(e -> {
            SharedPreferences preferences = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE);
            String token = preferences.getString("com.zenvatia.photokit:shared.preferences:dropbox", null);
            if (token != null) {
                DbxRequestConfig config = DbxRequestConfig.newBuilder(getClientId()).build();
                e.onNext(new DbxClientV2(config, token));
                e.onComplete();
            }
            else {
                e.onError(new Exception("Token hasn't been set"));
            }
        });
    }

    private Observable<Pair<DbxClientV2, List<Metadata>>> gatherLinksToPhotos(final DbxClientV2 client, final Album album) {
        return Observable.<Pair<DbxClientV2, List<Metadata>>>create(e -> {
            // An album whose id contains "All", or the root album, lists the root folder only, not
            // recursively; other albums are listed by their name, used as the path.
            ListFolderResult result = album.getId().contains("All") || album.getId().equals("/") ? client.files().listFolderBuilder("").withIncludeMediaInfo(true).start() :
                    client.files().listFolderBuilder(album.getName()).withIncludeMediaInfo(true).start();
            // Collects the folder's entries across all pages and passes the client along, so the
            // next step can reuse it.
            List<Metadata> results = new ArrayList<>(result.getEntries());
            if (result.getHasMore()) {
                while (result.getHasMore()) {
                    result = client.files().listFolderContinue(result.getCursor());
                    results.addAll(result.getEntries());
                }
            }
            e.onNext(new Pair<>(client, results));
            e.onComplete();
        });
    }

    /**
     * Starts a link fetch for each file whose path looks like an image, judged by its extension
     * with spaces removed, and merges them so they run concurrently. Results are grouped into
     * lists as long as the device's processor count, e.g. 10 images on 4 processors give lists of
     * 4, 4 and 2; an album with no images gives no list at all.
     */
    private Observable<List<Pair<GetTemporaryLinkResult, Uri>>> gatherTemporaryListResults(final Context context, final DbxClientV2 client, final List<Metadata> results) {
        final List<Observable<Pair<GetTemporaryLinkResult, Uri>>> links = new ArrayList<>();
        for (Metadata metadata : results) {
            if (metadata instanceof FileMetadata && isMimeTypeAnImage(guessMimeType(((FileMetadata) metadata).getPathLower().replace(" ", "")))) {
                links.add(getLink(context, client, metadata.getPathLower()));
            }
        }

        return Observable.merge(links)
                .buffer(Runtime.getRuntime().availableProcessors());
    }

    /**
     * Turns one batch of links into photos: the Dropbox file id is the id, the temporary link the
     * full-size URI and the cached thumbnail file the thumbnail URI. Each photo is also added to
     * the album, so the album grows batch by batch.
     */
    private Observable<List<Photo>> gatherPhotos(final List<Pair<GetTemporaryLinkResult, Uri>> links, final PhotoAlbum album) {
        return Observable.<List<Photo>>create(e -> {
            final List<Photo> photos = new ArrayList<>();
            for (Pair<GetTemporaryLinkResult, Uri> result : links) {
                Photo photo = new Photo(result.first.getMetadata().getId(), Uri.parse(result.first.getLink()), result.second, SourceTypeEnum.DROPBOX);
                FileMetadata metadata = result.first.getMetadata();
                // Size and time taken are read only when Dropbox returned media metadata, which
                // the listing asked for; the long dimensions are narrowed to int.
                if (metadata != null && metadata.getMediaInfo() != null && metadata.getMediaInfo().isMetadata()) {
                    if (metadata.getMediaInfo().getMetadataValue().getDimensions() != null) {
                        photo.setHeight((int) metadata.getMediaInfo().getMetadataValue().getDimensions().getHeight());
                        photo.setWidth((int) metadata.getMediaInfo().getMetadataValue().getDimensions().getWidth());
                    }
                    if (metadata.getMediaInfo().getMetadataValue().getTimeTaken() != null) {
                        photo.setDate(metadata.getMediaInfo().getMetadataValue().getTimeTaken().toString());
                    }
                }
                photos.add(photo);
                album.addPhoto(photo);
            }
            // Set from the first photo of each batch, so the last batch's first photo ends up as
            // the album thumbnail.
            if (photos.size() > 0) {
                album.setThumbnailUri(photos.get(0).getThumbnailUri());
            }
            e.onNext(photos);
            e.onComplete();
        });
    }

    @Override
    public Observable<List<Photo>> loadPhotos(final Context context, final PhotoAlbum album) {
        // concatMap keeps the steps in order, and each batch from the link step becomes one
        // emitted photo list, so a subscriber may get several lists for one album.
        return gatherClient(context)
                .concatMap(c -> gatherLinksToPhotos(c, album)
                        .concatMap(r -> gatherTemporaryListResults(context, r.first, r.second)
                                .concatMap(l -> gatherPhotos(l, album))))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(error -> {
                    // Clears the stored token on a rejected access token; the error still reaches
                    // the subscriber.
                    if (error.getMessage().contains("invalid_access_token")) {
                        logOut(context);
                    }
                    error.printStackTrace();
                });
    }

    /**
     * Auth.getOAuth2Token gives the token of a just-finished OAuth flow; when it is null any
     * stored token is left alone.
     */
    private void auth(final Context context) {
        String accessToken = Auth.getOAuth2Token();
        if (accessToken != null) {
            SharedPreferences preferences = context.getSharedPreferences("com.zenvatia.photokit:shared.preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("com.zenvatia.photokit:shared.preferences:dropbox", accessToken);
            editor.apply();
        }
    }

    /**
     * Looks at the OAuth result itself rather than at the stored token that isLoggedIn reads.
     */
    public boolean checkIfLoggedInSuccessfully() {
        return Auth.getOAuth2Token() != null;
    }

    private void setClientIdentifier(final String identifier, final String version) {
        this.clientId = identifier + "/" + version;
    }

    private String getClientId() throws RuntimeException {
        // Example: user agent App and version 2.0 give App/2.0 PhotoKit/4.1.4; with no identifier
        // set this throws.
        if (clientId != null) return clientId.trim() + " PhotoKit/4.1.4";
        throw new RuntimeException("ClientId has not been set");
    }

    /**
     * Replaces the static albums with a root album /, one album per folder, and counts images per
     * folder under lower-cased keys. A path like /Trip/a.jpg splits into three parts and counts
     * for the folder key /trip, while /a.jpg splits into two and counts for the root key /.
     */
    private void processInitialResponse(final List<Metadata> results) {
        albums = new ArrayList<>();
        final Map<String, Integer> albumTitles = new HashMap<>();
        final int photoCount = 0;
        PhotoAlbum album = new PhotoAlbum("/", "/");
        albums.add(album);
        albumTitles.put(album.getName().toLowerCase(), photoCount);
        for (Metadata metadata : results) {
            if (metadata instanceof FolderMetadata) {
                final FolderMetadata folderMetadata = ((FolderMetadata) metadata);
                album = new PhotoAlbum(folderMetadata.getId(), folderMetadata.getPathDisplay());
                albums.add(album);
                albumTitles.put(album.getName().toLowerCase(), photoCount);
            }
            else if (metadata instanceof FileMetadata) {
                final FileMetadata fileMetadata = (FileMetadata) metadata;
                if (isMimeTypeAnImage(guessMimeType(fileMetadata.getPathDisplay().replace(" ", "")))) {
                    final String[] names = fileMetadata.getPathDisplay().split("/");
                    final int indexOfLastSlash = fileMetadata.getPathDisplay().lastIndexOf("/");
                    // Paths that split into fewer than two parts belong to no album and are
                    // skipped.
                    if (names.length <= 1) {
                        continue;
                    }
                    if (names.length == 2) {
                        // Root files count under the root album's key "/", and every image also
                        // counts under "all".
                        Integer val = albumTitles.get("/");
                        if (val != null) {
                            albumTitles.put("/", val + 1);
                        }
                    }
                    else {
                        final String folderName = fileMetadata.getPathDisplay().substring(0, indexOfLastSlash);
                        // Folders are matched case-insensitively; an image whose parent folder has
                        // no key is not counted for any folder.
                        Integer val = albumTitles.get(folderName.toLowerCase());
                        if (val != null) {
                            albumTitles.put(folderName.toLowerCase(), val + 1);
                        }
                    }

                    Integer val = albumTitles.get("All".toLowerCase());
                    if (val != null) {
                        albumTitles.put("All".toLowerCase(), val + 1);
                    }
                }
            }
        }

        // Albums without any images are dropped, the rest get their photo count
        final List<Album> albumsToRemove = new ArrayList<>();
        // For each key the first album with the same lower-cased name either gets its count or, at
        // zero, is marked for removal, so folders holding only subfolders or non-images disappear.
        for (Map.Entry<String, Integer> entry : albumTitles.entrySet()) {
            for (Album album1 : albums) {
                // Matching compares the key with each album's lower-cased name for equality.
                final boolean conditional = entry.getKey().equals(album1.getName().toLowerCase());
                if (conditional && entry.getValue() <= 0) {
                    albumsToRemove.add(album1);
                    break;
                }
                else if (conditional && entry.getValue() > 0) {
                    album1.setPhotosCount(entry.getValue());
                    break;
                }
            }
        }

        // Removal runs after the loops so the list is not changed while it is iterated.
        albums.removeAll(albumsToRemove);
    }

    /**
     * Emits the file's temporary link paired with a thumbnail URI. The thumbnail is a 256 by 256
     * JPEG written to a new temp file in the app cache; if Dropbox refuses it, the full-size link
     * stands in as the thumbnail. An error while getting the link itself makes the whole fetch
     * retry up to RX_RETRIES times.
     */
    private Observable<Pair<GetTemporaryLinkResult, Uri>> getLink(final Context context, final DbxClientV2 client, String path) {
            return Observable.<Pair<GetTemporaryLinkResult, Uri>>create(e -> {
                    GetTemporaryLinkResult link = client.files().getTemporaryLink(path);
                    Pair<GetTemporaryLinkResult, Uri> data = null;

                    FileOutputStream outputStream = null;
                        try {
                            File file = File.createTempFile(link.getMetadata().getName(), null, context.getCacheDir());
                            outputStream = new FileOutputStream(file);
                            client.files().getThumbnailBuilder(path)
                                    .withSize(ThumbnailSize.W256H256)
                                    .withFormat(ThumbnailFormat.JPEG)
                                    .start()
                                    .download(outputStream);
                            data = new Pair<>(link, Uri.fromFile(file));
                        }
                        catch (DbxException exception) {
                            exception.printStackTrace();
                        }
                        finally {
                            // Closing in finally releases the file handle whether or not the
                            // download worked.
                            if (outputStream != null) outputStream.close();
                        }

                    if (link.getLink() == null) {
                        e.onError(new Throwable("Unable to gather link"));
                        return;
                    }
                    // Fall back to the full-size link when no thumbnail could be downloaded
                    e.onNext(data == null ? new Pair<>(link, Uri.parse(link.getLink())) : data);
                    e.onComplete();
                }).retry(RX_RETRIES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
