/*
 * Binds each order item of an order to a row showing its photo thumbnail and a nested list of
 * product sizes, and remembers which product is selected per item. onBindViewHolder picks the
 * selected product, then showThumbnail chooses a display path by item kind: product-only, canvas,
 * framed, designer print or normal photo. For canvas and normal photos, face detection runs
 * asynchronously; when faces may be cropped out and auto crop is enabled, the bitmap is loaded and
 * a face-aware matrix is stored on the line item so later binds can reuse it. Picking a size in
 * the nested adapter calls back into sizeSelected, which records the choice and redraws the row.
 * Low-resolution checks add or remove keys in a set whose size is exposed as
 * numberOfLowResWarningsShown.
 */
package com.zenvatia.printicularandroid.screen.choosesize.newproductpicker

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ItemPhotoNewBinding
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.choosesize.FaceDetector
import com.zenvatia.printicularandroid.screen.choosesize.PhotoListener
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.extensions.isCanvas
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * BaseCoroutine supplies the coroutine scope that the bare launch call in
 * checkIfProductIsLargeEnough runs in.
 */
class NewPhotoRvAdapter(
    printicularOrder: PrinticularOrder,
    private val photoListener: PhotoListener,
    private val standardProducts: List<Product>,
    private val onProductAddedListener: IOnProductAddedListener,
    private val mTracker: AnalyticsTracker
) : RecyclerView.Adapter<PhotoViewHolder>()
, BaseCoroutine {

    /**
     * Row list fixed at construction; adapter positions index into it, and isBoundTo compares
     * entries by identity.
     */
    private val orderItems: List<OrderItem>
    private val printService = printicularOrder.printService
    /**
     * Keeps the auto_crop analytics event to one per adapter instance.
     */
    private var hasAutoCroppedPhoto = false
    /**
     * Keeps the low_res_warning analytics event to one per adapter instance, however many rows
     * show the warning.
     */
    private var hasShownLowResWarning = false
    // Keys of order item/product pairs in the cart whose photo is too low in resolution
    private var lowResWarningSet: HashSet<String> = HashSet()
    /**
     * One detector shared by every row.
     */
    private val faceDetector = FaceDetector()

    init {
        orderItems = printicularOrder.orderItems
    }

    // The product currently selected for each order item
    var selectedProductMap = HashMap<OrderItem, Product>()

    /**
     * The row is inflated without attaching to the parent, since RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val viewBinding: ItemPhotoNewBinding = ItemPhotoNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PhotoViewHolder(viewBinding)
    }

    override fun getItemCount() = orderItems.size

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val orderItem = orderItems[position]
        val products = gatherProducts(orderItem)

        // Fallback order: the user's choice in this adapter, then the first line item's product,
        // then the first available product. Assumes the order item has at least one line item.
        val selectedProduct = selectedProductMap[orderItem] ?: orderItem.lineItems[0].product ?: products[0]

        showThumbnail(orderItem, selectedProduct, holder)

        // A fresh nested adapter is built on every bind, so the size list always reflects the
        // current selectedProduct.
        val sizeRvAdapter = gatherSizeRecyclerViewAdapter(orderItem, products, holder, selectedProduct)
        holder.recyclerView.adapter = sizeRvAdapter

        // Turning off change animations stops the size rows from cross-fading when an item is
        // updated; the cast expects the nested list to use a DefaultItemAnimator.
        val itemAnimator: DefaultItemAnimator = holder.recyclerView.itemAnimator as DefaultItemAnimator
        itemAnimator.supportsChangeAnimations = false
    }

    /**
     * Counts distinct order item and product pairs currently flagged as low resolution, not how
     * many times the warning appeared.
     */
    val numberOfLowResWarningsShown: Int
        get() = lowResWarningSet.size

    /**
     * Every row currently gets the same standardProducts list, since the filter returns it as
     * given.
     */
    private fun gatherProducts(orderItem: OrderItem): List<Product> {
        val originalPhoto = orderItem.originalPhoto
        return filterProductsByResolution(originalPhoto, standardProducts)
    }

    private fun gatherSizeRecyclerViewAdapter(
            orderItem: OrderItem,
            products: List<Product>,
            holder: PhotoViewHolder,
            selectedProduct: Product
    ): NewSizeRvAdapter {

        val printQuantityLimitPerLineItem = printService.printQuantityLimitPerLineItem
        // The listener captures the holder rather than a position, so sizeSelected reads the
        // position at click time and a recycled holder maps to the item it now shows.
        return NewSizeRvAdapter(orderItem, products, printQuantityLimitPerLineItem, photoListener, onProductAddedListener, object : NewSizeRvAdapter.ProductSelectionListener {
            override fun onSizeSelected(product: Product) {
                sizeSelected(holder, product)
            }

        }, selectedProduct, mTracker)
    }

    private fun sizeSelected(holder: PhotoViewHolder, product: Product) {

        // The holder is no longer bound to an item
        if (holder.adapterPosition < 0) {
            return
        }

        // Recording the choice in selectedProductMap makes the next bind of this row start from
        // the same product.
        val orderItem = orderItems[holder.adapterPosition]
        selectedProductMap[orderItem] = product
        showThumbnail(orderItem, product, holder)
    }

    /**
     * Returns the face-aware thumbnail matrix, or null. On success it clears the warning and
     * stores the matrix and svg on the line item; on failure it marks faces as cropped out only if
     * the item has detected faces, otherwise it changes nothing and returns null.
     */
    internal fun autoCropFaces(
        orderItem: OrderItem,
        lineItem: LineItem?,
        product: Product,
        useShadowImageView: Boolean,
        bitmap: Bitmap,
        holder: PhotoViewHolder
    ): Matrix? {
        val facesInPhoto = faceDetector.autoCropFaces(orderItem, product)

        // Canvas rows pass true, so their matrix is sized to the shadow image view instead of the
        // main one.
        val photoImageView: ImageView = if(useShadowImageView) holder.photoShadowImageView else holder.photoImageView

        if (facesInPhoto.success) {
            holder.hideWarning()

            // Resets the size to generate the matrix to the original size
            holder.setViewSize(orderItem, product)

            // Translation values scaled by the inverse of the zoom ratio
            val photoValues = FloatArray(9)
            val zoom = FaceDetector.getScaleRatio(orderItem, product)
            photoValues[Matrix.MTRANS_X] *= 1 / zoom.toFloat()
            photoValues[Matrix.MTRANS_Y] *= 1 / zoom.toFloat()

            // A successful result is expected to carry a matrix.
            val faceAwareMatrix = facesInPhoto.matrix!!
            // Maps the face-aware matrix from the bitmap's pixel size to the view's measured size,
            // which setViewSize above has just reset.
            val matrix = generateThumbnailMatrix(faceAwareMatrix, orderItem, product, bitmap.width, bitmap.height, photoImageView.measuredWidth, photoImageView.measuredHeight)
            // Storing the matrix and marking faces as not cropped out lets showNormalThumbnail
            // take its false branch on later binds and skip detection.
            if (lineItem != null) {
                lineItem.autoCropThumbnailMatrix = matrix
                lineItem.setFacesCroppedOut(false)
                lineItem.svg = facesInPhoto.svg
            }
            if (!hasAutoCroppedPhoto) {
                mTracker.logEvent("FACE_DETECTION", "auto_crop", "has auto cropped a photo", 1)
                hasAutoCroppedPhoto = true
            }

            return matrix
        } else {
            // Auto crop failed: warn if the photo has faces
            if (orderItem.faces != null && orderItem.faces.isNotEmpty()) {
                // Without a line item nothing is stored, so only the warning and the analytics
                // event result.
                lineItem?.setFacesCroppedOut(true)
                lineItem?.autoCropThumbnailMatrix = null
                holder.showFacesCroppedWarningMessage()
                mTracker.logEvent("WARNING", "face_crop_warning", "faces cropped warning displayed in ChooseSizeActivity", 1)
            }
            return null
        }
    }

    private fun showThumbnail(orderItem: OrderItem, product: Product, holder: PhotoViewHolder) {

        val calculator = ImageSizeCalculator()
        // With no photo the row keeps whatever it showed before.
        val originalPhoto: Photo? = calculator.getPhotoFromOrderItem(orderItem, product)
        if (originalPhoto == null) {
            return
        }

        // Null when the product has no line item in this order item yet.
        val lineItem = orderItem.lineItems.firstOrNull{ it.product.id == product.id}

        // Branch order decides overlapping cases: a product-only item never reaches the canvas
        // check, and a designer print with a framed product takes the frame branch.
        if (orderItem.isProductOrderItem) {
            // Handle buy Products-Only orders

            holder.setViewSize(orderItem, product)
            holder.resetFrame()
            holder.resetCanvasThumbnail()
            holder.disableCropping()
            holder.showFixedImageThumbnail(orderItem, photoListener)
            checkIfProductIsLargeEnough(orderItem, product, holder)

        } else if (product.isCanvas) {
            // Canvas
            holder.setViewSize(orderItem, product)
            holder.resetFrame()
            holder.resetThumbnail()
            holder.disablePreview()
            holder.enableCropping(orderItem, product, photoListener)

            showNormalThumbnail(lineItem, holder, product, orderItem, originalPhoto, true)

        } else if (product.isWithFrame) {
            // withFrame

            holder.resetCanvasThumbnail()
            // The framed path skips setViewSize and the resolution check, leaving sizing to
            // showThumbnailWithFrame.
            val uri: Uri = originalPhoto.uri

            holder.showThumbnailWithFrame(product, uri, orderItem)

            holder.disablePreview()
            holder.enableCropping(orderItem, product, photoListener)

            // Face state has three values: true shows the warning, false hides it, and null leaves
            // any current warning as it is.
            if (lineItem?.isFacesCroppedOut() == true) {
                holder.showFacesCroppedWarningMessage()
                return
            }
            if (lineItem?.isFacesCroppedOut() == false) {
                holder.hideWarning()
            }

        } else if (orderItem.isDesignerPrint) {
            // Designer Print

            holder.setViewSize(orderItem, product)
            holder.resetFrame()
            holder.resetCanvasThumbnail()
            val uri: Uri = originalPhoto.uri
            holder.showNormalThumbnail(uri, product, false)
            holder.disableCropping()
            holder.enablePreview()
            checkIfProductIsLargeEnough(orderItem, product, holder)

        } else {
            // Normal photo

            holder.setViewSize(orderItem, product)
            holder.resetFrame()
            holder.resetCanvasThumbnail()
            holder.disablePreview()
            holder.enableCropping(orderItem, product, photoListener)

            showNormalThumbnail(lineItem, holder, product, orderItem, originalPhoto, false)
        }
    }

    /**
     * A ready cropped thumbnail wins; otherwise the line item's face state picks between running
     * detection (unknown), showing the warning (true) and applying the stored matrix (false).
     */
    private fun showNormalThumbnail(
        lineItem: LineItem?,
        holder: PhotoViewHolder,
        product: Product,
        orderItem: OrderItem,
        targetPhoto: Photo,
        useShadowImageView: Boolean
    ) {
        if (lineItem != null && lineItem.isCroppedPhotoReady) {
            val croppedPhotoThumbnail = lineItem.croppedPhotoThumbnail
            val uri: Uri = croppedPhotoThumbnail.uri
            holder.showNormalThumbnail(uri, product, useShadowImageView, null)
        } else if (lineItem?.isFacesCroppedOut() == null) {
            detectIfFacesAreCroppedOutForProduct(orderItem, holder, lineItem, product, targetPhoto, useShadowImageView) { matrix ->
                holder.showNormalThumbnail(targetPhoto.uri, product, useShadowImageView, matrix)
                // The resolution check is skipped while a face warning is visible, so that warning
                // is not replaced by the low-res one.
                if (holder.warningTextView.visibility != View.VISIBLE) {
                    checkIfProductIsLargeEnough(orderItem, product, holder)
                }
            }
        } else if (lineItem.isFacesCroppedOut() == true) {
            holder.showFacesCroppedWarningMessage()
            holder.showNormalThumbnail(targetPhoto.uri, product, useShadowImageView)
        } else if (lineItem.isFacesCroppedOut() == false) {
            holder.hideWarning()
            holder.showNormalThumbnail(targetPhoto.uri, product, useShadowImageView, lineItem.autoCropThumbnailMatrix)
            checkIfProductIsLargeEnough(orderItem, product, holder)
        }
    }

    /**
     * Runs detection with success, error and completion callbacks; onCompleteAction receives the
     * matrix to draw with, or null for the unadjusted photo.
     */
    private fun detectIfFacesAreCroppedOutForProduct(
        orderItem: OrderItem,
        holder: PhotoViewHolder,
        lineItem: LineItem?,
        product: Product,
        targetPhoto: Photo,
        useShadowImageView: Boolean,
        onCompleteAction: ((photoFacesMatrix: Matrix?) -> Unit)?
    ) {
        faceDetector.detectIfFacesAreCroppedOutForProduct(holder.itemView.context, orderItem, product, faces@{
            // Detection finishes later, possibly after the holder was recycled for another item,
            // so stale results are dropped.
            if (!isBoundTo(holder, orderItem)) return@faces
            // No faces cropped out, or auto crop turned off in remote settings: record false with
            // no matrix so later binds skip detection.
            if (!it || !FirebaseSettings.isAutoCropEnabled(holder.itemView.context)) {
                holder.hideWarning()
                lineItem?.setFacesCroppedOut(false)
                lineItem?.autoCropThumbnailMatrix = null
                onCompleteAction?.invoke(null)
            } else {
                // The full bitmap is needed because the matrix depends on its pixel dimensions.
                holder.getPhotoBitmap(targetPhoto.uri, object: CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Checked again since the bitmap load is also asynchronous.
                        if (!isBoundTo(holder, orderItem)) return
                        onCompleteAction?.invoke(
                            autoCropFaces(orderItem, lineItem, product, useShadowImageView, resource, holder)
                        )
                    }

                    // No bitmap is kept beyond onResourceReady, so there is nothing to release.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            }
        }, error@{
            Timber.e("Error with face detection: $it")
            // The error is logged even for a stale holder; only the view update is skipped.
            if (!isBoundTo(holder, orderItem)) return@error
            holder.hideWarning()
            onCompleteAction?.invoke(null)
        }, { Timber.d("Complete face detection") }  )
    }

    /**
     * An unbound holder has position -1, which getOrNull turns into null, so the result is false.
     */
    private fun isBoundTo(holder: PhotoViewHolder, orderItem: OrderItem): Boolean =
        orderItems.getOrNull(holder.adapterPosition) === orderItem

    private fun checkIfProductIsLargeEnough(orderItem: OrderItem, selectedProduct: Product, holder: PhotoViewHolder) {

        // When the setting is off this returns before the set update below, so lowResWarningSet is
        // left unchanged.
        if (!FirebaseSettings.isLowResWarningEnabled(holder.itemView.context)) {
            return
        }

        val calculator = ImageSizeCalculator()
        val isLargeEnough = calculator.isPhotoLargeEnoughForProduct(orderItem.photo, selectedProduct, null)
        if (isLargeEnough) {
            holder.hideWarning()
        } else {
            if (!hasShownLowResWarning) {
                mTracker.logEvent("WARNING", "low_res_warning", "the low res warning was displayed in the Choose Size Screen", 1)
                hasShownLowResWarning = true
            }

            // The warning is posted through launch on the main dispatcher, while hideWarning above
            // is called directly.
            launch(Dispatchers.Main) {
                holder.showResolutionWarningMessage()
            }
        }

        // Keys combine photo and product ids, e.g. photo 7 with product 3 gives
        // "orderItem:7|product:3". A pair counts only while its quantity is above zero, so
        // dropping the quantity to zero removes it.
        val lineItem = orderItem.lineItems.firstOrNull{ it.product.id == selectedProduct.id }
        if (lineItem != null) {
            if (lineItem.quantity > 0 && !isLargeEnough) {
                lowResWarningSet.add("orderItem:" + orderItem.photo.id + "|product:" + selectedProduct.id)
            } else {
                lowResWarningSet.remove("orderItem:" + orderItem.photo.id + "|product:" + selectedProduct.id)
            }
        }
    }

    /**
     * Delegates the view-size mapping to FaceDetector.generateMatrixForViewSize and returns its
     * result.
     */
    private fun generateThumbnailMatrix(
        originalMatrix: android.graphics.Matrix,
        orderItem: OrderItem,
        product: Product,
        imageWidth: Int,
        imageHeight: Int,
        imageViewWidth: Int,
        imageViewHeight: Int
    ): android.graphics.Matrix {

        originalMatrix.getValues(FloatArray(9))
        return FaceDetector.generateMatrixForViewSize(originalMatrix, orderItem, product, imageWidth, imageHeight, imageViewWidth, imageViewHeight)
    }

    private fun filterProductsByResolution(photo: Photo, products: List<Product>): List<Product> {
        // Products are currently not filtered by resolution
        return products
    }
}
