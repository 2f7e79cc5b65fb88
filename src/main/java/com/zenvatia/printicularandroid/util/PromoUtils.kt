package com.zenvatia.printicularandroid.util

import android.content.Context
import android.content.SharedPreferences
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PromoUtils {
    /**
     * Adds the promo's coupon to SharedPreferences.
     *
     * @param context `Context`
     * @param coupon  `String` the promo's coupon.
     */
    fun addCouponToSharedPreferences(context: Context, coupon: String?) {
        // Each coupon is stored under a key equal to its own value, so saving the same coupon
        // again overwrites that entry and duplicates are not created.
        context.getSharedPreferences(PROMO_COUPON_KEY, Context.MODE_PRIVATE)
            .edit()
            .putString(coupon, coupon)
            .apply()
    }

    /**
     * Checks if the promo has already been applied
     * This method is to be called from [.shouldEnableContent].
     *
     * @param context `Context`
     * @param content `Content`
     * @return `Boolean` value of whether this promo has already been redeemed or not.
     */
    private fun checkSharedPreferencesIfCouponIsPresent(context: Context, content: Content?): Boolean {
        return checkSharedPreferencesIfCouponIsPresent(
            context.getSharedPreferences(PROMO_COUPON_KEY, Context.MODE_PRIVATE),
            content,
        )
    }

    /**
     * Checks if the promo has already been applied
     * This method is to be called from [.shouldEnableContent].
     *
     * @param preferences `SharedPreferences`
     * @param content     `Content`
     * @return `Boolean` value of whether this promo has already been redeemed or not.
     */
    fun checkSharedPreferencesIfCouponIsPresent(preferences: SharedPreferences, content: Content?): Boolean {
        val coupon = getPromoCoupon(content)
        // A null content gives an empty-string coupon, which is looked up like any other key.
        val present = preferences.getString(coupon, null)
        return present != null && present == coupon
    }

    /**
     * Check to see if the provided `Content` should be enabled or disabled in the user's view
     *
     * @param context `Context`
     * @param content `Content`
     * @return `Boolean` which indicates if the `Content` is valid and available for user interaction.
     */
    fun shouldEnableContent(context: Context, content: Content?): Boolean {
        content ?: return false

        // No print service is passed here, so the print-service check always passes and only the
        // redeemed-coupon check decides.
        return shouldEnableContent(context, content, null)
    }

    /**
     * Check to see if the provided `Content` should be enabled or disabled in the user's view
     *
     * @param context `Context`
     * @param content `Content`
     * @param printService `IPrintService`
     * @return `Boolean` which indicates if the `Content` is valid and available for user interaction.
     */
    fun shouldEnableContent(context: Context, content: Content?, printService: IPrintService?): Boolean {
        content ?: return false

        // Determine if we have previously applied this coupon or not.
        return (
                checkPrintService(content, printService) &&
                        !checkSharedPreferencesIfCouponIsPresent(
                            context,
                            content,
                        )
                )
    }

    /**
     * Check the user's print service, and verify that it's a valid print service for the provided content.
     *
     * @param content `Content`
     * @param printService `IPrintService`
     * @return `Boolean` which indicates if the user's print service is valid for the provided content.
     */
    fun checkPrintService(content: Content?, printService: IPrintService?): Boolean {
        if (content != null && content.printServices != null && printService != null) {

            // Step through each PrintService associated with this Content and determine if the print service
            // that will be used to complete the order supports this promo Content.
            //
            // If the print service Id is not in the provided list, return false to disable this content.
            for (promoService in content.printServices) {
                // Ids are compared by value. The first match enables the content.
                if (promoService.id == printService.id) {
                    return true
                }
            }
            return false
        }
        // When the content lists no print services, or no print service is given, the content is
        // not restricted.
        return true
    }

    fun getPromoCoupon(content: Content?): String {
        // A present content with a null coupon code gives an empty-string coupon.
        return if (content != null) content.contentData.couponCode ?: "" else ""
    }

    private fun getDateFromString(dateString: String): Date {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        // Each "Z" is rewritten as "+00:00" before parsing with the Z pattern. For example,
        // "2020-01-01T10:00:00Z" becomes "2020-01-01T10:00:00+00:00".
        val dateTime = if (dateString.contains("Z")) dateString.replace("Z", "+00:00") else dateString
        return format.parse(dateTime)
    }

    companion object {
        private const val PROMO_COUPON_KEY = "PromoCouponKey"
    }
}
