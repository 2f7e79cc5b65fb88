/*
 * Holds string constants used as SharedPreferences keys and file names for the cart, user details
 * and last-used store.
 */
package com.zenvatia.printicularandroid.util;

public class SharePreferenceKeys {

    // SharePreference Cart Keys
    public static final String ORDER = "Order";

    // SharePreference User Details Key
    public static final String USER_DETAILS_KEY="com.galvaren.printicular.userdetails";

    //SharePreference keys for each User Details field
    public static final String NAME_KEY = "UserName";
    /**
     * Changing any value here leaves data already stored under the old key unread on existing
     * installs.
     */
    public static final String PHONE_KEY = "PhoneNumber";
    public static final String EMAIL_KEY = "EmailAddress";
    public static final String COUNTRY_KEY = "Country";
    public static final String STATE = "State";
    public static final String CITY = "City";
    public static final String POST_CODE = "PostCode";
    public static final String ADDRESS_LINE_ONE = "AddressLineOne";
    public static final String ADDRESS_LINE_TWO = "AddressLineTwo";
    public static final String STRIPE_CUSTOMER_ID = "StripeCustomerId";
    public static final String LAST_SAVE = "LastSaveTimestamp";
    public static final String LAST_4_DIGITS = "Last4Digits";
    public static final String LastUsedStoreId = "StoreId";
    public static final String LastUsedStoreLongitude = "Longitude";
    public static final String LastUsedStoreLatitude = "Latitude";

    //SharePreference File Names
    public static final String TMOBILE_COUPON_KEY = "TmobileCouponKey";
    /**
     * Name of the private preferences file that OrderRetentionService opens in onCreate to build
     * its PrefsOrderRetainer.
     */
    public static final String CART_KEY = "Cart";

}
