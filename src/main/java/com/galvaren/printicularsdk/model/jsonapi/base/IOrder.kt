/*
 * Order record: id, nonce and creation time, price breakdown, customer contact and address, and
 * client and device details. It also holds the line items, payment, shipping options, tracking
 * URLs, display order ids and a gift certificate.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IOrder : Serializable {
    val id: String
    val nonce: String
    val createdAt: String
    /**
     * Money amounts here and in the fields that follow are strings, so they must be parsed before
     * any arithmetic.
     */
    val total: String
    val taxTotal: String
    val subtotal: String
    val subtotalDiscount: String
    val freight: String
    val freightDiscount: String
    val discount: String
    val serviceFee: String
    val currency: String
    val fulfillmentType: String
    val emailAddress: String
    val firstName: String
    val lastName: String
    val status: String
    /**
     * Only the referral and coupon codes, the reorder flag and the total quantity are nullable in
     * this interface.
     */
    val referralCode: String?
    val couponCode: String?
    val amountDueInStore: String
    val deviceToken: String
    val userAgent: String
    val appUrl: String
    val clientName: String
    val clientVersion: String
    val city: String
    val state: String
    val country: String
    val addressLine1: String
    val addressLine2: String
    val postalCode: String
    val phoneNumber: String
    val timeZone: String
    val lineItems: List<ILineItem>
    val payment: IPayment
    val shippingOptions: List<IShippingOption>
    val isReOrderable: Boolean?
    val trackingUrls: Array<String>
    val displayOrderIds: Array<String>
    val totalQuantity: Int?
    val giftCertificate: IGiftCertificate
}
