/*
 * Holds the process-wide JSON setup and builds the Cronet-backed API services. A single Jackson
 * mapper is configured once and wrapped by a JSON:API ResourceConverter that knows every model
 * class listed. createService and createAwsService hand out new service instances, and each one
 * shares the converter and one executor built on the IO dispatcher. A service made by
 * createService carries the SDK's client key, base URL and user agent, plus a user account token
 * when one applies.
 */
package com.galvaren.printicularsdk.api.service

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonSetter
import com.fasterxml.jackson.annotation.Nulls
import com.fasterxml.jackson.annotation.PropertyAccessor
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.json.JsonMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.github.jasminb.jsonapi.ResourceConverter
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.GiftCertificate
import com.galvaren.printicularsdk.model.jsonapi.GiftCertificateTransaction
import com.galvaren.printicularsdk.model.jsonapi.Image
import com.galvaren.printicularsdk.model.jsonapi.PaymentConfig
import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod
import com.galvaren.printicularsdk.model.jsonapi.ProductImage
import com.galvaren.printicularsdk.model.jsonapi.ProductTag
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationToken
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationTokenRegister
import com.galvaren.printicularsdk.model.jsonapi.Unknown
import com.galvaren.printicularsdk.model.jsonapi.V2Address
import com.galvaren.printicularsdk.model.jsonapi.V2Category
import com.galvaren.printicularsdk.model.jsonapi.V2Client
import com.galvaren.printicularsdk.model.jsonapi.V2ClientPrintService
import com.galvaren.printicularsdk.model.jsonapi.V2ClientProduct
import com.galvaren.printicularsdk.model.jsonapi.V2ClientRegion
import com.galvaren.printicularsdk.model.jsonapi.V2ClientRegionPrintService
import com.galvaren.printicularsdk.model.jsonapi.V2ClientRegionProductList
import com.galvaren.printicularsdk.model.jsonapi.V2ClientTemplateTextColor
import com.galvaren.printicularsdk.model.jsonapi.V2ClientTemplateTextFont
import com.galvaren.printicularsdk.model.jsonapi.V2Image
import com.galvaren.printicularsdk.model.jsonapi.V2LineItem
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.galvaren.printicularsdk.model.jsonapi.V2Price
import com.galvaren.printicularsdk.model.jsonapi.V2PrintService
import com.galvaren.printicularsdk.model.jsonapi.V2Product
import com.galvaren.printicularsdk.model.jsonapi.V2ProductCategoryImage
import com.galvaren.printicularsdk.model.jsonapi.V2ProductList
import com.galvaren.printicularsdk.model.jsonapi.V2ProductListImage
import com.galvaren.printicularsdk.model.jsonapi.V2ProductListList
import com.galvaren.printicularsdk.model.jsonapi.V2ProductListRow
import com.galvaren.printicularsdk.model.jsonapi.V2ProductListRowProduct
import com.galvaren.printicularsdk.model.jsonapi.V2ProductTemplateGroupType
import com.galvaren.printicularsdk.model.jsonapi.V2ProductTemplateVariant
import com.galvaren.printicularsdk.model.jsonapi.V2ShippingOption
import com.galvaren.printicularsdk.model.jsonapi.V2Store
import com.galvaren.printicularsdk.model.jsonapi.V2Territory
import com.galvaren.printicularsdk.model.jsonapi.V2Version
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.galvaren.printicularsdk.model.jsonapi.content.ContentTerritory
import com.galvaren.printicularsdk.model.jsonapi.content.StandardAppNotification
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformResultRequest
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformType
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformTypeImage
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformUploadRequest
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformUploadResponse
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.StripeConfig
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateCategory
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateGroupTag
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateTextRegion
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
import com.galvaren.printicularsdk.sdk.Sdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import org.chromium.net.CronetEngine

object CronetServiceGenerator {
    /**
     * Exposes the same mapper instance that the resource converter uses, so JSON written or read
     * through either one follows the same rules.
     */
    val objectMapper: ObjectMapper
        get() = jsonMapper

    /**
     * This must stay declared above resourceConverter, because object properties are initialised
     * in order and the converter reads jsonMapper during its own initialisation. Unknown JSON
     * properties are ignored rather than failing the read. An explicit JSON null becomes an empty
     * value where Jackson can build one, such as an empty string or collection. Null properties
     * are left out when serialising. Getter and setter detection is turned off and fields of any
     * visibility are used instead, so private backing fields are mapped directly. The Kotlin
     * module lets Jackson use Kotlin constructors and default parameter values.
     */
    private val jsonMapper = JsonMapper
        .builder()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .defaultSetterInfo(JsonSetter.Value.forValueNulls(Nulls.AS_EMPTY))
        .serializationInclusion(JsonInclude.Include.NON_NULL)
        .disable(MapperFeature.AUTO_DETECT_GETTERS)
        .disable(MapperFeature.AUTO_DETECT_SETTERS)
        .visibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
        .addModule(KotlinModule.Builder().build())
        .build()

    /**
     * Only the classes registered here can be matched to a JSON:API resource "type" when reading
     * or writing. A new model class must be added to this list, or documents containing its type
     * cannot be converted.
     */
    val resourceConverter = ResourceConverter(
        jsonMapper,
        Content::class.java,
        ContentTerritory::class.java,
        StandardAppNotification::class.java,
        PayInStoreConfig::class.java,
        StripeConfig::class.java,
        ProductTemplate::class.java,
        ProductTemplateCategory::class.java,
        ProductTemplateGroupTag::class.java,
        ProductTemplateImageRegion::class.java,
        ProductTemplatePage::class.java,
        ProductTemplateTextRegion::class.java,
        AccountChangePasswordRequest::class.java,
        AccountConfirmRequest::class.java,
        AccountDeleteRequest::class.java,
        AccountForgotRequest::class.java,
        AccountLoginRequest::class.java,
        AccountRegisterRequest::class.java,
        AccountResumeRequest::class.java,
        AccountVerifyCodeRequest::class.java,
        AccountDeleteResponse::class.java,
        AccountForgotResponse::class.java,
        AccountRegistrationResponse::class.java,
        AccountResetResponse::class.java,
        AccountResumeResponse::class.java,
        AccountVerifyCodeResponse::class.java,
        ClientUser::class.java,
        GiftCertificate::class.java,
        GiftCertificateTransaction::class.java,
        Image::class.java,
        PaymentConfig::class.java,
        PrintServiceShippingMethod::class.java,
        ProductImage::class.java,
        ProductTag::class.java,
        PushNotificationToken::class.java,
        PushNotificationTokenRegister::class.java,
        V2Address::class.java,
        V2Category::class.java,
        V2Client::class.java,
        V2ClientPrintService::class.java,
        V2ClientProduct::class.java,
        V2ClientRegion::class.java,
        V2ClientRegionPrintService::class.java,
        V2ClientRegionProductList::class.java,
        V2ClientTemplateTextFont::class.java,
        V2ClientTemplateTextColor::class.java,
        V2Image::class.java,
        V2LineItem::class.java,
        V2Order::class.java,
        V2Price::class.java,
        V2PrintService::class.java,
        V2Product::class.java,
        V2ProductCategoryImage::class.java,
        V2ProductList::class.java,
        V2ProductListImage::class.java,
        V2ProductListList::class.java,
        V2ProductListRow::class.java,
        V2ProductListRowProduct::class.java,
        V2ProductTemplateGroupType::class.java,
        V2ProductTemplateVariant::class.java,
        V2ShippingOption::class.java,
        V2Store::class.java,
        V2Territory::class.java,
        V2Version::class.java,
        ImageTransformType::class.java,
        ImageTransformUploadRequest::class.java,
        ImageTransformResultRequest::class.java,
        ImageTransformUploadResponse::class.java,
        ImageTransformTypeImage::class.java,
        Unknown::class.java
    ).apply {
        // With this option off, resources without an "id" are accepted during deserialisation.
        // This lets id-less documents, such as the request types registered above, round-trip
        // through the converter.
        this.disableDeserializationOption(com.github.jasminb.jsonapi.DeserializationFeature.REQUIRE_RESOURCE_ID)
    }

    /**
     * Each call builds a new upload service on the given engine, sharing the object's executor.
     */
    fun createAwsService(engine: CronetEngine): IAwsUploadService {
        return CronetAwsUploadService(engine, executor)
    }

    /**
     * One executor, built on the coroutine IO dispatcher, is reused by every service this object
     * creates. It is read only when a create method runs, so its declaration below
     * createAwsService does not matter.
     */
    private val executor = Dispatchers.IO.asExecutor()

    /**
     * hasUserClient decides whether the user account token is attached.
     */
    fun createService(sdk: Sdk, engine: CronetEngine, hasUserClient: Boolean): IPrinticularService {
        // The token is taken only when hasUserClient is true and the sdk is a UserAccountSdk. The
        // safe cast yields null for any other Sdk type, so the request then carries only the
        // client key. For example, a UserAccountSdk with hasUserClient false still gets a null
        // token.
        val token = if(hasUserClient) (sdk as? UserAccountSdk)?.userAccountToken else null
        val authenticationHelper = AuthenticationHelper(sdk.clientKey, token)
        val userAgentHelper = UserAgentHelper(sdk.userAgent)
        // Every service gets the same shared converter and executor, while the base URL and both
        // helpers come from this particular sdk.
        return CronetPrinticularService(engine, sdk.baseUrl, executor, resourceConverter, authenticationHelper, userAgentHelper)
    }
}
