/*
 * Converts a distance in miles to kilometres; for example, 10.0 gives 16.0934.
 */
package com.zenvatia.printicularandroid.extensions

internal fun Double.mileToKm() = this * 1.60934
