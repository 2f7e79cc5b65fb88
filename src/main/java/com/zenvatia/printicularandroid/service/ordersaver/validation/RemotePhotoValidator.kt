/*
 * Checks a photo's uri with an HTTP HEAD request, instrumented for Firebase Performance, and
 * treats any status below 400 as accessible.
 */
package com.zenvatia.printicularandroid.service.ordersaver.validation

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem

import java.net.HttpURLConnection
import java.net.URL

class RemotePhotoValidator : PhotoValidator {
    init {
        // This is a static, process-wide default for all HttpURLConnection instances, and it is
        // set again each time a validator is constructed.
        HttpURLConnection.setFollowRedirects(true)
    }

    override fun isPhotoAccessible(orderItem: V2OrderItem): ValidatedPhoto {
        var connection: HttpURLConnection? = null
        // A JVM-wide system property, set on every call, that turns off connection reuse.
        System.setProperty("http.keepAlive", "false")
        return try {
            val photoFirstOrderItem = orderItem as? PhotoFirstOrderItem
            val photo = photoFirstOrderItem?.originalPhoto
            // A non-PhotoFirstOrderItem or a null photo gives the string "null", which is not a
            // valid URL, so it throws and is marked invalid.
            connection = FirebasePerfUrlConnection.instrument(URL(photo?.uri.toString()).openConnection()) as HttpURLConnection
            connection.requestMethod = "HEAD"

            // For example, 200 passes, and so does a redirect that is followed to a 200; 404 and
            // 500 fail.
            ValidatedPhoto(orderItem, connection.responseCode < 400)
        } catch (e: Exception) {
            // Any failure, including network errors or a non-HTTP URL whose cast fails, marks the
            // item invalid instead of propagating.
            e.printStackTrace()

            ValidatedPhoto(orderItem, false)
        } finally {
            connection?.disconnect()
        }
    }
}
