package com.zenvatia.photokit.models;

/**
 * The grid row that lets the user select more Google photos. Every instance is the same row, so
 * all of them share one id and are equal.
 */
public class SelectButton implements ThumbnailListItem {
    private static final String ID = "thumbnail_list_item.select_button";

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public ThumbnailListItemType getType() {
        return ThumbnailListItemType.SELECT_PERMISSION;
    }

    @Override
    public boolean equals(Object o) {
        // Any SelectButton is equal to any other, matching the shared id and hash code the grid
        // relies on.
        return o instanceof SelectButton;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
