/*
 * Keeps the editing state for placing a photo inside a product-template cover and tells the
 * subscribed view what to draw. onCoverSelected records the chosen template and its first page.
 * setLineItemSvg and generateCroppedPhoto later read that page, and setLineItemSvg dereferences it
 * with !!, so a cover with an overlay URL must be chosen first. onResourceReady restores or
 * creates the line item's matrix and hands it to the view. setLineItemSvg stores the edited matrix
 * and SVG before asking the view for a preview.
 */
package com.zenvatia.printicularandroid.screen.templates.generic.presenter

import android.graphics.Matrix
import android.net.Uri
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.cropping.ImageViewManipulationListener
import com.zenvatia.printicularandroid.screen.cropping.SvgGenerator
import com.zenvatia.printicularandroid.screen.templates.generic.TemplateContract
import java.io.File

class TemplatePresenter :
    TemplateContract.Presenter {
    /**
     * Assigned from outside. Every method except subscribe, unsubscribe and onCoverSelected reads
     * it, and reading it while unset throws.
     */
    override lateinit var lineItem: LineItem
    /**
     * Only generateCroppedPhoto reads it, to copy the original photo's source type.
     */
    override lateinit var orderItem: OrderItem
    override var selectedTemplate: ProductTemplate? = null
    override var selectedTemplateImage: ProductTemplatePage? = null
    override var imageViewListener: ImageViewManipulationListener? = null

    /**
     * Null between unsubscribe and the next subscribe, so the view calls below are skipped then.
     */
    private var view: TemplateContract.View? = null

    override fun subscribe(view: TemplateContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    /**
     * A stored matrix with no cropped thumbnail is first reset to identity, so it falls to the
     * else branch and a fresh Matrix is stored. A non-identity matrix is reused, and its rotation
     * is pushed to imageViewListener.
     */
    override fun onResourceReady() {
        val matrix: Matrix?
        if (lineItem.matrix != null && lineItem.croppedPhotoThumbnail == null) {
            lineItem.matrix = Matrix()
        }

        if (lineItem.matrix != null && !lineItem.matrix!!.isIdentity) {
            val matrixValues = FloatArray(9)
            lineItem.matrix!!.getValues(matrixValues)

            //Extract the rotation angle in degrees from the matrix values
            val radAngle = Math.atan2(matrixValues[1].toDouble(), matrixValues[0].toDouble())
            // atan2 of matrix entries 1 and 0 gives radians in -π..π, so the rounded angle lies in
            // -180..180.
            val angle = Math.round(Math.toDegrees(radAngle)).toFloat()

            //Reverse the angle, normalised to 0..360
            val reverseAngle = 360f - (angle + 360f) % 360f

            // Example: angle -90 gives 360 - (270 % 360) = 90, and angle 45 gives 315. A
            // non-identity matrix with angle 0, such as a pure scale, gives 360.
            imageViewListener?.rotation = reverseAngle
            matrix = lineItem.matrix
        } else {
            matrix = Matrix()
            lineItem.matrix = matrix
        }

        // Both branches assign matrix, so this check does not throw.
        val safeMatrix = requireNotNull(matrix)
        view?.loadImage(safeMatrix)
    }

    /**
     * Always stores the template. The overlay and selectedTemplateImage are set only when the
     * first variant's first page has a template URL; otherwise selectedTemplateImage keeps its
     * earlier value.
     */
    override fun onCoverSelected(template: ProductTemplate) {
        selectedTemplate = template

        val page = template.variants?.get(0)?.pages?.get(0)
        if (page?.productTemplateTemplates?.url != null) {
            view?.setOverlay(
                page.productTemplateTemplates!!.url!!,
                page.productTemplateImageRegions!![0],
                page.width,
                page.height
            )

            selectedTemplateImage = page
        }
    }

    override fun setLineItemTemplateIndex(index: Int) {
        lineItem.selectedTemplateIndex = index
    }

    /**
     * Bakes the view's current matrix and the image size and scale into an SVG of the selected
     * cover page, then asks the view to render a preview.
     */
    override fun setLineItemSvg(
        matrix: Matrix,
        imageWidth: Double,
        imageHeight: Double,
        imageScaleX: Double,
        imageScaleY: Double
    ) {
        val svg = SvgGenerator()
        val svgString = svg.addImageToTemplateCoverSvg(
            selectedTemplateImage!!, matrix, imageWidth, imageHeight,
            imageScaleX, imageScaleY)
        lineItem.matrix = matrix
        lineItem.svg = svgString

        // A square page, with equal width and height, counts as not vertical.
        lineItem.isVertical = selectedTemplateImage!!.width < selectedTemplateImage!!.height!!

        view?.generatePreviewBitmap()
    }

    /**
     * Wraps the given preview file as the line item's cropped thumbnail, using its file Uri for
     * both Uri arguments. Once the thumbnail is set, onResourceReady keeps the stored matrix
     * instead of resetting it.
     */
    override fun generateCroppedPhoto(previewFile: File) {
        val previewUri = Uri.fromFile(previewFile)
        val croppedPhoto = Photo(
            previewFile.path,
            previewUri,
            previewUri,
            orderItem.originalPhoto.sourceTypeEnum
        )
        // toInt drops any fractional part of the page size, and the size is 0 when no page is
        // selected.
        croppedPhoto.width = selectedTemplateImage?.width?.toInt() ?: 0
        croppedPhoto.height = selectedTemplateImage?.height?.toInt() ?: 0
        lineItem.croppedPhotoThumbnail = croppedPhoto
    }

}
