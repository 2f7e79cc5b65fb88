/*
 * Sends app analytics to the AppsFlyer SDK. init must run first: it stores the Application that
 * every AppsFlyerLib call passes, and it opens the two SharedPreferences that logEvent reads to
 * attach the selected category. Screen, search and country events go straight to the SDK with a
 * single parameter. Cart, dialog and error events go through the eight-argument logEvent, which
 * adds the category, the subcategory and whichever optional fields are non-null. logPurchase
 * flattens an order's line items into parallel lists, adds the order-level totals and sends them
 * as one purchase event.
 */
package com.zenvatia.printicularandroid.analytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.galvaren.printicularsdk.model.jsonapi.base.ILineItem;
import com.galvaren.printicularsdk.model.jsonapi.base.IOrder;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.zenvatia.printicularandroid.model.CategoryListItem;
import com.zenvatia.printicularandroid.model.CategoryRepository;
import com.zenvatia.printicularandroid.model.DialogData;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.settings.CountrySettings;
import com.zenvatia.printicularandroid.util.GeneralUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerImpl implements AnalyticsInterface {
    /**
     * Opened in init. Both stay null if init was never called or got a null Application, and are
     * then passed as null to getSelectedCategory on every logEvent.
     */
    private SharedPreferences generalSharedPreferences;
    private SharedPreferences userDetailsSharedPreferences;
    /**
     * Context passed to every AppsFlyerLib.logEvent call; null until init runs.
     */
    private Application application;
    /**
     * Custom parameter keys used by the purchase event alongside the SDK's
     * AFInAppEventParameterName keys.
     */
    private static final String AF_CATEGORY = "af_category";
    private static final String AF_SUBCATEGORY_1 = "af_sub_category_1";
    private static final String AF_SUBCATEGORY_2 = "af_sub_category_2";
    private static final String AF_BRAND = "af_brand";
    private static final String AF_CONTENT = "af_content";
    private static final String STORE_NAME = "store_name";
    private static final String STORE_ID = "store_id";
    private static final String UPFRONT_CHARGE = "upfront_charge";
    private static final String AF_COUPON_CODE = "af_coupon_code";
    private static final String AF_TAX = "af_tax";
    private static final String AF_SHIPPING = "af_shipping";



    @Override
    public void init(Application app){
        application = app;
        // A null app still sets application to null but leaves both preference fields as they
        // were.
        if(app != null) {
            generalSharedPreferences = app.getSharedPreferences("General", Context.MODE_PRIVATE);
            userDetailsSharedPreferences = app.getSharedPreferences("com.galvaren.printicular.userdetails", Context.MODE_PRIVATE);
        }
    }

    /**
     * Sent directly to the SDK as a content-view event, so unlike events routed through logEvent
     * it carries no category, subcategory or selected_category.
     */
    @Override
    public void logScreen(String name){
        Map<String, Object> params = new HashMap<>();
        params.put("af_content", name);
        AppsFlyerLib.getInstance().logEvent(application, AFInAppEventType.CONTENT_VIEW, params);
    }

    /**
     * Sends nothing when the order or its line item list is null. Only the null-order case is also
     * reported, as a debug error event through logError.
     */
    @Override
    public void logPurchase(PrinticularOrder printicularOrder, IOrder order, CountrySettings countrySettings, CategoryListItem selectedCategory){
        if(order == null){
            logError("null_order_when_logging_purchase", "order is null", null, null, null);
            return;
        }
        List<ILineItem> lineItems = order.getLineItems();
        if(lineItems == null)
            return;
        List<String> productIds = new ArrayList<String>();
        List<Long> quantities = new ArrayList<Long>();
        List<String> categories = new ArrayList<String>();
        List<String> subCategories1 = new ArrayList<String>();
        List<String> subCategories2 = new ArrayList<String>();
        List<String> contents = new ArrayList<String>();
        List<String> brands = new ArrayList<String>();
        List<String> storeNames = new ArrayList<String>();
        List<String> storeIds = new ArrayList<String>();
        List<Double> prices = new ArrayList<>();

        // Line items lacking a product or product id are skipped. productIds, prices, contents and
        // quantities therefore stay index-aligned, with one entry per kept item.
        for (ILineItem lineItem : lineItems) {
            if (lineItem == null || lineItem.getProduct() == null || lineItem.getProduct().getId() == null)
                continue;
            IProduct product = lineItem.getProduct();
            String id = product.getId();
            Double price = lineItem.getUnitPrice();
            String shortDescription = product.getShortDescription();
            Long quantity = Long.valueOf(lineItem.getQuantity());
            productIds.add(id);
            prices.add(price);
            contents.add(shortDescription);
            quantities.add(quantity);

            // Brand, store name and store id are order-level values repeated once per kept line
            // item, e.g. three items at one store give three identical store names. When the print
            // service or store is null, these lists stay empty while productIds grows.
            if(printicularOrder != null) {
                if(printicularOrder.getPrintService() != null) {
                    brands.add(printicularOrder.getPrintService().getDisplayName());
                }
                if(printicularOrder.getStore() != null) {
                    String storeName = printicularOrder.getStore().getName();
                    String storeId = printicularOrder.getStore().getId();
                    storeNames.add(storeName);
                    storeIds.add(storeId);
                }
            }

            // Scans the print service's products for the one whose id matches this line item, to
            // find its category. Each match adds one category name when the repository returns a
            // category, so categories can be shorter than productIds.
            if ((printicularOrder != null ? printicularOrder.getPrintService() : null) != null) {
                List<IProduct> products = printicularOrder.getPrintService().getProducts();
                if (products != null) {
                    for (IProduct printProduct : products) {
                        if (printProduct.getId() != null && printProduct.getId().equals(id)) {
                            CategoryListItem category = CategoryRepository.INSTANCE.getCategory(printProduct.getCategoryId());
                            // Subcategory 1 takes the getCategoryFourValue result even when it is
                            // null, but subcategory 2 takes the getCategoryFiveValue result only
                            // when it is non-null, so the two lists can differ in length.
                            if(selectedCategory != null) {
                                String categoryFour = CategoryRepository.INSTANCE.getCategoryFourValue(selectedCategory);
                                String categoryFive = CategoryRepository.INSTANCE.getCategoryFiveValue(selectedCategory);
                                subCategories1.add(categoryFour);
                                if(categoryFive != null) {
                                    subCategories2.add(categoryFive);
                                }
                            }
                            if(category != null) {
                                categories.add(category.getCategoryName());
                            }
                        }
                    }
                }
            }
        }


        Map<String,Object> parameters = new HashMap<>();
        String currency = order.getCurrency();
        String transactionId = order.getId();
        // Totals arrive as strings. A missing one becomes 0.0, while a non-numeric one throws
        // NumberFormatException out of this method before any event is sent.
        Double taxTotal = order.getTaxTotal() != null ? Double.parseDouble(order.getTaxTotal()) : 0;
        Double total = order.getTotal() != null ? Double.parseDouble(order.getTotal()) : 0;
        Double freight = order.getFreight() != null ? Double.parseDouble(order.getFreight()) : 0;
        Double upfrontCharge = order.getServiceFee() != null ? Double.parseDouble(order.getServiceFee()) : 0;
        String couponCode = order.getCouponCode();

        parameters.put(AFInAppEventParameterName.REVENUE, total);
        parameters.put("af_purchase_currency", currency);
        parameters.put(AFInAppEventParameterName.ORDER_ID, transactionId);
        parameters.put(AFInAppEventParameterName.QUANTITY, quantities);
        parameters.put(AFInAppEventParameterName.CONTENT_ID, productIds);
        parameters.put(AFInAppEventParameterName.PRICE, prices);
        parameters.put(AF_CATEGORY, categories);
        parameters.put(AF_SUBCATEGORY_1, subCategories1);
        parameters.put(AF_SUBCATEGORY_2, subCategories2);
        parameters.put(AF_CONTENT, contents);
        parameters.put(AF_BRAND, brands);
        parameters.put(AF_TAX, taxTotal);
        parameters.put(AF_SHIPPING, freight);
        parameters.put(AF_COUPON_CODE, couponCode);
        parameters.put(STORE_NAME, storeNames);
        parameters.put(STORE_ID, storeIds);
        parameters.put(UPFRONT_CHARGE, upfrontCharge);

        // Exactly one purchase event per call. An order whose line items were all skipped still
        // sends its totals with empty lists.
        AppsFlyerLib.getInstance().logEvent(application, AFInAppEventType.PURCHASE, parameters);
    }

    @Override
    public void logSearch(String query){
        Map<String, Object> params = new HashMap<>();
        params.put("af_search_string", query);
        AppsFlyerLib.getInstance().logEvent(application, AFInAppEventType.SEARCH, params);
    }

    /**
     * A null product sends the event with no label. The action here is the SDK's add-to-cart type,
     * whereas logRemoveFromCart uses the custom action string remove_product_from_cart.
     */
    @Override
    public void logAddToCart(IProduct product){
        String productName = product != null ? product.getName() : null;
        logEvent(Category.USER_INTERACTION, SubCategory.CART, AFInAppEventType.ADD_TO_CART, productName, null, null);
    }

    @Override
    public void logRemoveFromCart(IProduct product){
        String productName = product != null ? product.getName() : null;
        logEvent(Category.USER_INTERACTION, SubCategory.CART, "remove_product_from_cart", productName, null, null);
    }

    /**
     * Sent directly with the raw country code under af_country, bypassing logEvent.
     */
    @Override
    public void logSelectCountry(String countryCode){
        Map<String, Object> params = new HashMap<>();
        params.put("af_country", countryCode);
        AppsFlyerLib.getInstance().logEvent(application, "select_country", params);
    }

    /**
     * The action name is built from the dialog type, e.g. a type whose string form is ERROR gives
     * displayed_error_dialog. The dialog message becomes the label, and the error code and message
     * are attached.
     */
    @Override
    public void logDialog(DialogData dialogData) {
        logEvent(Category.USER_INTERACTION, SubCategory.NAVIGATION, "displayed_" + dialogData.getDialogType().toString().toLowerCase() + "_dialog", dialogData.getDialogMessage(),
                null, dialogData.getErrorCode(), dialogData.getErrorMessage(), null);
    }

    @Override
    public void dismissDialog(DialogData dialogData){
        // Wait time is measured from the stored display time, e.g. shown at 1000 ms and dismissed
        // at 3500 ms gives a label of 2500 milliseconds. The action is dismissed_loading_dialog
        // whatever the dialog type.
        long waitTime = System.currentTimeMillis() - dialogData.getDialogDisplayTime();
        String action = "dismissed_loading_dialog";
        String label = "User waited " + waitTime + " milliseconds for " + dialogData.getApiCallName() + " to dismiss";
        logEvent(Category.USER_INTERACTION, SubCategory.NAVIGATION, action, label, null, null, null, null);
    }

    /**
     * Builds the parameter map shared by all routed events. Each optional argument is added only
     * when non-null, so absent fields are left out instead of sent as null. The action string
     * becomes the AppsFlyer event name.
     */
    @Override
    public void logEvent(Category category, SubCategory subCategory, String action, String label, Integer value, String errorCode, String errorMessage, Map<String, String> screenParameters) {
        // String concatenation prints null arguments as the text null in this logcat line.
        Log.i("AppsFlyer", "logEvent [" + category + " > " + subCategory + "] " + action + ": " + label + " " + value + " " + errorCode + " " + errorMessage);

        HashMap<String, Object> parameters = new HashMap<>();

        if(category != null) {
            parameters.put("category", category.getTag());
        }
        if(subCategory != null) {
            parameters.put("subcategory", subCategory.getTag());
        }
        if (label != null) {
            parameters.put("label", label);
        }
        if (value != null) {
            parameters.put("value", value);
        }
        if (errorCode != null) {
            parameters.put("error_code", errorCode);
        }
        if (errorMessage != null) {
            parameters.put("error_message", errorMessage);
        }

        // Re-reads the current selection from the preferences opened in init on every call. The
        // CategoryListItem object itself is stored as the value, not a name or id.
        CategoryListItem selectedCategory = GeneralUtils.INSTANCE.getSelectedCategory(generalSharedPreferences, userDetailsSharedPreferences);
        if(selectedCategory != null)
            parameters.put("selected_category", selectedCategory);

        AppsFlyerLib.getInstance().logEvent(application, action, parameters);
    }

    @Override
    public void logEvent(Category category, SubCategory subCategory, String action, String label, Integer value, Map<String, String> screenParameters) {
        logEvent(category, subCategory, action, label, value, null, null, screenParameters);
    }

    /**
     * Routes through logEvent with the fixed DEBUG category and ERROR subcategory. logPurchase
     * uses it to report a null order.
     */
    @Override
    public void logError(String action, String label, Integer value, String errorCode, String errorMessage) {
        logEvent(Category.DEBUG, SubCategory.ERROR, action, label, value, errorCode, errorMessage, null);
    }

    @Override
    public void setUserProperty(String property, String value) {

    }

    @Override
    public void logPhotoCountGroup(String group) {

    }

    /**
     * Only writes to logcat; no AppsFlyer event is sent.
     */
    @Override
    public void logNotificationStatus(PermissionStatus permissionStatus) {
        Log.i("AppsFlyer", "logNotificationStatus: " + permissionStatus);
    }
}
