/*
 * Carries what a dialog layout shows: an image from one of three optional sources, a required
 * title, an optional message and up to three buttons, each with its own behaviour.
 */
package com.zenvatia.printicularandroid.model.conditiondata.viewdata

import com.galvaren.printicularsdk.model.jsonapi.content.ContentButton
import com.galvaren.printicularsdk.model.jsonapi.content.Image

data class DialogViewData(
    val image: Image?,
    val imageResource: String?,
    val imageDrawable: Int?,
    val titleText: String,
    val titleTextColor: String?,
    val messageText: String?,
    val messageTextColor: String?,
    val neutralButton: ContentButton?,
    val neutralButtonBehaviour: ButtonBehaviour?,
    val negativeButton: ContentButton?,
    val negativeButtonBehaviour: ButtonBehaviour?,
    val positiveButton: ContentButton?,
    val positiveButtonBehaviour: ButtonBehaviour?
) : ViewData {
    /**
     * Dialogs have no thumbnail, so this is always null; the Nothing? type narrows the interface's
     * ThumbnailDisplayType? to null alone.
     */
    override val thumbnailDisplayType: Nothing? = null
}
