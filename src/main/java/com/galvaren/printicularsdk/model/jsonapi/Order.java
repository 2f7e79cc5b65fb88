/*
 * Models an order as a JSON:API resource of type "orders", with each field mapped by Moshi to the
 * key in its @Json annotation. The client fills the request side through setters: client name and
 * version, currency, language, payment tokens, and relationship holders for print service, store,
 * address, line items and shipping method. Totals, taxes, status, freight details and most ids
 * have only getters and come from the payload the order was read from. Line items, address and
 * shipping methods are resolved on read by looking them up in the document returned by
 * getContext().
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.squareup.moshi.Json;

import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "orders")
public class Order extends Resource {

    @Json(name = "user_id")
    private Integer mUserId;

    @Json(name = "print_service_id")
    private Integer mPrintServiceId;

    @Json(name = "address_id")
    private Integer mAddressId;

    @Json(name = "expected_print_time")
    private String mExpectedPrintTime;

    @Json(name = "coupon_id")
    private Integer mCouponId;

    @Json(name = "coupon_code")
    private String mCouponCode;

    @Json(name = "vendor_id")
    private Integer mVendorId;

    @Json(name = "store_id")
    private Integer mStoreId;

    @Json(name = "supplier_order_id")
    private Integer mSupplierOrderId;

    @Json(name = "client_name")
    private String mClientName;

    @Json(name = "client_version")
    private String mClientVersion;

    /**
     * Monetary fields are boxed Doubles, so each getter returns null when the payload omitted that
     * key.
     */
    @Json(name = "subtotal")
    private Double mSubtotal;

    @Json(name = "tax_total")
    private Double mTaxTotal;

    @Json(name = "discount")
    private Double mDiscount;

    @Json(name = "total")
    private Double mTotal;

    @Json(name = "currency")
    private String mCurrency;

    @Json(name = "created_at")
    private String mCreatedAt;

    @Json(name = "updated_at")
    private String mUpdatedAt;

    @Json(name = "device_token")
    private String mDeviceToken;

    @Json(name = "freight_total")
    private Double mFreightTotal;

    /**
     * Status is kept as a free string; no enum or validation is applied here.
     */
    @Json(name = "status")
    private String mStatus;

    @Json(name = "creator_client_id")
    private Integer mCreatorClientId;

    @Json(name = "updater_client_id")
    private Integer mUpdaterClientId;

    @Json(name = "freight_tracking_number")
    private String mFreightTrackingNumber;

    @Json(name = "freight_provider")
    private String mFreightProvider;

    @Json(name = "transaction_id")
    private String mTransactionId;

    @Json(name = "vendor_order_id")
    private Integer mVendorOrderId;

    @Json(name = "vendor_discount")
    private Double mVendorDiscount;

    @Json(name = "freight_tax")
    private Double mFreightTax;

    @Json(name = "subtotal_tax")
    private Double mSubtotalTax;

    /**
     * Payment credentials carried with the order; each has a setter and a getter and is stored
     * unchanged.
     */
    @Json(name = "stripe_token")
    private String mStripeToken;

    @Json(name = "kin_jwt")
    private String mKinJwt;

    /**
     * The JSON key is "token" although the field and accessors use the KinConfirmJwt name;
     * changing the annotation would change the key that is serialized.
     */
    @Json(name = "token")
    private String mKinConfirmJwt;

    @Json(name = "stripe_customer_id")
    private String mStripeCustomerId;

    @Json(name = "stripe_create_customer")
    private Boolean mStripeCreateCustomer;

    @Json(name = "did_charge")
    private Boolean mDidCharge;

    @Json(name = "language")
    private String mLanguage;

    @Json(name = "enable_sms")
    private Boolean mEnableSms;

    /**
     * Unlike the other attributes this key is camel-case, so it must match the server's spelling
     * exactly.
     */
    @Json(name = "totalQuantity")
    private Integer mTotalQuantity;

    /**
     * Relationship holders; setters take the holder itself, so callers build the HasOne or HasMany
     * pointing at the related resources before assigning it.
     */
    @Json(name = "line_items")
    private HasMany<LineItem> mLineItems;

    @Json(name = "address")
    private HasOne<Address> mAddress;

    @Json(name = "print_service")
    private HasOne<PrintService> mPrintService;

    @Json(name = "store")
    private HasOne<Store> mStore;

    /**
     * An embedded object rather than a relationship, so it is serialized inline with the order's
     * attributes.
     */
    @Json(name = "payment")
    private Payment payment;

    /**
     * The list of available shipping methods is read through getShippingMethods, while the chosen
     * one in shippingMethod is only written, through setShippingMethod.
     */
    @Json(name = "shipping_methods")
    private HasMany<PrintServiceShippingMethod> shippingMethods;

    @Json(name = "shipping_method")
    private HasOne<PrintServiceShippingMethod> shippingMethod;


    /**
     * Creates an empty order; every field is a reference type, so all start null until set.
     */
    public Order() {
        // Intentionally left blank
    }


    public void setPrintService(HasOne<PrintService> printService) {  mPrintService = printService; }


    public void setLineItems(HasMany<LineItem> lineItems) { mLineItems = lineItems; }


    public void setStore(HasOne<Store> store) { mStore = store; }


    public void setAddress(HasOne<Address> address) { mAddress = address; }


    /**
     * Client identification is left to the caller; nothing in this class fills it in
     * automatically.
     */
    public void setClientName(String clientName) { mClientName = clientName; }


    public void setClientVersion(String clientVersion) { mClientVersion = clientVersion; }


    public void setCurrency(String currency) { mCurrency = currency; }


    public void setTransactionId(String transactionId) {  mTransactionId = transactionId; }


    public List<LineItem> getLineItems() {
        // Returns null when there is no line_items relationship, otherwise the LineItem resources
        // it points to within getContext().
        if (mLineItems != null) {
            return mLineItems.get(getContext());
        }

        return null;
    }


    public Address getAddress() {
        return mAddress.get(getContext());
    }


    public Integer getUserId() {
        return mUserId;
    }


    public Integer getPrintServiceId() {
        return mPrintServiceId;
    }


    public Integer getAddressId() {
        return mAddressId;
    }


    public String getExpectedPrintTime() {
        return mExpectedPrintTime;
    }


    public Integer getCouponId() {
        return mCouponId;
    }


    public String getCouponCode() {
        return mCouponCode;
    }


    public Integer getVendorId() {
        return mVendorId;
    }


    public Integer getStoreId() {
        return mStoreId;
    }


    public Integer getSupplierOrderId() {
        return mSupplierOrderId;
    }


    public String getClientName() {
        return mClientName;
    }


    public String getClientVersion() {
        return mClientVersion;
    }


    public Double getSubtotal() {
        return mSubtotal;
    }


    public Double getTaxTotal() {
        return mTaxTotal;
    }


    public Double getDiscount() {
        return mDiscount;
    }


    public Double getTotal() {
        return mTotal;
    }


    public String getCurrency() {
        return mCurrency;
    }


    public String getCreatedAt() {
        return mCreatedAt;
    }


    public String getUpdatedAt() {
        return mUpdatedAt;
    }


    public String getDeviceToken() {
        return mDeviceToken;
    }


    public Double getFreightTotal() {
        return mFreightTotal;
    }


    public String getStatus() {
        return mStatus;
    }


    public Integer getCreatorClientId() {
        return mCreatorClientId;
    }


    public Integer getUpdaterClientId() {
        return mUpdaterClientId;
    }


    public String getFreightTrackingNumber() {
        return mFreightTrackingNumber;
    }


    public String getFreightProvider() {
        return mFreightProvider;
    }


    public String getTransactionId() {
        return mTransactionId;
    }


    public Integer getVendorOrderId() {
        return mVendorOrderId;
    }


    public Double getVendorDiscount() {
        return mVendorDiscount;
    }


    public Double getFreightTax() {
        return mFreightTax;
    }


    public Double getSubtotalTax() {
        return mSubtotalTax;
    }


    public String getStripeToken() { return mStripeToken; }

    public String getKinJwt() {
        return mKinJwt;
    }

    public void setKinJwt(String mKinToken) {
        this.mKinJwt = mKinToken;
    }


    public String getKinConfirmJwt() {
        return mKinConfirmJwt;
    }

    public void setKinConfirmJwt(String mKinConfirmJwt) {
        this.mKinConfirmJwt = mKinConfirmJwt;
    }

    public void setStripeToken(String stripeToken) { mStripeToken = stripeToken;
    }


    public String getStripeCustomerId() { return mStripeCustomerId;
    }


    public void setStripeCustomerId(String stripeCustomerId) { mStripeCustomerId = stripeCustomerId;
    }


    public Boolean isStripeCreateCustomer() {
        return mStripeCreateCustomer;
    }


    public void setStripeCreateCustomer(Boolean stripeCreateCstomer) {
        mStripeCreateCustomer = stripeCreateCstomer;
    }


    /**
     * Has no setter; returns null when the payload omitted "did_charge".
     */
    public Boolean didCharge() {
        return mDidCharge;
    }


    public String getLanguage() {
        return mLanguage;
    }


    public void setLanguage(String language) {
        mLanguage = language;
    }


    /**
     * Returns the boxed flag, so callers unboxing it directly get a NullPointerException when it
     * was never set.
     */
    public Boolean getEnableSms() {
        return mEnableSms;
    }


    public void setEnableSms(Boolean enableSms) {
        mEnableSms = enableSms;
    }


    /**
     * Stored as given; it is not computed from the line items' quantities here.
     */
    public Integer getTotalQuantity() {
        return mTotalQuantity;
    }


    public void setTotalQuantity(Integer totalQuantity) {
        mTotalQuantity = totalQuantity;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }


    public List<PrintServiceShippingMethod> getShippingMethods() {
        // Same null-or-resolve pattern as getLineItems, applied to the "shipping_methods"
        // relationship.
        if (shippingMethods != null) {
            return shippingMethods.get(getContext());
        }

        return null;
    }

    /**
     * The field has no getter, so a method set here cannot be read back through this class.
     */
    public void setShippingMethod(HasOne<PrintServiceShippingMethod> method) {
        shippingMethod = method;
    }

}
