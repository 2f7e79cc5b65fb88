/*
 * Presents five buttons (text, font, size, color and alignment) for editing one template text
 * region. Each button hands that region to a `TextEditControlsListener`. `init` stores the region,
 * or hides the sheet when none is given. Otherwise it wires each button to first log a
 * user-interaction analytics event and then call its matching click method. Each click method
 * forwards the stored region to the listener only while a region is set. The expand and collapse
 * hooks and layout-manager setters have no body here because this sheet shows only buttons.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets

import android.widget.Button

import androidx.lifecycle.DefaultLifecycleObserver

import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.databinding.ModalBottomSheetEditTextBinding
import com.zenvatia.printicularandroid.screen.edittemplates.BaseBottomSheetActionListener
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.TextRegionConfiguration

class EditTextControlsBottomSheetViewHolder(
  val binding: ModalBottomSheetEditTextBinding,
  private val actionListener: DesignActionListeners.TextEditControlsListener,
  override val baseBottomSheetListener: BaseBottomSheetActionListener
) : BaseBottomSheet(binding.root, null, null, baseBottomSheetListener),
    EditTemplatesContract.EditTextControlsView, DefaultLifecycleObserver {

  private val textButton: Button = binding.buttonText
  private val fontButton: Button = binding.buttonFont
  private val sizeButton: Button = binding.buttonSize
  private val colorButton: Button = binding.buttonColor
  private val alignmentButton: Button = binding.buttonAlignment
  /**
   * Replaced on every `init` call, including with null, and read by each click method.
   */
  private var textRegionConfiguration: TextRegionConfiguration? = null

  override fun init(
    productTemplateTextRegionConfiguration: TextRegionConfiguration?,
    analyticsTracker: AnalyticsTracker
  ) {
    textRegionConfiguration = productTemplateTextRegionConfiguration
    // Listeners attached by an earlier `init` stay on the buttons. Because the field is now null,
    // their click methods forward nothing.
    if (productTemplateTextRegionConfiguration == null) {
      hideBottomSheet()
      return
    }

    textButton.setOnClickListener {
      // Each button logs under the same category and subcategory with its own event name and no
      // label or value, before forwarding the tap.
      analyticsTracker.logEvent(
          AnalyticsInterface.Category.USER_INTERACTION,
          AnalyticsInterface.SubCategory.EDIT,
          "tap_edit_text_button",
          null,
          null)
      onTextClicked()
    }
    fontButton.setOnClickListener {
      analyticsTracker.logEvent(
          AnalyticsInterface.Category.USER_INTERACTION,
          AnalyticsInterface.SubCategory.EDIT,
          "tap_edit_font_button",
          null,
          null)
      onFontClicked()
    }
    sizeButton.setOnClickListener {
      analyticsTracker.logEvent(
          AnalyticsInterface.Category.USER_INTERACTION,
          AnalyticsInterface.SubCategory.EDIT,
          "tap_edit_size_button",
          null,
          null)
      onSizeClicked()
    }
    colorButton.setOnClickListener {
      analyticsTracker.logEvent(
          AnalyticsInterface.Category.USER_INTERACTION,
          AnalyticsInterface.SubCategory.EDIT,
          "tap_edit_color_button",
          null,
          null)
      onColorClicked()
    }
    alignmentButton.setOnClickListener {
      analyticsTracker.logEvent(
          AnalyticsInterface.Category.USER_INTERACTION,
          AnalyticsInterface.SubCategory.EDIT,
          "tap_edit_align_button",
          null,
          null)
      onAlignClicked()
    }
  }

  /**
   * The sheet takes no action on collapse, full expand or half expand.
   */
  override fun onCollapse() {

  }

  override fun onExpand() {

  }

  override fun onHalfExpand() {

  }

  override fun onTextClicked() {
    // The field is a mutable property, so Kotlin cannot smart-cast it after the null check, which
    // is why `!!` is used. For example, with a region set, tapping Font calls `onFontSelected`
    // with that same region.
    if (textRegionConfiguration != null) {
      actionListener.onTextEditSelected(textRegionConfiguration!!)
    }
  }

  override fun onFontClicked() {
    if (textRegionConfiguration != null) {
      actionListener.onFontSelected(textRegionConfiguration!!)
    }
  }

  override fun onSizeClicked() {
    if (textRegionConfiguration != null) {
      actionListener.onSizeSelected(textRegionConfiguration!!)
    }
  }

  override fun onColorClicked() {
    if (textRegionConfiguration != null) {
      actionListener.onColorSelected(textRegionConfiguration!!)
    }
  }

  override fun onAlignClicked() {
    if (textRegionConfiguration != null) {
      actionListener.onAlignSelected(textRegionConfiguration!!)
    }
  }

  /**
   * There is no list in this sheet to lay out.
   */
  override fun setLinearLayoutManager() {
    // Do nothing
  }

  override fun setGridLayoutManager() {
    // Do nothing
  }
}
