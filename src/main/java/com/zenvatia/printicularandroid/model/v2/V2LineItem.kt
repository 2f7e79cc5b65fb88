/*
 * Holds the state of one order line item: its product, chosen photos and images, template and page
 * configuration, SVG data and crop matrices. The photos and images lists are changed in place
 * through the add, remove and clear helpers, so anyone holding those lists sees the changes. Crop
 * matrices are stored as raw float arrays and turned into Android Matrix objects on each read.
 * Prices return null or zero here, and subclasses can override them.
 */
package com.zenvatia.printicularandroid.model.v2

import android.graphics.Matrix
import android.text.TextUtils
import com.galvaren.printicularsdk.model.jsonapi.Image
import com.galvaren.printicularsdk.model.jsonapi.base.ILineItem
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.ComponentImage
import com.zenvatia.printicularandroid.model.PrimaryImage
import com.zenvatia.printicularandroid.model.SvgFileHolder
import com.zenvatia.printicularandroid.model.TemplatePageConfiguration
import java.io.Serializable
import java.util.UUID

abstract class V2LineItem(
    override var product: IProduct? = null,
    /** The backing list, which changes with addPhoto, removePhoto and removeAllPhotos. */
    val photos: MutableList<Photo> = ArrayList(),
    var pageConfigurations: MutableList<TemplatePageConfiguration>? = null,
    /** The backing list itself, so callers see later addImage and clearImages calls. */
    val images: MutableList<Image> = ArrayList(),
    var componentImages: List<ComponentImage> = ArrayList(),
    var primaryImages: MutableList<PrimaryImage> = ArrayList(),
    var svgFileLocations: MutableList<SvgFileHolder>? = null,
    var croppedPhotoThumbnail: Photo? = null,
    var designerPrintTemplateId: String? = null,
    var designerPrintTemplateVariantId: String? = null,
    var productTemplate: ProductTemplate? = null,
    var productTemplateVariantId: String? = null,
    var svg: String? = null,
    var isVertical: Boolean? = null,
    var productImage: IProductImage? = null,
    matrix: FloatArray? = null,
    thumbnailMatrix: FloatArray? = null,
    var isAreasOfInterestCroppedOut: Boolean? = null
) : ILineItem, Cloneable, Serializable {

    /**
     * Raw crop matrix values; null means no crop is set, and getMatrix then returns null.
     */
    private var matrixValues = matrix
    var thumbnailMatrix = thumbnailMatrix
    var renderingWorkId: String? = null
    /**
     * A random UUID fixed at construction; clone copies this field, so a clone keeps the same id.
     */
    val id = UUID.randomUUID().toString()

    /**
     * Every new line item starts with a quantity of 1.
     */
    override var quantity = 1

    fun removePhoto(photo: Photo?) {
        photos.remove(photo)
    }

    fun addPhoto(photo: Photo) {
        photos.add(photo)
    }

    fun removeAllPhotos() {
        photos.clear()
    }

    fun addImage(image: Image) {
        images.add(image)
    }

    fun clearImages() {
        images.clear()
    }

    open fun addSvgFileLocation(svgFileLocation: SvgFileHolder) {
        primaryImages.add(svgFileLocation)
    }

    open fun removeSvgFileLocation(svgFileLocation: SvgFileHolder) {
        primaryImages.remove(svgFileLocation)
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so this needs a non-empty svg as well as a
     * cropped thumbnail.
     */
    open val isCroppedPhotoReady: Boolean get() {
        return !TextUtils.isEmpty(svg) && croppedPhotoThumbnail != null
    }

    /**
     * Each call returns a fresh Matrix, so changing it leaves matrixValues untouched; setValues
     * reads nine values as a 3x3 matrix in row order.
     */
    open fun getMatrix(): Matrix? {
        if (matrixValues == null) return null
        val matrix = Matrix()
        matrix.setValues(matrixValues)
        return matrix
    }

    open fun setMatrix(matrix: FloatArray?) {
        if (matrixValues == null) matrixValues = FloatArray(9)
        this.matrixValues = matrix
    }

    /**
     * Works like getMatrix but reads thumbnailMatrix, which is public and can also be assigned
     * directly.
     */
    open fun getAutoCropThumbnailMatrix(): Matrix? {
        if (thumbnailMatrix == null) return null
        val matrix = Matrix()
        matrix.setValues(thumbnailMatrix)
        return matrix
    }

    open fun setAutoCropThumbnailMatrix(matrix: FloatArray?) {
        if (thumbnailMatrix == null) thumbnailMatrix = FloatArray(9)
        this.thumbnailMatrix = matrix
    }

    /**
     * No price is known at this level: subtotal and total are null and unitPrice is 0.0 unless a
     * subclass overrides them.
     */
    open override val subTotalPrice: Double? get() {
        return null
    }

    open override val totalPrice: Double? get() {
        return null
    }

    open override val unitPrice: Double get() {
        return 0.0
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the photos and images lists and every
     * other referenced object with this item.
     */
    public override fun clone(): Any {
        return super<Cloneable>.clone()
    }
}
