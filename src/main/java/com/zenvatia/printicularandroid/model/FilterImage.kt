/*
 * A PrimaryImage read from a filter file location, always reporting sort order 99 and the
 * FILTER_IMAGE source type.
 */
package com.zenvatia.printicularandroid.model

import com.galvaren.core.models.SourceTypeEnum

data class FilterImage(
    val filterFileLocation : String,
    override var checksum: String? = null,
    override var mimeType: String
): PrimaryImage(filterFileLocation) {
    /**
     * The setter discards assigned values, so reads always return 99.
     */
    override var sortOrder: Int
        get() = 99
        set(sortOrder) { }
    override val sourceType: SourceTypeEnum
        get() = SourceTypeEnum.FILTER_IMAGE
}
