/*
 * Drives the text-entry bottom sheet. init saves the region's text and text size for cancel, fills
 * the field with the current text and attaches a watcher. After each edit, the watcher launches a
 * main-dispatcher coroutine that writes the text to the config and redraws, but only if the text
 * fits. canUpdateText decides whether it fits by measuring a clone with the new text, and it may
 * lower the live text size to the largest size that fits. Cancel restores the saved text and size,
 * and Done logs an event before calling onDoneClicked. init can run again on the same holder, so
 * it first cancels any pending job and detaches the old watcher.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ModalBottomSheetEnterTextBinding
import com.zenvatia.printicularandroid.screen.edittemplates.BaseBottomSheetActionListener
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration
import android.widget.Button
import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditTextBottomSheetViewHolder(
    val binding: ModalBottomSheetEnterTextBinding,
    override val baseBottomSheetListener: BaseBottomSheetActionListener
) :
    BaseTextEditingBottomSheet(binding.root, baseBottomSheetListener = baseBottomSheetListener),
    EditTemplatesContract.EditTextView, DefaultLifecycleObserver, BaseCoroutine {

    private val editText: TextInputEditText = binding.editText
    private val cancelButton: Button = binding.buttonCancel
    private val doneButton: Button = binding.buttonDone

    /**
     * Text captured in init and restored on cancel.
     */
    private var previousText: String? = null
    /**
     * Text size captured in init and restored on cancel; it stays 0 until init runs.
     */
    private var previousTextSize: Int = 0
    private lateinit var textRegionConfig: TextRegionConfiguration

    private var textWatcher: TextWatcher? = null
    private var editTextJob: Job? = null

    override fun init(
        textRegionConfig: TextRegionConfiguration,
        configListener: DesignActionListeners.TextRegionConfigEditListener,
        analyticsTracker: AnalyticsTracker
    ) {
        // Drops a check still queued from an earlier session, so it cannot write stale text into
        // the old config.
        editTextJob?.cancel()
        this.textRegionConfig = textRegionConfig
        this.listener = configListener
        this.previousText = textRegionConfig.text
        this.previousTextSize = textRegionConfig.textSize
        // The old watcher is removed before setText and the new one is added after it, so loading
        // the initial text fires neither watcher and triggers no check or redraw.
        textWatcher?.let { editText.removeTextChangedListener(it) }
        editText.setText(textRegionConfig.currentSettings.text)
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Cancelling the earlier job replaces a check that has not run yet with one for
                // the latest text, so fast typing redraws only for the newest edit.
                editTextJob?.cancel()
                editTextJob = launch(Dispatchers.Main) {
                    val text = editable?.toString() ?: ""
                    // Text that does not fit is never written to the config, so the preview keeps
                    // the last text that fit while the field still shows what was typed.
                    if (canUpdateText(textRegionConfig, text)) {
                        textRegionConfig.text = editable.toString()
                        listener?.updateView(textRegionConfig)
                    }
                }
            }
        }.also { editText.addTextChangedListener(it) }
        editText.requestFocus()
        // Places the cursor after the loaded text; a null text gives position 0.
        editText.setSelection(editText.text?.length ?: 0)
        cancelButton.setOnClickListener {
            onCancelClicked(textRegionConfig)
        }
        doneButton.setOnClickListener {
            analyticsTracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.EDIT,
                "tap_edit_text_done_button",
                null,
                null
            )
            onDoneClicked()
        }
    }

    override fun onCancelClicked(textRegionConfig: TextRegionConfiguration) {
        // Restores the text and text size saved in init, discarding every accepted edit.
        textRegionConfig.text = previousText
        textRegionConfig.textSize = previousTextSize
        hideBottomSheet()
        listener?.updateView(textRegionConfig)
    }

    override fun peekBottomSheet() {
        // Opens the sheet fully expanded instead of at peek height; BottomSheetBehavior.from
        // throws if the root's layout params carry no BottomSheetBehavior.
        BottomSheetBehavior.from(binding.root).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * calculate the maximum text size available. If using that size will overlap the view's exterior size,
     * then the new text cannot be applied so return false, otherwise it can be applied so return true
     */
    fun canUpdateText(textRegionConfig: TextRegionConfiguration, newText: String): Boolean {
        // Measures on a clone, so the live config's text stays unchanged unless the check passes.
        val newRegionConfig = textRegionConfig.clone()
        newRegionConfig.text = newText
        val maxTextSize = determineMaxSize(newRegionConfig)
        // Example with a minimum of 10: a max of 8 rejects the text; a max of 30 with a current
        // size of 40 lowers the size to 30 and returns true; a current size of 20 is kept.
        if (maxTextSize <= textRegionConfig.minimumTextSize) {
            // user is typing so much that there is no room for it.
            textRegionConfig.textSize = textRegionConfig.maximumTextSize
            return false
        } else if (textRegionConfig.textSize > maxTextSize) {
            // This branch only lowers the size; if the current size already fits it is left as it
            // is, even when a larger size would fit.
            textRegionConfig.textSize = maxTextSize
        }
        return true
    }
}
