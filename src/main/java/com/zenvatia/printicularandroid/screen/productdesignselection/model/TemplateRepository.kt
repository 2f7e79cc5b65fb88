/*
 * Fetches product templates for one print service through the Printicular SDK, pages through them,
 * and caches the results. getDesignTemplates either starts a fetch or replays the cache, while
 * page follows the stored next link. Both route their responses through a Subscriber built by
 * getSubscriber, which filters each page and merges everything into a cache once the stream
 * completes. Card templates (category 3) are cached on the PrinticularOrder, and all other
 * categories go into allTemplates. nextLink lives in the companion object, so every instance
 * shares one paging cursor.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.model

import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.PagedProductTemplateResponse
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.model.PrinticularOrder
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class TemplateRepository(
        private val printicularOrder: PrinticularOrder,
        private val printicularSdk: PrinticularSDK
) {

    /**
     * This is the cache for every non-card category; it only grows, because the subscriber's
     * onComplete appends templates it does not already contain.
     */
    val allTemplates = ArrayList<ProductTemplate>()

    fun getDesignTemplates(printServiceId: Int, categoryId: Int, forceUpdate: Boolean,
                           onNextItems: (List<ProductTemplate>) -> Unit,
                           onError: (Throwable) -> Unit,
                           onLastPageFetched: () -> Unit) {

        // Category 3 is cards, whose templates are kept on the order
        val currentTemplates = if (printicularOrder.cardProductTemplates != null
                && categoryId == 3) {
            printicularOrder.cardProductTemplates
        } else allTemplates

        // A network fetch happens only when the chosen cache is empty or forceUpdate is true;
        // otherwise the cached list is handed back synchronously.
        if (currentTemplates.isEmpty() || forceUpdate) {
            printicularSdk.getTemplates(
                    getSubscriber(currentTemplates, categoryId, onNextItems, onError,
                            onLastPageFetched),
                    getTemplateGroupType(categoryId), null, null, null, null, null, null,
                    printServiceId.toString(), TEMPLATES_PER_PAGE, getOffset(categoryId))
        } else {
            onNextItems(currentTemplates)
        }
    }

    fun page(printServiceId: Int, categoryId: Int,
             onNextItems: (List<ProductTemplate>) -> Unit,
             onError: (Throwable) -> Unit,
             onLastPageFetched: () -> Unit) {

        val currentTemplates = if (printicularOrder.cardProductTemplates != null
                && categoryId == 3) {
            printicularOrder.cardProductTemplates
        } else allTemplates

        // When there is no stored next link but the order already has card templates, paging falls
        // back to a forced full fetch. In every other case, getPagedTemplates is called with
        // nextLink, even if it is null.
        if (nextLink == null &&
                printicularOrder.cardProductTemplates != null &&
                printicularOrder.cardProductTemplates.isNotEmpty()
        ) {
            getDesignTemplates(printServiceId, categoryId, true, onNextItems, onError,
                    onLastPageFetched)
        } else {
            printicularSdk.getPagedTemplates(nextLink, getSubscriber(currentTemplates, categoryId, onNextItems, onError, onLastPageFetched))
        }
    }

    /**
     * Get subscriber will add the current design templates to the list of new ones as well handle
     * any errors and paging callbacks.
     */
    private fun getSubscriber(currentTemplates: List<ProductTemplate>, categoryId: Int,
                              onNextItems: (List<ProductTemplate>) -> Unit,
                              onError: (Throwable) -> Unit,
                              onLastPageFetched: () -> Unit): Subscriber<PagedProductTemplateResponse> {
        return object : Subscriber<PagedProductTemplateResponse> {

            /**
             * The subscriber works on a copy of the cache, so pages accumulate here until
             * onComplete merges them back.
             */
            private val templates = currentTemplates.toMutableList()

            override fun onSubscribe(s: Subscription) {}

            override fun onNext(response: PagedProductTemplateResponse?) {
                // A template is kept only if at least one of its variants has a first page with a
                // non-empty rasterUrl. Templates with null variants or no pages are dropped.
                response?.productTemplateList?.forEach { template: ProductTemplate ->
                    val hasRasterVariant = (template.variants ?: emptyList()).any { variant ->
                        variant.pages.firstOrNull()?.rasterUrl?.isNotEmpty() ?: false
                    }

                    if (hasRasterVariant) templates.add(template)
                }

                // The last page is signalled when there is no next link, or when the next link
                // equals the last link. nextLink is still set from next afterwards.
                if (response?.links?.next == null || response.links.next == response.links.last) {
                    onLastPageFetched.invoke()
                }

                nextLink = response?.links?.next
            }

            override fun onError(t: Throwable?) {
                // Whatever Throwable arrives is rewrapped as a PrinticularSdkError, falling back
                // to "Unknown error" when it has no message.
                onError.invoke(PrinticularSdkError("0", "0", "Template Error", t?.message ?: "Unknown error", Any()))
            }

            override fun onComplete() {

                // This branch checks only the category, so category 3 results replace the order's
                // card list even when the fetch began from allTemplates. Contains uses equals to
                // drop duplicates; for example, with order cards [A, B] and a collected list of
                // [A, B, C], the merged result is [A, B, C].
                if (categoryId == 3) {
                    val cardTemplates = ArrayList<ProductTemplate>(
                            printicularOrder.cardProductTemplates ?: emptyList())
                    templates.forEach { template ->
                        if (!cardTemplates.contains(template))
                            // New templates are merged into a copy that then replaces the
                            // order's cardProductTemplates.
                            cardTemplates.add(template)
                    }
                    printicularOrder.cardProductTemplates = cardTemplates
                    onNextItems(cardTemplates)
                } else {
                    templates.forEach { template ->
                        if (!allTemplates.contains(template)) allTemplates.add(template)
                    }
                    // onNextItems is called only here and in the card branch, so listeners receive
                    // the merged list once per completed request rather than once per page.
                    onNextItems(allTemplates)
                }
            }
        }
    }

    /**
     * Maps the category ids listed here to the group-type string passed to getTemplates; any other
     * id yields null.
     */
    private fun getTemplateGroupType(id: Int): String? =
            when (id) {
                20 -> CALENDAR
                22 -> MUGS_GROUP_TYPE
                3 -> CARD_GROUP_TYPE
                47 -> STEIN_GROUP_TYPE
                57 -> HOT_WHEELS_GROUP_TYPE
                56 -> BARBIE_GROUP_TYPE
                59 -> NBA
                else -> null
            }

    /**
     * Non-card categories always start at offset 0. For example, cards with 100 cached templates
     * request from offset 100.
     */
    private fun getOffset(categoryId: Int): Int {
        return if (categoryId == 3)
            printicularOrder.cardProductTemplates?.size ?: 0
        else 0
    }

    companion object {
        /**
         * Because this is shared static state, a request from one category or instance changes the
         * cursor used by every other.
         */
        private var nextLink: String? = null
        private const val BARBIE = "barbie"
        private const val CALENDAR = "photo-calendars"
        private const val CARD = "card"
        private const val DRINKWARE = "drinkware"
        private const val HOT_WHEELS = "hot wheels"
        private const val NBA = "mattel-nba"
        private const val CARD_GROUP_TYPE = "cards"
        private const val MUGS_GROUP_TYPE = "photo-mugs"
        private const val STEIN_GROUP_TYPE = "glass-stein"
        private const val STEIN = "drinkware-glass-stein"
        private const val HOT_WHEELS_GROUP_TYPE = "mattel-hot-wheels"
        private const val BARBIE_GROUP_TYPE = "mattel-barbie"
        private const val TEMPLATES_PER_PAGE = 100
    }
}
