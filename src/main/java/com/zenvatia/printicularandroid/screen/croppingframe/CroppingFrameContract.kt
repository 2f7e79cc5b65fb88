/*
 * Declares the two sides of the frame-cropping screen. The presenter owns the order data and tells
 * the view what to show. The view reports clicks and loads photo matrices, then returns its final
 * matrix and sizes through onFinishSucceed.
 */
package com.zenvatia.printicularandroid.screen.croppingframe

import android.graphics.Matrix
import android.net.Uri
import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.zenvatia.printicularandroid.model.OrderItem
import java.io.File

interface CroppingFrameContract {

    interface View {
        fun setListenerRotationDegree(degree: Double)
        fun setFrameAndPhoto(frameUrl: String, frameInfo: ProductImageFrame, photoUri: Uri)
        fun loadPhotoMatrix(matrix: Matrix)
        fun rotatePhoto()
        fun onResetClicked()
        fun onRotateClicked()
        fun onDoneClicked()
        fun finishSucceed(orderItem: OrderItem)
        fun finishFailure(orderItem: OrderItem)
        fun showSnackbar(message: String)
        fun generatePreviewBitmap()
    }

    interface Presenter {
        fun subscribe(view: View)
        fun unsubscribe()
        fun onViewReady()
        fun onPhotoReady()
        fun onResetPhoto()
        fun onRotatePhoto()
        /**
         * The two width and height pairs describe the image view and the bounds of its drawable.
         */
        fun onFinishSucceed(matrix: Matrix, imageViewWidth: Int, imageViewHeight: Int, imageViewDrawableBoundWidth: Int, imageViewDrawableBoundHeight: Int)
        fun onFinishFailure()
        fun generateCroppedPhoto(previewFile: File)
    }

}
