package com.galvaren.printicularsdk

import android.content.SharedPreferences

import com.galvaren.core.models.Uploadable
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.api.callback.PrinticularUploadCallback
import com.galvaren.printicularsdk.model.jsonapi.Image
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationToken
import com.galvaren.printicularsdk.model.jsonapi.V2Client
import com.galvaren.printicularsdk.model.jsonapi.V2ClientRegionProductList
import com.galvaren.printicularsdk.model.jsonapi.V2LineItem
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.galvaren.printicularsdk.model.jsonapi.V2OrderTrackingCode
import com.galvaren.printicularsdk.model.jsonapi.V2Payment
import com.galvaren.printicularsdk.model.jsonapi.V2PrintService
import com.galvaren.printicularsdk.model.jsonapi.V2ShippingOption
import com.galvaren.printicularsdk.model.jsonapi.V2Store
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IVersion
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformType
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformUploadResponse
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.PagedProductTemplateResponse
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateGroupTag

import io.reactivex.Maybe

import java.io.InputStream

import kotlinx.coroutines.CoroutineScope

/**
 * Calls marked suspend must run inside a coroutine, while beginPhotoUploadProcess returns an
 * RxJava Maybe and one getClientByCountry overload reports through a callback on the given scope.
 * Callers pick the style per call, and a change to one overload does not carry over to its twin.
 * Many filters and order fields are plain non-null strings, so an unused filter or field has to be
 * passed as some string value, not null.
 */
interface IPrinticularSDK {

    // Function to be called for calling getPagedTemplates endpoint.
    suspend fun getPagedTemplates(url: String): PagedProductTemplateResponse

    // Function to be called for calling getTemplates endpoint.
    suspend fun getTemplates(
        groupTypeFilter: String,
        category: String,
        templateType: String,
        ratioFilter: String,
        ratioToleranceFilter: String,
        tagListFilter: String,
        variantFilter: String,
        printServiceIds: String,
        templatesPerPage: Int,
        offset: Int
    ) : PagedProductTemplateResponse

    // Function to be called for starting the photo upload process, reporting progress to the callback.
    fun beginPhotoUploadProcess(
        sharedPreferences: SharedPreferences,
        photoList: List<Uploadable>,
        progressCallback: PrinticularUploadCallback<List<Image>>
    ): Maybe<List<Image>>?

    // Function to be called for calling getV2Stores endpoint for a single print service.
    suspend fun getV2Stores(
        latitude: Double,
        longitude: Double,
        printService: IPrintService?,
        retailerCodes: String?,
        productCodes: List<String>
    ) : List<V2Store>

    // Function to be called for calling getV2Stores endpoint for several print services.
    suspend fun getV2Stores(
        latitude: Double,
        longitude: Double,
        printServices: List<IPrintService?>?,
        retailerCodes: String?,
        productCodes: List<String>
    ): List<V2Store>

    /**
     * Takes no country or slug, unlike getClientByCountry, which narrows the client to one country
     * and a set of product tags. The plural name is the only hint that this call spans more than
     * one region.
     */
    suspend fun getClientRegions(): V2Client

    // Overloaded function for getting a Client by country.
    fun getClientByCountry(
        slug: String,
        countryCode: String,
        productTags: String,
        scope: CoroutineScope,
        callback: PrinticularCallback<V2Client>
    )

    // Function to be called for getting a Client by country using coroutine scope.
    suspend fun getClientByCountry(
        slug: String,
        countryCode: String,
        productTags: String
    ): V2Client

    // Function to be called for calling createV2Order endpoint.
    suspend fun createV2Order(
        firstName: String,
        lastName: String,
        phoneNumber: String,
        emailAddress: String,
        addressLineOne: String,
        addressLineTwo: String,
        city: String,
        state: String,
        countryCode: String,
        postalCode: String,
        clientName: String,
        clientVersion: String,
        currencyCode: String,
        printService: V2PrintService?,
        timezone: String,
        store: V2Store?,
        nonce: String,
        lineItems: List<V2LineItem>,
        orderTrackingCodes: List<V2OrderTrackingCode>,
        shippingOption: V2ShippingOption,
        couponCode: String,
        referralPartner: String,
        referralCode: String,
        isServiceFeeEnabled: Boolean
    ): V2Order

    // Function to be called for calling postV2Order endpoint.
    suspend fun postV2Order(
        isDryRun: Boolean,
        firstName: String,
        lastName: String,
        phoneNumber: String,
        emailAddress: String,
        addressLineOne: String,
        addressLineTwo: String,
        city: String,
        state: String,
        countryCode: String,
        postalCode: String,
        clientName: String,
        clientVersion: String,
        currencyCode: String,
        printService: V2PrintService?,
        timezone: String,
        store: V2Store?,
        nonce: String,
        payment: V2Payment,
        lineItems: List<V2LineItem>,
        orderTrackingCodes: List<V2OrderTrackingCode>,
        coupon: String,
        referralPartner: String,
        referralCode: String,
        isServiceFeeEnabled: Boolean
    ): V2Order

    // Function to be called for calling getProductLists endpoint.
    suspend fun getProductLists(countryCode: String): List<V2ClientRegionProductList>

    // Function to be called for calling getContents endpoint.
    suspend fun getContents(contentType: String): List<Content>

    // Function to be called for calling getContent endpoint.
    suspend fun getContent(id: String?): Content?

    // Function to be called for calling getProductTemplates endpoint.
    suspend fun getProductTemplatesByIds(productTemplatesIds: List<String?>): List<ProductTemplate>

    // Function to be called for calling pollImageTransformStatus endpoint.
    suspend fun pollImageTransformStatus(
            pollId: String,
            imageUrl: String
    ): ImageTransformUploadResponse

    // Function to be called for calling postImageTransformRequest endpoint.
    suspend fun postImageTransformRequest(
            url: String,
            imageTransformType: ImageTransformType?
    ): ImageTransformUploadResponse

    // Function to be called for calling getProductTemplateGroupTags endpoint.
    suspend fun getProductTemplateGroupTags(
            tags: String,
            templateType: String,
            groupType: String
    ): List<ProductTemplateGroupTag>

    // Function to be called for calling registerPushNotification endpoint.
    suspend fun registerPushNotification(fcmToken: String): PushNotificationToken

    // Function to be called for calling getVersionBlacklist endpoint.
    suspend fun getVersionBlacklist(): IVersion

    // Function to be called for calling getImageTransformTypes endpoint.
    suspend fun getImageTransformTypes(): List<ImageTransformType>

    // Function to be called for downloading a font file.
    suspend fun downloadFont(fontUrl: String): InputStream
}
