/*
 * Drives a filterable list of template tags. updateValidTags loads tags from the repository for
 * one category, template type and folded flag; it must run before rows are bound, since itemCount
 * and bindView read availableTags. bindView labels each row and wires a tap handler: selecting a
 * tag clears any others, and every tap reports the new selection to the listener.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.presenter

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateGroupTag
import com.zenvatia.printicularandroid.core.TemplateRepository
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract

class DesignFilterListPresenter(
    private val repository: TemplateRepository,
    private val categoryId: Int,
    private val templateType: String? = null,
    private val productIsFolded: Boolean,
    private val selectionListener: DesignActionListeners.FilterSelectionListener
) : EditTemplatesContract.DesignFilterListPresenter {

    override var selectedTags: ArrayList<ProductTemplateGroupTag> = arrayListOf()
    /**
     * The collection of tags available for filtering.
     */
    var availableTags: List<ProductTemplateGroupTag> = listOf()

    override fun bindView(holder: EditTemplatesContract.DesignFilterItemView, position: Int) {
        if (position < 0) return
        val tag = availableTags[position] ?: return

        // Uses the title unless it is null or blank, otherwise the name; the !! assumes the name
        // is then non-null.
        val tagText = if (tag.title.isNullOrBlank()) tag.name else tag.title
        holder.setName(tagText!!)
        holder.setSelected(selectedTags.contains(tag))
        // Only one tag can be selected at a time; the indices of the deselected tags are reported
        holder.setOnClickListener {
            val removedIndices: ArrayList<Int> = arrayListOf()
            if (selectedTags.contains(tag)) {
                selectedTags.remove(tag)
                holder.setSelected(false)
            } else {
                // Example: with availableTags [A, B, C] and B selected, tapping C reports
                // removedIndices [1] and selection [C]; tapping C again reports [] and an empty
                // selection.
                if (selectedTags.size > 0) {
                    selectedTags.forEach {
                        val removalIndex = availableTags.indexOf(it)
                        if (removalIndex >= 0) removedIndices.add(removalIndex)
                    }
                    selectedTags.clear()
                }
                selectedTags.add(tag)
                holder.setSelected(true)
            }

            // The listener receives the live selectedTags list itself, not a copy.
            selectionListener.onFilterSelected(removedIndices, selectedTags)
        }
    }

    override val itemCount: Int get() {
        return availableTags.size
    }

    override fun updateValidTags(onUpdate: () -> Unit) {
        repository.getProductTemplateTags(categoryId, templateType, productIsFolded, {
            availableTags = it
            onUpdate()
        }, {
            it?.printStackTrace()
            onUpdate()
        })
    }
}
