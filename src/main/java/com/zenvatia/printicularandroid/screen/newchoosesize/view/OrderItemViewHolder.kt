/*
 * Shows one order item's photo preview in a RecyclerView row for the choose-size screen, which
 * calls it through the PhotoViewHolder contract. The views of the nested photo layout are looked
 * up once and kept as fields. setViewSize and setFrame each rebuild constraints from the
 * item_photo_new_inner layout and animate the resize. setFixedImage loads the original photo with
 * Glide, and the remaining methods toggle icon and warning visibility or clear drawables when a
 * row is reused.
 */
package com.zenvatia.printicularandroid.screen.newchoosesize.view

import android.graphics.Matrix
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImageFrame
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemOrderItemViewHolderBinding
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.v2.toPhotoFirstOrderItem
import com.zenvatia.printicularandroid.screen.choosesize.OrderHelper
import com.zenvatia.printicularandroid.screen.newchoosesize.NewChooseSizeContract
import com.zenvatia.printicularandroid.util.ImageSizeCalculator

class OrderItemViewHolder(binding: ItemOrderItemViewHolderBinding) : RecyclerView.ViewHolder(binding.root),
    NewChooseSizeContract.PhotoViewHolder {

    private val constraintLayout = binding.layoutPhoto.root
    private val photoImageView = binding.layoutPhoto.ivPhoto
    private val photoShadowImageView = binding.layoutPhoto.ivPhotoShadow
    private val frameImageView = binding.layoutPhoto.ivFrame
    private val cropIconImageView = binding.layoutPhoto.tvCropIcon
    private val previewIconImageView = binding.layoutPhoto.tvPreviewIcon
    private val warningTextView = binding.layoutPhoto.warningTextView

    override fun setProductCategoryAdapter() {
        TODO("Not yet implemented")
    }

    override fun setProductSizeList(orderItem: OrderItem, products: List<IProduct>) {
        TODO("Not yet implemented")
    }

    override fun setPhoto(
        orderItem: OrderItem,
        lineItem: LineItem?,
        selectedProduct: IProduct,
        useShadowImageView: Boolean,
        autoCropMatrix: Matrix?
    ) {
        TODO("Not yet implemented")
    }

    override fun autoCropFaces(
        orderItem: OrderItem,
        lineItem: LineItem?,
        product: IProduct,
        useShadowImageView: Boolean
    ) {
        TODO("Not yet implemented")
    }

    override fun setFixedImage(orderItem: OrderItem) {
        photoImageView.visibility = View.VISIBLE

        // INVISIBLE rather than GONE keeps the shadow view's space in the layout while hiding it.
        photoShadowImageView.visibility = View.INVISIBLE

        // FIT_CENTER scales the whole photo to fit inside the view without cropping and keeps its
        // aspect ratio.
        photoImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        GlideApp
            .with(photoImageView)
            .load(orderItem.originalPhoto.uri)
            .into(photoImageView)
    }

    /**
     * Builds a ConstraintLayout dimension-ratio string and applies it to both the photo and shadow
     * views, so the two stay the same shape.
     */
    override fun setViewSize(orderItem: OrderItem, product: IProduct) {
        val ratio: String?
        if (!orderItem.isProductOrderItem()) {
            val imageSizeCalculator = ImageSizeCalculator()
            val photo = imageSizeCalculator.getPhotoFromOrderItem(orderItem.toPhotoFirstOrderItem(), product)
            val lineItem = OrderHelper.gatherLineItem(orderItem, product)

            // Falls back to the photo's own orientation when the line item doesn't specify one
            val isVertical =
                lineItem?.isVertical
                    ?: if (imageSizeCalculator.isSquarePhoto(photo)) photo.height > photo.width else
                        !imageSizeCalculator.isLandscapePhoto(
                            photo
                        )

            ratio = imageSizeCalculator.getProductRatioAsString(product, isVertical!!)!!
        } else {
            // Product order items use the photo's own pixel size, so a 1200x800 photo gives "W,
            // 1200:800". The "W," prefix makes ConstraintLayout derive the width from the height.
            ratio = "W, ${orderItem.photo.width}:${orderItem.photo.height}"
        }

        val constraintSet = ConstraintSet()
        // Cloning from the layout resource rather than the live layout means each call starts from
        // the XML constraints. Ratios set by an earlier setViewSize or setFrame call are not
        // carried over.
        constraintSet.clone(itemView.context, R.layout.item_photo_new_inner)
        constraintSet.setDimensionRatio(R.id.ivPhoto, ratio)
        constraintSet.setDimensionRatio(R.id.ivPhotoShadow, ratio)
        // The transition must begin before applyTo so that the constraint change is animated
        // instead of jumping.
        TransitionManager.beginDelayedTransition(constraintLayout)
        constraintSet.applyTo(constraintLayout)
    }

    override fun showCropIcon() {
        cropIconImageView.visibility = View.VISIBLE
    }

    override fun hideCropIcon() {
        cropIconImageView.visibility = View.GONE
    }

    override fun showPreviewIcon() {
        previewIconImageView.visibility = View.VISIBLE
    }

    override fun hidePreviewIcon() {
        previewIconImageView.visibility = View.GONE
    }

    override fun showLowResolutionWarning() {
        warningTextView.setText(R.string.low_res_alert)
        // The short label stays visible in the row, and the longer resolution message appears as a
        // tooltip on long-press or hover.
        TooltipCompat.setTooltipText(
            warningTextView,
            itemView.context.getString(R.string.resolution_too_low_warning)
        )
        warningTextView.visibility = View.VISIBLE
    }

    override fun setFrame(frame: IProductImageFrame) {
        // The frame's own width and height set its ratio, so a 300 by 400 frame gives "W,
        // 300:400".
        val ratio = "W, ${frame.width}:${frame.height}"
        val constraintSet = ConstraintSet()
        constraintSet.clone(itemView.context, R.layout.item_photo_new_inner)
        constraintSet.setDimensionRatio(R.id.ivFrame, ratio)
        TransitionManager.beginDelayedTransition(constraintLayout)
        constraintSet.applyTo(constraintLayout)

    }

    override fun hideWarnings() {
        warningTextView.visibility = View.GONE
    }

    override fun resetImageViews() {
        // Clearing all three image views keeps a reused row from briefly showing the previous
        // item's images.
        photoImageView.setImageDrawable(null)
        photoShadowImageView.setImageDrawable(null)
        frameImageView.setImageDrawable(null)
    }
}
