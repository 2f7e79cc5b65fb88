/*
 * Shows a scrollable row of tabs, one per photo source held by the view model, above a horizontal
 * pager. Tapping a tab makes its source the model's selected source and scrolls the pager to that
 * tab's page. Tapping an already-selected tab instead scrolls back to page 0 when that source has
 * albums enabled. Every page composes the same PagerView, which ignores the page index and reads
 * the selected source from the model. PagerView opens a Custom Tab whenever the model publishes a
 * URL, passes its result back to the model, and picks a view from the source's state, starting
 * album or photo loads when that data is missing.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zenvatia.photokit.models.Photo
import com.zenvatia.photokit.models.googlephotos.GooglePhotosLoginObserver
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.addphotos.EnumSourceType
import com.zenvatia.printicularandroid.ui.photopicker.model.DataSourceState
import com.zenvatia.printicularandroid.ui.photopicker.model.PhotoDataSource
import com.zenvatia.printicularandroid.ui.photopicker.viewmodel.PhotoDataSourceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun PhotoPicker(observer: GooglePhotosLoginObserver, model: PhotoDataSourceViewModel, onClick: (Photo) -> Unit) {
    // A plain var recomputed on every recomposition. Assigning it in onClick lasts only until the
    // next recomposition, after which the index comes from the model's selected source again. If
    // that source is not in the list this yields -1, for which no indicator is drawn.
    var selectedTabIndex = model.photoDataSources.indexOf(model.selectedDataSource.value)
    // The page count equals the number of sources and is re-read through the lambda, so a change
    // in the list size changes the count.
    val pagerState = rememberPagerState { model.photoDataSources.size }
    val coroutineScope = rememberCoroutineScope()
    val accentColor = colorResource(id = R.color.colorAccent)
    val unselectedColor = colorResource(id = R.color.colorUnselected)
    val tabIndicatorHeight = dimensionResource(id = R.dimen.tab_indicator_height)
    val backgroundColor = colorResource(id = R.color.material_grey_100)
    ScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = Modifier.background(Color.White),
        edgePadding = 2.dp,
        indicator = { tabPositions: List<TabPosition> ->
            tabPositions.getOrNull(selectedTabIndex)?.let { position ->
                Box(
                    modifier = Modifier
                        .tabIndicatorOffset(position)
                        .background(accentColor)
                        .height(tabIndicatorHeight)
                )
            }
        }
    ) {
        model.photoDataSources.forEachIndexed { index, item ->
            val selected = selectedTabIndex == index
            // Album mode needs a non-WALL_ART source with more than two albums, and a null list
            // counts as zero: three albums gives true, two gives false.
            val albumsEnabled = item.sourceType != EnumSourceType.WALL_ART && (item.albumList?.size ?: 0) > 2
            Tab(
                selected = selected,
                modifier = Modifier.wrapContentWidth(),
                onClick = {
                    selectedTabIndex = index
                    model.setSelectedDataSource(item)
                    coroutineScope.launch {
                        // Here, selected was captured at composition, so it tells whether this tab
                        // was already selected before the click.
                        if (selected) {
                            if (albumsEnabled) {
                                // A repeat tap on a selected tab with albums returns to page 0; a
                                // repeat tap without albums does nothing.
                                pagerState.scrollToPage(0)
                            }
                        } else {
                            // The captured selectedTabIndex was set to index just above, before
                            // the coroutine started, so a tap on tab 2 while tab 0 is selected
                            // scrolls to page 2.
                            pagerState.scrollToPage(selectedTabIndex)
                        }
                    }
                },
                text = {
                    val color = if (selected) accentColor else unselectedColor
                    val text = when (item.sourceType) {
                        // Only LOCAL tabs in album mode show the selected album's name as their
                        // label.
                        EnumSourceType.LOCAL -> {
                            if (albumsEnabled) {
                                // If no album is selected yet, the label falls back to the source
                                // type's name.
                                item.selectedAlbum?.name ?: stringResource(item.sourceType.nameRes)
                            } else {
                                // With two or fewer albums, a LOCAL tab shows only its source type
                                // name.
                                stringResource(item.sourceType.nameRes)
                            }
                        }
                        else -> {
                            // Non-LOCAL sources always show their source type name, even in album
                            // mode.
                            stringResource(item.sourceType.nameRes)
                        }
                    }
                    Text(
                        text = text,
                        color = color,
                        textAlign = TextAlign.Center,
                    )
                },
                icon = {
                    item.sourceType.icRes.let { resId ->
                        val color = if (selected) accentColor else unselectedColor
                        // The icon has no content description, so the tab text is its only
                        // accessible label.
                        Icon(
                            modifier = Modifier.padding(start = 8.dp, end = 8.dp),
                            painter = painterResource(id = resId),
                            tint = color,
                            contentDescription = null,
                        )
                    }
                },
            )
        }
    }

    // Swiping is off, so the page changes only through the scrollToPage calls in the tab click
    // handler.
    HorizontalPager(
        state = pagerState,
        userScrollEnabled = false,
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(backgroundColor),
    ) {
        // Each page renders the model's selected source, so the page shown depends on the model
        // rather than on the page's position.
        PagerView(
            observer = observer,
            scope = coroutineScope,
            state = pagerState,
            model = model,
            onClick = onClick
        )
    }
}

@Composable
private fun PagerView(
    observer: GooglePhotosLoginObserver,
    scope: CoroutineScope,
    state: PagerState,
    model: PhotoDataSourceViewModel,
    onClick: (Photo) -> Unit,
) {
    // The model's state holder is remembered once and its value is read further down, so changes
    // to the selection still recompose this view.
    val selectedDataSource = remember { model.selectedDataSource }
    val context = LocalContext.current
    val loadUrl = model.launchWebView
    // The result from the Custom Tab goes back to the model together with the current context and
    // the login observer.
    val resultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        model.handleWebViewResult(result.resultCode, context, observer)
    }
    // The effect restarts whenever the URL value changes and does nothing while the value is null.
    LaunchedEffect(loadUrl.value) {
        loadUrl.value?.let { url ->
            val builder = CustomTabsIntent.Builder()
            // A default Custom Tabs intent is built, and the URL is set as its data.
            val customTabsIntent = builder.build()
            customTabsIntent.intent.setData(Uri.parse(url))
            // The tab is started through the result launcher so that its result reaches
            // handleWebViewResult.
            resultLauncher.launch(customTabsIntent.intent)
            // The model's URL is reset only after the launch.
            model.showWebView(null)
        }
    }
    // When no source is selected, this view renders nothing.
    val dataSource = selectedDataSource.value ?: return
    when (dataSource.state) {
        // A source that failed to load shows a retry view.
        DataSourceState.FAILED_TO_LOAD -> {
            RetryView(model = model)
        }
        // A logged-out source shows its login view, which is given the observer.
        DataSourceState.LOGGED_OUT -> {
            DataSourceLogInView(
                dataSource = dataSource,
                viewModel = model,
                googlePhotosLoginObserver = observer,
            )
        }
        // A logged-in source branches on whether its album list has been loaded.
        DataSourceState.LOGGED_IN -> {
            if (dataSource.albumList != null) {
                val selectedAlbum = dataSource.selectedAlbum
                // An empty LOCAL album, one whose photosCount is zero or less, shows the no-items
                // view.
                if (dataSource.sourceType == EnumSourceType.LOCAL &&
                    selectedAlbum != null && selectedAlbum.photosCount <= 0
                ) {
                    NoItemsView(scope, model, state)
                } else if (selectedAlbum != null && dataSource.photos == null &&
                    dataSource.sourceType != EnumSourceType.WALL_ART
                ) {
                    // A selected album with no photos yet shows a spinner, unless the source is
                    // WALL_ART.
                    LoadingView()
                    // This load is called during composition, so it runs again on every
                    // recomposition while photos stays null.
                    model.loadPhotos(context, selectedAlbum)
                } else {
                    // The grid is the fallback for all other cases, including WALL_ART and a null
                    // selected album.
                    PhotoGrid(
                        googlePhotosLoginObserver = observer,
                        dataSource = dataSource,
                        viewModel = model,
                        onClick = onClick,
                    )
                }
            } else {
                // Without an album list, Google Photos waits for the user to start a session
                // through its button.
                if (dataSource.sourceType == EnumSourceType.GOOGLE_PHOTOS) {
                    GoogleNoItemsView(onClick = {
                        model.createSession(context, observer)
                    })
                } else {
                    // Other sources request their albums during composition and render nothing in
                    // this pass.
                    model.loadAlbums(context)
                }
            }
        }
        // A source that is still loading shows only the spinner.
        DataSourceState.LOADING -> {
            LoadingView()
        }
        // In the album-browsing state, the selected source's albums are listed for the user to
        // choose from.
        DataSourceState.SHOWING_ALBUMS -> {
            AlbumListView(
                dataSource = dataSource,
                viewModel = model,
            )
        }
    }
}
