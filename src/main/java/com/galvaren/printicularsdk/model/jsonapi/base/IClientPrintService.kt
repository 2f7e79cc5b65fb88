/*
 * Client print service setup: default square and rectangular products, support and policy
 * contacts, and payment config. Only id is non-null.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

interface IClientPrintService {

    val id: String
    val printService: IPrintService?
    val defaultSquareProduct: IProduct?
    val defaultRectProduct: IProduct?
    val supportEmail: String?
    val privacyPolicyUrl: String?
    val termsAndConditionsUrl: String?
    val paymentConfig: IPaymentConfig?
}
