package com.zenvatia.photokit.models

import android.net.Uri
import com.galvaren.core.models.SourceTypeEnum
import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateCategory

/**
 * A photo made from one variant of a product template: [imageUri] is the variant's raster, [uri]
 * the template file it was made from and [id] the template's id. The variants of one template
 * share [relatedPhotos], so each can reach the one fitting a product's ratio.
 */
class DesignerPrintsPhoto(
    photoId: String,
    imageUri: Uri,
    thumbnailUri: Uri?,
    uri: String?,
    id: String?,
    sourceType: SourceTypeEnum,
    mediaType: String?
) : Photo(photoId, imageUri, thumbnailUri ?: imageUri, sourceType, mediaType) {
    val originalTemplateUrl: String? = uri
    val templateId: String? = id
    /**
     * Set the same list on each variant of a template; the default is empty, not null.
     */
    var relatedPhotos: List<Photo> = emptyList()

    /**
     * The categories the template is offered in, in the order given; [productCategories] holds
     * the categories themselves, resolved when this is set.
     */
    var templateCategories: List<ProductTemplateCategory>? = null
        set(value) {
            field = value
            // Entries without a category are dropped, so this can be shorter than the list; a null
            // list gives an empty one.
            productCategories = value.orEmpty().mapNotNull { it.category }
        }

    var productCategories: List<ICategory> = emptyList()
        /**
         * Only the templateCategories setter writes it, which keeps the two lists in step.
         */
        private set
}
