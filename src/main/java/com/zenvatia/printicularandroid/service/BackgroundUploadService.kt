/*
 * Uploads the photos of the application's current order in the background and then stops itself.
 * On creation it reads the shared order, collects the photos of items that UploadUtils does not
 * report as uploaded, and starts one of two SDK upload paths chosen by a remote setting. Both
 * paths deliver results on the main thread to onSuccess or onFailure. Progress, per-image errors,
 * success and failure are passed on to an optional activity callback, which a bound client sets
 * through UploadBinder and which is cleared on unbind. On success the returned images are written
 * back into the order items; on failure the error and any detail errors are logged to analytics.
 */
package com.zenvatia.printicularandroid.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularUploadCallback
import com.galvaren.printicularsdk.model.CompressedItem
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.Image
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings
import com.zenvatia.printicularandroid.util.ProductUtils
import com.zenvatia.printicularandroid.util.UploadUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class BackgroundUploadService: Service(), PrinticularUploadCallback<Array<Image>> {

    /**
     * Number of photos queued for upload; it is sent as the value of the analytics failure event.
     */
    var totalCount: Int = 0         //for metrics logging
    /**
     * Counts progress callbacks, not distinct photos, because onProgress increments it on every
     * call.
     */
    var uploadingCount: Int = 0
    private val uncompressedOrderItems = ArrayList<OrderItem>()
    var unuploadedPhotos: ArrayList<Photo> = ArrayList()
    private val uploadBinder: IBinder = UploadBinder()
    /**
     * Null while no client is bound, so every forward below uses a safe call and becomes a no-op.
     */
    var activityCallback: PrinticularUploadCallback<Array<Image>>? = null

    override fun onBind(intent: Intent?): IBinder {
        return uploadBinder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Drops the client's callback so that later upload results are not delivered to a client
        // that has gone away.
        activityCallback = null
        return super.onUnbind(intent)
    }

    override fun onCreate() {
        super.onCreate()
        Timber.i("Service Created")
        // onCreate runs once per service instance, so the upload starts only when the service is
        // first created.
        val printicularOrder = PrinticularApplication.getPrinticularOrder()
        prepareUpload(printicularOrder)
    }

    private fun prepareUpload(printicularOrder: PrinticularOrder) {

        totalCount = 0
        uploadingCount = 0

        // A new list replaces the old one, so photos from any earlier preparation are not uploaded
        // twice.
        unuploadedPhotos = ArrayList()

        for (orderItem in printicularOrder.orderItems) {

            if (UploadUtils.checkIfPhotoUploaded(orderItem)) continue

            unuploadedPhotos.add(orderItem.photo)
        }

        // With nothing to upload, the service stops at once and no SDK call is made.
        if (uncompressedOrderItems.isEmpty() && unuploadedPhotos.isEmpty()) {
            stopSelf()
            return
        }

        // For example, an order of 5 items with 2 already uploaded and no uncompressed items gives
        // a totalCount of 3.
        totalCount = uncompressedOrderItems.size + unuploadedPhotos.size

        if (uncompressedOrderItems.isEmpty()) {
            // A remote flag decides which uploader runs; both share the same result handling.
            if (FirebaseSettings.isNewUploaderEnabled(applicationContext)) {
                uploadPhotosWithNewUploader()
            } else {
                uploadPhotos()
            }
        } else {
            val compressedItems = ArrayList<CompressedItem>()
            for (orderItem in uncompressedOrderItems) {
                compressedItems.add(CompressedItem(orderItem.originalPhoto, ProductUtils.getDefaultCompressionProduct(), orderItem))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.i("Service Destroyed")
    }

    private fun uploadPhotos() {
        // The upload runs on the IO scheduler and its results are observed on the main thread. The
        // three handlers receive the images, an error, or completion without images, and the last
        // case is reported as a failure.
        PrinticularSDK.shared(this).beginPhotoUploadProcess(applicationContext, this, unuploadedPhotos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { images -> onSuccess(images) },
                        Consumer { throwable ->
                            if (throwable is PrinticularSdkError) {
                                onFailure(throwable)
                            } else {
                                // Errors that are not SDK errors are wrapped with code 0, using
                                // the exception's class name and message as the text.
                                onFailure(PrinticularSdkError(0, throwable.javaClass.canonicalName!! + " " + throwable.message, null))
                            }
                        },
                        Action { onFailure(PrinticularSdkError(0, "No image get uploaded and registered", null)) })
    }

    private fun uploadPhotosWithNewUploader() {
        // The new uploader is built from these preferences and also takes the
        // transfer-acceleration flag.
        val pref = getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)
        val forceFlagEnabled = FirebaseSettings.isTransferAccelerationEnabled(this)
        PrinticularSDK.shared(pref).beginPhotoUploadProcess(pref, this, unuploadedPhotos, forceFlagEnabled)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { images -> onSuccess(images) },
                        Consumer { throwable ->
                            if (throwable is PrinticularSdkError) {
                                onFailure(throwable)
                            } else {
                                onFailure(PrinticularSdkError(0, throwable.javaClass.canonicalName!! + " " + throwable.message, null))
                            }
                        },
                        Action { onFailure(PrinticularSdkError(0, "No image get uploaded and registered", null)) })
    }

    override fun onProgress(progress: Double?, photoId: String, image: Any) {
        uploadingCount++
        activityCallback?.onProgress(progress, photoId, image)
    }

    override fun onImageFailure(error: Throwable) {
        Timber.e(error)
        activityCallback?.onImageFailure(error)
    }

    override fun onSuccess(images: Array<Image>) {
        Timber.i("Upload Successfully")
        // Fetches the order from the application again and attaches the uploaded images to its
        // items.
        UploadUtils.setImageAsset(images, PrinticularApplication.getPrinticularOrder().orderItems)
        activityCallback?.onSuccess(images)
        // One result ends the service, whether it comes from here or from onFailure.
        stopSelf()
    }

    override fun onFailure(printicularSdkError: PrinticularSdkError) {
        handleSdkError(printicularSdkError)
        activityCallback?.onFailure(printicularSdkError)
        stopSelf()
    }

    private fun handleSdkError(printicularSdkError: PrinticularSdkError) {
        (this.application as PrinticularApplication).analyticsTracker.logEvent("ERROR", "background_upload_failed", "${printicularSdkError.code}, ${printicularSdkError.msg}", totalCount)
        Timber.e("Upload Failed: ${printicularSdkError.code}, ${printicularSdkError.msg}")
        // For code 8000, data may hold a list of detail errors. Data that is not a list becomes
        // empty, and entries that are not PrinticularSdkError are skipped.
        when (printicularSdkError.code) {
            8000 -> {
                (printicularSdkError.data as? List<*> ?: emptyList<Any>()).filterIsInstance<PrinticularSdkError>()
                        .forEach { errorDetail ->
                            (this.application as PrinticularApplication).analyticsTracker.logError("background_upload_error_details", "${errorDetail.code}, ${errorDetail.msg}")
                            Timber.e("Upload Failed Details: ${errorDetail.code}, ${errorDetail.msg}")
                        }
            }
        }
    }

    /**
     * Returned from onBind, it gives a client direct access to the service and a way to receive
     * upload callbacks.
     */
    inner class UploadBinder : Binder() {
        val service: BackgroundUploadService
            get() = this@BackgroundUploadService

        fun setActivityCallback(callback: PrinticularUploadCallback<Array<Image>>) {
            activityCallback = callback
        }
    }
}
