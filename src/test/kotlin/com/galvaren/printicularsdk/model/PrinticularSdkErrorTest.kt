/*
 * Checks isInMaintenanceMode on four errors: only the one whose first two arguments are "503" and
 * "999901" counts as maintenance.
 */
package com.galvaren.printicularsdk.model

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PrinticularSdkErrorTest {
    @Test
    fun maintenanceNeedsBothTheStatusAndTheCode() {
        assertTrue(PrinticularSdkError("503", "999901", null, "down", null).isInMaintenanceMode)
        assertFalse(PrinticularSdkError("503", "1", null, "unavailable", null).isInMaintenanceMode)
        // Under "500" the same second argument is not enough, and "503" with another second
        // argument fails as well, so neither value decides alone.
        assertFalse(PrinticularSdkError("500", "999901", null, "error", null).isInMaintenanceMode)
        assertFalse(PrinticularSdkError("0", null, null, "offline", null).isInMaintenanceMode)
    }
}
