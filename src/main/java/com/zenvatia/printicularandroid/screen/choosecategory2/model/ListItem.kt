/*
 * Describes one category-list entry: only id and the source CategoryListItem are required,
 * sortOrder defaults to zero, and the other fields default to null.
 */
package com.zenvatia.printicularandroid.screen.choosecategory2.model

import com.zenvatia.printicularandroid.model.CategoryListItem

data class ListItem(
    val id: String,
    val title: String? = null,
    val sortOrder: Int = 0,
    val description: String? = null,
    val imageUri: String? = null,
    val productListKey: String? = null,
    val categoryListItem: CategoryListItem,
    val showOnlyForContentId: String? = null
)
