/*
 * Fills one confirmation content block: updateViews sends the text, colours, thumbnail and link to
 * the subscribed view, but only when the confirmation's conditions hold for the order. Every call
 * goes through the nullable view, so calls made before subscribe or after unsubscribe do nothing.
 */
package com.zenvatia.printicularandroid.screen.confirmation.presenter

import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.conditiondata.Confirmation
import com.zenvatia.printicularandroid.screen.confirmation.ConfirmationContract

class ConfirmationContentPresenter(
    private val printicularOrder: PrinticularOrder,
    private val confirmation: Confirmation
) : ConfirmationContract.ConfirmationContentPresenter {

    private var view: ConfirmationContract.ConfirmationContentView? = null

    override fun subscribe(view: ConfirmationContract.ConfirmationContentView) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override fun updateViews() {
        // When any condition fails, the view is left as it was; nothing is cleared.
        if (confirmation.doesMeetAllConditions(printicularOrder)) {
            val viewData = confirmation.confirmationViewData

            viewData.messageText?.let {
                view?.setBodyText(it)
            }

            viewData.messageTextColor?.let {
                view?.setBodyTextColor(it)
            }

            viewData.titleText?.let {
                view?.setHeaderText(it)
            }

            viewData.titleColor?.let {
                view?.setHeaderTextColor(it)
            }

            // The thumbnail is skipped when its URL is null or blank. The size is set before the
            // image, and only when both sides are positive, so for example 0 by 200 keeps the
            // view's own size.
            confirmation.confirmationViewData.image.also {
                if (!it?.url.isNullOrBlank()) {
                    val width = it?.width
                    val height = it?.height

                    if (width != null && height != null && width > 0 && height > 0) {
                        view?.setThumbnailViewSize(width, height)
                    }

                    if (it?.url != null) {
                        view?.setThumbnailImage(it.url!!)
                    }
                }
            }

            val url = viewData.link
            val title = viewData.titleText

            if (url != null && title != null) {
                view?.setOnClick(url, title)
            }
        }
    }

}
