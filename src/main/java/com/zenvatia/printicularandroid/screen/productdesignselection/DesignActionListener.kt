/*
 * Declares the callbacks for when a page of templates finishes loading, when the last page is
 * loaded, and when a design is selected.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate

interface DesignActionListener {

    fun onPageComplete(templates: List<ProductTemplate>)

    fun onLastPageLoaded()

    fun onDesignSelection(template: ProductTemplate, previousIndex: Int)
}
