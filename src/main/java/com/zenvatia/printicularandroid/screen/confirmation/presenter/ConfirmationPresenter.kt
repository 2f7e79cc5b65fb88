/*
 * Drives the confirmation screen for a finished order: it shows or hides the order id, builds the
 * store address for the pick-up or kiosk message, and chooses which content block applies. Every
 * result is sent to the view held between subscribe and unsubscribe.
 */
package com.zenvatia.printicularandroid.screen.confirmation.presenter

import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.conditiondata.Confirmation
import com.zenvatia.printicularandroid.screen.confirmation.ConfirmationContract
import com.zenvatia.printicularandroid.util.AddressUtils

class ConfirmationPresenter(
    private val printicularOrder: PrinticularOrder,
    private val orderId: String?
) : ConfirmationContract.Presenter {

    private var view: ConfirmationContract.View? = null

    override fun getPrinticularOrder(): PrinticularOrder {
        return printicularOrder
    }

    override fun subscribe(view: ConfirmationContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override fun setOrderNumber() {
        // The id is shown only when this flag is true; a missing print service or missing metadata
        // hides it.
        if (printicularOrder.printService?.metaData?.shouldDisplayAutopilotOrderId() == true) {
            view?.setOrderNumberText(orderId)
        } else {
            view?.hideOrderNumber()
        }
    }

    override fun setPickUp() {
        // A store is used only when a print service is set; otherwise the pick-up text is hidden.
        val selectedStore = if (printicularOrder.printService != null) printicularOrder.store else null

        if (selectedStore != null) {
            // The address is the store name and line1, each followed by a newline, then the city,
            // state and postcode string when it is not empty.
            val addressStringBuilder = StringBuilder()
            addressStringBuilder.append(selectedStore.name).append("\n")
                .append(selectedStore.line1)
                .append("\n")

            var addressString: String? = AddressUtils.getStoreCityStatePostCodeString(selectedStore)

            if (addressString == null) {
                addressString = ""
            }

            if (addressString.isNotEmpty()) {
                addressStringBuilder.append(addressString)
            }
            addressString = addressStringBuilder.toString()

            var pickUpString = ""

            // Pick-up orders get the ETA message when the store has an estimated pick-up time and
            // the plain message when it does not; kiosk orders also set the email message. Any
            // other type leaves the text empty.
            when {
                printicularOrder.printService?.fulfillmentType == FulfillmentType.PICKUP -> when {
                    !selectedStore.estimatedPickupTime.isNullOrEmpty() -> {
                        pickUpString = view?.getPickUpEtaString(selectedStore, addressString) ?: ""
                    }
                    else -> {
                        pickUpString = view?.getPickUpString(addressString) ?: ""
                    }
                }
                printicularOrder.printService?.fulfillmentType == FulfillmentType.KIOSK -> {
                    view?.setEmailMessage(selectedStore.name ?: "")
                    pickUpString = view?.getKioskLocationString(addressString) ?: ""
                }
            }

            // When the message is empty, the pick-up text is neither shown nor hidden.
            if (pickUpString.isNotEmpty()) {
                view?.setPickUpMessage(pickUpString)
                view?.showPickUpText()
            }
        } else {
            view?.hidePickUpText()
        }
    }

    override fun getConfirmationContent(confirmations: List<Content>): Confirmation? {
        var finalConfirmationData: Confirmation? = null

        // Later matches overwrite earlier ones, so the last qualifying confirmation wins; with no
        // match, or with no view, the result is null.
        for (content in confirmations) {
            val currentConfirmationData = view?.getConfirmation(content)

            if (currentConfirmationData != null &&
                currentConfirmationData.doesMeetAllConditions(printicularOrder)) {
                finalConfirmationData = currentConfirmationData
            }
        }

        return finalConfirmationData
    }

}
