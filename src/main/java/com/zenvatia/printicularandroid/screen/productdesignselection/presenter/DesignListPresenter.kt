/*
 * Drives a list of print designs for one photo, with a placeholder list while loading. It narrows
 * the full template list in two passes: getValidTemplates applies the category's blank entry and
 * the orientation override, and filterTemplates keeps designs whose subcategory and page ratio
 * match the selected product. Because the ratio comes from `product`, setSelectedProduct must run
 * before the list shows real designs. Row binding and clicks share `selectedTemplatePosition` with
 * getSelectedDesign. getDesignsPaged swaps in newly paged templates.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.presenter

import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.screen.productdesignselection.DesignActionListener
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract
import com.zenvatia.printicularandroid.screen.productdesignselection.model.TemplateRepository
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import kotlin.math.abs

class DesignListPresenter(private val printServiceId: Int,
                          private val photo: Photo?,
                          private val isDesignerPrint: Boolean,
                          private val categoryId: Int,
                          private var templates: List<ProductTemplate>,
                          private val repository: TemplateRepository,
                          private val designActionListener: DesignActionListener?) : ProductDesignSelectionContract.DesignListPresenter {
    /**
     * Index into `validTemplates`, not into `templates`; reset to 0 whenever a new product is
     * selected.
     */
    private var selectedTemplatePosition: Int = 0
    private var product: IProduct? = null
    /**
     * Runs at construction while `product` is still null, so the product ratio is 0.0. No page
     * ratio (at least 1, or NaN or infinity) comes within 0.01 of it, so only the null entries for
     * categories 3, 22 and 47 survive until setSelectedProduct.
     */
    private var validTemplates: List<ProductTemplate> = getValidTemplates(isDesignerPrint, this.templates)

    override fun bindDesignView(holder: ProductDesignSelectionContract.DesignView, position: Int, loading: Boolean) {
        // Without a photo nothing can be drawn, so rows show the same placeholder as while
        // loading.
        if (loading || photo == null) {
            holder.setSelected(false)
            holder.setLoadingViewSize()
            holder.setLoadingThumbnail()
            return
        }

        val selected = position == selectedTemplatePosition
        val template = validTemplates[position]
        val imageSizeCalculator = ImageSizeCalculator()
        // The last argument is true only for a portrait photo, one that is neither landscape nor
        // square.
        holder.setViewSize(template, product, !imageSizeCalculator.isLandscapePhoto(photo) && !imageSizeCalculator.isSquarePhoto(photo))
        holder.setSelected(selected)
        holder.setThumbnail(template, photo)
        holder.setOnClickListener {
            // The previous index is handed to the listener so it can refresh the old row; this
            // holder only marks itself selected and does not clear the old one.
            val previousSelectedPosition = selectedTemplatePosition
            selectedTemplatePosition = position
            holder.setSelected(true)
            designActionListener?.onDesignSelection(template, previousSelectedPosition)

            Unit
        }
    }

    override fun getItemCount(isLoading: Boolean): Int {
        if (isLoading || photo == null) {
            // Fixed count of placeholder rows shown while loading.
            return 8
        } else {
            return validTemplates.size
        }
    }

    override fun setSelectedProduct(product: IProduct, selectedDesign: ProductTemplate?): Boolean {
        this.product = product
        selectedTemplatePosition = 0

        // The list is filtered again against the new product's ratio and subcategory, since the
        // earlier result was built for the old product or for none.
        validTemplates = filterTemplates(getValidTemplates(isDesignerPrint, this.templates))

        // If `selectedDesign` is absent, the index stays 0. With duplicates, the last match wins.
        validTemplates.forEachIndexed { index, productTemplate ->
            if (productTemplate == selectedDesign) {
                selectedTemplatePosition = index
            }
        }

        // The list may hold null entries despite its type, so this is true for two or more
        // entries, or for one entry that is a real design; a lone null entry gives false.
        return validTemplates.size > 1 || validTemplates.size == 1 && (validTemplates.getOrNull(0)) != null
    }

    override fun getSelectedDesign(): ProductTemplate? {
        return validTemplates.getOrNull(selectedTemplatePosition)
    }

    override fun getCurrentValidTemplates(): List<ProductTemplate> {
        return validTemplates
    }

    override fun getValidTemplates(isDesignerPrint: Boolean, templates: List<ProductTemplate>): List<ProductTemplate> {
        val productTemplateList = mutableListOf<ProductTemplate?>()

        //Add a null entry for these categories so it appears in the list as well
        when(categoryId) {
            3,
            22,
            47 -> productTemplateList.add(null)
        }

        val filteredTemplates = if (isDesignerPrint) {
            emptyList()
        } else {
            // A template passes the override if any variant's first page fits the wanted
            // orientation. A square page counts as landscape; a variant with no pages never
            // matches.
            val orientationOverride = product?.productMetaData?.orientationOverride
            if (orientationOverride != null) {
                templates.filter {
                    it.variants?.firstOrNull {
                        val page = it.pages.firstOrNull()
                        if (page != null) {
                            val isLandscape = page.width >= page.height
                            return@firstOrNull if (orientationOverride == ProductMetaData.OrientationOverride.LANDSCAPE) {
                                isLandscape
                            } else {
                                !isLandscape
                            }
                        }
                        return@firstOrNull false
                    } != null
                }
            } else {
                templates
            }
        }

        productTemplateList.addAll(filteredTemplates)
        return filterTemplates(productTemplateList)
    }

    override fun setValidTemplates(templates: List<ProductTemplate>) {
        validTemplates = templates
    }

    override fun canPage(): Boolean {
        return designActionListener != null
    }

    /**
     * Filter a list of ProductTemplates, keeping null entries and any design that supports the product's subcategory and has a variant with the product's aspect ratio.
     *
     * @param productTemplateList - A List of ProductTemplates.
     * @return A List of ProductTemplate based on the subcategory and page ratio of the product.
     */
    private fun filterTemplates(productTemplateList: List<ProductTemplate?>): List<ProductTemplate> {
        val filteredList = mutableListOf<ProductTemplate?>()
        // Keep only designs that support the subcategory and have a variant with the same page ratio as the product.
        for (productTemplate in productTemplateList) {
            if (productTemplate != null) {
                // With no product, both sides are 0.0 and the ratio below becomes 0.0, which no
                // template matches.
                val productWidth = product?.getPixelWidth(false)?.toDouble() ?: 0.0
                val productHeight = product?.getPixelHeight(false)?.toDouble() ?: 0.0
                val longSide = Math.max(productWidth, productHeight)
                val shortSide = Math.min(product?.getPixelWidth(false)?.toDouble() ?: 0.0, product?.getPixelHeight()?.toDouble() ?: 0.0)
                // Calculate the ratio of the product's long side to its short side
                val productRatio = if (longSide == 0.0 || shortSide == 0.0) {
                    0.0
                } else {
                    longSide / shortSide
                }
                val currentSubCategoryID = product?.productMetaData?.subcategoryId
                // Filter by certain category
                if (productTemplate.categories.firstOrNull {
                            // With no subcategory on the product, any template with at least one
                            // category passes; a template with no categories never does.
                            currentSubCategoryID == null || it.category.id == currentSubCategoryID
                        } != null) {
                    // Filter by available design templates
                    if (productTemplate.variants?.firstOrNull {
                                // A variant counts only if its first page has a raster URL; the
                                // ratio is checked only after that.
                                if (it.pages.getOrNull(0)?.rasterUrl.isNullOrEmpty()) {
                                    // Not a valid variant for this template
                                    return@firstOrNull false
                                } else {
                                    val ratio = getPageRatio(it)
                                    return@firstOrNull ratio != null && abs(ratio - productRatio) < 0.01
                                }
                            } != null) {
                        filteredList.add(productTemplate)
                    }
                }
            } else {
                filteredList.add(null)
            }
        }

        // Null entries are kept in the returned list even though the declared element type is
        // non-null.
        return filteredList as List<ProductTemplate>
    }

    private fun getPageRatio(productTemplateVariant: ProductTemplateVariant): Double? {
        // Returns null for a variant with no pages, so that variant cannot match. Like the product
        // ratio, it is long side over short side, so orientation does not matter.
        val page = productTemplateVariant.pages?.getOrNull(0) ?: return null
        val width = page.width.toDouble()
        val height = page.height.toDouble()
        return Math.max(width, height) / Math.min(width, height)
    }

    override suspend fun getDesignsPaged() {
        repository.page(printServiceId, categoryId, {
            // Only the raw list is replaced. `validTemplates` keeps its old contents until
            // setSelectedProduct or setValidTemplates runs.
            templates = it
            designActionListener?.onPageComplete(it)
        }, {
            // Errors are only printed, and no listener is told.
            it?.printStackTrace()
        }, {
            designActionListener?.onLastPageLoaded()
        })
    }

}
