/*
 * Models the JSON:API ClientRegionProductList resource, pairing a product list with the locale and
 * section strings it applies to. Locale and section are returned as read, while getProductList
 * resolves the productList relationship against this resource's document and gives null when that
 * relationship is absent.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegionProductList;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductList;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ClientRegionProductList")
public class V2ClientRegionProductList extends Resource implements IClientRegionProductList {

  @Json(name = "locale")
  private String locale;

  @Json(name = "productList")
  private HasOne<V2ProductList> productList;

  @Json(name = "section")
  private String section;

  @Override
  public String getLocale() {
    return locale;
  }

  @Override
  public IProductList getProductList() {
    if (productList == null) {
      return null;
    }
    return productList.get(getDocument());
  }

  @Override
  public String getSection() {
    return section;
  }

}
