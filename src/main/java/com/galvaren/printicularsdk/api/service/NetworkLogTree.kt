/*
 * Filters Timber output down to network log lines and writes them straight to the Android log.
 */
package com.galvaren.printicularsdk.api.service

import android.util.Log

import timber.log.Timber

/**
 * Timber Tree which filters for network logging
 */

class NetworkLogTree: Timber.Tree() {
    companion object {
        const val NETWORK_LOG_TAG = "HttpLogger"
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Both checks must pass, so any other tag or priority is dropped.
        if (priority == Log.INFO && tag == NETWORK_LOG_TAG) {
            Log.println(priority, tag, message)
        }
    }

}
