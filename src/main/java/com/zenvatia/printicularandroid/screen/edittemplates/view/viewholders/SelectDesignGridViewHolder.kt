/*
 * Shows one design thumbnail in a grid: either template artwork or a user photo loaded with Glide,
 * a placeholder while loading, and image size set by a ConstraintLayout dimension ratio.
 * setViewSize takes the ratio from the template thumbnail, else a photo book's cover size, else
 * the product's pixel size turned by isVertical. It writes the ratio both through a ConstraintSet
 * and into the view's layout params. Image loads are posted to the view's message queue.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders

import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemDesignViewHolderGridBinding
import com.zenvatia.printicularandroid.extensions.isPhotoBookProduct
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract

class SelectDesignGridViewHolder(binding: ItemDesignViewHolderGridBinding) : RecyclerView.ViewHolder(binding.root),
        EditTemplatesContract.DesignItemView {

    val layout = binding.root
    val imageView = binding.imageViewDesign

    override fun setImage(resource: String, isUserPhoto: Boolean) {
        // Runs later on the UI thread through post. FIT_CENTER shows the whole template artwork,
        // and CENTER_CROP fills the frame with a user photo.
        imageView.post {
            if (!isUserPhoto) {
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            GlideApp.with(imageView).load(resource)
                    .error(R.drawable.ic_img_placeholder_stack)
                    .into(imageView)
        }
    }

    override fun setOnClickListener(onClick: () -> Unit) {
        itemView.setOnClickListener { onClick() }
    }

    override fun setSelected(isSelected: Boolean) {
        itemView.isSelected = isSelected
    }

    override fun setLoadingImage() {
        imageView.post { GlideApp.with(imageView).load(R.drawable.img_placeholder).into(imageView) }
    }

    override fun setLoadingViewSize() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        // In ConstraintLayout a "W," ratio makes the width follow the height, so 4:4 gives a
        // square loading cell.
        constraintSet.setDimensionRatio(imageView.id, "W, 4:4")
        constraintSet.applyTo(layout)
    }

    override fun setViewSize(template: ProductTemplate?, product: IProduct?, isVertical: Boolean) {
        // Example: for a 1200x1800 product with isVertical false, min is 1200, max is 1800, and
        // the ratio is "W, 1800:1200". The photo-book string has no side prefix and becomes "0:0"
        // when the cover size is missing. A template with no thumbnail returns early and keeps the
        // previous ratio.
        val ratio = if (template != null) {
            (template.thumbnail ?: return)
                    .run { "W, $width:$height" }
        } else if (product?.isPhotoBookProduct() == true) {
            "${product.productMetaData?.photoBookMetaData?.cover?.width
                    ?: 0}:${product.productMetaData?.photoBookMetaData?.cover?.height ?: 0}"
        } else {
            val maxSize = maxOf(product?.getPixelWidth(false) ?: 0, product?.getPixelHeight(false) ?: 0)
            val minSize = minOf(product?.getPixelWidth(false) ?: 0, product?.getPixelHeight(false) ?: 0)
            if (isVertical) {
                "W, $minSize:$maxSize"
            } else {
                "W, $maxSize:$minSize"
            }
        }
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.setDimensionRatio(imageView.id, ratio)
        constraintSet.applyTo(layout)

        // Setting the layout params again makes the view request a new layout. If the params are
        // not ConstraintLayout params, only that step happens.
        val layoutParams = imageView.layoutParams
        val params = layoutParams as? ConstraintLayout.LayoutParams
        params?.dimensionRatio = ratio
        imageView.layoutParams = layoutParams
    }
}
