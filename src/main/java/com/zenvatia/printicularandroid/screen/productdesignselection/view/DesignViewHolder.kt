/*
 * Implements the design-list row view that the presenter drives. It loads a thumbnail with Glide,
 * sizes the image through a ConstraintLayout dimension ratio, and reflects selection and clicks on
 * the row view.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.view

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemDesignViewHolderBinding
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract
import kotlin.math.max
import kotlin.math.min

class DesignViewHolder(binding: ItemDesignViewHolderBinding) : RecyclerView.ViewHolder(binding.root), ProductDesignSelectionContract.DesignView {

    private val layout: ConstraintLayout = binding.root
    private val imageView: ImageView = binding.imageViewDesign

    override fun setThumbnail(template: ProductTemplate?, photo: Photo?) {
        // The work is queued with post, so the image loads on a later pass of the UI thread.
        imageView.post {
            val imagePath: Any
            // A template thumbnail is fitted whole, while without one the photo is cropped to fill
            // the view. Failed loads show the stack placeholder.
            if (template?.thumbnail != null) {
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                imagePath = template.thumbnail?.url ?: ""
            } else {
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imagePath = photo?.uri ?: ""
            }
            GlideApp.with(this.imageView).load(imagePath).error(R.drawable.ic_img_placeholder_stack).into(this.imageView)
        }
    }

    override fun setLoadingThumbnail() {
        imageView.post {
            GlideApp.with(imageView).load(R.drawable.img_placeholder).into(imageView)
        }
    }

    override fun setOnClickListener(onClick: () -> Unit) {
        itemView.setOnClickListener { onClick() }
    }

    override fun setSelected(isSelected: Boolean) {
        itemView.isSelected = isSelected
    }

    override fun setLoadingViewSize() {
        val set = ConstraintSet()
        set.clone(layout)
        // A 4:4 ratio keeps the loading placeholder square.
        set.setDimensionRatio(imageView.id, "W, 4:4")
        set.applyTo(layout)
    }

    override fun setViewSize(template: ProductTemplate?, product: IProduct?, isVertical: Boolean) {
        val orientationType = product?.productMetaData?.orientationOverride
        val ratio = if (template != null) {
            // A template without a thumbnail returns before any constraint change, keeping
            // whatever ratio the layout already has.
            val thumbnail = template.thumbnail ?: return
            val w = thumbnail.width
            val h = thumbnail.height
            "W, $w:$h"
        } else {
            // With no product, both sides are 0.
            val width = product?.getPixelWidth(false) ?: 0
            val height = product?.getPixelHeight(false) ?: 0
            val longestSide = max(width, height)
            val shortestSide = min(product?.getPixelWidth() ?: 0, height)
            // An orientation override takes precedence over isVertical, and only PORTRAIT gives
            // the tall ratio. With sides 1200 and 1800, the tall ratio is W, 1200:1800 and every
            // other case gives W, 1800:1200.
            if (orientationType != null) {
                if (orientationType == ProductMetaData.OrientationOverride.PORTRAIT) {
                    "W, $shortestSide:$longestSide"
                } else {
                    "W, $longestSide:$shortestSide"
                }
            } else {
                if (isVertical) {
                    "W, $shortestSide:$longestSide"
                } else {
                    "W, $longestSide:$shortestSide"
                }
            }
        }
        // Clone copies the row's current constraints, so only the image's ratio changes when they
        // are applied back.
        val set = ConstraintSet()
        set.clone(layout)
        set.setDimensionRatio(imageView.id, ratio)
        set.applyTo(layout)
    }
}
