/*
 * Gallery photo model built on the core BasePhoto, adding selection, a main-photo flag,
 * orientation and a download attempt counter. As a ThumbnailListItem it always reports the
 * thumbnail type.
 */
package com.zenvatia.photokit.models;

import android.net.Uri;

import com.galvaren.core.models.BasePhoto;
import com.galvaren.core.models.SourceTypeEnum;

import java.io.Serializable;

public class Photo extends BasePhoto implements Serializable, ThumbnailListItem {
    private boolean isMainPhoto = false;
    private boolean mIsSelected;
    /**
     * Counts download tries: two calls to increaseDownloadAttempts take it from 0 to 2, and
     * resetDownloadAttempts sets it back to 0.
     */
    private int downloadAttempts = 0;
    private int mOrientation;

    public Photo(String id, Uri originalUri, Uri thumbnailUri, SourceTypeEnum sourceType, String mimeType) {
        // Only id, both URIs, source type and mime type reach the base class; the other base
        // fields get null or 0. Both URIs must be non-null, since toString is called on them.
        super(id,
                originalUri.toString(),
                thumbnailUri.toString(),
                sourceType,
                null,
                null,
                null,
                0,
                0,
                null,
                null,
                null,
                mimeType);
    }

    public int getDownloadAttempts() {
        return downloadAttempts;
    }

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public ThumbnailListItemType getType() {
        return ThumbnailListItemType.THUMBNAIL;
    }

    public void increaseDownloadAttempts() {
        downloadAttempts += 1;
    }

    public boolean isApiPhotoAndHasPreview() {
        // True only for API_PHOTO sources whose preview URL is set and non-empty.
        return (this.getSourceTypeEnum() == SourceTypeEnum.API_PHOTO)
                && (this.getPreviewUrlString() != null && !this.getPreviewUrlString().isEmpty());
    }

    public boolean isMainPhoto() {
        return isMainPhoto;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void resetDownloadAttempts() {
        downloadAttempts = 0;
    }

    public void setMainPhoto(boolean mainPhoto) {
        isMainPhoto = mainPhoto;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }
}
