package com.zenvatia.printicularandroid.screen.maintenance

import android.app.Activity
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

    @Test
    fun maintenanceScreenHoldsUntilTheServerIsBack() {
        val server = AppHost.server()
        server.setMaintenance(true)
        // The server outlives this test, so the finally block turns maintenance off even when an
        // assertion fails.
        try {
            var screen: Activity = AppHost.launch(AppHost.launcherIntent())
            val started = shadowOf(RuntimeEnvironment.getApplication())
            // follow the screens the app opens until one meets the maintenance answer and opens the maintenance screen
            assertTrue(AppHost.settleUntil(20000) {
                val next = started.nextStartedActivity
                // Intents without a component are skipped. Only explicit screen starts are
                // launched and followed.
                if (next?.component != null) screen = AppHost.launch(next)
                screen is MaintenanceActivity
            })
            val texts = AppHost.texts(screen)
            assertTrue(texts.toString(), "Maintenance" in texts)
            assertTrue(texts.toString(), "The service is down for maintenance, please try again later." in texts)
            // while the server is down the worker keeps retrying and back does nothing
            val work = { WorkManager.getInstance(screen).getWorkInfosForUniqueWork(MaintenanceWorker.UNIQUE_WORK_NAME_MAINTENANCE).get().single() }
            // The device is marked online on every poll while the worker's run attempts are
            // awaited.
            assertTrue(AppHost.settleUntil(10000) { AppHost.online(RuntimeEnvironment.getApplication()); work().runAttemptCount > 0 })
            screen.onBackPressed()
            assertFalse(screen.isFinishing)
            server.setMaintenance(false)
            // The screen closing on its own once maintenance is off shows that the worker's
            // success releases it.
            assertTrue(AppHost.settleUntil(20000) { AppHost.online(RuntimeEnvironment.getApplication()); screen.isFinishing })
            assertEquals(WorkInfo.State.SUCCEEDED, work().state)
        } finally {
            server.setMaintenance(false)
        }
    }
}
