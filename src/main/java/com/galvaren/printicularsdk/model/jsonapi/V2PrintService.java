/*
 * Models a JSON:API PrintService resource: display name, fulfillment type, coupon and SMS flags,
 * tax display and metadata come from JSON, and getters hand them back as read. The product list is
 * kept only on this object, set through setProducts and returned by getProducts. Several interface
 * methods, covering retailer pricing, default currency, default product ids and quantity limits,
 * return null on every call.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintServiceMetaData;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "PrintService")
public class V2PrintService extends Resource implements IPrintService, Serializable {

  @Json(name = "displayName")
  private String displayName;

  @Json(name = "displayTax")
  private Boolean displayTax;

  /**
   * The three enforce flags are transient, so Java serialization of this object leaves them out;
   * they are read and written through the isEnforce and setEnforce methods.
   */
  @Json(name = "enforceCurrency")
  private transient boolean enforceCurrency;

  @Json(name = "enforceRetailerPricing")
  private transient boolean enforceRetailerPricing;

  @Json(name = "enforceUserAddress")
  private transient boolean enforceUserAddress;

  @Json(name = "fulfillmentType")
  private FulfillmentType fulfillmentType;

  /**
   * The JSON key is hasCoupon, singular; both getHasCoupons and hasCoupons return this field.
   */
  @Json(name = "hasCoupon")
  private Boolean hasCoupons;

  @Json(name = "metaData")
  private V2PrintServiceMetaData metaData;

  @Json(name = "name")
  private String name;

  /**
   * Read from enableSmsNotification; getSmsNotifications and hasSmsNotifications both return it.
   */
  @Json(name = "enableSmsNotification")
  private Boolean smsNotifications;

  /**
   * Transient and starts null; only setProducts fills it.
   */
  private transient List<IProduct> products = null;

  public V2PrintService() {
  }

  /**
   * Always null; the enforceRetailerPricing flag is reached through isEnforceRetailerPricing.
   */
  @Override
  public Boolean doesEnforceRetailerPricing() {
    return null;
  }

  @Override
  public String getDefaultCurrency() {
    return null;
  }

  @Override
  public String getDefaultRectangleProductId() {
    return null;
  }

  @Override
  public String getDefaultSquareProductId() {
    return null;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  @Override
  public FulfillmentType getFulfillmentType() {
    return fulfillmentType;
  }

  public Boolean getHasCoupons() {
    return hasCoupons;
  }

  @Override
  public IPrintServiceMetaData getMetaData() {
    return metaData;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Integer getPrintQuantityLimit() {
    return null;
  }

  @Override
  public Integer getPrintQuantityLimitPerLineItem() {
    return null;
  }

  @Override
  public List<IProduct> getProducts() {
    return products;
  }

  public Boolean getSmsNotifications() {
    return smsNotifications;
  }

  @Override
  public Boolean hasCoupons() {
    return hasCoupons;
  }

  @Override
  public Boolean hasSmsNotifications() {
    return smsNotifications;
  }

  public boolean isEnforceCurrency() {
    return enforceCurrency;
  }

  public boolean isEnforceRetailerPricing() {
    return enforceRetailerPricing;
  }

  public boolean isEnforceUserAddress() {
    return enforceUserAddress;
  }

  public void setEnforceCurrency(boolean enforceCurrency) {
    this.enforceCurrency = enforceCurrency;
  }

  public void setEnforceRetailerPricing(boolean enforceRetailerPricing) {
    this.enforceRetailerPricing = enforceRetailerPricing;
  }

  public void setEnforceUserAddress(boolean enforceUserAddress) {
    this.enforceUserAddress = enforceUserAddress;
  }

  public void setHasCoupons(Boolean hasCoupons) {
    this.hasCoupons = hasCoupons;
  }

  /**
   * Null clears the list; otherwise the elements are copied into a new ArrayList, which also lets
   * a list of any IProduct subtype be stored as List<IProduct>. Later changes to the caller's list
   * do not reach this object.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void setProducts(List<? extends IProduct> products) {
    if (products == null) {
      this.products = null;
      return;
    }
    this.products = new ArrayList<IProduct>(products);
  }

  public void setSmsNotifications(Boolean smsNotifications) {
    this.smsNotifications = smsNotifications;
  }

  /**
   * Returns the displayTax attribute, null when absent.
   */
  @Override
  public Boolean shouldDisplayTax() {
    return displayTax;
  }

}
