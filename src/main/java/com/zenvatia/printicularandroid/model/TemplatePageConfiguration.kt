/*
 * Holds one template page's state as a Serializable data class: an index, an optional template,
 * page, region and photo, plus a required list of region configurations.
 */
package com.zenvatia.printicularandroid.model

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateRegion
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ProductTemplateRegionConfiguration
import java.io.Serializable

/**
 * selectedRegion is the only var, and data-class equals and hashCode read it, so changing it
 * changes equality.
 */
data class TemplatePageConfiguration(
    val index: String,
    val selectedTemplate: ProductTemplate? = null,
    val page: ProductTemplatePage? = null,
    var selectedRegion: ProductTemplateRegion? = null,
    val regionConfigurations: List<ProductTemplateRegionConfiguration>,
    val photo: Photo? = null
) : Serializable
