/*
 * Supplies the card templates for an order. When the list cached on the order has entries, it is
 * used directly; otherwise all templates are fetched from the SDK. Fetched templates are filtered
 * to those with a category named card and collected as they arrive. They are stored on the order
 * and handed to onNextItems only on completion. The cached path calls back synchronously, and the
 * fetch path calls back whenever the subscriber completes.
 */
package com.zenvatia.printicularandroid.screen.templates.generic.model

import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.model.PrinticularOrder
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Handling operations with [PrinticularOrder] and [PrinticularSDK].
 */
class TemplateRepository(private val printicularOrder: PrinticularOrder,
  private val printicularSdk: PrinticularSDK,
  private val templateUrl: String) {

  companion object {
    private const val CARD = "card"
  }

  fun getCardTemplates(onNextItems: (List<ProductTemplate>) -> Unit, onError: (Throwable) -> Unit) {
    val pages = printicularOrder.cardProductTemplates ?: mutableListOf()
    if (pages.isNotEmpty()) {
      onNextItems(pages)
    } else {
      printicularSdk.getTemplates(object : Subscriber<List<ProductTemplate>> {
        override fun onSubscribe(s: Subscription?) {}
        override fun onComplete() {
          // An empty result is stored as well, but because of the isNotEmpty check the next call
          // fetches again.
          printicularOrder.cardProductTemplates = pages
          onNextItems(pages)
        }
        override fun onNext(templates: List<ProductTemplate>?) {
          // keep only templates that belong to the card category
          templates?.forEach { t ->
            val cardCategory = t.categories?.find { c -> c.category.name == CARD }
            if (cardCategory != null) {
              pages.add(t)
            }
          }
        }

        override fun onError(t: Throwable?) {
          onError(PrinticularSdkError(0, t?.message ?: "Unknown error", Any()))
        }
      }, false)
    }
  }
}
