/*
 * Models the JSON:API ClientRegionPrintService resource that joins a region to a print service and
 * a client print service. Each getter returns null when its relationship field is absent and
 * otherwise resolves the linked resource against this resource's document.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IClientPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegionPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ClientRegionPrintService")
public class V2ClientRegionPrintService extends Resource implements IClientRegionPrintService {

  @Json(name = "clientPrintService")
  HasOne<V2ClientPrintService> clientPrintService;

  @Json(name = "printService")
  HasOne<V2PrintService> printService;

  @Override
  public IClientPrintService getClientPrintService() {
    if (clientPrintService == null) {
      return null;
    }
    return clientPrintService.get(getDocument());
  }

  @Override
  public IPrintService getPrintService() {
    if (printService == null) {
      return null;
    }
    return printService.get(getDocument());
  }

}
