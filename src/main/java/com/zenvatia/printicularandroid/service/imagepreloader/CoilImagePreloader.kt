package com.zenvatia.printicularandroid.service.imagepreloader

import android.app.Activity
import android.content.Context
import android.util.Log
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.PagedProductTemplateResponse
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.extensions.getCategoryImageThumbnail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coil-based implementation of ImagePreloader
 *
 * This implementation uses Coil's SingletonImageLoader to preload product images,
 * category images, and card template images into the cache to improve
 * performance and reduce loading times.
 */
class CoilImagePreloader : ImagePreloader {
    /**
     * Only one page is ever fetched, so TEMPLATES_PER_PAGE also caps how many card templates are
     * preloaded.
     */
    companion object {
        const val TEMPLATES_PER_PAGE = 100
        const val CARD_GROUP_TYPE = "cards"
    }

    /**
     * Preloads images based on the specified type
     *
     * @param activity The activity context for image loading
     * @param type The type of preloading to perform (categories, products, or card templates)
     * @param onGetPrintServices Callback to retrieve print services needed for image URLs
     * @param onCardTemplatesFetched Callback to handle fetched card templates
     */
    override suspend fun preloadImages(
        activity: Activity,
        type: PreloadType,
        onGetPrintServices: () -> List<IPrintService>?,
        onCardTemplatesFetched: (PagedProductTemplateResponse) -> Unit
    ) {
        // Get print services from callback
        val printServices = onGetPrintServices() ?: return

        // Process based on preload type
        when (type) {
            // A null service list returns above, before this switch, so even CARD_TEMPLATES, which
            // never reads the services, then does nothing.
            PreloadType.PRODUCT_CATEGORY -> preloadProductCategoryImages(activity, printServices)
            PreloadType.PRODUCT -> preloadProductImages(activity, printServices)
            PreloadType.CARD_TEMPLATES -> preloadCardTemplateImages(
                activity,
                onCardTemplatesFetched
            )
        }
    }

    /**
     * Preloads a single product image directly
     */
    override fun preloadProductImage(activity: Activity, product: IProduct) {
        // A fresh set on each call means no deduplication across calls: the same product passed
        // twice is enqueued twice, and the set is dropped afterwards.
        preloadProductsImages(
            activity,
            product,
            mutableSetOf<String>()
        ) // Empty set means the image will always preload
    }

    /**
     * Preloads all product category images from print services
     *
     * Iterates through all products in all print services and preloads
     * their category images, tracking processed category IDs to avoid duplicates.
     */
    private fun preloadProductCategoryImages(activity: Activity, printServices: List<IPrintService>) {
        // Track category IDs to avoid loading duplicates
        val loadedImageURLs = mutableSetOf<String>()

        // One ID set spans every service, so a category shared by products in several services is
        // preloaded once.
        printServices.forEach { printService ->
            val products = printService.products ?: emptyList()

            products.forEach { product ->
                if (product.category != null) {
                    // Preload category images for this product
                    preloadProductsCategoryImages(activity, product, loadedImageURLs)
                }
            }
        }
    }

    /**
     * Preloads all product images from print services
     *
     * Iterates through all products in all print services and preloads
     * their product images, tracking loaded URLs to avoid duplicates.
     */
    private fun preloadProductImages(activity: Activity, printServices: List<IPrintService>) {
        // Track URLs to avoid loading duplicates
        val loadedImageURLs = mutableSetOf<String>()

        // One URL set spans every service, so an image URL repeated across products or services is
        // enqueued once.
        printServices.forEach { printService ->
            val products = printService.products ?: emptyList()

            products.forEach { product ->
                if (product.productImages != null) {
                    // Preload images for this product
                    preloadProductsImages(activity, product, loadedImageURLs)
                }
            }
        }
    }

    /**
     * Preloads card template images
     *
     * This method fetches card templates from the Printicular API and
     * preloads their images, then hands the response to the callback
     * on the main dispatcher.
     */
    private suspend fun preloadCardTemplateImages(
        activity: Activity,
        onCardTemplatesFetched: (PagedProductTemplateResponse) -> Unit
    ) {
        val productTemplates = mutableListOf<ProductTemplate>()
        val loadedCardTemplateImageURLs = mutableSetOf<String>()

        try {
            val sharedPreferences =
                activity.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE)
            val sdk = PrinticularSDK.shared(sharedPreferences)

            // Requests only the first page, at most TEMPLATES_PER_PAGE (100) templates of the
            // "cards" group.
            val templates = sdk.getTemplates(
                CARD_GROUP_TYPE,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                TEMPLATES_PER_PAGE,
                0
            )

            // Collect the fetched templates
            productTemplates.addAll(templates.productTemplateList?.toMutableList() ?: emptyList())

            // Preload all template images, deduplicating by URL
            templates.productTemplateList?.forEach { template ->
                preloadCardTemplatesImages(
                    activity,
                    template,
                    loadedCardTemplateImageURLs
                )
            }

            // Switch to Main dispatcher for UI updates
            withContext(Dispatchers.Main) {
                // Runs after every preload has been enqueued, not after the images have loaded.
                // The caller gets the whole response, including templates whose images were
                // skipped.
                onCardTemplatesFetched(templates)
            }
        } catch (e: Exception) {
            // Handle exceptions on the main thread
            withContext(Dispatchers.Main) {
                // Any failure from the fetch or the preloading ends here. The callback is not
                // invoked and nothing is rethrown.
                e.printStackTrace()
            }
        }
    }

    /**
     * Preloads images for a card template
     *
     * Loads both preview and thumbnail images for the template,
     * tracking loaded URLs to avoid loading duplicates.
     */
    private fun preloadCardTemplatesImages(
        activity: Activity,
        template: ProductTemplate,
        loadedCardTemplateImageURLs: MutableSet<String>
    ) {
        // First try the preview image
        template.preview?.url?.let { url ->
            if (!loadedCardTemplateImageURLs.contains(url)) {
                // Preview and thumbnail share one set, so a template that uses the same URL for
                // both loads it once.
                preloadImage(activity, url)
                loadedCardTemplateImageURLs.add(url)
            }
        }

        // Also try thumbnail if available
        template.thumbnail?.url?.let { url ->
            if (!loadedCardTemplateImageURLs.contains(url)) {
                preloadImage(activity, url)
                loadedCardTemplateImageURLs.add(url)
            }
        }
    }

    /**
     * Preloads images for a product
     *
     * For each product image, loads it if the URL hasn't already been loaded,
     * and adds the URL to the tracking set to avoid duplicates.
     */
    private fun preloadProductsImages(
        activity: Activity,
        product: IProduct,
        loadedProductImageURLs: MutableSet<String>
    ) {
        product.productImages?.forEach { image ->
            image.url?.let { url ->
                if (!loadedProductImageURLs.contains(url)) {
                    // The URL is recorded on enqueue, not on success, so a failed load is not
                    // retried in this pass. The same holds when preloadImage skips it because the
                    // Activity is finishing.
                    preloadImage(activity, url)
                    loadedProductImageURLs.add(url)
                }
            }
        }
    }

    /**
     * Preloads category images for a product
     *
     * Only loads the category image if the product has a category and
     * the category ID hasn't already been processed.
     */
    private fun preloadProductsCategoryImages(
        activity: Activity,
        product: IProduct,
        loadedCategoryIds: MutableSet<String>
    ) {
        // Deduplicates by category ID, not URL. A null ID is never added, so such a category is
        // rechecked for every product.
        if (product.category != null && !loadedCategoryIds.contains(product.category?.id)) {
            val url = product.category?.getCategoryImageThumbnail()?.url
            if (url != null) {
                preloadImage(activity, url)
            }
            // The ID is recorded even when the category has no thumbnail URL, so that category is
            // not looked up again.
            product.category?.id?.let { loadedCategoryIds.add(it) }
        }
    }

    /**
     * Preloads an image using Coil's SingletonImageLoader
     *
     * Creates an ImageRequest and enqueues it with the ImageLoader to
     * preload the image into the cache. Includes safety checks
     * to ensure the activity is still valid.
     */
    private fun preloadImage(activity: Activity, url: String?) {
        // Check if URL is valid and Activity is still active
        if (url == null || activity.isFinishing || activity.isDestroyed) {
            // A finishing or destroyed Activity skips the request silently, yet callers still mark
            // the URL as loaded.
            return
        }

        // Create a request to preload the image
        val request = ImageRequest.Builder(activity)
            .data(url)
            .build()

        // Use SingletonImageLoader to enqueue the request
        SingletonImageLoader.get(activity).enqueue(request)

        // Logged when the request is enqueued, not when the image has loaded, because enqueue
        // returns without waiting.
        Log.i("PRELOADER", "Pre-loading $url")
    }
}
