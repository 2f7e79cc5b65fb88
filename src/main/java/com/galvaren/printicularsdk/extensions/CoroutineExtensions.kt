/*
 * Runs a suspending block up to a given number of times, retrying only after IOException.
 */
package com.galvaren.printicularsdk.extensions

import java.io.IOException

import timber.log.Timber

suspend fun <T> retry(times: Int, block: suspend () -> T): T {
    repeat(times - 1) {
        try {
            return block()
        } catch (e: IOException) {
            Timber.e(e);
        }
    }
    // This try sits outside the catch, so its failure reaches the caller; a times value of 1 or
    // less gives one attempt.
    return block() // last attempt
}
