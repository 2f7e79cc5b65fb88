/*
 * Mutable holder pairing two string lists, productIds and upsellProductIds, each starting empty.
 */
package com.zenvatia.printicularandroid.model.conditiondata.model

class UpsellTranslationList {
    var productIds: List<String> = emptyList()
    var upsellProductIds: List<String> = emptyList()
}
