/*
 * Scroll listeners read both flags before calling onePageRequired.
 */
package com.zenvatia.printicularandroid.ui.paginationscrolllisteners

interface PaginationListener {
    fun onePageRequired()
    var isLoading: Boolean
    var hasLoadedLastPage: Boolean
}
