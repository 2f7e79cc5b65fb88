package com.galvaren.printicularsdk.api.service

import com.github.jasminb.jsonapi.JSONAPIDocument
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

/**
 * Contract for every call to the Printicular API. Each suspending call returns a CronetResponse
 * rather than throwing for a server error, so callers check the response themselves.
 */
interface IPrinticularService {
    suspend fun getClientWithRegions(): CronetResponse<JSONAPIDocument<V2Client>>

    /**
     * Fetch a client given a slug, country code and product tags.
     *
     * @param capabilities Desired capabilities of the product
     * @param slug Client slug or id
     * @param countryCode Desired country code (ISO 3166-2)
     * @param productTags List of product specification tags (comma-separated)
     */
    suspend fun getClientByCountry(
        capabilities: String,
        slug: String,
        countryCode: String,
        productTags: String
    ): CronetResponse<JSONAPIDocument<V2Client>>

    /**
     * Product lists for one country code, returned as a JSON:API list document.
     */
    suspend fun getProductLists(
        countryCode: String
    ): CronetResponse<JSONAPIDocument<List<V2ClientRegionProductList>>>

    /**
     * Place an order by passing in an order payload.
     *
     * @param v2Order Order request payload JSONAPI wrapped
     */
    suspend fun postOrder(
        v2Order: V2Order
    ): CronetResponse<JSONAPIDocument<V2Order>>

    /**
     * Perform a dry run of an order submission.
     *
     * @param capabilities Desired capabilities of the product
     * @param v2Order Order request payload JSONAPI wrapped
     */
    suspend fun postDryRun(
        capabilities: String,
        v2Order: V2Order
    ): CronetResponse<JSONAPIDocument<V2Order>>

    /**
     * Create order by passing in desired capabilities.
     *
     * @param capabilities Desired capabilities of the product
     * @param v2Order Order request payload JSONAPI wrapped
     */
    suspend fun createOrder(
        capabilities: String,
        v2Order: V2Order
    ): CronetResponse<JSONAPIDocument<V2Order>>

    /**
     * Fetch the details and status of an order.
     *
     * @param id Order id
     */
    suspend fun getOrder(
        id: String
    ): CronetResponse<JSONAPIDocument<V2Order>>

    /**
     * Get user account information through the authentication token.
     */
    suspend fun getAccount(): CronetResponse<JSONAPIDocument<ClientUser>>

    /**
     * Post a new user.
     */
    suspend fun postAccount(user: ClientUser): CronetResponse<JSONAPIDocument<ClientUser>>

    /**
     * Registers a new account and returns a registration response, not the user itself.
     */
    suspend fun register(requestBody: AccountRegisterRequest): CronetResponse<JSONAPIDocument<AccountRegistrationResponse>>
    /**
     * Logs in and returns the user on success.
     */
    suspend fun login(requestBody: AccountLoginRequest): CronetResponse<JSONAPIDocument<ClientUser>>

    /**
     * Confirms an account and returns the confirmed user.
     */
    suspend fun confirmAccount(requestBody: AccountConfirmRequest): CronetResponse<JSONAPIDocument<ClientUser>>

    /**
     * Resumes a pending account flow and returns a resume response.
     */
    suspend fun resumeAccount(requestBody: AccountResumeRequest): CronetResponse<JSONAPIDocument<AccountResumeResponse>>
    /**
     * Submits a verification code and returns the verification result.
     */
    suspend fun verifyCode(requestBody: AccountVerifyCodeRequest): CronetResponse<JSONAPIDocument<AccountVerifyCodeResponse>>
    /**
     * Starts the forgotten-password flow.
     */
    suspend fun forgotPassword(requestBody: AccountForgotRequest): CronetResponse<JSONAPIDocument<AccountForgotResponse>>
    /**
     * Resets a password. The request body is typed as AccountResetResponse, and the call returns
     * the user.
     */
    suspend fun resetPassword(requestBody: AccountResetResponse): CronetResponse<JSONAPIDocument<ClientUser>>


    /**
     * Deletes the account described by the request body.
     */
    suspend fun deleteAccount(requestBody: AccountDeleteRequest): CronetResponse<JSONAPIDocument<AccountDeleteResponse>>
    /**
     * Changes the password and returns the updated user.
     */
    suspend fun changePassword(requestBody: AccountChangePasswordRequest): CronetResponse<JSONAPIDocument<ClientUser>>

    /**
     * Configure PushNotificationToken.
     */
    suspend fun registerPushNotification(pushNotificationTokenRegister: PushNotificationTokenRegister): CronetResponse<JSONAPIDocument<PushNotificationToken>>

    /**
     * Set the auth token used by subsequent requests.
     */
    fun updateAuthToken(token: String)

    /**
     * Fetches one content item by id.
     */
    suspend fun getContent(id: String): CronetResponse<JSONAPIDocument<Content>>
    /**
     * Fetches every content item of the given content type.
     */
    suspend fun getContents(contentType: String): CronetResponse<JSONAPIDocument<List<Content>>>

    /**
     * Fetches the version blacklist document.
     */
    suspend fun getVersionBlacklist(): CronetResponse<JSONAPIDocument<V2Version>>

    /**
    Download a font file from the specified URL.
     */
    suspend fun downloadFont(
        fontUrl: String
    ): CronetResponse<ByteArray>

    /**
    Product templates matching the given filters
     */
    suspend fun getTemplates(
        groupType: String,
        category: String,
        templateType: String,
        ratio: String,
        ratioTolerance: String,
        tags: String,
        variant: String,
        printServices: String,
        templatesPerPage: Int = 10,
        offset: Int = 0
    ): CronetResponse<JSONAPIDocument<List<ProductTemplate>>>

    /**
     * Fetches templates by id. The ids go in one string, not a list.
     */
    suspend fun getTemplatesByIds(
        ids: String
    ): CronetResponse<JSONAPIDocument<List<ProductTemplate>>>

    /**
    Get templates using the next URI provided by the previous template request
     **/
    suspend fun getTemplates(
        url: String
    ): CronetResponse<JSONAPIDocument<List<ProductTemplate>>>

    /**
    TemplateTags
     */
    suspend fun getTemplateTags(
        tags: String,
        templateType: String,
        groupType: String
    ): CronetResponse<JSONAPIDocument<List<ProductTemplateGroupTag>>>

    /**
     * Lists the image transform types on offer.
     */
    suspend fun getImageTransformTypes(): CronetResponse<JSONAPIDocument<List<ImageTransformType>>>
    /**
     * Uploads an image for transformation. The response is used to request the result later.
     */
    suspend fun postImageTransform(requestBody: ImageTransformUploadRequest): CronetResponse<JSONAPIDocument<ImageTransformUploadResponse>>
    /**
     * Asks for the result of an earlier transform upload. It shares the upload response type.
     */
    suspend fun getImageTransformResult(requestBody: ImageTransformResultRequest): CronetResponse<JSONAPIDocument<ImageTransformUploadResponse>>
    /**
     * Finds stores near a location string, filtered by print service, retailer codes and product
     * codes.
     */
    suspend fun getV2Stores(
        latlng: String,
        printServiceId: String,
        retailerCodes: String,
        productCodes: String
    ): CronetResponse<JSONAPIDocument<List<V2Store>>>

}
