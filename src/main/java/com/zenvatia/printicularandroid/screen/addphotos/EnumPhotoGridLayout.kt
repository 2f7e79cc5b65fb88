/*
 * Chooses between a uniform grid and a staggered photo layout.
 */
package com.zenvatia.printicularandroid.screen.addphotos

enum class EnumPhotoGridLayout{
    GRID,
    STAGGERED
}
