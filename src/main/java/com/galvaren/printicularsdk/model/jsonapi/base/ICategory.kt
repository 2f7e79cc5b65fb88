/*
 * Product category with name, display name, images, template group types and an optional sort
 * order, plus a check for product templates.
 */
package com.galvaren.printicularsdk.model.jsonapi.base

import java.io.Serializable

interface ICategory : Serializable {

    val id: String
    val name: String
    val displayName: String
    val categoryImages: List<ICategoryImage>?
    val productTemplateGroupTypes: List<IProductTemplateGroupType>?
    val sortOrder: Int?

    fun hasProductTemplates(): Boolean
}
