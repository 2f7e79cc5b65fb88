/*
 * Gift certificate with an optional message, recipient email and name, and its transaction.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IGiftCertificate : Serializable {
    val message: String?
    val toEmail: String?
    val toName: String?
    val giftCertificateTransaction: IGiftCertificateTransaction?
}
