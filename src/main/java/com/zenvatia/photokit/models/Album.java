/*
 * Abstract base for a named album whose id and name are fixed at construction, with mutable
 * metadata: photo count, thumbnail, creation date, keyword, expiry and loading time. It is
 * Serializable, so the thumbnail is kept as a String and parsed into a Uri only when read.
 */
package com.zenvatia.photokit.models;

import android.net.Uri;

import java.io.Serializable;

public abstract class Album implements Serializable {
    private final String mId;
    private final String mName;
    /**
     * Protected, so subclasses can change the count directly as well as through setPhotosCount.
     */
    protected int mPhotosCount;
    private String mThumbnailUriString;
    private String mCreateDate;
    private String keyword;
    private long mExpirationTimestamp;
    private long loadingTime;

    public Album(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public String getId() {
        return mId;
    }

    public String getKeyword() {
        return keyword;
    }

    public long getLoadingTime() {
        return loadingTime;
    }

    public String getName() {
        return mName;
    }

    public int getPhotosCount() {
        return mPhotosCount;
    }

    public Uri getThumbnailUri() {
        // With no thumbnail set, Uri.EMPTY is returned instead of null, so callers can use the
        // result without a null check.
        if (mThumbnailUriString == null) {
            return Uri.EMPTY;
        }
        return Uri.parse(this.mThumbnailUriString);
    }

    public boolean isValid() {
        // An expiry of 0, the default, means the album never expires; otherwise it is valid only
        // while the current time in milliseconds is below the timestamp.
        return mExpirationTimestamp == 0 || (System.currentTimeMillis() < mExpirationTimestamp);
    }

    public void setCreateDate(String createDate) {
        this.mCreateDate = createDate;
    }

    public void setExpirationTimestamp(long expirationTimestamp) {
        this.mExpirationTimestamp = expirationTimestamp;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLoadingTime(long loadingTime) {
        this.loadingTime = loadingTime;
    }

    public void setPhotosCount(int photosCount) {
        this.mPhotosCount = photosCount;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        // Stores only the string form; a null argument throws here because toString is called on
        // it.
        this.mThumbnailUriString = thumbnailUri.toString();
    }
}
