/*
 * Hosts an edit-template thumbnail in a list row by wrapping a ThumbnailViewHolder around the
 * row's included thumbnail display. Two secondary constructors accept either the regular layout
 * binding or the max-width layout binding. Each passes the root view up and then builds the inner
 * holder with the same selection listener. Every contract method forwards unchanged to that inner
 * holder, so setup, text updates, region clearing, matrix and size queries and bounds checks all
 * share its state.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.databinding.ItemThumbnailEditTemplateBinding
import com.zenvatia.printicularandroid.databinding.ItemThumbnailEditTemplateMaxWidthBinding
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ViewSize
import com.zenvatia.printicularandroid.ui.thumbnailfragment.view.ThumbnailViewHolder

class ThumbnailItemViewHolder(
    view: View,
    regionSelectionListener: DesignActionListeners.SelectionListener
) : RecyclerView.ViewHolder(view), EditTemplatesContract.ThumbnailViewHolder {

    /**
     * Set only by the secondary constructors. Building this class through the primary constructor
     * leaves it unset, and any forwarded call then throws UninitializedPropertyAccessException.
     */
    private lateinit var thumbnailViewHolder: ThumbnailViewHolder

    /**
     * Regular-width row layout.
     */
    constructor(
        binding: ItemThumbnailEditTemplateBinding,
        regionSelectionListener: DesignActionListeners.SelectionListener
    ) : this(
        binding.root,
        regionSelectionListener
    ) {
        thumbnailViewHolder =
            ThumbnailViewHolder(binding.includeThumbnailDisplay, regionSelectionListener)
    }

    /**
     * Max-width row layout. Apart from the binding type it is identical to the regular
     * constructor.
     */
    constructor(
        binding: ItemThumbnailEditTemplateMaxWidthBinding,
        regionSelectionListener: DesignActionListeners.SelectionListener
    ) : this(
        binding.root,
        regionSelectionListener
    ) {
        thumbnailViewHolder =
            ThumbnailViewHolder(binding.includeThumbnailDisplay, regionSelectionListener)
    }

    /**
     * Photo is nullable and passed through as is. The inner holder decides how a row without a
     * photo is drawn.
     */
    override fun updateThumbnailView(
        thumbnailViewSettings: ThumbnailViewSettings,
        orderItem: V2OrderItem,
        product: IProduct,
        photo: Photo?
    ) = thumbnailViewHolder.setUpView(thumbnailViewSettings, orderItem, product, photo)

    /**
     * Text changes go straight to the inner holder, with no check here that setup has run first.
     */
    override fun updateText(textRegionConfig: TextRegionConfiguration) =
        thumbnailViewHolder.updateText(textRegionConfig)

    override fun clearSelectedRegion() = thumbnailViewHolder.clearSelectedRegion()

    /**
     * Returns whatever matrix values the inner holder reports for its image view.
     */
    override fun getImageViewMatrix(): FloatArray = thumbnailViewHolder.getImageViewMatrix()

    override fun getPhotoViewSize(): ViewSize = thumbnailViewHolder.getPhotoViewSize()

    /**
     * Returns the inner holder's result for whether the given text settings would exceed the
     * variant's bounds.
     */
    override fun determineIfTextWouldBreachBounds(
        textRegionSettings: TextRegionSettings,
        variant: ProductTemplateVariant
    ) = thumbnailViewHolder.determineIfTextWouldBreachBounds(textRegionSettings, variant)

}
