/*
 * Gift certificate transaction exposing only a nullable amount.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface IGiftCertificateTransaction : Serializable {

    val amount: Double?
}
