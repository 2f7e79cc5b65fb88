/*
 * Polls the Printicular client lookup in the background until the service stops reporting
 * maintenance mode. startMaintenanceObservation enqueues a single unique one-time request that
 * needs a network connection. Each run calls the SDK and turns its callback into a Single result:
 * success ends the work, and retry hands control back to WorkManager's exponential backoff.
 * cancelWork stops the same unique work by name.
 */
package com.zenvatia.printicularandroid.service.workmanger

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.V2Client
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class MaintenanceWorker(appContext: Context, workerParams: WorkerParameters) :
    RxWorker(appContext, workerParams) {

    override fun createWork(): Single<Result> {
        // Counts runs within this process; the companion field is shared by every worker instance.
        count += 1
        // Single.create turns the SDK's callback into the single value that RxWorker waits for,
        // and each callback path emits exactly once.
        return Single.create { emitter ->
            PrinticularSDK.shared(applicationContext.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE))
                .getClientByCountry(null, null,
                    "null,card,folded-card,template-card,photo-poster,wg-canvas,wg-poster,sticker,gift,photo-mugs,glass-stein,art-print,price-variant-f,price-variant-g,price-variant-h,price-variant-i,price-variant-j,coasters,photo-book,photo-calendar,photo-book-client-supplied-cover,photo-book-window-cover,zombie,ai-transform", object : PrinticularCallback<V2Client> {
                        override fun onSuccess(data: V2Client) {
                            emitter.onSuccess(Result.success())
                        }

                        // A null error, or one flagged as maintenance mode, asks for a retry. Any
                        // other error counts as success, so only maintenance keeps the polling
                        // going.
                        override fun onFailure(error: PrinticularSdkError?) {
                            error?.printStackTrace()
                            if (error != null && !error.isInMaintenanceMode) {
                                emitter.onSuccess(Result.success())
                            } else {
                                emitter.onSuccess(Result.retry())
                            }
                        }
                    })
        }
    }

    companion object {

        private var count = 0

        /**
         * Unique work name used to identify this worker
         */
        const val UNIQUE_WORK_NAME_MAINTENANCE = "maintenance_mode_work"

        /**
         * Back off delay
         */
        const val BACK_OFF_DELAY = 5L

        /*
         * Error code
         */
        const val ERROR_CODE = "error_code"

        /*
         * Error message
         */
        const val ERROR_MESSAGE = "error_message"

        /**
         * Enqueues a background task that checks the Printicular API, retrying until maintenance mode is over
         *
         * @param workManager   WorkManager
         */
        fun startMaintenanceObservation(workManager: WorkManager) {
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            // Retries start after BACK_OFF_DELAY seconds, and the wait grows exponentially between
            // attempts.
            val oneTimeRequest = OneTimeWorkRequest.Builder(MaintenanceWorker::class.java)
                .setConstraints(constraints).setBackoffCriteria(BackoffPolicy.EXPONENTIAL, BACK_OFF_DELAY, TimeUnit.SECONDS).build()
            // KEEP leaves a maintenance check that is already queued or running in place, so
            // repeated calls never start a second chain.
            workManager.beginUniqueWork(UNIQUE_WORK_NAME_MAINTENANCE, ExistingWorkPolicy.KEEP, oneTimeRequest).enqueue()
        }

        /**
         * Cancel the background task observing the maintenance mode
         *
         * @param workManager   WorkManager
         */
        fun cancelWork(workManager: WorkManager) {
            workManager.cancelUniqueWork(UNIQUE_WORK_NAME_MAINTENANCE)
        }
    }
}
