/*
 * Immutable content for a confirmation view: optional image, title, message, their colour strings
 * and a link, plus ViewData's thumbnail display type.
 */
package com.zenvatia.printicularandroid.model.conditiondata.viewdata

import com.galvaren.printicularsdk.model.jsonapi.content.Image

data class ConfirmationViewData(
  val image: Image?,
  val titleText: String?,
  val titleColor: String?,
  val messageText: String?,
  val messageTextColor: String?,
  val link: String?,
  override val thumbnailDisplayType: ThumbnailDisplayType
) : ViewData
