/*
 * Fetches product templates and their filter tags from the Printicular SDK and keeps them in
 * public lists. getDesignTemplates starts a listing for a category, page continues it through a
 * next link stored in the companion, and getTemplatePages loads folded-card pages for a print
 * service. Paged results arrive through Reactive Streams subscribers. These append to the lists,
 * record the next link, report the last page, and pass the list to onNextItems when the stream
 * completes. Errors on every path are rewrapped as a PrinticularSdkError that keeps only the
 * message.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.model

import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.PagedProductTemplateResponse
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateGroupTag
import com.zenvatia.printicularandroid.model.PrinticularOrder
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class TemplateRepository(
    private val printicularOrder: PrinticularOrder,
    private val printicularSdk: PrinticularSDK) {
    /**
     * Accumulated design templates. Its size also serves as the offset for the next plain listing
     * request.
     */
    val templates = ArrayList<ProductTemplate>()
    val templateGroups = ArrayList<ProductTemplateGroupTag>()
    /**
     * Folded-card pages, added once each. Once the list is non-empty, it answers getTemplatePages
     * without a request.
     */
    val templatePages = ArrayList<ProductTemplate>()

    /**
     * Filters kept for page, which passes them on when it restarts a listing.
     */
    var selectedFilters: List<ProductTemplateGroupTag>? = null

    fun getProductTemplateTags(
        categoryId: Int,
        isFolded: Boolean,
        onNextItems: (List<ProductTemplateGroupTag>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        templateGroups.clear()
        if (templateGroups.isNotEmpty()) {
            onNextItems(templateGroups)
            return
        }

        // The group type comes from the category id and fold flag, and the tag request reports
        // back through a callback rather than a subscriber.
        printicularSdk.getProductTemplateGroupTags(
            null,
            null,
            getTemplateGroupType(categoryId, isFolded),
            object : PrinticularCallback<Array<ProductTemplateGroupTag>> {
                override fun onSuccess(filters: Array<ProductTemplateGroupTag>?) {
                    // A null array is treated as a failure with a generic message, so onError
                    // fires instead of onNextItems.
                    filters?.run {
                        templateGroups.addAll(this)
                        onNextItems(templateGroups)
                    } ?: run { onError(PrinticularSdkError("0", "0", "Template Error", "Unknown error", Any())) }
                }

                override fun onFailure(printicularSdkError: PrinticularSdkError?) {
                    // A null error or message becomes "Unknown error".
                    onError(PrinticularSdkError("0", "0", "Template Error", printicularSdkError?.message ?: "Unknown error", Any()))
                }
            }
        )
    }

    fun getDesignTemplates(
        categoryId: Int,
        isFolded: Boolean,
        filters: List<ProductTemplateGroupTag>? = null,
        forceUpdate: Boolean,
        onNextItems: (List<ProductTemplate>) -> Unit,
        onError: (Throwable) -> Unit,
        onLastPageFetched: () -> Unit
    ) {
        // Without forceUpdate, a non-empty list answers at once and no request is sent.
        if (templates.isNotEmpty() && !forceUpdate) {
            onNextItems(templates)
            return
        }

        if (forceUpdate) {
            // Empties the list, which also resets getOffset to 0, so the request starts from the
            // first template.
            templates.removeAll(templates.toSet())
        }

        // Joins the tags' string forms with commas into one value. A null filter list stays null.
        val filterList = filters?.joinToString(",")
        // Asks for up to TEMPLATES_PER_PAGE (100) templates after those already held. For example,
        // the offset is 100 once one full page is stored.
        printicularSdk.getTemplates(
            getSubscriber(templates, categoryId, onNextItems, onError, onLastPageFetched),
            getTemplateGroupType(categoryId, isFolded),
            null,
            null,
            null,
            null,
            filterList,
            null,
            null,
            TEMPLATES_PER_PAGE,
            getOffset()
        )
    }

    fun getTemplatePages(
        printServiceId: String,
        onNextItems: (List<ProductTemplate>) -> Unit,
        onError: (Throwable) -> Unit,
        onLastPageFetched: () -> Unit
    ) {
        if (templatePages.isNotEmpty()) {
            onNextItems(templatePages)
            return
        }

        // Requests the three non-front card sides as one comma-separated value, always from offset
        // 0, scoped to the given print service.
        printicularSdk.getTemplates(
            getTemplatePageSubscriber(onNextItems, onError, onLastPageFetched),
            FOLDED_CARDS_PAGES_GROUP,
            null,
            "$CARD_INSIDE_LEFT,$CARD_INSIDE_RIGHT,$CARD_BACK",
            null,
            null,
            null,
            null,
            printServiceId,
            TEMPLATES_PER_PAGE,
            0
        )
    }

    fun page(
        categoryId: Int,
        isFolded: Boolean,
        onNextItems: (List<ProductTemplate>) -> Unit,
        onError: (Throwable) -> Unit,
        onLastPageFetched: () -> Unit
    ) {
        // Category 3 uses the order's card templates when that list is not null. Any other
        // category, or a null list, falls back to templates.
        val currentTemplates =
            printicularOrder.cardProductTemplates?.takeIf { categoryId == 3 }
                ?: templates

        // With no next link recorded but card templates on the order, the listing is restarted
        // from scratch with the stored filters instead of following a link.
        if (nextLink == null && !printicularOrder.cardProductTemplates.isNullOrEmpty()) {
            getDesignTemplates(
                categoryId,
                isFolded,
                selectedFilters,
                true,
                onNextItems,
                onError,
                onLastPageFetched
            )
            return
        }

        // Otherwise follows the stored next link with a subscriber built for the chosen list.
        printicularSdk.getPagedTemplates(
            nextLink,
            getSubscriber(currentTemplates, categoryId, onNextItems, onError, onLastPageFetched)
        )
    }

    private fun getTemplatePageSubscriber(
        onNextItems: (List<ProductTemplate>) -> Unit,
        onError: (Throwable) -> Unit,
        onLastPageFetched: () -> Unit
    ): Subscriber<PagedProductTemplateResponse> {
        return object : Subscriber<PagedProductTemplateResponse> {
            override fun onSubscribe(s: Subscription?) {

            }

            override fun onNext(response: PagedProductTemplateResponse?) {
                response?.productTemplateList?.forEach { template ->
                    if (!templatePages.contains(template))  {
                        templatePages.add(template)
                    }
                }

                // Counts as the last page when there is no next link, or when the next link equals
                // a non-null last link.
                if (response?.links?.next == null ||
                    (response?.links?.next == response?.links?.last && response?.links?.last != null)
                ) {
                    onLastPageFetched()
                }
            }

            override fun onError(t: Throwable?) {
                onError(PrinticularSdkError("0", "0", "Template Error", t?.message ?: "Unknown error", Any()))
            }

            /**
             * The collected pages are delivered once, on completion, not after each page.
             */
            override fun onComplete() {
                onNextItems(templatePages)
            }
        }
    }

    private fun getSubscriber(
        currentTemplates: List<ProductTemplate>,
        categoryId: Int,
        onNextItems: (List<ProductTemplate>) -> Unit,
        onError: (Throwable) -> Unit,
        onLastPageFetched: () -> Unit
    ): Subscriber<PagedProductTemplateResponse> {
        return object : Subscriber<PagedProductTemplateResponse> {
            override fun onSubscribe(s: Subscription?) {

            }

            override fun onNext(response: PagedProductTemplateResponse?) {
                // Only keep templates that have at least one variant with a rendered first page
                response?.productTemplateList?.forEach { template ->
                    if (template.variants?.any { variant ->
                            variant.pages.firstOrNull()?.rasterUrl.isNullOrEmpty().not()
                        } == true) {
                        templates.add(template)
                    }
                }

                // More pages remain, so the link is stored and the method returns without
                // reporting the last page. For example, next = page 2 and last = page 5 stores
                // page 2, while next = last = page 5 reports the last page and then stores page 5.
                if (response?.links?.next != null && response.links?.next != response.links?.last) {
                    nextLink = response.links?.next
                    return
                } else if (response?.links?.next == null) {
                    onLastPageFetched()
                } else if (response.links?.next == response.links?.last && response.links?.last != null) {
                    onLastPageFetched()
                }

                // Reached only on the last page, so this stores either null or the link equal to
                // last.
                nextLink = response?.links?.next
            }

            override fun onError(t: Throwable?) {
                onError(PrinticularSdkError("0", "0", "Template Error", t?.message ?: "Unknown error", Any()))
            }

            override fun onComplete() {
                templates.forEach { template ->
                    if (!templates.contains(template)) {
                        templates.add(template)
                    }
                }
                // Passes the templates list itself, so later pages keep adding to the list the
                // caller received.
                onNextItems(templates)
            }
        }
    }

    private fun getOffset() = templates.size

    /**
     * Maps category ids to SDK group type strings. Ids not listed here give null.
     */
    private fun getTemplateGroupType(id: Int, isFolded: Boolean): String? {
        return when (id) {
            22 -> MUGS_GROUP_TYPE
            57 -> HOT_WHEELS_GROUP_TYPE
            56 -> BARBIE_GROUP_TYPE
            47 -> STEIN_GROUP_TYPE
            59 -> NBA
            // Category 3 gives folded-cards when isFolded is true and cards otherwise.
            3 -> isFolded.takeIf { bool -> bool }?.run { FOLDED_CARDS_GROUP } ?: CARD_GROUP_TYPE
            else -> null
        }
    }

    companion object {
        private const val CARD_CATEGORY = "card"

        private const val CARD_GROUP_TYPE = "cards"
        private const val FOLDED_CARDS_GROUP = "folded-cards"
        private const val FOLDED_CARDS_PAGES_GROUP = "folded-card-pages"
        private const val MUGS_GROUP_TYPE = "photo-mugs"
        private const val HOT_WHEELS_GROUP_TYPE = "mattel-hot-wheels"
        private const val BARBIE_GROUP_TYPE = "mattel-barbie"
        private const val STEIN_GROUP_TYPE = "glass-stein"
        private const val NBA = "mattel-nba"
        private const val TEMPLATES_PER_PAGE = 100

        /**
         * Because it lives in the companion, this paging cursor is shared by every
         * TemplateRepository instance rather than kept per repository.
         */
        private var nextLink: String? = null

        /**
         * Public card side names. The last three form the side filter in getTemplatePages.
         */
        const val CARD_FRONT = "card-front"
        const val CARD_INSIDE_LEFT = "card-inside-left"
        const val CARD_INSIDE_RIGHT = "card-inside-right"
        const val CARD_BACK = "card-back"
    }
}
