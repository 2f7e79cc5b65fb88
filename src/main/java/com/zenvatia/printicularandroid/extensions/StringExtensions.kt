/*
 * Provides string helpers that match a string to a CategoryListItem by exact name and check
 * whether it is an email address.
 */
package com.zenvatia.printicularandroid.extensions

import android.util.Patterns
import com.zenvatia.printicularandroid.model.CategoryListItem
import java.util.regex.Pattern

/**
 * Returns the first enum entry, in declaration order, that has a case-sensitive name equal to the
 * string, or null if none does.
 */
fun String.findEquivalentCategoryListItem() = CategoryListItem.values().firstOrNull { it.categoryNames.any { name -> name == this@findEquivalentCategoryListItem } }

fun String.isValidEmailAddress(): Boolean {
    if(this.isBlank()) return false

    return Patterns.EMAIL_ADDRESS.matcher(this).matches() && !Pattern
            .compile("^\\.|\\.{2,}|\\.@")
            .matcher(this)
            .find()
}
