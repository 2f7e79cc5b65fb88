/*
 * Fetches product templates and template group tags from the Printicular SDK and keeps them in
 * in-memory lists that serve as caches between calls. Group tags come back through a callback.
 * Templates arrive as paged responses through reactive-streams subscribers that filter them, store
 * them and report them through the caller's lambdas. The offset of each design request is the
 * number of templates already held. The next-page link lives in a companion field shared by every
 * instance, so page() only does something after a fetch has stored that link. Each error callback
 * reports a PrinticularSdkError titled "Template Error".
 */
package com.zenvatia.printicularandroid.core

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
    private val printicularSdk: PrinticularSDK
) {
    /**
     * Folded-card page templates from getTemplatePages, filled once and then served from memory
     * while non-empty; duplicates are skipped on insert.
     */
    val templatePages = arrayListOf<ProductTemplate>()
    /**
     * Design templates that passed the raster check; its size is the offset of the next request,
     * so clearing it restarts paging at 0.
     */
    val templates = arrayListOf<ProductTemplate>()
    /**
     * Group tags from the last getProductTemplateTags call; this same list object is handed to
     * onNextItems, so callers see later changes to it.
     */
    val templateGroups = arrayListOf<ProductTemplateGroupTag>()
    /**
     * Example: with 100 templates held, the next getTemplates or getDesignTemplates request asks
     * for items starting at 100.
     */
    private val offset
        get() = templates.size
    /**
     * Filters that page() passes on when it reloads design templates; it is set from outside this
     * class.
     */
    var selectedFilters: List<ProductTemplateGroupTag>? = null

    fun getProductTemplateTags(
        categoryId: Int,
        templateGroupType: String? = null,
        isFolded: Boolean,
        onNextItems: (List<ProductTemplateGroupTag>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        templateGroups.clear()
        if (templateGroups.isNotEmpty()) {
            onNextItems.invoke(templateGroups)
            return
        }

        // When no templateGroupType is given, it is derived from categoryId and isFolded; an
        // unmapped category gives null, which is passed to the SDK as is.
        printicularSdk.getProductTemplateGroupTags(
            null,
            null,
            templateGroupType ?: getTemplateGroupType(categoryId, isFolded),
            object : PrinticularCallback<Array<ProductTemplateGroupTag>> {
                // The SDK error is rewrapped so callers always get a Throwable; a null error or a
                // null message becomes "Unknown error".
                override fun onFailure(printicularSdkError: PrinticularSdkError?) {
                    onError.invoke(
                        PrinticularSdkError(
                            "0", "0", "Template Error",
                            printicularSdkError?.message ?: "Unknown error", Any()
                        )
                    )
                }

                override fun onSuccess(filters: Array<ProductTemplateGroupTag>?) {
                    // A success with no array is reported as an error rather than as an empty
                    // list.
                    if (filters == null) {
                        onError.invoke(
                            PrinticularSdkError(
                                "0", "0", "Template Error",
                                "Unknown error", Any()
                            )
                        )
                    } else {
                        // Tags are appended, and the whole shared list is delivered.
                        templateGroups.addAll(filters)
                        onNextItems.invoke(templateGroups)
                    }
                }
            }
        )
    }

    /**
     * Fetches one page of templates of a type, optionally narrowed by categories, aspect ratios
     * and tag filters, starting at offset. The kept templates go to onNextItems but are not stored
     * in the templates field, so offset does not move between calls to this method.
     */
    fun getTemplates(
        templateType: String,
        categoryNames: List<String>? = null,
        ratios: List<String>? = null,
        filters: List<ProductTemplateGroupTag>? = null,
        onNextItems: (List<ProductTemplate>) -> Unit,
        onError: (Throwable) -> Unit,
        onLastPageFetched: () -> Unit,
        templatesPerPage: Int = TEMPLATES_PER_PAGE
    ) {
        // Lists are sent as comma-joined strings, e.g. ["a","b"] becomes "a,b"; a null list stays
        // null, so the SDK gets no value for it.
        val categories = categoryNames?.joinToString(",")
        val filtersNames = filters?.joinToString(",")
        val ratiosString = ratios?.joinToString(",")

        printicularSdk.getTemplates(
            object : Subscriber<PagedProductTemplateResponse> {
                override fun onSubscribe(s: Subscription?) {}
                override fun onNext(response: PagedProductTemplateResponse?) {
                    val templates = arrayListOf<ProductTemplate>()

                    // A template is kept only if at least one variant's first page has a non-empty
                    // rasterUrl; variants with no pages are skipped. Example: first pages with
                    // rasterUrl "" and "x" keep the template, while a template with null variants
                    // is dropped.
                    response?.productTemplateList?.forEach { template ->
                        var hasRaster = false

                        val variants = template.variants
                        variants?.forEach { variant ->
                            variant.pages.firstOrNull()?.let { page ->
                                if (!page.rasterUrl.isNullOrEmpty()) {
                                    hasRaster = true
                                }
                            } ?: return@forEach
                        }

                        if (hasRaster) {
                            templates.add(template)
                        }
                    }

                    // A missing next link marks the last page: onLastPageFetched runs before
                    // onNextItems, and nextLink becomes null so page() stops.
                    val next = response?.links?.next
                    if (next == null) onLastPageFetched.invoke()
                    nextLink = response?.links?.next

                    // Results are delivered per response from onNext, since onComplete does
                    // nothing here.
                    onNextItems.invoke(templates)
                }

                override fun onError(t: Throwable?) {
                    onError.invoke(
                        PrinticularSdkError(
                            "0", "0", "Template Error",
                            t?.message ?: "Unknown error", Any()
                        )
                    )
                }

                override fun onComplete() {}
            },
            templateType,
            categories,
            null,
            ratiosString,
            TEMPLATES_RATIO_TOLERANCE.toString(),
            filtersNames,
            null,
            null,
            templatesPerPage,
            offset
        )
    }

    /**
     * Loads design templates into the templates field through getSubscriber. It serves the stored
     * list instead when that list is non-empty and forceUpdate is false.
     */
    fun getDesignTemplates(
        categoryId: Int,
        templateType: String?,
        categoryNames: List<String>? = null,
        isFolded: Boolean,
        filters: List<ProductTemplateGroupTag>? = null,
        forceUpdate: Boolean,
        onNextItems: (List<ProductTemplate>) -> Unit,
        onError: (Throwable) -> Unit,
        onLastPageFetched: () -> Unit,
        templatesPerPage: Int = TEMPLATES_PER_PAGE
    ) {
        val categories = categoryNames?.joinToString(",")

        // Cache hit: the stored list is delivered at once, with no request and no
        // onLastPageFetched call.
        if (templates.isNotEmpty() && !forceUpdate) {
            onNextItems.invoke(templates)
            return
        }
        // Clearing must happen before the request, because offset is read when the SDK call is
        // built; after clearing it is 0, so the reload starts from the first page.
        if (forceUpdate) {
            templates.removeAll(templates.toSet())
        }

        val filtersNames = filters?.joinToString(",")
        // Unlike getTemplates, no ratios or ratio tolerance are sent here.
        printicularSdk.getTemplates(
            getSubscriber(
                templates,
                categoryId,
                onNextItems,
                onError,
                onLastPageFetched
            ),
            templateType ?: getTemplateGroupType(categoryId, isFolded),
            categories,
            null,
            null,
            null,
            filtersNames,
            null,
            null,
            templatesPerPage,
            offset
        )
    }

    /**
     * Loads the folded-card inside-left, inside-right and back page templates for one print
     * service; later calls reuse templatePages while it is non-empty.
     */
    fun getTemplatePages(
        printServiceId: String,
        onNextItems: (List<ProductTemplate>) -> Unit,
        onError: (Throwable) -> Unit,
        onLastPageFetched: () -> Unit
    ) {
        if (templatePages.isNotEmpty()) {
            // On this cached path onLastPageFetched is not called.
            onNextItems.invoke(templatePages)
        } else {
            // Starts at offset 0 with the default page size, and the three page names go as one
            // comma-joined string.
            printicularSdk.getTemplates(
                getTemplatePageSubscriber(
                    onNextItems,
                    onError,
                    onLastPageFetched
                ),
                FOLDED_CARDS_PAGES_GROUP,
                null,
                CARD_INSIDE_LEFT + "," + CARD_INSIDE_RIGHT + "," + CARD_BACK,
                null,
                null,
                null,
                null,
                printServiceId,
                TEMPLATES_PER_PAGE,
                0
            )
        }
    }

    /**
     * Fetches the next page of design templates using the stored nextLink.
     */
    fun page(
        categoryId: Int,
        templateType: String?,
        categoryNames: List<String>? = null,
        isFolded: Boolean,
        onNextItems: (List<ProductTemplate>) -> Unit,
        onError: (Throwable) -> Unit,
        onLastPageFetched: () -> Unit
    ) {
        // nextLink is null before any design fetch has stored it and after the last page, so
        // nothing happens and no callback runs.
        if (nextLink == null) {
            return
        }

        val list =
            if (printicularOrder.cardProductTemplates != null && categoryId == 3) printicularOrder.cardProductTemplates!!
            else templates

        // When the order holds a non-empty cardProductTemplates list, a full reload with
        // selectedFilters replaces following the link, and forceUpdate clears templates first.
        if (printicularOrder.cardProductTemplates != null && printicularOrder.cardProductTemplates!!.isNotEmpty()) {
            getDesignTemplates(
                categoryId,
                templateType,
                categoryNames,
                isFolded,
                selectedFilters,
                true,
                onNextItems,
                onError,
                onLastPageFetched
            )
        } else {
            // Follows the stored link; getSubscriber appends the response to templates.
            printicularSdk.getPagedTemplates(
                nextLink,
                getSubscriber(list, categoryId, onNextItems, onError, onLastPageFetched)
            )
        }
    }

    /**
     * Builds the subscriber for getTemplatePages: results collect in templatePages across onNext
     * calls and are delivered once, in onComplete.
     */
    private fun getTemplatePageSubscriber(
        onNextItems: (List<ProductTemplate>) -> Unit,
        onError: (Throwable) -> Unit,
        onLastPageFetched: () -> Unit
    ): Subscriber<PagedProductTemplateResponse> {
        return object : Subscriber<PagedProductTemplateResponse> {
            override fun onSubscribe(s: Subscription?) {}
            override fun onNext(response: PagedProductTemplateResponse?) {
                // contains relies on ProductTemplate equality, so a template already stored is not
                // added twice.
                response?.productTemplateList?.forEach { template ->
                    if (!templatePages.contains(template)) templatePages.add(template)
                }

                val next = response?.links?.next
                // Only signals the last page; nextLink is not touched, so page() is unaffected by
                // this request.
                if (next == null) onLastPageFetched.invoke()
            }

            override fun onError(t: Throwable?) {
                onError.invoke(
                    PrinticularSdkError(
                        "0", "0", "Template Error",
                        t?.message ?: "Unknown error", Any()
                    )
                )
            }

            override fun onComplete() {
                onNextItems.invoke(templatePages)
            }
        }
    }

    /**
     * Builds the subscriber for design template requests: kept templates are appended to the
     * templates field, which grows offset, and the whole field is delivered in onComplete.
     */
    private fun getSubscriber(
        currentTemplates: List<ProductTemplate>,
        categoryId: Int,
        onNextItems: (List<ProductTemplate>) -> Unit,
        onError: (Throwable) -> Unit,
        onLastPageFetched: () -> Unit
    ): Subscriber<PagedProductTemplateResponse> {
        return object : Subscriber<PagedProductTemplateResponse> {
            override fun onSubscribe(s: Subscription?) {}
            override fun onNext(response: PagedProductTemplateResponse?) {
                // Uses the same raster check as getTemplates: a template needs a variant whose
                // first page has a non-empty rasterUrl.
                response?.productTemplateList?.forEach { template ->
                    var hasRaster = false

                    val variants = template.variants
                    variants?.forEach { variant ->
                        variant.pages.firstOrNull()?.let { page ->
                            if (!page.rasterUrl.isNullOrEmpty()) {
                                hasRaster = true
                            }
                        } ?: return@forEach
                    }

                    if (hasRaster) {
                        templates.add(template)
                    }
                }

                // Stores the link for page(); it is null on the last page, after onLastPageFetched
                // has run.
                val next = response?.links?.next
                if (next == null) onLastPageFetched.invoke()
                nextLink = response?.links?.next
            }

            override fun onError(t: Throwable?) {
                onError.invoke(
                    PrinticularSdkError(
                        "0", "0", "Template Error",
                        t?.message ?: "Unknown error", Any()
                    )
                )
            }

            override fun onComplete() {
                templates.forEach { template ->
                    if (!templates.contains(template)) {
                        templates.add(template)
                    }
                }

                // The full accumulated list is delivered, not just this response's templates.
                onNextItems.invoke(templates)
            }
        }
    }

    // Maps a category id to its template group type
    private fun getTemplateGroupType(category: Int, isFolded: Boolean): String? =
        when (category) {
            // Category 3 resolves to the folded or plain card group depending on isFolded; each
            // other listed id maps to one fixed group.
            3 -> {
                if (isFolded) FOLDED_CARDS_GROUP else CARD_GROUP_TYPE
            }
            5 -> {
                POSTER_GROUP_TYPE
            }
            69 -> {
                PHOTO_BOOKS
            }
            22 -> {
                MUGS_GROUP_TYPE
            }
            47 -> {
                STEIN_GROUP_TYPE
            }
            57 -> {
                HOT_WHEELS_GROUP_TYPE
            }
            59 -> {
                NBA
            }
            56 -> {
                BARBIE_GROUP_TYPE
            }
            else -> {
                // Unlisted ids give null, so callers without an explicit type pass null as the
                // group type.
                null
            }
        }

    companion object {
        /**
         * Lives in the companion object, so every TemplateRepository instance reads and writes the
         * same next-page link.
         */
        var nextLink: String? = null
        private const val CARD_GROUP_TYPE = "cards"
        private const val POSTER_GROUP_TYPE = "poster"
        private const val PHOTO_BOOKS = "photo-books"
        private const val MUGS_GROUP_TYPE = "photo-mugs"
        private const val STEIN_GROUP_TYPE = "glass-stein"
        private const val HOT_WHEELS_GROUP_TYPE = "mattel-hot-wheels"
        private const val BARBIE_GROUP_TYPE = "mattel-barbie"
        private const val NBA = "mattel-nba"
        private const val FOLDED_CARDS_GROUP = "folded-cards"
        private const val FOLDED_CARDS_PAGES_GROUP = "folded-card-pages"
        /**
         * Public page names; getTemplatePages requests the first three together.
         */
        const val CARD_INSIDE_LEFT = "card-inside-left"
        const val CARD_INSIDE_RIGHT = "card-inside-right"
        const val CARD_BACK = "card-back"
        const val CARD_FRONT = "card-front"
        private const val CARD_CATEGORY = "card"
        /**
         * getTemplates sends this as the string "0.01" alongside the requested ratios.
         */
        const val TEMPLATES_RATIO_TOLERANCE = 0.01
        /**
         * Default page size for the three template fetches; getTemplatePages always uses it.
         */
        private const val TEMPLATES_PER_PAGE = 100
    }
}
