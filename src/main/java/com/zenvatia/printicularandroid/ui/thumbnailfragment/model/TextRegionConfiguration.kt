/*
 * Combines a text region's edits with its template defaults. Each editable value is stored as
 * nullable, and its getter falls back to defaultTextSettings, so an unset value follows the
 * defaults. currentSettings gathers the resolved values into a TextRegionSettings. The size bounds
 * fall back to the companion constants instead.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment.model

import com.galvaren.printicularsdk.model.jsonapi.base.IColor
import com.galvaren.printicularsdk.model.jsonapi.base.IFont
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateTextRegion
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.printicularandroid.model.ComponentImage

/**
 * textRegion is handed to the superclass as productTemplateRegion, and region casts it back.
 */
class TextRegionConfiguration(templateVariant: ProductTemplateVariant?, textRegion: ProductTemplateTextRegion, componentImage: ComponentImage?,
                              private val defaultTextSettings: TextRegionSettings,
                              color: IColor?,
                              text: String?,
                              textSize: Int?,
                              private var minSize : Int?,
                              private var maxSize : Int?,
                              font: IFont?,
                              alignment: TextAlignment?,
                              private val availableTextColors: List<IColor>,
                              private val availableTextFonts: List<IFont>) : ProductTemplateRegionConfiguration(templateVariant, textRegion, componentImage) {

    companion object {
        /**
         * Bounds used when none were given: minSize null gives minimumTextSize 10, and maxSize
         * null gives maximumTextSize 30.
         */
        const val DEFAULT_MIN_SIZE = 10
        const val DEFAULT_MAX_SIZE = 30
    }

    /**
     * Null means unset, so assigning null makes reads return defaultTextSettings.text again.
     */
    var text: String? = text
        get() {
            return field ?: defaultTextSettings.text
        }

    var color: IColor? = color
        get() {
            return field ?: defaultTextSettings.color
        }

    /**
     * Unlike the other fallbacks, this can still read as null, because TextRegionSettings.font is
     * nullable.
     */
    var font: IFont? = font
        get() {
            return field ?: defaultTextSettings.font
        }

    var alignment: TextAlignment? = alignment
        get() {
            return field ?: defaultTextSettings.alignment
        }

    val currentSettings: TextRegionSettings get() {
        return TextRegionSettings(
                color = color ?: defaultTextSettings.color,
                text = text ?: defaultTextSettings.text,
                textSize = textSize ?: defaultTextSettings.textSize,
                font = font ?: defaultTextSettings.font,
                alignment = alignment ?: defaultTextSettings.alignment
        )
    }

    val defaultSettings: TextRegionSettings get() {
        return defaultTextSettings;
    }


    /**
     * Throws ClassCastException if productTemplateRegion has been reassigned to a region that is
     * not a ProductTemplateTextRegion.
     */
    val region: ProductTemplateTextRegion
        get() = productTemplateRegion as ProductTemplateTextRegion

    /**
     * Stores only an explicitly set size. When it is null, textSize reads
     * defaultTextSettings.textSize, which is 12 unless those settings gave another size.
     */
    private var textSizeValue: Int? = textSize

    var textSize: Int
        get() {
        return textSizeValue ?: defaultTextSettings.textSize
    }
        set(textSize) {
        this.textSizeValue = textSize
    }

    var minimumTextSize: Int
        get() {
        return minSize ?: DEFAULT_MIN_SIZE
    }

        set(textSize) {
        minSize = textSize
    }

    var maximumTextSize: Int
        get() {
        return maxSize ?: DEFAULT_MAX_SIZE
    }

        set(textSize) {
        maxSize = textSize
    }

    val availableColors: List<IColor> get() {
        return availableTextColors
    }

    val availableFonts: List<IFont> get() {
        return availableTextFonts
    }

    /**
     * Color, text, textSize, font and alignment pass through their getters, so a value that was
     * falling back becomes explicit. For example, if text is null and the default is "Hi", the
     * clone stores "Hi" and stops following the defaults. minSize and maxSize pass as stored and
     * stay unset.
     */
    fun clone(): TextRegionConfiguration {
        return TextRegionConfiguration(
                templateVariant = templateVariant, textRegion = region, componentImage = componentImage,
                defaultTextSettings = defaultTextSettings, color = color, text = text,
                textSize = textSize, minSize = minSize, maxSize = maxSize, font = font,
                alignment = alignment, availableTextColors = availableTextColors, availableTextFonts = availableTextFonts
        )

    }
}
