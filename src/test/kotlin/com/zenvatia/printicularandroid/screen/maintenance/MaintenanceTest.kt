package com.zenvatia.printicularandroid.screen.maintenance

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zenvatia.printicularandroid.host.AppHost
import com.zenvatia.printicularandroid.screen.maintenance.view.MaintenanceActivity
import com.zenvatia.printicularandroid.service.workmanger.MaintenanceWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The server answers with the maintenance code: the maintenance screen shows and holds until the server is back. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppHost.server()
        }
    }

    /** What the device does for a connected Wi-Fi: tells the registered network callbacks (WorkManager's constraint). */
    private fun networkUp() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
            NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_METERED,
            NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING, NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED,
            NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED, NetworkCapabilities.NET_CAPABILITY_FOREGROUND,
            NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED).forEach { shadowOf(caps).addCapability(it) }
        val network = ShadowNetwork.newInstance(1)
        shadowOf(cm).networkCallbacks.toList().forEach {
            it.onAvailable(network)
            it.onCapabilitiesChanged(network, caps)
            it.onBlockedStatusChanged(network, false)
        }
    }

    @Test
    fun maintenanceScreenHoldsUntilTheServerIsBack() {
        val server = AppHost.server()
        server.setMaintenance(true)
        try {
            var screen: Activity = AppHost.launch(AppHost.launcherIntent())
            val started = shadowOf(RuntimeEnvironment.getApplication())
            // follow the screens the app opens until one meets the maintenance answer and opens the maintenance screen
            assertTrue(AppHost.settleUntil(20000) {
                val next = started.nextStartedActivity
                if (next?.component != null) screen = AppHost.launch(next)
                screen is MaintenanceActivity
            })
            val texts = AppHost.texts(screen)
            assertTrue(texts.toString(), "Maintenance" in texts)
            assertTrue(texts.toString(), "The service is down for maintenance, please try again later." in texts)
            // while the server is down the worker keeps retrying and back does nothing
            val work = { WorkManager.getInstance(screen).getWorkInfosForUniqueWork(MaintenanceWorker.UNIQUE_WORK_NAME_MAINTENANCE).get().single() }
            assertTrue(AppHost.settleUntil(10000) { networkUp(); work().runAttemptCount > 0 })
            screen.onBackPressed()
            assertFalse(screen.isFinishing)
            server.setMaintenance(false)
            assertTrue(AppHost.settleUntil(20000) { networkUp(); screen.isFinishing })
            assertEquals(WorkInfo.State.SUCCEEDED, work().state)
        } finally {
            server.setMaintenance(false)
        }
    }
}
