/*
 * Shows one page of a design as a row holding a thumbnail and a page name, with a selected state
 * on the root layout. Binding takes the order item and product from the thumbnail settings and
 * passes no photo. Clicks report the holder's adapter position to an optional callback.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.databinding.ItemThumbnailEditTemplatePageBinding
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ThumbnailViewSettings
import com.zenvatia.printicularandroid.ui.thumbnailfragment.view.ThumbnailViewHolder

class ThumbnailPageViewHolder(
    binding: ItemThumbnailEditTemplatePageBinding,
    selectionListener: DesignActionListeners.SelectionListener
) : RecyclerView.ViewHolder(binding.root),
    EditTemplatesContract.ThumbnailPageViewHolder {

    private val rootLayout = binding.root

    private val thumbnailViewHolder =
        ThumbnailViewHolder(binding.includeThumbnailDisplay, selectionListener)

    private val pageNameTextView = binding.textViewPageName

    override fun bindView(
        thumbnailViewSettings: ThumbnailViewSettings
    ) {
        // The photo argument is null, so a page thumbnail is set up from the settings, order item
        // and product only.
        thumbnailViewHolder.setUpView(
            thumbnailViewSettings,
            thumbnailViewSettings.orderItem,
            thumbnailViewSettings.product,
            null
        )
    }

    override fun setName(name: String) {
        pageNameTextView.text = name
    }

    override fun setSelected(selected: Boolean) {
        rootLayout.isSelected = selected
    }

    override fun setOnClickListener(onClickListener: ((position: Int) -> Unit)?) {
        // The position is read at click time, not at bind time, so it follows moves within the
        // adapter. It can be RecyclerView.NO_POSITION (-1) if the holder is no longer bound. With
        // a null callback the row stays clickable but nothing happens.
        rootLayout.setOnClickListener { onClickListener?.invoke(bindingAdapterPosition) }
    }

}
