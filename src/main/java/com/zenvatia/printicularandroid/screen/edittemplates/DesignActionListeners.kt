/*
 * Groups the template editor's callback interfaces as nested types, so implementers refer to them
 * as DesignActionListeners.X; the outer interface has no members of its own. The callbacks carry a
 * text or image region configuration, a template, product, colour, font, filter or page of
 * templates. Four of them pass both the new and the previous value, letting the receiver see what
 * changed. TextRegionConfigEditListener is the type that text-editing sheets receive through
 * BaseTextEditingViewHolder.init and keep in their listener property.
 */
package com.zenvatia.printicularandroid.screen.edittemplates

import com.galvaren.printicularsdk.model.jsonapi.base.IColor
import com.galvaren.printicularsdk.model.jsonapi.base.IFont
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateGroupTag
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateRegion
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration

interface DesignActionListeners {

    interface ActionListener {
        /**
         * Every argument is nullable, so a receiver can get a null design, a null previous design
         * or a null product.
         */
        fun onDesignSelected(design: ProductTemplate?, previouslySelectedDesign: ProductTemplate?, forProduct: IProduct?)
    }

    interface TextRegionConfigEditListener {
        fun updateView(textRegionConfiguration: TextRegionConfiguration)
        /**
         * Returns a Boolean for a candidate configuration without applying it, so a caller can
         * test a change before calling updateView.
         */
        fun wouldUpdateBreachBounds(textRegionConfiguration: TextRegionConfiguration): Boolean
    }

    interface SelectionListener {
        fun onItemSelected(productTemplateRegion: ProductTemplateRegion?)
    }

    interface TextEditControlsListener {
        fun onSizeSelected(productTemplateTextRegionConfiguration: TextRegionConfiguration)
        fun onTextEditSelected(productTemplateTextRegionConfiguration: TextRegionConfiguration)
        fun onFontSelected(productTemplateTextRegionConfiguration: TextRegionConfiguration)
        fun onColorSelected(productTemplateTextRegionConfiguration: TextRegionConfiguration)
        fun onAlignSelected(productTemplateTextRegionConfiguration: TextRegionConfiguration)
    }

    interface TextColorConfigListener {
        /**
         * oldColor is nullable because there may be no prior colour; newColor is never null.
         */
        fun onColorSelected(newColor: IColor, oldColor: IColor?)
    }

    interface TextFontConfigListener {
        fun onFontSelected(newFont: IFont, oldFont: IFont?)
    }

    interface ProductActionListener {
        fun onProductSelected(product: IProduct, previouslySelectedProduct: IProduct?)
    }

    interface ImageRegionConfigurationListener {
        fun updateView(imageRegionConfiguration: ImageRegionConfiguration)
    }

    /**
     * Takes a single image FilterType, unlike FilterSelectionListener below, which works with
     * template group tags.
     */
    interface OnFilterSelectedListener {
        fun onFilterSelected(filter: FilterType)
    }

    interface PagingListener {
        /**
         * Both the list and its entries are nullable, so a page can arrive as null or contain null
         * templates; the last page is signalled separately through onLastPageLoaded.
         */
        fun onPageComplete(templates: List<ProductTemplate?>?)

        fun onLastPageLoaded()
    }

    interface FilterSelectionListener {
        /**
         * Passes the positions to refresh and the full current tag selection as two separate
         * lists.
         */
        fun onFilterSelected(indicesToUpdate: List<Int>, selectedFilters: List<ProductTemplateGroupTag>)
    }
}
