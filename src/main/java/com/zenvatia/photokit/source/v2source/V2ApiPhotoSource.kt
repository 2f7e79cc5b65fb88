/*
 * Pages product templates from PrinticularSDK for one group type and turns each template into a
 * DesignerPrintsPhoto for the Paging library. loadSingle turns the page key into an item offset,
 * fetches on the io scheduler and passes the response to toLoadResults. toLoadResults builds the
 * photos, adds them to the "All" album and works out the prev and next keys from the response
 * links. getLoadedAlbums exposes that album, so it holds only photos from pages that have already
 * loaded.
 */
package com.zenvatia.photokit.source.v2source

import android.net.Uri
import androidx.paging.PagingState
import com.galvaren.core.models.SourceTypeEnum
import com.galvaren.printicularsdk.PrinticularSDK
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.PagedProductTemplateResponse
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Album
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo
import com.zenvatia.photokit.models.PhotoAlbum
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/*
    Represents a photo source that displays photos, albums, etc. based on the
    group type specified from the API
 */
class V2ApiPhotoSource(
    val sdk: PrinticularSDK,
    val prefix: String,
    val groupType: String
) :
    V2PagedPhotoSource() {
    /**
     * Holds one entry keyed by ALL, and toLoadResults reads and writes only that key.
     */
    private val albumMap = mutableMapOf(
        Pair(IPhotoSource.ALL, PhotoAlbum(
            IPhotoSource.ALL, IPhotoSource.ALL)))

    override val sourceType: SourceTypeEnum
        get() = SourceTypeEnum.API_PHOTO

    private fun generatePhotoFromTemplateAndVariant(
        template: ProductTemplate, variant: ProductTemplateVariant
    ): DesignerPrintsPhoto? {
        val pages = variant.pages
        // A null page list counts as Int.MAX_VALUE, so the variant is rejected. An empty list
        // passes this check but then gives a null previewUrl, so only single-page variants produce
        // a photo.
        if ((pages?.size ?: Int.MAX_VALUE) <= 1) {
            val previewUrl = pages?.firstOrNull()?.productTemplateTemplates?.url
            // A non-null previewUrl means pages is non-null and non-empty, so pages.first() cannot
            // throw.
            if (previewUrl != null) {
                val page = pages.first()
                // The photo id is prefix followed by variant.key. A null or blank rasterUrl gives
                // Uri.EMPTY for imageUri.
                return DesignerPrintsPhoto(
                    prefix+variant.key,
                    thumbnailUri = template.thumbnail?.let { thumb ->
                        thumb.url?.let { Uri.parse(it) }
                    },
                    imageUri = page.rasterUrl.takeIf { !it.isNullOrBlank() }?.let {
                        Uri.parse( page.rasterUrl ) ?: Uri.EMPTY
                    } ?: Uri.EMPTY,
                    uri = page.productTemplateTemplates.url,
                    id = template.id,
                    sourceType = sourceType,
                    mediaType = "image/png"
                ).apply {
                    previewUrlString = template.preview?.url
                    // A missing size falls back to 0, and fractional sizes are truncated by toInt.
                    width = page.width?.toInt() ?: 0
                    height = page.height?.toInt() ?: 0
                    templateCategories = template.categories
                }
            }
        }

        return null
    }
    private fun getOffsetKeyFromUrl(url: String?): Int? {
        if (url == null) return null

        // Turns the offset into a page key: offset 200 at 100 items per page gives key 2. A
        // non-numeric offset throws inside map, and onErrorReturn in loadSingle turns that into
        // LoadResult.Error.
        return Uri.parse(url).getQueryParameter("page[offset]")?.let {
            it.toInt() / NUMBER_OF_ITEMS_TO_PAGE
        }
    }

    private fun productTemplateToPhoto(template: ProductTemplate): DesignerPrintsPhoto? {
        var firstOrNull: DesignerPrintsPhoto? = null
        // Null variants still pass here, because null != true. Their size then becomes
        // Int.MAX_VALUE, so no photo is built.
        if (template.templateType != null && template.variants?.isEmpty() != true) {
            val size = template.variants?.firstOrNull()?.pages?.size ?: Int.MAX_VALUE
            if (size <= 1) {
                val list = arrayListOf<DesignerPrintsPhoto>()
                template.variants.forEach { variant ->
                    val variantPhoto = generatePhotoFromTemplateAndVariant(template, variant)
                    if(variantPhoto != null) {
                        list.add(variantPhoto)
                        if(firstOrNull == null) {
                            firstOrNull = variantPhoto
                        }
                    }
                }
                // Every photo from one template shares the same list as relatedPhotos, and that
                // list includes the photo itself.
                list.forEach { photo -> photo.relatedPhotos = list }
            }
        }
        // Returns only the first variant's photo; the other variants are reachable only through
        // its relatedPhotos.
        return firstOrNull
    }

    @Suppress("UnnecessaryVariable")
    internal fun toLoadResults(response: PagedProductTemplateResponse): LoadResult<Int, Photo> {
        val allAlbum = albumMap[IPhotoSource.ALL]
        // Templates that yield no photo are dropped, so a page may hold fewer than
        // NUMBER_OF_ITEMS_TO_PAGE items.
        val list = response.productTemplateList.mapNotNull { template ->
            val photo = productTemplateToPhoto(template)
            if(photo != null && allAlbum != null) {
                allAlbum.addPhoto(photo)
                albumMap[IPhotoSource.ALL] = allAlbum
                photo
            } else {
                null
            }
        }
        val links = response.links
        // A null link gives a null key, which tells Paging there is no page in that direction.
        val forwardKey = getOffsetKeyFromUrl(links.next)
        val reverseKey = getOffsetKeyFromUrl(links.prev)
        return LoadResult.Page(
            data = list,
            prevKey = reverseKey,
            nextKey = forwardKey
        )
    }
    override fun getLoadedAlbums(): List<Album> {
        return albumMap.values.toList()
    }
    /**
     * Works out the key of the page nearest the anchor: prevKey 3 gives 4, and nextKey 5 gives 4.
     */
    override fun getRefreshKey(state: PagingState<Int, Photo>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            val prevKey = anchorPage?.prevKey
            val nextKey = anchorPage?.nextKey
            when {
                prevKey != null -> prevKey + 1
                nextKey != null -> nextKey - 1
                else -> null
            }
        }
    }

    /**
     * A null key on the first load gives offset 0, while key 2 requests items from offset 200.
     */
    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, Photo>> {
        return sdk.getTemplates(
            groupType, null, null, null, null, null, null,
            NUMBER_OF_ITEMS_TO_PAGE,
            (params.key ?: 0) * NUMBER_OF_ITEMS_TO_PAGE
        )
            .singleOrError()
            .subscribeOn(Schedulers.io())
            .map(this::toLoadResults)
            .onErrorReturn { error ->
                error.printStackTrace()
                // Failures come back as LoadResult.Error values, so the returned Single does not
                // fail.
                LoadResult.Error(error)
            }
    }

    /**
     * Needs no login: it always reports logged in, and logIn and logOut complete at once.
     */
    override fun isLoggedIn(): Boolean = true
    override fun isPagedSource(): Boolean = true
    override fun logIn(): Completable = Completable.complete()
    override fun logOut(): Completable = Completable.complete()
}
