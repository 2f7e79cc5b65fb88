/*
 * Keeps the latest attribution data from deep links, push notifications and the install referrer.
 * Deep link and push data come in through direct record calls. Install referrer data comes in
 * asynchronously: initInstallReferrer connects a client from the factory, parses the referrer
 * query string into a map and then closes the connection. All three slots are written and read
 * under one lock, so getReferrerInfo returns a consistent snapshot.
 */
package com.zenvatia.printicularandroid.service.ordertracking

import android.content.Context
import android.net.Uri
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import timber.log.Timber

/**
 * Manages collecting deep linking, install referrer, and push notification data.
 *
 * It allows injecting a factory for InstallReferrerClient.
 */
class ReferrerManager(
    private val applicationContext: Context,
    // Factory function that takes Context and returns an InstallReferrerClient instance
    private val installReferrerClientFactory: (Context) -> InstallReferrerClient = defaultReferrerClientFactory
) {
    /**
     * Each slot keeps only the newest value for its source and is null until that source reports.
     */
    private var deepLinkInfo: ReferrerInfo? = null
    private var pushNotificationInfo: ReferrerInfo? = null
    private var installReferrerInfo: ReferrerInfo? = null

    /**
     * Guards the three slots against concurrent record calls, referrer callbacks and reads.
     */
    private val lock = Any()

    /**
     * Replaces any earlier deep link data. An empty map is stored, but getReferrerInfo later drops
     * it.
     */
    fun recordDeepLinkData(source: String?, data: Map<String, String>) {
        synchronized(lock) {
            Timber.d("Received AppsFlyer Deep Link/Attribution Data: $data")
            deepLinkInfo = ReferrerInfo(source, data)
        }
    }

    fun recordPushNotificationData(source: String?, data: Map<String, String>) {
        synchronized(lock) {
            Timber.d("Received Push Notification Attribution Data: $data")
            pushNotificationInfo = ReferrerInfo(source, data)
        }
    }

    /**
     * Initializes the Install Referrer client and attempts to fetch referral data.
     * The client used is created by the factory provided during construction.
     */
    fun initInstallReferrer() {
        // Each call makes a new client, which the finally block closes after its first setup
        // result.
        val referrerClient = installReferrerClientFactory(applicationContext)

        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                synchronized(lock) {
                    try {
                        when (responseCode) {
                            InstallReferrerClient.InstallReferrerResponse.OK -> {
                                // Reading the details can throw, so it sits inside the try. The
                                // catch logs and leaves any earlier value in place.
                                val response: ReferrerDetails = referrerClient.installReferrer
                                val referrerUrl: String? = response.installReferrer

                                val parsedData = parseInstallReferrer(referrerUrl)

                                // A null or blank referrer leaves earlier install referrer data
                                // untouched.
                                if (parsedData != null) {
                                    installReferrerInfo = ReferrerInfo("Install Referrer", parsedData)
                                    Timber.d("Install Referrer: $referrerUrl")
                                }
                            }
                            // Non-OK codes are only logged. Nothing is stored and no retry is
                            // made.
                            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED ->
                                Timber.w("Install Referrer API not supported.")
                            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE ->
                                Timber.w("Install Referrer service unavailable.")
                            InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR ->
                                Timber.e("Install Referrer developer error.")
                            InstallReferrerClient.InstallReferrerResponse.PERMISSION_ERROR ->
                                Timber.w("Install Referrer permission denied.")
                            else -> Timber.e("Unknown Install Referrer response code: $responseCode")
                        }
                    } catch (e: Exception) {
                        Timber.e(e, "Failed to get Install Referrer details.")
                    } finally {
                        // Runs after success, failure or exception, so one result always ends the
                        // connection.
                        referrerClient.endConnection()
                    }
                }
            }

            // Only logs. No reconnect is attempted and stored data is kept.
            override fun onInstallReferrerServiceDisconnected() {
                Timber.w("Install Referrer Service Disconnected.")
            }
        })
    }

    /**
     * Example: "utm_source=a&utm_medium=b" yields {url=utm_source=a&utm_medium=b, utm_source=a,
     * utm_medium=b}.
     */
    private fun parseInstallReferrer(referrerUrl: String?): Map<String, String>? {
        if (referrerUrl.isNullOrBlank()) return null

        // The referrer is a bare query string; a dummy base URL lets Uri parse its parameters
        val uri = Uri.parse("http://test.com/?$referrerUrl")
        val data = mutableMapOf<String, String>()

        // Stored first, so a query parameter named url overwrites this raw string.
        data["url"] = referrerUrl

        // Values come back decoded, and for a repeated name only its first value is kept.
        uri.queryParameterNames?.forEach { paramName ->
            val paramValue = uri.getQueryParameter(paramName)
            if (paramValue != null) {
                data[paramName] = paramValue
            }
        }

        return data
    }

    fun getReferrerInfo(): List<ReferrerInfo> {
        return synchronized(lock) {
            // Order is install referrer, then deep link, then push. Null slots and empty maps are
            // skipped.
            listOf(installReferrerInfo, deepLinkInfo, pushNotificationInfo).filterNotNull().filter { it.data.isNotEmpty() }.map { referrerInfo ->
                ReferrerInfo(
                    referrerInfo.source,
                    referrerInfo.data
                )
            }
        }
    }

    companion object {
        // The default factory for creating InstallReferrerClient instances.
        @Suppress("StaticFieldLeak")
        @JvmField
        val defaultReferrerClientFactory: (Context) -> InstallReferrerClient = { context ->
            InstallReferrerClient.newBuilder(context).build()
        }
    }
}
