/*
 * Holds the mutable state of one print order while the user builds and places it: the order items
 * and their line items, plus the selected region, print service, store, address, shipping option,
 * coupon, payment config, templates and content loaded from the API. Most members are plain
 * getters and setters. The derived queries walk v2OrderItems and their line items to flatten them,
 * collect product codes, sum quantities and test product categories. setSelectedRegion builds
 * printServiceSettings from the region, and getClientPrintService matches the chosen print service
 * against that region, so a region must be set before either gives a result. resetAndKeepPhotos
 * clears cached API data and the singleton place-order screen states, but keeps the order items
 * that are not product items.
 */
package com.zenvatia.printicularandroid.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvaren.printicularsdk.model.jsonapi.base.IAddress;
import com.galvaren.printicularsdk.model.jsonapi.base.IClient;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegion;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegionPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IClientRegionProductList;
import com.galvaren.printicularsdk.model.jsonapi.base.IColor;
import com.galvaren.printicularsdk.model.jsonapi.base.IFont;
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IShippingOption;
import com.galvaren.printicularsdk.model.jsonapi.base.IStore;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.galvaren.printicularsdk.model.jsonapi.imagetransformations.ImageTransformType;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PaymentConfiguration;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate;
import com.zenvatia.printicularandroid.model.v2.V2LineItem;
import com.zenvatia.printicularandroid.model.v2.V2OrderItem;
import com.zenvatia.printicularandroid.screen.placeordernew.model.BasicInfoState;
import com.zenvatia.printicularandroid.screen.placeordernew.model.DeliveryInfoState;
import com.zenvatia.printicularandroid.screen.placeordernew.model.OrderInfoState;
import com.zenvatia.printicularandroid.screen.placeordernew.model.PaymentInfoState;
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState;
import com.zenvatia.printicularandroid.screen.placeordernew.model.StoreInfoState;
import com.zenvatia.printicularandroid.settings.IPrintServiceSettings;
import com.zenvatia.printicularandroid.settings.PrintServiceSettings;
import com.zenvatia.printicularandroid.util.ProductUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The mutable variables required to place a single order
 */
@SuppressWarnings("WeakerAccess")
public class PrinticularOrder implements Serializable {

    /**
     * The only list of order items. It is final and reset edits it in place, so a reference
     * returned by getV2OrderItems stays live. Callers that add or remove items change the order
     * directly.
     */
    @NonNull
    private final List<V2OrderItem> v2OrderItems = new ArrayList<>();

    //submit the order config
    public boolean acceptTerms = true;
    public boolean receiveSms = false;

    private IClient client;
    private String promoId;
    private List<IClientRegionProductList> clientRegionProductLists;
    /**
     * Stays null until generateNonce or setNonce is called.
     */
    private String nonce = null;

    private String referrer = null;
    private String referralCode = null;

    private List<ProductTemplate> cardProductTemplates;

    /**
     * The reorder flag and reOrderCountry are set independently, and neither one checks the other.
     */
    private boolean isReOrder = false;
    private String reOrderCountry = null;

    @Nullable
    private List<ImageTransformType> availableImageTransforms;

    /**
     * Keyed by product type. Adding templates under an existing key replaces the earlier list
     * rather than merging with it.
     */
    private HashMap<String, List<ProductTemplate>> licensedProductTemplates = new HashMap<>();
    /**
     * Keyed by product id. A second template for the same id overwrites the first.
     */
    private final HashMap<String, ProductTemplate> defaultProductTemplates = new HashMap<>();

    @Nullable
    private ProductGroup productGroup = null;

    /**
     * Marked nullable, but it starts as an empty set and reset replaces it with a new empty set.
     * No setter exists, so callers fill the set returned by the getter.
     */
    @Nullable
    private Set<Integer> mAvailableSpecialCategoryIds = new HashSet<>();

    /**
     * Clears the selected print service, address, store, nearest flag, coupon and special category
     * ids, and resets every place-order screen state. Client, region, printServiceSettings,
     * templates, nonce, shipping and payment config are left as they are. Product order items are
     * dropped, while other items keep their line items but lose the fetched product, which must be
     * loaded again.
     */
    @SuppressWarnings("unused")
    public void resetAndKeepPhotos() {

        //reset cached API data
        mPrintService = null;
        mAddress = null;
        mStore = null;
        mCurrentStoreNearest = false;
        // A new set is assigned rather than the old one cleared, so a set obtained earlier from
        // getAvailableSpecialCategoryIds keeps its old ids.
        mAvailableSpecialCategoryIds = new HashSet<>();
        mCouponCode = null;

        //reset the place order screens
        BasicInfoState.INSTANCE.resetState();
        DeliveryInfoState.INSTANCE.resetState();
        OrderInfoState.INSTANCE.resetState();
        PaymentInfoState.INSTANCE.resetState();
        ShippingOptionInfoState.INSTANCE.resetState();
        StoreInfoState.INSTANCE.resetState();

        // An explicit iterator is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        for (Iterator<V2OrderItem> iterator = v2OrderItems.iterator(); iterator.hasNext(); ) {
            V2OrderItem orderItem = iterator.next();
            if (orderItem.isProductOrderItem()) {

                //wipe product order items
                iterator.remove();
            } else {
                for (V2LineItem lineItem : orderItem.getLineItems()) {

                    //reset the API fetched products
                    lineItem.setProduct(null);
                }
            }
        }
    }

    @NonNull
    public Map<String, List<ProductTemplate>> getLicensedProductTemplates() {
        // Returns the live map, not a copy, so changes made by callers affect this order.
        return licensedProductTemplates;
    }

    public void addLicensedProductTemplates(String productType, List<ProductTemplate> templates) {
        licensedProductTemplates.put(productType, templates);
    }

    public void addDefaultProductTemplate(String productId, ProductTemplate template) {
        defaultProductTemplates.put(productId, template);
    }

    public HashMap<String, ProductTemplate> getDefaultProductTemplates() {
        return defaultProductTemplates;
    }

    public List<IClientRegionProductList> getClientRegionProductLists() {
        return clientRegionProductLists;
    }

    public void setClientRegionProductLists(List<IClientRegionProductList> clientRegionProductLists) {
        this.clientRegionProductLists = clientRegionProductLists;
    }

    @Nullable
    public ProductGroup getProductGroup() {
        return productGroup;
    }

    public void setProductGroup(@Nullable ProductGroup productGroup) {
        this.productGroup = productGroup;
    }

    /**
     * Replaces any earlier nonce with a random UUID string, so each call gives a new value.
     */
    public void generateNonce(){
        nonce = UUID.randomUUID().toString();
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    @Nullable
    public Set<Integer> getAvailableSpecialCategoryIds() {
        return mAvailableSpecialCategoryIds;
    }

    public IClient getClient() {
        return client;
    }

    public void setClient(IClient client) {
        this.client = client;
    }

    private IClientRegion region;

    private IPrintServiceSettings printServiceSettings;

    @Nullable
    public IClientRegion getSelectedRegion() {
        return region;
    }

    /**
     * A null region clears the region but leaves the previous printServiceSettings in place.
     */
    public void setSelectedRegion(IClientRegion region) {
        this.region = region;
        if (region != null) {
            // Each default id is null when any link in the chain is null. Otherwise the string id
            // is parsed, for example "12" gives 12, and a non-numeric id throws
            // NumberFormatException.
            Integer defaultPickupPrintServiceId = region.getDefaultPickupPrintService() != null
                    && region.getDefaultPickupPrintService().getPrintService() != null
                    && region.getDefaultPickupPrintService().getPrintService().getId() != null
                    ? Integer.parseInt(region.getDefaultPickupPrintService().getPrintService().getId())
                    : null;
            Integer defaultDeliveryPrintServiceId = region.getDefaultDeliveryPrintService() != null
                    && region.getDefaultDeliveryPrintService().getPrintService() != null
                    && region.getDefaultDeliveryPrintService().getPrintService().getId() != null
                    ? Integer.parseInt(region.getDefaultDeliveryPrintService().getPrintService().getId())
                    : null;

            // The settings object is rebuilt from the region's flags each time a non-null region
            // is set.
            this.printServiceSettings = new PrintServiceSettings(region.isSingleRetailer(),
                    region.isPickupAvailable(),
                    defaultPickupPrintServiceId,
                    region.isDeliveryAvailable(),
                    defaultDeliveryPrintServiceId);
        }
    }

    private IAddress mAddress = null;

    public IAddress getAddress() {
        return mAddress;
    }

    public void setAddress(@Nullable IAddress mAddress) {
        this.mAddress = mAddress;
    }

    private IPrintService mPrintService = null;

    @Nullable
    public IPrintService getPrintService() {
        return mPrintService;
    }

    public void setPrintService(IPrintService mPrintService) {
        this.mPrintService = mPrintService;
    }

    private IStore mStore = null;

    private boolean mCurrentStoreNearest = false;

    @Nullable
    public IStore getStore() {
        return mStore;
    }

    /**
     * The store and its nearest flag are always set together, so the flag describes the store
     * currently held.
     */
    public void setStore(IStore store, boolean nearestStore) {
        mStore = store;
        mCurrentStoreNearest = nearestStore;
    }

    /**
     * Builds a new list on each call, in order-item order. Adding to or removing from it does not
     * change the order, but the line items inside are the same objects.
     */
    @NonNull
    public List<V2LineItem> getAllV2LineItems() {
        ArrayList<V2LineItem> v2LineItems = new ArrayList<>();
        for (V2OrderItem orderItem : v2OrderItems) {
            v2LineItems.addAll(orderItem.getLineItems());
        }
        return v2LineItems;
    }

    @NonNull
    public List<V2OrderItem> getV2OrderItems() {
        return v2OrderItems;
    }

    public boolean isCurrentStoreNearest() {
        return mCurrentStoreNearest;
    }

    @Nullable
    private String mRetailerCurrency = null;

    public String getRetailerCurrency() {
        return mRetailerCurrency;
    }

    public void setRetailerCurrency(@Nullable String mRetailerCurrency) {
        this.mRetailerCurrency = mRetailerCurrency;
    }

    /**
     * These three template lookups read straight from the client, so they throw
     * NullPointerException if setClient has not been called with a non-null client.
     */
    @Nullable
    public List<IFont> getTemplateFonts() {
        return client.getTemplateFonts();
    }

    @Nullable
    public List<IColor> getTemplateTextColors() {
        return client.getTemplateColors();
    }

    @Nullable
    public String getMinimumTextSize() {
        return client.getMinimumFontSize();
    }

    /**
     * A HashSet removes duplicate codes, so the result order is not defined. Line items without a
     * product are skipped. For example, line items with codes "A", "A" and a null product give
     * ["A"].
     */
    @NonNull
    public List<String> getV2ProductCodeList() {
        Set<String> productCodes = new HashSet<>();
        for (V2LineItem lineItem : getAllV2LineItems()) {
            if (lineItem.getProduct() != null) {
                productCodes.add(lineItem.getProduct().getProductCode());
            }
        }
        return new ArrayList<>(productCodes);
    }

    @Nullable
    private String mCouponCode = null;

    /**
     * An empty code is normalised to null and stored back, so callers only need to test for null.
     */
    @Nullable
    public String getCouponCode() {
        if (mCouponCode == null || mCouponCode.isEmpty()) {
            mCouponCode = null;
        }

        return mCouponCode;
    }

    public void setCouponCode(@Nullable String couponCode) {
        mCouponCode = couponCode;
    }

    /**
     * Returns at the first special-category line item. An order with no line items gives false.
     * Products may be null after a reset and are passed on as they are.
     */
    public boolean doesIncludeSpecialProducts() {
        for (V2OrderItem orderItem : v2OrderItems) {
            for (V2LineItem lineItem : orderItem.getLineItems()) {
                if (ProductUtils.INSTANCE.isSpecialCategoryProduct(lineItem.getProduct())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * This is not the negation of doesIncludeSpecialProducts. A mixed order makes both true, and
     * an empty order makes both false.
     */
    public boolean doesIncludeStandardProducts() {
        for (V2OrderItem orderItem : v2OrderItems) {
            for (V2LineItem lineItem : orderItem.getLineItems()) {
                if (!ProductUtils.INSTANCE.isSpecialCategoryProduct(lineItem.getProduct())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns an empty string when no print service is selected. Otherwise it returns the
     * service's name as given.
     */
    public String getCurrentPrintServiceNameOrEmpty() {
        if (mPrintService == null) {
            return "";
        }

        return mPrintService.getName();
    }

    /**
     * Returns true as soon as one order item is delivery-only, and false when there are no items.
     */
    public boolean hasDeliveryOnlyProduct() {
        if (v2OrderItems != null) {
            for (V2OrderItem v2OrderItem : v2OrderItems) {
                if (v2OrderItem.isDeliveryOnly()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches the selected region's print service list for an entry whose print service id equals
     * the selected service's id, compared as strings. Returns null when the region, its list or
     * the selected service is missing, or when nothing matches.
     */
    public IClientPrintService getClientPrintService() {
        if (region != null && region.getClientRegionPrintServices() != null && mPrintService != null) {
            for (IClientRegionPrintService clientRegionPrintService : region.getClientRegionPrintServices()) {
                if (clientRegionPrintService != null
                        && clientRegionPrintService.getPrintService() != null
                        && clientRegionPrintService.getPrintService().getId() != null
                        && clientRegionPrintService.getPrintService().getId().equals(mPrintService.getId())) {
                    return clientRegionPrintService.getClientPrintService();
                }
            }
        }
        return null;
    }

    /**
     * Unlike getClientPrintService, this searches the client's own list by the given id and
     * ignores the region and the selected service. Returns null if the client, its list or a match
     * is missing.
     */
    public IClientPrintService getClientPrintServiceForPrintService(String printServiceId) {
        if (client != null && client.getClientPrintServices() != null) {
            for (IClientPrintService clientPrintService : client.getClientPrintServices()) {
                if (clientPrintService != null && clientPrintService.getPrintService() != null
                        && clientPrintService.getPrintService().getId() != null
                        && clientPrintService.getPrintService().getId().equals(printServiceId)) {
                    return clientPrintService;
                }
            }
        }
        return null;
    }

    @Nullable
    private PaymentConfiguration paymentConfig;

    public void setPaymentConfig(@Nullable PaymentConfiguration paymentConfig) {
        this.paymentConfig = paymentConfig;
    }

    @Nullable
    public PaymentConfiguration getPaymentConfig() {
        return paymentConfig;
    }

    @Nullable
    private Content content;

    public void setContent(@Nullable Content content) {
        this.content = content;
    }

    @Nullable
    public Content getContent() {
        return content;
    }

    @Nullable
    private List<Content> confirmationContent;

    public void setConfirmationContent(@Nullable List<Content> content) {
        this.confirmationContent = content;
    }

    @Nullable
    public List<Content> getConfirmationContent() {
        return confirmationContent;
    }

    @Nullable
    public String getPromoId() {
        return promoId;
    }

    @SuppressWarnings("SameParameterValue")
    public void setPromoId(@Nullable String promoId) {
        this.promoId = promoId;
    }

    private boolean hasLoadedPromo;

    public boolean getHasLoadedPromo() {
        return hasLoadedPromo;
    }

    @SuppressWarnings("SameParameterValue")
    public void setHasLoadedPromo(boolean hasLoadedPromo) {
        this.hasLoadedPromo = hasLoadedPromo;
    }

    /**
     * Creates and stores an empty list when none is set, so it never returns null. Setting null
     * makes the next call create a new empty list.
     */
    public List<ProductTemplate> getCardProductTemplates() {
        if (null == cardProductTemplates) {
            this.cardProductTemplates = new ArrayList<>();
        }

        return cardProductTemplates;
    }

    public void setCardProductTemplates(List<ProductTemplate> templates) {
        this.cardProductTemplates = templates;
    }

    /**
     * This public field and the accessor of the same name read the same value.
     */
    public boolean shouldShowPromoDialog;

    public boolean shouldShowPromoDialog() {
        return shouldShowPromoDialog;
    }

    public void setShouldShowPromoDialog(boolean shouldShowPromoDialog) {
        this.shouldShowPromoDialog = shouldShowPromoDialog;
    }

    public List<ImageTransformType> getAvailableImageTransforms() {
        return availableImageTransforms;
    }

    public void setAvailableImageTransforms(List<ImageTransformType> availableImageTransforms) {
        this.availableImageTransforms = availableImageTransforms;
    }

    /**
     * Sums the quantities over all flattened line items and skips null entries. For example,
     * quantities 2 and 3 give 5.
     */
    public int getTotalQuantity() {
        int totalQuantity = 0;
        for (V2LineItem v2LineItem : getAllV2LineItems()) {
            if (v2LineItem == null) {
                continue;
            }

            totalQuantity += v2LineItem.getQuantity();
        }
        return totalQuantity;
    }

    /**
     * Computes total quantity minus the print service's limit, but only when a service is selected
     * and its limit is above zero. A null or zero limit counts as no limit and gives 0. The result
     * can be negative: a total of 5 with a limit of 8 gives -3, and a total of 10 gives 2.
     */
    public int getExcessOfTotalQuantity() {
        int excessOfTotalQuantity = 0;
        if (mPrintService != null) {
            Integer limit = mPrintService.getPrintQuantityLimit();
            if (limit == null) {
                limit = 0;
            }
            if (limit > 0) {
                excessOfTotalQuantity = getTotalQuantity() - limit;
            }
        }
        return excessOfTotalQuantity;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    /**
     * Returns the chosen shipping option. It is stored apart from availableShippingMethods and is
     * never checked against that list.
     */
    public IShippingOption getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(IShippingOption shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    private List<IShippingOption> availableShippingMethods;

    public List<IShippingOption> getAvailableShippingMethods() {
        return availableShippingMethods;
    }

    public void setAvailableShippingMethods(List<IShippingOption> availableShippingMethods) {
        this.availableShippingMethods = availableShippingMethods;
    }

    private IShippingOption shippingMethod;

    public boolean doesAcceptTerms() {
        return acceptTerms;
    }

    public void setAcceptTerms(boolean acceptTerms) {
        this.acceptTerms = acceptTerms;
    }

    public boolean doesReceiveSms() {
        return receiveSms;
    }

    public void setReceiveSms(boolean receiveSms) {
        this.receiveSms = receiveSms;
    }

    public boolean isReOrder() {
        return isReOrder;
    }

    public void setReOrder(boolean reOrder) {
        isReOrder = reOrder;
    }

    public String getReOrderCountry() {
        return reOrderCountry;
    }

    public void setReOrderCountry(String reOrderCountry) {
        this.reOrderCountry = reOrderCountry;
    }

    /**
     * The selected product is kept apart from the products attached to line items, and the two are
     * not kept in sync.
     */
    public void setSelectedProduct(IProduct product) {
        this.selectedProduct = product;
    }

    public IProduct getSelectedProduct() {
        return this.selectedProduct;
    }

    private IProduct selectedProduct;

    private boolean hasCountedPhotos;

    @SuppressWarnings("unused")
    public boolean isHasCountedPhotos() {
        return hasCountedPhotos;
    }

    @SuppressWarnings("SameParameterValue")
    public void setHasCountedPhotos(boolean hasCountedPhotos) {
        this.hasCountedPhotos = hasCountedPhotos;
    }

    /**
     * Null until setSelectedRegion has been called with a non-null region.
     */
    public IPrintServiceSettings getPrintServiceSettings() {
        return this.printServiceSettings;
    }
}
