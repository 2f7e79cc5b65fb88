/*
 * Drives the text alignment bottom sheet. init stores the region config, saves its alignment for
 * cancel, highlights the button that matches the current settings and wires up all five buttons.
 * Each alignment button marks itself selected, clears the other two, writes its alignment into the
 * shared config and asks the listener to redraw, so the preview changes while the sheet is open.
 * Cancel puts back the saved alignment, hides the sheet and redraws. Done logs an analytics event
 * and then calls onDoneClicked. init must run before any button is pressed, because it sets the
 * listener and the saved alignment.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets

import android.widget.Button
import androidx.lifecycle.DefaultLifecycleObserver
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.databinding.ModalBottomSheetAlignmentBinding
import com.zenvatia.printicularandroid.screen.edittemplates.BaseBottomSheetActionListener
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextAlignment
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration

class EditTextAlignmentBottomSheetViewHolder(
    val binding: ModalBottomSheetAlignmentBinding,
    override val baseBottomSheetListener: BaseBottomSheetActionListener
) :
    BaseTextEditingBottomSheet(binding.root, baseBottomSheetListener = baseBottomSheetListener),
    EditTemplatesContract.AlignmentControlsView, DefaultLifecycleObserver {

    private val leftAlignButton: Button = binding.buttonLeftAlign
    private val centerAlignButton: Button = binding.buttonCenterAlign
    private val rightAlignButton: Button = binding.buttonRightAlign
    private val cancelButton: Button = binding.buttonCancel
    private val doneButton: Button = binding.buttonDone

    /**
     * Alignment captured in init and restored on cancel; it is null until init runs.
     */
    private var previousAlignment: TextAlignment? = null
    private lateinit var textRegionConfig: TextRegionConfiguration

    override fun init(
        textRegionConfig: TextRegionConfiguration,
        configListener: DesignActionListeners.TextRegionConfigEditListener,
        analyticsTracker: AnalyticsTracker
    ) {
        this.textRegionConfig = textRegionConfig
        this.listener = configListener
        // Saved before any click changes the config, so cancel can undo every alignment change
        // made while the sheet was open.
        this.previousAlignment = textRegionConfig.alignment
        // Only the button for the current settings is set selected here; the when covers LEFT,
        // CENTER and RIGHT.
        when (textRegionConfig.currentSettings.alignment) {
            TextAlignment.LEFT -> leftAlignButton.isSelected = true
            TextAlignment.CENTER -> centerAlignButton.isSelected = true
            TextAlignment.RIGHT -> rightAlignButton.isSelected = true
        }
        leftAlignButton.setOnClickListener {
            onLeftClicked(textRegionConfig)
        }
        centerAlignButton.setOnClickListener {
            onCenterClicked(textRegionConfig)
        }
        rightAlignButton.setOnClickListener {
            onRightClicked(textRegionConfig)
        }
        cancelButton.setOnClickListener {
            onCancelClicked(textRegionConfig)
        }
        doneButton.setOnClickListener {
            // The event label is the lowercase name of currentSettings.alignment at tap time, so
            // CENTER is logged as "center".
            analyticsTracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.EDIT,
                "tap_edit_align_done_button",
                textRegionConfig.currentSettings.alignment.name.lowercase(),
                null
            )
            onDoneClicked()
        }
    }

    /**
     * Keeps exactly one of the three buttons selected, writes LEFT into the config passed in and
     * redraws through the listener; a null listener just skips the redraw.
     */
    override fun onLeftClicked(textRegionConfig: TextRegionConfiguration) {
        leftAlignButton.isSelected = true
        centerAlignButton.isSelected = false
        rightAlignButton.isSelected = false
        textRegionConfig.alignment = TextAlignment.LEFT
        listener?.updateView(textRegionConfig)
    }

    /**
     * Same pattern as onLeftClicked, but selects the center button and writes CENTER.
     */
    override fun onCenterClicked(textRegionConfig: TextRegionConfiguration) {
        leftAlignButton.isSelected = false
        centerAlignButton.isSelected = true
        rightAlignButton.isSelected = false
        textRegionConfig.alignment = TextAlignment.CENTER
        listener?.updateView(textRegionConfig)
    }

    /**
     * Same pattern as onLeftClicked, but selects the right button and writes RIGHT.
     */
    override fun onRightClicked(textRegionConfig: TextRegionConfiguration) {
        leftAlignButton.isSelected = false
        centerAlignButton.isSelected = false
        rightAlignButton.isSelected = true
        textRegionConfig.alignment = TextAlignment.RIGHT
        listener?.updateView(textRegionConfig)
    }

    override fun onCancelClicked(textRegionConfig: TextRegionConfiguration) {
        // Restores the alignment saved in init, so the preview returns to how it looked when the
        // sheet opened; the sheet is hidden first and the listener redraws afterwards.
        textRegionConfig.alignment = previousAlignment
        hideBottomSheet()
        listener?.updateView(textRegionConfig)
    }
}
