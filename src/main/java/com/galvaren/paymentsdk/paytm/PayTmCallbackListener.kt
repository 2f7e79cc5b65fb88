/*
 * Interface extending the Paytm SDK callback listener that adds no members.
 */
package com.galvaren.paymentsdk.paytm

import net.one97.paytm.nativesdk.app.PaytmSDKCallbackListener

interface PayTmCallbackListener: PaytmSDKCallbackListener {
}
