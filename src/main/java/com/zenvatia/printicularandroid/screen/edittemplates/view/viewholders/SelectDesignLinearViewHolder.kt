/*
 * Shows one design thumbnail in the linear list. It works like the grid design holder with two
 * differences: it starts image loads only when the context's isAvailable extension is true, and
 * its ratios start with "H", so the height follows the width. Images use FIT_CENTER for template
 * artwork and CENTER_CROP for user photos. The size is set both through a ConstraintSet and
 * through the ImageView's layout params.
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
import com.zenvatia.printicularandroid.databinding.ItemDesignViewHolderLinearBinding
import com.zenvatia.printicularandroid.extensions.isAvailable
import com.zenvatia.printicularandroid.extensions.isPhotoBookProduct
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract

class SelectDesignLinearViewHolder(binding: ItemDesignViewHolderLinearBinding) : RecyclerView.ViewHolder(binding.root),
        EditTemplatesContract.DesignItemView {

    val layout = binding.root
    val imageView = binding.imageViewDesign

    override fun setImage(resource: String, isUserPhoto: Boolean) {
        // When isAvailable is false, nothing is posted and Glide is never called, so the view
        // keeps whatever it showed before.
        if (imageView.context.isAvailable) {
            imageView.post {
                if (!isUserPhoto) {
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                } else {
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                GlideApp.with(imageView)
                        .load(resource)
                        .error(R.drawable.ic_img_placeholder_stack)
                        .into(imageView)
            }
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
        // The loading cell still uses a "W," square ratio, unlike the "H," ratios that setViewSize
        // builds.
        constraintSet.setDimensionRatio(imageView.id, "W, 4:4")
        constraintSet.applyTo(layout)
    }

    override fun setViewSize(template: ProductTemplate?, product: IProduct?, isVertical: Boolean) {
        // Example: a 600x400 thumbnail gives "H, 600:400", so the height is set to two thirds of
        // the width. A missing thumbnail returns before any constraint change.
        val ratio = if (template != null) {
            (template.thumbnail ?: return)
                    .run { "H, $width:$height" }
        } else if (product?.isPhotoBookProduct() == true) {
            "${product.productMetaData?.photoBookMetaData?.cover?.width
                    ?: 0}:${product.productMetaData?.photoBookMetaData?.cover?.height ?: 0}"
        } else {
            // A null product gives 0 for both sizes and the ratio "H, 0:0". For a 1800x1200
            // product, isVertical true gives "H, 1200:1800", which makes the cell taller than it
            // is wide.
            val maxSize = maxOf(product?.getPixelWidth(false) ?: 0, product?.getPixelHeight(false) ?: 0)
            val minSize = minOf(product?.getPixelWidth(false) ?: 0, product?.getPixelHeight(false) ?: 0)
            if (isVertical) {
                "H, $minSize:$maxSize"
            } else {
                "H, $maxSize:$minSize"
            }
        }
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.setDimensionRatio(imageView.id, ratio)
        constraintSet.applyTo(layout)

        // The ratio is also copied into the layout params, and assigning them back asks for a new
        // layout. This step is skipped for params that are not ConstraintLayout params.
        val layoutParams = imageView.layoutParams
        val params = layoutParams as? ConstraintLayout.LayoutParams
        params?.dimensionRatio = ratio
        imageView.layoutParams = layoutParams
    }
}
