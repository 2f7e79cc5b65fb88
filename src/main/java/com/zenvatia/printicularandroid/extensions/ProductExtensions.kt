/*
 * Extension functions over the SDK's product model that find a product's photo book frame images,
 * build editable region configurations for a product page, and render those configurations to PNG
 * files. The frame lookups read each product image's frame type and feed the availability checks
 * and static page counts. generateTemplatePageConfiguration walks a template page's regions and
 * makes image or text configurations; each image configuration starts with a cover-fit scale and a
 * centering translation. The draw functions turn such configurations into bitmaps through Glide, a
 * transform matrix and an optional color filter, and writeBitmapToFile stores each result in the
 * cache directory. The draw and write functions block on Glide's get() and on file I/O.
 */
package com.zenvatia.printicularandroid.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.galvaren.printicularsdk.model.jsonapi.FrameType
import com.galvaren.printicularsdk.model.jsonapi.ProductMetaData
import com.galvaren.printicularsdk.model.jsonapi.V2ClientTemplateTextColor
import com.galvaren.printicularsdk.model.jsonapi.base.IColor
import com.galvaren.printicularsdk.model.jsonapi.base.IFont
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateTextRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.model.ComponentImage
import com.zenvatia.printicularandroid.model.ComponentImageType
import com.zenvatia.printicularandroid.model.FilterImage
import com.zenvatia.printicularandroid.model.TemplatePageConfiguration
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.ui.filtersupport.FilterType
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.DisplayType
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ProductTemplateRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextAlignment
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionSettings
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

/**
 * Each is*Available check is a null test on the matching frame lookup below.
 */
fun IProduct.isCoverAvailable(): Boolean {
    return getCoverImage() != null
}

fun IProduct.isWindowCoverAvailable(): Boolean {
    return getWindowCoverImage() != null
}

fun IProduct.isCustomCoverAvailable(): Boolean {
    return getCustomCoverImage() != null
}

fun IProduct.isWindowFirstPageAvailable(): Boolean {
    return getWindowFirstPageImage() != null
}

fun IProduct.isInsideCoverAvailable(): Boolean {
    return getInsideCoverImage() != null
}

fun IProduct.isFirstPageAvailable(): Boolean {
    return getFirstPage() != null
}

fun IProduct.isLeftPageFrameAvailable(): Boolean {
    return getLeftPageFrame() != null
}

fun IProduct.isRightPageFrameAvailable(): Boolean {
    return getRightPageFrame() != null
}

fun IProduct.isLastPageAvailable(): Boolean {
    return getLastPage() != null
}

/**
 * Returns the first product image whose frame type is COVER, or null when productImages is null or
 * nothing matches; with duplicate frame types the earlier entry wins. The lookups below follow the
 * same rule for their own frame type.
 */
fun IProduct.getCoverImage(): IProductImage? {
    return this.productImages?.find { it.getPhotoBookFrameType() == FrameType.COVER }
}

fun IProduct.getWindowCoverImage(): IProductImage? {
    return this.productImages?.find { it.getPhotoBookFrameType() == FrameType.WINDOW_COVER }
}

fun IProduct.getCustomCoverImage(): IProductImage? {
    return this.productImages?.find { it.getPhotoBookFrameType() == FrameType.CUSTOM_COVER }
}

fun IProduct.getWindowFirstPageImage(): IProductImage? {
    return this.productImages?.find { it.getPhotoBookFrameType() == FrameType.WINDOW_FIRST_PAGE }
}

fun IProduct.getInsideCoverImage(): IProductImage? {
    return this.productImages?.find { it.getPhotoBookFrameType() == FrameType.INSIDE_COVER }
}

fun IProduct.getFirstPage(): IProductImage? {
    return this.productImages?.find { it.getPhotoBookFrameType() == FrameType.FIRST_PAGE }
}

fun IProduct.getLeftPageFrame(): IProductImage? {
    return this.productImages?.find { it.getPhotoBookFrameType() == FrameType.LEFT_PAGE }
}

fun IProduct.getRightPageFrame(): IProductImage? {
    return this.productImages?.find { it.getPhotoBookFrameType() == FrameType.RIGHT_PAGE }
}

fun IProduct.getLastPage(): IProductImage? {
    return this.productImages?.find { it.getPhotoBookFrameType() == FrameType.LAST_PAGE }
}

/**
 * Prefers the frame type under mobileMetaData.photoBookMetaData and falls back to the top-level
 * photoBookMetaData only when the mobile path yields null at any step; null when neither sets a
 * frame type.
 */
fun IProductImage.getPhotoBookFrameType(): FrameType? {
    return this
        .productImageMetaData
        ?.mobileMetaData
        ?.photoBookMetaData
        ?.frameType
        ?: this
            .productImageMetaData
            ?.photoBookMetaData
            ?.frameType
}

/**
 * Counts the fixed front pages: 2 with a cover or window cover, else 1, plus 1 more for a first
 * page or inside cover. Example: cover and inside cover present gives 3; no frame images gives 1.
 */
fun IProduct.getStaticPageCount(): Int {
    var count = if (this.isCoverAvailable() || this.isWindowCoverAvailable()) 2 else 1
    if (this.isFirstPageAvailable() || this.isInsideCoverAvailable()) count += 1
    return count
}

/**
 * Counts the fixed back pages: 1 when a last page frame exists, otherwise 0.
 */
fun IProduct.getBackStaticPageCount(): Int {
    return if (this.isLastPageAvailable()) 1 else 0
}

/**
 * True only when categoryId equals 69; the configuration and drawing code below branches on this.
 */
fun IProduct.isPhotoBookProduct(): Boolean {
    return categoryId == 69
}

/**
 * Any non-null defaultTransformationId marks the product as filtered;
 * generateTemplatePageConfiguration then takes the page photo from photoOverride instead of the
 * line item.
 */
fun IProduct.isFilteredImageProduct(): Boolean {
    return this.productMetaData?.defaultTransformationId != null
}

/**
 * True only when categoryId equals 20.
 */
fun IProduct.isCalendarProduct(): Boolean {
    return categoryId == 20
}

/**
 * Maps the metadata's default filter to FilterType by its string form; valueOf throws
 * IllegalArgumentException when that string names no FilterType constant. Null metadata or a null
 * filter gives null.
 */
fun IProduct.getDefaultFilter(): FilterType? {
    this.productMetaData?.defaultImageFilter?.let {
        return FilterType.valueOf(it.toString())
    }

    return null
}

/**
 * Builds one page's configuration. With both variant and page given it makes one configuration per
 * region, in page.allRegions order; otherwise it makes a single image configuration sized from the
 * product's own pixel dimensions. The result always has a fresh random index and no selected
 * region.
 */
fun IProduct.generateTemplatePageConfiguration(
    orderItem: V2OrderItem,
    lineItem: V2LineItem? = null,
    template: ProductTemplate? = null,
    variant: ProductTemplateVariant? = null,
    page: ProductTemplatePage? = null,
    textColors: List<IColor> = emptyList(),
    textFonts: List<IFont> = emptyList(),
    minimumTextSize: Int = 8,
    photoOverride: Photo? = null
): TemplatePageConfiguration {
    // Grab the regions for each product template page and create configurations for them
    val regionConfigurations: MutableList<ProductTemplateRegionConfiguration> = arrayListOf()
    // Both must be present to use template regions; a template without a variant or page falls
    // through to the single product-sized region, though the template is still stored on the
    // result.
    if (variant != null && page != null) {
        val regions: MutableList<ProductTemplateRegion> = page.allRegions
        // Regions that are neither image nor text regions get no configuration.
        for (productTemplateRegion: ProductTemplateRegion in regions) {
            if (productTemplateRegion is ProductTemplateImageRegion) {
                // Template image regions pass a null photoOverride, so each resolves its photo
                // from the order item even when the caller supplied photoOverride.
                regionConfigurations.add(
                    generateImageRegionConfiguration(
                        orderItem = orderItem,
                        product = this,
                        region = productTemplateRegion,
                        variant = variant,
                        photoOverride = null
                    )
                )
            } else if (productTemplateRegion is ProductTemplateTextRegion) {
                regionConfigurations.add(
                    generateTextRegionConfiguration(
                        availableTextColors = textColors,
                        availableTextFonts = textFonts,
                        minimumTextSize = minimumTextSize,
                        region = productTemplateRegion,
                        variant = variant
                    )
                )
            }
        }
    }
    else {
        // Only this branch passes photoOverride on; region and variant stay null, so the size
        // comes from the product's pixel dimensions and orientation.
        regionConfigurations.add(
            generateImageRegionConfiguration(
                orderItem = orderItem,
                product = this,
                region = null,
                variant = null,
                photoOverride = photoOverride
            )
        )
    }

    // Page-level photo: filtered-image products use the caller's photoOverride, possibly null; all
    // others take the first photo of the line item, or null when lineItem or its photos are
    // missing or empty.
    val photo: Photo? = if (this.isFilteredImageProduct()) {
        photoOverride
    } else {
        lineItem?.photos?.getOrNull(0)
    }

    // Every call mints a new random key, so two configurations built from the same inputs never
    // share a key. No region is selected yet.
    return TemplatePageConfiguration(
        index = UUID.randomUUID().toString(),
        selectedTemplate = template,
        page = page,
        selectedRegion = null,
        regionConfigurations = regionConfigurations,
        photo = photo
    )
}

/**
 * Builds an origin-anchored region sized to the product's pixel dimensions, with the longer side
 * chosen by orientation. An explicit PORTRAIT or LANDSCAPE override wins; otherwise
 * ImageSizeCalculator's verdict on the photo decides. Example: a 1200x1800 product, no override
 * and a landscape photo give width 1800, height 1200. Missing pixel sizes count as 0.
 */
fun IProduct.generateProductTemplateImageRegion(
    photo: Photo?
): ProductTemplateImageRegion {
    val maxPixelWidth: Int = getPixelWidth(true) ?: 0
    val maxPixelHeight: Int = getPixelHeight(true) ?: 0

    val orientationOverride = productMetaData?.orientationOverride
    var width = 0f
    var height = 0
    when {
        orientationOverride == ProductMetaData.OrientationOverride.PORTRAIT -> {
            width = min(maxPixelWidth, maxPixelHeight).toFloat()
            height = max(maxPixelWidth, maxPixelHeight)
        }
        orientationOverride == ProductMetaData.OrientationOverride.LANDSCAPE -> {
            width = max(maxPixelWidth, maxPixelHeight).toFloat()
            height = min(maxPixelWidth, maxPixelHeight)
        }
        ImageSizeCalculator().isPortrait(photo) -> {
            width = min(maxPixelWidth, maxPixelHeight).toFloat()
            height = max(maxPixelWidth, maxPixelHeight)
        }
        else -> {
            width = max(maxPixelWidth, maxPixelHeight).toFloat()
            height = min(maxPixelWidth, maxPixelHeight)
        }
    }

    val productTemplateRegion = ProductTemplateImageRegion()
    productTemplateRegion.width = width.toDouble()
    productTemplateRegion.height = height.toDouble()
    productTemplateRegion.x = 0.0
    productTemplateRegion.y = 0.0

    return productTemplateRegion
}

/**
 * Builds an image region configuration whose default settings cover-fit the photo into the region
 * and center it. generateTemplatePageConfiguration uses it for template image regions and for the
 * product-sized fallback.
 */
private fun generateImageRegionConfiguration(
    orderItem: V2OrderItem,
    product: IProduct,
    region: ProductTemplateImageRegion? = null,
    variant: ProductTemplateVariant? = null,
    photoOverride: Photo? = null
): ImageRegionConfiguration {
    // Photo choice order: photoOverride if given; for photo book products the first photo of the
    // first line item, where first() throws NoSuchElementException on an empty list; otherwise the
    // order item's photo, asked with null for a template region and with the product for the
    // fallback.
    val photo: Photo? = photoOverride ?: if (product.isPhotoBookProduct()) {
        orderItem.lineItems.first().photos.first()
    } else {
        if (region != null && variant != null) {
            orderItem.getPhoto(null)
        } else {
            orderItem.getPhoto(product)
        }
    }

    var maxPixelWidth = 0f
    var maxPixelHeight = 0f

    // Template regions use their own width and height as the target box; the fallback uses product
    // pixel dimensions, oriented the same way as generateProductTemplateImageRegion.
    if (region != null && variant != null) {
        maxPixelWidth = region.width.toFloat()
        maxPixelHeight = region.height.toFloat()
    } else {
        val pixelWidth: Int = product.getPixelWidth(true) ?: 0
        val pixelHeight: Int = product.getPixelHeight(true) ?: 0

        val orientationOverride = product.productMetaData?.orientationOverride
        when {
            orientationOverride == ProductMetaData.OrientationOverride.PORTRAIT -> {
                maxPixelWidth = min(pixelWidth, pixelHeight).toFloat()
                maxPixelHeight = max(pixelWidth, pixelHeight).toFloat()
            }
            orientationOverride == ProductMetaData.OrientationOverride.LANDSCAPE -> {
                maxPixelWidth = max(pixelWidth, pixelHeight).toFloat()
                maxPixelHeight = min(pixelWidth, pixelHeight).toFloat()
            }
            ImageSizeCalculator().isPortrait(photo) -> {
                maxPixelWidth = min(pixelWidth, pixelHeight).toFloat()
                maxPixelHeight = max(pixelWidth, pixelHeight).toFloat()
            }
            else -> {
                maxPixelWidth = max(pixelWidth, pixelHeight).toFloat()
                maxPixelHeight = min(pixelWidth, pixelHeight).toFloat()
            }
        }
    }

    // Cover-fit scale: the larger of the two axis ratios, so the scaled photo fills the box on
    // both axes and overflows on one. Example: box 1000x800 and photo 2000x1000 give max(0.5, 0.8)
    // = 0.8, a scaled image of 1600x800.
    val scale: Float = max(
        maxPixelWidth.toDouble() / (photo?.width ?: 0).toDouble(),
        maxPixelHeight.toDouble() / (photo?.height ?: 0).toDouble()
    ).toFloat()

    val imageScaledWidth: Float = (photo?.width ?: 0).toFloat() * scale
    val imageScaledHeight: Float = (photo?.height ?: 0).toFloat() * scale
    // Centering offsets are negative on the overflowing axis. Continuing the example, translationX
    // = (1000 - 1600) / 2 = -300 and translationY = 0.
    val initialTranslationY: Float = (maxPixelHeight - imageScaledHeight) / 2f
    val initialTranslationX: Float = (maxPixelWidth - imageScaledWidth) / 2f

    val imageRegionSettings = ImageRegionSettings(
        scaleX = scale,
        scaleY = scale,
        skewX = 0f,
        skewY = 0f,
        translationX = initialTranslationX,
        translationY = initialTranslationY,
        perspective0 = 0f,
        perspective1 = 0f,
        perspective2 = 1f,
        photo = photo
    )

    // Without a template region a product-sized region is generated, its orientation decided again
    // from the same photo.
    val productTemplateRegion: ProductTemplateImageRegion = region ?: product.generateProductTemplateImageRegion(photo)

    // Image for configuration
    var image: ComponentImage? = null
    // Only a region keyed "main", ignoring case, with a photo gets a component image pointing at
    // the original photo file; every other region starts without one.
    if (productTemplateRegion.key.equals("main", true) && photo != null) {
        image = ComponentImage(
            fileLocation = photo.fileLocation,
            type = ComponentImageType.IMAGE_REGION,
            checksum = photo.checksum,
            mimeType = photo.mimeType
        )
    }

    // The defaults are the initial cover fit, and no value is overridden yet.
    return ImageRegionConfiguration(
        templateVariant = variant,
        imageRegion = productTemplateRegion,
        componentImage = image,
        hasBeenEdited = false,
        defaultImageSettings = imageRegionSettings,
        scaleXOverride = null,
        scaleYOverride = null,
        skewXOverride = null,
        skewYOverride = null,
        translationXOverride = null,
        translationYOverride = null,
        perspective0Override = null,
        perspective1Override = null,
        perspective2Override = null,
        imageWidth = photo?.width?.toFloat(),
        imageHeight = photo?.height?.toFloat(),
        photoOverride = photo,
        displayTypeOverride = null,
        filterTypeOverride = product.getDefaultFilter()
    )
}

/**
 * Builds a text region configuration whose defaults come from the region's color, font,
 * placeholder text, size and alignment, and whose current values are all null. The returned color
 * list always holds the default color.
 */
private fun generateTextRegionConfiguration(
    availableTextColors: List<IColor>,
    availableTextFonts: List<IFont>,
    minimumTextSize: Int,
    region: ProductTemplateTextRegion,
    variant: ProductTemplateVariant?
): TextRegionConfiguration {
    // Grab the default text color for this region. We will aim to also place the color into the
    // configs available text colors, otherwise, place it in the first index of the color array.
    val textColor: IColor = availableTextColors.find { it.hex == region.color } ?: V2ClientTemplateTextColor().apply {
        // When no available color has the region's hex, a new color uses the region's color string
        // as both id and hex.
        id = region.color
        hex = region.color
    }

    // The font is matched by name ignoring case; null when no available font matches.
    val textFont: IFont? = availableTextFonts.find { it.name.equals(region.font, true) }
    // The alignment string must name a TextAlignment constant ignoring case, or valueOf throws
    // IllegalArgumentException; a null region size takes TextRegionSettings.DEFAULT_TEXT_SIZE.
    val textRegionSettings = TextRegionSettings(
        color = textColor,
        text = region.placeHolderText,
        textSize = region.size?.toInt() ?: TextRegionSettings.DEFAULT_TEXT_SIZE,
        font = textFont,
        alignment = TextAlignment.valueOf(region.alignment.uppercase())
    )

    // A copy leaves the caller's list untouched; the default color goes in at index 0 only when no
    // entry shares its hex or id, so a matched color is never duplicated.
    val mutableTextColorList: MutableList<IColor> = mutableListOf<IColor>().also { it.addAll(availableTextColors) }
    val textColorPlacedInList: IColor? = mutableTextColorList.find { it.hex == textColor.hex || it.id == textColor.id }
    if (textColorPlacedInList == null) {
        mutableTextColorList.add(0, textColor)
    }

    // minSize is the only limit set; maxSize stays null.
    return TextRegionConfiguration(
        templateVariant = variant,
        textRegion = region,
        componentImage = null,
        defaultTextSettings = textRegionSettings,
        color = null,
        text = null,
        textSize = null,
        minSize = minimumTextSize,
        maxSize = null,
        font = null,
        alignment = null,
        availableTextColors = mutableTextColorList,
        availableTextFonts = availableTextFonts
    )
}

/**
 * Renders the product's filtered image. With no configuration passed it builds one from the order
 * item carrying the product's default filter, then draws it at the product's pixel size; null
 * whenever drawing or writing fails.
 */
fun IProduct.getFilterImage(
    orderItem: V2OrderItem,
    imageRegionConfiguration: ImageRegionConfiguration?,
    context: Context
): FilterImage? {
    val configuration = imageRegionConfiguration ?: this.generateImageRegionConfiguration(orderItem = orderItem)

    val maxPixelWidth: Int = this.getPixelWidth(true) ?: 0
    val maxPixelHeight: Int = this.getPixelHeight(true) ?: 0

    return drawFilterImageConfigurationToBitmap(
        imageRegionConfiguration = configuration,
        frameWidth = maxPixelWidth,
        frameHeight = maxPixelHeight,
        context = context
    )
}

/**
 * Dispatches on configuration type: image configurations render at the product's pixel size, and
 * every other configuration is cast to TextRegionConfiguration, which throws ClassCastException
 * for any other subtype.
 */
fun IProduct.getComponentImage(
    regionConfiguration: ProductTemplateRegionConfiguration,
    context: Context
): ComponentImage? {
    return if (regionConfiguration is ImageRegionConfiguration) {
        val maxPixelWidth: Int = this.getPixelWidth(true) ?: 0
        val maxPixelHeight: Int = this.getPixelHeight(true) ?: 0

        drawComponentImageConfigurationToBitmap(
            imageRegionConfiguration = regionConfiguration,
            frameWidth = maxPixelWidth,
            frameHeight = maxPixelHeight,
            context = context
        )
    } else {
        drawComponentTextRegionConfigurationToBitmap(
            textRegionConfiguration = regionConfiguration as TextRegionConfiguration,
            context = context
        )
    }
}

/**
 * Public builder for a product with no template: the photo always comes from
 * orderItem.getPhoto(this), the region is product-sized at the origin, and no component image or
 * variant is set. Scale and centering follow the same cover-fit rule, e.g. a 1000x800 box and a
 * 2000x1000 photo give scale 0.8 and translationX -300.
 */
fun IProduct.generateImageRegionConfiguration(
    orderItem: V2OrderItem
): ImageRegionConfiguration {
    val photo = orderItem.getPhoto(this)
    val maxPixelWidth: Int = this.getPixelWidth(true) ?: 0
    val maxPixelHeight: Int = this.getPixelHeight(true) ?: 0

    val orientationOverride = this.productMetaData?.orientationOverride
    var width = 0f
    var height = 0f
    when {
        orientationOverride == ProductMetaData.OrientationOverride.PORTRAIT -> {
            width = min(maxPixelWidth, maxPixelHeight).toFloat()
            height = max(maxPixelWidth, maxPixelHeight).toFloat()
        }
        orientationOverride == ProductMetaData.OrientationOverride.LANDSCAPE -> {
            width = max(maxPixelWidth, maxPixelHeight).toFloat()
            height = min(maxPixelWidth, maxPixelHeight).toFloat()
        }
        ImageSizeCalculator().isPortrait(photo) -> {
            width = min(maxPixelWidth, maxPixelHeight).toFloat()
            height = max(maxPixelWidth, maxPixelHeight).toFloat()
        }
        else -> {
            width = max(maxPixelWidth, maxPixelHeight).toFloat()
            height = min(maxPixelWidth, maxPixelHeight).toFloat()
        }
    }

    val scale: Float = max(
        width / (photo?.width ?: 0).toDouble(),
        height / (photo?.height ?: 0).toDouble()
    ).toFloat()

    val imageScaledWidth: Float = (photo?.width ?: 0).toFloat() * scale
    val imageScaledHeight: Float = (photo?.height ?: 0).toFloat() * scale
    val initialTranslationY: Float = (height - imageScaledHeight) / 2f
    val initialTranslationX: Float = (width - imageScaledWidth) / 2f

    val imageRegionSettings = ImageRegionSettings(
        scaleX = scale,
        scaleY = scale,
        skewX = 0f,
        skewY = 0f,
        translationX = initialTranslationX,
        translationY = initialTranslationY,
        perspective0 = 0f,
        perspective1 = 0f,
        perspective2 = 1f,
        photo = photo
    )

    val productTemplateRegion = ProductTemplateImageRegion().also {
        it.width = width.toDouble()
        it.height = height.toDouble()
        it.x = 0.0
        it.y = 0.0
    }

    return ImageRegionConfiguration(
        templateVariant = null,
        imageRegion = productTemplateRegion,
        componentImage = null,
        hasBeenEdited = false,
        defaultImageSettings = imageRegionSettings,
        scaleXOverride = null,
        scaleYOverride = null,
        skewXOverride = null,
        skewYOverride = null,
        translationXOverride = null,
        translationYOverride = null,
        perspective0Override = null,
        perspective1Override = null,
        perspective2Override = null,
        imageWidth = photo?.width?.toFloat(),
        imageHeight = photo?.height?.toFloat(),
        photoOverride = photo,
        displayTypeOverride = null,
        filterTypeOverride = this.getDefaultFilter()
    )
}

/**
 * Draws an image region configuration through its color filter into a bitmap of the region's size
 * and writes it as PNG. Returns null when the configuration has no photo or no image dimensions,
 * when the write yields no path, or when decoding or drawing throws.
 */
fun IProduct.drawFilterImageConfigurationToBitmap(
    imageRegionConfiguration: ImageRegionConfiguration,
    frameWidth: Int,
    frameHeight: Int,
    context: Context
): FilterImage? {
    val photo = imageRegionConfiguration.photo ?: return null
    val productTemplateRegion = imageRegionConfiguration.productTemplateRegion

    // A missing template region falls back to the frame size passed in.
    val width = productTemplateRegion?.width ?: frameWidth
    val height = productTemplateRegion?.height ?: frameHeight

    // The decode scale makes the photo just cover the region. Example: a 2000x1000 photo into
    // 1000x800 gives ratios 2 and 1.25, fitScale 0.8, so Glide decodes a 1600x800 bitmap.
    val originalWidthRatio = photo.width.div(width.toFloat())
    val originalHeightRatio = photo.height.div(height.toFloat())
    val fitScale = 1 / min(originalWidthRatio, originalHeightRatio)
    val bitmapWidth = photo.width * fitScale
    val bitmapHeight = photo.height * fitScale

    if (imageRegionConfiguration.imageWidth == null || imageRegionConfiguration.imageHeight == null) return null

    // The configuration's scale is relative to the full photo size held in imageWidth and
    // imageHeight, while the decoded bitmap is already shrunk; dividing by this scale re-bases it.
    // Continuing the example with imageWidth 2000, scale is 0.8 and a configuration scaleX of 0.8
    // becomes 1 on the decoded bitmap.
    val scale = min(
        bitmapWidth.div(imageRegionConfiguration.imageWidth!!),
        bitmapHeight.div(imageRegionConfiguration.imageHeight!!)
    )

    val imageWidth = imageRegionConfiguration.region?.width?.toInt() ?: frameWidth
    val imageHeight = imageRegionConfiguration.region?.height?.toInt() ?: frameHeight
    val translationX = imageRegionConfiguration.translationX
    val translationY = imageRegionConfiguration.translationY

    val matrix = Matrix()
    // Row-major 3x3 values in the order Matrix.setValues expects: scale and skew are re-based,
    // translations are used as they are, in region pixels.
    val matrixArray = floatArrayOf(
        imageRegionConfiguration.scaleX.div(scale),
        imageRegionConfiguration.skewX.div(scale),
        translationX,
        imageRegionConfiguration.skewY.div(scale),
        imageRegionConfiguration.scaleY.div(scale),
        translationY,
        imageRegionConfiguration.perspective0,
        imageRegionConfiguration.perspective1,
        imageRegionConfiguration.perspective2
    )
    matrix.setValues(matrixArray)

    var filter: ColorMatrixColorFilter? = null
    val filterType = imageRegionConfiguration.filterType
    // Without a filter type the paint has no color filter and the photo is drawn unchanged.
    if (filterType != null) {
        val colorMatrix = ColorMatrix(filterType.matrixValues)
        filter = ColorMatrixColorFilter(colorMatrix)
    }

    // Glide's get() blocks until the decode finishes and cannot be called on the main thread; any
    // exception from loading, drawing or writing leads to null.
    return try {
        val originalBitmap = GlideApp.with(context).asBitmap()
            .load(photo.uri)
            .submit(bitmapWidth.toInt(), bitmapHeight.toInt())
            .get()
        val bitmap = Bitmap.createBitmap(
            imageWidth,
            imageHeight,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.colorFilter = filter

        canvas.drawBitmap(originalBitmap, matrix, paint)

        // writeBitmapToFile recycles the bitmap, so it must not be used after this call.
        val fileName = this.writeBitmapToFile(bitmap = bitmap, context = context)

        if (fileName != null) {
            return FilterImage(fileName, null, PNG_MIME_TYPE).also {
                it.pixelWidth = imageWidth
                it.pixelHeight = imageHeight
                it.filter = imageRegionConfiguration.filterType
            }
        } else {
            null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Draws a text region's current text into a transparent bitmap the size of the region and saves it
 * as PNG. Returns null when the text still equals the default text, so untouched placeholders
 * produce no image; defaultSettings must be non-null or !! throws.
 */
fun IProduct.drawComponentTextRegionConfigurationToBitmap(
    textRegionConfiguration: TextRegionConfiguration,
    context: Context
): ComponentImage? {
    val region = textRegionConfiguration.region
    val settings = textRegionConfiguration.currentSettings

    val isTextSameAsDefault = settings.text == textRegionConfiguration.defaultSettings!!.text
    if (isTextSameAsDefault) return null

    // Bitmap the size of the text region
    val width = region.width.toInt()
    val height = region.height.toInt()

    val bitmap = Bitmap.createBitmap(
        width,
        height,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)

    val paint = TextPaint()

    // Black unless the current color has a hex string that Color.parseColor accepts; an
    // unparseable hex is logged and black remains.
    var color = Color.BLACK
    try {
        if (settings.color.hex != null) {
            color = Color.parseColor(settings.color.hex)
        }
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    }

    paint.color = color
    try {
        // With no font path the empty string is passed; if typeface creation throws a
        // RuntimeException the paint keeps its default typeface.
        paint.typeface = Typeface.createFromFile(settings.font?.localPath ?: "")
    } catch (e: RuntimeException) {
        e.printStackTrace()
    }
    paint.isAntiAlias = true
    paint.textSize = settings.textSize.toFloat()

    // RIGHT maps to ALIGN_OPPOSITE, which places left-to-right text on the right edge.
    val align = when (settings.alignment) {
        TextAlignment.CENTER -> Layout.Alignment.ALIGN_CENTER
        TextAlignment.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
        TextAlignment.LEFT -> Layout.Alignment.ALIGN_NORMAL
    }

    // The layout wraps the text at the region width; its height then sets the vertical offset.
    val layout = StaticLayout.Builder.obtain(
        settings.text,
        0,
        settings.text.length,
        paint,
        width
    ).setAlignment(align).build()
    canvas.apply {
        // Restoring in finally keeps the translation from outliving the draw even if it throws.
        val count = canvas.save()
        try{
            // center the text vertically within the region
            val yPos = ((height - layout.height) / 2).toFloat()
            // Integer division centers the text: a region height of 200 and a layout height of 80
            // give an offset of 60; a layout taller than the region gives a negative offset and
            // runs past both edges.
            translate(0f, yPos)
            layout.draw(canvas)
        } finally {
            canvas.restoreToCount(count);
        }
    }
    // The text image gets no checksum, and its recorded size is the region's size.
    val fileName = this.writeBitmapToFile(bitmap = bitmap, context = context)
    if (fileName != null) {
        return ComponentImage(
            fileLocation = fileName,
            type = ComponentImageType.TEXT_REGION,
            checksum = null,
            mimeType = PNG_MIME_TYPE
        ).also {
            it.pixelWidth = width
            it.pixelHeight = height
        }
    }

    return null
}

/**
 * True only when categoryId equals 2.
 */
fun IProduct.isCanvas(): Boolean {
    return 2 == this.categoryId
}

/**
 * Draws an image region configuration to a PNG component image, like
 * drawFilterImageConfigurationToBitmap, but falls back to the product's default filter and skips
 * the stored transform for unedited photo book and calendar regions. Returns null on a missing
 * photo, missing image dimensions, a failed write or any exception.
 */
fun IProduct.drawComponentImageConfigurationToBitmap(
    imageRegionConfiguration: ImageRegionConfiguration,
    frameWidth: Int,
    frameHeight: Int,
    context: Context
): ComponentImage? {
    val photo = imageRegionConfiguration.photo ?: return null
    val productTemplateRegion = imageRegionConfiguration.productTemplateRegion

    val width = productTemplateRegion?.width ?: frameWidth
    val height = productTemplateRegion?.height ?: frameHeight

    val originalWidthRatio = photo.width.div(width.toFloat())
    val originalHeightRatio = photo.height.div(height.toFloat())
    val fitScale = 1 / min(originalWidthRatio, originalHeightRatio)
    val bitmapWidth = photo.width * fitScale
    val bitmapHeight = photo.height * fitScale

    if (imageRegionConfiguration.imageWidth == null || imageRegionConfiguration.imageHeight == null) return null

    val scale = min(
        bitmapWidth.div(imageRegionConfiguration.imageWidth!!),
        bitmapHeight.div(imageRegionConfiguration.imageHeight!!)
    )

    var imageWidth = imageRegionConfiguration.region?.width?.toInt() ?: frameWidth
    var imageHeight = imageRegionConfiguration.region?.height?.toInt() ?: frameHeight

    val matrix = Matrix()
    var filter: ColorMatrixColorFilter? = null
    // The drawn filter falls back to the product default, but the filter recorded on the result is
    // only the configuration's own filter type.
    val filterType = imageRegionConfiguration.filterType ?: this.getDefaultFilter()
    if (filterType != null) {
        val colorMatrix = ColorMatrix(filterType.matrixValues)
        filter = ColorMatrixColorFilter(colorMatrix)
    }

    // The stored transform applies to every product other than photo book and calendar, or when
    // the region was edited or displays FIT_CENTER. Otherwise the matrix stays identity and the
    // output takes the decoded bitmap's size, e.g. 1600x800 for a 2000x1000 photo in a 1000x800
    // region, so the whole photo is kept instead of cropped to the region.
    if ((!this.isPhotoBookProduct() && !this.isCalendarProduct()) || imageRegionConfiguration.hasBeenEdited || imageRegionConfiguration.displayType == DisplayType.FIT_CENTER) {
        val translationX = imageRegionConfiguration.translationX
        val translationY = imageRegionConfiguration.translationY

        val matrixArray = floatArrayOf(
            imageRegionConfiguration.scaleX.div(scale),
            imageRegionConfiguration.skewX.div(scale),
            translationX,
            imageRegionConfiguration.skewY.div(scale),
            imageRegionConfiguration.scaleY.div(scale),
            translationY,
            imageRegionConfiguration.perspective0,
            imageRegionConfiguration.perspective1,
            imageRegionConfiguration.perspective2
        )
        matrix.setValues(matrixArray)
    } else {
        imageWidth = bitmapWidth.toInt()
        imageHeight = bitmapHeight.toInt()
    }

    return try {
        // Glide decodes at the cover-fit size and get() blocks until done.
        var originalBitmap = GlideApp.with(context).asBitmap()
            .load(photo.uri)
            .submit(bitmapWidth.toInt(), bitmapHeight.toInt())
            .get()

        val bitmap = Bitmap.createBitmap(
            imageWidth,
            imageHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.colorFilter = filter
        canvas.drawBitmap(originalBitmap, matrix, paint)
        // The bitmap is recycled inside writeBitmapToFile.
        val fileName = this.writeBitmapToFile(bitmap = bitmap, context = context)

        if (fileName != null) {
            ComponentImage(
                fileLocation = fileName,
                type = ComponentImageType.IMAGE_REGION,
                checksum = null,
                mimeType = PNG_MIME_TYPE
            ).also {
                it.pixelWidth = imageWidth
                it.pixelHeight = imageHeight
                it.originalSourceType = photo.sourceTypeEnum
                it.filter = imageRegionConfiguration.filterType
            }
        } else {
            null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Writes the bitmap as PNG to a new randomly named file in the app cache directory and returns its
 * path, or null after an IOException. The bitmap is recycled in every case, so callers hand over
 * ownership of it.
 */
fun IProduct.writeBitmapToFile(bitmap: Bitmap, context: Context): String? {

    fun createNewFile(context: Context): File? {
        // A random UUID name gives each render its own file, so repeated calls never overwrite
        // each other.
        val fileName = UUID.randomUUID().toString() + ".png"
        val cacheDir = context.cacheDir

        if (!cacheDir.exists()) {
            cacheDir.createNewFile()
        }

        val file = File(cacheDir, fileName)
        file.createNewFile()

        return file
    }

    var bos: BufferedOutputStream? = null
    var fileName: String? = null

    try {
        createNewFile(context)?.let { file ->
            fileName = file.path
            bos = BufferedOutputStream(FileOutputStream(file))
            // PNG is lossless, so DEFAULT_QUALITY does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, DEFAULT_QUALITY, bos)
        }
    } catch (ioException: IOException) {
        ioException.printStackTrace()
        fileName = null
    } finally {
        // Recycling happens even after a failure; the stream is then closed if it was opened.
        bitmap.recycle()
        bos?.close()
    }

    return fileName
}

/**
 * Quality passed to Bitmap.compress.
 */
const val DEFAULT_QUALITY = 100
/**
 * MIME type recorded on every image this code writes.
 */
const val PNG_MIME_TYPE = "image/png"

// Property forms of the getters above, as the photo book screens read them.
@get:JvmName("coverImage") val IProduct.coverImage get() = getCoverImage()
@get:JvmName("windowCoverImage") val IProduct.windowCoverImage get() = getWindowCoverImage()
@get:JvmName("insideCoverImage") val IProduct.insideCoverImage get() = getInsideCoverImage()
@get:JvmName("firstPage") val IProduct.firstPage get() = getFirstPage()
@get:JvmName("lastPage") val IProduct.lastPage get() = getLastPage()
@get:JvmName("staticPageCount") val IProduct.staticPageCount get() = getStaticPageCount()
@get:JvmName("backStaticPageCount") val IProduct.backStaticPageCount get() = getBackStaticPageCount()
@get:JvmName("photoBookFrameType") val IProductImage.photoBookFrameType get() = getPhotoBookFrameType()
@get:JvmName("coverAvailable") val IProduct.isCoverAvailable get() = isCoverAvailable()
@get:JvmName("windowCoverAvailable") val IProduct.isWindowCoverAvailable get() = isWindowCoverAvailable()
@get:JvmName("insideCoverAvailable") val IProduct.isInsideCoverAvailable get() = isInsideCoverAvailable()
@get:JvmName("firstPageAvailable") val IProduct.isFirstPageAvailable get() = isFirstPageAvailable()
@get:JvmName("customCoverAvailable") val IProduct.isCustomCoverAvailable get() = isCustomCoverAvailable()
@get:JvmName("lastPageAvailable") val IProduct.isLastPageAvailable get() = isLastPageAvailable()
@get:JvmName("leftPageFrameAvailable") val IProduct.isLeftPageFrameAvailable get() = isLeftPageFrameAvailable()
@get:JvmName("rightPageFrameAvailable") val IProduct.isRightPageFrameAvailable get() = isRightPageFrameAvailable()
@get:JvmName("windowFirstPageAvailable") val IProduct.isWindowFirstPageAvailable get() = isWindowFirstPageAvailable()
@get:JvmName("canvas") val IProduct.isCanvas get() = isCanvas()
