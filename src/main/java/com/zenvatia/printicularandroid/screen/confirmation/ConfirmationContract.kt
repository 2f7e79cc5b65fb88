/*
 * Declares the confirmation screen's contract as two view and presenter pairs: one for the whole
 * screen and one for each confirmation content block. The presenters ask their views for formatted
 * strings and parsed Confirmation objects, and send the results back to those views, so platform
 * work stays in the views and order rules stay in the presenters. Each presenter keeps the view it
 * was given in subscribe until unsubscribe.
 */
package com.zenvatia.printicularandroid.screen.confirmation

import com.galvaren.printicularsdk.model.jsonapi.base.IStore
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.zenvatia.printicularandroid.core.BaseView
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.conditiondata.Confirmation

interface ConfirmationContract {

    interface View : BaseView {
        fun initPresenter(orderId: String?)
        fun initView()
        fun goToHomeActivity()
        fun startNewOrder()
        fun setThankYouText()
        fun setButtonDoneColor()
        /**
         * The address argument is the formatted store address that is placed into the message.
         */
        fun getPickUpEtaString(store: IStore, address: String): String?
        fun getKioskLocationString(address: String): String?
        fun getPickUpString(address: String): String?
        fun setFragment(confirmationContent: Confirmation?)
        fun clearCachedOrder()
        /**
         * ConfirmationPresenter passes the store name here, or an empty string, for kiosk orders.
         */
        fun setEmailMessage(dealerName: String)
        fun setPickUpMessage(pickUpString: String?)
        fun setOrderNumberText(orderId: String?)
        fun showPickUpText()
        fun hidePickUpText()
        fun hideOrderNumber()
        /**
         * Turns a content item into a Confirmation, or null; ConfirmationPresenter skips a null
         * result.
         */
        fun getConfirmation(content: Content): Confirmation?

    }

    interface Presenter {
        fun subscribe(view: View)
        fun unsubscribe()
        fun getPrinticularOrder(): PrinticularOrder
        fun setOrderNumber()
        fun setPickUp()
        fun getConfirmationContent(confirmations: List<Content>): Confirmation?
    }

    interface ConfirmationContentPresenter {
        fun subscribe(view: ConfirmationContentView)
        fun unsubscribe()
        fun updateViews()
    }

    interface ConfirmationContentView {
        fun setHeaderText(text: String)
        fun setHeaderText(stringRes: Int)
        fun setHeaderTextColor(colorString: String)
        fun setBodyText(text: String)
        fun setBodyText(stringRes: Int)
        fun setBodyTextColor(colorString: String)
        fun setThumbnailImage(imageUrl: String)
        /**
         * ConfirmationContentPresenter calls this only when both the width and the height are
         * positive.
         */
        fun setThumbnailViewSize(width: Int, height: Int)
        fun invokeUpdate()
        /**
         * The link's label is the title text, so both are needed for a click.
         */
        fun setOnClick(url: String, linkTitle: String)
    }
}
