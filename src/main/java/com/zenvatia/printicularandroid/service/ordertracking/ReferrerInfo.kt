package com.zenvatia.printicularandroid.service.ordertracking

/**
 * Data class to hold the structured referrer/deep link information.
 * @param source Identifier for where the data came from (e.g., "Install Referrer").
 * @param data Map containing the key-value pairs received.
 */
data class ReferrerInfo(val source: String?, val data: Map<String, String>)
