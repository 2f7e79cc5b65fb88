package com.galvaren.printicularsdk;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galvaren.core.models.Uploadable;
import com.galvaren.printicularsdk.api.PrinticularSdkException;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.api.callback.PrinticularUploadCallback;
import com.galvaren.printicularsdk.api.service.JsonApiServiceGenerator;
import com.galvaren.printicularsdk.api.service.JsonServiceGenerator;
import com.galvaren.printicularsdk.api.service.PrinticularService;
import com.galvaren.printicularsdk.api.utils.GeneralUtils;
import com.galvaren.printicularsdk.api.utils.PrinticularErrorUtils;
import com.galvaren.printicularsdk.model.Links;
import com.galvaren.printicularsdk.model.jsonapi.Image;
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationTokenRegister;
import com.galvaren.printicularsdk.model.jsonapi.V2Client;
import com.galvaren.printicularsdk.model.jsonapi.V2ClientRegionProductList;
import com.galvaren.printicularsdk.model.jsonapi.V2LineItem;
import com.galvaren.printicularsdk.model.jsonapi.V2Order;
import com.galvaren.printicularsdk.model.jsonapi.V2Payment;
import com.galvaren.printicularsdk.model.jsonapi.V2PrintService;
import com.galvaren.printicularsdk.model.jsonapi.V2ShippingOption;
import com.galvaren.printicularsdk.model.jsonapi.V2Store;
import com.galvaren.printicularsdk.model.jsonapi.V2Version;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegionPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IVersion;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformResultRequest;
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformType;
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformUploadRequest;
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformUploadResponse;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.PagedProductTemplateResponse;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateGroupTag;
import com.galvaren.printicularsdk.sdk.Sdk;
import com.galvaren.printicularsdk.sharedpreference.HttpClientData;
import com.galvaren.printicularsdk.sharedpreference.SharedPreferencesInteractor;
import com.galvaren.printicularsdk.utils.JsonApiUtils;
import com.galvaren.printicularsdk.utils.Md5Utils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import moe.banana.jsonapi2.ArrayDocument;
import moe.banana.jsonapi2.ObjectDocument;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Provides connectivity to the Printicular Api. A single instance is kept within the application's process.
 */
public class PrinticularSDK extends Sdk {

    private static final int DEFAULT_PRODUCT_TEMPLATE_GET_COUNT = 10000;

    /**
     * Key for the S3 bucket used for image uploading.
     */
    public static final String S3_BUCKET = "s3_bucket";

    /**
     * Service fee flag sent with order and client requests.
     */
    public static final String SERVICE_FEE = "sf";

    /**
     * The Singleton Instance
     */
    private static PrinticularSDK sPrinticularSDK;

    /**
     * Retrofit api for calling webservices
     */
    private PrinticularService mPrinticularService;

    /**
     * Hidden constructor to prevent instantiation. The use of restoreInstance is enforced.
     */
    private PrinticularSDK() {
    }

    /**
     * Assigns the ClientProducts, contained within the payload, to the PrintService the ClientProduct belongs to.
     *
     * @param response - the V2Client being interrogated to assign the client products.
     */
    private void assignV2ProductsToPrintServices (Response<V2Client> response){
        // Does nothing when the body is null or when there are no client products, no default
        // region or no region print services; responseHandling still runs afterwards in the
        // callers.
        V2Client v2Client = response.body();

        if (v2Client != null){
            final List<IClientProduct> v2ClientProductList = v2Client.getClientProducts();
            final IClientRegion defaultRegion = v2Client.getDefaultRegion();

            final boolean isValidResponse = v2ClientProductList != null && defaultRegion != null && defaultRegion.getClientRegionPrintServices() != null
                    && !defaultRegion.getClientRegionPrintServices().isEmpty();

            if (isValidResponse) {
                final List<IClientRegionPrintService> printServiceList = v2Client.getDefaultRegion().getClientRegionPrintServices();

                if (printServiceList != null) {

                    //Get the clientProduct to Product mapping for each PrintService for the client.
                    for (IClientRegionPrintService service : printServiceList) {

                        List<IClientProduct> filteredClientProductList = new ArrayList<>();

                        IPrintService printService = service.getPrintService();

                        if (printService == null) {
                            continue;
                        }

                        //Find the ClientProducts that have a product belonging to the printService in question.
                        for (IClientProduct clientProduct : v2ClientProductList) {

                            IProduct product = clientProduct.getProduct();

                            // The product's print service id is compared as a String against the
                            // print service id, so a null product, null print service or differing
                            // id format excludes the client product.
                            final boolean productPrintServiceEqualsPrintService = printService != null && product != null
                                    && String.valueOf(product.getPrintServiceId()).equals(printService.getId());

                            if (productPrintServiceEqualsPrintService) {
                                filteredClientProductList.add(clientProduct);
                            }
                        }

                        //Sort them into their sortOrder.
                        filteredClientProductList.sort((o1, o2) -> {
                            Integer o1SortOrder = o1.getSortOrder();
                            Integer o2SortOrder = o2.getSortOrder();
                            o1SortOrder = o1SortOrder == null ? 0 : o1SortOrder;
                            o2SortOrder = o2SortOrder == null ? 0 : o2SortOrder;

                            return o1SortOrder.compareTo(o2SortOrder);
                        });

                        // Reverse so the highest sortOrder comes first.
                        Collections.reverse(filteredClientProductList);

                        //Get the Product component of the ClientProduct and assign them to the correct printService.
                        List<IProduct> productList = new ArrayList<>();

                        for (IClientProduct filteredClientProduct : filteredClientProductList) {
                            productList.add(filteredClientProduct.getProduct());
                        }

                        // Overwrites any products already on the print service, including with an
                        // empty list when no client product matches.
                        printService.setProducts(productList);
                    }
                }
            }
        }
    }

    /**
     * Builds a callback that walks every page of templates into one subscriber, requesting each
     * next page from inside the previous response.
     */
    private Callback<ArrayDocument<ProductTemplate>> getCallback(Subscriber<List<ProductTemplate>> subscriber) {
        return new Callback<ArrayDocument<ProductTemplate>>() {
            @Override
            public void onFailure(Call<ArrayDocument<ProductTemplate>> v2Call, Throwable t) {
                subscriber.onError(t);
            }

            @Override
            public void onResponse(Call<ArrayDocument<ProductTemplate>> v2Call, final Response<ArrayDocument<ProductTemplate>> response) {
                // An empty page is reported as an error, not as completion, so a paged walk that
                // reaches an empty page ends with onError even after earlier pages were delivered.
                if (response.body() != null && response.body().size() != 0){
                    ArrayDocument<ProductTemplate> body = response.body();

                    ProductTemplate[] productTemplates = body.toArray(new ProductTemplate[0]);

                    List<ProductTemplate> productTemplateList = Arrays.asList(productTemplates);

                    // The list is emitted before the next page is requested, so a subscriber
                    // receives one onNext per page and onComplete only after the last page.
                    subscriber.onNext(productTemplateList);

                    Links links = JsonApiUtils.getLinks(body.getLinks());

                    if (links.getNext() != null && !links.getNext().isEmpty()){
                        // Follows the server's next link recursively on the same subscriber; an
                        // empty or absent next link ends the stream.
                        getTemplates(subscriber, links.getNext());
                    } else {
                        subscriber.onComplete();
                    }

                } else {
                    subscriber.onError(new PrinticularSdkException("Product template response was not successful or had a null body"));
                }
            }
        };
    }

    /**
     * Builds a callback that delivers exactly one page with its links and then completes; the
     * caller decides whether to fetch more.
     */
    private Callback<ArrayDocument<ProductTemplate>> getPagedCallback(Subscriber<PagedProductTemplateResponse> subscriber) {
        return new Callback<ArrayDocument<ProductTemplate>>() {
            @Override
            public void onFailure(Call<ArrayDocument<ProductTemplate>> v2Call, Throwable t) {
                subscriber.onError(t);
            }

            @Override
            public void onResponse(Call<ArrayDocument<ProductTemplate>> v2Call, final Response<ArrayDocument<ProductTemplate>> response) {
                if (response.isSuccessful() && response.body() != null){
                    PagedProductTemplateResponse pagedProductTemplateResponse = new PagedProductTemplateResponse();

                    List<ProductTemplate> productTemplateList = Arrays.asList(response.body().toArray(new ProductTemplate[0]));

                    pagedProductTemplateResponse.setProductTemplateList(productTemplateList);

                    Links links = JsonApiUtils.getLinks(response.body().getLinks());

                    pagedProductTemplateResponse.setLinks(links);

                    subscriber.onNext(pagedProductTemplateResponse);

                    subscriber.onComplete();
                } else {
                    // A failed HTTP status or a null body is passed on as an HttpException
                    // carrying the response.
                    subscriber.onError(new HttpException(response));
                }
            }
        };
    }

    /**
     * Builds one Flowable per print service, each emitting that service's store document once;
     * nothing is requested until the Flowables are subscribed.
     */
    private List<Flowable<ArrayDocument<V2Store>>> getStoreSearchFlowables(double lat, double lng, List<IPrintService> printServices, String limit, String clientIds) {
        List<Flowable<ArrayDocument<V2Store>>> results = new ArrayList<>();

        for (IPrintService printService : printServices) {
            // The location is sent as "lat,lng", for example 51.5 and -0.12 become "51.5,-0.12".
            results.add(Flowable.create(e -> mPrinticularService.getV2Stores(lat + "," + lng, printService.getId(), limit, clientIds).enqueue(new Callback<ArrayDocument<V2Store>>() {
                @Override
                public void onFailure(Call<ArrayDocument<V2Store>> call, Throwable t) {
                    // onComplete after onError is ignored by the emitter; the error terminates
                    // this source.
                    e.onError(t);
                    e.onComplete();
                }

                @Override
                public void onResponse(Call<ArrayDocument<V2Store>> call, Response<ArrayDocument<V2Store>> response) {
                    // A non-success response still emits its body, which may be null.
                    e.onNext(response.body());
                    e.onComplete();
                }
            }), BackpressureStrategy.BUFFER));
        }

        return results;
    }

    /**
     * Builds an instance from stored client data; returns null when no client data has been
     * stored, so shared() will retry on its next call.
     */
    private static PrinticularSDK restoreInstance(SharedPreferences settings){
        PrinticularSDK sdk = new PrinticularSDK();

        //retrieve any persistent data
        SharedPreferencesInteractor sharedPreferencesInteractor = new SharedPreferencesInteractor();
        HttpClientData clientData = sharedPreferencesInteractor.readClientData(settings);

        if (clientData == null) {
            Timber.e("Cannot restore Printicular SDK instance");
            return null;
        }

        sdk.appName = clientData.getAppName();
        sdk.appVersion = clientData.getAppVersion();
        sdk.clientKey = clientData.getClientKey();
        sdk.baseUrl = Sdk.getBaseUrl(clientData.isStaging(), clientData.isStagingTemp(), clientData.isCacheAPI());

        //Check the device id
        sdk.deviceId = clientData.getDeviceId();

        // A device id is created once and persisted, so later restores and order requests reuse
        // the same id.
        if (TextUtils.isEmpty(sdk.deviceId)){
            String deviceId = UUID.randomUUID().toString();
            clientData.setDeviceId(deviceId);
            sdk.deviceId = deviceId;
            sharedPreferencesInteractor.writeClientDataToSharedPreferences(settings, clientData);
        }

        //Create an interface for regular API calls
        JsonServiceGenerator.createJsonService(sdk, PrinticularService.class);

        //Create an interface for JsonApi specific
        sdk.mPrinticularService = JsonApiServiceGenerator.createService(sdk, PrinticularService.class, false);

        return sdk;
    }

    /**
     * Stores without coordinates keep their existing distance, and the sort then compares that
     * value, so a null distance would fail the comparison.
     */
    private void setStoreDistancesAndSort(double lat, double lng, List<V2Store> stores) {
        for (V2Store store : stores){
            if (store.getLatitude() != null && store.getLongitude() != null){
                store.setDistance(GeneralUtils.distanceMile(lat, lng, store.getLatitude(), store.getLongitude()));
            }
        }

        stores.sort(Comparator.comparing(V2Store::getDistance));
    }

    /**
     * Attempts to restore a previously created instance of this SDK.
     * Returns either a SDK instance or null.
     * @param settings - A {@link SharedPreferences} object to fetch any existing settings to rebuild a previous state.
     * @return A PrinticularSDK instance or null if no instance can be found.
     */
    public static synchronized PrinticularSDK shared(SharedPreferences settings) {
        if (sPrinticularSDK == null) {
            sPrinticularSDK = restoreInstance(settings);
        }
        return sPrinticularSDK;
    }

    /**
     * Uses Rx to perform image uploads. Utilises the {@link ImageUploader} to aid in doing the process.
     * @param sharedPreferences The sharedPreferences instance for the app
     * @param progressCallback The callback interface to receive updates on the upload status
     * @param uploadable The uploadable objects containing the data to be uploaded
     * @return A Maybe to listen for results of the upload process
     */
    public Maybe<Image[]> beginPhotoUploadProcess(SharedPreferences sharedPreferences, PrinticularUploadCallback<Image[]> progressCallback, List<Uploadable> uploadable){
       // Each call creates a new uploader bound to this instance's device id.
       return new ImageUploader(deviceId, new Md5Utils()).uploadImages(sharedPreferences, uploadable, progressCallback);
    }

    /**
     * Creates a v2 Order.
     *
     * @param firstName - The user's first name
     * @param lastname - The user's last name
     * @param phone - The user's phone number
     * @param email - The user's email
     * @param address1 - The user's address1. Only used when there is no store.
     * @param address2 - The user's address2. Only used when there is no store.
     * @param city - The user's city. Only used when there is no store.
     * @param state - The user's state. Only used when there is no store.
     * @param country - The user's country.
     * @param postcode - The user's postcode. Only used when there is no store.
     * @param clientName - The client name, also used in the user agent.
     * @param clientVersion - The client version, also used in the user agent.
     * @param currency - The currency of the order.
     * @param printService - The print service that the order is to be assocated with.
     * @param timeZone - The time zone of the store or user. Android will gets this via String timeZone = TimeZone.getDefault().getID();
     * @param v2Store - A v2Store for store pickup, if no store then this should be null.
     * @param stripeNonce - The stripe nonce for payment.
     * @param lineItems - The line items for the order.
     * @param shippingOption - The selected shipping option
     * @param couponCode - The coupon code for the order
     * @param referrer - The referring partner name
     * @param referrerId - The referral code
     * @param payInStore - Specifies whether the order should be a payInStore order
     * @param v2OrderCallback - The callback for receiving the result of the order.
     */
    public void createV2Order(String firstName,
                              String lastname,
                              String phone,
                              String email,
                              String address1,
                              String address2,
                              String city,
                              String state,
                              String country,
                              String postcode,
                              String clientName,
                              String clientVersion,
                              String currency,
                              V2PrintService printService,
                              String timeZone,
                              V2Store v2Store,
                              String stripeNonce,
                              List<V2LineItem> lineItems,
                              V2ShippingOption shippingOption,
                              String couponCode,
                              String referrer,
                              String referrerId,
                              boolean payInStore,
                              PrinticularCallback<V2Order> v2OrderCallback){

        V2Order v2Order = new V2Order();

        // With a store the address fields are not set; country is set for both pickup and delivery
        // below.
        if (v2Store != null){
            v2Order.setStore(v2Store);
        } else {
            v2Order.setAddressLine1(address1);
            v2Order.setAddressLine2(address2);
            v2Order.setCity(city);
            v2Order.setState(state);
            v2Order.setPostCode(postcode);
        }

        v2Order.setFirstName(firstName);
        v2Order.setLastName(lastname);
        v2Order.setPhoneNumber(phone);
        v2Order.setEmailAddress(email);
        v2Order.setCountry(country);
        v2Order.setDeviceToken(this.deviceId);
        v2Order.setClientName(clientName);
        v2Order.setClientVersion(clientVersion);
        v2Order.setUserAgent(clientName + " " + clientVersion);
        v2Order.setCurrency(currency);
        v2Order.setPrintService(printService);
        v2Order.setTimeZone(timeZone);
        v2Order.setNonce(stripeNonce);
        v2Order.setCouponCode(couponCode);
        v2Order.setReferralPartner(referrer);
        v2Order.setReferralCode(referrerId);

        if (shippingOption != null){
            v2Order.setShippingOption(shippingOption);
        }

        V2Payment v2Payment = new V2Payment();

        // Pay-in-store only applies when a store is given; without a store the payment falls back
        // to stripe even if payInStore is true.
        final boolean isPayInStoreWithStore = payInStore && v2Store != null;

        if (isPayInStoreWithStore){
            v2Payment.setType("payInStore");
        } else {
            //Assume card (stripe) payment
            v2Payment.setType("stripe");
        }

        v2Order.setPayment(v2Payment);

        // Reuses the document already attached to the order when there is one, otherwise starts a
        // new one.
        ObjectDocument<V2Order> lineItemDocument = (ObjectDocument<V2Order>) v2Order.getDocument();

        if (lineItemDocument == null){
            lineItemDocument = new ObjectDocument<>();
        }

        List<V2LineItem> lineItemHolderList = new ArrayList<>();

        // The order holds only id-only line items as references, while the full line items travel
        // as included resources in the document.
        for (V2LineItem lineItem : lineItems){
            //Pass one into doc and make a background one that has the same ID.
            V2LineItem modifiedLineItem = new V2LineItem();
            modifiedLineItem.setId(lineItem.getId());

            lineItemHolderList.add(modifiedLineItem);

            lineItemDocument.addInclude(lineItem);
        }

        v2Order.setLineItems(lineItemHolderList);

        lineItemDocument.set(v2Order);

        // The service fee flag is sent only for pay-in-store orders with a store; otherwise null
        // is passed.
        String serviceFee = isPayInStoreWithStore ? SERVICE_FEE : null;

        Call<V2Order> v2OrderCall = mPrinticularService.createOrder(serviceFee, lineItemDocument);

        v2OrderCall.enqueue(new Callback<V2Order>() {
            @Override
            public void onFailure(Call<V2Order> call, Throwable t) {
                Timber.e(t);

                v2OrderCallback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }

            @Override
            public void onResponse(Call<V2Order> call, Response<V2Order> response) {
                responseHandling("Create order call", response, v2OrderCallback);
            }
        });
    }

    public void downloadFont(PrinticularCallback<InputStream> franchiseFontCallback, String fontUrl) {
        mPrinticularService.downloadFont(fontUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.e(t);

                franchiseFontCallback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null body is reported as a failure.
                if (response.body() != null){
                    franchiseFontCallback.onSuccess(response.body().byteStream());
                } else {
                    franchiseFontCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                }
            }
        });
    }

    /**
     * Gets the v2Client based on a countryCode, regionParam and or a cityParam.
     * @param countryCode The country code to look up.
     * @param regionParam The region to look up.
     * @param cityParam The city to look up.
     * @param callback The generic callback, receiving a {@link V2Client}.
     */
    public void getClientByCountry(String countryCode, String regionParam, String cityParam, PrinticularCallback<V2Client> callback) {

        mPrinticularService.getClientByCountry(SERVICE_FEE, countryCode, regionParam, cityParam).enqueue(new Callback<V2Client>() {
            @Override
            public void onFailure(Call<V2Client> call, Throwable t) {
                Timber.e(t);

                callback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }

            @Override
            public void onResponse(Call<V2Client> call, final Response<V2Client> response) {
                // Products are attached to print services before the response is handed to the
                // callback.
                assignV2ProductsToPrintServices(response);
                responseHandling("Get v2Client call", response, callback);
            }
        });
    }

    /**
     * Gets all region objects for the client.
     * @param callback The generic callback, receiving a {@link V2Client}.
     */
    public void getClientRegions(PrinticularCallback<V2Client> callback) {
        mPrinticularService.getClientWithRegions().enqueue(new Callback<V2Client>() {
            @Override
            public void onFailure(Call<V2Client> call, Throwable t) {
                Timber.e(t);

                callback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }

            @Override
            public void onResponse(Call<V2Client> call, final Response<V2Client> response) {
                assignV2ProductsToPrintServices(response);

                responseHandling("Get v2ClientRegions call", response, callback);
            }
        });
    }

    public void getContent(String contentName, PrinticularCallback<Content> callback) {
        mPrinticularService.getContent(contentName).enqueue(new Callback<Content>() {
            @Override
            public void onFailure(Call<Content> call, Throwable t) {
                Timber.e(t);

                callback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }

            @Override
            public void onResponse(Call<Content> call, Response<Content> response) {
                responseHandling("Get Promo Dialog", response, callback);
            }
        });
    }

    /**
     * Gets a single or multiple contents delimited by a comma "," separator.
     * {@link #getContent(String, PrinticularCallback)}
     *
     * @param contentNames The content names, delimited by a comma "," separator.
     * @param callback The generic callback, receiving an array of {@link Content}.
     */
    public void getContents(String contentNames, PrinticularCallback<Content[]> callback) {
        mPrinticularService.getContents(contentNames).enqueue(new Callback<Content[]>() {
            @Override
            public void onFailure(Call<Content[]> call, Throwable t) {
                Timber.e(t);

                callback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }

            @Override
            public void onResponse(Call<Content[]> call, Response<Content[]> response) {
                responseHandling("Get Promo Dialog", response, callback);
            }
        });
    }

    /**
     * Gets a list of {@link ImageTransformType}.
     *
     * @param imageTransformTypeCallback The generic callback, receiving an array of {@link ImageTransformType}.
     */
    public void getImageTransformTypes(PrinticularCallback<ImageTransformType[]> imageTransformTypeCallback) {
        mPrinticularService.getImageTransformTypes().enqueue(new Callback<ImageTransformType[]>() {
            @Override
            public void onFailure(Call<ImageTransformType[]> call, Throwable t) {
                Timber.e(t);
                imageTransformTypeCallback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }

            @Override
            public void onResponse(Call<ImageTransformType[]> call, Response<ImageTransformType[]> response) {
                // A null body is reported as a failure.
                if (response.body() != null){
                    responseHandling("Get Image Transform Types", response, imageTransformTypeCallback);
                } else {
                    imageTransformTypeCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                }
            }
        });
    }

    /**
     *This accepts a query string parameter in order to paginate through the product template list
     * @param pagingQueryString - A query string for limit and offset usually provided by api when paging.
     * @param templateCallback - The subscriber receiving the paged result.
     */
    public void getPagedTemplates(String pagingQueryString, Subscriber<PagedProductTemplateResponse> templateCallback){
        Call<ArrayDocument<ProductTemplate>> templateDocCall = mPrinticularService.getTemplates(pagingQueryString);

        templateDocCall.enqueue(getPagedCallback(templateCallback));
    }

    /**
     * Delivers one page of product lists and completes; paging is left to the caller via
     * nextQueryString.
     */
    public void getProductLists(String nextQueryString, Subscriber<List<V2ClientRegionProductList>> callback){
        mPrinticularService.getProductLists(nextQueryString).enqueue(new Callback<ArrayDocument<V2ClientRegionProductList>>() {
            @Override
            public void onFailure(Call<ArrayDocument<V2ClientRegionProductList>> v2Call, Throwable t) {
                callback.onError(t);
            }

            @Override
            public void onResponse(Call<ArrayDocument<V2ClientRegionProductList>> v2Call, final Response<ArrayDocument<V2ClientRegionProductList>> response) {
                if (response.isSuccessful() && response.body() != null){
                    ArrayDocument<V2ClientRegionProductList> body = response.body();

                    callback.onNext(body);

                    callback.onComplete();
                } else {
                    callback.onError(new HttpException(response));
                }
            }
        });
    }

    /**
     * Gets a list of the Tags available for display to filter by Country, Region and City.
     *
     * @param countryId The countryId to filter by.
     * @param regionId The regionId to filter by.
     * @param cityId The cityId to filter by.
     * @param productTemplateGroupTagCallback The generic callback, receiving an array of {@link ProductTemplateGroupTag}.
     */
    public void getProductTemplateGroupTags(String countryId, String regionId, String cityId, PrinticularCallback<ProductTemplateGroupTag[]> productTemplateGroupTagCallback) {
        mPrinticularService.getTemplateTags(countryId, regionId, cityId).enqueue(new Callback<ArrayDocument<ProductTemplateGroupTag>>() {
            @Override
            public void onFailure(Call<ArrayDocument<ProductTemplateGroupTag>> call, Throwable t) {
                Timber.e(t);
                productTemplateGroupTagCallback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }

            @Override
            public void onResponse(Call<ArrayDocument<ProductTemplateGroupTag>> call, Response<ArrayDocument<ProductTemplateGroupTag>> response) {
                if (response.isSuccessful() && response.body() != null){
                    Timber.i("Get Product Template Group Tags succeeded");
                    productTemplateGroupTagCallback.onSuccess(response.body().toArray(new ProductTemplateGroupTag[0]));
                } else {
                    Timber.e("Get Product Template Group Tags failed");
                    productTemplateGroupTagCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                }
            }
        });
    }

    /**
     * Gets product templates for a set of template ids.
     *
     * @param ids The template ids.
     * @param productTemplateCallback The generic callback, receiving a list of {@link ProductTemplate}.
     */
    public void getProductTemplatesByIds(List<String> ids, PrinticularCallback<List<ProductTemplate>> productTemplateCallback) {
        // An empty id list returns an empty list at once without a network call.
        if (ids.isEmpty()) {
            productTemplateCallback.onSuccess(new ArrayList<>());
            return;
        }

        // Ids are sent comma separated, for example ["4","7"] becomes "4,7".
        final String idsParam = String.join(",", ids);

        mPrinticularService.getTemplatesByIds(idsParam).enqueue(new Callback<ArrayDocument<ProductTemplate>>() {
            @Override
            public void onFailure(Call<ArrayDocument<ProductTemplate>> call, Throwable t) {
                Timber.e(t);
                productTemplateCallback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }

            @Override
            public void onResponse(Call<ArrayDocument<ProductTemplate>> call, Response<ArrayDocument<ProductTemplate>> response) {
                if (response.isSuccessful() && response.body() != null){
                    Timber.i("Get Product Templates By Ids succeeded");
                    productTemplateCallback.onSuccess(Arrays.asList(response.body().toArray(new ProductTemplate[0])));
                } else {
                    Timber.e("Get Product Templates By Ids failed");
                    productTemplateCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                }
            }
        });
    }

    /**
     * Gets templates by product template group tags.  Delimit tags by comma if multiple tags.
     * A limit of zero or less falls back to the default count.
     * @param pagedProductTemplateCallback - The callback to be used for the network request.
     * @param countryId - The countryId to filter by.
     * @param regionId - The regionId to filter by.
     * @param cityId - The cityId to filter by.
     * @param tags - The tags to filter by.
     */
    public void getTemplates(Subscriber<PagedProductTemplateResponse> pagedProductTemplateCallback,
                             String countryId,
                             String regionId,
                             String cityId,
                             String tags,
                             String name,
                             String sort,
                             String orientation,
                             String productTypeId,
                             int limit,
                             int offset){

        // A limit of zero or less becomes the default count of 10000.
        limit = limit <= 0 ? DEFAULT_PRODUCT_TEMPLATE_GET_COUNT : limit;

        Call<ArrayDocument<ProductTemplate>> templateDocCall = mPrinticularService.getTemplates(countryId, regionId, cityId, tags, name, sort, orientation, productTypeId, limit, offset);

        templateDocCall.enqueue(getPagedCallback(pagedProductTemplateCallback));
    }

    /**
     * Gets a list of v2 stores, sorted by distance.
     *
     * @param latitude latitude of a address
     * @param longitude longitude of a address
     * @param printService print service
     * @param limit limits number of results
     * @param clientIds array of clientIds
     * @param v2StoreCallback The generic callback, receiving an array of {@link V2Store}.
     */
    public void getV2Stores(double latitude, double longitude, IPrintService printService, String limit, List<String> clientIds, PrinticularCallback<V2Store[]> v2StoreCallback) {

        // An empty id list sends null rather than an empty string.
        String clientIdsString = !clientIds.isEmpty() ? String.join(",", clientIds) : null;

        mPrinticularService.getV2Stores(latitude + "," + longitude,
                printService.getId(),
                limit,
                clientIdsString).enqueue(new Callback<ArrayDocument<V2Store>>() {
            @Override
            public void onResponse(Call<ArrayDocument<V2Store>> call, Response<ArrayDocument<V2Store>> response) {
                if (response.isSuccessful()) {
                    Timber.i("v2 Store Call succeeded");

                    // A successful response with a null body fails here when the list is copied.
                    List<V2Store> v2Stores = new ArrayList<>(response.body());

                    setStoreDistancesAndSort(latitude, longitude, v2Stores);

                    v2StoreCallback.onSuccess(v2Stores.toArray(new V2Store[v2Stores.size()]));
                } else {
                    v2StoreCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                }
            }

            @Override
            public void onFailure(Call<ArrayDocument<V2Store>> call, Throwable t) {
                Timber.e(t);
                v2StoreCallback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }
        });
    }

    public void getVersionBlacklist(PrinticularCallback<IVersion> versionCallback) {
        mPrinticularService.getVersionBlacklist().enqueue(new Callback<V2Version>() {
            @Override
            public void onFailure(Call<V2Version> call, Throwable t) {
                Timber.e(t);
                versionCallback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }

            @Override
            public void onResponse(Call<V2Version> call, Response<V2Version> response) {
                responseHandling("Get Version Blacklist", response, versionCallback);
            }
        });
    }

    public void pollImageTransformStatus(String id, String uploadUrl, PrinticularCallback<ImageTransformUploadResponse> imageTransformPollCallback) {

        ObjectDocument<ImageTransformResultRequest> objectDocument = new ObjectDocument<>();

        ImageTransformResultRequest r = new ImageTransformResultRequest();
        r.setId(id);
        r.setUploadUrl(uploadUrl);
        objectDocument.set(r);
        mPrinticularService.getImageTransformResult(objectDocument).enqueue(new Callback<ImageTransformUploadResponse>() {
            @Override
            public void onFailure(Call<ImageTransformUploadResponse> call, Throwable t) {
                Timber.e(t);
                imageTransformPollCallback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }

            @Override
            public void onResponse(Call<ImageTransformUploadResponse> call, Response<ImageTransformUploadResponse> response) {
                // A null body is reported as a failure.
                if (response.body() != null){
                    responseHandling("Poll Image Transform", response, imageTransformPollCallback);
                } else {
                    imageTransformPollCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                }
            }
        });
    }

    public void postImageTransformRequest(String uploadUrl, ImageTransformType imageTransformType, PrinticularCallback<ImageTransformUploadResponse> imageTransformUploadCallback) {

        ObjectDocument<ImageTransformUploadRequest> objectDocument = new ObjectDocument<>();
        ImageTransformUploadRequest imageTransformUploadRequest = new ImageTransformUploadRequest();
        imageTransformUploadRequest.setUploadUrl(uploadUrl);
        imageTransformUploadRequest.setImageTransformType(imageTransformType);

        objectDocument.set(imageTransformUploadRequest);

        mPrinticularService.postImageTransform(objectDocument).enqueue(new Callback<ImageTransformUploadResponse>() {
            @Override
            public void onFailure(Call<ImageTransformUploadResponse> call, Throwable t) {
                Timber.e(t);
                imageTransformUploadCallback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }

            @Override
            public void onResponse(Call<ImageTransformUploadResponse> call, Response<ImageTransformUploadResponse> response) {
                // A null body is reported as a failure.
                if (response.body() != null) {
                    responseHandling("Create image transform", response, imageTransformUploadCallback);
                } else {
                    imageTransformUploadCallback.onFailure(PrinticularErrorUtils.createSdkError(response));
                }
            }
        });
    }

    /**
     * With a store the address fields and country are not set here; country is set in the shared
     * overload either way.
     */
    public void postV2Order(boolean isDryRun,
                            String firstName,
                            String lastname,
                            String phone,
                            String email,
                            String address1,
                            String address2,
                            String city,
                            String state,
                            String country,
                            String postcode,
                            String clientName,
                            String clientVersion,
                            String currency,
                            V2PrintService printService,
                            String timeZone,
                            V2Store v2Store,
                            String stripeNonce,
                            V2Payment stripeData,
                            List<V2LineItem> lineItems,
                            PrinticularCallback<V2Order> v2OrderCallback,
                            String couponCode,
                            String referrer,
                            String referrerId,
                            boolean withServiceFee){

        V2Order v2Order = new V2Order();

        if (v2Store != null){
            v2Order.setStore(v2Store);
        } else {
            v2Order.setAddressLine1(address1);
            v2Order.setAddressLine2(address2);
            v2Order.setCity(city);
            v2Order.setState(state);
            v2Order.setCountry(country);
            v2Order.setPostCode(postcode);
        }

        v2Order.setFirstName(firstName);
        v2Order.setLastName(lastname);
        v2Order.setPhoneNumber(phone);
        v2Order.setEmailAddress(email);

        postV2Order(isDryRun, v2Order, clientName, clientVersion, currency, country, printService, timeZone, stripeNonce, stripeData, lineItems, v2OrderCallback, couponCode, referrer, referrerId, withServiceFee);
    }

    public void registerPushNotification(String fcmToken, PrinticularCallback<PushNotificationTokenRegister> pushNotificationCallback) {

        PushNotificationTokenRegister pushNotificationTokenRegister = new PushNotificationTokenRegister();
        pushNotificationTokenRegister.setFcmToken(fcmToken);
        pushNotificationTokenRegister.setDeviceId(deviceId);

        ObjectDocument<PushNotificationTokenRegister> pnRegisterDoc = new ObjectDocument<>();

        pnRegisterDoc.set(pushNotificationTokenRegister);

        mPrinticularService.registerPushNotification(pnRegisterDoc).enqueue(new Callback<PushNotificationTokenRegister>() {
            @Override
            public void onFailure(Call<PushNotificationTokenRegister> call, Throwable t) {
                Timber.e(t);

                pushNotificationCallback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }

            @Override
            public void onResponse(Call<PushNotificationTokenRegister> call, Response<PushNotificationTokenRegister> response) {
                responseHandling("Push Token Register Call", response, pushNotificationCallback);
            }
        });
    }

    /**
     * Requests one page by its query string and, through getCallback, keeps following next links.
     */
    private void getTemplates(Subscriber<List<ProductTemplate>> callback, String nextQueryString){
        Call<ArrayDocument<ProductTemplate>> templateDocCall = mPrinticularService.getTemplates(nextQueryString);

        templateDocCall.enqueue(getCallback(callback));
    }

    /**
     * The Rx form maps one page into a PagedProductTemplateResponse; a limit of zero or less
     * becomes 10000.
     */
    public Flowable<PagedProductTemplateResponse> getTemplates(String countryId,
                                                               String regionId,
                                                               String cityId,
                                                               String tags,
                                                               String name,
                                                               String sort,
                                                               String orientation,
                                                               int limit,
                                                               int offset){

        limit = limit <= 0 ? DEFAULT_PRODUCT_TEMPLATE_GET_COUNT : limit;

        return mPrinticularService.getTemplatesRx(countryId, regionId, cityId, tags, name, sort, orientation, limit, offset).map(response -> {
            PagedProductTemplateResponse pagedProductTemplateResponse = new PagedProductTemplateResponse();

            ProductTemplate[] productTemplateArray = response.toArray(new ProductTemplate[0]);

            List<ProductTemplate> productTemplateList = Arrays.asList(productTemplateArray);

            pagedProductTemplateResponse.setProductTemplateList(productTemplateList);

            final Links links = JsonApiUtils.getLinks(response.getLinks());

            pagedProductTemplateResponse.setLinks(links);

            return pagedProductTemplateResponse;
        });
    }

    /**
     * Get stores from multiple print services at the same time.
     *
     * @param latitude latitude of a address
     * @param longitude longitude of a address
     * @param printServices list of print services
     * @param limit limits number of results per API call
     * @param clientIds array of clientIds
     * @param v2StoreCallback The generic callback, receiving an array of {@link V2Store} sorted by distance.
     */
    public void getV2Stores(double latitude, double longitude, List<IPrintService> printServices, String limit, List<String> clientIds, PrinticularCallback<V2Store[]> v2StoreCallback) {

        // An empty id list sends null rather than an empty string.
        final String clientIdsString = !clientIds.isEmpty() ? String.join(",", clientIds) : null;
        List<Flowable<ArrayDocument<V2Store>>> results = getStoreSearchFlowables(latitude, longitude, printServices, limit, clientIdsString);
        List<Throwable> errors = new ArrayList<>();

        // mergeDelayError lets every print service call finish before any error is raised; the
        // resume step then records the error and substitutes one empty document.
        Flowable.mergeDelayError(results)
                .onErrorResumeNext(e -> {
                    errors.add(e);
                    return subscriber -> {
                        subscriber.onNext(new ArrayDocument<>());
                        subscriber.onComplete();
                    };
                })
                .subscribeOn(Schedulers.io())
                .parallel().sequential()
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<ArrayDocument<V2Store>>>() {
                    @Override
                    public void onSuccess(List<ArrayDocument<V2Store>> v2Stores) {
                        List<V2Store> combinedResults = new ArrayList<>();
                        boolean hasStore = false;

                        // Distances are set for every store; a store without coordinates is passed
                        // to the distance calculation as is.
                        for (ArrayDocument<V2Store> v2StoreArrayDocument : v2Stores) {
                            for (V2Store store : v2StoreArrayDocument) {
                                store.setDistance(GeneralUtils.distanceMile(latitude, longitude, store.getLatitude(), store.getLongitude()));
                                hasStore = true;
                            }

                            combinedResults.addAll(v2StoreArrayDocument);
                        }

                        // Report an error only when no call returned any store.
                        if (!hasStore && !errors.isEmpty()) {
                            onError(errors.get(0));
                            return;
                        }
                        // Results from all print services are combined and sorted nearest first.
                        combinedResults.sort(Comparator.comparing(V2Store::getDistance));
                        v2StoreCallback.onSuccess(combinedResults.toArray(new V2Store[combinedResults.size()]));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onError(Throwable e) {
                        v2StoreCallback.onFailure(PrinticularErrorUtils.createSdkError(e));
                    }
                });
    }

    private void postV2Order(boolean isDryRun,
                             V2Order v2Order,
                             String clientName,
                             String clientVersion,
                             String currency,
                             String country,
                             V2PrintService printService,
                             String timeZone,
                             String stripeNonce,
                             V2Payment stripeData,
                             List<V2LineItem> lineItems,
                             PrinticularCallback<V2Order> v2OrderCallback,
                             String couponCode,
                             String referrer,
                             String referrerId,
                             boolean withServiceFee){

        v2Order.setDeviceToken(this.deviceId);
        v2Order.setClientName(clientName);
        v2Order.setClientVersion(clientVersion);
        v2Order.setUserAgent(clientName + " " + clientVersion);
        v2Order.setCurrency(currency);
        // Country is always set here, so it is sent even for store pickup orders.
        v2Order.setCountry(country);
        v2Order.setPrintService(printService);
        v2Order.setTimeZone(timeZone);
        v2Order.setNonce(stripeNonce);
        v2Order.setPayment(stripeData);
        v2Order.setCouponCode(couponCode);
        v2Order.setReferralPartner(referrer);
        v2Order.setReferralCode(referrerId);

        ObjectDocument<V2Order> lineItemDocument = (ObjectDocument<V2Order>) v2Order.getDocument();

        if (lineItemDocument == null){
            lineItemDocument = new ObjectDocument<>();
        }

        List<V2LineItem> lineItemHolderList = new ArrayList<>();

        // The order holds only id-only line items as references, while the full line items travel
        // as included resources in the document.
        for (V2LineItem lineItem : lineItems){
            //Pass one into doc and make a background one that has the same ID.
            V2LineItem modifiedLineItem = new V2LineItem();
            modifiedLineItem.setId(lineItem.getId());

            lineItemHolderList.add(modifiedLineItem);

            lineItemDocument.addInclude(lineItem);
        }

        v2Order.setLineItems(lineItemHolderList);

        lineItemDocument.set(v2Order);

        Call<V2Order> v2Call;

        // Only the dry run sends the service fee flag; a real order never sends it.
        if (isDryRun) {
            final String sf = withServiceFee ? SERVICE_FEE : null;
            v2Call = mPrinticularService.postDryRun(sf, lineItemDocument);
        } else {
            v2Call = mPrinticularService.postOrder(lineItemDocument);
        }

        v2Call.enqueue(new Callback<V2Order>() {
            @Override
            public void onFailure(Call<V2Order> call, Throwable t) {
                Timber.e(t);

                v2OrderCallback.onFailure(PrinticularErrorUtils.createSdkError(t));
            }

            @Override
            public void onResponse(Call<V2Order> call, Response<V2Order> response) {
                responseHandling("V2 Post Order", response, v2OrderCallback);
            }
        });
    }
}
