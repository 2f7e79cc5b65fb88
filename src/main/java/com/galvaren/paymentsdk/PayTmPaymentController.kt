/*
 * Wraps the Paytm native SDK. initPayTm initializes the SDK with the application and keeps its
 * payments utility repository, which the other calls read. Until initPayTm runs, that repository
 * is null, so isPayTmInstalled returns null and fetchAuthCode ends in an error.
 */
package com.galvaren.paymentsdk

import android.app.Application
import android.content.Context
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.one97.paytm.nativesdk.PaytmSDK
import net.one97.paytm.nativesdk.dataSource.PaytmPaymentsUtilRepository
import net.one97.paytm.nativesdk.transcation.model.TransactionInfo

class PayTmPaymentController(key: String) {
   private var paymentRepo: PaytmPaymentsUtilRepository? = null

    fun initPayTm(application: Application) {
        PaytmSDK.init(application)
        paymentRepo = PaytmSDK.getPaymentsUtilRepository()
    }

    fun handleTransactionResponse(transaction: TransactionInfo) {
    }

    /**
     * The result is null, not false, while initPayTm has not yet run.
     */
    fun isPayTmInstalled(context: Context): Boolean? {
        return  paymentRepo?.isPaytmAppInstalled(context)
    }

    fun fetchAuthCode(context: Context,clientId: String): Single<String> {
        // Auth code is fetched on an IO thread and delivered on the main thread
        return Single
                .create { emitter: SingleEmitter<String> ->
                    val response: String? = paymentRepo?.fetchAuthCode(context, clientId)
                    // A null result (no repository yet) and a blank code both end the Single with
                    // the same error instead of a success.
                    if (response.isNullOrBlank()) {
                        emitter.onError(Throwable("No token received"))
                    } else {
                        emitter.onSuccess(response)
                    }

                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
