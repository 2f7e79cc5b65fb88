/*
 * Loads design templates for the selected product through the repository and switches the attached
 * view between retry, empty and template-list states from the repository callbacks. getTemplates
 * starts a load, pageTemplates continues it, and setTemplateFilters reloads after a debounce. All
 * three send the same category id and category names. subscribe must come before any load for the
 * view to see results, and after unsubscribe the null-safe view calls drop any late callbacks. The
 * filter reload keeps one pending job, so rapid filter changes collapse into a single fetch.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateGroupTag
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.core.TemplateRepository
import com.zenvatia.printicularandroid.extensions.isPhotoBookProduct
import com.zenvatia.printicularandroid.model.CategoryListItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**

Presenter for the EditTemplates screen.

Handles design related functionality.

 **/
class DesignPresenter(
        private val orderItem: V2OrderItem,
        private val selectedProduct: IProduct,
        private val primaryCategoryId: Int?,
        private val templateType: String?,
        private val selectedTemplate: ProductTemplate?,
        private val repository: TemplateRepository,
        private val pagingListener: DesignActionListeners.PagingListener
) : EditTemplatesContract.DesignPresenter, BaseCoroutine {

    /**
     * Null until subscribe and again after unsubscribe.
     */
    private var view: EditTemplatesContract.DesignView? = null

    /**
     * Holds the pending filter reload so that the next filter change can cancel it.
     */
    private var debounceJob: Job? = null
    private var hasLoadedDesign = false

    override fun subscribe(designView: EditTemplatesContract.DesignView) {
        view = designView
    }

    override fun unsubscribe() {
        view = null
    }

    /**
     * The retry, empty and list views are hidden first so that only the success or error callback
     * decides what is shown.
     */
    override suspend fun getTemplates(forceUpdate: Boolean) {
        view?.hideRetryLayout()
        view?.hideNoDesignView()
        view?.hideDesignRecyclerView()
        // primaryCategoryId, when given, takes precedence over the product's own category id.
        // Filters are null here, unlike the filtered reload in setTemplateFilters.
        repository.getDesignTemplates(
                categoryId = primaryCategoryId ?: selectedProduct.categoryId,
                templateType = templateType,
                categoryNames = getCategoryNamesList(),
                isFolded = selectedProduct.isProductFolded,
                filters = null,
                forceUpdate = forceUpdate,
                onNextItems = { onGetTemplates() },
                onError = { error -> onErrorGettingTemplates(error) },
                onLastPageFetched = { pagingListener.onLastPageLoaded() })
    }

    override suspend fun pageTemplates() {
        // Paging sends the same category names as getTemplates, including any override or
        // subcategory names.
        repository.page(
                categoryId = primaryCategoryId ?: selectedProduct.categoryId,
                templateType = templateType,
                categoryNames = getCategoryNamesList(),
                isFolded = selectedProduct.isProductFolded,
                onNextItems = { productTemplates ->
                    view?.updateTemplateRecyclerView(productTemplates)
                },
                onError = { error -> onErrorGettingTemplates(error) },
                onLastPageFetched = { pagingListener.onLastPageLoaded() })
    }

    // Category override first, then the subcategory's names, then the product's own category.
    private fun getCategoryNamesList(): List<String>? {
        // An override wins even when a subcategory is set. For example, override "X" gives ["X"]
        // and the subcategory's names are ignored.
        val templateCategoryOverride = selectedProduct.templateCategoryOverride
        val subcategoryId = selectedProduct.productMetaData?.subcategoryId
        val categoryListItem: CategoryListItem? = CategoryListItem.getCategoryListItem(subcategoryId)
        val selectedProductCategory = selectedProduct.category?.name
        return when {
            templateCategoryOverride != null -> listOf(templateCategoryOverride)
            categoryListItem != null -> categoryListItem.getCategoryNames()
            // Returns null only when there is no override, no matching subcategory item and no
            // category name.
            selectedProductCategory != null -> listOf(selectedProductCategory)
            else -> null
        }
    }

    /**
     * Tags are fetched by the product's own categoryId and ignore primaryCategoryId. On failure,
     * the filter list is hidden rather than a retry being offered.
     */
    override suspend fun getTemplateFilters() {
        repository.getProductTemplateTags(selectedProduct.categoryId,
                isFolded = selectedProduct.isProductFolded,
                onNextItems = {
                    view?.showFilterRecyclerView()
                    view?.updateFilterRecyclerView(selectedProduct.isProductFolded)
                },
                onError = { error ->
                    view?.hideFilterRecyclerView()
                    error?.printStackTrace()
                })
    }

    /**
     * The filters are stored and the loading selector is shown at once. Only the network fetch
     * waits for the debounce.
     */
    override suspend fun setTemplateFilters(filters: List<ProductTemplateGroupTag>?) {
        repository.selectedFilters = filters
        view?.setUpLoadingDesignSelector()
        // debounce returns a lambda, and the trailing () runs it immediately. For example, two
        // filter changes 200 ms apart cancel the first job, so a single fetch runs 500 ms after
        // the second change. This reload forces an update and ignores the last-page callback.
        debounce {
            repository.getDesignTemplates(
                    categoryId = primaryCategoryId ?: selectedProduct.categoryId,
                    templateType = templateType,
                    categoryNames = getCategoryNamesList(),
                    isFolded = selectedProduct.isProductFolded,
                    filters = filters,
                    forceUpdate = true,
                    onNextItems = { onGetTemplates() },
                    onError = { error -> onErrorGettingTemplates(error) },
                    onLastPageFetched = { })
        }()
    }

    private fun onGetTemplates() {
        hasLoadedDesign = true
        view?.showHandle()
        // Photo books use the first photo of the first line item, so this step needs at least one
        // line item with at least one photo.
        val photo = if (selectedProduct.isPhotoBookProduct()) {
            orderItem.lineItems.first().photos.first()
        } else {
            orderItem.getPhoto(selectedProduct)
        }

        view?.setUpDesignSelector(photo, selectedTemplate, orderItem.isDesignerPrint,
                repository, selectedProduct)
        view?.hideNoDesignView()
        view?.hideRetryLayout()
        view?.showDesignRecyclerView()
    }

    /**
     * Shows retry while hiding both the list and the empty view.
     */
    private fun onErrorGettingTemplates(throwable: Throwable?) {
        throwable?.printStackTrace()
        hasLoadedDesign = true
        view?.showRetryLayout()
        view?.hideDesignRecyclerView()
        view?.hideNoDesignView()
    }

    // Returns a function that runs destinationFunction after waitMs, cancelling any pending run.
    private fun debounce(waitMs: Long = 500L,
                         destinationFunction: () -> Unit): () -> Unit {
        return {
            // Cancelling before relaunching keeps at most one delayed run pending.
            debounceJob?.cancel()
            debounceJob = launch {
                delay(waitMs)
                destinationFunction()
            }
        }
    }
}
