/*
 * Shows a grid of a text region's available colors in a bottom sheet and applies the picked color
 * to that region as a live preview. `init` records the region's starting color and builds a
 * `TextColorListPresenter`. The presenter's selection callback refreshes the previously selected
 * cell and then routes into `onColorSelected`, which writes the color onto the configuration and
 * asks the listener to redraw. Cancel puts the recorded color back, while Done keeps whatever is
 * currently set. `init` must run before any tap or selection has an effect.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets

import android.widget.Button

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.base.IColor
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.databinding.ModalBottomSheetEditTextColorBinding
import com.zenvatia.printicularandroid.screen.edittemplates.BaseBottomSheetActionListener
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.screen.edittemplates.presenter.TextColorListPresenter
import com.zenvatia.printicularandroid.screen.edittemplates.view.adapters.TextColorAdapter
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration

class EditTextColorBottomSheetViewHolder(
  val binding: ModalBottomSheetEditTextColorBinding,
  override val baseBottomSheetListener: BaseBottomSheetActionListener
) : BaseTextEditingBottomSheet(binding.root, binding.recyclerViewTextColor, baseBottomSheetListener),
    EditTemplatesContract.EditTextColorView, DefaultLifecycleObserver {

  companion object {
    /**
     * Number of color cells per grid row, returned by `getSpanCount`.
     */
    private const val SPAN_COUNT = 6
  }

  override fun getSpanCount(): Int =
    SPAN_COUNT

  private val colorRecyclerView: RecyclerView = binding.recyclerViewTextColor
  private val cancelButton: Button = binding.buttonCancel
  private val doneButton: Button = binding.buttonDone

  private var textRegionConfig: TextRegionConfiguration? = null

  /**
   * Color captured at `init` and restored by cancel. It may be null, in which case cancel clears
   * the region's color.
   */
  private var previousColor: IColor? = null

  override fun init(
    textRegionConfig: TextRegionConfiguration,
    configListener: DesignActionListeners.TextRegionConfigEditListener,
    analyticsTracker: AnalyticsTracker
  ) {
    this.textRegionConfig = textRegionConfig
    this.listener = configListener
    this.previousColor = textRegionConfig.color
    // Matched by equality against the list. The result is null when the region has no color or its
    // color is not offered, so no cell starts out selected.
    var color = textRegionConfig.availableColors.firstOrNull { it == textRegionConfig.color }

    val presenter = TextColorListPresenter(
        textRegionConfig.availableColors, color,
        object : DesignActionListeners.TextColorConfigListener {
          override fun onColorSelected(newColor: IColor, oldColor: IColor?) {
            // `indexOf` gives -1 for a null or unlisted old color, so only a real previous cell is
            // redrawn.
            val index = textRegionConfig.availableColors.indexOf(oldColor)
            if (index >= 0) {
              colorRecyclerView.adapter?.notifyItemChanged(index)
            }
            // The one-argument call resolves to the outer class's `onColorSelected`, not this
            // two-argument override.
            onColorSelected(newColor)
          }
        }
    )

    colorRecyclerView.adapter = TextColorAdapter(presenter)

    cancelButton.setOnClickListener { onCancelClicked(textRegionConfig) }

    doneButton.setOnClickListener {
      // The color is read at tap time, so the logged hex is the latest selection rather than the
      // starting color.
      analyticsTracker.logEvent(
          AnalyticsInterface.Category.USER_INTERACTION,
          AnalyticsInterface.SubCategory.EDIT,
          "tap_edit_color_done_button",
          textRegionConfig.color?.hex,
          null)
      onDoneClicked()
    }
  }

  override fun onColorSelected(color: IColor) {
    val textRegionConfig = this.textRegionConfig
    // Before `init` there is no region, so a selection changes nothing.
    if (textRegionConfig != null) {
      textRegionConfig.color = color
      listener?.updateView(textRegionConfig)
    }
  }

  override fun onCancelClicked(textRegionConfig: TextRegionConfiguration) {
    // Reverts every change made since `init`, however many colors were tried. The view update
    // follows the hide so the preview shows the original color again.
    textRegionConfig.color = previousColor
    hideBottomSheet()
    listener?.updateView(textRegionConfig)
  }
}
