/*
 * Routes design events to the fragment's views. A selection is forwarded with the presenter's
 * currently selected product, and the previous row is redrawn. A finished page clears the
 * pagination loading flag and hands the templates to the design adapter. The last page marks
 * pagination as complete.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.view

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.screen.productdesignselection.DesignActionListener

/**
 * Listener for design specific actions being asked on the [ProductDesignSelectionFragment].
 */
class ProductDesignSelectionFragmentDesignActionListener(private val fragment: ProductDesignSelectionFragment) :
    DesignActionListener {

    //region Design Selection
    override fun onDesignSelection(template: ProductTemplate, previousIndex: Int) {
        fragment.onDesignChange(template, fragment.presenter.getSelectedProduct())
        // Redraws the row that was selected before so it loses its selected look; nothing happens
        // while no adapter is attached.
        fragment.designRecyclerView.adapter?.notifyItemChanged(previousIndex)
    }
    //endregion Design Selection

    override fun onPageComplete(templates: List<ProductTemplate>) {
        // Clearing the flag before posting the list lets the scroll listener request the next page
        // again.
        fragment.scrollListener.paginationListener.isLoading = false
        (fragment.designRecyclerView.adapter as? DesignAdapter)?.postUpdateToList(templates)
    }


    override fun onLastPageLoaded() {
        fragment.scrollListener.paginationListener.hasLoadedLastPage = true
    }
}
