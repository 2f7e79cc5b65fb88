/*
 * Implements the service interface by turning each API operation into one HTTP call through the
 * Cronet-based helpers inherited from BaseCronetService. Almost every method hands executeCall a
 * path relative to baseUrl, the HTTP method, any query parameters and headers, and two lambdas.
 * One lambda turns the request object into a JSON:API document with the shared ResourceConverter,
 * and the other reads the response bytes back into typed resources. GET methods build their
 * filters from nullable arguments, so only supplied values are sent. The one piece of mutable
 * state is the auth key on the AuthenticationHelper, which is shared with the base class and
 * changed through updateAuthToken.
 */
package com.galvaren.printicularsdk.api.service

import com.github.jasminb.jsonapi.JSONAPIDocument
import com.github.jasminb.jsonapi.ResourceConverter
import com.github.jasminb.jsonapi.SerializationSettings
import com.galvaren.printicularsdk.api.CronetResponse
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationToken
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationTokenRegister
import com.galvaren.printicularsdk.model.jsonapi.V2Client
import com.galvaren.printicularsdk.model.jsonapi.V2ClientRegionProductList
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.galvaren.printicularsdk.model.jsonapi.V2Store
import com.galvaren.printicularsdk.model.jsonapi.V2Version
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformResultRequest
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformType
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformUploadRequest
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformUploadResponse
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateGroupTag
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountChangePasswordRequest
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountConfirmRequest
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountDeleteRequest
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountForgotRequest
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountLoginRequest
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountRegisterRequest
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountResumeRequest
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountVerifyCodeRequest
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountDeleteResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountForgotResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountRegistrationResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountResetResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountResumeResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountVerifyCodeResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import java.util.concurrent.Executor
import org.chromium.net.CronetEngine

/**
 * Only baseUrl, converter and authHelper are kept as properties. The engine, executor and
 * user-agent helper are just passed on to BaseCronetService. authHelper goes to the base class
 * too, so this class and the base class hold the same helper instance.
 */
class CronetPrinticularService(
    cronetEngine: CronetEngine,
    private val baseUrl: String,
    executor: Executor,
    private val converter: ResourceConverter,
    private val authHelper: AuthenticationHelper,
    userAgentHelper: UserAgentHelper
) : BaseCronetService(cronetEngine, executor, authHelper, userAgentHelper), IPrinticularService {

    /**
     * Sets the pattern for every POST here. executeCall gets the request object as body, and
     * jsonSerializer wraps it in a JSONAPIDocument before writing it with the converter.
     * jsonParser reads the reply as one resource of the given class, so the response is a single
     * ClientUser document rather than a list.
     */
    override suspend fun changePassword(requestBody: AccountChangePasswordRequest): CronetResponse<JSONAPIDocument<ClientUser>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/account/change-password",
            method = "POST",
            body = requestBody,
            jsonParser = { converter.readDocument(it, ClientUser::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it)) }
        )
    }

    /**
     * Same single-resource POST pattern as changePassword, aimed at the registration-confirm path.
     * The reply is parsed as ClientUser.
     */
    override suspend fun confirmAccount(requestBody: AccountConfirmRequest): CronetResponse<JSONAPIDocument<ClientUser>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/account/register/confirm",
            method = "POST",
            body = requestBody,
            jsonParser = { converter.readDocument(it, ClientUser::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it)) }
        )
    }

    /**
     * Posts to the anonymize path rather than to an account path. The reply is parsed as
     * AccountDeleteResponse, not as a user.
     */
    override suspend fun deleteAccount(requestBody: AccountDeleteRequest): CronetResponse<JSONAPIDocument<AccountDeleteResponse>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/anonymize",
            method = "POST",
            body = requestBody,
            jsonParser = { converter.readDocument(it, AccountDeleteResponse::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it)) }
        )
    }

    /**
     * Unlike the other methods, this one skips executeCall and baseUrl and passes fontUrl straight
     * to executeRequest with no body. No JSON parsing takes place, and the raw bytes come back
     * unchanged.
     */
    override suspend fun downloadFont(fontUrl: String): CronetResponse<ByteArray> {
        val baseHttpResponse = executeRequest(
            method = "GET",
            url = fontUrl,
            body = null
        )

        // Logging is done here by hand with empty or null values for the request details.
        // executeRequest is called directly, so any logging that executeCall performs does not
        // apply to this path.
        HttpLogger.logNetworkCall(fontUrl, "GET","",null,null, baseHttpResponse)

        // Only the status code, headers and raw body are copied into the response. No parsed
        // document is set, so callers read rawBody to get the font bytes.
        return CronetResponse(
            baseHttpResponse.statusCode,
            headers = baseHttpResponse.headers,
            rawBody = baseHttpResponse.rawBody
            )
    }

    /**
     * Same POST pattern, aimed at the forgot-password path. The reply is parsed as
     * AccountForgotResponse.
     */
    override suspend fun forgotPassword(requestBody: AccountForgotRequest): CronetResponse<JSONAPIDocument<AccountForgotResponse>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/account/forgot",
            method = "POST",
            body = requestBody,
            jsonParser = { converter.readDocument(it, AccountForgotResponse::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it)) }
        )
    }

    /**
     * GET calls pass no body and no jsonSerializer, only a parser. The include query is part of
     * the path itself and uses the JSON:API compound-document convention to ask for each order's
     * thumbnailImage alongside the account.
     */
    override suspend fun getAccount(): CronetResponse<JSONAPIDocument<ClientUser>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/account?include=Order.thumbnailImage",
            method = "GET",
            jsonParser = { converter.readDocument(it, ClientUser::class.java) }
        )
    }

    /**
     * The include list is written over several lines, and trimIndent removes the shared leading
     * indentation and the blank first and last lines before the string is passed as the path. The
     * requested relationships reach from the client through its regions to their print services.
     */
    override suspend fun getClientWithRegions(): CronetResponse<JSONAPIDocument<V2Client>> {
        return executeCall(
            baseUrl = baseUrl,
            url = """
                v2/client?include=Client.clientRegions,
                ClientRegion.clientRegionPrintServices,
                ClientRegion.defaultDeliveryPrintService,
                ClientRegion.defaultPickupPrintService,
                ClientRegionPrintService.printService
            """.trimIndent(),
            method = "GET",
            jsonParser = { converter.readDocument(it, V2Client::class.java) }
        )
    }

    /**
     * The id is placed into the path with string templating as given, with no encoding done in
     * this method. The include list adds print services and territories to the single Content
     * resource.
     */
    override suspend fun getContent(id: String): CronetResponse<JSONAPIDocument<Content>> {
        return executeCall(
            baseUrl = baseUrl,
            url = """
                v2/client/content/$id?include=Content.printServices,
                Content.contentTerritories,
                ContentTerritory.territory
            """.trimIndent(),
            method = "GET",
            jsonParser = { converter.readDocument(it, Content::class.java) }
        )
    }

    /**
     * Although it fetches a result, this is a POST whose body is the ImageTransformResultRequest.
     * The reply is parsed as the same ImageTransformUploadResponse type that postImageTransform
     * returns.
     */
    override suspend fun getImageTransformResult(requestBody: ImageTransformResultRequest): CronetResponse<JSONAPIDocument<ImageTransformUploadResponse>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/image-transform-uploads/result",
            method = "POST",
            body = requestBody,
            jsonParser = { converter.readDocument(it, ImageTransformUploadResponse::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it)) }
        )
    }

    /**
     * listOfNotNull gets one pair that is never null, so the query map always holds exactly
     * page[limit]=100. The reply is read with readDocumentCollection because this endpoint returns
     * a list.
     */
    override suspend fun getImageTransformTypes(): CronetResponse<JSONAPIDocument<List<ImageTransformType>>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/image-transform-types?include=ImageTransformType.imageTransformTypeImages",
            method = "GET",
            queryParams = listOfNotNull(
                "page[limit]" to "100",
            ).toMap(),
            jsonParser = { converter.readDocumentCollection(it, ImageTransformType::class.java) }
        )
    }

    /**
     * Builds the order path from id as given and asks for the order's thumbnail. The reply is
     * parsed as a single V2Order.
     */
    override suspend fun getOrder(id: String): CronetResponse<JSONAPIDocument<V2Order>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/orders/$id?include=Order.thumbnailImage",
            method = "GET",
            jsonParser = { converter.readDocument(it, V2Order::class.java) }
        )
    }

    /**
     * If countryCode is null, the let returns null, listOfNotNull drops it, and the query map is
     * empty. For example, "GB" gives {filter[countryCode]=GB}. The long include list asks for the
     * whole product-list tree, from list rows down to products and their prices, images and
     * categories.
     */
    override suspend fun getProductLists(countryCode: String?): CronetResponse<JSONAPIDocument<List<V2ClientRegionProductList>>> {
        return executeCall(
            baseUrl = baseUrl,
            url = """
                v2/client/product-lists?include=Category.categoryImages,
                Category.productTemplateGroupTypes,
                Product.category,
                Product.prices,
                Product.printService,
                Product.productImages,
                ProductList.childProductListLists,
                ProductList.clientProductLists,
                ProductList.productListImages,
                ProductList.productListRows,
                ProductListList.childProductList,
                ProductListList.parentProductList,
                ProductListRow.productListRowProducts,
                ProductListRowProduct.product
            """.trimIndent(),
            method = "GET",
            queryParams = listOfNotNull(
                countryCode?.let { "filter[countryCode]" to it },
            ).toMap(),
            jsonParser = { converter.readDocumentCollection(it, V2ClientRegionProductList::class.java) }
        )
    }

    /**
     * Each nullable argument becomes a filter only when it is set. For example, tags="a" and
     * groupType="b" with a null templateType give {filter[tags]=a, filter[groupTypes]=b}. The sort
     * value in the path uses JSON:API's leading minus, so results come in descending
     * clientTemplateSortOrder.
     */
    override suspend fun getTemplateTags(tags: String?, templateType: String?, groupType: String?): CronetResponse<JSONAPIDocument<List<ProductTemplateGroupTag>>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/product-templates/tags?sort=-clientTemplateSortOrder",
            method = "GET",
            queryParams = listOfNotNull(
                tags?.let { "filter[tags]" to it },
                templateType?.let { "filter[templateType]" to it },
                groupType?.let { "filter[groupTypes]" to it }
            ).toMap(),
            jsonParser = { converter.readDocumentCollection(it, ProductTemplateGroupTag::class.java) }
        )
    }

    /**
     * The caller supplies the whole path, query included. That makes this overload suitable for
     * following a ready-made link, while the other getTemplates builds its own filters.
     */
    override suspend fun getTemplates(url: String): CronetResponse<JSONAPIDocument<List<ProductTemplate>>> {
        return executeCall(
            baseUrl = baseUrl,
            url = url,
            method = "GET",
            jsonParser = { converter.readDocumentCollection(it, ProductTemplate::class.java) }
        )
    }

    /**
     * ids is sent unchanged as the single filter[id] value, so any list formatting is up to the
     * caller. Sorting is descending by clientTemplateSortOrder, then descending by sortOrder.
     */
    override suspend fun getTemplatesByIds(ids: String): CronetResponse<JSONAPIDocument<List<ProductTemplate>>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/product-templates?sort=-clientTemplateSortOrder,-sortOrder",
            method = "GET",
            queryParams = listOfNotNull(
                "filter[id]" to ids
            ).toMap(),
            jsonParser = { converter.readDocumentCollection(it, ProductTemplate::class.java) }
        )
    }

    /**
     * Plain single-resource GET, parsed as V2Version. There are no query parameters or headers.
     */
    override suspend fun getVersionBlacklist(): CronetResponse<JSONAPIDocument<V2Version>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/version",
            method = "GET",
            jsonParser = { converter.readDocument(it, V2Version::class.java) }
        )
    }

    /**
     * Same POST pattern as changePassword, aimed at the login path. This method does not store any
     * token it receives; updateAuthToken has to be called separately.
     */
    override suspend fun login(requestBody: AccountLoginRequest): CronetResponse<JSONAPIDocument<ClientUser>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/account/login",
            method = "POST",
            body = requestBody,
            jsonParser = { converter.readDocument(it, ClientUser::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it)) }
        )
    }

    /**
     * Here the body is a ClientUser resource itself, not a request wrapper, and it is serialized
     * through the same JSONAPIDocument path.
     */
    override suspend fun postAccount(user: ClientUser): CronetResponse<JSONAPIDocument<ClientUser>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/account",
            method = "POST",
            body = user,
            jsonParser = { converter.readDocument(it, ClientUser::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it)) }
        )
    }

    /**
     * Starts an image transform by posting the upload request. getImageTransformResult later reads
     * the outcome at a sibling path.
     */
    override suspend fun postImageTransform(requestBody: ImageTransformUploadRequest): CronetResponse<JSONAPIDocument<ImageTransformUploadResponse>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/image-transform-uploads/create",
            method = "POST",
            body = requestBody,
            jsonParser = { converter.readDocument(it, ImageTransformUploadResponse::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it)) }
        )
    }

    /**
     * Places an order. Unlike createOrder and postDryRun, it sends no X-Capabilities header.
     */
    override suspend fun postOrder(v2Order: V2Order): CronetResponse<JSONAPIDocument<V2Order>> {
        // These settings mark the lineItems and orderTrackingCodes relationships for the converter
        // to include when it writes the order. They are built again on every call and used only by
        // this call's jsonSerializer.
        val serializationSettings = SerializationSettings.Builder()
            .apply {
                includeRelationship("lineItems")
                includeRelationship("orderTrackingCodes")
            }.build()

        // The include list names Order.lineItems twice, and the reply is parsed as a single
        // V2Order that carries the requested related resources.
        return executeCall(
            baseUrl = baseUrl,
            url = """
                v2/client/orders/place?include=Order.printService,
                Order.address,
                Order.lineItems,
                Order.store,
                Order.lineItems,
                Order.printServiceShippingMethod,
                LineItem.product
            """.trimIndent(),
            method = "POST",
            body = v2Order,
            jsonParser = { converter.readDocument(it, V2Order::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it), serializationSettings) }
        )
    }

    /**
     * Same POST pattern, aimed at the register path. The reply is parsed as
     * AccountRegistrationResponse.
     */
    override suspend fun register(requestBody: AccountRegisterRequest): CronetResponse<JSONAPIDocument<AccountRegistrationResponse>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/account/register",
            method = "POST",
            body = requestBody,
            jsonParser = { converter.readDocument(it, AccountRegistrationResponse::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it)) }
        )
    }

    /**
     * Posts the token registration. The reply is parsed as the stored PushNotificationToken
     * resource.
     */
    override suspend fun registerPushNotification(pushNotificationTokenRegister: PushNotificationTokenRegister): CronetResponse<JSONAPIDocument<PushNotificationToken>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/push-notification-token",
            method = "POST",
            body = pushNotificationTokenRegister,
            jsonParser = { converter.readDocument(it, PushNotificationToken::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it)) }
        )
    }

    /**
     * The parameter type is AccountResetResponse, yet it is sent as the request body. The reply is
     * parsed as ClientUser.
     */
    override suspend fun resetPassword(requestBody: AccountResetResponse): CronetResponse<JSONAPIDocument<ClientUser>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/account/reset",
            method = "POST",
            body = requestBody,
            jsonParser = { converter.readDocument(it, ClientUser::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it)) }
        )
    }

    /**
     * Same POST pattern, aimed at the account resume path. The reply is parsed as
     * AccountResumeResponse.
     */
    override suspend fun resumeAccount(requestBody: AccountResumeRequest): CronetResponse<JSONAPIDocument<AccountResumeResponse>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/account/resume",
            method = "POST",
            body = requestBody,
            jsonParser = { converter.readDocument(it, AccountResumeResponse::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it)) }
        )
    }

    /**
     * Not a suspend function and makes no request. It only replaces the key on the helper that
     * this class shares with BaseCronetService.
     */
    override fun updateAuthToken(token: String) {
        authHelper.authKey = token
    }

    /**
     * Same POST pattern, aimed at the verify-code path. The reply is parsed as
     * AccountVerifyCodeResponse.
     */
    override suspend fun verifyCode(requestBody: AccountVerifyCodeRequest): CronetResponse<JSONAPIDocument<AccountVerifyCodeResponse>> {
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/account/verify-code",
            method = "POST",
            body = requestBody,
            jsonParser = { converter.readDocument(it, AccountVerifyCodeResponse::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it)) }
        )
    }

    /**
     * capabilities is non-null here, so the X-Capabilities header is always sent. The three
     * filters are optional, and each null one is left out of the query map.
     */
    override suspend fun getClientByCountry(
        capabilities: String,
        slug: String?,
        countryCode: String?,
        productTags: String?
    ): CronetResponse<JSONAPIDocument<V2Client>> {
        // The include list requests fonts, colours, products, regions and their print services in
        // one compound document. A single V2Client is parsed from it.
        return executeCall(
            baseUrl = baseUrl,
            url = """
                v2/client/country-by-filters/?include=Client.templateTextFonts,
                Client.templateTextColors,
                Client.clientProducts,
                Client.clientRegions,
                Client.defaultClientRegion,
                ClientProduct.product,
                Product.category,
                Product.prices,
                Product.productImages,
                Product.printService,
                Category.categoryImages,
                Category.productTemplateGroupTypes,
                ClientRegion.clientRegionPrintServices,
                ClientRegionPrintService.clientPrintService,
                ClientRegionPrintService.printService,
                ClientRegion.defaultPickupPrintService,
                ClientRegion.defaultDeliveryPrintService,
                ClientPrintService.defaultRectProduct,
                ClientPrintService.defaultSquareProduct,
                Product.productTags
            """.trimIndent(),
            method = "GET",
            queryParams = listOfNotNull(
                slug?.let { "filter[slug]" to it },
                countryCode?.let { "filter[countryCode]" to it },
                productTags?.let { "filter[productTags]" to it },
            ).toMap(),
            headers = mapOf("X-Capabilities" to capabilities),
            jsonParser = { converter.readDocument(it, V2Client::class.java) }
        )
    }

    /**
     * templatesPerPage and offset are non-null Ints, so page[limit] and page[offset] are always
     * sent. For example, 20 and 40 with only category="c" set give {filter[category]=c,
     * page[limit]=20, page[offset]=40}.
     */
    override suspend fun getTemplates(
        groupType: String?,
        category: String?,
        templateType: String?,
        ratio: String?,
        ratioTolerance: String?,
        tags: String?,
        variant: String?,
        printServices: String?,
        templatesPerPage: Int,
        offset: Int
    ): CronetResponse<JSONAPIDocument<List<ProductTemplate>>> {
        // The argument names do not all match the query keys. ratio goes out as
        // filter[variantAspectRatio] and ratioTolerance as filter[variantAspectRatioTolerance].
        // This matters when tracing a filter back to its parameter.
        return executeCall(
            baseUrl = baseUrl,
            url = "v2/client/product-templates?sort=-clientTemplateSortOrder,-sortOrder",
            method = "GET",
            queryParams = listOfNotNull(
                groupType?.let { "filter[groupType]" to it },
                category?.let { "filter[category]" to it },
                templateType?.let { "filter[templateType]" to it },
                ratio?.let { "filter[variantAspectRatio]" to it },
                ratioTolerance?.let { "filter[variantAspectRatioTolerance]" to it },
                tags?.let { "filter[tags]" to it },
                variant?.let { "filter[variant]" to it },
                printServices?.let { "filter[printServices]" to it },
                "page[limit]" to templatesPerPage.toString(),
                "page[offset]" to offset.toString()
            ).toMap(),
            jsonParser = { converter.readDocumentCollection(it, ProductTemplate::class.java) }
        )
    }

    /**
     * Same body serialization as postOrder, but it posts to the create path. The X-Capabilities
     * header is sent only when capabilities is given; when it is null, headers is passed as null.
     */
    override suspend fun createOrder(
        capabilities: String?,
        v2Order: V2Order
    ): CronetResponse<JSONAPIDocument<V2Order>> {
        // These are the same relationship settings as in postOrder, so the order is written with
        // its line items and tracking codes.
        val serializationSettings = SerializationSettings.Builder()
            .apply {
                includeRelationship("lineItems")
                includeRelationship("orderTrackingCodes")
            }.build()

        // Uses the same include list as postOrder, so the create and place replies have the same
        // shape.
        return executeCall(
            baseUrl = baseUrl,
            url = """
                v2/client/orders/create?include=Order.printService,
                Order.address,
                Order.lineItems,
                Order.store,
                Order.lineItems,
                Order.printServiceShippingMethod,
                LineItem.product
            """.trimIndent(),
            method = "POST",
            body = v2Order,
            headers = capabilities?.let { mapOf("X-Capabilities" to capabilities) },
            jsonParser = { converter.readDocument(it, V2Order::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it), serializationSettings) }
        )
    }

    /**
     * List version of getContent. It uses the same includes plus an optional filter[contentType],
     * and the reply is read with readDocumentCollection.
     */
    override suspend fun getContents(contentType: String?): CronetResponse<JSONAPIDocument<List<Content>>> {
        return executeCall(
            baseUrl = baseUrl,
            url = """
                v2/client/content?include=Content.printServices,
                Content.contentTerritories,
                ContentTerritory.territory
            """.trimIndent(),
            method = "GET",
            queryParams = listOfNotNull(
                contentType?.let { "filter[contentType]" to contentType },
            ).toMap(),
            jsonParser = { converter.readDocumentCollection(it, Content::class.java) }
        )
    }

    /**
     * Each of the four filters is optional. For example, only latlng="1,2" gives
     * {filter[location]=1,2}. Note that retailerCodes maps to filter[retailers] and productCodes
     * to filter[products].
     */
    override suspend fun getV2Stores(
        latlng: String?,
        printServiceId: String?,
        retailerCodes: String?,
        productCodes: String?
    ): CronetResponse<JSONAPIDocument<List<V2Store>>> {
        return executeCall(
            baseUrl = baseUrl,
            url = """
                v2/client/stores/search?include=Store.territory,
                Store.printService
            """.trimIndent(),
            method = "GET",
            queryParams = listOfNotNull(
                latlng?.let { "filter[location]" to it },
                printServiceId?.let { "filter[printService]" to it },
                retailerCodes?.let { "filter[retailers]" to it },
                productCodes?.let { "filter[products]" to it },
            ).toMap(),
            jsonParser = { converter.readDocumentCollection(it, V2Store::class.java) }
        )
    }

    /**
     * Posts the order to the dryrun path with the same serialization, includes and optional
     * capabilities header as createOrder. The reply is parsed the same way, as a single V2Order.
     */
    override suspend fun postDryRun(
        capabilities: String?,
        v2Order: V2Order
    ): CronetResponse<JSONAPIDocument<V2Order>> {
        // Same relationship inclusion as in postOrder and createOrder, built fresh for this call.
        val serializationSettings = SerializationSettings.Builder()
            .apply {
                includeRelationship("lineItems")
                includeRelationship("orderTrackingCodes")
            }.build()

        return executeCall(
            baseUrl = baseUrl,
            url = """
                v2/client/orders/dryrun?include=Order.printService,
                Order.address,
                Order.lineItems,
                Order.store,
                Order.lineItems,
                Order.printServiceShippingMethod,
                LineItem.product
            """.trimIndent(),
            method = "POST",
            body = v2Order,
            headers = capabilities?.let { mapOf("X-Capabilities" to capabilities) },
            jsonParser = { converter.readDocument(it, V2Order::class.java) },
            jsonSerializer = { converter.writeDocument(JSONAPIDocument(it), serializationSettings) }
        )
    }
}
