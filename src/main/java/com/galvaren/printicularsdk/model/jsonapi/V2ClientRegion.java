/*
 * Models a JSON:API ClientRegion resource, returning plain attributes as read and resolving its
 * relationships against the document the resource came from. Each relationship getter returns null
 * when its field is absent and otherwise looks the linked resources up through getDocument(). The
 * three availability checks all start from getClientRegionPrintServices, so each call builds a
 * fresh list and then inspects the fulfillment type of each resolved print service.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegionPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegionProductList;
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.UserFlowType;
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ClientRegion")
public class V2ClientRegion extends Resource implements IClientRegion {

  /**
   * Primitive, so it reads false when the attribute is missing; isForAllCountries returns it.
   */
  @Json(name = "allCountries")
  private boolean allCountries;

  /**
   * The region's print services, read through getClientRegionPrintServices, on which all three
   * availability checks depend.
   */
  @Json(name = "clientRegionPrintServices")
  private HasMany<V2ClientRegionPrintService> clientRegionPrintServices;

  @Json(name = "clientRegionProductLists")
  private HasMany<V2ClientRegionProductList> clientRegionProductLists;

  @Json(name = "countryCodes")
  private String[] countryCodes;

  @Json(name = "defaultDeliveryPrintService")
  private HasOne<V2ClientRegionPrintService> defaultDeliveryPrintService;

  @Json(name = "defaultPickupPrintService")
  private HasOne<V2ClientRegionPrintService> defaultPickupPrintService;

  @Json(name = "displayName")
  private String displayName;

  @Json(name = "name")
  private String name;

  @Json(name = "slug")
  private String slug;

  @Json(name = "userFlow")
  private UserFlowType userFlow;

  @Override
  public List<IClientRegionPrintService> getClientRegionPrintServices() {
    // A region without this relationship yields null rather than an empty list; the availability
    // checks below turn that into false.
    if (clientRegionPrintServices == null) {
      return null;
    }
    // Copies the resolved resources into a new ArrayList, which also widens the element type to
    // the interface; changes to the returned list do not reach the relationship.
    return new ArrayList<>(clientRegionPrintServices.get(getDocument()));
  }

  @Override
  public List<IClientRegionProductList> getClientRegionProductLists() {
    if (clientRegionProductLists == null) {
      return null;
    }
    return new ArrayList<>(clientRegionProductLists.get(getDocument()));
  }

  @Override
  public String[] getCountryCodes() {
    return countryCodes;
  }

  @Override
  public IClientRegionPrintService getDefaultDeliveryPrintService() {
    if (defaultDeliveryPrintService == null) {
      return null;
    }
    // Resolves the single linked resource against this resource's document.
    return defaultDeliveryPrintService.get(getDocument());
  }

  @Override
  public IClientRegionPrintService getDefaultPickupPrintService() {
    if (defaultPickupPrintService == null) {
      return null;
    }
    return defaultPickupPrintService.get(getDocument());
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getSlug() {
    return slug;
  }

  @Override
  public UserFlowType getUserFlow() {
    return userFlow;
  }

  /**
   * True as soon as any resolved print service has DELIVERY fulfillment; false when the
   * relationship is missing or no entry matches.
   */
  @Override
  public boolean isDeliveryAvailable() {
    List<IClientRegionPrintService> services = getClientRegionPrintServices();

    if (services == null) {
      return false;
    }

    for (IClientRegionPrintService service : services) {
      // Entries whose print service does not resolve are skipped, as in isSingleRetailer.
      if (service.getPrintService() != null
          && service.getPrintService().getFulfillmentType() == FulfillmentType.DELIVERY) {
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean isForAllCountries() {
    return allCountries;
  }

  /**
   * Same scan as isDeliveryAvailable, looking for PICKUP fulfillment instead.
   */
  @Override
  public boolean isPickupAvailable() {
    List<IClientRegionPrintService> services = getClientRegionPrintServices();

    if (services == null) {
      return false;
    }

    for (IClientRegionPrintService service : services) {
      if (service.getPrintService() != null
          && service.getPrintService().getFulfillmentType() == FulfillmentType.PICKUP) {
        return true;
      }
    }

    return false;
  }

  /**
   * True only when exactly one resolved print service has PICKUP fulfillment; delivery services
   * and entries that do not resolve are ignored. Entries are counted, not deduplicated, so two
   * links to the same pickup service give false. Example: PICKUP, DELIVERY and an unresolved entry
   * give a count of 1 and true; adding a second PICKUP makes the count 2 and the result false.
   */
  @Override
  public boolean isSingleRetailer() {
    List<IClientRegionPrintService> services = getClientRegionPrintServices();

    if (services == null) {
      return false;
    }

    List<IPrintService> pickupPrintServices = new ArrayList<>();

    for (IClientRegionPrintService service : services) {
      IPrintService printService = service.getPrintService();
      if (printService != null) {
        if (printService.getFulfillmentType() == FulfillmentType.PICKUP) {
          pickupPrintServices.add(printService);
        }
      }
    }

    if (pickupPrintServices.size() == 1) {
      return true;
    }

    return false;
  }

}
