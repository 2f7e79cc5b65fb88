/*
 * Hands a push message to FirebasePushService as FCM delivery would, then checks the notification
 * it posts. The notification permission is granted first, the service is built and created with
 * Robolectric, and the shadow NotificationManager is read for the channel and the posted
 * notifications.
 */
package com.zenvatia.printicularandroid.service

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.zenvatia.printicularandroid.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message shown on the app's notification channel; the push itself is handed in as FCM would. */
@RunWith(RobolectricTestRunner::class)
class FirebasePushServiceTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    @Test
    fun messageIsShownOnTheChannelNamedAfterTheApp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()
        // RemoteMessage reads its fields from this bundle. Only the title is checked below; the
        // body goes along with it.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "m1")
            putString("title", "Your prints are ready")
            putString("body", "Collect them at the store")
        }))
        val notifications = app.getSystemService(NotificationManager::class.java)
        // single() requires exactly one channel. It must carry the app's label, and the
        // notification must be posted on it.
        val channel = notifications.notificationChannels.single()
        assertEquals(app.applicationInfo.loadLabel(app.packageManager), channel.name)
        val shown = shadowOf(notifications).allNotifications.single()
        assertEquals(channel.id, shown.channelId)
        assertEquals("Your prints are ready", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }
}
