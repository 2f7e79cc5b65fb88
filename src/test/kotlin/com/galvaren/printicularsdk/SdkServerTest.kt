/*
 * Drives the SDK end to end under Robolectric against the API server that AppHost.server()
 * provides, through the flows an app goes through, from client lookup and ordering to uploads,
 * accounts and errors. Before every test the SDK is initialized again and maintenance mode is
 * switched off, so a test that turns maintenance on does not spill into the others. Two helpers
 * turn callback-style and Subscriber-style calls into plain return values. Each waits on
 * AppHost.settleUntil until an answer arrives and fails the test if none does.
 */
package com.galvaren.printicularsdk

import android.app.Application
import android.content.Context
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.core.models.SourceTypeEnum
import com.galvaren.core.models.Uploadable
import com.galvaren.printicularsdk.api.PrinticularSdkException
import com.galvaren.printicularsdk.api.callback.PrinticularUploadCallback
import com.galvaren.printicularsdk.model.jsonapi.Image
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.V2ClientRegionProductList
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.PagedProductTemplateResponse
import com.galvaren.printicularsdk.model.jsonapi.V2Client
import com.galvaren.printicularsdk.model.jsonapi.V2LineItem
import com.galvaren.printicularsdk.model.jsonapi.V2Order
import com.galvaren.printicularsdk.model.jsonapi.V2PrintService
import com.galvaren.printicularsdk.model.jsonapi.V2Product
import com.galvaren.printicularsdk.model.jsonapi.V2Store
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformType
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformUploadResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountRegistrationResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountVerifyCodeResponse
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.galvaren.printicularsdk.sdk.Sdk
import com.galvaren.printicularsdk.sdk.SdkInitializer
import com.zenvatia.printicularandroid.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/** The SDK as the app calls it, against the stand-in API server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkServerTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // The server is created once for the class, before the first Sdk.initialize in any
            // test runs.
            AppHost.server()
        }
    }

    private lateinit var sdk: PrinticularSDK
    private lateinit var accounts: UserAccountSdk

    @Before
    fun initialize() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)
        Sdk.initialize(SdkInitializer(prefs, app, "Printicular", "20.7.1", "printicular-android", false, false, false))
        sdk = PrinticularSDK.shared(prefs)
        accounts = UserAccountSdk.getInstance(prefs)
        // Maintenance is reset here because unknownOrderAndMaintenanceAreErrors switches it on;
        // without the reset, later tests would get maintenance errors.
        AppHost.server().setMaintenance(false)
    }

    /** Runs one SDK call and waits for its callback: the data, or the error. */
    private fun <T> call(block: (PrinticularCallback<T>) -> Unit): Pair<T?, PrinticularSdkError?> {
        // The callback may not have fired by the time block returns, so result is polled through
        // settleUntil. The answer is a Pair with the data first and the error second.
        var result: Pair<T?, PrinticularSdkError?>? = null
        block(object : PrinticularCallback<T> {
            override fun onSuccess(data: T) { result = Pair(data, null) }
            override fun onFailure(error: PrinticularSdkError) { result = Pair(null, error) }
        })
        assertTrue("no answer", AppHost.settleUntil { result != null })
        return result!!
    }

    /** Runs one SDK call that answers through a Subscriber and waits for its first item. */
    private fun <T> first(block: (Subscriber<T>) -> Unit): T {
        // Waiting stops at the first item or error. An error with no item is rethrown as an
        // AssertionError carrying the cause.
        var item: T? = null
        var failure: Throwable? = null
        block(object : Subscriber<T> {
            override fun onSubscribe(s: Subscription) {}
            override fun onNext(t: T) { item = t }
            override fun onError(t: Throwable) { failure = t }
            override fun onComplete() {}
        })
        assertTrue("no answer", AppHost.settleUntil { item != null || failure != null })
        return item ?: throw AssertionError(failure)
    }

    /**
     * The !! fails the test if the lookup answered with an error instead of a client.
     */
    private fun client(): V2Client = call<V2Client> { sdk.getClientByCountry("australia", "AU", null, it) }.first!!

    @Test
    fun pickupOrderIsPricedPlacedAndReadBack() {
        val client = client()
        assertEquals("Photo Prints", client.name)
        // The pickup print service is the first whose fulfillment type text contains "pickup" in
        // any case. first throws if none matches.
        val pickup = client.printServices!!.first { it.fulfillmentType?.toString()?.contains("pickup", true) == true } as V2PrintService
        val stores = call<Array<V2Store>> { sdk.getV2Stores(-33.87, 151.21, pickup, "5", listOf(client.id), it) }.first!!
        val store = stores.first()
        assertEquals("City Photo Sydney", store.name)

        // The same order is built twice. The call with dryRun true is checked only for its total
        // and quantity; the call with dryRun false must come back with an id.
        fun order(dryRun: Boolean) = call<V2Order> {
            // One line item of product 101 with quantity 4, which is why totalQuantity must come
            // back as 4.
            val line = V2LineItem().apply { setProduct(V2Product().apply { setId("101") }); setQuantity(4) }
            sdk.postV2Order(dryRun, "Ann", "Lee", "0400000000", "ann@example.com", null, null, null, null, "AU", null,
                "Printicular", "20.7.1", "AUD", pickup, "Australia/Sydney", store, null, null, listOf(line), it,
                null, null, null, false)
        }
        val priced = order(true).first!!
        assertEquals("1.00", priced.total)
        assertEquals(4, priced.totalQuantity)
        val placed = order(false).first!!
        assertNotNull(placed.id)
        // The placed order is read back by id through the account SDK. It must keep the same total
        // and the store chosen above, which the server reports with id st-syd.
        val read = call<V2Order> { accounts.getV2Order(placed.id, it) }.first!!
        assertEquals(placed.id, read.id)
        assertEquals("1.00", read.total)
        assertEquals("st-syd", read.store.id)
    }

    @Test
    fun productListsAndTemplatesAreReadWithTheirRelationships() {
        // This call answers through a Subscriber, so first waits for the list. The first list
        // needs at least one row.
        val lists = first<List<V2ClientRegionProductList>> { sdk.getProductLists(null, it) }
        val productList = lists.first().productList!!
        assertTrue(productList.getProductListRows().isNotEmpty())
        // Templates are requested with every filter null and 0 for the last two arguments. The
        // first template must have a name and at least one variant.
        val page = first<PagedProductTemplateResponse> { sdk.getTemplates(it, null, null, null, null, null, null, null, null, 0, 0) }
        val template = page.productTemplateList.first()
        assertNotNull(template.name)
        assertTrue(template.variants.isNotEmpty())
    }

    @Test
    fun photoUploadLandsInTheServersStore() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)
        // The bucket name is put in preferences before the upload, and every key the server stores
        // must then begin with it and a slash.
        prefs.edit().putString("s3_bucket", "photo-uploads").commit()
        // The file holds 2048 bytes counting up and wrapping at 255, so the upload has real
        // content.
        val file = java.io.File(app.cacheDir, "upload.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // Describes that file as a local 40 by 30 JPEG that is not yet uploaded, has no checksums
        // and is ready to read.
        val photo = object : Uploadable {
            override val id = "photo-1"
            override val sourceType = SourceTypeEnum.LOCAL
            override val isLocalImage = true
            override val isRemoteImage = false
            override val fileLocation = file.path
            override var fileNameChecksum: String? = null
            override var isUploaded = false
            override var sortOrder = 0
            override var pixelWidth = 40
            override var pixelHeight = 30
            override var checksum: String? = null
            override val mimeType = "image/jpeg"
            override fun isLocalFileReady() = true
        }
        // Counting the server's keys before and after shows that this upload stored exactly one
        // object.
        val before = AppHost.server().storedKeys().size
        val failures = mutableListOf<Throwable>()
        // blockingGet waits for the upload here. Per-image failures arrive through onImageFailure
        // and are collected so that the assertion prints them.
        val images = sdk.beginPhotoUploadProcess(prefs, object : PrinticularUploadCallback<Array<Image>> {
            override fun onProgress(progress: Double?, id: String?, item: Any?) {}
            override fun onImageFailure(e: Throwable) { failures.add(e) }
            override fun onSuccess(data: Array<Image>) {}
            override fun onFailure(error: PrinticularSdkError) {}
        }, listOf(photo)).blockingGet()
        assertTrue(failures.toString(), failures.isEmpty())
        assertEquals(1, images!!.size)
        val keys = AppHost.server().storedKeys()
        assertEquals(before + 1, keys.size)
        assertTrue(keys.toString(), keys.all { it.startsWith("photo-uploads/") })
    }

    @Test
    fun initializeNeedsAppNameVersionAndClientKey() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("check", Context.MODE_PRIVATE)
        // Each initializer lacks one requirement: an empty app name, an empty key string or null
        // preferences. Each must throw PrinticularSdkException. The AssertionError is not caught
        // by that catch, so any initializer that is accepted fails the test.
        for (initializer in listOf(SdkInitializer(prefs, null, "", "1", "key", false, false, false),
            SdkInitializer(prefs, null, "App", "1", "", false, false, false),
            SdkInitializer(null, null, "App", "1", "key", false, false, false))) {
            try {
                Sdk.initialize(initializer)
                throw AssertionError("accepted")
            } catch (expected: PrinticularSdkException) {
            }
        }
    }

    @Test
    fun accountIsRegisteredConfirmedAndLoggedIn() {
        val email = "reg@example.com"
        assertNotNull(call<AccountRegistrationResponse> { accounts.register(email, it) }.first)
        // The code is read from the server for this email, and the token from verifyCode is then
        // used with the password to confirm the account.
        val verified = call<AccountVerifyCodeResponse> { accounts.verifyCode(AppHost.server().lastCodeFor(email), email, true, it) }.first!!
        assertTrue(verified.isSuccess)
        assertNotNull(call<ClientUser> { accounts.registerConfirm(verified.token, "secret-1", it) }.first)
        // Logging out first makes the next login show that the password set at confirmation works.
        accounts.logout()
        val user = call<ClientUser> { accounts.login(email, "secret-1", it) }.first!!
        assertEquals(email, user.emailAddress)
        assertTrue(accounts.isLoggedIn)
        // A wrong password must fail with a 4xx status. The status is a string, so its first
        // character is checked.
        val wrong = call<ClientUser> { accounts.login(email, "wrong", it) }.second!!
        assertTrue(wrong.status, wrong.status.startsWith("4"))
    }

    @Test
    fun unknownOrderAndMaintenanceAreErrors() {
        val unknown = call<V2Order> { accounts.getV2Order("PP-0", it) }.second!!
        assertEquals("404", unknown.status)
        AppHost.server().setMaintenance(true)
        // With maintenance on, each error must carry isInMaintenanceMode, including the image
        // transform type and poll calls below.
        val down = call<V2Client> { sdk.getClientByCountry("AU", null, null, it) }.second!!
        assertTrue(down.isInMaintenanceMode)
        // the AI filter's calls answer their error too
        assertTrue(call<Array<ImageTransformType>> { sdk.getImageTransformTypes(it) }.second!!.isInMaintenanceMode)
        assertTrue(call<ImageTransformUploadResponse> { sdk.pollImageTransformStatus("t-1", "https://photo-uploads/p.png", it) }.second!!.isInMaintenanceMode)
    }
}
