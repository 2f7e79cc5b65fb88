/*
 * Holds an upsell layout's title and single button, with colors as packed ARGB ints; unlike
 * dialogs, it always has a non-null thumbnail display type.
 */
package com.zenvatia.printicularandroid.model.conditiondata.viewdata

import androidx.annotation.ColorInt

data class UpsellViewData(
    val titleText: String,
    @ColorInt val titleColor: Int,
    val buttonText: String,
    @ColorInt val buttonColor: Int,
    @ColorInt val buttonTextColor: Int,
    override val thumbnailDisplayType: ThumbnailDisplayType,
) : ViewData
