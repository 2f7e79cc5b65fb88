/*
 * Watches the maintenance background work and releases the screen once that work succeeds.
 * startMaintenanceModeWorker starts the worker and observes its unique work. When the state is
 * SUCCEEDED, it cancels the work and calls onMaintenanceOver. That method sets the escape flag
 * before it asks the view to go back, so the view's back check passes.
 */
package com.zenvatia.printicularandroid.screen.maintenance.presenter

import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.zenvatia.printicularandroid.screen.maintenance.MaintenanceContract
import com.zenvatia.printicularandroid.service.workmanger.MaintenanceSuccessListener
import com.zenvatia.printicularandroid.service.workmanger.MaintenanceWorker

class MaintenancePresenter: MaintenanceContract.Presenter, MaintenanceSuccessListener {
    var view: MaintenanceContract.View? = null
    var canEscape = false

    override fun subscribe(view: MaintenanceContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override fun startMaintenanceModeWorker(workManager: WorkManager, lifecycleOwner: LifecycleOwner) {
        MaintenanceWorker.startMaintenanceObservation(workManager)
        // Only work enqueued under this exact unique name is seen, and the observer runs on each
        // state change while lifecycleOwner is started.
        workManager.getWorkInfosForUniqueWorkLiveData("maintenance_mode_work").observe(lifecycleOwner) { workInfoList ->
            if (workInfoList.size > 0) {
                val workInfo = workInfoList.firstOrNull() ?: return@observe
                val workStatus = workInfo.state
                if (workStatus == WorkInfo.State.SUCCEEDED) {
                    MaintenanceWorker.cancelWork(workManager)
                    onMaintenanceOver()
                }
            }
        }
    }

    override fun onMaintenanceOver() {
        canEscape = true
        view?.goBackToPreviousScreen()
    }

    override fun canEscape(): Boolean {
        return canEscape
    }
}
