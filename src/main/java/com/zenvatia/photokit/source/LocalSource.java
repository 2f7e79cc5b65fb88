package com.zenvatia.photokit.source;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvaren.core.models.SourceTypeEnum;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.photokit.extensions.StringExtensionsKt;
import com.zenvatia.photokit.models.Album;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.photokit.models.PhotoAlbum;
import com.zenvatia.photokit.models.PhotoSource;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device gallery, read through MediaStore. Albums are the MediaStore buckets (folders), led by
 * an album holding every image. Photos point at their file, so they can be checked and uploaded as
 * local files, and use their content URI as the thumbnail. Access is granted by the storage
 * permission the screen asks for, so there is no account: the source is always logged in, and a
 * query without permission fails with a SecurityException.
 */
public class LocalSource extends PhotoSource {
    /**
     * Not a MediaStore bucket id, so loadPhotos can tell the "all" album from a bucket by it.
     */
    private static final String LOCAL_ALBUM_ALL_ID = "local.all";
    /**
     * MediaStore row 42 becomes the photo id "local_42".
     */
    private static final String LOCAL_ID_PREFIX = "local_";

    /**
     * Every column queryPhotos reads must be listed here; getColumnIndexOrThrow throws
     * IllegalArgumentException for a missing one.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DISPLAY_NAME
    };
    // Newest first, the order of the device's own gallery.
    private static final String SORT_ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";

    @NonNull
    @Override
    public SourceTypeEnum getSourceType() {
        return SourceTypeEnum.LOCAL;
    }

    @Override
    public boolean isLoggedIn(Context context) {
        return true;
    }

    @Override
    public void logOut(Context context) {
        // Nothing to log out of; access is the storage permission.
    }

    @Override
    public Completable login(Activity activity) {
        return Completable.complete();
    }

    /**
     * One query files every image into the "all" album and its bucket's album, so each album
     * arrives with its photos and count. No images at all gives an empty list.
     */
    @Override
    public Observable<List<Album>> loadAlbums(Context context) {
        return Observable.fromCallable(() -> {
            long startTime = System.currentTimeMillis();
            Map<String, PhotoAlbum> buckets = new LinkedHashMap<>();
            // A null bucket id reads every image. The LinkedHashMap keeps buckets in first-seen
            // order, so with the newest-first sort the bucket holding the newest photo comes
            // first.
            List<Photo> photos = queryPhotos(context, null, buckets);

            List<Album> albums = new ArrayList<>();
            // Past this point every album has at least one photo, which get(0) below relies on.
            if (photos.isEmpty()) {
                return albums;
            }
            // The "all" album leads the list, followed by the buckets.
            PhotoAlbum albumAll = new PhotoAlbum(LOCAL_ALBUM_ALL_ID, context.getString(R.string.album_name_all));
            albumAll.setInternalPhotos(photos);
            albums.add(albumAll);
            albums.addAll(buckets.values());

            // One loading time for every album, since one query built them all.
            long loadingTime = System.currentTimeMillis() - startTime;
            for (Album album : albums) {
                // The cast holds because only PhotoAlbums are added above.
                List<Photo> albumPhotos = ((PhotoAlbum) album).getInternalPhotos();
                album.setPhotosCount(albumPhotos.size());
                // The newest photo, since rows come newest first.
                album.setThumbnailUri(albumPhotos.get(0).getThumbnailUri());
                album.setLoadingTime(loadingTime);
            }
            return albums;
        });
    }

    /**
     * Queries the album's bucket again (every image for the "all" album), so photos added or
     * deleted since the albums were loaded show up.
     */
    @Override
    public Observable<List<Photo>> loadPhotos(Context context, PhotoAlbum album) {
        return Observable.fromCallable(() -> {
            // The "all" album has no bucket, so it is queried without a selection.
            String bucketId = LOCAL_ALBUM_ALL_ID.equals(album.getId()) ? null : album.getId();
            // No map: the albums already exist, and only this one is refilled.
            List<Photo> photos = queryPhotos(context, bucketId, null);
            // Replaced, not merged, so deleted images drop out.
            album.setInternalPhotos(photos);
            album.setPhotosCount(photos.size());
            return photos;
        });
    }

    /**
     * Empties an album whose images are gone, for example after access was narrowed, so its old
     * photos are not shown again.
     */
    public void clearAlbum(PhotoAlbum album) {
        album.setInternalPhotos(new ArrayList<>());
        album.setPhotosCount(0);
    }

    /**
     * Reads the images of one bucket, or of every bucket for a null id. Images without a file
     * path or in a format the app can't print are left out. With a map given, each photo is also
     * added to its bucket's album in it.
     */
    private List<Photo> queryPhotos(Context context, @Nullable String bucketId, @Nullable Map<String, PhotoAlbum> buckets) {
        // The id goes in as a selection argument, not into the SQL text.
        String selection = bucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] selectionArgs = bucketId == null ? null : new String[]{bucketId};
        List<Photo> photos = new ArrayList<>();

        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, selectionArgs, SORT_ORDER)) {
            // A null cursor gives an empty list, not an error.
            if (cursor == null) {
                return photos;
            }
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
            int widthColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
            int heightColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
            int orientationColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
            int dateTakenColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);

            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                String mimeType = cursor.getString(mimeTypeColumn);
                // Skipped rows appear in no album, so album counts only cover printable images
                // with a file path.
                if (path == null || path.isEmpty() || StringExtensionsKt.isUnsupportedMimeType(mimeType)) {
                    continue;
                }
                long id = cursor.getLong(idColumn);
                Uri fileUri = Uri.fromFile(new File(path));
                Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                Photo photo = new Photo(LOCAL_ID_PREFIX + id, fileUri, contentUri, SourceTypeEnum.LOCAL, mimeType);
                // The file is the photo itself, so it is ready to upload once it exists.
                photo.setLocalFileUriString(fileUri.toString());
                photo.setWidth(cursor.getInt(widthColumn));
                photo.setHeight(cursor.getInt(heightColumn));
                photo.setOrientation(cursor.getInt(orientationColumn));
                // DATE_TAKEN can be null, and the date then stays unset instead of becoming "0";
                // otherwise it holds milliseconds since the epoch, as a string.
                if (!cursor.isNull(dateTakenColumn)) {
                    photo.setDate(String.valueOf(cursor.getLong(dateTakenColumn)));
                }
                photo.setName(cursor.getString(nameColumn));
                photos.add(photo);

                String photoBucketId = cursor.getString(bucketIdColumn);
                // A photo without a bucket id still goes into the "all" album, just into no bucket
                // album.
                if (buckets != null && photoBucketId != null) {
                    PhotoAlbum bucket = buckets.get(photoBucketId);
                    if (bucket == null) {
                        String bucketName = cursor.getString(bucketNameColumn);
                        // A bucket without a display name is named by its id.
                        bucket = new PhotoAlbum(photoBucketId, bucketName != null ? bucketName : photoBucketId);
                        buckets.put(photoBucketId, bucket);
                    }
                    // The same Photo object sits in the "all" album and in its bucket album, so
                    // changes to it show in both.
                    bucket.addPhoto(photo);
                }
            }
        }
        return photos;
    }
}
