/*
 * Declares the maintenance screen's view, which shows a title, body and animation, and its
 * presenter, which watches background maintenance work and decides when the user may leave the
 * screen.
 */
package com.zenvatia.printicularandroid.screen.maintenance

import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkManager

import com.zenvatia.printicularandroid.core.BaseView

interface MaintenanceContract {

    interface View: BaseView {
        fun setTitleText(text: String)

        fun setBodyText(text: String)

        fun loadAnimation()

        fun goBackToPreviousScreen()
    }

    interface Presenter {

        fun subscribe(view: MaintenanceContract.View)
        fun unsubscribe()

        fun startMaintenanceModeWorker(workManager: WorkManager, lifecycleOwner: LifecycleOwner)

        fun canEscape(): Boolean
    }
}
