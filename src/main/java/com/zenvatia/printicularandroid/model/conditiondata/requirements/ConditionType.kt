/*
 * Enumerates condition kinds; each Condition class in this package returns one fixed constant from
 * its conditionType getter, so callers can tell conditions apart without type checks.
 */
package com.zenvatia.printicularandroid.model.conditiondata.requirements

enum class ConditionType {
    MINIMUM_PRODUCT_FOR_ORDER_ITEM_REQUIREMENT,
    MINIMUM_PRODUCT_FOR_ORDER_REQUIREMENT,

    MAXIMUM_PRODUCT_FOR_ORDER_ITEM_REQUIREMENT,
    MAXIMUM_PRODUCT_FOR_ORDER_REQUIREMENT,

    PRINT_SERVICE_REQUIREMENT,
    DATE_TIME_REQUIREMENT,
    TOTAL_PHOTO_COUNT_REQUIREMENT,

    STORE_HAS_PRODUCT_REQUIREMENT,
    TERRITORY_REQUIREMENT,

    PICKUP_NOT_AVAILABLE_REQUIREMENT,
    DELIVERY_NOT_AVAILABLE_REQUIREMENT
}
