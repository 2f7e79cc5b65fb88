/*
 * Wraps an immutable Guava list of photo data sources, empty by default.
 */
package com.zenvatia.printicularandroid.ui.photopicker.model

import com.google.common.collect.ImmutableList

data class DataSourceHolder(
    val photoDataSources: ImmutableList<PhotoDataSource> = ImmutableList.of()
)
