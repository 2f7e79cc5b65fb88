package com.zenvatia.printicularandroid.service.workmanger

/**
 * Callback for when the Printicular maintenance mode is over.
 */
interface MaintenanceSuccessListener {
    /**
     * Called when the maintenance mode is over.
     */
    fun onMaintenanceOver()
}
