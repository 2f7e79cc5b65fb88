/*
 * Declares a one-method callback, taking a nullable region configuration, that BaseBottomSheet
 * exposes as its listener.
 */
package com.zenvatia.printicularandroid.screen.edittemplates

import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ProductTemplateRegionConfiguration

interface BaseBottomSheetActionListener {
    fun onHideBottomSheet(productTemplateRegionConfiguration: ProductTemplateRegionConfiguration?)
}
