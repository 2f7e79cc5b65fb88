/*
 * Uploads the current order's not-yet-uploaded photos to the Printicular API as background work,
 * and reports progress as a running count. createWork reads the application's order, and
 * prepareUpload collects the pending photos and totals. renewGooglePhotoIfNeeded refreshes Google
 * photos whose token has expired, and uploadPhotosWithNewUploader hands the list to the SDK with
 * this worker as its callback. The fields hold per-run state that is reset at the start of each
 * preparation. The callback methods bump the count, write the returned images back into the order,
 * or log analytics on failure. The companion enqueues the work under a unique name with a network
 * constraint, and can cancel it.
 */
package com.zenvatia.printicularandroid.service.workmanger

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.galvaren.core.models.SourceTypeEnum
import com.galvaren.core.models.Uploadable
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularUploadCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.Image
import com.zenvatia.photokit.models.Photo
import com.zenvatia.photokit.source.GooglePhotosSource
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType
import com.zenvatia.printicularandroid.util.PhotoKitUtils
import com.zenvatia.printicularandroid.util.UploadUtils
import io.reactivex.Single
import timber.log.Timber

class UploadWorker(appContext: Context, workerParams: WorkerParameters) :
    RxWorker(appContext, workerParams), PrinticularUploadCallback<Array<Image>> {

    /**
     * Photos still to upload in this run; renewGooglePhotoIfNeeded may replace entries in place.
     */
    var unuploadedPhotos: ArrayList<Uploadable> = arrayListOf()

    /**
     * Number of photos counted as done and published as progress; it starts at the number already
     * uploaded.
     */
    var uploadingCount: Int = 0
    /**
     * Number of uploadables across all order items, whether uploaded or not.
     */
    var totalCount: Int = 0

    lateinit var printicularOrder: PrinticularOrder

    override fun createWork(): Single<Result> {

        // This must be set before prepareUpload runs, because that method reads it.
        printicularOrder = PrinticularApplication.getPrinticularOrder()
        return prepareUpload()
    }

    private fun prepareUpload(): Single<Result> {

        // Reset so that every preparation starts from empty totals.
        uploadingCount = 0
        totalCount = 0
        unuploadedPhotos = arrayListOf()

        for (orderItem in printicularOrder.v2OrderItems) {
            val photos = UploadUtils.getUnuploadedPhotosInOrderItem(orderItem)
            if (!photos.isNullOrEmpty()) {
                unuploadedPhotos.addAll(photos)
            }

            totalCount += UploadUtils.getTotalUploadables(orderItem).size
        }

        // When nothing is pending, the work succeeds at once and the SDK is never called.
        if (unuploadedPhotos.isEmpty()) {
            return Single.just(Result.success())
        }

        // photos that have already been uploaded count as progress from the start
        uploadingCount = totalCount - unuploadedPhotos.size

        // For example, order items with 3 and 2 uploadables, of which 2 are still pending, give a
        // totalCount of 5 and a starting count of 3.
        Timber.i("Uploading Count totalCount: $totalCount")
        Timber.i("Uploading Count unuploadedPhotos: ${unuploadedPhotos.size}")
        Timber.i("Uploading Count Init Value: $uploadingCount")

        return uploadPhotosWithNewUploader()
    }

    private fun uploadPhotosWithNewUploader(): Single<Result> {
        val sharedPrefs = applicationContext.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)
        // The renewed list is not used as a value here. The upload reads unuploadedPhotos, which
        // the renewal has already updated in place.
        return renewGooglePhotoIfNeeded().flatMapMaybe { photoList ->
            PrinticularSDK.shared(sharedPrefs).beginPhotoUploadProcess(sharedPrefs, this@UploadWorker, unuploadedPhotos as List<Photo>)
        }.flatMapSingle { images: Array<Image> ->
            this@UploadWorker.onSuccess(images)
            // The images emitted by the stream are stored through onSuccess before the work
            // reports success.
            Single.just(Result.success())
        }.onErrorReturn {
            // on upload error the work fails with the error code and message as output data
            Timber.e(it)
            var errorMessage: String
            var errorCode = 0

            // SDK errors keep their own message and numeric code. Any other throwable gets code 0
            // and a message built from its class name and text, and is wrapped in an SDK error so
            // the same analytics path logs it.
            if (it is PrinticularSdkError) {
                this@UploadWorker.onFailure(it)
                errorMessage = it.msg
                errorCode = Integer.parseInt(it.code)
            } else {
                errorMessage = "${it.javaClass.canonicalName} ${it.message}"
                this@UploadWorker.onFailure(
                    PrinticularSdkError(
                        "0",
                        "0",
                        "Upload Worker Error",
                        errorMessage,
                        null
                    )
                )
            }

            // The failure result carries the code and message under ERROR_CODE and ERROR_MESSAGE
            // for whoever observes the work.
            Result.failure(
                Data.Builder()
                    .putInt(ERROR_CODE, errorCode)
                    .putString(ERROR_MESSAGE, errorMessage)
                    .build()
            )
        }
    }

    private fun renewGooglePhotoIfNeeded(): Single<List<Uploadable>> {
        val photoSource = PhotoKitUtils.getSource(EnumSourceType.GOOGLE_PHOTOS) as? GooglePhotosSource

        // Renewal happens only when at least one pending photo comes from Google, the Google
        // Photos source exists, and its token has expired.
        return if (!unuploadedPhotos.none { it.sourceType == SourceTypeEnum.GOOGLE } &&
            photoSource != null &&
            photoSource.isTokenExpired(applicationContext)) {
            Timber.d("Google photo token is expired")
            // Each fresh photo replaces the pending entry that has the same id, and ids that are
            // not found are skipped. Only the first emission of the renewal stream is used.
            photoSource.renewGooglePhotos(unuploadedPhotos, applicationContext).flatMapSingle { freshPhotos: List<Uploadable> ->
                freshPhotos.forEach { freshPhoto ->
                    Timber.d("Re-fetched ${freshPhotos.size} google photos")
                    val uploadIndex = unuploadedPhotos.indexOfFirst { it.id == freshPhoto.id }

                    if (uploadIndex >= 0 && uploadIndex < unuploadedPhotos.size) {
                        unuploadedPhotos[uploadIndex] = freshPhoto
                    }
                }
                Single.just<List<Uploadable>>(unuploadedPhotos)
            }.firstOrError()
        } else {
            Timber.d("Google photo token is not expired")
            // No renewal is needed, so the pending list passes through unchanged.
            Single.just(unuploadedPhotos)
        }
    }

    override fun onProgress(progress: Double?, photoId: String, image: Any) {
        // Every progress callback adds one to the count, whatever progress value it carries.
        ++uploadingCount

        val data = Data.Builder().putInt(UPLOAD_PROGRESS, uploadingCount).build()
        // Progress is published as the count under UPLOAD_PROGRESS, not as a fraction.
        setProgressAsync(data)
    }

    override fun onImageFailure(error: Throwable) {
        Timber.e(error)
    }

    override fun onSuccess(images: Array<Image>) {
        Timber.i("Upload Successfully")
        // Writes the returned image assets into the order items of the application's current
        // order.
        UploadUtils.setImageAsset(images, PrinticularApplication.getPrinticularOrder().v2OrderItems)
    }

    override fun onFailure(printicularSdkError: PrinticularSdkError) {
        handleSdkError(printicularSdkError)
    }

    /**
     * Logs a background_upload_failed analytics event with the total uploadable count. For code
     * 8000 it also logs one detail event for each nested SDK error found in the error's data list.
     */
    private fun handleSdkError(printicularSdkError: PrinticularSdkError) {
        (applicationContext as PrinticularApplication).getAnalyticsTracker().logError(
            "background_upload_failed",
            null,
            totalCount,
            printicularSdkError.code,
            printicularSdkError.msg
        )

        Timber.e("Upload Failed: " + printicularSdkError.code + ", " + printicularSdkError.msg)

        // Data that is not a list becomes empty and entries that are not errors are dropped, so a
        // malformed payload logs no detail events.
        if (printicularSdkError.code == "8000") {
            (printicularSdkError.data as? List<*> ?: emptyList<Any>())
                .filterIsInstance<PrinticularSdkError>()
                .forEach {
                    (applicationContext as PrinticularApplication).getAnalyticsTracker().logError(
                        "background_upload_error_details",
                        null,
                        null,
                        it.code,
                        it.msg
                    )
                    Timber.e("Upload Failed Details: ${it.code}, ${it.msg}")
                }
        }
    }

    companion object {

        /**
         * Unique work name used to identify this worker
         */
        const val UNIQUE_WORK_NAME_UPLOAD = "unique_work_name_upload"

        /*
         * ProgressValue keys for passing the progress value of the uploader
         */
        const val UPLOAD_PROGRESS = "upload_progress"

        /*
         * Error code
         */
        const val ERROR_CODE = "error_code"

        /*
         * Error message
         */
        const val ERROR_MESSAGE = "error_message"

        /**
         * Creates the Work Manager to trigger a background task for uploading to Printicular API
         *
         * @param applicationContext   Context
         * @param policy               The work policy to apply to the Printicular upload
         */
        fun startBackgroundUpload(applicationContext: Context, policy: ExistingWorkPolicy) {
            val workManager = WorkManager.getInstance(applicationContext)
            // Delegates to the overload using the application's WorkManager instance.
            startBackgroundUpload(workManager, policy)
        }

        /**
         * Enqueues a background task for uploading to Printicular API
         *
         * @param workManager   WorkManager
         * @param policy        The work policy to apply to the Printicular upload
         */
        fun startBackgroundUpload(workManager: WorkManager, policy: ExistingWorkPolicy) {

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val oneTimeRequest = OneTimeWorkRequest.Builder(UploadWorker::class.java)
                .setConstraints(constraints)
                .build()

            // The caller's policy decides what happens when an upload under this name is already
            // queued or running.
            workManager.enqueueUniqueWork(UNIQUE_WORK_NAME_UPLOAD, policy, oneTimeRequest)
        }

        /**
         * Cancel a background task associated with uploads to Printicular
         *
         * @param workManager   WorkManager
         */
        fun cancelBackgroundUpload(workManager: WorkManager) {
            // Cancels by the unique name, which stops any pending or running upload work.
            workManager.cancelUniqueWork(UNIQUE_WORK_NAME_UPLOAD)
        }
    }
}
