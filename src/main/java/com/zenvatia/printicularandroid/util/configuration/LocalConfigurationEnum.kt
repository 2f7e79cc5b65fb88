package com.zenvatia.printicularandroid.util.configuration

/**
 * List all local configuration with its keys for Shared Pref and expiration date.
 *
 * @property key Key used on shared pref for the local configuration.
 * @property expirationDate Time in milliseconds after which the variant expires; a negative value means none.
 */
enum class LocalConfigurationEnum(val key: String, val expirationDate: Long) {
    /**
     * A negative value means the variant never expires. Any value of 0 or more is compared with
     * System.currentTimeMillis().
     */
    CATEGORY_SCREEN_VARIANT("category_screen_variant", -1), // -1: no expiration date have to be considered
    STAGGERED_GRID_VARIANT("staggered_grid_variant", -1),
    USE_PRODUCT_LISTS("use_product_lists", -1),
}
