/*
 * Maps a JSON:API "ClientPrintService" resource that links a client to one print service. It also
 * holds default square and rectangular products, its own contact and legal links, and a payment
 * config. Each HasOne getter resolves within the resource's document and returns null when the
 * relationship is absent. V2Client.getPrintServices relies on that null to leave out unresolved
 * entries.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IClientPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.squareup.moshi.Json;

import java.io.Serializable;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "ClientPrintService")
public class V2ClientPrintService extends Resource implements IClientPrintService, Serializable {
    @Json(name = "printService")
    private HasOne<V2PrintService> printService;

    @Json(name = "defaultSquareProduct")
    private HasOne<V2Product> defaultSquareProduct;

    @Json(name = "defaultRectProduct")
    private HasOne<V2Product> defaultRectProduct;

    @Override
    public IProduct getDefaultRectProduct() {
        // A missing "defaultRectProduct" relationship leaves the field null. The guard returns
        // null rather than calling get on it.
        if (defaultRectProduct != null) {
            return defaultRectProduct.get(getDocument());
        }
        return null;
    }

    @Override
    public IProduct getDefaultSquareProduct() {
        // Uses the same absent-gives-null rule as getDefaultRectProduct, applied to the square
        // default product.
        if (defaultSquareProduct != null) {
            return defaultSquareProduct.get(getDocument());
        }
        return null;
    }

    @Json(name="privacyPolicyUrl")
    private String privacyPolicyUrl;

    @Override
    public String getPrivacyPolicyUrl() {
        return this.privacyPolicyUrl;
    }

    @Json(name="supportEmail")
    private String supportEmail;

    @Override
    public String getSupportEmail() {
        return this.supportEmail;
    }

    public String getSupportUrl() {
        return this.supportUrl;
    }

    @Json(name="supportUrl")
    private String supportUrl;

    @Json(name="termsAndConditionsUrl")
    private String termsAndConditionsUrl;
    @Override
    public String getTermsAndConditionsUrl() {
        return this.termsAndConditionsUrl;
    }


    @Json(name="paymentConfig")
    private PaymentConfig paymentConfig;

    @Override
    public PaymentConfig getPaymentConfig() {
        return this.paymentConfig;
    }

    public void setPrintService(HasOne<V2PrintService> printService) {
        // Replaces the relationship, so later getPrintService calls resolve the new reference
        // against this resource's document.
        this.printService = printService;
    }

    @Override
    public V2PrintService getPrintService() {
        if (printService != null) return printService.get(this.getDocument());
        return  null;
    }


}
