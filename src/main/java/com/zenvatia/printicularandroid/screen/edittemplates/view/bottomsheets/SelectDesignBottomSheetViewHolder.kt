/*
 * Drives the bottom sheet that lists product designs and filter chips for one category, as the
 * view side of the design presenter contract. init builds a DesignPresenter, shows a placeholder
 * loading list, then asks the presenter for templates and filters on a coroutine. The presenter
 * answers through setUpDesignSelector, updateFilterRecyclerView and updateTemplateRecyclerView.
 * One TemplateRepository is created from the current order and reused by every presenter built
 * here. Pagination runs on the flags in scrollListener: scroll listeners request pages, and
 * pagingListener or updateTemplateRecyclerView clear the loading flag.
 */
package com.zenvatia.printicularandroid.screen.edittemplates.view.bottomsheets

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.base.ICategory
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateGroupTag
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.core.TemplateRepository
import com.zenvatia.printicularandroid.databinding.LayoutNoCardDesignsBinding
import com.zenvatia.printicularandroid.databinding.LayoutRetryCardsBinding
import com.zenvatia.printicularandroid.databinding.ModalBottomSheetDesignsBinding
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.edittemplates.BaseBottomSheetActionListener
import com.zenvatia.printicularandroid.screen.edittemplates.DesignActionListeners
import com.zenvatia.printicularandroid.screen.edittemplates.EditTemplatesContract
import com.zenvatia.printicularandroid.screen.edittemplates.presenter.DesignFilterListPresenter
import com.zenvatia.printicularandroid.screen.edittemplates.presenter.DesignListPresenter
import com.zenvatia.printicularandroid.screen.edittemplates.presenter.DesignPresenter
import com.zenvatia.printicularandroid.screen.edittemplates.view.adapters.SelectDesignAdapter
import com.zenvatia.printicularandroid.screen.edittemplates.view.adapters.SelectDesignFilterAdapter
import com.zenvatia.printicularandroid.ui.paginationscrolllisteners.LinearPaginationScrollListener
import com.zenvatia.printicularandroid.ui.paginationscrolllisteners.PaginationListener
import com.zenvatia.printicularandroid.ui.paginationscrolllisteners.StaggeredGridPaginationScrollListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bottom sheet listing the product designs in a recycler view with filters
 */
class SelectDesignBottomSheetViewHolder(private val productCategory: ICategory,
                                        private val templateType: String? = null,
                                        private val binding: ModalBottomSheetDesignsBinding,
                                        private val designActionListener: DesignActionListeners.ActionListener,
                                        baseBottomSheetActionListener: BaseBottomSheetActionListener)
    : BaseBottomSheet(binding.root,
        binding.textViewTitle,
        binding.recyclerViewDesigns,
        baseBottomSheetActionListener),
    EditTemplatesContract.DesignView,
    BaseCoroutine,
    DefaultLifecycleObserver {

    /**
     * All three are lateinit, so reading one before it is assigned throws. presenter is set in
     * init, designListPresenter in either selector setup, and designFilterListPresenter in
     * updateFilterRecyclerView.
     */
    override lateinit var designFilterListPresenter: EditTemplatesContract.DesignFilterListPresenter
    override lateinit var designListPresenter: EditTemplatesContract.DesignListPresenter
    override lateinit var presenter: EditTemplatesContract.DesignPresenter

    private val titleTextView: TextView = binding.textViewTitle
    private val filterRecyclerView: RecyclerView = binding.recyclerViewFilters
    private val designRecyclerView: RecyclerView = binding.recyclerViewDesigns
    private val noDesignsLayout: LayoutNoCardDesignsBinding = binding.layoutNoDesigns
    private val retryLayout: LayoutRetryCardsBinding = binding.layoutRetryCards
    private val retryButton: Button = binding.layoutRetryCards.btnRetry
    private val handle: ImageView = binding.imageViewHandle

    /**
     * Cached repository, null until getTemplateRepository finds a current order; after that the
     * same instance is handed to every presenter.
     */
    private var repository: TemplateRepository? = null

    /**
     * Shared pagination state for whichever scroll listener setUpDesignSelector attaches.
     * isLoading is set before the page request starts, so a repeat request can be told apart while
     * this one is running.
     */
    private var scrollListener = object : PaginationListener {
        override var isLoading = false
        override var hasLoadedLastPage = false
        override fun onePageRequired() {
            isLoading = true

            launch {
                presenter.pageTemplates()
            }
        }
    }

    /**
     * Passed to DesignPresenter so the presenter can clear the loading flag after each page and
     * mark the end of paging.
     */
    val pagingListener = object : DesignActionListeners.PagingListener {
        override fun onPageComplete(templates: List<ProductTemplate?>?) {
            scrollListener.isLoading = false
        }

        override fun onLastPageLoaded() {
            scrollListener.hasLoadedLastPage = true
        }

    }

    /**
     * Each of onCreate, onResume and init subscribes, and onPause unsubscribes, so the view is
     * subscribed again after every pause and resume. All of these need presenter to be assigned by
     * init first.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        presenter.subscribe(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        presenter.subscribe(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        presenter.unsubscribe()
    }

    /**
     * Sets the title, then stops early without building a presenter when no order is available.
     * Otherwise it shows the loading list and starts the first load. The retry button reloads only
     * templates, with the same forceUpdate value that was passed in here.
     */
    override fun init(orderItem: V2OrderItem, primaryCategoryId: Int?, templateType: String?, selectedTemplate: ProductTemplate?, selectedProduct: IProduct, categoryName: String, forceUpdate: Boolean) {
        val title = titleTextView.context.getString(R.string.design_bottom_sheet_title, categoryName)
        setTitle(title)

        // The elvis return leaves the cached repository unchanged and skips every later step,
        // including the loading list and the retry handler.
        repository = getTemplateRepository() ?: return
        @Suppress("NAME_SHADOWING")
        repository?.let { repository ->
            presenter = DesignPresenter(orderItem, selectedProduct, primaryCategoryId, templateType, selectedTemplate, repository, pagingListener)
            presenter.subscribe(this)
        }

        setUpLoadingDesignSelector()

        // Both calls run in one coroutine, so filters are requested only after the template
        // request returns.
        launch {
            presenter.getTemplates(forceUpdate)
            presenter.getTemplateFilters()
        }
        retryButton.setOnClickListener {
            launch {
                presenter.getTemplates(forceUpdate)
            }
        }
    }

    /**
     * The retry and recycler show/hide methods post their change to Dispatchers.Main, so they may
     * be called from any thread. The no-design and handle methods change visibility directly and
     * must be called on the main thread.
     */
    override fun showRetryLayout() {
        launch (Dispatchers.Main) {
            retryLayout.retryLayout.visibility = View.VISIBLE
        }
    }

    override fun hideRetryLayout() {
        launch (Dispatchers.Main) {
            retryLayout.retryLayout.visibility = View.GONE
        }
    }

    override fun showNoDesignView() {
        noDesignsLayout.root.visibility = View.VISIBLE
    }

    override fun hideNoDesignView() {
        noDesignsLayout.root.visibility = View.GONE
    }

    override fun showFilterRecyclerView() {
        launch (Dispatchers.Main) {
            filterRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun hideFilterRecyclerView() {
        launch (Dispatchers.Main) {
            filterRecyclerView.visibility = View.GONE
        }
    }

    override fun showDesignRecyclerView() {
        launch (Dispatchers.Main) {
            designRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun hideDesignRecyclerView() {
        launch (Dispatchers.Main) {
            designRecyclerView.visibility = View.GONE
        }
    }

    override fun showHandle() {
        handle.visibility = View.VISIBLE
    }

    override fun hideHandle() {
        handle.visibility = View.GONE
    }

    /**
     * Installs a placeholder presenter with no photo, no template, category -1 and no listener, so
     * the adapter can draw its loading state. Old scroll listeners are cleared so no page requests
     * come from a previous list.
     */
    override fun setUpLoadingDesignSelector() {
        launch (Dispatchers.Main) {
            repository = getTemplateRepository() ?: return@launch
            @Suppress("NAME_SHADOWING")
            repository?.let { repository ->
                designListPresenter = DesignListPresenter(null, null, false, -1, repository, null)
                designRecyclerView.clearOnScrollListeners()
                designListPresenter.setIsGridLayout(isGridLayout())
                designRecyclerView.adapter = SelectDesignAdapter(true, false, designListPresenter)
                designRecyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Replaces the placeholder with the real list presenter, using category id 0 when the id is
     * missing. On selection, the valid templates are read before updateMainView, and the old
     * design's row is redrawn so its selected look goes away.
     */
    override fun setUpDesignSelector(photo: Photo?, selectedTemplate: ProductTemplate?, isDesignerPrint: Boolean, repository: TemplateRepository, product: IProduct) {
        launch (Dispatchers.Main) {
            designListPresenter = DesignListPresenter(photo, selectedTemplate, isDesignerPrint, productCategory.id?.toInt() ?: 0, repository, object: DesignActionListeners.ActionListener {
                override fun onDesignSelected(design: ProductTemplate?, previouslySelectedDesign: ProductTemplate?, forProduct: IProduct?) {
                    val validTemplates = designListPresenter.getCurrentValidTemplates()
                    updateMainView(design, previouslySelectedDesign, forProduct)
                    previouslySelectedDesign?.let { oldTemplate ->
                        designRecyclerView.adapter?.notifyItemChanged(validTemplates.indexOf(oldTemplate))
                    }
                }
            })
            designListPresenter.setIsGridLayout(isGridLayout())
            designListPresenter.setSelectedProduct(product, selectedTemplate)

            // With no valid templates, the list and retry views are hidden and the main view gets
            // a null design, with the current template passed as the previous one.
            if (designListPresenter.getCurrentValidTemplates().isEmpty()) {
                showNoDesignView()
                hideRetryLayout()
                hideDesignRecyclerView()
                updateMainView(null, selectedTemplate, product)
            } else {
                // An existing adapter is kept and only gets the new presenter swapped in, so its
                // items are not recreated.
                if (designRecyclerView.adapter == null) {
                    designRecyclerView.adapter = SelectDesignAdapter(false, isDesignerPrint, designListPresenter)
                } else {
                    with(designRecyclerView.adapter as SelectDesignAdapter) {
                        listPresenter = designListPresenter
                        // isLoading is read before it is reset, and this is that old value. If the
                        // adapter was showing loading cells (true), it is cleared and fully
                        // refreshed; if it was false, nothing is redrawn.
                        with(isLoading) {
                            setIsLoading(false)
                            if (this) { notifyDataSetChanged() }
                        }
                    }
                }
                // Pagination flags are reset for the new list. The listener added matches the
                // layout manager type; with any other manager type, no pagination listener is
                // added.
                val layoutManager = designRecyclerView.layoutManager
                scrollListener.isLoading = false
                scrollListener.hasLoadedLastPage = false
                if (layoutManager is LinearLayoutManager) {
                    designRecyclerView.addOnScrollListener(LinearPaginationScrollListener(layoutManager, scrollListener))
                }
                if (layoutManager is StaggeredGridLayoutManager) {
                    designRecyclerView.addOnScrollListener(StaggeredGridPaginationScrollListener(layoutManager, scrollListener))
                }
            }
        }
    }

    override fun updateMainView(design: ProductTemplate?, previouslySelectedDesign: ProductTemplate?, forProduct: IProduct?) {
        designActionListener.onDesignSelected(design, previouslySelectedDesign, forProduct)
    }

    /**
     * Builds the filter presenter for the category and template type. A chip tap redraws only the
     * changed chip positions and then sends the full selected set to the main presenter. This does
     * nothing when no order is available.
     */
    override fun updateFilterRecyclerView(isFolded: Boolean) {
        repository = getTemplateRepository() ?: return
        @Suppress("NAME_SHADOWING")
        repository?.let { repository ->
            designFilterListPresenter = DesignFilterListPresenter(repository, productCategory.id?.toInt() ?: 0, templateType, isFolded, object: DesignActionListeners.FilterSelectionListener {
                override fun onFilterSelected(indicesToUpdate: List<Int>, selectedFilters: List<ProductTemplateGroupTag>) {
                    indicesToUpdate.forEach {
                        filterRecyclerView.adapter?.notifyItemChanged(it)
                    }
                    launch {
                        presenter.setTemplateFilters(selectedFilters)
                    }
                }

            })
            filterRecyclerView.adapter = SelectDesignFilterAdapter(designFilterListPresenter)
            // The whole filter list is refreshed once the valid tags are known.
            designFilterListPresenter.updateValidTags {
                filterRecyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The as? cast gives null when the adapter is not a SelectDesignAdapter (for example, when
     * there is none), so no update is posted. The loading flag is still cleared either way.
     */
    override fun updateTemplateRecyclerView(templates: List<ProductTemplate>) {
        (designRecyclerView.adapter as? SelectDesignAdapter)?.postUpdateToList(templates)
        scrollListener.isLoading = false
    }

    /**
     * Collapsed shows a list and expanded shows a grid. Half-expanded switches a grid back to a
     * list but leaves a list unchanged. Each of these needs designListPresenter to be assigned.
     */
    override fun onCollapse() {
        designListPresenter.setIsGridLayout(false)
    }

    override fun onExpand() {
        designListPresenter.setIsGridLayout(true)
    }

    override fun onHalfExpand() {
        if (designListPresenter.isGridLayout()) {
            designListPresenter.setIsGridLayout(false)
        }
    }

    /**
     * Returns null whenever there is no current order, even if a repository is already cached.
     * This is because the let block ends in an assignment, gives Unit, and so never hits the null
     * branch while an order exists. The repository is built only once, with SDK preferences taken
     * from a private SharedPreferences file.
     */
    private fun getTemplateRepository(): TemplateRepository? {
        PrinticularApplication.getPrinticularOrder()?.let {
           repository = repository
                    ?: TemplateRepository(it, PrinticularSDK.shared(titleTextView.context.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)))
        } ?: return null
        return repository
    }
}
