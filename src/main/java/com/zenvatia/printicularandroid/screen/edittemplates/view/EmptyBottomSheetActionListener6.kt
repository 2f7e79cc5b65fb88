/*
 * Gives a BaseBottomSheetActionListener that does nothing on hide: onHideBottomSheet discards the
 * configuration, whether null or not, and just returns Unit.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view

import com.zenvatia.printicularandroid.screen.edittemplates.BaseBottomSheetActionListener
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ProductTemplateRegionConfiguration

internal class EmptyBottomSheetActionListener6 : BaseBottomSheetActionListener {
    override fun onHideBottomSheet(productTemplateRegionConfiguration: ProductTemplateRegionConfiguration?) = Unit
}
