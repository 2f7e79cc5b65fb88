package com.zenvatia.printicularandroid.screen.placeordernew.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption

// Orders shipping options by descending sort order; a missing sort order counts as 0.
internal class ShippingOptionSortOrderComparator : Comparator<IShippingOption?> {
    /**
     * Nulls are mapped to 0 so an option without a sort order sits among options whose sort order
     * is 0.
     */
    override fun compare(o1: IShippingOption?, o2: IShippingOption?) = compareValues(o2?.sortOrder ?: 0, o1?.sortOrder ?: 0)
}
