/*
 * Store location resource decoded from JSON:API type Store and exposed through IStore. Attributes
 * map from store-prefixed JSON keys to plain field names. The print service and territory are
 * HasOne relationships that are only resolved on access, against the document the store belongs
 * to. Distance and products are transient, so callers fill them after decoding through setDistance
 * and setProducts, and they are lost on Java serialization.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IStore;
import com.galvaren.printicularsdk.model.jsonapi.base.ITerritory;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "Store")
public class V2Store extends Resource implements IStore, Serializable {

    @Json(name = "storeCity")
    private String city;

    @Json(name = "storeCountry")
    private String country;

    private String countryCode;

    @Json(name = "currency")
    private String currency;

    /**
     * Transient primitive: never read from JSON and 0.0 until setDistance runs.
     */
    private transient double distance;

    @Json(name = "estimatedPickupTime")
    private String estimatedPickUpTime;

    @Json(name = "fulfillment_type")
    FulfillmentType fulfillmentType;

    @Json(name = "latitude")
    private Double latitude;

    @Json(name = "storeAddress1")
    private String lineOne;

    @Json(name = "storeAddress2")
    private String lineTwo;

    @Json(name = "longitude")
    private Double longitude;

    @Json(name = "staticMapUrl")
    private String mapUrl;

    @Json(name = "name")
    private String name;

    @Json(name = "note")
    private String note;

    @Json(name = "phone")
    private String phone;

    @Json(name = "printService")
    private HasOne<V2PrintService> printService;

    @Json(name = "productCodes")
    private String[] productCodes;

    @Json(name = "retailerId")
    private String retailerId;

    @Json(name = "retailerStoreId")
    private String retailerStoreId;

    @Json(name = "storePostCode")
    private String storePostCode;

    @Json(name = "storeRegion")
    private String storeRegion;

    @Json(name = "territory")
    private HasOne<V2Territory> territory;

    /**
     * Transient and null until setProducts is called, so null means no products were attached.
     */
    private transient List<IProduct> products = null;

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    /**
     * Boxes the primitive field, so this returns 0.0, never null, when no distance was set.
     */
    @Override
    public Double getDistance() {
        return distance;
    }

    @Override
    public String getEstimatedPickupTime() {
        return estimatedPickUpTime;
    }

    @Override
    public FulfillmentType getFulfillmentType() {
        return fulfillmentType;
    }

    @Override
    public Double getLatitude() {
        return latitude;
    }

    @Override
    public String getLine1() {
        return lineOne;
    }

    @Override
    public String getLine2() {
        return lineTwo;
    }

    @Override
    public Double getLongitude() {
        return longitude;
    }

    @Override
    public String getMapUrl() {
        return mapUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getPostalCode() {
        return storePostCode;
    }

    /**
     * Returns null when the payload had no printService relationship; otherwise the HasOne
     * reference is looked up in the document returned by getDocument, so the result depends on
     * what that document includes.
     */
    @Override
    public IPrintService getPrintService() {
        if (printService == null) return null;
        return printService.get(getDocument());
    }

    @Override
    public String[] getProductCodes() {
        // Never returns null: an absent attribute yields a fresh empty array, while a present one
        // is returned as the same array, so caller writes change this store.
        return (productCodes != null) ? productCodes : new String[0];
    }

    @Override
    public List<IProduct> getProducts() {
        // Returns a new ArrayList so callers can change the result without touching the stored
        // list; null stays null to show products were never set.
        return (products == null) ? null : new ArrayList<>(products);
    }

    @Override
    public String getRetailerId() {
        return retailerId;
    }

    @Override
    public String getRetailerStoreId() {
        return retailerStoreId;
    }

    /**
     * The IStore state comes from the storeRegion attribute.
     */
    @Override
    public String getState() {
        return storeRegion;
    }

    @Override
    public ITerritory getTerritory() {
        // Resolved like getPrintService: null without a territory relationship, otherwise looked
        // up through getDocument.
        if (territory == null) return null;
        return territory.get(getDocument());
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Wraps the service in a new HasOne reference, replacing any decoded relationship;
     * getPrintService resolves it through getDocument like a decoded one.
     */
    public void setPrintService(V2PrintService printService) {
        this.printService = new HasOne<>(printService);
    }

    @Override
    public void setProductCodes(String[] productCodes) {
        this.productCodes = productCodes;
    }

    /**
     * Keeps the caller's list reference; getProducts copies on the way out.
     */
    public void setProducts(List<IProduct> products) {
        this.products = products;
    }


    /**
     * Returns null for every store, as do the other two getters below.
     */
    @Override
    public String getDefaultRectangleProductId() {
        return null;
    }

    @Override
    public String getDefaultSquareProductId() {
        return null;
    }

    @Override
    public String getStoreType() {
        return null;
    }
}
