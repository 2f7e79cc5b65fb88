/*
 * Keeps a line item's crop matrix in step with the frame-cropping screen. Reset and rotate replace
 * the matrix with identity. A successful finish stores an SVG and the matrix on the line item,
 * then the view builds its preview and closes. generateCroppedPhoto turns the preview file into
 * the line item's thumbnail.
 */
package com.zenvatia.printicularandroid.screen.croppingframe

import android.graphics.Matrix
import android.net.Uri
import com.galvaren.printicularsdk.model.jsonapi.ProductImage
import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.cropping.SvgGenerator
import java.io.File
import kotlin.math.atan2
import kotlin.math.roundToInt

class CroppingFramePresenter(private val orderItem: OrderItem,
                             private val lineItem: LineItem,
                             private val frameImage: ProductImage,
                             private val frameInfo: ProductImageFrame)
    : CroppingFrameContract.Presenter {

    /**
     * Null after unsubscribe, so view calls made then are dropped.
     */
    private var view: CroppingFrameContract.View? = null

    override fun subscribe(view: CroppingFrameContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    override fun onViewReady() {
        // Throws if the frame image has no URL or the order item has no photo.
        view?.setFrameAndPhoto(
                frameImage.url!!,
                frameInfo,
                orderItem.photo!!.uri)
    }

    override fun onPhotoReady() {
        // A saved matrix is reused only when a cropped thumbnail also exists; otherwise it becomes
        // identity and the photo starts untransformed.
        lineItem.matrix?.let {
            if (lineItem.croppedPhotoThumbnail == null) {
                lineItem.matrix = Matrix()
            }
        }

        val photoMatrix = lineItem.matrix

        // This branch leaves the listener's rotation degree as it was.
        if ((photoMatrix == null) || (photoMatrix.isIdentity)) {
            val newPhotoMatrix = Matrix()
            lineItem.matrix = newPhotoMatrix
            view?.loadPhotoMatrix(newPhotoMatrix)
        } else {
            val mValues = FloatArray(9)
            photoMatrix.getValues(mValues)

            // Whole degrees from the skew-x and scale-x entries, within -180..180; e.g. skewX 1
            // and scaleX 0 gives atan2(1, 0), which is 90.
            val cropRotation = (atan2(mValues[Matrix.MSKEW_X].toDouble(), mValues[Matrix.MSCALE_X].toDouble()) * (180 / Math.PI)).roundToInt()

            // Listener degree counts the crop rotation the other way round, in (0, 360]
            // Maps the crop rotation into the listener's range, e.g. 90 gives 270, -90 gives 90, 0
            // gives 360.
            val listenerDegree = 360 - (cropRotation.toFloat() + 360) % 360

            view?.apply {
                setListenerRotationDegree(listenerDegree.toDouble())
                loadPhotoMatrix(photoMatrix)
            }
        }
    }

    override fun onResetPhoto() {
        // Unlike onRotatePhoto, reset also sets the listener degree back to 0.
        val newPhotoMatrix = Matrix()
        lineItem.matrix = newPhotoMatrix
        view?.apply {
            setListenerRotationDegree(0.0)
            loadPhotoMatrix(newPhotoMatrix)
        }
    }

    override fun onRotatePhoto() {
        val newPhotoMatrix = Matrix()
        lineItem.matrix = newPhotoMatrix
        view?.apply {
            // The identity matrix is loaded before rotating, so the rotation starts from an
            // untransformed photo.
            loadPhotoMatrix(newPhotoMatrix)
            rotatePhoto()
        }
    }

    override fun onFinishSucceed(matrix: Matrix, imageViewWidth: Int, imageViewHeight: Int, imageViewDrawableBoundWidth: Int, imageViewDrawableBoundHeight: Int) {
        // Runs first so the line item already holds the SVG and matrix when the view builds its
        // preview.
        setLineItemSvg(matrix, imageViewWidth, imageViewHeight, imageViewDrawableBoundWidth, imageViewDrawableBoundHeight)
        view?.apply {
            generatePreviewBitmap()
            finishSucceed(orderItem)
        }
    }

    override fun onFinishFailure() {
        view?.finishFailure(orderItem)
    }

    private fun setLineItemSvg(matrix: Matrix, imageViewWidth: Int, imageViewHeight: Int, drawableBoundsWidth: Int, drawableBoundsHeight: Int) {
        val svgGenerator = SvgGenerator()

        val viewBox = SvgGenerator.ViewBox(0, 0, imageViewWidth, imageViewHeight)
        val svg = svgGenerator.generateSvgForImage(viewBox, matrix, drawableBoundsWidth, drawableBoundsHeight)

        lineItem.svg = svg
        lineItem.matrix = matrix
        // Square and landscape frames count as not vertical; throws if the frame has no width or
        // height.
        lineItem.isVertical = frameInfo.width!! < frameInfo.height!!
    }

    override fun generateCroppedPhoto(previewFile: File) {
        val uri = Uri.fromFile(previewFile)
        // The same file URI fills both URI arguments; throws if the order item has no original
        // photo.
        val croppedPhoto = Photo(previewFile.path, uri, uri, orderItem.originalPhoto!!.sourceTypeEnum, "image/jpeg")
        // Size comes from the frame rather than the file, with 0 when the frame lacks it.
        croppedPhoto.width = frameInfo.width ?: 0
        croppedPhoto.height = frameInfo.height ?: 0
        lineItem.croppedPhotoThumbnail = croppedPhoto
    }

}
