/*
 * Returns true only for the wall art source combined with the STAGGERED layout; every other
 * pairing returns false.
 */
package com.zenvatia.printicularandroid.extensions

import com.zenvatia.printicularandroid.screen.addphotos.EnumPhotoGridLayout
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType

internal fun EnumPhotoGridLayout.shouldUseStaggeredGridLayout(sourceType: EnumSourceType): Boolean {
    return sourceType == EnumSourceType.WALL_ART &&
            this == EnumPhotoGridLayout.STAGGERED
}
