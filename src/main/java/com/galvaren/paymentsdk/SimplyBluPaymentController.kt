/*
 * Builds Simplify card maps and turns them into card tokens as RxJava Singles. Both getCardToken
 * overloads build the card through getCard and call simplify.createCardToken. The first keeps only
 * the token id as a string. The second adds a request map with amount, currency and description,
 * and returns the whole response map.
 */
package com.galvaren.paymentsdk

import com.simplify.android.sdk.Simplify
import com.simplify.android.sdk.SimplifyMap

import io.reactivex.Single
import kotlin.math.roundToInt

class SimplyBluPaymentController(key: String) {
    /**
     * Set from the constructor key, but public and mutable, so each call uses whichever instance
     * is assigned at that time.
     */
    var simplify: Simplify = Simplify(key)

    private fun createCardObservable(card: SimplifyMap, secureRequestData: SimplifyMap? = null): Single<SimplifyMap> {
        return simplify.createCardToken(card, secureRequestData)
    }

    private fun createObservable(card: SimplifyMap, secureRequestData: SimplifyMap? = null): Single<String> {
        // flatMap turns the "id" entry into text with toString and re-wraps it, so subscribers get
        // only the token id.
        return simplify.createCardToken(card, secureRequestData).flatMap { Single.just(it.get("id").toString()) }
    }

    private fun getCard(number: String,
                        expirationMonth: String,
                        expirationYear: String,
                        cvc: String,
                        addressZip: String?): SimplifyMap {

        val card = SimplifyMap()
                .set("number", number)
                .set("expMonth", expirationMonth)
                .set("expYear", expirationYear.substring(2))
                .set("cvc", cvc)

        // A null, empty or whitespace-only zip is left out of the map.
        if (!addressZip.isNullOrBlank()) {
            card.set("addressZip", addressZip)
        }

        return card
    }

    //GET THE STANDARD CARD TOKEN
    fun getCardToken(number: String,
                     expirationMonth: String,
                     expirationYear: String,
                     cvc: String,
                     addressZip: String?): Single<String> {


        return createObservable(getCard(number, expirationMonth, expirationYear, cvc, addressZip))
    }

    //GET THE 3DS AUTH TOKEN
    fun getCardToken(number: String,
                     expirationMonth: String,
                     expirationYear: String,
                     cvc: String,
                     addressZip: String?,
                     amount: Double,
                     currencyCode: String,
                     description: String): Single<SimplifyMap> {

        // The amount is sent in minor units, rounded to the nearest unit: a value like
        // 19.99 becomes 1999.
        return createCardObservable(getCard(number, expirationMonth, expirationYear, cvc, addressZip), SimplifyMap()
                .set("amount", (amount * 100).roundToInt())
                .set("currency", currencyCode)
                .set("description", description))
    }
}
