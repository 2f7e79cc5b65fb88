package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Stored once at file level, so the grid reuses one item-content lambda instead of allocating per
 * recomposition.
 */
private val photoGridPermissionItem: @Composable LazyGridItemScope.() -> Unit =
    { PermissionItem() }
