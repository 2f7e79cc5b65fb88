package com.zenvatia.printicularandroid.ui.thumbnailfragment.model

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.printicularandroid.model.ComponentImage

import java.io.Serializable

/**
 * Set the product region and the template variant that is used with it
 */
open class ProductTemplateRegionConfiguration(val templateVariant: ProductTemplateVariant?,
                                              var productTemplateRegion: ProductTemplateRegion?,
                                              var componentImage: ComponentImage?) : Serializable
