/*
 * Wraps PhotoPicker in a modal bottom sheet that opens fully expanded. The sheet is composed only
 * while its own remembered flag is true. The flag starts true and turns false on dismiss, on Done,
 * or after a pick in single-selection mode. After that, this composable draws nothing. onApply
 * runs on Done and after a single-selection pick, but not when the sheet is simply dismissed.
 */
package com.zenvatia.printicularandroid.ui.photopicker.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.zenvatia.photokit.models.Photo
import com.zenvatia.photokit.models.googlephotos.GooglePhotosLoginObserver
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.ui.photopicker.viewmodel.PhotoDataSourceViewModel

private val photoPickerDoneButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.btn_done),
        color = colorResource(id = R.color.colorAccent),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhotoPickerBottomSheet(
    googlePhotosLoginObserver: GooglePhotosLoginObserver,
    viewModel: PhotoDataSourceViewModel,
    onClick: (Photo) -> Unit,
    onApply: () -> Unit,
    showDoneButton: Boolean = false
) {
    // skipPartiallyExpanded means there is no half-height stop; the sheet opens and stays fully
    // expanded.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // The flag is local to this composable and no parameter sets it. Once false, the sheet returns
    // only if this composable leaves the composition and is composed afresh.
    var showBottomSheet by remember { mutableStateOf(true) }
    val defaultPadding = dimensionResource(R.dimen.default_padding)

    if (showBottomSheet) {
        // statusBarsPadding keeps the sheet clear of the status bar. The default drag handle is
        // replaced by a padded image.
        ModalBottomSheet(
            onDismissRequest = { showBottomSheet = false },
            modifier = Modifier.statusBarsPadding(),
            sheetState = sheetState,
            dragHandle = {
                Image(
                    painter = painterResource(id = R.drawable.card_view_handle),
                    contentDescription = "",
                    modifier = Modifier.padding(defaultPadding)
                )
            }
        ) {
            // Sheet content
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The Done button appears only when the caller asks for it. onApply runs before
                // the flag is cleared.
                if (showDoneButton) {
                    TextButton(
                        onClick = {
                            onApply()
                            showBottomSheet = false
                        },
                        modifier = Modifier
                            .align(Alignment.End)
                    ) {
                        Text(
                            text = stringResource(id = R.string.done).uppercase(),
                            color = colorResource(id = R.color.PurpleA)
                        )
                    }
                }

                // Every pick is passed to onClick. In single-selection mode the sheet then closes
                // and onApply follows, so one tap both picks and applies. In multi-selection mode
                // the sheet stays open until Done or dismissal.
                PhotoPicker(googlePhotosLoginObserver, viewModel, { photo ->
                    onClick(photo)
                    if (viewModel.isSingleSelection()) {
                        showBottomSheet = false
                        onApply()
                    }
                })
            }
        }
    }
}
