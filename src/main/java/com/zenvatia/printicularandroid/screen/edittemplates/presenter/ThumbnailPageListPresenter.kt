/*
 * Binds a strip of page thumbnails, one per template page configuration, and tracks which page
 * index is selected. Each bind builds settings from the page's template or a fallback view size,
 * marks the row selected when its position equals selectedIndex, and labels it. A click stores the
 * new index and calls the listener with the old and new indexes.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.printicularandroid.model.TemplatePageConfiguration
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.util.ImageSizeCalculator

class ThumbnailPageListPresenter(private val orderItem: V2OrderItem,
                                 private val product: IProduct,
                                 private val templatePageConfigurations: List<TemplatePageConfiguration>,
                                 private var selectionListener: (oldIndex: Int, currentIndex: Int) -> Unit)
    : EditTemplatesContract.ThumbnailPageListPresenter {

    /**
     * Starts at 0, so the first page shows as selected before any click. It is not checked against
     * the list size.
     */
    private var selectedIndex: Int = 0

    override fun getSelectionListener(): (oldIndex: Int, currentIndex: Int) -> Unit {
        return selectionListener
    }

    override fun setSelectionListener(selectionListener: (oldIndex: Int, currentIndex: Int) -> Unit) {
        this.selectionListener = selectionListener
    }

    override fun getSelectedIndex(): Int {
        return selectedIndex
    }

    override fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    override fun bindView(holder: EditTemplatesContract.ThumbnailPageViewHolder, position: Int) {
        // Only negative positions are skipped here. The list lookup relies on position being below
        // getItemCount().
        if (position < 0) return

        val pageConfiguration = templatePageConfigurations[position]
        val thumbnailViewSettings = getThumbnailViewSettings(pageConfiguration, position)
        holder.bindView(thumbnailViewSettings)
        holder.setSelected(position == selectedIndex)
        // The index comes from the holder's callback, not the bound position. The listener gets
        // the index from before the click first.
        holder.setOnClickListener { index ->
            val oldIndex = selectedIndex
            selectedIndex = index
            selectionListener.invoke(oldIndex, selectedIndex)
        }

        val templatePage = pageConfiguration.page
        // Pages without a name get a 1-based label, so position 2 becomes "Page 3".
        val pageName = templatePage?.name ?: "Page ${position + 1}"

        holder.setName(pageName)
    }

    override fun getItemCount(): Int {
        return templatePageConfigurations.size
    }

    private fun getThumbnailViewSettings(pageConfiguration: TemplatePageConfiguration, currentIndex: Int): ThumbnailViewSettings {
        val settingsBuilder = ThumbnailViewSettings.Builder(orderItem, product)
        // Any non-null hasFrame() result, true or false, enables the shadow, and only null skips
        // it.
        if (product.hasFrame() != null) {
            settingsBuilder.enableShadow()
        }
        if (pageConfiguration.selectedTemplate != null) {
            // Page thumbnails are always built outside edit mode and with no selected region.
            settingsBuilder.enableProductTemplate(pageConfiguration.selectedTemplate,
                false,
                null,
                pageConfiguration.regionConfigurations)
        } else {
            settingsBuilder.setViewSize(ImageSizeCalculator().isPortrait(orderItem.getPhoto(product)),
                pageConfiguration.regionConfigurations)
        }
        settingsBuilder.enableSelectionDetection()
        return settingsBuilder.build()
    }
}
