/*
 * Holds the editable transform, photo, display type and filter for one image region of a template
 * variant. Each of these is a nullable override layered over a fixed ImageRegionSettings default.
 * Each public property reads its override and falls back to the default, and each setter writes
 * only the override, leaving the default untouched. currentSettings packs the resolved transform
 * into a fresh ImageRegionSettings, clone duplicates the raw overrides, and copy pulls resolved
 * values from another instance through the setters. The region is stored in the base class as a
 * general template region and read back as an image region.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment.model

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.ComponentImage
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType

/**
 * A null override means the matching property reads from defaultImageSettings. imageWidth and
 * imageHeight have no default and are kept exactly as passed.
 */
class ImageRegionConfiguration(templateVariant: ProductTemplateVariant?,
                               imageRegion: ProductTemplateImageRegion?,
                               componentImage: ComponentImage?,
                               var hasBeenEdited: Boolean,
                               private val defaultImageSettings: ImageRegionSettings,
                               private var scaleXOverride: Float?,
                               private var scaleYOverride: Float?,
                               private var skewXOverride: Float?,
                               private var skewYOverride: Float?,
                               private var translationXOverride: Float?,
                               private var translationYOverride: Float?,
                               private var perspective0Override: Float?,
                               private var perspective1Override: Float?,
                               private var perspective2Override: Float?,
                               var imageWidth: Float?,
                               var imageHeight: Float?,
                               private var photoOverride: Photo?,
                               private var displayTypeOverride: DisplayType?,
                               private var filterTypeOverride: FilterType?) : ProductTemplateRegionConfiguration(templateVariant, imageRegion, componentImage) {

    // Uses the raw photo override, not the default settings' photo
    val currentSettings: ImageRegionSettings
        get() = ImageRegionSettings(
            scaleX,
            scaleY,
            skewX,
            skewY,
            translationX,
            translationY,
            perspective0,
            perspective1,
            perspective2,
            photoOverride
        )

    /**
     * The getter is a safe cast, so a stored region that is not an image region reads as null.
     */
    var region: ProductTemplateImageRegion?
        get() = productTemplateRegion as? ProductTemplateImageRegion
        set(value) {
            productTemplateRegion = value
        }

    // Each value falls back to the default settings while no override is set
    var scaleX: Float get() =
        scaleXOverride ?: defaultImageSettings.scaleX

        set(value) {
        // Any write fills the override, so the default is no longer consulted for this field, even
        // if the written number equals it. The same holds for each transform setter below.
        scaleXOverride = value
    }

    var scaleY: Float get() =
        scaleYOverride ?: defaultImageSettings.scaleY

        set(value) {
        scaleYOverride = value
    }

    var skewX: Float get() =
        skewXOverride ?: defaultImageSettings.skewX

        set(value) {
        skewXOverride = value
    }

    var skewY: Float get() =
        skewYOverride ?: defaultImageSettings.skewY

        set(value) {
        skewYOverride = value
    }

    var translationX: Float get() =
        translationXOverride ?: defaultImageSettings.translationX

        set(value) {
        translationXOverride = value
    }

    var translationY: Float get() =
        translationYOverride ?: defaultImageSettings.translationY

        set(value) {
        translationYOverride = value
    }

    var perspective0: Float get() =
        perspective0Override ?: defaultImageSettings.perspective0

        set(value) {
        perspective0Override = value
    }

    var perspective1: Float get() =
        perspective1Override ?: defaultImageSettings.perspective1

        set(value) {
        perspective1Override = value
    }

    var perspective2: Float get() =
        perspective2Override ?: defaultImageSettings.perspective2

        set(value) {
        perspective2Override = value
    }

    /**
     * Assigning null does not clear the photo, because the getter then falls back to the default
     * settings' photo.
     */
    var photo: Photo?
        get() = photoOverride ?: defaultImageSettings.photo
        set(value) {
            photoOverride = value
        }

    /**
     * Comes from the region's own dimensions, not from imageWidth, and is null whenever region is
     * null.
     */
    val viewWidth: Float?
        get() = region?.width?.toFloat()

    val viewHeight: Float?
        get() = region?.height?.toFloat()

    /**
     * This property is non-null, so the default settings must always supply a display type.
     */
    var displayType: DisplayType
        get() = displayTypeOverride ?: defaultImageSettings.displayType
        set(value) {
            displayTypeOverride = value
        }

    /**
     * As with photo, setting null restores the default filter instead of removing it.
     */
    var filterType: FilterType?
        get() = filterTypeOverride ?: defaultImageSettings.filterType
        set(value) {
            filterTypeOverride = value
        }

    /**
     * Passes the raw overrides, so fields unset here stay unset in the clone and keep following
     * the shared defaultImageSettings.
     */
    fun clone() = ImageRegionConfiguration(
        templateVariant,
        productTemplateRegion as? ProductTemplateImageRegion,
        componentImage,
        hasBeenEdited,
        defaultImageSettings,
        scaleXOverride,
        scaleYOverride,
        skewXOverride,
        skewYOverride,
        translationXOverride,
        translationYOverride,
        perspective0Override,
        perspective1Override,
        perspective2Override,
        imageWidth,
        imageHeight,
        photoOverride,
        displayTypeOverride,
        filterTypeOverride
    )

    /**
     * Unlike clone, this writes resolved values into the overrides. For example, if the source has
     * no scaleX override and its default scaleX is 1.0, the target's scaleXOverride becomes 1.0,
     * and the target's own default is ignored from then on. templateVariant, componentImage and
     * defaultImageSettings are not changed.
     */
    fun copy(imageRegionConfiguration: ImageRegionConfiguration) {
        hasBeenEdited = imageRegionConfiguration.hasBeenEdited
        scaleX = imageRegionConfiguration.scaleX
        scaleY = imageRegionConfiguration.scaleY
        skewX = imageRegionConfiguration.skewX
        skewY = imageRegionConfiguration.skewY
        translationX = imageRegionConfiguration.translationX
        translationY = imageRegionConfiguration.translationY
        perspective0 = imageRegionConfiguration.perspective0
        perspective1 = imageRegionConfiguration.perspective1
        perspective2 = imageRegionConfiguration.perspective2
        imageWidth = imageRegionConfiguration.imageWidth
        imageHeight = imageRegionConfiguration.imageHeight
        photo = imageRegionConfiguration.photo
        displayType = imageRegionConfiguration.displayType
        filterType = imageRegionConfiguration.filterType
        // If the source's region is null or not an image region, this sets the target's region to
        // null.
        region = imageRegionConfiguration.region
    }
}
