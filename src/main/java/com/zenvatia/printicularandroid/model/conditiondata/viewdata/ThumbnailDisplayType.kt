/*
 * Names the three ways a thumbnail can be shown; ViewData holds one, or null.
 */
package com.zenvatia.printicularandroid.model.conditiondata.viewdata

enum class ThumbnailDisplayType {
	FRAMED_USER_IMAGE,
	DEFAULT_USER_IMAGE,
	PRODUCT_IMAGE_THUMBNAIL
}
