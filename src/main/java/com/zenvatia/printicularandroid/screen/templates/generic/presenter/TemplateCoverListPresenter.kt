/*
 * Backs the cover list. It loads card templates through the repository, answers count, id and
 * binding queries by position, and remembers the last selected position so rows can show a
 * selection frame. setOrderItemImageUrl must run before any bindToView, because the URL is
 * lateinit and reading it earlier throws.
 */
package com.zenvatia.printicularandroid.screen.templates.generic.presenter

import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.screen.templates.generic.TemplateContract
import com.zenvatia.printicularandroid.screen.templates.generic.model.TemplateRepository

/**
 * Handling operations with data for [TemplateCoverListView].
 */
class TemplateCoverListPresenter(
  private val templateRepository: TemplateRepository) :
  TemplateContract.CoverListPresenter {

  private var covers: List<ProductTemplate>? = null
  private var onItemSelected: ((ProductTemplate, Int, Int) -> Unit)? = null
  private lateinit var orderItemImageUrl: String
  private var lastSelectedIndex = -1
  override lateinit var lineItem: LineItem

  override fun loadTemplateCovers(onComplete: (Int) -> Unit, onError: (Throwable) -> Unit) {
    templateRepository.getCardTemplates({ list ->
      covers = list
      onComplete.invoke(covers?.size ?: 0)
    }, { e ->
      e?.printStackTrace()
      onError.invoke(e)
    })
  }

  override fun itemCount() = covers?.size ?: 0

  /**
   * Ids come from the template name's hash, so two templates with the same name share an id; -1 is
   * returned only before covers load.
   */
  override fun idForPosition(position: Int) = covers?.get(position)?.let { it.name.hashCode() } ?: -1

  override fun bindToView(view: TemplateContract.ListView, position: Int) {
    val template = covers?.get(position)
    if (template != null) {
      // Only the first page of the first variant is previewed; a template with no variants or no
      // pages makes this throw.
      val variant = template.variants[0]
      view.setCoverPreview(variant.pages[0], orderItemImageUrl)
      view.setSelectedFrameEnabled(lastSelectedIndex == position)
    }
  }

  override fun setItemSelectedListener(listener: (ProductTemplate, Int, Int) -> Unit) {
    onItemSelected = listener
  }

  override fun setOrderItemImageUrl(url: String) {
    orderItemImageUrl = url
  }

  override fun onCoverSelected(position: Int) {
    val selectedTemplate = covers?.get(position)
    if (selectedTemplate != null) {
      // Selecting 2 and then 5 reports (template, -1, 2) and then (template, 2, 5), so both the
      // old and new rows can be refreshed.
      val prevSelectedIndex = lastSelectedIndex
      lastSelectedIndex = position
      onItemSelected?.invoke(selectedTemplate, prevSelectedIndex, position)
    }
  }
}
