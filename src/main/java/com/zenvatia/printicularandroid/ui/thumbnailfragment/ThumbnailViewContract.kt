/*
 * Declares the two roles for a product thumbnail. The view draws frames, photos, text, overlays
 * and highlights, and reports sizes, bitmaps and the image matrix. The presenter chooses regions,
 * variants, scale and wrap, and reacts to clicks, text edits and filter edits. The presenter gets
 * its View as the first argument of its own setUpView, along with the same settings, order item,
 * product and optional photo that the View's setUpView takes. Everything here is abstract, so call
 * order and null handling are left to the implementations.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment

import android.graphics.Bitmap
import android.graphics.Rect
import com.galvaren.printicularsdk.model.jsonapi.base.IBorder
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImageFrame
import com.galvaren.printicularsdk.model.jsonapi.base.IWindow
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ViewSize

interface ThumbnailViewContract {
    interface Presenter {
        /**
         * Both inputs and the result are nullable, so the caller as well as the implementation
         * must handle a missing template or product.
         */
        fun getVariantFromProductAndTemplate(template: ProductTemplate?, product: IProduct?): ProductTemplateVariant?
        fun setUpOverlay()
        fun setUpView(view: View, settings: ThumbnailViewSettings, orderItem: V2OrderItem, product: IProduct, componentImage: Photo?)
        fun setSelectedRegion(region: ProductTemplateRegion)
        /**
         * Pairs with setSelectedRegion. The result is nullable, so callers must handle having no
         * selection.
         */
        fun getSelectedRegion(): ProductTemplateRegion?
        fun detectRegion(x: Int, y: Int, width: Int, height: Int): ProductTemplateRegion?
        fun getWrap(): Int
        fun shouldIncludeWrapOnBitmapDisplay(): Boolean
        /**
         * The default argument lets this be called with no variant at all, while the overload
         * below also needs an image region.
         */
        fun getScale(variant: ProductTemplateVariant? = null): Double
        fun getScale(variant: ProductTemplateVariant, region: ProductTemplateImageRegion): Double
        fun onClick()
        fun handleText()
        fun updateText(configuration: TextRegionConfiguration)
        fun handleFilter(configuration: ImageRegionConfiguration?)
    }

    interface View {
        fun getSelectedRegion(): ProductTemplateRegion?
        fun clearSelectedRegion()
        /**
         * Three overloads choose the frame source: a variant with an image region, a product, or a
         * border. The last two accept a null URL.
         */
        fun setFrameImage(frameImageUrl: String, variant: ProductTemplateVariant, imageRegion: ProductTemplateImageRegion)
        fun setFrameImage(frameImageUrl: String?, product: IProduct)
        fun setFrameImage(frameImageUrl: String?, border: IBorder?)
        fun hideFrameImage()
        fun showFrameImage()
        /**
         * One overload loads the image by size and region configuration. The other takes saved
         * matrix values and an auto-pan flag.
         */
        fun setMainImage(width: Int, height: Int, url: String, settings: ImageRegionConfiguration)
        fun setMainImage(componentImageUrl: String, textureMatrixValues: FloatArray?, shouldAutoPan: Boolean)
        /**
         * Returns the same FloatArray type that setMainImage accepts as textureMatrixValues, so a
         * transform can be read here and passed back later.
         */
        fun getImageViewMatrix(): FloatArray
        fun getPhotoLayoutParams(): Rect
        /**
         * Takes the same arguments as setText, so a caller can test text against the bounds before
         * showing it.
         */
        fun determineIfTextWouldBreachBounds(settings: TextRegionSettings,
                                             currentVariant: ProductTemplateVariant): Boolean
        fun setText(settings: TextRegionSettings, currentVariant: ProductTemplateVariant)
        fun hideText()
        fun showAddPhotosButton()
        fun showText()
        fun hideShadow()
        fun showShadow()
        /**
         * The wrap argument has the Int type returned by the presenter's getWrap.
         */
        fun showCanvasOverlay(wrap: Int)
        fun hideCanvasOverlay()
        fun showCropIcon()
        fun hideCropIcon()
        fun showBookFrameImage()
        fun hideBookFrameImage()
        fun getFrameBitmap(): Bitmap?
        fun getPhotoBitmap(): Bitmap?
        fun setBookFrameImage(headImageUrl: String?, border: IBorder?)
        fun getFrameSize(): ViewSize
        fun setBackgroundColor(color: Int)
        fun updateText(textRegionConfiguration: TextRegionConfiguration)

        fun disableCropping()
        fun enableCropping(enableWhiteSpace: Boolean)
        fun disableOnClickListener()
        fun enableOnClickListener()
        fun enableSelectionListener()
        fun highlightArea(productTemplateRegion: ProductTemplateRegion,
                          selected: Boolean, productTemplateVariant: ProductTemplateVariant,
                          product: IProduct,
                          border: IBorder?)
        fun hideWarning()
        fun getPhotoViewSize(): ViewSize
        fun getTextViewSize(): ViewSize
        /**
         * These overloads size the photo view from different inputs: a template page and region,
         * product orientation with wraps, a frame, a window, a frame with a page, or a border with
         * a single-picture page.
         */
        fun setPhotoViewSize(isPhotoPortrait: Boolean, productTemplatePage: ProductTemplatePage?, templateRegion: ProductTemplateImageRegion, product: IProduct, border: IBorder?)
        fun setPhotoViewSize(product: IProduct, isPhotoPortrait: Boolean, hasWraps: Boolean)
        fun setPhotoViewSize(frame: IProductImageFrame)
        fun setPhotoViewSize(window: IWindow)
        fun setPhotoViewSize(frameLayout: IProductImageFrame,
                             product: IProduct,
                             page: ProductTemplatePage?)
        fun setPhotoViewSize(product: IProduct,
                             isPhotoPortrait: Boolean,
                             border: IBorder?,
                             singlePictureVariantPage: ProductTemplatePage?)
        fun setImageFilter(filter: FilterType?)
        fun setPhotoElevation(elevation: Float)
        fun flipHorizontal()
        fun flipVertical()
        fun rotateLeft()
        fun rotateRight()
        fun resetImage()
        fun hidePreviewIcon()
        fun showPreviewIcon()
        fun hideMargins()
        fun showLoading()
        fun hideLoading()
        /**
         * The photo and the load-finished callback both default to null, so the view can be set up
         * without either.
         */
        fun setUpView(settings: ThumbnailViewSettings, orderItem: V2OrderItem, product: IProduct, componentImage: Photo? = null, doOnLoadFinished: (() -> Unit)? = null)
        fun showResolutionWarning()
    }
}
