package com.galvaren.printicularsdk.model.jsonapi

import com.galvaren.printicularsdk.model.jsonapi.base.IGiftCertificate
import com.galvaren.printicularsdk.model.jsonapi.base.IGiftCertificateTransaction
import com.squareup.moshi.Json
import java.io.Serializable
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * JSON:API resource; the type string must match the server's resource type. Every value is null
 * when the payload lacks it.
 */
@JsonApi(type = "gift_certificate")
class GiftCertificate : Resource(), IGiftCertificate, Serializable {

    @Json(name = "message")
    override val message: String? = null

    @Json(name = "toEmail")
    override val toEmail: String? = null

    @Json(name = "toName")
    override val toName: String? = null

    /**
     * The raw relationship stays private, and callers see only the resolved resource. It is
     * resolved again on every read, not cached.
     */
    @Json(name = "giftCertificateTransaction")
    private val transaction: HasOne<GiftCertificateTransaction>? = null

    /**
     * Resolved against the document this certificate was parsed from.
     */
    override val giftCertificateTransaction: IGiftCertificateTransaction?
        get() = transaction?.get(document)
}
