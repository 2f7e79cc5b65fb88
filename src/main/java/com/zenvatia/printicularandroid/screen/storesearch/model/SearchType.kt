/*
 * Distinguishes store searches by device location from searches by typed text.
 */
package com.zenvatia.printicularandroid.screen.storesearch.model

enum class SearchType {
    locationSearch,
    textSearch
}
