/*
 * Renders images for one line item of the app-wide order in the background through WorkManager,
 * with the item picked by an order-item index and a line-item index passed as input data.
 * startBackgroundRender queues the worker, and doWork then looks the item up in the shared order
 * from PrinticularApplication and changes that item in place. A line item with no page
 * configurations gets at most one filter image as its primary images. Otherwise each page is
 * rendered in parallel into component images and SVG holders, which are then appended to the
 * item's component and primary image lists.
 */
package com.zenvatia.printicularandroid.service.workmanger

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.galvaren.core.models.Uploadable
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.extensions.getComponentImage
import com.zenvatia.printicularandroid.extensions.getFilterImage
import com.zenvatia.printicularandroid.extensions.getSvgFileHolder
import com.zenvatia.printicularandroid.model.ComponentImage
import com.zenvatia.printicularandroid.model.FilterImage
import com.zenvatia.printicularandroid.model.PrimaryImage
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

class RenderWorker(val appContext: Context, private val params: WorkerParameters) :
    CoroutineWorker(appContext, params) {
    companion object {
        /**
         * Queues one render that runs only while a network is connected, tagged "RenderWorker";
         * the returned request id is what cancelBackgroundRender needs later.
         */
        fun startBackgroundRender(
            workManager: WorkManager,
            orderItemPosition: Int,
            lineItemPosition: Int
        ): UUID {
            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val workRequest = OneTimeWorkRequestBuilder<RenderWorker>()
                .setInputData(
                    workDataOf(
                        ORDER_ITEM_INDEX_KEY to orderItemPosition,
                        LINE_ITEM_INDEX_KEY to lineItemPosition
                    )
                )
                .addTag("RenderWorker")
                .setConstraints(constraints)
                .build()
            workManager.enqueue(workRequest)
            return workRequest.id
        }

        fun cancelBackgroundRender(workManager: WorkManager, renderWorkerID: UUID) {
            workManager.cancelWorkById(renderWorkerID)
        }

        /**
         * Input-data keys shared by startBackgroundRender, which writes them, and doWork, which
         * reads them.
         */
        const val ORDER_ITEM_INDEX_KEY = "order_item_index_key"
        const val LINE_ITEM_INDEX_KEY = "line_item_index_key"
    }

    /**
     * Set at the start of each doWork run from the application-wide order; reading it before then
     * throws.
     */
    lateinit var printicularOrder: PrinticularOrder

    override suspend fun doWork(): Result {
        try {
            // A missing key gives -1, which makes the list lookups below throw, so the catch
            // returns Result.failure().
            val orderItemIndex = params.inputData.getInt(ORDER_ITEM_INDEX_KEY, -1)
            val lineItemIndex = params.inputData.getInt(LINE_ITEM_INDEX_KEY, -1)
            printicularOrder = PrinticularApplication.getPrinticularOrder()
            val orderItem = printicularOrder.v2OrderItems[orderItemIndex]
            val lineItem = orderItem.lineItems[lineItemIndex]
            val product = lineItem.product

            // Null or empty page configurations take the single filter-image path, which replaces
            // primaryImages outright instead of appending to it.
            if (lineItem.pageConfigurations.isNullOrEmpty()) {
                val filterImageList: MutableList<FilterImage> = mutableListOf()
                filterImageList.addAll(getUnrenderedFilterImages(lineItem, orderItem, product))
                lineItem.primaryImages = ArrayList(filterImageList)
                filterImageList.clear()
            } else {
                // we need the uploadable Images
                var uploadableImages = mutableListOf<Uploadable>()
                // Only product-first order items pass true, which getSvgFileHolder receives as
                // multiPageAllowsMultiplePrimaryMedia.
                val multiPageAllowsMultiplePrimaryMedia = orderItem is ProductFirstOrderItem
                val s3Bucket = printicularOrder.client.uploadBucket ?: ""
                val deviceUUID = PrinticularSDK.shared(
                    appContext.getSharedPreferences(
                        "com.galvaren.printicular",
                        Context.MODE_PRIVATE
                    )
                ).getDeviceId()
                uploadableImages.addAll(
                    getUnrenderedUploadableImages(
                        lineItem,
                        product,
                        multiPageAllowsMultiplePrimaryMedia,
                        s3Bucket,
                        deviceUUID
                    )
                )
                // set the remote file location on the component images
                val client = printicularOrder.client
                uploadableImages.filterIsInstance<ComponentImage>().forEach {
                    val uploadBucket = client.uploadBucket ?: ""
                    val deviceId = PrinticularSDK.shared(
                        appContext.getSharedPreferences(
                            "com.galvaren.printicular",
                            Context.MODE_PRIVATE
                        )
                    ).getDeviceId()

                    it.setRemoteFileLocation(uploadBucket, deviceId)
                }

                // Fresh ArrayLists are built from the current lists plus the new images and then
                // assigned back, so the item's old list objects are not added to.
                val componentImageList = ArrayList(lineItem.componentImages)
                componentImageList.addAll(uploadableImages.filterIsInstance<ComponentImage>())

                val primaryImageList = ArrayList(lineItem.primaryImages)
                primaryImageList.addAll(uploadableImages.filterIsInstance<PrimaryImage>())

                lineItem.componentImages = componentImageList
                lineItem.primaryImages = primaryImageList
                uploadableImages.clear()
            }
            return Result.success()
        } catch (e: Throwable) {
            e.printStackTrace()
            return Result.failure()
        }
    }

    /**
     * Returns a list of zero or one filter images. It renders when the product has a default image
     * filter, or failing that when the first region of the first page is an
     * ImageRegionConfiguration.
     */
    private fun getUnrenderedFilterImages(
        lineItem: V2LineItem,
        orderItem: V2OrderItem,
        product: IProduct?
    ): MutableList<FilterImage> {
        val filterImageList = mutableListOf<FilterImage>()
        lineItem.let { lineItem ->
            val firstPageConfiguration = lineItem.pageConfigurations?.let { pageConfigurations ->
                pageConfigurations.firstOrNull()?.regionConfigurations?.let { regionConfigurations ->
                    regionConfigurations.firstOrNull()
                }
            }
            // A non-image region casts to null here. doWork calls this only when there are no page
            // configurations, so there this value is always null and only the default-filter
            // branch can produce an image.
            val firstImageRegionConfig = firstPageConfiguration as? ImageRegionConfiguration
            val filter = product?.productMetaData?.defaultImageFilter
            if (filter != null && product != null) {
                val filterImage = product.getFilterImage(
                    orderItem,
                    firstImageRegionConfig,
                    appContext
                )
                filterImage?.let { filterImageList.add(it) }
            } else if (firstImageRegionConfig != null && product != null) {
                val filterImage = product.getFilterImage(
                    orderItem,
                    firstImageRegionConfig,
                    appContext
                )
                filterImage?.let { filterImageList.add(it) }
            }
        }
        return filterImageList
    }

    /**
     * Renders every page concurrently and waits for all of them before returning. The list order
     * depends on thread timing, so the sortOrder field carries the page order instead.
     */
    private suspend fun getUnrenderedUploadableImages(
        lineItem: V2LineItem,
        product: IProduct?,
        multiPageAllowsMultiplePrimaryMedia: Boolean,
        s3Bucket: String,
        deviceUUID: String
    ): MutableList<Uploadable> {
        val uploadableImageList = mutableListOf<Uploadable>()
        // Limits rendering to eight pages at a time; the finally block releases the permit even
        // when a page throws.
        val semaphore = Semaphore(8)
        // The async body completes only after all of its launched children finish, so awaiting it
        // waits for every page. An exception in any child is rethrown here and reaches doWork's
        // catch.
        val concurrentJob = CoroutineScope(Dispatchers.IO)
            .async {
                lineItem.pageConfigurations?.forEachIndexed { index, templatePageConfiguration ->
                    launch {
                        semaphore.acquire()
                        try {
                            // A region whose componentImage is null counts as not uploaded, so it
                            // is rendered as well. A page with null regionConfigurations throws
                            // here.
                            templatePageConfiguration.regionConfigurations!!.forEach { regionConfiguration ->
                                if (!(regionConfiguration.componentImage?.isUploaded
                                        ?: false) && product != null
                                ) {
                                    val componentImage = product.getComponentImage(
                                        regionConfiguration,
                                        appContext
                                    )
                                    componentImage?.let {
                                        regionConfiguration.componentImage = componentImage
                                        componentImage.setRemoteFileLocation(
                                            s3Bucket,
                                            deviceUUID
                                        )
                                        // pages are processed in parallel on IO threads
                                        synchronized(uploadableImageList) {
                                            uploadableImageList.add(componentImage)
                                        }
                                    }
                                }
                            }
                            templatePageConfiguration.getSvgFileHolder(
                                product,
                                appContext,
                                multiPageAllowsMultiplePrimaryMedia,
                                lineItem
                            )?.also {
                                synchronized(uploadableImageList) {
                                    uploadableImageList.add(it)
                                }
                                // Pages get descending values from the photo count. With 5 photos,
                                // page 0 gets 5 and page 2 gets 3. A null photos list throws here.
                                it.sortOrder =
                                    lineItem.photos!!.size - index //numberOfPhotos - currentOffset
                            }
                        } finally {
                            semaphore.release()
                        }
                    }
                }
            }
        concurrentJob.await()
        return uploadableImageList
    }
}
