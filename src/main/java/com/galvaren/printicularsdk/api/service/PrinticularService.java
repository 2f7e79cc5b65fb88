package com.galvaren.printicularsdk.api.service;

import com.galvaren.printicularsdk.model.jsonapi.PushNotificationTokenRegister;
import com.galvaren.printicularsdk.model.jsonapi.V2Client;
import com.galvaren.printicularsdk.model.jsonapi.V2ClientRegionProductList;
import com.galvaren.printicularsdk.model.jsonapi.V2Order;
import com.galvaren.printicularsdk.model.jsonapi.V2Store;
import com.galvaren.printicularsdk.model.jsonapi.V2Version;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformResultRequest;
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformType;
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformUploadRequest;
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformUploadResponse;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateGroupTag;

import io.reactivex.Flowable;

import moe.banana.jsonapi2.ArrayDocument;
import moe.banana.jsonapi2.ObjectDocument;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface PrinticularService {

    /**
     * Streams the body of an absolute URL instead of buffering it, so the caller must read and
     * close the ResponseBody.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFont(@Url String url);

    /**
     * Sorts descending by client sort order, then by sort order; Retrofit drops null filters from
     * the query, but limit and offset, as ints, are always sent.
     */
    @GET("v2/client/product-templates?sort=-clientTemplateSortOrder,-sortOrder")
    Call<ArrayDocument<ProductTemplate>> getTemplates(@Query("filter[groupType]") String groupType, @Query("filter[category]") String category, @Query("filter[templateType]") String templateType, @Query("filter[variantAspectRatio]") String aspectRatio, @Query("filter[variantAspectRatioTolerance]") String aspectRatioTolerance, @Query("filter[tags]") String tags, @Query("filter[variant]") String variant, @Query("filter[printServices]") String printServices, @Query("page[limit]") int limit, @Query("page[offset]") int offset);

    /**
     * Takes the template ids already joined into one filter string and applies the same sort as
     * the filtered query.
     */
    @GET("v2/client/product-templates?sort=-clientTemplateSortOrder,-sortOrder")
    Call<ArrayDocument<ProductTemplate>> getTemplatesByIds(@Query("filter[id]") String ids);

    /**
     * Fetches templates from a full URL in place of the base-relative path, such as a pagination
     * link from an earlier document.
     */
    @GET
    Call<ArrayDocument<ProductTemplate>> getTemplates(@Url String url);

    /**
     * Lists template tags, which can be narrowed by tag ids, template type and group types, sorted
     * descending by client sort order.
     */
    @GET("v2/client/product-templates/tags?sort=-clientTemplateSortOrder")
    Call<ArrayDocument<ProductTemplateGroupTag>> getTemplateTags(@Query("filter[tags]") String tagIds, @Query("filter[templateType]") String templateType, @Query("filter[groupTypes]") String groupTypes);

    /**
     * Creates an order with its print service, address, line items, store, shipping method and
     * line-item products included; the X-Capabilities header is sent alongside the JSON:API body.
     */
    @Headers({"Content-Type: application/vnd.api+json"})
    @POST("v2/client/orders/create?include=Order.printService,Order.address,Order.lineItems,Order.store,Order.lineItems,Order.printServiceShippingMethod,LineItem.product")
    Call<V2Order> createOrder(@Header("X-Capabilities") String capabilities, @Body ObjectDocument<V2Order> order);

    /**
     * Places an order with the same included relations as creation, but sends no X-Capabilities
     * header.
     */
    @Headers({"Content-Type: application/vnd.api+json"})
    @POST("v2/client/orders/place?include=Order.printService,Order.address,Order.lineItems,Order.store,Order.lineItems,Order.printServiceShippingMethod,LineItem.product")
    Call<V2Order> postOrder(@Body ObjectDocument<V2Order> order);

    /**
     * Dry run of an order that takes the same body, header and includes as creation, so totals can
     * be checked without placing it.
     */
    @Headers({"Content-Type: application/vnd.api+json"})
    @POST("v2/client/orders/dryrun?include=Order.printService,Order.address,Order.lineItems,Order.store,Order.lineItems,Order.printServiceShippingMethod,LineItem.product")
    Call<V2Order> postDryRun(@Header("X-Capabilities") String capabilities, @Body ObjectDocument<V2Order> order);

    /**
     * Sends a push notification token wrapped in a JSON:API document and decodes the echoed
     * resource.
     */
    @Headers({"Content-Type: application/vnd.api+json"})
    @POST("v2/client/push-notification-token")
    Call<PushNotificationTokenRegister> registerPushNotification(@Body ObjectDocument<PushNotificationTokenRegister> token);

    /**
     * Loads the client with its regions, and for each region its print service links and default
     * delivery and pickup services.
     */
    @GET("    v2/client?include=\n" +
            "    Client.clientRegions,\n" +
            "    ClientRegion.clientRegionPrintServices,\n" +
            "    ClientRegion.defaultDeliveryPrintService,\n" +
            "    ClientRegion.defaultPickupPrintService,\n" +
            "    ClientRegionPrintService.printService,\n" +
            "")
    @Headers({"Content-Type: application/vnd.api+json"})
    Call<V2Client> getClientWithRegions();

    /**
     * Finds the client by slug and country code, optionally filtered by product tags, and includes
     * fonts, colours, products with prices, images and categories, regions and print service
     * defaults in one response.
     */
    @GET("    v2/client/country-by-filters/?include=\n" +
            "    Client.templateTextFonts,\n" +
            "    Client.templateTextColors,\n" +
            "    Client.clientProducts,\n" +
            "    Client.clientRegions,\n" +
            "    Client.defaultClientRegion,\n" +
            "    ClientProduct.product,\n" +
            "    Product.category,\n" +
            "    Product.prices,\n" +
            "    Product.productImages,\n" +
            "    Product.printService,\n" +
            "    Category.categoryImages,\n" +
            "    Category.productTemplateGroupTypes,\n" +
            "    ClientRegion.clientRegionPrintServices,\n" +
            "    ClientRegionPrintService.clientPrintService,\n" +
            "    ClientRegionPrintService.printService,\n" +
            "    ClientRegion.defaultPickupPrintService,\n" +
            "    ClientRegion.defaultDeliveryPrintService,\n" +
            "    ClientPrintService.defaultRectProduct,\n" +
            "    ClientPrintService.defaultSquareProduct,\n" +
            "    Product.productTags\n")
    @Headers({"Content-Type: application/vnd.api+json"})
    Call<V2Client> getClientByCountry(@Header("X-Capabilities") String capabilities, @Query("filter[slug]") String slug, @Query("filter[countryCode]") String countryCode, @Query("filter[productTags]") String productTagsIds);

    /**
     * Loads the product lists for a country, including their nested child lists, rows, row
     * products, images and the categories of those products.
     */
    @GET("v2/client/product-lists?include=\n" +
            "Category.categoryImages,\n" +
            "Category.productTemplateGroupTypes,\n" +
            "Product.category,\n" +
            "Product.prices,\n" +
            "Product.printService,\n" +
            "Product.productImages,\n" +
            "ProductList.childProductListLists,\n" +
            "ProductList.clientProductLists,\n" +
            "ProductList.productListImages,\n" +
            "ProductList.productListRows,\n" +
            "ProductListList.childProductList,\n" +
            "ProductListList.parentProductList,\n" +
            "ProductListRow.productListRowProducts,\n" +
            "ProductListRowProduct.product,\n")
    Call<ArrayDocument<V2ClientRegionProductList>> getProductLists(@Query("filter[countryCode]") String countryCode);

    /**
     * Reads the version document, which by its name holds the blacklist of client versions.
     */
    @GET("v2/client/version")
    @Headers({"Content-Type: application/vnd.api+json"})
    Call<V2Version> getVersionBlacklist();

    /**
     * Searches stores near a location string, optionally narrowed by print service, retailer and
     * product ids, with each store's territory and print service included.
     */
    @GET("v2/client/stores/search?include=Store.territory,Store.printService")
    Call<ArrayDocument<V2Store>> getV2Stores(@Query("filter[location]") String location, @Query("filter[printService]") String printServiceId, @Query("filter[retailers]") String retailerIds, @Query("filter[products]") String productIds);

    /**
     * Decodes the list straight into a Content array rather than an ArrayDocument, filtered by
     * content type.
     */
    @GET("v2/client/content?include=Content.printServices,Content.contentTerritories,ContentTerritory.territory")
    @Headers({"Content-Type: application/vnd.api+json"})
    Call<Content[]> getContents(@Query("filter[contentType]") String contentType);

    /**
     * Fetches one content item by id, with the same print service and territory relations as the
     * list query.
     */
    @GET("v2/client/content/{id}?include=Content.printServices,Content.contentTerritories,ContentTerritory.territory")
    @Headers({"Content-Type: application/vnd.api+json"})
    Call<Content> getContent(@Path("id") String id);

    /**
     * Reactive form of the filtered template query: it yields a Flowable through the RxJava 2
     * adapter and filters by filter[ratio], where the Call version sends aspect ratio and
     * tolerance.
     */
    @GET("v2/client/product-templates?sort=-clientTemplateSortOrder,-sortOrder")
    Flowable<ArrayDocument<ProductTemplate>> getTemplatesRx(@Query("filter[groupType]") String groupType, @Query("filter[category]") String category, @Query("filter[templateType]") String templateType, @Query("filter[ratio]") String ratio, @Query("filter[tags]") String tags, @Query("filter[variant]") String variant, @Query("filter[printServices]") String printServices, @Query("page[limit]") int limit, @Query("page[offset]") int offset);

    /**
     * Asks for at most 100 transform types in one page, with their images included; there is no
     * offset, so anything past 100 is not fetched.
     */
    @GET("v2/client/image-transform-types?include=ImageTransformType.imageTransformTypeImages&page[limit]=100")
    Call<ImageTransformType[]> getImageTransformTypes();

    /**
     * Polls for the result of an earlier transform upload, described by the request document.
     */
    @POST("v2/client/image-transform-uploads/result")
    Call<ImageTransformUploadResponse> getImageTransformResult(@Body ObjectDocument<ImageTransformResultRequest> data);

    /**
     * Starts an image transform upload; the returned response feeds the later result request.
     */
    @POST("v2/client/image-transform-uploads/create")
    Call<ImageTransformUploadResponse> postImageTransform(@Body ObjectDocument<ImageTransformUploadRequest> data);

}
