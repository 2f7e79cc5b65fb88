/*
 * Requires every source to expose the SourceTypeEnum value for its kind.
 */
package com.zenvatia.photokit.source.v2source

import com.galvaren.core.models.SourceTypeEnum

interface ISource {
    val sourceType: SourceTypeEnum
}
