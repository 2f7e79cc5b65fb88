/*
 * Runs a remote image transform (a filter) on the first component image of one order line item and
 * then rewrites that line item so the filtered photo goes into the cart. getAndApplyTransform
 * checks a rate limit kept in SharedPreferences, picks the default or backup transform id, finds
 * that transform in the order's cached list or fetches the list from the SDK, posts the transform
 * request and then polls until the job ends. Each stage publishes a State through the state flow:
 * Loading, Error, ErrorAttemptLimitExceeded or Idle. A failed post with the default transform
 * retries once with the backup. After a successful poll, the caller can invoke addImageToCart to
 * store the new photo on the line item.
 */
package com.zenvatia.printicularandroid.screen.remotefilter.viewmodel

import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.viewModelFactory
import com.galvaren.core.models.SourceTypeEnum
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.enums.TransformStatus
import com.galvaren.printicularsdk.model.jsonapi.Image
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformType
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformUploadResponse
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.extensions.generateTemplatePageConfiguration
import com.zenvatia.printicularandroid.model.FilterImage
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.screen.remotefilter.model.State
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * maxAttempts and window set the rate limit: at most maxAttempts successful transforms may fall
 * within the last window seconds before new requests are refused.
 */
class RemoteFilterViewModel(
    val lineItemId: String,
    private val sdk: PrinticularSDK,
    private val printicularOrder: PrinticularOrder,
    private val tracker: AnalyticsTracker,
    private val sharedPreferences: SharedPreferences,
    private val maxAttempts: Long,
    private val window: Long,
    ) :ViewModel()
{
    var availableTransforms: Array<ImageTransformType>? = null
    /**
     * Becomes true after the first failed post and is never reset, so every later request in this
     * instance uses backupTransformId.
     */
    private var defaultAttempted: Boolean = false
    var result: ImageTransformUploadResponse? = null
    var photo: Photo? = null

    /**
     * Null when no line item has lineItemId; the methods below then fall back to empty strings and
     * null URLs.
     */
    val lineItem: V2LineItem? = printicularOrder.allV2LineItems.firstOrNull { it.id == lineItemId }
    val defaultTransformId = lineItem?.product?.productMetaData?.defaultTransformationId
    val backupTransformId = lineItem?.product?.productMetaData?.backupTransformationId
    /**
     * defaultAttempted is still false when this initializer runs, so this always starts as
     * defaultTransformId; getImageTransformTypes reassigns it before each request.
     */
    var transformToUse: String? = if (defaultAttempted) backupTransformId else defaultTransformId


    /**
     * The first Loading state shows the original image and, if the cached order transforms contain
     * transformToUse, that transform's loading-indicator image.
     */
    private val _state = MutableStateFlow<State>(
        State.Loading(
            lineItem?.componentImages?.firstOrNull()?.fileLocation,
            printicularOrder.availableImageTransforms?.firstOrNull { it.id == transformToUse }?.images?.firstOrNull {
                it.metaData.mobileMetaData?.isLoadingIndicator == true
            }?.url,
            lineItem?.product?.shortDescription ?: "")
        )
    val state: StateFlow<State> = _state

    fun onFailedToUpload() {
        _state.value = State.Error(lineItem?.product?.shortDescription ?: "")
    }

    fun getAndApplyTransform() {
        // Refuses to start when too many recent transforms are recorded, and shows the untouched
        // original image.
        if (hasExceededAttemptLimit()) {
            _state.value = State.ErrorAttemptLimitExceeded(lineItem?.componentImages?.firstOrNull()?.fileLocation, lineItem?.product?.shortDescription ?: "")
            return;
        }


        getImageTransformTypes()
    }

    /**
     * Acts only when an order item contains this line item and the line item has a product;
     * otherwise nothing changes. It should run after handlePollSuccess has set photo.
     */
    fun addImageToCart() {
        //Add the newly generated image transform photo to the cart

        // Find the orderItem that contains this lineItem
        val orderItem = printicularOrder.v2OrderItems.firstOrNull { it.lineItems.contains(lineItem) }
        if (orderItem != null
            && lineItem != null
            && lineItem.product != null) {

            val templateTextColors = printicularOrder.templateTextColors
            val templateFonts = printicularOrder.templateFonts
            // The minimum text size may carry a px suffix: "12px" gives 12, and a non-numeric
            // value gives 8.
            val minimumTextSize = printicularOrder.minimumTextSize.replace("px", "").toIntOrNull() ?: 8
            val pageConfiguration = lineItem.product!!.generateTemplatePageConfiguration(
                orderItem,
                lineItem,
                null,
                null,
                null,
                templateTextColors,
                templateFonts,
                minimumTextSize
               ,photo
            )

            //Need to get rid of the componentImages
            lineItem.componentImages = emptyList()

            // The generated page configuration, which receives photo, replaces all earlier ones,
            // and the SVG files are cleared along with the component images.
            lineItem.pageConfigurations = mutableListOf(pageConfiguration)
            lineItem.svgFileLocations = mutableListOf()

            // primaryImages is cleared before adding, so it holds one FilterImage; images below is
            // appended without clearing, so each call adds another entry.
            lineItem.primaryImages.clear()
            lineItem.primaryImages.add(
                FilterImage(photo?.uri?.toString() ?: "", null, "image/jpg")
                    .also {
                        it.photo = photo
                        it.isUploaded = true
                        it.transformId = transformToUse
                    }
            )

            //Add an Image object for the filtered photo to the line item
            lineItem.images.add(
                Image().also {
                    it.externalUrl = photo?.uri?.toString() ?: ""
                    it.sortOrder = 99
                    it.source = SourceTypeEnum.FILTER_IMAGE
                    it.transformId = transformToUse
                    it.mimeType = photo?.mimeType
                    it.filename = photo?.fileLocation
                    it.checksum = photo?.checksum
                }
            )
        }
    }

    private fun hasExceededAttemptLimit(): Boolean {
        // The stored value is a comma-separated list of millisecond timestamps, one per successful
        // transform.
        val attempts = sharedPreferences.getString("AiTransformAttempts", "") ?: ""
        // Counts only timestamps younger than window seconds. With window 3600, any entry newer
        // than 3,600,000 ms ago is counted.
        val count = attempts.split(",").count {it.isNotBlank() && System.currentTimeMillis() - it.toLong() < window * 1000 }

        // The comparison is strict: with maxAttempts 5, a sixth recent entry is needed before
        // requests are refused.
        return count > maxAttempts // You can only generate [Max Attempts] filters per [Time Window in Seconds]
    }

    private fun getImageTransformTypes() {
        // Default transform on the first pass; backup after a failed post has set
        // defaultAttempted.
        transformToUse = if (!defaultAttempted) defaultTransformId else backupTransformId

        // Use available transforms if we already have them
        printicularOrder.availableImageTransforms?.let {
            // The cached list is used only if it contains the chosen id; otherwise the full list
            // is fetched again.
            if (it.isNotEmpty() && it.firstOrNull { it.id == transformToUse } != null)  {
                successfullyObtainedTransforms(it, transformToUse)
                return

            }
        }

        // If not, grab them from the api
        sdk.getImageTransformTypes(object: PrinticularCallback<Array<ImageTransformType>> {
            override fun onSuccess(result: Array<ImageTransformType>) {
                successfullyObtainedTransforms(result.toList(), transformToUse)
            }

            override fun onFailure(printicularSdkError: PrinticularSdkError?) {
                failedToObtainTransforms(printicularSdkError)
            }
        })
    }

    /**
     * The transformToUse parameter shadows the field with the same value passed in by the caller.
     */
    private fun successfullyObtainedTransforms(transforms: List<ImageTransformType>, transformToUse: String?) {
        availableTransforms = transforms.toTypedArray()

        // If the fetched list does not contain the id either, the flow ends in Error with no SDK
        // error to log.
        val transformType = availableTransforms?.firstOrNull { it.id == transformToUse }

        if (transformType != null) {
            // Keeps the image already shown and swaps in this transform's loading indicator.
            _state.value = State.Loading(_state.value.imageUrl, transformType.images?.firstOrNull {
                it.metaData.mobileMetaData?.isLoadingIndicator == true
            }?.url, lineItem?.product?.shortDescription ?: "")
            applyImageTransform(transformType)
        }
        else {
            failedToObtainTransforms(null)
        }
    }

    private fun failedToObtainTransforms(printicularSdkError: PrinticularSdkError?) {
        _state.value = State.Error(lineItem?.product?.shortDescription ?: "")
        tracker.logError("api_failure", "getImageTransformTypes", null, printicularSdkError?.code, printicularSdkError?.message)
    }

    private fun applyImageTransform(transformType: ImageTransformType) {
        // The server-side location of the first component image is sent, or an empty string when
        // there is none.
        val filename = lineItem?.componentImages?.firstOrNull()?.remoteFileLocation
        sdk.postImageTransformRequest(filename ?: "", transformType, object: PrinticularCallback<ImageTransformUploadResponse> {
            override fun onSuccess(result: ImageTransformUploadResponse) {
                // Polling starts after the server's retryAfter seconds, or immediately when none
                // is given.
                pollForTransformedImage(result.id, result.retryAfter ?: 0)
            }

            override fun onFailure(printicularSdkError: PrinticularSdkError?) {
                tracker.logError("api_failure", "postImageTransformRequest", null, printicularSdkError?.code, printicularSdkError?.message)
                // Only one fallback: the first failure retries the whole lookup with the backup
                // id, and the second shows Error.
                if (!defaultAttempted) {
                    defaultAttempted = true
                    getImageTransformTypes()
                }
                else {
                    _state.value = State.Error(lineItem?.product?.shortDescription ?: "")
                }
            }

        })
    }


    /**
     * Polling repeats by recursion. Each pending or processing reply starts a new coroutine that
     * waits retryAfter seconds. Because the coroutines are in viewModelScope, polling stops when
     * the view model is cleared.
     */
    private fun pollForTransformedImage(id: String, delaySeconds: Int = 0) {
        viewModelScope.launch {
            delay(delaySeconds * 1000L)
            val filename = lineItem?.componentImages?.firstOrNull()?.remoteFileLocation
            sdk.pollImageTransformStatus(id, filename ?: "", object: PrinticularCallback<ImageTransformUploadResponse> {
                override fun onSuccess(response: ImageTransformUploadResponse?) {
                    // A null response or any status not listed falls to the empty branch, so
                    // polling stops and the state stays Loading.
                    when (response?.status) {
                        TransformStatus.pending,
                        TransformStatus.processing,
                            ->
                            handlePollProcessing(id, response)
                        TransformStatus.completed
                            -> handlePollSuccess(response)

                        // Failed or blocked jobs reuse this callback's onFailure, which shows
                        // Error and logs the id with null codes.
                        TransformStatus.failed,
                        TransformStatus.blocked,
                            -> onFailure(null)

                        else -> {

                        }
                    }
                }

                override fun onFailure(printicularSdkError: PrinticularSdkError?) {
                    _state.value = State.Error(lineItem?.product?.shortDescription ?: "")
                    tracker.logError("poll_image_transform_failed", id, null, printicularSdkError?.code, printicularSdkError?.message)
                }
            })
        }

    }

    /**
     * result is overwritten even when the response is null, but a null response leaves photo and
     * state unchanged.
     */
    private fun handlePollSuccess(response: ImageTransformUploadResponse?) {
        result = response
        if (response == null) return

        val uri = Uri.parse(result?.outputUrl ?: "")
        val imageUrl = Uri.parse(result?.presignedThumbnailUrl ?: "")
        // The output URL becomes the photo's main URI and the presigned thumbnail its second URI,
        // under a fresh random id.
        photo = Photo(UUID.randomUUID().toString(), uri, imageUrl, SourceTypeEnum.FILTER_IMAGE, "image/png")
        _state.value = State.Idle(result?.presignedThumbnailUrl ?: "", lineItem?.product?.shortDescription ?: "")

        // Handle count of recent transforms
        var attempts = sharedPreferences.getString("AiTransformAttempts","") ?: ""
        // The comma is added only between entries, so the list never starts with an empty item.
        if (attempts.isNotEmpty()) {
            attempts += ","
        }

        attempts += System.currentTimeMillis()

        // apply writes in the background, and the new timestamp is visible to the next limit check
        // through this same SharedPreferences object.
        with (sharedPreferences.edit()) {
            putString("AiTransformAttempts", attempts)
            apply()
        }
    }

    private fun handlePollProcessing(id: String, response: ImageTransformUploadResponse?) {
        pollForTransformedImage(id, response?.retryAfter ?: 0)
    }

    companion object Factory {
        const val TAG = "RemoteFilterViewModel"

        @Suppress("UNCHECKED_CAST")
        fun provideFactory(
            lineItemId: String,
            sdk: PrinticularSDK,
            printicularOrder: PrinticularOrder,
            tracker: AnalyticsTracker,
            sharedPreferences: SharedPreferences,
            maxAttempts: Long,
            window: Long,
        ): ViewModelProvider.Factory {
            // Captures the constructor arguments so the framework can build the view model, since
            // it has no no-argument constructor.
            val initializer: CreationExtras.() -> RemoteFilterViewModel= {
                RemoteFilterViewModel(
                    lineItemId,
                    sdk,
                    printicularOrder,
                    tracker,
                    sharedPreferences,
                    maxAttempts,
                    window
                )
            }

            return viewModelFactory {
                addInitializer(RemoteFilterViewModel::class, initializer = initializer)
            }
        }
    }

}
