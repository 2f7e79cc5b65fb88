package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import com.galvaren.printicularsdk.model.jsonapi.Image

// Orders images by descending sort order.
internal class ImageSortOrderComparator : Comparator<Image?> {
    /**
     * Arguments are swapped so larger sort orders come first; a null image or null sort order
     * counts as less than any value and sorts last.
     */
    override fun compare(o1: Image?, o2: Image?) = compareValues(o2?.sortOrder, o1?.sortOrder)
}
