package com.zenvatia.printicularandroid.util

import com.galvaren.core.models.SourceTypeEnum
import com.zenvatia.photokit.models.Photo
import com.zenvatia.photokit.models.Source
import com.zenvatia.photokit.source.ApiPhotoSource
import com.zenvatia.photokit.source.GooglePhotosSource
import com.zenvatia.photokit.source.LocalSource
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType

object PhotoKitUtils {

    /**
     * Gets a [Source] from [EnumSourceType]
     */
    fun getSource(enumSourceType: EnumSourceType): Source? {
        // Sources other than these four return null, so callers must handle a missing source.
        return when(enumSourceType) {
            EnumSourceType.LOCAL -> LocalSource()
            EnumSourceType.GOOGLE_PHOTOS -> GooglePhotosSource()
            // Both API-backed types share one source class, distinguished by the type's id prefix
            // and template type.
            EnumSourceType.WALL_ART, EnumSourceType.COOKIE_DESIGNS -> ApiPhotoSource(enumSourceType.idPrefix, enumSourceType.templateType)
            else -> null
        }
    }

    /**
     * Will check if the [Photo] is a Designer Print
     */
    fun isPhotoDesignerPrint(photo: Photo?): Boolean =
            photo != null && (photo.id.startsWith("designer_") || photo.id.startsWith("edible_")) && photo.sourceTypeEnum == SourceTypeEnum.API_PHOTO

    /**
     * Gets the designer print photo's templateId
     */
    fun getTemplateId(photo: Photo?): String? {
        return if (photo != null) {
            // A designer print uses the prefix its id begins with ("edible_" or "designer_");
            // non-designer photos are passed with the "edible_" prefix.
            if (isPhotoDesignerPrint(photo)) {
                ApiPhotoSource.getTemplateId(photo, if (photo.id.startsWith("edible_")) "edible_" else "designer_", SourceTypeEnum.API_PHOTO)
            } else {
                ApiPhotoSource.getTemplateId(photo, "edible_", SourceTypeEnum.API_PHOTO)
            }
        } else {
            null
        }
    }
}
