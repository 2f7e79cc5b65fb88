/*
 * Firebase calls into two entry points here, and no state is kept between them. onNewToken takes
 * the SDK from the app's preferences and registers the token asynchronously. onMessageReceived
 * reads a title and body from the notification payload, or from the data payload if the
 * notification payload lacks them. It then makes sure the channel exists through createChannel and
 * posts a notification whose tap launches the app with the message data as extras. Because
 * createChannel is a static companion method, callers outside the service can create the same
 * channel.
 */
package com.zenvatia.printicularandroid.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationTokenRegister
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

/**
 * Receives push messages and token changes from Firebase Cloud Messaging. A new token is
 * registered with the API, as the splash screen does at start; a message is shown as a
 * notification on the app's channel that opens the app when tapped.
 */
class FirebasePushService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // If no SDK instance can be had from these preferences, the new token is dropped and
        // nothing here retries.
        val sdk = PrinticularSDK.shared(getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)) ?: return
        // Registration runs asynchronously, and its outcome is only logged, so a failed
        // registration is not retried.
        sdk.registerPushNotification(token, object : PrinticularCallback<PushNotificationTokenRegister> {
            override fun onSuccess(data: PushNotificationTokenRegister) {
                Timber.i("Register FirebaseInstanceId successfully")
            }

            override fun onFailure(error: PrinticularSdkError) {
                Timber.w("Register FirebaseInstanceId failed, ${error.msg}")
            }
        })
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Notification payload fields win over data fields. For example, a data-only message
        // {"title":"Sale","message":"20% off"} yields the title "Sale" and the body "20% off".
        val title = message.notification?.title ?: message.data["title"]
        val body = message.notification?.body ?: message.data["body"] ?: message.data["message"]
        // The message is dropped only when both texts are blank; one of them may still be null and
        // simply show as empty.
        if (title.isNullOrBlank() && body.isNullOrBlank()) return

        val notificationManager = NotificationManagerCompat.from(this)
        if (!notificationManager.areNotificationsEnabled()) return
        // The channel is created before posting because, on Android 8 and later, a notification on
        // a channel that does not exist is not shown.
        createChannel(notificationManager, this)

        // The launch intent can be null, and then the notification gets no content intent. Each
        // data pair is copied as a string extra for the launched activity to read.
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            message.data.forEach { (key, value) -> putExtra(key, value) }
        }
        val contentIntent = launchIntent?.let {
            // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and later.
            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        try {
            // Hashing the message id gives distinct messages separate notifications, and the same
            // id replaces the earlier one. Without an id, the current time cut to an Int is used
            // instead.
            notificationManager.notify(message.messageId?.hashCode() ?: System.currentTimeMillis().toInt(), notification)
        } catch (e: SecurityException) {
            // Notification permission withdrawn meanwhile.
            Timber.w(e)
        }
    }

    companion object {
        /**
         * Both the notification builder and the channel use this id, so they must stay the same
         * value.
         */
        private const val CHANNEL_ID = "printicular_notifications"

        /**
         * Creates the app's notification channel, named after the app; creating it again
         * changes nothing.
         */
        @JvmStatic
        fun createChannel(notificationManager: NotificationManagerCompat, context: Context) {
            val channel = NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.applicationInfo.loadLabel(context.packageManager))
                .build()
            notificationManager.createNotificationChannel(channel)
        }
    }
}
