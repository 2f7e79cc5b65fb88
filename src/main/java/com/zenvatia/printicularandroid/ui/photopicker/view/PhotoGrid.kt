/*
 * Shows the photos of a PhotoDataSource as a grid with pull-to-refresh. PhotoGrid picks the layout
 * by source type. Wall art goes to a three-column staggered grid, fed either by the view model's
 * paging flow or by the selected album's in-memory photos. Every other source goes to a
 * four-column fixed grid with drag-to-select. Selection state lives in the view model: items read
 * viewModel.selectedPhotos through derivedStateOf to draw a tick, and taps or drags report back
 * through onPhotoSelected. For local photos on Android 14 and later with only partial media
 * access, a full-width card at the top of the fixed grid asks for wider access.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.zenvatia.photokit.models.Photo
import com.zenvatia.photokit.models.PhotoAlbum
import com.zenvatia.photokit.models.googlephotos.GooglePhotosLoginObserver
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.extensions.getActivity
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType
import com.zenvatia.printicularandroid.ui.photopicker.model.PhotoDataSource
import com.zenvatia.printicularandroid.ui.photopicker.view.dragselector.CustomDragSelectState
import com.zenvatia.printicularandroid.ui.photopicker.view.dragselector.dragHandler
import com.zenvatia.printicularandroid.ui.photopicker.view.dragselector.rememberDragSelectState
import com.zenvatia.printicularandroid.ui.photopicker.viewmodel.PhotoDataSourceViewModel
import eu.bambooapps.material3.pullrefresh.PullRefreshIndicator
import eu.bambooapps.material3.pullrefresh.PullRefreshState
import eu.bambooapps.material3.pullrefresh.pullRefresh
import eu.bambooapps.material3.pullrefresh.rememberPullRefreshState

private val photoGridPermissionItem: @Composable LazyGridItemScope.() -> Unit =
    { PermissionItem() }

/**
 * Entry point for the grid. Google Photos sources get an extra view above the grid, and its click
 * starts a session through the view model using the login observer.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PhotoGrid(
    googlePhotosLoginObserver: GooglePhotosLoginObserver,
    dataSource: PhotoDataSource,
    viewModel: PhotoDataSourceViewModel,
    onClick: ((photo: Photo) -> Unit)
) {
    val context = LocalContext.current
    val isRefreshing by remember { mutableStateOf(false) }
    // pager can be null, and then items is null too. In that case both the refresh callback and
    // StaggeredGridSelector take their non-paged paths.
    val items = viewModel.pager?.collectAsLazyPagingItems()
    // Rebuilt when items, viewModel or context change. items?.refresh() evaluates to a non-null
    // Unit whenever items exists, so loadAlbums runs only when there is no pager.
    val refreshCallback: () -> Unit = remember(items, viewModel, context) {
        {
            items?.refresh() ?: viewModel.loadAlbums(context)
        }
    }
    val pullRefreshState = rememberPullRefreshState(isRefreshing, refreshCallback)

    Column(Modifier.fillMaxSize()) {
        if (dataSource.sourceType == EnumSourceType.GOOGLE_PHOTOS) {
            GoogleSelectMorePhotosView(onClick = {
                viewModel.createSession(context, googlePhotosLoginObserver)
            })
        }
        // The indicator comes after the grid in the same Box, so it is drawn on top of the grid,
        // pinned to the top centre.
        Box(Modifier.fillMaxSize()) {
            if (shouldUseStaggeredGrid(dataSource)) {
                StaggeredGridSelector(
                    dataSource,
                    viewModel,
                    items,
                    pullRefreshState
                )
            } else {
                NonStaggeredPhotoGrid(
                    dataSource,
                    viewModel,
                    pullRefreshState,
                    onClick
                )
            }
            PullRefreshIndicator(
                isRefreshing,
                pullRefreshState,
                Modifier.align(
                    Alignment.TopCenter
                )
            )
        }
    }
}

/**
 * Fixed square grid for all non-wall-art sources. It supports tap selection, and drag selection
 * when more than one photo may be picked.
 */
@Composable
private fun NonStaggeredPhotoGrid(
    source: PhotoDataSource,
    viewModel: PhotoDataSourceViewModel,
    pullRefreshState: PullRefreshState,
    onPhotoChanged: (photo: Photo) -> Unit
) {
    val margin = dimensionResource(id = R.dimen.tiny_margin)
    val context = LocalContext.current
    // The callback receives each drag-driven change as a photo plus its new selected flag, and
    // forwards both to the view model.
    val state = rememberDragSelectState(selectedItems = viewModel) { photo: Photo, isSelected: Boolean ->
        viewModel.onPhotoSelected(photo, isSelected)
    }

    // This runs on every recomposition, before the grid below reads state.gridState.
    state.enableSelectionMode()
    // The drag handler is added only in multi-selection mode, so a single-selection picker selects
    // by tap alone. With no photos, the handler receives an empty list.
    var modifier = Modifier
        .pullRefresh(pullRefreshState)
        .fillMaxSize()
    if (!viewModel.isSingleSelection()) {
        modifier = modifier.dragHandler(
            state = state,
            photos = source.photos ?: emptyList()
        )
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(getSpanCount(source)),
        state = state.gridState,
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(margin),
        verticalArrangement = Arrangement.spacedBy(margin)
    ) {
        // Shows the permission card only for a local source on API 34 or later when partial access
        // (READ_MEDIA_VISUAL_USER_SELECTED) is granted and full READ_MEDIA_IMAGES is not. That is
        // the state after the user allowed only some photos. The SDK check comes first, so older
        // devices never run the permission queries.
        if (source.sourceType == EnumSourceType.LOCAL && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_IMAGES
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // maxLineSpan makes the card one full row across all four columns, above the first
            // photo.
            item(span = { GridItemSpan(maxLineSpan) }) {
                PermissionItem()
            }
        }
        // Drops null entries and removes duplicate ids, keeping the first. Lazy grid keys must be
        // unique, and a repeated key makes the grid throw. For example, ids [a, b, a, null] become
        // [a, b].
        val stablePhotos = source.photos
            ?.filterNotNull()
            ?.distinctBy { it.id } ?: emptyList()
        items(
            items = stablePhotos,
            key = { it.id }
        ) { photo ->
            val isPhotoSelected by remember {
                // This is remembered without keys. Because items are keyed by id, each slot keeps
                // the photo it captured as the list reorders.
                derivedStateOf { viewModel.selectedPhotos.contains(photo) }
            }
            NonStaggeredPhotoGridItem(
                photo = photo,
                isSelected = isPhotoSelected,
                state = state,
                onPhotoSelected = onPhotoChanged
            )
        }
    }
}

/**
 * Square cell with a cropped thumbnail and a top-right tick when isSelected is true. A tap first
 * flips the photo in the drag state and then calls onPhotoSelected. The tick follows the
 * isSelected argument, not the drag state.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun NonStaggeredPhotoGridItem(
    photo: Photo,
    isSelected: Boolean,
    state: CustomDragSelectState,
    onPhotoSelected: (photo: Photo) -> Unit

) {
    // The thumbnail URI is handed to Glide, which shows the placeholder drawable until it loads.
    val model = photo.thumbnailUri

    Box(modifier = Modifier
        .aspectRatio(1f)
        .fillMaxWidth()
        .clickable {
            if (state.isSelected(photo)) {
                state.removeSelected(photo)
            } else {
                state.addSelected(photo)
            }
            onPhotoSelected(photo)
        }
    ) {
        GlideImage(
            model = model,
            contentDescription = null,
            modifier = Modifier.aspectRatio(1f),
            contentScale = ContentScale.Crop,
            loading = placeholder(R.drawable.ic_placeholder)
        )
        if (isSelected) {
            Image(
                painterResource(id = R.drawable.ic_tick),
                contentDescription = null,
                alignment = Alignment.TopEnd,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(35.dp)
            )
        }
    }
}

/**
 * Card tinted with the accent colour at 20% alpha, with a bold black heading and a bold
 * accent-coloured call to action. A tap requests READ_MEDIA_IMAGES and
 * READ_MEDIA_VISUAL_USER_SELECTED with request code 0. This happens only on API 34 or later, and
 * only when getActivity finds an activity for the context. Nothing in this file reads the result
 * of the request.
 */
@Composable
fun PermissionItem() {
    val accentColor = colorResource(id = R.color.colorAccent)
    val color = accentColor.copy(alpha = 0.2f)
    val margin = dimensionResource(id = R.dimen.small_padding)
    val padding = dimensionResource(id = R.dimen.double_padding)
    val context = LocalContext.current

    // double_padding is used twice, outside the card and again inside its column, so the text sits
    // that far in from the card edge.
    Card(
        onClick = {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // this is when user want to give access to more photos
                context.getActivity()?.let { activity ->
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                        ),
                        0
                    )
                }
            }
        },
        colors = CardDefaults.cardColors(
            containerColor = color
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(padding)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding)
        ) {
            Text(
                text = stringResource(id = R.string.missing_some_photos),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = margin)
                    .fillMaxWidth(),
                color = Color.Black,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = stringResource(id = R.string.allow_access_to_more_photos),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(),
                color = accentColor,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Paged items go through PagerStateHandler. Without paged items, the grid shows the selected
 * album's internalPhotos. The list is empty when the selected album is not a PhotoAlbum or its
 * internalPhotos is null.
 */
@Composable
fun StaggeredGridSelector(
    dataSource: PhotoDataSource,
    viewModel: PhotoDataSourceViewModel,
    items: LazyPagingItems<Photo>?,
    refreshState: PullRefreshState
) {
    if (items != null) {
        PagerStateHandler(
            dataSource,
            viewModel,
            items,
            refreshState
        )
    } else {
        StaggeredPhotoGrid(
            dataSource,
            viewModel,
            refreshState = refreshState,
            internalPhotos = (dataSource.selectedAlbum as? PhotoAlbum)?.internalPhotos
                ?: emptyList()
        )
    }
}

@Composable
private fun PagerStateHandler(
    dataSource: PhotoDataSource,
    viewModel: PhotoDataSourceViewModel,
    items: LazyPagingItems<Photo>,
    pullRefreshState: PullRefreshState
) {
    // Only the refresh load state is checked. Loading replaces the grid with LoadingView, an error
    // shows RetryView, and NotLoading shows the grid. Append or prepend states do not switch
    // views.
    when (items.loadState.refresh) {
        LoadState.Loading -> LoadingView()
        is LoadState.Error -> RetryView(model = viewModel)
        else -> StaggeredPhotoGrid(
            dataSource,
            viewModel,
            refreshState = pullRefreshState,
            items = items
        )
    }
}

/**
 * Staggered grid whose column count comes from getSpanCount. Paged items take precedence over
 * internalPhotos, and when both are null the grid is empty.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun StaggeredPhotoGrid(
    dataSource: PhotoDataSource,
    viewModel: PhotoDataSourceViewModel,
    internalPhotos: List<Photo>? = null,
    items: LazyPagingItems<Photo>? = null,
    refreshState: PullRefreshState
) {
    val margin = dimensionResource(id = R.dimen.tiny_margin)
    // fillMaxSize comes before pullRefresh here, the reverse of the fixed grid's order.
    val modifier = Modifier
        .fillMaxSize()
        .pullRefresh(refreshState)

    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(getSpanCount(dataSource)),
        horizontalArrangement = Arrangement.spacedBy(margin),
        verticalItemSpacing = margin,
        modifier = modifier
    ) {
        if (items != null) {
            // itemKey uses the photo id for loaded items. Not-yet-loaded placeholders get a
            // position-based key from paging-compose.
            items(
                count = items.itemCount,
                key = items.itemKey(Photo::id)
            ) { index ->
                val photo = items[index]
                // The callback here is empty, so a tap in this grid only updates the view model.
                StaggeredPhotoGridItem(photo, viewModel) {}
            }
        } else if (internalPhotos != null) {
            items(
                items = internalPhotos,
                key = { it.id }
            ) { photo ->
                StaggeredPhotoGridItem(photo, viewModel) {}
            }
        }
    }
}

/**
 * One staggered cell, sized by the photo's aspect ratio. It shows a tick when the view model holds
 * the photo as selected.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun StaggeredPhotoGridItem(
    photo: Photo?,
    viewModel: PhotoDataSourceViewModel,
    onPhotoChanged: ((photo: Photo) -> Unit)
) {
    // The State itself is kept and read through .value below. Because it is remembered without a
    // key on photo, it keeps the photo it saw when first composed in this slot.
    val isSelected = remember {
        derivedStateOf { viewModel.selectedPhotos.contains(photo) }
    }
    val model = photo?.thumbnailUri
    // Width over height, e.g. 4000 by 3000 gives 1.33, so each cell keeps its photo's shape in the
    // staggered column; a zero or unknown size falls back to a square cell.
    val ratio = if (photo != null && photo.width > 0 && photo.height > 0) photo.width.toFloat() / photo.height.toFloat() else 1f
    // Rebuilt when photo, view model or callback change. A tap on a null placeholder does nothing.
    // This uses the one-argument onPhotoSelected, whereas the drag path passes an explicit
    // selected flag.
    val onClick = remember(photo, viewModel, onPhotoChanged) {
        {
            if (photo != null) {
                viewModel.onPhotoSelected(photo)
                onPhotoChanged(photo)
            }
        }
    }

    Box(modifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = onClick)
    ) {
        GlideImage(
            model = model,
            contentDescription = null,
            modifier = Modifier.aspectRatio(ratio),
            contentScale = ContentScale.Crop,
            loading = placeholder(R.drawable.ic_placeholder)
        )
        if (isSelected.value) {
            Image(
                painterResource(id = R.drawable.ic_tick),
                contentDescription = null,
                alignment = Alignment.TopEnd,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(35.dp)
            )
        }
    }
}

/**
 * Only WALL_ART sources use the staggered grid.
 */
private fun shouldUseStaggeredGrid(dataSource: PhotoDataSource): Boolean {
    return dataSource.sourceType == EnumSourceType.WALL_ART
}

/**
 * WALL_ART gets 3 columns and every other source gets 4.
 */
private fun getSpanCount(dataSource: PhotoDataSource): Int {
    return if (dataSource.sourceType == EnumSourceType.WALL_ART) 3 else 4
}
