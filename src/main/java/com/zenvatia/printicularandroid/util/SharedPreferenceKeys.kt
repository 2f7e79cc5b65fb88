/*
 * String constants that name the entries the app reads and writes in its stored preferences. Blank
 * lines loosely group them into app settings, user details, address, fulfilment choice, last used
 * store and selection state. Each is a const val, so its value is inlined wherever it is used. The
 * string, not the Kotlin name, identifies stored data, so changing a value leaves anything saved
 * under the old string unread.
 */
package com.zenvatia.printicularandroid.util

object SharedPreferenceKeys {
    // App Preferences
    const val CATEGORY_SCREEN_VARIANT = "CategoryScreenVariant"
    const val PHOTO_GRID_LAYOUT_VERSION = "PhotoGridLayoutVersion"

    const val GENERAL_KEY= "General"
    const val SELECTED_CATEGORY_FLOW = "SelectedCategoryFlow"
    const val HAS_SELECTED_COUNTRY = "HasSelectedCountry"
    const val SELECTED_COUNTRY_KEY = "SelectedCountry"
    const val USER_COUNTRY_KEY = "Country"
    const val FIRST_TIME_OPEN = "FirstTimeOpen"
    const val FIRST_APP_OPEN_VERSION = "FirstAppOpenVersion"
    const val ORDER = "Order"
    const val CART_KEY = "Cart"
    const val LAST_PLACED_ORDER_ID = "LastPlacedOrderId"
    const val LAST_PLACED_ORDER_TIMESTAMP = "LastPlacedOrderTimeStamp"
    
    /**
     * Unlike its neighbours, this value is a dotted, package-style string, and it must stay
     * exactly as written for the same reason.
     */
    const val USER_DETAILS_KEY = "com.galvaren.printicular.userdetails"
    const val NAME_KEY = "UserName"
    const val LAST_NAME_KEY = "LastName"
    const val EMAIL_KEY = "EmailAddress"
    const val PHONE_KEY = "PhoneNumber"
    const val PROMO_COUPON_KEY = "PromoCouponKey"
    const val STRIPE_CUSTOMER_ID = "StripeCustomerId"
    const val LAST_4_DIGITS = "Last4Digits"
    const val BELOW_VERSION_20 = "Below 20.0.0"

    const val ADDRESS_LINE_ONE = "AddressLineOne"
    const val ADDRESS_LINE_TWO = "AddressLineTwo"
    const val CITY = "City"
    const val STATE = "State"
    const val POST_CODE = "PostCode"

    const val IS_DELIVERY_ORDER = "IsDeliveryOrder"
    const val IS_PICKUP_ORDER = "IsPickupOrder"

    const val LastUsedStoreId = "StoreId"
    const val LastUsedStoreLatitude = "Latitude"
    const val LastUsedStoreLongitude = "Longitude"

    /**
     * The stored string differs from the constant's name, so search by value when tracing saved
     * data.
     */
    const val AI_TRANSFORM_ATTEMPT_TIMESTAMPS = "AiTransformAttempts"

    // Print Service Settings
    const val PRINT_SERVICE_SETTINGS = "PrintServiceSettings"

    const val SELECTED_AD_CATEGORY_ID = "SelectedAdCategoryId"
    const val SELECTED_CATEGORY_ID = "SelectedCategoryId"
    const val SELECTED_PRODUCT = "SelectedProduct"

    const val TIME_STAMP = "TimeStamp"
    const val LAST_SAVE = "LastSaveTimestamp"
    const val SOUTH_AFRICAN_PRIVACY_DIALOG= "SouthAfricanPrivacyDialog"
}
