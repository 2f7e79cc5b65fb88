package com.zenvatia.printicularandroid.model.conditiondata.viewdata

/*
* This interface represents the view data for given content.
* It gives access to data shared by every layout type (such as the thumbnail display type).
* */
sealed interface ViewData {

    /*
    * The thumbnail's display state, or null when the layout has none.
    * */
    val thumbnailDisplayType: ThumbnailDisplayType?
}
