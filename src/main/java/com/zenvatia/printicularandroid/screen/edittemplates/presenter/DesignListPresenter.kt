/*
 * Builds, filters and tracks the selection in the list of product templates shown in a design
 * picker, and binds each row of that list to a view. The constructor loads the repository's
 * templates through getValidTemplates. setSelectedProduct then stores the product and filters
 * again, because every aspect-ratio and subcategory check reads selectedProduct. The selection is
 * kept as an index into validTemplates, which is shared by bindView, the click handlers and
 * getSelectedDesign. A null entry stands for a blank design cell, and filtering always keeps it.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.ICoverMetaData
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.core.TemplateRepository
import com.zenvatia.printicularandroid.extensions.isPhotoBookProduct
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class DesignListPresenter(private val photo: Photo?, private val selectedTemplate: ProductTemplate?, private val isDesignerPrint: Boolean, private val categoryId: Int, private val repository: TemplateRepository, private val actionListener: DesignActionListeners.ActionListener?) : EditTemplatesContract.DesignListPresenter {
    private var selectedProduct: IProduct? = null
    /**
     * May begin with a null entry for the blank cell; every other entry has passed filterTemplates
     * for the product selected at the time.
     */
    private var validTemplates = listOf<ProductTemplate?>()
    /**
     * An index into validTemplates that may be -1 when indexOf finds nothing; readers use
     * getOrNull, so an out-of-range index reads as no selection.
     */
    private var selectedTemplatePos = 0
    private var useGridLayout = false

    init {
        validTemplates = getValidTemplates(isDesignerPrint, repository.templates)
        selectedTemplatePos = validTemplates.indexOf(selectedTemplate)
    }

    override fun getSelectedDesign(): ProductTemplate? {
        return validTemplates.getOrNull(selectedTemplatePos)
    }

    override fun setSelectedProduct(product: IProduct, selectedDesign: ProductTemplate?): Boolean {
        selectedProduct = product
        // selectedProduct is assigned first because filterTemplates reads it to compute the target
        // ratio and subcategory.
        validTemplates = filterTemplates(getValidTemplates(isDesignerPrint, repository.templates))
        (validTemplates.forEachIndexed { index, productTemplate -> if (productTemplate == selectedDesign) selectedTemplatePos = index })
        val previousTemplate = validTemplates.getOrNull(selectedTemplatePos)
        // With a constructor template the index follows selectedDesign; otherwise a leading blank
        // cell is skipped, so [null, a, b] selects a at index 1.
        if (selectedTemplate != null) {
            selectedTemplatePos = validTemplates.indexOf(selectedDesign)
        } else if (validTemplates.size > 1 && validTemplates[0] == null) {
            selectedTemplatePos = 1
        } else {
            selectedTemplatePos = 0;
        }
        val defaultTemplate = validTemplates.getOrNull(selectedTemplatePos)
        if (selectedDesign == null) {
            // The listener receives the newly chosen template, the one read before the index
            // changed, and the product.
            actionListener?.onDesignSelected(validTemplates.getOrNull(selectedTemplatePos), previousTemplate, product)
        }
        actionListener?.onDesignSelected(defaultTemplate, previousTemplate, product)

        // Reports whether there is anything to choose: [null] gives false, [a] gives true, and
        // [null, a] gives true.
        return  validTemplates.size > 1 || (validTemplates.size == 1 && validTemplates.getOrNull(0) != null)
    }

    override fun bindView(holder: EditTemplatesContract.DesignItemView, position: Int, isLoading: Boolean) {
        if (isLoading) {
            bindLoadingView(holder)
            return
        }

        val isSelected = position == selectedTemplatePos
        val template = validTemplates[position]

        if (photo != null) {
            // Only a photo that is neither landscape nor square, that is a portrait photo, asks
            // the holder to use its original size.
            val useOriginal = !ImageSizeCalculator().isLandscapePhoto(photo) && !ImageSizeCalculator().isSquarePhoto(photo)
            holder.setViewSize(template, selectedProduct, useOriginal)
        }

        holder.setSelected(isSelected)

        holder.setOnClickListener {
            holder.setSelected(true)

            // The old template is read before the index moves, so the listener learns both the new
            // and the deselected template.
            val deselectedTemplate = validTemplates.getOrNull(selectedTemplatePos)
            actionListener?.onDesignSelected(template, deselectedTemplate, selectedProduct)
            selectedTemplatePos = position
        }

        val thumbnail: String?
        val isImage: Boolean
        // A template thumbnail URL is preferred. The blank cell, or a template without a
        // thumbnail, shows the user's photo instead, flagged with isImage true.
        thumbnail = if (template?.thumbnail?.url != null) {
            isImage = false
            template.thumbnail?.url
        } else {
            isImage = true
            photo?.uri?.toString() ?: ""
        }

        holder.setImage(thumbnail ?: " ", isImage)
    }

    private fun bindLoadingView(holder: EditTemplatesContract.DesignItemView) {
        holder.setSelected(false)
        holder.setLoadingViewSize()
        holder.setLoadingImage()
    }

    override fun getItemCount(isLoading: Boolean): Int {
        return if (isLoading) {
            // While loading, a fixed number of placeholder rows is reported, and bindLoadingView
            // fills each of them.
            8
        } else {
            validTemplates.size
        }
    }

    override fun getCurrentValidTemplates(): List<ProductTemplate?> {
        return validTemplates
    }

    override fun getValidTemplates(isDesignerPrint: Boolean, templates: List<ProductTemplate?>): List<ProductTemplate?> {
        val designTemplateList = mutableListOf<ProductTemplate?>()

        // For these category ids a null entry is put first, so the blank cell leads the list.
        if (categoryId == 3 || categoryId == 69) {
            // This item forces a blank design cell to appear
            designTemplateList.add(null)
        }

        // Designer prints take no repository templates, so at most the blank cell remains.
        designTemplateList.addAll(if (isDesignerPrint) listOf() else templates)

        return filterTemplates(designTemplateList)
    }

    override fun updateValidTemplates() {
        validTemplates = getValidTemplates(isDesignerPrint, repository.templates)
        // Moves off a leading blank cell only while the selection still sits at position 0.
        if (selectedTemplatePos == 0 && validTemplates.size > 1 && validTemplates[0] == null) {
            selectedTemplatePos = 1
        }
    }

    override fun setValidTemplates(templates: List<ProductTemplate?>) {
        // Replaces the list as given, without filtering and without changing the selected index.
        validTemplates = templates
    }

    override fun canPage(): Boolean {
        return actionListener != null
    }

    override fun isGridLayout(): Boolean {
        return useGridLayout
    }

    override fun setIsGridLayout(isGridLayout: Boolean) {
        useGridLayout = isGridLayout
    }

    private fun filterTemplates(productTemplateList: List<ProductTemplate?>) : List<ProductTemplate?> {
        return productTemplateList.filter { productTemplate ->
            if (productTemplate == null) {
                return@filter true
            }

            // With no selected product both sides are 0. The ratio below becomes 0.0/0.0, which is
            // NaN, so no variant passes the tolerance check and only null cells survive.
            val productWidth = selectedProduct?.getPixelWidth(true) ?: 0
            val productHeight = selectedProduct?.getPixelHeight(true) ?: 0
            val productLongestSide = max(productWidth, productHeight)
            val productShortestSide = min(productWidth, productHeight)

            val productRatio: String? = selectedProduct?.productMetaData?.ratioOverride

            // The ratio is always longest side over shortest. For example, an override of "4:6"
            // gives 6/4 = 1.5, and a photo book uses its cover size instead.
            val productRatioValue =
                if (selectedProduct != null && selectedProduct!!.isPhotoBookProduct()) {
                    val coverMetaData: ICoverMetaData? =
                        (selectedProduct!!.productMetaData?.photoBookMetaData)?.cover
                    val coverWidth: Double = coverMetaData?.width ?: 0.0
                    val coverHeight: Double = coverMetaData?.height ?: 0.0
                    max(coverWidth, coverHeight) / min(coverWidth, coverHeight)
                } else if (productRatio == null) {
                    productLongestSide.toDouble() / productShortestSide.toDouble()
                } else {
                    val productRatioSplitValues = productRatio.split(":")
                    max(
                        productRatioSplitValues[0].toDouble(),
                        productRatioSplitValues[1].toDouble()
                    ) / min(productRatioSplitValues[0].toDouble(), productRatioSplitValues[1].toDouble())
                }

            // The template needs a category whose id matches the product's subcategoryId; when
            // that id is null, any category matches. A template with no categories is dropped.
            val productCategory = productTemplate.categories.find { category ->
                (selectedProduct?.productMetaData?.subcategoryId == null) || category.category.id == selectedProduct?.productMetaData?.subcategoryId
            } ?: return@filter false

            // At least one variant must have a first page with a non-empty raster URL and a page
            // ratio within tolerance; for example, a 1200x1800 page gives 1.5.
            val validVariant = productTemplate.variants?.find { variant ->
                variant.pages.firstOrNull()?.rasterUrl?.isNotEmpty() == true && (getPageRatio(variant)?.let { pageRatio ->
                    // Only show this products variants that match the ratio
                    abs(productRatioValue - pageRatio) < TemplateRepository.TEMPLATES_RATIO_TOLERANCE
                }) ?: false
            } ?: return@filter false

            return@filter true
        }
    }

    private fun getPageRatio(variant: ProductTemplateVariant): Double? {
        // The inner return exits getPageRatio with the first page's long-to-short ratio; the
        // result is null only when the variant has no pages.
        return (variant.pages?.firstOrNull()?.let { page ->
            return max(page.width, page.height).toDouble() / min(page.width, page.height).toDouble()
        })
    }
}
