/*
 * Shows an empty state for photo sources: a centred picture, a bold title and a centred message.
 * SourceButton draws an outlined button with a data source's icon and name. A click scrolls the
 * pager to that source's position in the view model's list and records it as the selected source.
 * scrollToIndex finds the page by looking up the source in the view model's list.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.ui.photopicker.model.PhotoDataSource
import com.zenvatia.printicularandroid.ui.photopicker.viewmodel.PhotoDataSourceViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun NoItemsView(
    coroutineScope: CoroutineScope,
    viewModel: PhotoDataSourceViewModel,
    pagerState: PagerState
) {
    // Each child centres itself with its own align modifier, so the column needs no alignment of
    // its own.
    Column {
        Image(
            painter = painterResource(id = R.drawable.ic_photosource_empty),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
        Text(
            text = stringResource(id = R.string.error_no_album_title),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            fontWeight = FontWeight.Bold
        )
        // The 24dp padding and centred text alignment keep a wrapped message centred, away from
        // the screen edges.
        Text(
            text = stringResource(id = R.string.error_no_album_message),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(24.dp),
            textAlign = TextAlign.Center
        )
    }

}

@Composable
private fun SourceButton(
    scope: CoroutineScope,
    model: PhotoDataSourceViewModel,
    state: PagerState,
    dataSource: PhotoDataSource
) {
    val cornerRadius = dimensionResource(id = R.dimen.card_view_corner_radius)
    // The same padding goes around the button and between the icon and the label.
    val defaultPadding = dimensionResource(id = R.dimen.default_padding)
    OutlinedButton(
        onClick = {
            scope.launch {
                // scrollToIndex launches its own coroutine and returns at once, so the selection
                // is set before the scroll finishes.
                scrollToIndex(model, state, scope, dataSource)
                model.setSelectedDataSource(dataSource)
            }
        },
        modifier = Modifier.padding(defaultPadding),
        shape = RoundedCornerShape(cornerRadius)
    ) {
        // The black tint recolours the icon to match the black label.
        Image(
            painter = painterResource(dataSource.sourceType.icRes),
            contentDescription = null,
            modifier = Modifier.padding(end = defaultPadding),
            colorFilter = ColorFilter.tint(Color.Black)
        )
        Text(
            text = stringResource(id = dataSource.sourceType.nameRes),
            color = Color.Black
        )
    }
}

internal fun scrollToIndex(
    viewModel: PhotoDataSourceViewModel,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    dataSource: PhotoDataSource
) {
    // indexOf compares with equals and gives -1 when the source is not in the list.
    val index = viewModel.photoDataSources.indexOf(dataSource)

    // scrollToPage suspends, so it runs in a new coroutine instead of blocking the caller.
    coroutineScope.launch {
        pagerState.scrollToPage(index)
    }
}
