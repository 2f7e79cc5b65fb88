/*
 * Builds promotional dialog and confirmation content from the server content attached to an order,
 * pairing display data with a list of conditions. getPromoInformation picks a dialog by name and
 * always adds date and territory conditions. It then uses the information type to choose one
 * private helper that appends type-specific conditions. Product lists come from a dialog's
 * condition map through getPromoProductCodes, and print service conditions combine the content's
 * service ids with the order region's services. getFirstTimeDialogContent builds a fixed local
 * dialog with no conditions, and the class keeps no state between calls.
 */
package com.zenvatia.printicularandroid.model

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.content.ContentButton
import com.galvaren.printicularsdk.model.jsonapi.content.ContentDialog
import com.galvaren.printicularsdk.model.jsonapi.content.Content as ServerContent
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.extensions.getCurrentCountry
import com.zenvatia.printicularandroid.model.conditiondata.Confirmation
import com.zenvatia.printicularandroid.model.conditiondata.Content
import com.zenvatia.printicularandroid.model.conditiondata.requirements.Condition
import com.zenvatia.printicularandroid.model.conditiondata.requirements.DateTimeRequirement
import com.zenvatia.printicularandroid.model.conditiondata.requirements.DeliveryNotAvailableRequirement
import com.zenvatia.printicularandroid.model.conditiondata.requirements.MinimumProductForOrderRequirement
import com.zenvatia.printicularandroid.model.conditiondata.requirements.PickUpNotAvailableRequirement
import com.zenvatia.printicularandroid.model.conditiondata.requirements.PrintServiceRequirement
import com.zenvatia.printicularandroid.model.conditiondata.requirements.TerritoryRequirement
import com.zenvatia.printicularandroid.model.conditiondata.viewdata.ButtonBehaviour
import com.zenvatia.printicularandroid.model.conditiondata.viewdata.ConfirmationViewData
import com.zenvatia.printicularandroid.model.conditiondata.viewdata.DialogViewData
import com.zenvatia.printicularandroid.model.conditiondata.viewdata.ThumbnailDisplayType
import org.json.JSONArray

class ContentRepository {

    /**
     * The `when` in getPromoInformation matches these names exactly, but the dialog lookup ignores
     * case. So "deliverywarning" finds a "DeliveryWarning" dialog yet adds no delivery condition.
     * LANDING has no branch, so it gets only the date and territory conditions.
     */
    companion object {
        const val LANDING = "Landing"
        const val PLACE_ORDER = "PlaceOrder"
        const val PICK_UP_WARNING = "PickupWarning"
        const val DELIVERY_WARNING = "DeliveryWarning"
        const val DISCOUNT_WARNING = "DiscountWarning"
    }

    fun getPromoInformation(
        informationType: String? = null,
        printicularOrder: PrinticularOrder,
        context: Context
    ): Content? {
        // Null comes back only when the order has no content; a missing dialog still yields a
        // Content with null view data and the usual conditions.
        val serverContent = printicularOrder.content ?: return null

        // Extract info from server content
        val contentDialog = serverContent.contentData?.dialogs?.firstOrNull {
            // The match ignores case, and the first match wins when several dialogs share a name;
            // a null type matches no dialog with a non-null name.
            it.name.equals(informationType, true)
        }

        // Every button is set to DISMISS here, whatever the server sent for it.
        val uiData = contentDialog?.let {
            DialogViewData(
                it.image,
                imageResource = null,
                imageDrawable = null,
                titleText = it.title,
                titleTextColor = it.titleColor,
                messageText = it.message,
                messageTextColor = it.messageColor,
                neutralButton = it.buttonGroup.neutralButton,
                neutralButtonBehaviour = ButtonBehaviour.DISMISS,
                negativeButton = it.buttonGroup.negativeButton,
                negativeButtonBehaviour = ButtonBehaviour.DISMISS,
                positiveButton = it.buttonGroup.positiveButton,
                positiveButtonBehaviour = ButtonBehaviour.DISMISS
            )
        }


        // The date and territory conditions are always the first two entries, before any
        // type-specific ones.
        val requirements = mutableListOf<Condition>()
        // Add date requirement
        requirements.add(
            DateTimeRequirement(
                serverContent.endDate,
                serverContent.startDate
            )
        )
        // Add territory requirement
        requirements.add(
            TerritoryRequirement(
                context.getCurrentCountry().countryInfo.countryCode, serverContent.contentTerritories
            )
        )

        // Add specific conditions based on information type
        when (informationType) {
            DELIVERY_WARNING -> {
                // Delivery checks need the services offered in the order's selected region, not
                // only the ids listed on the content.
                addDeliveryWarningConditions(requirements, serverContent, getAvailablePrintServices(printicularOrder))
            }
            PICK_UP_WARNING -> {

                addPickUpWarningConditions(requirements, serverContent, getAvailablePrintServices(printicularOrder))
            }
            DISCOUNT_WARNING -> {
                // The matched dialog may be null; the helper then works from an empty condition
                // map.
                addDiscountWarningConditions(requirements, serverContent, contentDialog)
            }
            PLACE_ORDER -> {
                // Place-order reads its product list from the DiscountWarning dialog, whatever
                // dialog the type itself matched.
                addPlaceOrderConditions(requirements, serverContent)
            }
        }

        return Content(uiData, requirements)
    }

    /**
     * Unlike getPromoInformation, this adds only territory and date conditions, in that order,
     * with no type-specific checks.
     */
    fun getConfirmationContent(
        context: Context,
        serverContent: ServerContent
    ): Confirmation? {
        // Without contentData there is nothing to show, so no Confirmation is built.
        if (serverContent.contentData == null) {
            return null
        } else {
            // Extract info from server content
            val uiData = ConfirmationViewData(
                serverContent.contentData.image,
                titleText = serverContent.contentData.title,
                titleColor = serverContent.contentData.titleColor,
                messageText = serverContent.contentData.message,
                messageTextColor = serverContent.contentData.messageColor,
                link = serverContent.contentData.link,
                thumbnailDisplayType = ThumbnailDisplayType.PRODUCT_IMAGE_THUMBNAIL
            )

            val requirements = mutableListOf<Condition>()
            // Add territory requirement
            requirements.add(
                TerritoryRequirement(
                    context.getCurrentCountry().countryInfo.countryCode,
                    serverContent.contentTerritories
                )
            )

            requirements.add(
                DateTimeRequirement(
                    serverContent.endDate,
                    serverContent.startDate
                )
            )

            return Confirmation(uiData, requirements)
        }
    }

    /**
     * The button colours are resource colour ints turned into decimal strings inside the JSON
     * text, read from the given context at call time.
     */
    fun getFirstTimeDialogContent(context: Context): Content {
        // Button definition parsed by Gson in lenient mode
        val data = """
            {
                "text" = "${context.getString(R.string.btn_ok)}",
                "textColor" = "${ContextCompat.getColor(context, R.color.material_light_white)}",
                "backgroundColor" = "${ContextCompat.getColor(context, R.color.colorAccent)}"
            }
        """.trimIndent()
        // Gson maps the text, colour and background fields onto a ContentButton for the positive
        // button.
        val buttonData = Gson().fromJson(data, ContentButton::class.java)
        val uiData = DialogViewData(
            image = null,
            imageResource = null,
            imageDrawable = R.drawable.img_promo_first_time,
            titleText = context.getString(R.string.dialog_first_time_title),
            titleTextColor = null,
            messageText = context.getString(R.string.dialog_first_time_content),
            messageTextColor = null,
            neutralButton = null,
            neutralButtonBehaviour = null,
            negativeButton = null,
            negativeButtonBehaviour = null,
            positiveButton = buttonData,
            positiveButtonBehaviour = null
        )
        // No conditions are attached to this dialog.
        val requirements = listOf<Condition>()
        return Content(uiData, requirements)
    }

    /**
     * Adds a minimum-quantity condition over the promo products and a condition on the content's
     * print service ids, with null ids dropped.
     */
    private fun addDiscountWarningConditions(
        requirements: MutableList<Condition>,
        serverContent: ServerContent,
        contentDialog: ContentDialog?
    ) {
        // Get promo conditions from warning
        val warningConditions = contentDialog?.conditions ?: mapOf<String, Any>()

        // Get all product codes from product conditions
        val allProductCodes = getPromoProductCodes(warningConditions)

        // Add product quantity requirement
        val productQuantityRequirement = warningConditions["productQuantity"] as? Int ?: 0
        // A productQuantity that is missing or not an Int gives a minimum of 0; for example, 2
        // requires two of the listed products.
        requirements.add(MinimumProductForOrderRequirement(productQuantityRequirement, allProductCodes))

        // Add print service requirement
        requirements.add(PrintServiceRequirement(serverContent.printServices.mapNotNull { it.id }.toTypedArray()))
    }

    /**
     * Pairs the content's print service ids with the order region's services for the pick-up
     * condition; an order with no region passes an empty list.
     */
    private fun addPickUpWarningConditions(
        requirements: MutableList<Condition>,
        serverContent: ServerContent,
        availablePrintServices: List<IPrintService>
    ) {
            // Add notification pick up not available requirements
            requirements.add(
                PickUpNotAvailableRequirement(
                    getAvailablePrintServiceIds(serverContent).toTypedArray(),
                    availablePrintServices
                )
            )
    }

    private fun addDeliveryWarningConditions(
        requirements: MutableList<Condition>,
        serverContent: ServerContent,
        availablePrintServices: List<IPrintService>
    ) {
        // Built like the pick-up condition, but as a delivery-not-available requirement.
        requirements.add(
            DeliveryNotAvailableRequirement(
                getAvailablePrintServiceIds(serverContent).toTypedArray(),
                availablePrintServices
            )
        )
    }

    /**
     * The minimum is fixed at 1 here, so any productQuantity in the discount dialog's conditions
     * is ignored.
     */
    private fun addPlaceOrderConditions(
        requirements: MutableList<Condition>,
        serverContent: ServerContent
    ) {
        // Get promo conditions from warning
        val discountWarningConditions =
            serverContent.contentData?.dialogs?.firstOrNull {
                it.name.equals(
                    DISCOUNT_WARNING,
                    true
                )
            }?.conditions ?: mapOf<String, Any>()

        // Get all product codes from product conditions
        val allProductCodes = getPromoProductCodes(discountWarningConditions)

        // Add requirement that there is at least one discountable item in the order
        requirements.add(MinimumProductForOrderRequirement(1, allProductCodes))
    }

    private fun getPromoProductCodes(conditions: Map<String, Any>): ArrayList<String> {
        // Only JSONArray values are read; any other type under either key counts as absent.
        val productCodes = (conditions["productCodes"] as? JSONArray)
        val productIds = (conditions["productIds"] as? JSONArray)

        val allProductCodes = ArrayList<String>()
        // Codes come first, then ids, with duplicates kept. For example, productCodes ["A","B"]
        // and productIds ["B"] give ["A","B","B"].
        if (productCodes != null && productCodes.length() > 0) {
            for (i in 0 until productCodes.length()) {
                allProductCodes.add(productCodes.getString(i))
            }
        }
        if (productIds != null && productIds.length() > 0) {
            for (i in 0 until productIds.length()) {
                allProductCodes.add(productIds.getString(i))
            }
        }
        return allProductCodes
    }

    private fun getAvailablePrintServices(printicularOrder: PrinticularOrder): List<IPrintService> {
        // Region entries without a print service are skipped, and a missing region or list gives
        // an empty result.
        return printicularOrder.selectedRegion?.clientRegionPrintServices?.mapNotNull { it.printService }
            ?: emptyList()
    }

    private fun getAvailablePrintServiceIds(serverContent: ServerContent): List<String> {
        // Services without an id are left out.
        return serverContent.printServices.mapNotNull { it.id }
    }
}
