package com.zenvatia.printicularandroid.screen.edittemplates.model

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate

/**
 * Groups templates under one display name; the list holds every template sharing that name.
 */
data class TemplateGroup(
    /**
     * The display name for the group of templates.
     */
    val displayName: String,
    /**
     * The set of templates that all belong to the respective display name.
     */
    val relatedTemplates: List<ProductTemplate>
)
