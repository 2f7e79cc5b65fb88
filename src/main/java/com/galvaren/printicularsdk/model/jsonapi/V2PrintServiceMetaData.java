package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IPrintServiceMetaData;
import com.squareup.moshi.Json;

import java.io.Serializable;

/**
 * The "metaData" object of a print service: whether prices are shown with tax, and whether the
 * confirmation shows the fulfilment (autopilot) order id. Either flag is null when not sent.
 */
public class V2PrintServiceMetaData implements IPrintServiceMetaData, Serializable {

    @Json(name = "displayTax")
    private Boolean displayTax;

    @Json(name = "displayAutopilotOrderId")
    private Boolean displayAutopilotOrderId;

    /**
     * Boxed Boolean, so it is null when not sent and unboxing it in a plain if throws. Callers
     * must handle null first.
     */
    @Override
    public Boolean shouldDisplayTax() {
        return displayTax;
    }

    @Override
    public Boolean shouldDisplayAutopilotOrderId() {
        return displayAutopilotOrderId;
    }
}
