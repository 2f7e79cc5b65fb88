/*
 * Warms Glide's image cache for one of three sources, chosen by the PreloadType given to
 * preloadImages: category thumbnails, product images, or card template previews and thumbnails.
 * Each branch walks its source and routes every URL through preloadImage, which drops null URLs
 * and activities that are finishing or destroyed. A set created per call records URLs or category
 * ids already requested, so one pass never preloads the same image twice, while separate calls may
 * repeat loads. Card templates arrive from PrinticularSDK as a stream of pages; each page's images
 * are preloaded as it arrives.
 */
package com.zenvatia.printicularandroid.service.imagepreloader

import android.app.Activity
import android.content.Context
import android.util.Log
import com.bumptech.glide.Priority
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.base.IPrintService
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.PagedProductTemplateResponse
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.extensions.categoryImageThumbnail
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class GlideImagePreloader : ImagePreloader {

    companion object {
        const val CARD_GROUP_TYPE = "cards"
    }

    override fun preloadImages(
        activity: Activity,
        type: PreloadType,
        onGetPrintServices: () -> List<IPrintService>?,
        onCardTemplatesFetched: (PagedProductTemplateResponse) -> Unit,
    ) {
        // A null supplier result stops every branch, including CARD_TEMPLATES, which never uses
        // the print services list.
        val printServices = onGetPrintServices() ?: return
        when (type) {
            PreloadType.PRODUCT_CATEGORY -> preloadProductCategoryImages(activity, printServices)
            PreloadType.PRODUCT -> preloadProductImages(activity, printServices)
            PreloadType.CARD_TEMPLATES -> preloadCardTemplateImages(activity, onCardTemplatesFetched)
        }
    }

    /**
     * A fresh set means duplicates are skipped only within this one product's image list.
     */
    override fun preloadProductImage(activity: Activity, product: IProduct) {
        preloadProductsImages(activity, product, mutableSetOf())
    }

    private fun preloadProductCategoryImages(
        activity: Activity,
        printServices: List<IPrintService>,
    ) {
        // Keyed by category id, so products that share a category trigger one thumbnail load; for
        // example, five products in two categories give at most two preloads.
        val loadedCategoryIds = mutableSetOf<String>()
        printServices.forEach { printService ->
            val products = printService.products.orEmpty()
            products.forEach { product ->
                if (product.category != null) {
                    preloadProductsCategoryImages(activity, product, loadedCategoryIds)
                }
            }
        }
    }

    private fun preloadProductImages(
        activity: Activity,
        printServices: List<IPrintService>,
    ) {
        // Shared across all print services, so an image URL used by several products is requested
        // once.
        val loadedImageUrls = mutableSetOf<String>()
        printServices.forEach { printService ->
            val products = printService.products.orEmpty()
            products.forEach { product ->
                if (product.productImages != null) {
                    preloadProductsImages(activity, product, loadedImageUrls)
                }
            }
        }
    }

    private fun preloadCardTemplateImages(
        activity: Activity,
        onCardTemplatesFetched: (PagedProductTemplateResponse) -> Unit,
    ) {
        val cardTemplates = mutableListOf<ProductTemplate>()
        val loadedCardTemplateUrls = mutableSetOf<String>()
        // onNext runs once per page and keeps the latest page in pagedResponse; onComplete hands
        // that last page, not a merged list, to the callback.
        val subscriber = object : Subscriber<PagedProductTemplateResponse> {
            lateinit var pagedResponse: PagedProductTemplateResponse
            override fun onSubscribe(s: Subscription) {

            }

            override fun onNext(pagedProductTemplateResponse: PagedProductTemplateResponse) {
                pagedResponse = pagedProductTemplateResponse
                val templateResponses = pagedProductTemplateResponse.productTemplateList
                cardTemplates.addAll(templateResponses)
                templateResponses.forEach { template ->
                    preloadCardTemplatesImages(activity, template, loadedCardTemplateUrls)
                }
            }

            // On error the stack trace is printed and onCardTemplatesFetched is never called.
            override fun onError(t: Throwable) {
                t.printStackTrace()
            }

            override fun onComplete() {
                onCardTemplatesFetched(pagedResponse)
            }
        }
        // Requests templates of the cards group, with the subscriber receiving each page; all
        // other filters are passed as null.
        PrinticularSDK.shared(activity.getSharedPreferences("com.galvaren.printicular", Context.MODE_PRIVATE))
            .getTemplates(
                subscriber,
                CARD_GROUP_TYPE,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                100,
                0,
            )
    }

    /**
     * Preview is handled before thumbnail, and both share one set, so a template whose preview and
     * thumbnail have the same URL loads it once.
     */
    internal fun preloadCardTemplatesImages(
        activity: Activity,
        template: ProductTemplate,
        loadedCardTemplateUrls: MutableSet<String>,
    ) {
        val preview = template.preview
        if (
            preview != null &&
            preview.url != null &&
            !loadedCardTemplateUrls.contains(preview.url)
        ) {
            preloadImage(activity, preview.url)
            loadedCardTemplateUrls.add(preview.url)
        }
        val thumbnail = template.thumbnail
        if (thumbnail != null &&
            thumbnail.url != null &&
            !loadedCardTemplateUrls.contains(thumbnail.url)
        ) {
            preloadImage(activity, thumbnail.url)
            loadedCardTemplateUrls.add(thumbnail.url)
        }
    }

    /**
     * Null images, null URLs and URLs already in the set are skipped; a URL is recorded only after
     * its preload is requested.
     */
    private fun preloadProductsImages(
        activity: Activity,
        product: IProduct,
        loadedImageUrls: MutableSet<String>,
    ) {
        product.productImages?.forEach { image ->
            if (image?.url == null) {
                return@forEach
            }
            val imageUrl = image.url ?: return@forEach
            if (loadedImageUrls.contains(imageUrl)) {
                return@forEach
            }
            preloadImage(activity, imageUrl)
            loadedImageUrls.add(imageUrl)
        }
    }

    private fun preloadProductsCategoryImages(
        activity: Activity,
        product: IProduct,
        loadedCategoryIds: MutableSet<String>,
    ) {
        // A null category id is never in the set, so such a category is preloaded again for every
        // product that has it.
        if (product.category == null || loadedCategoryIds.contains(product.category?.id)) {
            return
        }
        // If no thumbnail is found, the id is not recorded and later products of the same category
        // try again.
        val categoryImage = product.category?.categoryImageThumbnail
        if (categoryImage != null) {
            // Category thumbnails get NORMAL priority, above the LOW default used for product and
            // template images.
            preloadImage(activity, categoryImage.url, Priority.NORMAL)
            product.category?.id?.let { loadedCategoryIds.add(it) }
        }
    }

    private fun preloadImage(activity: Activity, url: String?, priority: Priority = Priority.LOW) {
        // Glide refuses loads bound to a destroyed activity, so these requests are dropped here
        // instead.
        if (url == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // preload fetches into Glide's cache with no view target, and the request follows the
        // activity's lifecycle through with(activity).
        GlideApp.with(activity).load(url).priority(priority).preload()
        Log.i("PRELOADER", "Pre-loading $url")
    }
}
