/*
 * JSON:API resource of type gift_certificate_transaction, bound through jsonapi2 and Moshi,
 * implementing IGiftCertificateTransaction.
 */
package com.galvaren.printicularsdk.model.jsonapi

import com.galvaren.printicularsdk.model.jsonapi.base.IGiftCertificateTransaction
import com.squareup.moshi.Json
import java.io.Serializable
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "gift_certificate_transaction")
class GiftCertificateTransaction : Resource(), IGiftCertificateTransaction, Serializable {
    /**
     * Maps the JSON attribute named amount.
     */
    @Json(name = "amount")
    override val amount: Double? = null
}
