/*
 * Lets the user change a text region's font size with a slider, showing each change right away and
 * restoring the starting size on cancel. init must run first: it stores the shared configuration
 * and listener, remembers the starting size, limits the slider to the allowed range and wires the
 * buttons. Each slider move writes the new size into that same configuration object and asks the
 * listener to redraw, so Done just keeps what is already there while Cancel writes the saved size
 * back.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets

import com.google.android.material.slider.RangeSlider
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.databinding.ModalBottomSheetEditTextSizeBinding
import com.zenvatia.printicularandroid.screen.edittemplates.BaseBottomSheetActionListener
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration

class EditTextSizeBottomSheetViewHolder(
    val binding: ModalBottomSheetEditTextSizeBinding,
    override val baseBottomSheetListener: BaseBottomSheetActionListener
) : BaseTextEditingBottomSheet(binding.root, null, baseBottomSheetListener),
    EditTemplatesContract.EditTextSizeView {
    private val fontSizeSlider = binding.sliderSize
    private val cancelButton = binding.buttonCancel
    private val doneButton = binding.buttonDone

    private var textRegionConfig: TextRegionConfiguration? = null
    /**
     * Size at the moment init ran, kept so cancel can put it back; stays 0 until init is called.
     */
    private var previousSize: Int = 0

    override fun init(
        textRegionConfig: TextRegionConfiguration,
        configListener: DesignActionListeners.TextRegionConfigEditListener,
        analyticsTracker: AnalyticsTracker
    ) {
        this.textRegionConfig = textRegionConfig
        listener = configListener
        previousSize = textRegionConfig.textSize
        val minSize: Float = textRegionConfig.minimumTextSize.toFloat()
        var position: Float = textRegionConfig.textSize.toFloat()
        val maxSize = determineMaxSize(textRegionConfig).toFloat()

        // just cap it to the min, or max
        if (minSize > position) {
            // For example, with a minimum of 10 and a text size of 6 the thumb starts at 10, and
            // with a maximum of 40 and a text size of 50 the next check sets it to 40.
            position = minSize
        }
        if (position > maxSize) {
            position = maxSize
        }
        // An inverted range returns before the slider and buttons are wired, though the
        // configuration, listener and previous size are already stored.
        if (minSize > maxSize) {
            return
        }
        fontSizeSlider.valueFrom = minSize
        // A one-element list gives the range slider a single thumb.
        fontSizeSlider.values = listOf(position)
        fontSizeSlider.valueTo = maxSize
        // The float value is truncated to an Int, so 12.7 becomes size 12.
        fontSizeSlider.addOnChangeListener(RangeSlider.OnChangeListener { slider, value, fromUser -> onSizeChanged(value.toInt()) })

        cancelButton.setOnClickListener { onCancelClicked(textRegionConfig) }
        doneButton.setOnClickListener {
            // The logged size is the slider-adjusted value, because onSizeChanged has already
            // written it into this same configuration.
            analyticsTracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.EDIT,
                "tap_edit_size_done_button",
                textRegionConfig.textSize.toString(),
                null
            )
            onDoneClicked()
        }
    }

    override fun onSizeChanged(size: Int) {
        // Does nothing until init has stored a configuration.
        textRegionConfig?.run {
            this.textSize = size
            listener?.updateView(this)
        }
    }

    /**
     * The restored size is written into the passed configuration before hiding, and updateView
     * then redraws it with the old size.
     */
    override fun onCancelClicked(textRegionConfig: TextRegionConfiguration) {
        textRegionConfig.textSize = previousSize
        hideBottomSheet()
        listener?.updateView(textRegionConfig)
    }
}
