/*
 * Shows a bottom sheet for choosing a text region's font, applying each choice to the region as
 * the user browses and restoring the starting font on cancel. init saves the starting font and
 * size, then shows a progress bar and polls while any font is unavailable. It then wires a
 * presenter and adapter over the region's font list. A selection scrolls the list to the new font
 * and applies it again once scrolling stops, after a short delay. Each applied font may lower the
 * text size to the limit from determineMaxSize.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.base.IFont
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ModalBottomSheetEditTextFontBinding
import com.zenvatia.printicularandroid.screen.edittemplates.BaseBottomSheetActionListener
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.screen.edittemplates.presenter.TextFontListPresenter
import com.zenvatia.printicularandroid.screen.edittemplates.view.adapters.TextFontAdapter
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The unqualified launch calls below need a coroutine scope, which this class must get from one of
 * its supertypes.
 */
class EditTextFontBottomSheetViewHolder(val binding: ModalBottomSheetEditTextFontBinding, override val baseBottomSheetListener: BaseBottomSheetActionListener) : BaseTextEditingBottomSheet(binding.root, null, baseBottomSheetListener), EditTemplatesContract.EditTextFontView, DefaultLifecycleObserver, BaseCoroutine {

    private var textRegionConfig: TextRegionConfiguration? = null
    private val fontRecyclerView: RecyclerView = binding.recyclerViewTextFont
    private val cancelButton: Button = binding.buttonCancel
    private val doneButton: Button = binding.buttonDone
    /**
     * previousFont and previousTextSize are saved in init, and onCancelClicked writes them back.
     */
    private var previousFont: IFont? = null
    private var previousTextSize: Int = 0
    private var textFontListPresenter: TextFontListPresenter? = null
    private var textFontAdapter: TextFontAdapter? = null
    /**
     * Holds the delayed font change started when scrolling stops; a later selection cancels it so
     * only the newest font is applied.
     */
    private var editFontJob: Job? = null
    /**
     * The polling loop from checkDownloadProgress, which Cancel and Done stop.
     */
    private var checkProgressJob: Job? = null

    private val progressBar: ProgressBar = binding.progressBar

    companion object {
        private const val DOWNLOAD_PROGRESS_INTERVAL = 1000L
        /**
         * Returned for every distance, so a scroll of 10 px and one of 1000 px both take 50 ms.
         */
        private const val SNAP_DURATION = 50

        /**
         * Wait after scrolling stops before the font is applied again.
         */
        private const val DELAY_TIME = 100L

    }

    override fun init(textRegionConfig: TextRegionConfiguration, configListener: DesignActionListeners.TextRegionConfigEditListener, analyticsTracker: AnalyticsTracker) {
        this.textRegionConfig = textRegionConfig
        listener = configListener
        previousFont = textRegionConfig.font
        previousTextSize = textRegionConfig.textSize

        // If even one font is not yet available, the list stays hidden until the polling loop sees
        // every font available.
        if (textRegionConfig.availableFonts.any { !it.isAvailable() }) {
            progressBar.visibility = View.VISIBLE
            fontRecyclerView.visibility = View.GONE
            checkDownloadProgress(textRegionConfig)
        } else {
            progressBar.visibility = View.GONE
            fontRecyclerView.visibility = View.VISIBLE
        }

        // Found by equality, so this is null when the region's current font is not in the list.
        val selectedFont = textRegionConfig.availableFonts.firstOrNull { it == textRegionConfig.font }

        textFontListPresenter = TextFontListPresenter(textRegionConfig.availableFonts, selectedFont, object : DesignActionListeners.TextFontConfigListener {
            override fun onFontSelected(newFont: IFont, oldFont: IFont?) {
                val oldFontIndex = textRegionConfig.availableFonts.indexOf(oldFont)
                val newFontIndex = textRegionConfig.availableFonts.indexOf(newFont)

                // indexOf gives -1 when oldFont is null or not in the list; then no font is
                // applied now, only after the scroll settles.
                if (oldFontIndex >= 0) {
                    editFontJob?.cancel()
                    fontRecyclerView.adapter?.notifyItemChanged(oldFontIndex)
                    onFontSelected(newFont)
                }
                fontRecyclerView.layoutManager?.let {
                    val smoothScroller = CustomSmoothScroller(fontRecyclerView.context).apply {
                        targetPosition = newFontIndex
                    }
                    it.startSmoothScroll(smoothScroller)
                }

                // This listener removes itself the first time scrolling goes idle, so it runs once
                // for this selection.
                fontRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            fontRecyclerView.removeOnScrollListener(this)
                            if (oldFontIndex >= 0) {
                                editFontJob?.cancel()
                            }
                            editFontJob = launch(Dispatchers.Main) {
                                delay(DELAY_TIME)
                                onFontSelected(newFont)
                            }
                        }
                    }
                })
            }
        })

        // attachToRecyclerView throws if the RecyclerView already has an OnFlingListener, so a
        // second init on the same view skips it.
        if (fontRecyclerView.onFlingListener == null) {
            LinearSnapHelper().attachToRecyclerView(fontRecyclerView)
        }

        // Cannot be null here, because it was assigned just above.
        textFontAdapter = TextFontAdapter(textFontListPresenter!!)
        fontRecyclerView.adapter = textFontAdapter

        scrollToSelectedFont(textRegionConfig)

        cancelButton.setOnClickListener {
            // Stop the polling loop before the font is restored and the sheet is hidden.
            checkProgressJob?.cancel()
            onCancelClicked(textRegionConfig)
        }

        doneButton.setOnClickListener {
            // When the region has no font, the label is the empty string.
            analyticsTracker.logEvent(
                category = AnalyticsInterface.Category.USER_INTERACTION,
                subCategory = AnalyticsInterface.SubCategory.EDIT,
                action = "tap_edit_font_done_button",
                label = textRegionConfig.font?.name ?: "",
                null
            )
            checkProgressJob?.cancel()
            onDoneClicked()
        }
    }


    private fun scrollToSelectedFont(textRegionConfig: TextRegionConfiguration) {
        // Posting waits until after layout, so the widths read below are measured values.
        fontRecyclerView.post {
            fontRecyclerView.layoutManager?.let { layoutManager ->
                // Pad both sides so the selected item can be centred
                val itemView = layoutManager.findViewByPosition(0)
                val itemWidth = itemView?.width ?: 0
                // For a 1080 px list and 300 px items the padding is 390 px on each side; if item
                // 0 has no view yet, itemWidth is 0 and each side gets half the list width.
                val padding = (fontRecyclerView.width - itemWidth) / 2

                fontRecyclerView.setPadding(padding, 0, padding, 0)
                fontRecyclerView.clipToPadding = false

                val selectedFont = textRegionConfig.availableFonts.firstOrNull { it == textRegionConfig.font }
                // A font that is not in the list gives -1, which becomes 0, so the list scrolls to
                // the first item.
                val selectedPosition = textRegionConfig.availableFonts.indexOf(selectedFont).coerceAtLeast(0)
                fontRecyclerView.smoothScrollToPosition(selectedPosition)
            }
        }
    }

    /**
     * Checks every second on the main thread. The loop keeps running until all fonts are available
     * or the job is cancelled. After that it shows the list, refreshes the presenter and adapter,
     * and centres the list on the selected font.
     */
    private fun checkDownloadProgress(textRegionConfig: TextRegionConfiguration) {
        checkProgressJob = launch(Dispatchers.Main) {
            while (textRegionConfig.availableFonts.any { !it.isAvailable() }) {
                delay(DOWNLOAD_PROGRESS_INTERVAL)
            }

            progressBar.visibility = View.GONE
            fontRecyclerView.visibility = View.VISIBLE
            textFontListPresenter?.updateAvailableFonts()
            textFontAdapter?.notifyDataSetChanged()

            scrollToSelectedFont(textRegionConfig)
            checkProgressJob?.cancel()
        }
    }

    /**
     * Sets the font, caps the size for it, and sends the changed configuration to the listener so
     * the view redraws; it does nothing before init sets textRegionConfig.
     */
    override fun onFontSelected(font: IFont) {
        textRegionConfig?.let {
            it.font = font
            setNewFontSize(it)
            listener?.updateView(it)
        }
    }

    override fun onCancelClicked(textRegionConfig: TextRegionConfiguration) {
        // Puts back the font and text size captured in init, undoing every font applied live while browsing.
        textRegionConfig.font = this.previousFont
        textRegionConfig.textSize = previousTextSize
        hideBottomSheet()
        listener?.updateView(textRegionConfig) // Show the restored font again
    }

    /**
     * This only lowers the size: with textSize 48 and a max of 36 it becomes 36, but a max of 60
     * leaves it at 48.
     */
    private fun setNewFontSize(textRegionConfig: TextRegionConfiguration) {
        val maxSize = determineMaxSize(textRegionConfig)
        if (maxSize < textRegionConfig.textSize) {
            textRegionConfig.textSize = maxSize
        }
    }
    /**
     * Gives scrolls to a tapped font a fixed, short duration.
     */
    class CustomSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateTimeForScrolling(dx: Int): Int {
            return SNAP_DURATION
        }
    }
}
