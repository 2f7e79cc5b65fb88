/*
 * Holds the single string constant AD_FLOW_CATEGORY for use elsewhere.
 */
package com.zenvatia.printicularandroid.util

object Constants {
    const val AD_FLOW_CATEGORY = "AdFlowCategory"
}
