/*
 * Shows a scrollable list of the albums held by a photo data source, one row per album with a
 * square thumbnail, the album name and a divider under it. AlbumListView walks the albums by index
 * and hands each one to AlbumListItem. Tapping a row passes that album, together with the data
 * source it came from, to the view model's onAlbumSelected, which decides what happens next.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.zenvatia.photokit.models.Album
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.ui.photopicker.model.PhotoDataSource
import com.zenvatia.printicularandroid.ui.photopicker.viewmodel.PhotoDataSourceViewModel

@Composable
fun AlbumListView(
    dataSource: PhotoDataSource,
    viewModel: PhotoDataSourceViewModel
) {
    val padding = dimensionResource(id = R.dimen.small_padding)
    val separatorColor = colorResource(id = R.color.material_grey_400)
    LazyColumn(modifier = Modifier
        .fillMaxSize()
        .padding(padding),
        verticalArrangement = Arrangement.Top) {
        // A null albumList counts as zero items, so the list is simply empty. Each item reads the
        // list again by index, and a null entry draws no row.
        items(dataSource.albumList?.count() ?: 0) {
            dataSource.albumList?.get(it)?.let { album ->
                Column(modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    AlbumListItem(album, dataSource , viewModel)
                    // The divider covers only the right 80% of the width, leaving the left side
                    // open, about where the thumbnail sits.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth(0.8f)
                            .align(Alignment.End),
                        thickness = 1.dp,
                        color = separatorColor
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun AlbumListItem(
    album: Album,
    photoDataSource: PhotoDataSource,
    viewModel: PhotoDataSourceViewModel,
) {
    val padding = dimensionResource(id = R.dimen.small_padding)
    val largePadding = dimensionResource(id = R.dimen.large_padding)
    val backgroundColor = colorResource(id = R.color.colorCardBackground)
    // The click handler is on the whole Row, so tapping either the thumbnail or the name selects
    // the album.
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(backgroundColor)
        .clickable { viewModel.onAlbumSelected(album, photoDataSource) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A width fraction of 0.2 combined with a 1:1 aspect ratio gives a square a fifth of the
        // row's width, so a 360dp row gets a 72dp square. Crop fills that square and trims any
        // overflow.
        GlideImage(
            model = album.thumbnailUri,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(0.2f)
                .aspectRatio(1f),
            contentScale = ContentScale.Crop)
        // The name fills the width left after the thumbnail and is centred vertically against the
        // thumbnail's height. The larger start padding separates it from the image.
        Text(
            album.name,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = largePadding,
                    top = padding,
                    bottom = padding,
                    end = padding,
                )
                .align(Alignment.CenterVertically),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
