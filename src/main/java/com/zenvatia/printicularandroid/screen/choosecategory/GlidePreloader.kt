/*
 * Warms Glide's cache ahead of display by starting load requests that fetch images without showing
 * them. A template is preloaded through its thumbnail URL, and a list of templates is preloaded
 * one template at a time. A URL can be preloaded at its source size or at a fixed pixel size.
 */
package com.zenvatia.printicularandroid.screen.choosecategory

import android.content.Context
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.printicularandroid.GlideApp

class GlidePreloader(private val context: Context) {
    fun preloadProductTemplate(template: ProductTemplate) {
        GlideApp.with(context)
                .load(template.thumbnail.url)
                .preload()
    }

    fun preloadProductTemplates(templates: List<ProductTemplate>) {
        templates.forEach { preloadProductTemplate(it) }
    }

    fun preloadUrl(url: String) {
        GlideApp.with(context)
                .load(url)
                .preload()
    }

    /**
     * Loads through the application context with an exact override size. It caches both source and
     * resized data on disk and asks for immediate priority.
     */
    fun preloadUrl(url: String, width: Int, height: Int) {
        GlideApp.with(context.applicationContext)
                .load(url)
                .apply(
                        RequestOptions()
                                .override(width, height)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .priority(Priority.IMMEDIATE)
                )
                .preload(width, height)
    }
}
