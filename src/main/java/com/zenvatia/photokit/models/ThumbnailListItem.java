package com.zenvatia.photokit.models;

/**
 * An entry of the thumbnail grid: a photo, or a button row shown above the photos. The id must be
 * stable, because the grid diffs and hashes items by it.
 */
public interface ThumbnailListItem {
    /**
     * Two items with the same id are treated as the same entry.
     */
    String getId();

    ThumbnailListItemType getType();
}
