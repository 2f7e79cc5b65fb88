package com.zenvatia.photokit.models;

/**
 * What a thumbnail grid entry shows: a photo, the button asking for more storage access, or the
 * button to select more Google photos.
 */
public enum ThumbnailListItemType {
    /**
     * Photo entries; StorageButton and SelectButton return the other two.
     */
    THUMBNAIL,
    STORAGE_PERMISSION,
    SELECT_PERMISSION
}
