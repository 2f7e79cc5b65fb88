/*
 * Maps a JSON:API "Client" resource that carries app-wide settings. These are link and contact
 * strings, a minimum font size kept as a String, and relationships to regions, products, template
 * text colors and fonts, and client print services. Each relationship getter resolves against this
 * resource's own document and returns null when the relationship was never set; otherwise it
 * returns a new list. getPrintServices goes one step further and resolves each client print
 * service's own print service. Some values have two getters with different capitalisation, and the
 * setters replace fields or whole relationships directly.
 */
package com.galvaren.printicularsdk.model.jsonapi;

import com.galvaren.printicularsdk.model.jsonapi.base.IClient;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion;
import com.galvaren.printicularsdk.model.jsonapi.base.IColor;
import com.galvaren.printicularsdk.model.jsonapi.base.IFont;
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.HasMany;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "Client")
public class V2Client extends Resource implements IClient, Serializable {

    public V2Client() {

    }

    @Json(name="name")
    private String name;

    @Json(name="deeplinkRegister")
    private String deeplinkRegister;

    @Json(name="deeplinkReset")
    private String deeplinkReset;

    @Override
    public String getDeepLinkRegister() {
        // Returns the same field as getDeeplinkRegister; this camel-cased form, with a capital L,
        // is the one that implements IClient.
        return this.deeplinkRegister;
    }

    @Override
    public String getDeepLinkReset() {
        return this.deeplinkReset;
    }

    @Json(name="minFontSize")
    private String minFontSize;

    @Json(name="privacyPolicyUrl")
    private String privacyPolicyUrl;

    @Override
    public String getPrivacyPolicyUrl() {
        return this.privacyPolicyUrl;
    }

    @Json(name="termsAndConditionsUrl")
    private String termsAndConditionsUrl;
    @Override
    public String getTermsAndConditionsUrl() {
        return this.termsAndConditionsUrl;
    }

    @Json(name="uploadBucket")
    private String uploadBucket;

    @Override
    public String getUploadBucket() {
        return this.uploadBucket;
    }

    @Json(name="storeLink")
    private String storeLink;

    @Override
    public String getStoreLink() {
        return this.storeLink;
    }

    @Json(name="supportEmail")
    private String supportEmail;

    @Override
    public String getSupportEmail() {
        return this.supportEmail;
    }

    @Json(name="supportUrl")
    private String supportUrl;

    @Override
    public String getSupportUrl() {
        return this.supportUrl;
    }

    /**
     * The JSON key "selectedClientRegion" fills this field, which getDefaultRegion then exposes.
     */
    @Json(name="selectedClientRegion")
    private HasOne<V2ClientRegion> defaultClientRegion;

    @Override
    public IClientRegion getDefaultRegion() {
        // An absent relationship leaves the field null, so the guard avoids calling get on null
        // and returns null instead.
        if (defaultClientRegion == null) return null;
        return defaultClientRegion.get(this.getDocument());
    }

    @Json(name = "clientRegions")
    private HasMany<V2ClientRegion> clientRegions;

    @Override
    public List<IClientRegion> getClientRegions() {
        if (clientRegions == null) return null;
        // Copying into a new ArrayList widens List<V2ClientRegion> to List<IClientRegion>, which a
        // plain cast could not do. It also keeps callers' changes away from the relationship.
        return new ArrayList<>(clientRegions.get(this.getDocument()));
    }

    @Json(name="clientProducts")
    private HasMany<V2ClientProduct> clientProducts;

    @Override
    public List<IClientProduct> getClientProducts() {
        if (clientProducts == null) return null;
        return new ArrayList<>(clientProducts.get(this.getDocument()));
    }

    @Override
    public List<IColor> getTemplateColors() {
        if (templateTextColors == null) return null;
        // Resolves the "templateTextColors" relationship, so the colors returned are the template
        // text colors.
        return  new ArrayList<>(templateTextColors.get(this.getDocument()));
    }

    @Override
    public List<IFont> getTemplateFonts() {
        if (templateFonts == null) return null;
        // The field behind this getter is filled from the JSON key "templateTextFonts".
        return new ArrayList<>(templateFonts.get(this.getDocument()));
    }

    @Override
    public String getMinimumFontSize() { return minFontSize; }

    @Json(name = "templateTextColors")
    private HasMany<V2ClientTemplateTextColor> templateTextColors;

    @Json(name = "templateTextFonts")
    private HasMany<V2ClientTemplateTextFont> templateFonts;

    @Json(name = "clientPrintServices")
    private HasMany<V2ClientPrintService> clientPrintServices;

    @Override
    public List<IClientPrintService> getClientPrintServices() {
        // Uses the same null-or-copy rule as the other relationship getters, with the null check
        // inverted.
        if (clientPrintServices != null) return new ArrayList<>(clientPrintServices.get(this.getDocument()));
        return null;
    }

    @Override
    public List<IPrintService> getPrintServices() {
        // Builds on getClientPrintServices. A missing relationship therefore gives null, while a
        // present but empty one gives an empty list.
        List<IClientPrintService> clientPrintServiceList = getClientPrintServices();
        if (clientPrintServiceList == null) return null;
        List<IPrintService> printServices = new ArrayList<>();
        for (IClientPrintService clientPs : clientPrintServiceList) {
            IPrintService printService = clientPs.getPrintService();
            // Entries whose print service does not resolve are skipped, and order is kept. For
            // example, three client print services with one unresolved yield a list of two print
            // services.
            if (printService != null) printServices.add(printService);
        }
        return printServices;
    }

    @Json(name="paymentConfig")
    private PaymentConfig paymentConfig;


    public String getDeeplinkRegister() {
        return deeplinkRegister;
    }
    public String getDeeplinkReset() { return deeplinkReset; }

    public String getMinFontSize() {
        return minFontSize;
    }

    public String getName() {
        return name;
    }

    public void setMinFontSize(String minFontSize) {
        // Changes the value seen by both getMinFontSize and getMinimumFontSize.
        this.minFontSize = minFontSize;
    }

    public void setDeeplinkReset(String deeplinkReset) {
        this.deeplinkReset = deeplinkReset;
    }

    public void setDeeplinkRegister(String deeplinkRegister) {
        this.deeplinkRegister = deeplinkRegister;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the whole relationship. Lists handed out earlier by the getters are copies, so they
     * keep the old entries.
     */
    public void setClientPrintServices(HasMany<V2ClientPrintService> clientPrintServices) { this.clientPrintServices = clientPrintServices; }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    public void setUploadBucket(String uploadBucket) {
        this.uploadBucket = uploadBucket;
    }

    public void setStoreLink(String storeLink) {
        this.storeLink = storeLink;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public void setClientProducts(HasMany<V2ClientProduct> clientProducts) { this.clientProducts = clientProducts; }
}
