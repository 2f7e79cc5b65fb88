/*
 * Models an order as a JSON:API resource, with Moshi mapping each field to its JSON key. Plain
 * attributes such as names, address lines, status and money amounts are held as strings and
 * returned unchanged. Related records (address, line items, print service, shipping options,
 * store, thumbnail) are held as HasOne or HasMany links. The getters resolve those links against
 * the document returned by getDocument(), and return null when the link field is null.
 * setShippingOption and setStore build their link from a fresh resource carrying only the id of
 * the one passed in, and setStore also attaches an empty ObjectDocument when the order has none.
 * The IOrder methods expose the same state, with resolved lists copied into new ArrayLists typed
 * to the interfaces.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IGiftCertificate;
import com.galvaren.printicularsdk.model.jsonapi.base.ILineItem;
import com.galvaren.printicularsdk.model.jsonapi.base.IOrder;
import com.galvaren.printicularsdk.model.jsonapi.base.IPayment;
import com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.ObjectDocument;
import moe.banana.jsonapi2.Resource;

/**
 * Registered under the JSON:API type name Order, which the jsonapi2 adapter uses to match incoming
 * resources to this class; Resource supplies the id and the owning document that the link getters
 * resolve against.
 */
@JsonApi(type = "Order")
public class V2Order extends Resource implements IOrder, Serializable
{
    /**
     * Link to an address resource, resolved by getAddress; setAddress stores a HasOne passed in
     * directly rather than wrapping a resource.
     */
    @Json(name = "address")
    private HasOne<V2Address> address;

    @Json(name="addressLine1")
    private String addressLine1;

    @Json(name="addressLine2")
    private String addressLine2;

    /**
     * Money amounts here and below, such as discount, freight, subtotal, taxTotal and total, are
     * kept as text exactly as received; nothing in this class parses or adds them.
     */
    @Json(name="amountDueInStore")
    private String amountDueInStore;

    @Json(name="appUrl")
    private String appUrl;

    @Json(name="city")
    private String city;

    @Json(name="clientName")
    private String clientName;

    @Json(name="clientVersion")
    private String clientVersion;

    @Json(name="country")
    private String country;

    @Json(name="couponCode")
    private String couponCode;

    @Json(name="createdAt")
    private String createdAt;

    @Json(name="currency")
    private String currency;

    @Json(name="deviceToken")
    private String deviceToken;

    @Json(name="discount")
    private String discount;

    /**
     * The getter returns this same array instance, so a caller that changes its elements changes
     * this order.
     */
    @Json(name="displayOrderIds")
    private String[] displayOrderIds;

    @Json(name="displayStatus")
    private String displayStatus;

    @Json(name="emailAddress")
    private String emailAddress;

    @Json(name="firstName")
    private String firstName;

    @Json(name="freight")
    private String freight;

    @Json(name="freightDiscount")
    private String freightDiscount;

    @Json(name="fulfillmentType")
    private String fulfillmentType;

    @Json(name="lastName")
    private String lastName;

    /**
     * To-many link, read through getLineItems or getSingleLineItems and replaced as a whole by
     * setLineItems.
     */
    @Json(name="lineItems")
    private HasMany<V2LineItem> lineItems;

    @Json(name="nonce")
    private String nonce;

    /**
     * Both payment and paymentIntent deserialize into V2Payment; getPayment reads paymentIntent,
     * while setPayment writes this payment field.
     */
    @Json(name = "payment")
    private V2Payment payment;

    @Json(name = "paymentIntent")
    private V2Payment paymentIntent;

    @Json(name="phoneNumber")
    private String phoneNumber;

    @Json(name="postCode")
    private String postCode;

    @Json(name = "printService")
    private HasOne<V2PrintService> printService;

    /**
     * Read from the JSON key isReorderable; boxed, so it stays null when the key is absent. Both
     * getReOrderable and isReOrderable return it.
     */
    @Json(name="isReorderable")
    private Boolean reOrderable;

    @Json(name="referralCode")
    private String referralCode;

    @Json(name="referralPartner")
    private String referralPartner;

    @Json(name="serviceFee")
    private String serviceFee;

    /**
     * Chosen option under the JSON key shippingMethod; setShippingOption fills it with an id-only
     * copy of the option passed in.
     */
    @Json(name="shippingMethod")
    private HasOne<V2ShippingOption> shippingOption;

    /**
     * Options offered under the JSON key shippingMethodOptions, read through getShippingOptions.
     */
    @Json(name="shippingMethodOptions")
    private HasMany<V2ShippingOption> shippingOptions;

    @Json(name="state")
    private String state;

    @Json(name="status")
    private String status;

    @Json(name="store")
    private HasOne<V2Store> store;

    @Json(name="subtotal")
    private String subtotal;

    @Json(name="subtotalDiscount")
    private String subtotalDiscount;

    @Json(name="taxInclusive")
    private Boolean taxInclusive;

    @Json(name="taxTotal")
    private String taxTotal;

    /**
     * Linked image under the JSON key thumbnailImage, resolved by getThumbnail.
     */
    @Json(name="thumbnailImage")
    private HasOne<V2Image> thumbnail;

    @Json(name="timeZone")
    private String timeZone;

    @Json(name="total")
    private String total;

    /**
     * Boxed, so an absent count is null rather than 0; unboxing it into an int while null throws
     * NullPointerException.
     */
    @Json(name="totalQuantity")
    private Integer totalQuantity;

    @Json(name="trackingUrls")
    private String[] trackingUrls;

    @Json(name="userAgent")
    private String userAgent;

    @Override
    public IGiftCertificate getGiftCertificate() {
        return null;
    }

    public V2Address getAddress()
    {
        // A null link gives null without consulting the document.
        if (address == null)
            return null;

        // Resolves the linked address against the document this order belongs to.
        return address.get(this.getDocument());
    }

    public String getAddressLine1()
    {
        return addressLine1;
    }

    public String getAddressLine2()
    {
        return addressLine2;
    }

    @Override
    public String getAmountDueInStore() {
        return amountDueInStore;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getCity() {
        return city;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getCountry() {
        return country;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency()
    {
        return currency;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDiscount() {
        return discount;
    }

    public String[] getDisplayOrderIds() {
        return displayOrderIds;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFreight() {
        return freight;
    }

    public String getFreightDiscount() {
        return freightDiscount;
    }

    public String getFulfillmentType() {
        return fulfillmentType;
    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public List<ILineItem> getLineItems() {
        // Null when no lineItems link was read or set.
        if(lineItems == null){
            return null;
        }
        else
        {
            // Copies the resolved V2LineItem list into a new ArrayList typed to ILineItem, since a
            // List<V2LineItem> cannot be returned as a List<ILineItem>; adding to or removing from
            // the copy leaves the link unchanged.
            return new ArrayList<>(lineItems.get(getDocument()));
        }
    }

    public String getNonce() {
        return nonce;
    }

    public IPayment getPayment()
    {
        return paymentIntent;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPostCode()
    {
        return postCode;
    }

    @Override
    public String getPostalCode() {
        // Returns the same postCode value as getPostCode, under the name IOrder requires.
        return postCode;
    }

    public V2PrintService getPrintService()
    {
        // Same null check and document lookup as getAddress, applied to the print-service link.
        if (printService == null)
            return null;

        return printService.get(this.getDocument());
    }

    public Boolean getReOrderable() {
        return reOrderable;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferralPartner() {
        return referralPartner;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public List<IShippingOption> getShippingOptions()
    {
        if(shippingOptions == null){
            return null;
        }
        else
        {
            // Copied into a new ArrayList for the same typing reason as in getLineItems.
            return new ArrayList<>(shippingOptions.get(getDocument()));
        }
    }

    /**
     * Unlike getLineItems, returns the resolved list with its concrete V2LineItem type, without
     * copying it into a new list.
     */
    public List<V2LineItem> getSingleLineItems() {
        if(lineItems == null)
            return null;

        return this.lineItems.get(this.getDocument());
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public V2Store getStore()
    {
        // Same null check and document lookup as getAddress, applied to the store link.
        if (store == null)
            return null;

        return store.get(this.getDocument());
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getSubtotalDiscount() {
        return subtotalDiscount;
    }

    public String getTaxTotal() {
        return taxTotal;
    }

    public V2Image getThumbnail() {
        if(thumbnail == null)
            return null;

        return thumbnail.get(this.getDocument());
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTotal() {
        return total;
    }

    public Integer getTotalQuantity() {
        return totalQuantity;
    }

    public String[] getTrackingUrls() {
        return trackingUrls;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Returns the same field as getReOrderable, under the is-prefixed accessor name.
     */
    public Boolean isReOrderable()
    {
        return reOrderable;
    }

    public void setAddress(HasOne<V2Address> address)
    {
        this.address = address;
    }

    public void setAddressLine1(String addressLine1)
    {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2)
    {
        this.addressLine2 = addressLine2;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setFreightDiscount(String freightDiscount) {
        this.freightDiscount = freightDiscount;
    }

    public void setFulfillmentType(String fulfillmentType) {
        this.fulfillmentType = fulfillmentType;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLineItems(List<V2LineItem> lineItems)
    {
        // Replaces any earlier link with a new one rather than appending to it; the list must be
        // non-null, since the loop iterates it.
        this.lineItems = new HasMany<>();
        for (V2LineItem item : lineItems) {
            // Adds each item to the new link in the order of the given list.
            this.lineItems.add(item);
        }
    }

    public void setNonce(String nonce)
    {
        this.nonce = nonce;
    }

    public void setPayment(V2Payment payment)
    {
        this.payment = payment;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPostCode(String postCode)
    {
        this.postCode = postCode;
    }

    public void setPrintService(V2PrintService printService)
    {
        // Wraps the given object itself, not an id-only copy as setShippingOption and setStore do.
        this.printService = new HasOne<>(printService);
    }

    public void setReOrderable(Boolean reOrderable) {
        this.reOrderable = reOrderable;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setReferralPartner(String referralPartner) {
        this.referralPartner = referralPartner;
    }

    public void setShippingOption(V2ShippingOption shippingOption)
    {
        // A null argument clears the chosen shipping option.
        if (shippingOption == null)
            this.shippingOption = null;
        else {
            // Builds a fresh option holding only the id, so the link refers to the option by id
            // alone and carries none of the passed object's other fields.
            V2ShippingOption shipping = new V2ShippingOption();
            shipping.setId(shippingOption.getId());
            this.shippingOption = new HasOne<>(shipping);
        }

    }

    public void setShippingOptions(HasMany<V2ShippingOption> shippingOptions) {
        this.shippingOptions = shippingOptions;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStore(V2Store store)
    {
        // Only the id is copied; store must be non-null because getId is called on it.
        V2Store newStore = new V2Store();
        newStore.setId(store.getId());
        // Attaches an empty ObjectDocument when the order has none, so getDocument() is non-null
        // after this call; getStore passes that document to the link.
        if (this.getDocument() == null)
            this.setDocument(new ObjectDocument<V2Order>());
        this.store = new HasOne<V2Store>(newStore);
    }

    public void setSubtotalDiscount(String subtotalDiscount) {
        this.subtotalDiscount = subtotalDiscount;
    }

    public void setThumbnail(V2Image image)
    {
        // Wraps the image itself rather than an id-only copy.
        thumbnail = new HasOne<>(image);
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalQuantity(Integer totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setTrackingUrls(String[] trackingUrls) {
        this.trackingUrls = trackingUrls;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
