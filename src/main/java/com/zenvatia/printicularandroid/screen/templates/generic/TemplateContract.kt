/*
 * Declares two view and presenter pairs for choosing a template. The View and Presenter pair
 * handles placing the photo within the chosen template. The ListView and CoverListPresenter pair
 * handles the row-by-row list of template covers. The cover presenter loads the covers, binds each
 * row and reports selections. The main presenter is attached to its View with subscribe and
 * detached with unsubscribe.
 */
package com.zenvatia.printicularandroid.screen.templates.generic

import android.graphics.Matrix
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.cropping.ImageViewManipulationListener
import java.io.File

interface TemplateContract {

  interface View {
    fun scrollToSelectedTemplate(index: Int)
    fun onTemplatesLoaded(count: Int)
    fun onDoneClicked()
    /** Called when Add Message button is clicked/tapped */
    fun onAddMessageClicked()
    /** Called when Rotate button is clicked/tapped */
    fun onRotateClicked()
    /** Called when Reset button is clicked/tapped */
    fun onResetClicked()

    fun setImage(url: String)
    fun generatePreviewBitmap()
    fun loadImage(matrix: Matrix)

    fun onHideMessageInput()
    fun showSnackbar(message: String)

    /** Sets the overlay for the given coordinates. */
    fun setOverlay(url: String, imageRegion: ProductTemplateImageRegion, templateWidth: Double, templateHeight: Double)
    fun clipImageBounds(imageRegion: ProductTemplateImageRegion, templateWidth: Double, templateHeight: Double)
  }

  interface Presenter {
    /** Called when selecting a Card Template to get cover */
    fun onCoverSelected(template: ProductTemplate)
    fun onResourceReady()
    var lineItem: LineItem
    fun subscribe(view: View)
    fun unsubscribe()

    fun setLineItemSvg(matrix: Matrix, imageWidth: Double, imageHeight: Double, imageScaleX: Double, imageScaleY: Double)
    fun setLineItemTemplateIndex(index: Int)
    fun generateCroppedPhoto(previewFile: File)
    var imageViewListener: ImageViewManipulationListener?
    var selectedTemplate: ProductTemplate?
    var selectedTemplateImage: ProductTemplatePage?
    var orderItem: OrderItem
  }

  interface ListView {
    fun setCoverPreview(page: ProductTemplatePage, imageUrl: String)
    fun clipPreviewBounds(page: ProductTemplatePage)
    /**
     * TemplateCoverListPresenter enables the frame only on the row at the last selected position.
     */
    fun setSelectedFrameEnabled(enabled: Boolean)
  }

  interface CoverListPresenter {
    /**
     * onComplete receives the number of covers loaded, which is the value itemCount returns
     * afterwards.
     */
    fun loadTemplateCovers(onComplete: (Int) -> Unit, onError: (Throwable) -> Unit)
    fun itemCount(): Int
    /**
     * TemplateCoverListPresenter derives the id from the template name's hash, or returns -1
     * before any covers are loaded.
     */
    fun idForPosition(position: Int): Int
    fun bindToView(view: ListView, position: Int)
    /**
     * The listener gets the chosen template, the previously selected position (-1 on the first
     * choice) and the new position, so both affected rows can be redrawn.
     */
    fun setItemSelectedListener(listener: (ProductTemplate, Int, Int) -> Unit)
    fun setOrderItemImageUrl(url: String)
    fun onCoverSelected(position: Int)
    var lineItem: LineItem
  }

}
