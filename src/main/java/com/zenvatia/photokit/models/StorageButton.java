package com.zenvatia.photokit.models;

/**
 * The grid row that lets the user grant access to more device photos. Every instance is the same
 * row, so all of them share one id and are equal.
 */
public class StorageButton implements ThumbnailListItem {
    private static final String ID = "thumbnail_list_item.storage_button";

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public ThumbnailListItemType getType() {
        return ThumbnailListItemType.STORAGE_PERMISSION;
    }

    @Override
    public boolean equals(Object o) {
        // Any StorageButton is equal to any other, matching the shared id and hash code the grid
        // relies on.
        return o instanceof StorageButton;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
